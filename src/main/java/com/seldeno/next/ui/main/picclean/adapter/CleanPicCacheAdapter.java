/*
 * Shows a preview row of cached pictures. Every entry is bound, but only the first four stay
 * visible, and the fourth carries a "+N" label when more entries exist. Thumbnails come from Glide
 * using each entry's file path.
 */
package com.seldeno.next.ui.main.picclean.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldeno.next.common.commonutils.DisplayUtil;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.main.picclean.bean.CleanPicCacheInfo;
import com.seldeno.next.utils.MobileAppUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.List;

public class CleanPicCacheAdapter extends BaseQuickAdapter<CleanPicCacheInfo, BaseViewHolder> {
    final int maxVisibleCount = 4;
    int thumbSize = 0;//图片大小

    public CleanPicCacheAdapter(List<CleanPicCacheInfo> cleanPicCacheInfos) {
        super(R.layout.item_pic_cache, cleanPicCacheInfos);
        // No context is passed in, so the 80dp size is converted with the app-wide context.
        thumbSize = DisplayUtil.dp2px(MobileAppUtil.getContext(),80);
    }

    @Override
    protected void convert(BaseViewHolder helper, CleanPicCacheInfo item) {
        ImageView ivFileIcon = helper.getView(R.id.ahg);
        try {
            // RGB_565 uses two bytes per pixel instead of four, and override decodes at half of
            // thumbSize, so a large photo never loads at full size into the row.
            Glide.with(mContext).load(new File(item.getFilePath())).asBitmap().dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .placeholder(R.drawable.clean_wxclean_default)
                    .error(R.drawable.clean_wxclean_default)
                    .centerCrop()
                    .override(thumbSize / 2, thumbSize / 2)
                    .into(ivFileIcon);
            ivFileIcon.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ivFileIcon.setVisibility(View.GONE);
        }

        // Visibility depends on the entry's place in mData as found by indexOf, not on the
        // holder's adapter position.
        final int index = mData.indexOf(item);
        TextView tvMore = helper.getView(R.id.ahm);
        if (index < maxVisibleCount) {
            helper.itemView.setVisibility(View.VISIBLE);
        } else {
            helper.itemView.setVisibility(View.GONE);
        }
        if (isLastMore(index)) {
            // With six entries, index 3 shows "+3", from 6 + 1 - 4.
            tvMore.setText("+" + (mData.size()+1 - maxVisibleCount));
            tvMore.setVisibility(View.VISIBLE);
        } else {
            tvMore.setVisibility(View.GONE);
        }
    }

    /**
     * True only for the fourth entry, and only when there are more than four entries; exactly four
     * entries shows no label.
     */
    public boolean isLastMore(int index) {
        return maxVisibleCount - 1 == index && mData.size() > maxVisibleCount;
    }

}
