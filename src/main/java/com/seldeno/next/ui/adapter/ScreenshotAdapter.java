/*
 * Row of screenshot cells with a trailing add cell. The add cell is present only while fewer than
 * three URIs are held. Each holder shows either a Glide-loaded image with a delete button or the
 * add button. Clicks pass ClickManager throttling before reaching the ScreenshotListener. Deletes
 * and addAndNotify change the held list and send fine-grained notifications so the add cell
 * appears or disappears in place. The list passed in is kept by reference.
 */
package com.seldeno.next.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldeno.next.ui.R;
import com.seldeno.next.ui.utils.ClickManager;
import com.seldeno.next.ui.utils.DrawUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ScreenshotAdapter extends RecyclerView.Adapter<ScreenshotAdapter.ScreenshotHolder> {

    private Context sContext;
    private List<String> sScreenshotDatas;
    private ScreenshotListener sScreenshotListener;

    public void setScreenshotListener(ScreenshotListener screenshotListener) {
        this.sScreenshotListener = screenshotListener;
    }

    public ScreenshotAdapter(Context context, List<String> screenshotDatas) {
        sContext = context;
        if (screenshotDatas == null) {
            screenshotDatas = new ArrayList<>();
        }
        sScreenshotDatas = screenshotDatas;
    }

    @Override
    public int getItemCount() {
        // The extra cell is the add slot: 0 URIs give 1 cell, 2 give 3, and 3 give 3.
        return sScreenshotDatas.size() < 3 ? sScreenshotDatas.size() + 1 : sScreenshotDatas.size();
    }

    @Override
    public ScreenshotHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(sContext).inflate(R.layout.item_screenshot, parent, false);
        return new ScreenshotHolder(view);
    }

    @Override
    public void onBindViewHolder(ScreenshotHolder holder, int position) {
        //设置左边距
        ViewGroup.MarginLayoutParams rlp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // The first cell sits flush; every later cell gets a 4dp gap.
        rlp.leftMargin = position == 0 ? 0 : DrawUtils.dp2px(4f);
        holder.itemView.setLayoutParams(rlp);
        // 设置数据
        holder.setData(position);
    }

    public int getScreenshotSize() {
        return sScreenshotDatas.size();
    }

    class ScreenshotHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView ivScreenshot;
        ImageView ivAdd;
        ImageView ivDelete;

        public ScreenshotHolder(View itemView) {
            super(itemView);
            ivAdd = itemView.findViewById(R.id.iv_add);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            ivScreenshot = itemView.findViewById(R.id.iv_screenshot);
        }

        @Override
        public void onClick(View v) {
            // The position is read before the throttle check and is reused for the delete.
            int position = getAdapterPosition();
            // Clicks refused by ClickManager are dropped silently.
            if (ClickManager.getInstance().canClick()) {
                if (sScreenshotListener != null) {
                    int vid = v.getId();
                    if (R.id.iv_add == vid) {
                        sScreenshotListener.onScreenshotAdd();
                    } else if (R.id.iv_delete == vid) {
                        // This skips holders no longer tied to a position and the add cell, whose
                        // index equals the list size.
                        if (position != RecyclerView.NO_POSITION && position < sScreenshotDatas.size()) {
                            // remove returns the URL, which is handed to the listener after the
                            // notifications.
                            String url = sScreenshotDatas.remove(position);
                            notifyItemRemoved(position);
                            // Going from three screenshots to two brings back the add slot.
                            if (sScreenshotDatas.size() == 2) {
                                // Index 2 is where the restored add cell appears.
                                notifyItemInserted(sScreenshotDatas.size());
                            }
                            // When the first cell is removed, the cell that moves to index 0 is
                            // rebound to drop its left margin.
                            if (position == 0) {
                                notifyItemChanged(0);
                            }
                            sScreenshotListener.onScreenshotDelete(url);
                        }
                    }
                }
            }
        }

        public void setData(int position) {
            // The index equal to the list size is the add cell. An empty URI also falls into the
            // add branch through isEmpty.
            String uri = position == sScreenshotDatas.size() ? null : sScreenshotDatas.get(position);
            // Both listeners are set on every bind, and onClick tells the buttons apart by view
            // id.
            ivAdd.setOnClickListener(this);
            ivDelete.setOnClickListener(this);
            if (TextUtils.isEmpty(uri)) {
                ivScreenshot.setVisibility(View.INVISIBLE);
                ivAdd.setVisibility(View.VISIBLE);
                ivDelete.setVisibility(View.INVISIBLE);
            } else {
                Glide.with(sContext).load(uri).into(ivScreenshot);
                ivScreenshot.setVisibility(View.VISIBLE);
                ivAdd.setVisibility(View.INVISIBLE);
                ivDelete.setVisibility(View.VISIBLE);
            }
        }
    }

    public void addAndNotify(String url) {
        sScreenshotDatas.add(url);
        // The third screenshot takes the place of the add slot, so the cell count stays the same.
        if (sScreenshotDatas.size() == 3) {
            // Index 2 was the add cell and now shows the third screenshot.
            notifyItemChanged(2);
        } else {
            // This inserts in front of the add cell. Going from 1 to 2 URIs inserts at 1, and the
            // add cell moves to 2.
            notifyItemInserted(sScreenshotDatas.size() - 1);
        }
        if (sScreenshotDatas.size() == 1) {
            // After the first add, the add cell moves from 0 to 1. It is rebound so it picks up
            // the 4dp left margin it had lacked at index 0.
            notifyItemChanged(sScreenshotDatas.size());
        }
    }

    public interface ScreenshotListener {
        void onScreenshotAdd();

        void onScreenshotDelete(String url);
    }
}
