/*
 * Binds each picture entry to a grid cell. The thumbnail is loaded from the entry's file path, and
 * the entry's checked flag drives both a check control and an overlay that shows only while
 * checked. A tap anywhere on the cell is routed through the check control, so the host sees every
 * selection as one child click on that control.
 */
package com.seldeno.next.ui.main.picclean.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.seldeno.next.common.commonutils.DisplayUtil;
import com.seldeno.next.common.commonutils.ImageLoaderUtils;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.main.picclean.bean.CleanPicCacheInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.List;

public class CleanAllDiskPhotoListAdapter extends BaseQuickAdapter<CleanPicCacheInfo, BaseViewHolder> {
    int thumbnailSize = 0;//图片大小

    public CleanAllDiskPhotoListAdapter(Context mContext, List<CleanPicCacheInfo> cleanPicCacheInfos) {
        super(R.layout.item_photo_disk_scan, cleanPicCacheInfos);
        this.mContext = mContext;
        thumbnailSize = DisplayUtil.dp2px(this.mContext, 85);
    }

    @Override
    public void convert(BaseViewHolder holder, CleanPicCacheInfo info) {
        ImageView ivFileIcon = holder.getView(R.id.ahg);
        try {
            // Decodes at a third of the 85dp cell, so 255 px at 3x density gives 85 px. Any
            // exception while building the File or starting the load hides the icon instead.
            ImageLoaderUtils.displayAlbumFileNoAnim(ivFileIcon, new File(info.getFilePath()), R.drawable.n3, R.drawable.n3, mContext, thumbnailSize/3, thumbnailSize/3);
            ivFileIcon.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ivFileIcon.setVisibility(View.GONE);
        }

        if(info != null){
            holder.setChecked(R.id.ahj, info.isChecked()).setVisible(R.id.aja,info.isChecked());
        }

        holder.getView(R.id.ajb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.getView(R.id.ahj).performClick();
            }
        });

        holder.addOnClickListener(R.id.ahj);
    }

}
