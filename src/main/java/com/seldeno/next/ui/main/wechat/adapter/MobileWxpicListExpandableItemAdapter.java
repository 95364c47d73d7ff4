/*
 * Binds a grouped list of scanned files for a RecyclerView with three view types: 1 for a group
 * header, 11 for a row of up to four thumbnails, 12 for a row of up to four list entries. Each row
 * item is a MobileWxFourItemInfo whose getFourItem list is read at indexes 0 to 3. Each slot is
 * filled in its own try block, so a missing index or any other exception hides only that slot's
 * container. largeInfo, set from outside through setLargeInfo, gates selection: until it reports
 * finished, the thumbnail checkboxes are gone and the header checkbox is disabled. Click ids are
 * only registered with addOnClickListener and are not handled in this class.
 */
package com.seldeno.next.ui.main.wechat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.seldeno.next.bean.clear.MobileWxEasyInfo;
import com.seldeno.next.bean.clear.MobileWxFourItemInfo;
import com.seldeno.next.bean.clear.MobileWxHeadInfo;
import com.seldeno.next.bean.clear.MobileWxItemInfo;
import com.seldeno.next.common.commonutils.DisplayUtil;
import com.seldeno.next.common.commonutils.ImageLoaderUtils;
import com.seldeno.next.ui.R;
import com.seldeno.next.utils.FileUtils;
import com.seldeno.next.utils.UnitUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * des:微信垃圾分组头部的Adapter
 */
