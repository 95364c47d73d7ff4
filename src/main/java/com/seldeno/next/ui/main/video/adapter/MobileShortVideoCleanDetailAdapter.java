/*
 * Builds a two-level expandable list on BaseMultiItemQuickAdapter. The constructor registers one
 * layout per item type and installs its own item and child click handlers. Selection lives on the
 * data objects. updateHead derives a header's check flag and selected size from its videos, and
 * findHead walks back to the header above a video. convert binds headers with a title, count, size
 * and check mark, and binds videos with a Glide thumbnail, size and check mark.
 */
package com.seldeno.next.ui.main.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.seldeno.next.bean.video.MobileShortVideoInfo;
import com.seldeno.next.bean.video.MobileVideoHeadItemInfo;
import com.seldeno.next.ui.R;
import com.seldeno.next.utils.MobileAppUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The short-video detail list: one header per source app (type 1) with its videos under it as
 * grid cells. Tapping a video or a header's check mark changes the selection here first, then the
 * screen's listeners are told so they can count again; tapping a header folds or unfolds it.
 */
public class MobileShortVideoCleanDetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public MobileShortVideoCleanDetailAdapter(Context context, ArrayList<MultiItemEntity> data,
                                              final OnItemChildClickListener childClickListener,
                                              final OnItemClickListener clickListener) {
        super(data);
        // mContext is the base adapter's field; it is set here because convert passes it to Glide.
        this.mContext = context;
        addItemType(MobileVideoHeadItemInfo.ITEM_TYPE_HEAD, R.layout.item_video_clean_head);
        addItemType(MobileShortVideoInfo.ITEM_TYPE_VIDEO, R.layout.item_video_clean_video);

        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity item = getData().get(position);
                if (item instanceof MobileVideoHeadItemInfo) {
                    // The header's own expanded flag decides which way the toggle goes.
                    if (((MobileVideoHeadItemInfo) item).isExpanded()) {
                        collapse(position);
                    } else {
                        expand(position);
                    }
                } else if (item instanceof MobileShortVideoInfo) {
                    MobileShortVideoInfo video = (MobileShortVideoInfo) item;
                    // A tapped video flips its own flag. Its header is then recomputed so that the
                    // header's check mark and selected size follow, and a full
                    // notifyDataSetChanged redraws both rows.
                    video.setHasChecked(!video.isHasChecked());
                    MobileVideoHeadItemInfo head = findHead(position);
                    if (head != null) {
                        updateHead(head);
                    }
                    notifyDataSetChanged();
                }
                // The caller's listener runs after the local change for both kinds of row, so it
                // sees the new selection and expansion state.
                if (clickListener != null) {
                    clickListener.onItemClick(adapter, view, position);
                }
            }
        });
        setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity item = getData().get(position);
                if (view.getId() == R.id.video_head_check && item instanceof MobileVideoHeadItemInfo) {
                    MobileVideoHeadItemInfo head = (MobileVideoHeadItemInfo) item;
                    // Every video is set to the opposite of the header's current flag, so a partly
                    // checked header (flag false) checks all of its videos.
                    boolean check = !head.isHasChecked();
                    List<MobileShortVideoInfo> videos = head.getSubItems();
                    if (videos != null) {
                        for (MobileShortVideoInfo video : videos) {
                            video.setHasChecked(check);
                        }
                    }
                    // updateHead then derives the flag back from the videos, so a header with no
                    // videos stays unchecked even after the tap.
                    updateHead(head);
                    notifyDataSetChanged();
                }
                if (childClickListener != null) {
                    childClickListener.onItemChildClick(adapter, view, position);
                }
            }
        });
    }

    /**
     * The header counts as checked when every video under it is, and selectSize sums the checked
     * ones.
     */
    private void updateHead(MobileVideoHeadItemInfo head) {
        // Example: videos of 10 MB checked, 5 MB unchecked and 3 MB checked give selectSize 13 MB
        // and an unchecked header.
        boolean allChecked = true;
        long selectSize = 0;
        List<MobileShortVideoInfo> videos = head.getSubItems();
        if (videos != null) {
            for (MobileShortVideoInfo video : videos) {
                if (video.isHasChecked()) {
                    selectSize += video.getSize();
                } else {
                    allChecked = false;
                }
            }
        }
        // A null or empty list leaves allChecked true, so the size test is what keeps such a
        // header unchecked.
        head.setHasChecked(allChecked && videos != null && videos.size() > 0);
        head.setSelectSize(selectSize);
    }

    private MobileVideoHeadItemInfo findHead(int position) {
        // The walk starts at the video's own position and goes upward, so it finds the nearest
        // header above, which depends on videos sitting right after their header in the data. It
        // returns null if no header comes before the position.
        for (int i = position; i >= 0; i--) {
            if (getData().get(i) instanceof MobileVideoHeadItemInfo) {
                return (MobileVideoHeadItemInfo) getData().get(i);
            }
        }
        return null;
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        if (item instanceof MobileVideoHeadItemInfo) {
            MobileVideoHeadItemInfo head = (MobileVideoHeadItemInfo) item;
            String source = head.getSubTitle();
            // Sources read "name@package"; only the name is shown.
            if (!TextUtils.isEmpty(source) && source.contains("@")) {
                source = source.substring(0, source.indexOf('@'));
            }
            // A source of "App@pkg" with 3 videos reads "App (3)". The size shown is the header's
            // getSize, not the selected size that updateHead sets.
            int count = head.getSubItems() == null ? 0 : head.getSubItems().size();
            holder.setText(R.id.video_head_title, source + " (" + count + ")")
                    .setText(R.id.video_head_size, MobileAppUtil.formetFileSize(head.getSize(), false))
                    .setImageResource(R.id.video_head_check, head.isHasChecked() ? R.drawable.a4l : R.drawable.a65)
                    .addOnClickListener(R.id.video_head_check);
        } else if (item instanceof MobileShortVideoInfo) {
            MobileShortVideoInfo video = (MobileShortVideoInfo) item;
            ImageView thumb = holder.getView(R.id.video_item_thumb);
            // A Glide call that throws here falls back to the default picture; new File, for
            // example, throws on a null url. Failures during the asynchronous load use the error
            // drawable instead.
            try {
                Glide.with(mContext).load(new File(video.getUrl())).asBitmap().dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .placeholder(R.drawable.clean_wxclean_default)
                        .error(R.drawable.clean_wxclean_default)
                        .centerCrop()
                        .into(thumb);
            } catch (Exception e) {
                thumb.setImageResource(R.drawable.clean_wxclean_default);
            }
            // Only the two drawables are swapped by the flag; the cell itself has no click target
            // of its own, so a tap reaches the item click handler.
            holder.setText(R.id.video_item_size, MobileAppUtil.formetFileSize(video.getSize(), false))
                    .setImageResource(R.id.video_item_check, video.isHasChecked() ? R.drawable.a4l : R.drawable.a65);
        }
    }
}
