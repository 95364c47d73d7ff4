/*
 * Binds a three-level tree of scan results (category rows, per-app or per-item rows, and
 * single-folder rows) to a multi-type RecyclerView list, and keeps the selected byte counts in
 * step whenever a checkbox changes. Each toggle updates the row, its ancestors and the static
 * totals on CleanDetailFragment2, then rebinds the list and reports the new global selection
 * through the click and size listeners. Tapping a leaf row opens a shared GarbageDetailDialog; the
 * dialog calls back into clean() or skimFolder(). clean() removes the row and its emptied
 * ancestors, deletes the files behind it, and signals the host once no category has children left.
 */
package com.seldeno.next.ui.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.seldeno.next.bean.clear.GarbageType;
import com.seldeno.next.bean.clear.OneLevelGarbageInfo;
import com.seldeno.next.bean.clear.SecondLevelGarbageInfo;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.common.commonutils.ThreadPool;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.bean.CleanScanGarbageInfo;
import com.seldeno.next.ui.clear.CleanDetailFragment2;
import com.seldeno.next.ui.interfaces.ClickListener;
import com.seldeno.next.ui.target.PermissionUtils;
import com.seldeno.next.utils.FileUtils;
import com.seldeno.next.utils.MobileAppUtil;
import com.seldeno.next.utils.SdUtils;
import com.seldeno.next.utils.TimeUtils;
import com.seldeno.next.utils.UnitUtils;
import com.seldeno.next.view.dialog.GarbageDetailDialog;
import com.seldeno.next.view.dialog.MobileGarbageDetailCheckActivity;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Flattened tree adapter: the entries list holds category, middle and small rows in display order,
 * and items are matched to layouts through the item type each MultiItemEntity reports.
 */
public class MobileCleanScanGarbageAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>
        implements GarbageDetailDialog.OnGarbageDetailDialogListener {
    /**
     * Used to build the detail dialog, load app and APK icons, read resources and start the
     * folder-browsing activity.
     */
    private final Context sContext;
    /**
     * The same list handed to the superclass, read directly by index when a row needs to find its
     * parent or grandparent.
     */
    private final List<MultiItemEntity> entries;
    /**
     * Item view types: 0 for category rows, 1 for middle rows, 2 for small rows, each tied to its
     * own layout in the constructor.
     */
    private static final int TYPE_LARGE = 0, TYPE_MIDDLE = 1, TYPE_SMALL = 2;
    private ClickListener clickListener;
    /**
     * Created lazily on the first leaf tap and then reused for every row; this adapter is its
     * callback listener.
     */
    private GarbageDetailDialog sGarbageDetailDialog;
    private long lastSize = 0L;
    /**
     * Index of the row whose detail dialog was opened last; clean() removes the row at this index,
     * so it must be set before the dialog is shown.
     */
    private int clickedPosition = 0;
    /**
     * Picks the checkbox background: 2 and 3 select their own drawables, and anything else,
     * including the initial 0, falls to the default.
     */
    private int level;
    /**
     * One field shared by all category rows, so the stop branch in convert() only stops the
     * drawable stored most recently.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Told to move on once a removal leaves no category with any sub-items.
     */
    private OnMobileCleanListener sOnMobileCleanListener;
    private GarbageSizeChangedListener garbageSizeChangedListener;

    /**
     * Registers the host that receives jumpToFinish().
     */
    public void setOnMobileCleanListener(OnMobileCleanListener sOnMobileCleanListener) {
        this.sOnMobileCleanListener = sOnMobileCleanListener;
    }

    /**
     * Registers the three item types with their layouts; rows whose type is not one of these get
     * no binding in convert().
     */
    public MobileCleanScanGarbageAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        this.sContext = context;
        entries = data;
        addItemType(TYPE_LARGE, R.layout.mobile_item_scangarbage_large);
        addItemType(TYPE_MIDDLE, R.layout.mobile_item_scangarbage_middle);
        addItemType(TYPE_SMALL, R.layout.mobile_item_scangarbage_small);
    }

    /**
     * Binds one row by its view type and attaches click handlers that change the selection model;
     * each handler ends by rebinding the whole list, so later binds show the new check state.
     */
    @Override
    protected void convert(final BaseViewHolder holder, final MultiItemEntity item) {
        LogUtils.i("Tracer:" + "Class name = " + "MobileCleanScanGarbageAdapter" + " ,methodname = " + "convert" + " ,paramete = " + "[holder, item]"+getParentPosition(item));
        switch (holder.getItemViewType()) {
            case TYPE_LARGE:
                // Category row: shows its title, loading indicator, check state, expand arrow and
                // a summary of its size.
                final CleanScanGarbageInfo cleanScanGarbageInfo = (CleanScanGarbageInfo) item;
                if (cleanScanGarbageInfo != null) {
                    // An empty or null title is replaced with an empty string, so the title switch
                    // below never receives null.
                    if (TextUtils.isEmpty(cleanScanGarbageInfo.getTitle())) {
                        cleanScanGarbageInfo.setTitle("");
                    }
                    holder.setText(R.id.ash, cleanScanGarbageInfo.getTitle())
                            .setVisible(R.id.asm, cleanScanGarbageInfo.isLoading())
                            .setChecked(R.id.asl, cleanScanGarbageInfo.isChecked())
                            .setImageResource(R.id.asi, cleanScanGarbageInfo.isExpanded() ? R.drawable.oj : R.drawable.oi);

                    // Each of the six known category titles picks its own icon; any other title
                    // leaves the icon view unchanged.
                    switch (cleanScanGarbageInfo.getTitle()) {
                        case "缓存垃圾":
                            holder.setImageResource(R.id.asg, R.drawable.xiaomili_clean_garbage_cache);
                            break;
                        case "广告垃圾":
                            holder.setImageResource(R.id.asg, R.drawable.xiaomili_clean_garbage_ad);
                            break;
                        case "卸载残留":
                            holder.setImageResource(R.id.asg, R.drawable.xiaomili_clean_garbage_uninstall);
                            break;
                        case "安装包":
                            holder.setImageResource(R.id.asg, R.drawable.xiaomili_clean_garbage_apk);
                            break;
                        case "内存垃圾":
                            holder.setImageResource(R.id.asg, R.drawable.xiaomili_clean_garbage_memory);
                            break;
                        case "其他垃圾":
                            holder.setImageResource(R.id.asg, R.drawable.xiaomili_clean_garbage_other);
                            break;
                        default:
                            break;
                    }

                    switch (level) {
                        case 2:
                            holder.setBackgroundRes(R.id.asl, R.drawable.fn);
                            break;
                        case 3:
                            holder.setBackgroundRes(R.id.asl, R.drawable.fm);
                            break;
                        default:
                            holder.setBackgroundRes(R.id.asl, R.drawable.fl);
                            break;
                    }
                    // A category with no bytes hides the ask view and shows a fixed grey text in
                    // place of a size; that text is hidden while loading.
                    if (cleanScanGarbageInfo.getSize() <= 0) {
                        holder.getView(R.id.ask).setVisibility(View.INVISIBLE);
                        holder.setVisible(R.id.asj, !cleanScanGarbageInfo.isLoading())
                                .setTextColor(R.id.asj, Color.parseColor("#ffcccccc"))
                                .setText(R.id.asj, "未发现");
                    } else {
                        // Both the size text and the ask view appear only once loading is over.
                        holder.setVisible(R.id.asj, !cleanScanGarbageInfo.isLoading())
                                .setVisible(R.id.ask, !cleanScanGarbageInfo.isLoading());
                        if (cleanScanGarbageInfo.isChecked()) {
                            // A checked category shows its selected bytes, or its full size when
                            // no selection has been recorded; a checked category with size 80 and
                            // selectSize 0 shows 80.
                            holder.setText(R.id.asj, "已选" + UnitUtils.formatFileSizeHybird(cleanScanGarbageInfo.getSelectSize() > 0 ? cleanScanGarbageInfo.getSelectSize() : cleanScanGarbageInfo.getSize()))
                                    .setChecked(R.id.asl, true)
                                    .setTextColor(R.id.asj, cleanScanGarbageInfo.isChecked() ? Color.parseColor("#ff333333") : Color.parseColor("#ffcccccc"));
                        } else {
                            holder.setText(R.id.asj, "已选" + UnitUtils.formatFileSizeHybird(cleanScanGarbageInfo.getSize()))
                                    .setChecked(R.id.asl, false)
                                    .setTextColor(R.id.asj, Color.parseColor("#ffcccccc"));
                        }
                    }
                    // The loading animation is started only while the asm view is visible after
                    // the bind above; otherwise the last stored drawable is stopped.
                    if (holder.getView(R.id.asm).getVisibility() == View.VISIBLE) {
                        ImageView iv_loading = holder.getView(R.id.asm);
                        animationDrawable = (AnimationDrawable) iv_loading.getDrawable();
                        animationDrawable.start();
                    } else if (animationDrawable != null) {
                        animationDrawable.stop();
                    }

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps are ignored while a scan runs, and any tap within 800 ms of the
                            // previous one is dropped.
                            if (CleanDetailFragment2.mScaning || TimeUtils.isFastClick(800)) {
                                return;
                            }
                            int pos = holder.getAdapterPosition();
                            // An unbound holder reports -1, which is clamped to 0 before it is
                            // passed to expand or collapse.
                            if (pos < 0) {
                                pos = 0;
                            }
                            // Errors from expanding or collapsing are only printed, so a failed
                            // toggle leaves the row as it was.
                            try {
                                if (cleanScanGarbageInfo.isExpanded()) {
                                    collapse(pos, false);
                                } else {
                                    expand(pos, false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // The area tap is routed through asl's own click so that both share one
                    // selection handler.
                    holder.getView(R.id.ask).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CleanDetailFragment2.mScaning) {
                                return;
                            }
                            holder.getView(R.id.asl).performClick();
                        }
                    });

                    holder.getView(R.id.asl).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CleanDetailFragment2.mScaning) {
                                return;
                            }
                            // The category's new state is pushed down only to middle rows whose
                            // state differs, or that still hold a selection when unchecking. Only
                            // those rows add their unselected bytes or subtract their selected bytes, so
                            // mSelectedSize never counts the same row twice. Example: middle rows
                            // of 30 and 50 bytes with the 30 already selected; checking the
                            // category adds just 50.
                            cleanScanGarbageInfo.setChecked(!cleanScanGarbageInfo.isChecked());
                            // A category with sub-rows passes its new state down; one without
                            // sub-rows only changes its totals in the single title case below.
                            if (cleanScanGarbageInfo.getSubItems() != null && cleanScanGarbageInfo.getSubItems().size() > 0) {
                                for (OneLevelGarbageInfo oneLevelGarbageInfo : cleanScanGarbageInfo.getSubItems()) {
                                    if (oneLevelGarbageInfo.isAllChecked() != cleanScanGarbageInfo.isChecked()
                                            || (!cleanScanGarbageInfo.isChecked() && oneLevelGarbageInfo.getSelectSize() > 0)) {
                                        oneLevelGarbageInfo.setAllChecked(cleanScanGarbageInfo.isChecked());
                                        if (cleanScanGarbageInfo.isChecked()) {
                                            // Checking adds only the row's unselected bytes; the
                                            // row then counts as fully selected.
                                            CleanDetailFragment2.mSelectedSize += oneLevelGarbageInfo.getTotalSize() - oneLevelGarbageInfo.getSelectSize();
                                            cleanScanGarbageInfo.setSelectSize(
                                                    cleanScanGarbageInfo.getSelectSize() + oneLevelGarbageInfo.getTotalSize() - oneLevelGarbageInfo.getSelectSize());
                                            oneLevelGarbageInfo.setSelectSize(oneLevelGarbageInfo.getTotalSize());
                                            if (oneLevelGarbageInfo.getSubGarbages() != null
                                                    && oneLevelGarbageInfo.getSubGarbages().size() > 0) {
                                                for (SecondLevelGarbageInfo secondLevelGarbageInfo : oneLevelGarbageInfo.getSubGarbages()) {
                                                    // Every folder under the row follows the row's new
                                                    // state.
                                                    secondLevelGarbageInfo.setChecked(true);
                                                }
                                            }
                                        } else {
                                            // Unchecking subtracts the row's selected bytes, or
                                            // its full size when none are recorded: a row of 50
                                            // that is flagged checked with selectSize 0 removes
                                            // 50.
                                            CleanDetailFragment2.mSelectedSize -= oneLevelGarbageInfo.getSelectSize() > 0
                                                    ? oneLevelGarbageInfo.getSelectSize() : oneLevelGarbageInfo.getTotalSize();
                                            // The category's selection resets to zero as each row
                                            // is cleared, since every row in it ends up unchecked.
                                            cleanScanGarbageInfo.setSelectSize(0);
                                            oneLevelGarbageInfo.setSelectSize(0);
                                            if (oneLevelGarbageInfo.getSubGarbages() != null
                                                    && oneLevelGarbageInfo.getSubGarbages().size() > 0) {
                                                for (SecondLevelGarbageInfo secondLevelGarbageInfo : oneLevelGarbageInfo.getSubGarbages()) {
                                                    secondLevelGarbageInfo.setChecked(false);
                                                }
                                            }
                                        }
                                    }
                                }
                            } else{
                                // Of the categories without sub-rows, only this title moves bytes
                                // in and out of the selection; others only flip their checked
                                // flag.
                                if("其他垃圾".equals(cleanScanGarbageInfo.getTitle())) {
                                    if (cleanScanGarbageInfo.isChecked()) {
                                        cleanScanGarbageInfo.setSelectSize(cleanScanGarbageInfo.getSize());
                                        CleanDetailFragment2.mSelectedSize += cleanScanGarbageInfo.getSize();
                                    } else {
                                        cleanScanGarbageInfo.setSelectSize(0);
                                        CleanDetailFragment2.mSelectedSize -= cleanScanGarbageInfo.getSize();
                                    }
                                }
                            }

                            // The host is always called with 0, whichever row changed.
                            if (clickListener != null) {
                                clickListener.click(0);
                            }

                            // Any Throwable from the refresh is only logged, so the size listener
                            // below still runs.
                            try {
                                notifyDataSetChanged();
                            } catch (Throwable throwable) {
                                LogUtils.i("Tracer:" + "Class name = " + "MobileCleanScanGarbageAdapter" + " ," +
                                        "methodname = " + "onClick" + " ," + "222 throwable = " + throwable.getMessage());
                            }

                            if (garbageSizeChangedListener != null) {
                                LogUtils.i("Tracer:" + "Class name = " + "MobileCleanScanGarbageAdapter" + " ," +
                                        "methodname = " + "onClick" + " ," + "garbageSizeChanged1=" +CleanDetailFragment2.mSelectedSize);
                                // Passes the global selected total after the change, not just the
                                // change.
                                garbageSizeChangedListener.garbageSizeChanged(CleanDetailFragment2.mSelectedSize);
                            }

                        }
                    });
                }
                break;
            case TYPE_MIDDLE:
                // Middle row: one app's or one item's garbage, possibly with folder rows below it.
                final OneLevelGarbageInfo oneLevelGarbageInfo = (OneLevelGarbageInfo) item;
                // The checked flag is recomputed from the byte counts on every bind; a row of 50
                // with 50 selected shows checked, and so does a row of 0 with 0 selected.
                if (oneLevelGarbageInfo.getTotalSize() == oneLevelGarbageInfo.getSelectSize()) {
                    oneLevelGarbageInfo.setAllChecked(true);
                } else{
                    oneLevelGarbageInfo.setAllChecked(false);
                }
                holder.setText(R.id.asq, oneLevelGarbageInfo.getAppGarbageName())
                        .setText(R.id.asp, UnitUtils.formatFileSizeHybird(oneLevelGarbageInfo.getTotalSize()))
                        .setTextColor(R.id.asp, oneLevelGarbageInfo.isAllChecked() ? Color.parseColor("#ff333333") : Color.parseColor("#ffcccccc"))
                        .setChecked(R.id.asr, oneLevelGarbageInfo.isAllChecked());
                // APK rows take their icon from the file path, ad rows use a fixed icon, and
                // others look up the app icon by package name; a failed lookup falls back to a
                // default drawable.
                if (oneLevelGarbageInfo.getGarbageType() == GarbageType.TYPE_APK) {
                    Drawable apkDrawable = FileUtils.getApkIconFromPath(sContext, oneLevelGarbageInfo.getGarbageCatalog());
                    if (null != apkDrawable) {
                        holder.setImageDrawable(R.id.aso, apkDrawable);
                    } else{
                        holder.setImageResource(R.id.aso, R.drawable.a0q);
                    }
                } else if (oneLevelGarbageInfo.getGarbageType() == GarbageType.TYPE_AD) {
                    holder.setImageResource(R.id.aso, R.drawable.a0r);
                } else{
                    Drawable ico_drawable = FileUtils.getAppIconFromPackageName(sContext, oneLevelGarbageInfo.getAppPackageName());
                    if (null != ico_drawable) {
                        holder.setImageDrawable(R.id.aso, ico_drawable);
                    } else{
                        holder.setImageResource(R.id.aso, R.drawable.a0q);
                    }
                }

                // Same level-to-background mapping as for category rows.
                switch (level) {
                    case 2:
                        holder.setBackgroundRes(R.id.asr, R.drawable.fn);
                        break;
                    case 3:
                        holder.setBackgroundRes(R.id.asr, R.drawable.fm);
                        break;
                    default:
                        holder.setBackgroundRes(R.id.asr, R.drawable.fl);
                        break;
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getAdapterPosition();
                        // Acts only while the holder is still bound and not within 800 ms of the
                        // previous tap.
                        if (pos != -1 && !TimeUtils.isFastClick(800)) {
                            LogUtils.d("Tracer:" + "Class name = " + "MobileCleanScanGarbageAdapter" + " ," +
                                    "methodname = " + "onClick" + " ," + "paramete = " + "itemView2");
                            // A row with no folder children opens the detail dialog; a row with
                            // children expands or collapses instead.
                            if (oneLevelGarbageInfo.getSubItems() == null || oneLevelGarbageInfo.getSubGarbages().size() <= 0) {
                                // Recorded before the dialog opens, because clean() removes
                                // whatever sits at this index.
                                clickedPosition = pos;
                                if (sGarbageDetailDialog == null) {
                                    sGarbageDetailDialog = new GarbageDetailDialog(sContext);
                                    // Routes the dialog's clean and browse actions back to this
                                    // adapter.
                                    sGarbageDetailDialog.setCallbacklistener(MobileCleanScanGarbageAdapter.this);
                                }
                                // Without storage permission the tap does nothing, though the
                                // position has already been recorded.
                                if (PermissionUtils.hasStoragePermission()) {
                                    sGarbageDetailDialog.show(oneLevelGarbageInfo);
                                }
                            } else{
                                if (oneLevelGarbageInfo.isExpanded()) {
                                    collapse(pos, false);
                                } else{
                                    expand(pos, false);
                                }
                            }
                        }
                    }
                });

                // Forwards the area tap to asr so the selection logic lives in one handler.
                holder.getView(R.id.ask).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.d("Tracer:" + "Class name = " + "MobileCleanScanGarbageAdapter" + " ," +
                                "methodname = " + "onClick" + " ," + "paramete = " + "rlt_checkbxoarea");
                        holder.getView(R.id.asr).performClick();
                    }
                });

                holder.getView(R.id.asr).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.d("Tracer:" + "Class name = " + "MobileCleanScanGarbageAdapter" + " ," +
                                "methodname = " + "onClick" + " ," + "paramete = " + "cb_app_check2");
                        oneLevelGarbageInfo.setAllChecked(!oneLevelGarbageInfo.isAllChecked());
                        // Anything thrown in this block is swallowed; only the flag flip above is
                        // kept.
                        try {

                            // Finds the row's category by the parent index in entries; if no
                            // parent is found the lookup throws, which the empty catch absorbs.
                            CleanScanGarbageInfo cleanScanGarbageInfo = (CleanScanGarbageInfo) entries.get(getParentPosition(item));
                            if (oneLevelGarbageInfo.isAllChecked()) {
                                // Example: a row of 40 with 10 selected adds 30 to the global and
                                // category totals and then records 40 as selected.
                                CleanDetailFragment2.mSelectedSize += oneLevelGarbageInfo.getTotalSize() - oneLevelGarbageInfo.getSelectSize();
                                cleanScanGarbageInfo.setSelectSize(cleanScanGarbageInfo.getSelectSize() + oneLevelGarbageInfo.getTotalSize() - oneLevelGarbageInfo.getSelectSize());
                                oneLevelGarbageInfo.setSelectSize(oneLevelGarbageInfo.getTotalSize());
                            } else {
                                // Unchecking clears the row and takes its full size off the
                                // category and the global total.
                                oneLevelGarbageInfo.setSelectSize(0);
                                cleanScanGarbageInfo.setSelectSize(cleanScanGarbageInfo.getSelectSize() - oneLevelGarbageInfo.getTotalSize());
                                CleanDetailFragment2.mSelectedSize -= oneLevelGarbageInfo.getTotalSize();
                            }

                            // Folder rows below follow the middle row's new state.
                            if (oneLevelGarbageInfo.getSubGarbages() != null && oneLevelGarbageInfo.getSubGarbages().size() > 0) {
                                for (SecondLevelGarbageInfo secondLevelGarbageInfo : oneLevelGarbageInfo.getSubGarbages()) {
                                    secondLevelGarbageInfo.setChecked(oneLevelGarbageInfo.isAllChecked());
                                }
                            }

                            // The category counts as checked only when all its bytes are selected:
                            // size 100 with selectSize 100 gives checked, 99 does not.
                            if(cleanScanGarbageInfo.getSize() == cleanScanGarbageInfo.getSelectSize()){
                                cleanScanGarbageInfo.setChecked(true);
                            } else{
                                cleanScanGarbageInfo.setChecked(false);
                            }
                        } catch (Exception e) {
                        }

                        if (clickListener != null) {
                            clickListener.click(0);
                        }
                        // Rebinding lets the category row show the recomputed state and text.
                        notifyDataSetChanged();
                        if (garbageSizeChangedListener != null) {
                            LogUtils.i("Tracer:" + "Class name = " + "MobileCleanScanGarbageAdapter" + " ," +
                                    "methodname = " + "onClick" + " ," + "garbageSizeChanged2=" +CleanDetailFragment2.mSelectedSize);
                            garbageSizeChangedListener.garbageSizeChanged(CleanDetailFragment2.mSelectedSize);
                        }
                    }
                });
                break;
            case TYPE_SMALL:
                // Small row: one folder under a middle row, with name, size and check state.
                final SecondLevelGarbageInfo secondLevelGarbageInfo = (SecondLevelGarbageInfo) item;
                holder.setText(R.id.ast, secondLevelGarbageInfo.getGarbageName())
                        .setText(R.id.asu, UnitUtils.formatFileSizeHybird(secondLevelGarbageInfo.getGarbageSize()))
                        .setTextColor(R.id.asu, secondLevelGarbageInfo.isChecked() ? Color.parseColor("#ff333333") : Color.parseColor("#ffcccccc"))
                        .setChecked(R.id.asr, secondLevelGarbageInfo.isChecked());
                holder.getView(R.id.ask).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.getView(R.id.asr).performClick();
                    }
                });
                // The forwarding area is bound above but hidden on small rows.
                holder.getView(R.id.ask).setVisibility(View.INVISIBLE);
                holder.setImageDrawable(R.id.ass, sContext.getResources().getDrawable(R.drawable.a1d));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.d("Tracer:" + "Class name = " + "MobileCleanScanGarbageAdapter" + " ," +
                                "methodname = " + "onClick" + " ," + "paramete = " + "itemView3");
                        // Small rows record their layout position, while middle rows record their
                        // adapter position.
                        clickedPosition = holder.getLayoutPosition();
                        if(sGarbageDetailDialog == null){
                            sGarbageDetailDialog = new GarbageDetailDialog(sContext);
                            sGarbageDetailDialog.setCallbacklistener(MobileCleanScanGarbageAdapter.this);
                        }
                        // Shown without a storage permission check, unlike the middle rows.
                        sGarbageDetailDialog.show(secondLevelGarbageInfo);
                    }
                });

                holder.getView(R.id.asr).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For a small row the parent position is the index of its middle row in
                        // entries.
                        int pos = getParentPosition(item);
                        LogUtils.d("Tracer:" + "Class name = " + "MobileCleanScanGarbageAdapter" + " ," +
                                "methodname = " + "onClick" + " ," + "paramete = " + "cb_app_check3");
                        // A tap within 800 ms only rebinds, so the checkbox goes back to the
                        // unchanged model state.
                        if(TimeUtils.isFastClick(800)) {
                            notifyDataSetChanged();
                            return;
                        }
                        secondLevelGarbageInfo.setChecked(!secondLevelGarbageInfo.isChecked());
                        try{
                            OneLevelGarbageInfo oneLevelGarbage = (OneLevelGarbageInfo) entries.get(pos);
                            // The grandparent category is found through the middle row's own
                            // parent position.
                            CleanScanGarbageInfo cleanScanGarbageInfo = (CleanScanGarbageInfo) entries.get(getParentPosition(oneLevelGarbage));
                            if(secondLevelGarbageInfo.isChecked()){
                                // Example: checking a folder of 20 adds 20 to the global total,
                                // the middle row and the category alike.
                                CleanDetailFragment2.mSelectedSize += secondLevelGarbageInfo.getGarbageSize();
                                oneLevelGarbage.setSelectSize(oneLevelGarbage.getSelectSize() + secondLevelGarbageInfo.getGarbageSize());
                                cleanScanGarbageInfo.setSelectSize(cleanScanGarbageInfo.getSelectSize() + secondLevelGarbageInfo.getGarbageSize());
                            } else{
                                // Unchecking takes the same amount off all three levels.
                                CleanDetailFragment2.mSelectedSize -= secondLevelGarbageInfo.getGarbageSize();
                                oneLevelGarbage.setSelectSize(oneLevelGarbage.getSelectSize() - secondLevelGarbageInfo.getGarbageSize());
                                cleanScanGarbageInfo.setSelectSize(cleanScanGarbageInfo.getSelectSize() - secondLevelGarbageInfo.getGarbageSize());
                            }
                        } catch(Exception e){
                        }
                        if (clickListener != null) {
                            clickListener.click(0);
                        }
                        if (garbageSizeChangedListener != null) {

                            LogUtils.i("Tracer:" + "Class name = " + "MobileCleanScanGarbageAdapter" + " ," +
                                    "methodname = " + "onClick" + " ," + "garbageSizeChanged3=" +CleanDetailFragment2.mSelectedSize);
                            garbageSizeChangedListener.garbageSizeChanged(CleanDetailFragment2.mSelectedSize);
                        }

                        // Refreshes last, after both listeners have seen the new total.
                        notifyDataSetChanged();
                    }
                });
                break;
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Deletes what a removed row stands for, then tells the host to finish if no category has
     * sub-rows left.
     */
    private void removeGarbage(Object remove) {
        if (remove instanceof OneLevelGarbageInfo) {
            OneLevelGarbageInfo oneLevelGarbageInfo = (OneLevelGarbageInfo) remove;
            // Memory rows end the app's process and request garbage collection instead of deleting
            // files.
            if (oneLevelGarbageInfo.getGarbageType() == GarbageType.TYPE_MEMORY) {
                MobileAppUtil.killProcess(oneLevelGarbageInfo.getAppPackageName());
                System.gc();
            } else if (((OneLevelGarbageInfo) remove).getGarbageType() == GarbageType.TYPE_APK
                    || ((OneLevelGarbageInfo) remove).getGarbageType() == GarbageType.TYPE_APK_UNINSTALLED
                    || ((OneLevelGarbageInfo) remove).getGarbageType() == GarbageType.TYPE_APK_INSTALLED) {
                // APK rows of all three APK types delete the single file at their catalog path.
                new File(oneLevelGarbageInfo.getGarbageCatalog())
                        .delete();
            } else{
                // Any other middle-row type runs the media-store cleanup on a background thread.
                cleanMediaCache(oneLevelGarbageInfo);
            }
        } else if (remove instanceof SecondLevelGarbageInfo) {
            try {
                // Deletion errors for a folder are printed and do not stop the finish check below.
                FileUtils.deleDirectory(new File(((SecondLevelGarbageInfo) remove).getFilecatalog()), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Returns as soon as any category still has sub-rows; only when none do does the host get
        // jumpToFinish. A null or empty list also finishes.
        if (null != entries
                && entries.size() != 0) {
            for (MultiItemEntity entity : entries) {
                if (entity instanceof CleanScanGarbageInfo) {
                    CleanScanGarbageInfo cleanScanGarbageInfo = (CleanScanGarbageInfo) entity;
                    if (null != cleanScanGarbageInfo.getSubItems()
                            && cleanScanGarbageInfo.getSubItems().size() > 0) {
                        return;
                    }
                }
            }
            notifyCleanFinished();
        } else{
            notifyCleanFinished();
        }
    }

    /**
     * Does nothing if no clean listener was set.
     */
    private void notifyCleanFinished() {
        if (sOnMobileCleanListener != null) {
            sOnMobileCleanListener.jumpToFinish();
        }
    }

    /**
     * Implemented by the host to move on once nothing is left to clean.
     */
    public interface OnMobileCleanListener {
        void jumpToFinish();
    }

    /**
     * 清理多媒体文件的缓存
     */
    private void cleanMediaCache(final OneLevelGarbageInfo oneLevelGarbageInfo) {
        // The task is queued on a thread pool, so files are deleted after this method returns; a
        // failure to queue it is swallowed.
        try {
            ThreadPool.executeNormalTask(new Runnable() {
                @Override
                public void run() {
                    Uri uri = MediaStore.Files.getContentUri("external");
                    ContentResolver resolver = MobileAppUtil.getContext().getContentResolver();
                    // Selects media-store rows whose path contains cache or .thumbnails, along
                    // with the extra DATA clause, reading path and size.
                    Cursor cursor = resolver.query(uri, new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE},
                            MediaStore.Files.FileColumns.DATA + " like '%cache%' or " + MediaStore.Files.FileColumns.DATA + " like '%.thumbnails%' or "
                                    + MediaStore.Files.FileColumns.DATA + " == 0 ",
                            null, null);
                    if (cursor != null) {
                        // The finally block closes the cursor even if a delete throws mid-loop.
                        try {
                        if (cursor.moveToFirst()) {
                            do {
                                String path = cursor.getString(0);
                                // Rows with an empty path are skipped.
                                if (!TextUtils.isEmpty(path)) {
                                    File file = new File(path);
                                    // The media-store record is removed before the file or folder
                                    // itself.
                                    resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{path});
                                    if (file.isDirectory()) {
                                        try {
                                            // Directories are emptied with their contents, not
                                            // removed, and an IOException only stops that one
                                            // directory.
                                            FileUtils.cleanDirectory(file);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    } else{
                                        file.delete();
                                        // A file that survives a plain delete on a path containing
                                        // sdcard1 is retried through the saved SD-card URI, and
                                        // only if one is stored under clean_sd_uri.
                                        if (file.exists() && file.getPath().contains("sdcard1")) {
                                            String saveUri = PrefsUtil.getInstance().getString("clean_sd_uri");
                                            if (!TextUtils.isEmpty(saveUri)) {
                                                SdUtils.deleteFiles(file, Uri.parse(saveUri), MobileAppUtil.getContext());
                                            }
                                        }
                                    }
                                }
                            } while (cursor.moveToNext());
                        }
                        } finally {
                            cursor.close();
                        }
                    }
                }
            });
        } catch (Throwable throwable) {
        }
    }

    /**
     * Dialog callback: takes the removed row's bytes off every total, drops the row and any
     * ancestors it leaves empty, then deletes the files and notifies the listeners.
     */
    @Override
    public void clean(Object remove) {
        try {
            if (remove instanceof OneLevelGarbageInfo) {
                OneLevelGarbageInfo oneLevelGarbageInfo = (OneLevelGarbageInfo) remove;
                // The row to remove is the one last tapped, not looked up from the argument.
                int childPos = clickedPosition;
                int parentPos = getParentPosition(oneLevelGarbageInfo);
                // A row with no parent found skips all bookkeeping, but its files are still
                // deleted below.
                if(parentPos != -1){
                    CleanScanGarbageInfo cleanScanGarbageInfo = (CleanScanGarbageInfo) getData().get(parentPos);
                    // Only a fully selected row has its bytes counted in the global selection.
                    if(oneLevelGarbageInfo.isAllChecked()){
                        CleanDetailFragment2.mSelectedSize -= oneLevelGarbageInfo.getTotalSize();
                    }
                    CleanDetailFragment2.mTotalSize -= oneLevelGarbageInfo.getTotalSize();
                    if(cleanScanGarbageInfo.isChecked()){
                        // A checked category keeps everything except the removed row selected:
                        // size 200 minus a row of 50 gives selectSize 150.
                        cleanScanGarbageInfo.setSelectSize(cleanScanGarbageInfo.getSize() - oneLevelGarbageInfo.getTotalSize());
                    } else if(oneLevelGarbageInfo.isAllChecked()){
                        cleanScanGarbageInfo.setSelectSize(cleanScanGarbageInfo.getSelectSize() - oneLevelGarbageInfo.getTotalSize());
                    }
                    // The category's size shrinks by the row in every case, checked or not.
                    cleanScanGarbageInfo.setSize(cleanScanGarbageInfo.getSize() - oneLevelGarbageInfo.getTotalSize());
                    // The child is removed first; its parent comes before it in the list, so
                    // parentPos is still correct afterwards.
                    remove(childPos);
                    if(cleanScanGarbageInfo.getSubItems() == null || cleanScanGarbageInfo.getSubItems().size() == 0){
                        remove(parentPos);
                    }
                }
            } else if (remove instanceof SecondLevelGarbageInfo) {
                SecondLevelGarbageInfo secondLevelGarbageInfo = (SecondLevelGarbageInfo) remove;
                int childPos = clickedPosition;
                int parentPos = getParentPosition(secondLevelGarbageInfo);
                // The middle row and then the category are reached by chained parent lookups.
                OneLevelGarbageInfo oneLevelGarbageInfo = (OneLevelGarbageInfo) getData().get(parentPos);
                int parentParentPos = getParentPosition(oneLevelGarbageInfo);
                CleanScanGarbageInfo cleanScanGarbageInfo = (CleanScanGarbageInfo) getData().get(parentParentPos);
                // A checked folder's bytes come off the selection at all three levels.
                if(secondLevelGarbageInfo.isChecked()){
                    CleanDetailFragment2.mSelectedSize -= secondLevelGarbageInfo.getGarbageSize();
                    cleanScanGarbageInfo.setSelectSize(cleanScanGarbageInfo.getSelectSize() - secondLevelGarbageInfo.getGarbageSize());
                    oneLevelGarbageInfo.setSelectSize(oneLevelGarbageInfo.getSelectSize() - secondLevelGarbageInfo.getGarbageSize());
                }
                // Every removed folder reduces the global total, the category size and the middle
                // row's size.
                CleanDetailFragment2.mTotalSize -= secondLevelGarbageInfo.getGarbageSize();
                cleanScanGarbageInfo.setSize(cleanScanGarbageInfo.getSize() - secondLevelGarbageInfo.getGarbageSize());

                oneLevelGarbageInfo.setTotalSize(oneLevelGarbageInfo.getTotalSize() - secondLevelGarbageInfo.getGarbageSize());

                // Removals go from the deepest row upward, so each later index lies before the
                // rows already removed and stays valid.
                remove(childPos);
                if(oneLevelGarbageInfo.getSubItems() == null || oneLevelGarbageInfo.getSubItems().size() == 0){
                    remove(parentPos);
                }
                if(cleanScanGarbageInfo.getSubItems() == null || cleanScanGarbageInfo.getSubItems().size() == 0){
                    remove(parentParentPos);
                }
            }
        } catch (Throwable throwable) {
            // A failed lookup or cast is logged, and the code below still runs.
            LogUtils.i("Tracer:" + "Class name = " + "MobileCleanScanGarbageAdapter" + " ," +
                    "methodname = " + "clean" + "  " + throwable.getMessage());
        }

        // Files are deleted even if the bookkeeping above failed.
        removeGarbage(remove);
        LogUtils.i("Tracer:" + "Class name = " + "MobileCleanScanGarbageAdapter" + " ," +
                "methodname = " + "clean" + " ," );
        notifyDataSetChanged();
        if (clickListener != null) {
            clickListener.click(0);
        }
        if (garbageSizeChangedListener != null) {
            LogUtils.i("Tracer:" + "Class name = " + "MobileCleanScanGarbageAdapter" + " ," +
                    "methodname = " + "onClick" + " ," + "garbageSizeChanged4=" +CleanDetailFragment2.mSelectedSize);
            garbageSizeChangedListener.garbageSizeChanged(CleanDetailFragment2.mSelectedSize);
        }
    }

    /**
     * Opens the folder-browsing screen with the folder path and its display name as extras.
     */
    @Override
    public void skimFolder(SecondLevelGarbageInfo secondLevelGarbageInfo) {
        Intent intent = new Intent(sContext, MobileGarbageDetailCheckActivity.class);
        intent.putExtra("filePath", secondLevelGarbageInfo.getFilecatalog());
        intent.putExtra("title", secondLevelGarbageInfo.getGarbageName());
        sContext.startActivity(intent);
    }

    /**
     * Maps a total byte count to a level: up to 250 × 1024 × 1024 = 262,144,000 bytes gives 1,
     * anything above gives 3, and every row is rebound.
     */
    public void updateLevel(long size) {
        if (size <= 250 * 1024 * 1024) {
            level = 1;
        } else{
            level = 3;
        }
        notifyDataSetChanged();
    }

    public void setOnGarbageSizeChangedListener(GarbageSizeChangedListener listener) {
        this.garbageSizeChangedListener = listener;
    }

    /**
     * Receives the global selected byte total after each selection change or removal.
     */
    public interface GarbageSizeChangedListener {
        void garbageSizeChanged(long size);
    }
}