public class MobileWxpicListExpandableItemAdapter extends
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private Context context;

    /**
     * Pixel size from DisplayUtil.dip2px(95); displayImage asks the loader for a third of it, e.g.
     * 285 gives 95 by 95.
     */
    private int thumbSize;
    /**
     * Placed before the count in each header title.
     */
    private String headerPrefix;
    /**
     * Null until setLargeInfo is called; null is treated the same as not finished.
     */
    private MobileWxEasyInfo largeInfo;
    public MobileWxpicListExpandableItemAdapter(Context activity, List<MultiItemEntity> data, String headerPrefix) {
        super(data);
        thumbSize = DisplayUtil.dip2px(95);
        addItemType(1, R.layout.item_wx_list_head);
        addItemType(11, R.layout.item_clean_wx_item_pic);
        addItemType(12, R.layout.item_clean_wx_item_list);
        this.context = activity;
        this.headerPrefix = headerPrefix;
        // Together with getItemId returning the position, ids stay the same only while items do
        // not move between positions.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {


        // The type numbers match those registered in the constructor.
        switch (holder.getItemViewType()) {

            case 12:

                // Type 12 rows show files as list entries, one slot per index.
                if (item instanceof MobileWxFourItemInfo) {
                    MobileWxFourItemInfo fourItemInfo = (MobileWxFourItemInfo) item;
                    try {
                        // get(0) throws when the row holds no items and the catch hides the slot;
                        // e.g. a row with two files shows slots one and two and hides three and
                        // four.
                        MobileWxItemInfo info = (MobileWxItemInfo) fourItemInfo.getFourItem().get(0);
                        // Type 8 files get the fixed drawable a17; other types get an icon chosen
                        // by FileUtils from the file.
                        if (info.getFileType() == 8) {
                            holder.setGone(R.id.ag4, true)
                                    .setGone(R.id.ag3, false)
                                    .setImageResource(R.id.ag4, R.drawable.a17);
                        } else {
                            holder.setGone(R.id.ag4, true)
                                    .setGone(R.id.ag3, false);
                            FileUtils.showIconByFile((ImageView) holder.getView(R.id.ag4), info.getFile());

                        }
                        holder.getView(R.id.ag5).setSelected(info.isChecked());
                        // "ahh:mm" gives the AM/PM marker followed by a 12-hour time, e.g. a file
                        // modified at 14:05 shows "PM02:05" in an English locale; a new formatter
                        // is built on every bind.
                        holder.setGone(R.id.ag2, true)
                                .setText(R.id.ag6, info.getFile().getName())
                                .setText(R.id.ag7, new SimpleDateFormat("ahh:mm").format(
                                        new Date(info.getFile().lastModified())))
                                .setText(R.id.ag8, UnitUtils.formatSize(info.getFileSize()))
                                .addOnClickListener(R.id.ag2)
                                .addOnClickListener(R.id.ag5);
                    } catch (Exception e) {
                        // Also covers a failed cast or a null file, not just a short list.
                        holder.setGone(R.id.ag2, false);
                    }

                    try {
                        // Slots two to four repeat the first slot's steps with their own view ids.
                        MobileWxItemInfo info = (MobileWxItemInfo) fourItemInfo.getFourItem().get(1);
                        if (info.getFileType() == 8) {
                            holder.setGone(R.id.aga, true)
                                    .setGone(R.id.ag_, false)
                                    .setImageResource(R.id.aga, R.drawable.a17);
                        } else {
                            holder.setGone(R.id.aga, true)
                                    .setGone(R.id.ag_, false);
                            FileUtils.showIconByFile((ImageView) holder.getView(R.id.aga), info.getFile());
                        }

                        holder.getView(R.id.agb).setSelected(info.isChecked());
                        holder.setGone(R.id.ag9, true)
                                .setText(R.id.agc, info.getFile().getName())
                                .setText(R.id.agd, new SimpleDateFormat("ahh:mm").format(
                                        new Date(info.getFile().lastModified())))
                                .setText(R.id.age, UnitUtils.formatSize(info.getFileSize()))
                                .addOnClickListener(R.id.ag9)
                                .addOnClickListener(R.id.agb);
                    } catch (Exception e) {
                        holder.setGone(R.id.ag9, false);
                    }

                    try {
                        MobileWxItemInfo info = (MobileWxItemInfo) fourItemInfo.getFourItem().get(2);
                        if (info.getFileType() == 8) {
                            holder.setGone(R.id.agh, true)
                                    .setGone(R.id.agg, false)
                                    .setImageResource(R.id.agh, R.drawable.a17);
                        } else {
                            holder.setGone(R.id.agh, true)
                                    .setGone(R.id.agg, false);
                            FileUtils.showIconByFile((ImageView) holder.getView(R.id.agh), info.getFile());
                        }

                        holder.getView(R.id.agi).setSelected(info.isChecked());
                        holder.setGone(R.id.agf, true)
                                .setText(R.id.agj, info.getFile().getName())
                                .setText(R.id.agk, new SimpleDateFormat("ahh:mm").format(
                                        new Date(info.getFile().lastModified())))
                                .setText(R.id.agl, UnitUtils.formatSize(info.getFileSize()))
                                .addOnClickListener(R.id.agf)
                                .addOnClickListener(R.id.agi);
                    } catch (Exception e) {
                        holder.setGone(R.id.agf, false);
                    }

                    try {
                        MobileWxItemInfo info = (MobileWxItemInfo) fourItemInfo.getFourItem().get(3);
                        if (info.getFileType() == 8) {
                            holder.setGone(R.id.ago, true)
                                    .setGone(R.id.agn, false)
                                    .setImageResource(R.id.ago, R.drawable.a17);
                        } else {
                            holder.setGone(R.id.ago, true)
                                    .setGone(R.id.agn, false);
                            FileUtils.showIconByFile((ImageView) holder.getView(R.id.ago), info.getFile());
                        }

                        holder.getView(R.id.agp).setSelected(info.isChecked());
                        holder.setGone(R.id.agm, true)
                                .setText(R.id.agq, info.getFile().getName())
                                .setText(R.id.agr, new SimpleDateFormat("ahh:mm").format(
                                        new Date(info.getFile().lastModified())))
                                .setText(R.id.ags, UnitUtils.formatSize(info.getFileSize()))
                                .addOnClickListener(R.id.agm)
                                .addOnClickListener(R.id.agp);
                    } catch (Exception e) {
                        holder.setGone(R.id.agm, false);
                    }
                }
                break;
            // Type 11 rows show up to four thumbnails in a grid.
            case 11:
                if (item instanceof MobileWxFourItemInfo) {
                    MobileWxFourItemInfo fourItemInfo = (MobileWxFourItemInfo) item;

                    try {
                        // One check sets the checkboxes of all four slots, shown only after
                        // largeInfo finished.
                        if (largeInfo != null && largeInfo.isFinished()) {
                            holder.setGone(R.id.agw, true).setGone(R.id.ah2, true).setGone(R.id.ah8, true).setGone(R.id.ahd, true);
                        } else {
                            holder.setGone(R.id.agw, false).setGone(R.id.ah2, false).setGone(R.id.ah8, false).setGone(R.id.ahd, false);
                        }

                        MobileWxItemInfo info = (MobileWxItemInfo) fourItemInfo.getFourItem().get(0);
                        // setVisible switches between visible and invisible, so an empty slot
                        // keeps its space in the grid instead of collapsing like the list slots.
                        holder.setVisible(R.id.ag2, true);
                        // Counted as video: type 6, a path ending in ".mp4", or type 4 whose path
                        // contains "sight_"; e.g. a type 4 path with "sight_" in it qualifies, a
                        // type 4 path without it does not.
                        if (info.getFileType() == 6 ||
                                info.getFile().getAbsolutePath().endsWith(".mp4")
                                || (info.getFileType() == 4 && info.getFile().getAbsolutePath().contains("sight_"))) {

                            // Video cells show agx; the size label agu appears with the formatted
                            // size only while the item is checked and is emptied otherwise.
                            holder.setGone(R.id.agx, true);
                            if (info.isChecked()) {
                                holder.setGone(R.id.agu, true).setText(R.id.agy, UnitUtils.formatSize(info.getFileSize()));
                            } else {
                                holder.setGone(R.id.agu, false).setText(R.id.agy, "");
                            }

                        } else {
                            // Non-video cells hide both the video mark and the size label.
                            holder.setGone(R.id.agu, false).setGone(R.id.agx, false);
                        }

                        holder.getView(R.id.agw).setSelected(info.isChecked());
                        holder.setVisible(R.id.agv, info.isChecked())
                                .addOnClickListener(R.id.ag2)
                                .addOnClickListener(R.id.agw);
                        ImageView imageView = holder.getView(R.id.agt);
                        displayImage(imageView, "file://" + info.getFile().getAbsolutePath(), context);

                    } catch (Exception e) {
                        // Hidden as invisible, so the grid cell still takes its space.
                        holder.setVisible(R.id.ag2, false);
                    }

                    try {


                        // Slots two to four repeat the first slot's steps with their own view ids;
                        // the order of image and checkbox binding differs but each writes separate
                        // views.
                        MobileWxItemInfo info = (MobileWxItemInfo) fourItemInfo.getFourItem().get(1);
                        holder.setVisible(R.id.ag9, true);
                        if (info.getFileType() == 6 ||
                                info.getFile().getAbsolutePath().endsWith(".mp4")
                                || (info.getFileType() == 4 && info.getFile().getAbsolutePath().contains("sight_"))) {

                            holder.setGone(R.id.ah3, true);
                            if (info.isChecked()) {
                                holder.setGone(R.id.ah0, true).setText(R.id.ah4, UnitUtils.formatSize(info.getFileSize()));
                            } else {
                                holder.setGone(R.id.ah0, false).setText(R.id.ah4, "");
                            }
                        } else {
                            holder.setGone(R.id.ah0, false).setGone(R.id.ah3, false);
                        }

                        ImageView imageView = holder.getView(R.id.agz);
                        displayImage(imageView, "file://" + info.getFile().getAbsolutePath(), context);
                        holder.getView(R.id.ah2).setSelected(info.isChecked());
                        holder.setVisible(R.id.ah1, info.isChecked())
                                .addOnClickListener(R.id.ag9)
                                .addOnClickListener(R.id.ah2);
                    } catch (Exception e) {
                        holder.setVisible(R.id.ag9, false);
                    }

                    try {
                        MobileWxItemInfo info = (MobileWxItemInfo) fourItemInfo.getFourItem().get(2);
                        holder.setVisible(R.id.agf, true);
                        if (info.getFileType() == 6 ||
                                info.getFile().getAbsolutePath().endsWith(".mp4")
                                || (info.getFileType() == 4 && info.getFile().getAbsolutePath().contains("sight_"))) {

                            holder.setGone(R.id.ah9, true);
                            if (info.isChecked()) {
                                holder.setGone(R.id.ah6, true).setText(R.id.ah_, UnitUtils.formatSize(info.getFileSize()));
                            } else {
                                holder.setGone(R.id.ah6, false).setText(R.id.ah_, "");
                            }
                        } else {
                            holder.setGone(R.id.ah6, false).setGone(R.id.ah9, false);
                        }

                        ImageView imageView = holder.getView(R.id.ah5);
                        displayImage(imageView, "file://" + info.getFile().getAbsolutePath(), context);

                        holder.getView(R.id.ah8).setSelected(info.isChecked());
                        holder.setVisible(R.id.ah7, info.isChecked())
                                .addOnClickListener(R.id.agf)
                                .addOnClickListener(R.id.ah8);
                    } catch (Exception e) {
                        holder.setVisible(R.id.agf, false);
                    }

                    try {
                        MobileWxItemInfo info = (MobileWxItemInfo) fourItemInfo.getFourItem().get(3);
                        holder.setVisible(R.id.agm, true);
                        if (info.getFileType() == 6 ||
                                info.getFile().getAbsolutePath().endsWith(".mp4")
                                || (info.getFileType() == 4 && info.getFile().getAbsolutePath().contains("sight_"))) {

                            holder.setGone(R.id.ahe, true);
                            if (info.isChecked()) {
                                holder.setGone(R.id.ahb, true).setText(R.id.ahf, UnitUtils.formatSize(info.getFileSize()));
                            } else {
                                holder.setGone(R.id.ahb, false).setText(R.id.ahf, "");
                            }
                        } else {
                            holder.setGone(R.id.ahb, false).setGone(R.id.ahe, false);
                        }

                        ImageView imageView = holder.getView(R.id.aha);
                        displayImage(imageView, "file://" + info.getFile().getAbsolutePath(), context);
                        holder.getView(R.id.ahd).setSelected(info.isChecked());
                        holder.setVisible(R.id.ahc, info.isChecked())
                                .addOnClickListener(R.id.agm)
                                .addOnClickListener(R.id.ahd);

                    } catch (Exception e) {
                        holder.setVisible(R.id.agm, false);
                    }

                }
                break;
            case 1:
                // Only the header at layout position 0 hides akj and akk; later headers show them.
                if (holder.getLayoutPosition() == 0) {
                    holder.setGone(R.id.akj, false).setGone(R.id.akk, false);
                } else {
                    holder.setGone(R.id.akj, true).setGone(R.id.akk, true);

                }
                if (item instanceof MobileWxHeadInfo) {
                    MobileWxHeadInfo headerInfo = (MobileWxHeadInfo) item;
                    // Both setSelected here and setChecked below mirror the header's checked
                    // state.
                    holder.getView(R.id.akn).setSelected(headerInfo.isChecked());

                    //大文件未扫出来之前不能选中全部
                    if(largeInfo != null && largeInfo.isFinished()){
                        holder.getView(R.id.akn).setEnabled(true);
                    }else{
                        holder.getView(R.id.akn).setEnabled(false);
                    }

                    // Title is prefix, count and "项", e.g. prefix "X" with 5 items gives "X5项".
                    holder.setChecked(R.id.akn, headerInfo.isChecked())
                            .setText(R.id.akm,
                                    headerPrefix + headerInfo.getTotalNum() + "项")
                            .addOnClickListener(R.id.akn)
                            .setText(R.id.ako, headerInfo.getStringDay());
                }
                break;

        }
    }

    /**
     * The context parameter is not used; the field set in the constructor is. If the loader
     * throws, the view is set to gone rather than invisible.
     */
    public void displayImage( ImageView imageView, String s, Context context) {
        try {
            ImageLoaderUtils.displayAlbumFileNoAnim(imageView, s, this.context, thumbSize / 3, thumbSize / 3, R.drawable.a2v);
            imageView.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            imageView.setVisibility(View.GONE);

        }
    }

    /**
     * Only stores the reference; rows already bound keep their checkbox state until they are bound
     * again.
     */
    public void setLargeInfo(MobileWxEasyInfo largeInfo) {
        this.largeInfo = largeInfo;
    }
}
