/*
 * Shows one category of scanned picture files (files without an extension, or cached pictures,
 * picked by the mode argument) as a four-column grid, with an age filter, select-all, export and
 * delete. The fragment reads and changes a data wrapper from the shared CleanPicCacheWrapper
 * singleton, and the adapter and preview dialog show that wrapper's filtered list. Each selection
 * change ends in click(-1), which syncs the select-all box, the header visibility and the animated
 * bottom bar. Deletion removes the selected entries on the main thread, saves the new totals
 * through ShareUtil, and then deletes the files on ThreadPool. Filtering a large data set runs off
 * the main thread and reports back through WeakHandler message 2.
 */
package com.seldeno.next.ui.main.picclean;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldeno.next.common.commonutils.DisplayUtil;
import com.seldeno.next.common.commonutils.ThreadPool;
import com.seldeno.next.common.commonutils.ToastUitl;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.interfaces.ClickListener;
import com.seldeno.next.ui.main.picclean.adapter.CleanAllDiskPhotoListAdapter;
import com.seldeno.next.ui.main.picclean.bean.CleanPicCacheInfo;
import com.seldeno.next.ui.main.picclean.interfaces.DeleteListener;
import com.seldeno.next.ui.main.picclean.interfaces.DismissListener;
import com.seldeno.next.ui.main.picclean.view.OneBtnProgressBarDiaalog;
import com.seldeno.next.ui.main.picclean.view.PhotoCleanDialog;
import com.seldeno.next.ui.main.picclean.view.PicCleanGridLayoutManager;
import com.seldeno.next.ui.main.picclean.view.WxDeleteDialog;
import com.seldeno.next.ui.main.wechat.view.BaseFragment;
import com.seldeno.next.ui.main.wechat.view.RankPopWindow;
import com.seldeno.next.utils.FileUtils;
import com.seldeno.next.utils.Logger;
import com.seldeno.next.utils.MobileAppUtil;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CleanPhotoDiskScanFragment extends BaseFragment implements View.OnClickListener, DeleteListener, DismissListener, ClickListener {
    /**
     * Values for the "key_param1" argument; mode 1 takes the no-extension wrapper and mode 2 the
     * cache-picture wrapper in setupAdapter, and MODE_OTHER is assigned to no wrapper there.
     */
    public static final int MODE_NO_EXTENSION_PIC = 1;
    public static final int MODE_CACHE_PIC = 2;
    public static final int MODE_OTHER = 3;
    /**
     * Created in initView; used both to post list refreshes after the current call returns and to
     * deliver the background filter's completion message.
     */
    private WeakHandler handler;
    /**
     * Title部分
     */
    private TextView titleView;
    /**
     * 清理按钮栏部分
     */
    private Button cleanButton;
    /**
     * Sends the checked entries to exportPics, or shows a toast when nothing is selected.
     */
    private Button exportButton;
    private RecyclerView recyclerView; // 列表
    private TextView cleanCountText; // 清理数量栏
    /**
     * Its tag holds "showing" or "hiding" while an animation runs, and updateBottomBar uses that
     * tag to tell a bar in mid-hide from one that is fully shown.
     */
    private RelativeLayout bottomBar;
    private RelativeLayout contentLayout;
    private LinearLayout selectAllLayout;
    private CheckBox selectAllCheckBox;
    private TextView filterText;
    /**
     * Holds the exact label chosen in the popup; the filter index is later derived by string
     * equality against the padded label fields below.
     */
    private String selectedFilter;
    private ImageView filterArrow;
    private View emptyView;
    RankPopWindow rankPopWindow;
    /**
     * The padding is part of each label, so these strings must stay identical to the entries put
     * into filterLabels for the label-to-filter match to succeed.
     */
    private String labelAll = "   全部   ";
    private String labelOneWeek = "  一周内  ";
    private String labelOneMonth = " 一个月内 ";
    private String labelOverOneMonth = "一个月以上";
    private PhotoCleanDialog photoCleanDialog;
    private CleanAllDiskPhotoListAdapter listAdapter;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Set once in setupAdapter and read by almost every method, so any call that runs before
     * setupAdapter would find it unset.
     */
    CleanPicCacheDataWrapper dataWrapper;
    /**
     * Order matters: indexes 0 to 3 match the filterType values that applyFilter switches on.
     */
    private ArrayList<String> filterLabels = new ArrayList<>();
    private int mode; // 模式：1：无后缀名文件，2：缓存图片
    private boolean isPrepared;
    private boolean isLoaded = false;
    /**
     * Only read by exportPics to pick the export dialog title; it starts at -1, which falls to the
     * default branch there.
     */
    private int cleanType = -1;
    /**
     * A 60dp blank footer added while the bottom bar is visible, so the last grid row can scroll
     * clear of the bar.
     */
    private View footerView;
    private ProgressDialog progressDialog;
    private OneBtnProgressBarDiaalog exportDialog;
    private WxDeleteDialog wxDeleteDialog;

    /**
     * Appended to the export prompts and the nothing-selected toast.
     */
    private String typeName = "图片";

    public CleanPhotoDiskScanFragment() {
        super();
    }

    /**
     * Receives messages from WeakHandler; what == 2 means a background filterList pass has
     * finished, so the blocking progress dialog closes and the UI is reset the same way as the
     * synchronous branch of filterList.
     */
    private void handleMessage(Message msg) {
        // The background task can finish after the fragment has left its activity, and then there
        // are no views to update.
        if (getActivity() == null) {
            return;
        }
        if (msg.what == 2) {//筛选列表
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            selectAllCheckBox.setChecked(false);
            updateHeaderVisibility(false);
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            if (photoCleanDialog != null) {
                photoCleanDialog.refreshAdapter();
            }
        }
    }

    /**
     * The mode travels in the arguments Bundle, so it is kept when the system recreates the
     * fragment; onCreateView reads it back under the same key.
     */
    public static CleanPhotoDiskScanFragment getInstance(int param1) {
        CleanPhotoDiskScanFragment fragment = new CleanPhotoDiskScanFragment();
        Bundle args = new Bundle();
        args.putInt("key_param1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The base class calls this while building the view, so isPrepared also records that the
     * layout exists for the lazy-load check in loadData.
     */
    @Override
    public int getContentViewId() {
        isPrepared = true;
        return R.layout.fragment_clean_disk_photo_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only a fragment built through getInstance carries arguments, which is why getArguments()
        // is assumed non-null here.
        mode = getArguments().getInt("key_param1");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView() {
        // A Handler built with no arguments binds to the looper of the thread that creates it,
        // here the thread that runs initView.
        handler = new WeakHandler(this);

        titleView = (TextView) findView(R.id.a_4);
        cleanButton = (Button) findView(R.id.ly);
        contentLayout = (RelativeLayout) findView(R.id.a9z);
        cleanButton.setOnClickListener(this);
        // Kept disabled until updateBottomBar sees at least one selected entry.
        cleanButton.setEnabled(false);
        recyclerView = (RecyclerView) findView(R.id.xs);
        selectAllLayout = (LinearLayout) findView(R.id.a_2);
        selectAllLayout.setOnClickListener(this);
        cleanCountText = (TextView) findView(R.id.et);
        bottomBar = (RelativeLayout) findView(R.id.a_5);
        selectAllCheckBox = (CheckBox) findView(R.id.a_3);

        filterText = (TextView) findView(R.id.a_0);
        exportButton = (Button) findView(R.id.a_7); // 导出按钮
        exportButton.setOnClickListener(this);
        filterArrow = (ImageView) findView(R.id.a_1);
        filterArrow.setOnClickListener(this);
        filterText.setOnClickListener(this);
        selectAllCheckBox.setOnClickListener(this);
        // Cleared first so a second initView call does not add the four labels twice.
        filterLabels.clear();
        filterLabels.add(labelAll);
        filterLabels.add(labelOneWeek);
        filterLabels.add(labelOneMonth);
        filterLabels.add(labelOverOneMonth);
        filterText.setText(filterLabels.get(0));
        selectedFilter = filterLabels.get(0);
    }

    @Override
    public void initData() {
        setupAdapter();
    }

    @Override
    public void loadData() {
        // Sets isLoaded only on the first call that finds the view prepared and visible; later
        // calls leave it untouched.
        if (isPrepared && isUserVisible && !isLoaded) {
            isLoaded = true;
        }
    }

    /**
     * Picks the wrapper for the mode, builds the grid and wires item taps; it must run after
     * initView because it uses recyclerView and selectAllCheckBox.
     */
    private void setupAdapter() {
        if (getActivity() == null) {
            return;
        }
        if (mode == MODE_NO_EXTENSION_PIC) {
            dataWrapper = CleanPicCacheWrapper.getInstance().getNoExtensionDataWrapper();
        } else if (mode == MODE_CACHE_PIC) {
            dataWrapper = CleanPicCacheWrapper.getInstance().getCachePicDataWrapper();
        }

        // Inflated against the RecyclerView's parent only for its layout params (attachToRoot
        // false), then handed to the adapter as the view shown when the list is empty.
        emptyView = getActivity().getLayoutInflater().inflate(R.layout.clean_view_empty, (ViewGroup) recyclerView.getParent(), false);
        listAdapter = new CleanAllDiskPhotoListAdapter(getActivity(), dataWrapper.getPicFilterList(true));
        // Four spans per row: ordinary picture cells take one span each, so four fit on a row.
        PicCleanGridLayoutManager layoutManager = new PicCleanGridLayoutManager(getActivity(), 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) { // 这两种item占满一整行
                // Items whose view type is 1365 or 819 take all 4 spans, so each of them fills a
                // whole row on its own.
                if (listAdapter.getItemViewType(position) == 1365
                        || listAdapter.getItemViewType(position) == 819) {
                    return 4;
                }
                return 1;
            }
        });
        recyclerView.setAdapter(listAdapter);
        recyclerView.setLayoutManager(layoutManager);

        footerView = new View(getActivity());
        // DisplayUtil.dip2px turns 60dp into pixels for the current screen density.
        footerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(60.0F)));

        listAdapter.setEmptyView(emptyView);
        // Makes the select-all box match the wrapper state before the user touches anything.
        isAllChecked();

        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // A new dialog is built on every tap, so the old reference is simply dropped.
                if (photoCleanDialog != null) {
                    photoCleanDialog = null;
                }
                // The fragment is passed twice as a callback target; its delete, dismiss and click
                // methods are how the dialog reports changes back here.
                photoCleanDialog = new PhotoCleanDialog<>(getContext(), CleanPhotoDiskScanFragment.this, CleanPhotoDiskScanFragment.this);
                if (mode == MODE_NO_EXTENSION_PIC) { // 无后缀名文件
                    photoCleanDialog.setComeFrom(1);
                    photoCleanDialog.setShowDeleteDialog(false);
                } else {
                    photoCleanDialog.setComeFrom(2);
                    photoCleanDialog.setShowDeleteDialog(false);
                }
                // The preview opens at the tapped position within the wrapper's filtered list.
                photoCleanDialog.show(dataWrapper.getPicFilterList(false), position);
            }
        });

        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the child view R.id.ahj toggles an item's check; other child clicks are
                // ignored.
                if (view.getId() == R.id.ahj) {
                    dataWrapper.checkOneFilterPicByPosition(position);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listAdapter.notifyDataSetChanged();
                            CleanPhotoDiskScanFragment.this.click(-1);
                        }
                    });
                }
            }
        });

        updateHeaderVisibility(false);
    }

    /**
     * 刷新标题、全选栏和列表区域的显示状态
     */
    private void updateHeaderVisibility(boolean isClick) {
        // The isClick flag is not read. The title shows only while both the full list and the
        // filtered list have entries; the content area stays visible while either one does. The
        // bottom bar is re-evaluated at the end in every branch.
        if (getActivity() == null) {
            return;
        }
        // Example: 30 pictures in total but none in the chosen filter hides the title and
        // select-all row and keeps the content area visible, so the empty view can show.
        if (dataWrapper.getPicList().size() > 0) {
            titleView.setVisibility(View.VISIBLE);
            if (dataWrapper.getPicFilterList(false).size() > 0) { // 筛选列表
                selectAllLayout.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
            } else {
                selectAllLayout.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
            }
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            if (dataWrapper.getPicFilterList(false).size() > 0) { // 筛选列表
                contentLayout.setVisibility(View.VISIBLE);
                if (titleView != null) {
                    titleView.setVisibility(View.GONE);
                }
                selectAllLayout.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.GONE);
                selectAllLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
            }
        }
        // Called on every path, so any header refresh also moves the bottom bar in or out to match
        // the selection count.
        updateBottomBar();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ly) { // 清理按钮栏
            // When every filtered entry is checked, deletion moves to the animation screen and
            // this activity closes; otherwise the selected entries are removed in place and the
            // list stays open.
            if (dataWrapper.isAllFilterChecked()) { // 全部选中时跳转清理动画页
                deleteCheckedAndFinish();
            } else {
                removeSelectedAndRefresh();
                // Runs after the removal so the select-all box and the bottom bar reflect the
                // shrunken list.
                click(-1);
                deleteFilesInBackground();
                ToastUitl.showShort("删除成功");
            }
        } else if (id == R.id.a_0 || id == R.id.a_1) { // 筛选下拉
            // The popup is created lazily on the first filter tap and then reused, so it keeps its
            // own selected-label state between opens.
            ensurePopWindow();
            if (!rankPopWindow.isShowing()) {
                // Both branches leave the window alpha at 1, so opening the popup does not dim the
                // activity.
                backgroundAlpha(getActivity(), 1f);
                filterArrow.setImageDrawable(getResources().getDrawable(R.drawable.qh));
                rankPopWindow.showAsDropDown(filterText);
            } else {
                filterArrow.setImageDrawable(getResources().getDrawable(R.drawable.qg));
                rankPopWindow.dismiss();
            }
        } else if (id == R.id.a_2) { // 全选按钮栏
            // Tapping the row outside the box forwards to the checkbox, which flips it and fires
            // the a_3 branch below.
            selectAllCheckBox.performClick();
        } else if (id == R.id.a_3) { // 全选CheckBox
            // isChecked() already holds the new state here, because the click listener runs after
            // the box has toggled.
            checkAll(selectAllCheckBox.isChecked());
        } else if (id == R.id.a_7) { //导出按钮
            if (dataWrapper.getSelectedNum() > 0) {
                exportPics(getCheckedInfos(), true);
            } else {
                ToastUtils.showShort(getActivity().getString(R.string.b0) + typeName);
            }
        }
    }

    /**
     * Updates lists, counts and saved totals after a removal but leaves file deletion to
     * deleteFilesInBackground, so the caller chooses when the disk work starts.
     */
    private void removeSelectedAndRefresh() {
        // The selected entries leave the filtered data first, so the parent size update and the
        // adapter refresh below read the reduced lists.
        dataWrapper.removeSelectedFilterList();
        updateParentFragment();
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        if (photoCleanDialog != null) {
            photoCleanDialog.refreshAdapter();
        }
        // Saves totals summed over every wrapper in CleanPicCacheWrapper, not just this tab's
        // wrapper.
        ShareUtil.getInstance(getContext())
                .putLong("clean_pic_cache_size", CleanPicCacheWrapper.getInstance().getAllTotalSize());
        ShareUtil.getInstance(getContext())
                .putInt("clean_pic_cache_count", CleanPicCacheWrapper.getInstance().getAllPicNum());
        // When no pictures remain in any category, the current time is stored as the last time
        // pictures were cleaned.
        if (CleanPicCacheWrapper.getInstance().getAllPicNum() == 0) {
            ShareUtil.getInstance(getContext()).putLong("clean_cleaned_pic_cache_last_time", System.currentTimeMillis());
        }
    }

    /**
     * Disk deletion runs on ThreadPool so the main thread is not blocked; the wrapper hands each
     * item to onDeleteOne, which removes that item's path.
     */
    private void deleteFilesInBackground() {
        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                dataWrapper.deleteCheckedFilterDatasFake(new CleanPicCacheDataWrapper.OnDeleteListener() {
                    @Override
                    public void onDeleteOne(CleanPicCacheInfo item) {
                        deleteFile(item);
                    }
                });
            }
        });
    }

    /**
     * Deletes through FileUtils.deleteFileAndFolder, so a path that names a folder is also
     * covered.
     */
    public void deleteFile(CleanPicCacheInfo item) {
        FileUtils.deleteFileAndFolder(new File(item.getFilePath()));
    }

    /**
     * Checks or unchecks only the entries in the current filter; the bottom bar updates at once,
     * while the grid refresh is posted to run after the current call returns.
     */
    private void checkAll(boolean activeCheck) {
        dataWrapper.checkFilterAllDatas(activeCheck);
        LogUtils.iTag("picclean", "checkFilterAllDatas---" + activeCheck);
        updateBottomBar();
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Keeps the bar, its count text and the footer spacer in line with the selection. Example:
     * with 3 selected the text becomes "清理 3张" and the button is enabled; when it drops to 0 the
     * text reverts to "清理" and the hide animation starts.
     */
    private void updateBottomBar() {
        if (dataWrapper.getSelectedNum() > 0) {
            cleanCountText.setText("清理 " + dataWrapper.getSelectedNum() + "张");
            cleanButton.setEnabled(true);

            // Resetting the hide animation lets a show interrupt a hide that is still running.
            if (hideAnimation != null) {
                hideAnimation.reset();
            }
            // The bar is already fully shown, so there is no animation to start and the footer is
            // already in place.
            if (bottomBar.getVisibility() == View.VISIBLE && !"hiding".equals(bottomBar.getTag())) {
                return;
            }
            if (showAnimation == null) {
                showAnimation = AnimationUtils.loadAnimation(MobileAppUtil.getContext(), R.anim.x); // 弹出动画
                showAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation anim) {
                        bottomBar.setTag("showing");
                    }

                    @Override
                    public void onAnimationEnd(Animation anim) {
                        bottomBar.setTag(null);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            bottomBar.setVisibility(View.VISIBLE);
            bottomBar.startAnimation(showAnimation); // 开启动画

            // A View can have only one parent, so the footer is detached from any earlier
            // attachment before the adapter adds it again.
            ViewGroup parent = (ViewGroup) footerView.getParent();
            if (parent != null) {//添加底部占位列
                parent.removeView(footerView);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listAdapter.addFooterView(footerView);
                }
            });

        } else {
            cleanCountText.setText("清理");
            if (showAnimation != null) {
                showAnimation.reset();
            }
            // Hides the bar when it is visible or still animating in; a bar that is already GONE
            // and idle is left alone.
            if (bottomBar.getVisibility() != View.GONE || "showing".equals(bottomBar.getTag())) {
                if (hideAnimation == null) {
                    hideAnimation = AnimationUtils.loadAnimation(MobileAppUtil.getContext(), R.anim.y);
                    hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            bottomBar.setTag("hiding");
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            bottomBar.setTag(null);
                            // The bar becomes GONE only once the hide animation ends, so it stays
                            // on screen while it slides out.
                            bottomBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listAdapter.removeAllFooterView();
                    }
                });
                bottomBar.startAnimation(hideAnimation);
            }
        }
    }

    /**
     * Mirrors the wrapper's all-filtered-checked state onto the checkbox without firing its click
     * listener, since setChecked does not call OnClickListener.
     */
    public void isAllChecked() {
        selectAllCheckBox.setChecked(dataWrapper.isAllFilterChecked());
    }

    /**
     * The popup captures filterLabels and the current selectedFilter only when it is first built;
     * later label choices reach it through changeSeleteItem.
     */
    private void ensurePopWindow() {
        if (rankPopWindow == null) {
            rankPopWindow = new RankPopWindow(getActivity(), filterLabels, selectedFilter, filterText);
            rankPopWindow.setOnPopupWindowClickListener(new RankPopWindow.OnPopupWindowClickListener() {
                @Override
                public void onPopupWindowDismissListener() {
                    filterArrow.setImageDrawable(getResources().getDrawable(R.drawable.qg));
                    // 隐藏popupWindow，将activity设置为原来的状态
                    backgroundAlpha(getActivity(), 1f);
                }

                @Override
                public void onItemClickListener(int position) {
                    Toast.makeText(getActivity(), filterLabels.get(position), Toast.LENGTH_SHORT).show();
                    filterArrow.setImageDrawable(getResources().getDrawable(R.drawable.qg));
                    selectedFilter = filterLabels.get(position);
                    filterText.setText(selectedFilter);
                    rankPopWindow.changeSeleteItem(selectedFilter);
                    // The chosen label maps to filter indexes 0 to 3 in the same order as
                    // filterLabels.
                    if (selectedFilter.equals(labelAll)) {//全部
                        filterList(0);
                    } else if (selectedFilter.equals(labelOneWeek)) {//一周内
                        filterList(1);
                    } else if (selectedFilter.equals(labelOneMonth)) {//一个月内
                        filterList(2);
                    } else if (selectedFilter.equals(labelOverOneMonth)) {//一个月以上
                        filterList(3);
                    }
                }
            });
        }

    }

    /**
     * Changes the alpha of the whole activity window through its LayoutParams; every call in this
     * fragment passes 1f.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    /**
     * The sum is widened to long before adding, so two large list sizes cannot overflow an int.
     */
    public void filterList(final int filterType) {
        // Example: 15,000 entries plus 6,000 filtered gives 21,000, which is over 20,000, so a
        // non-cancelable progress dialog shows while the filter runs on ThreadPool; at 20,000 or
        // fewer the filter runs inline.
        if ((long) dataWrapper.getPicList().size() + dataWrapper.getPicFilterList(false).size() > 20000L) {
            progressDialog = ProgressDialog.show(getActivity(), null, "正在处理中...", true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            ThreadPool.executeNormalTask(new Runnable() {
                @Override
                public void run() {
                    applyFilter(filterType);
                    if (handler != null) {
                        // The UI reset for the background case happens in handleMessage on the
                        // handler's thread, because views must not be touched from the pool
                        // thread.
                        handler.sendEmptyMessage(2);
                    }
                }
            });
        } else {
            applyFilter(filterType);
            selectAllCheckBox.setChecked(false);
            updateHeaderVisibility(false);
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Changes which entries the wrapper's filtered list holds; any filterType outside 0 to 3
     * leaves the list as it is.
     */
    private void applyFilter(int filterType) {
        switch (filterType) {
            case 0://全部
                dataWrapper.filterAll();
                break;
            case 1://一周内
                dataWrapper.filterOneWeekInner();
                break;
            case 2://一个月内
                dataWrapper.filterOneMonthInner();
                break;
            case 3://一个月以上
                dataWrapper.filterOneMonthOutter();
                break;
        }
    }

    private List<CleanPicCacheInfo> getCheckedInfos() {
        return dataWrapper.getCheckedList();
    }

    /**
     * The dialog is built once. Its title, button visibility and outside-touch behaviour are set
     * only on that first build, and later calls only refresh the content text before showing the
     * given entries.
     */
    private void exportPics(final List<CleanPicCacheInfo> infos, final boolean isChecked) {
        Logger.e("XYZ", "开始导出图片1");
        if (exportDialog == null) {
            exportDialog = new OneBtnProgressBarDiaalog<>(getActivity(), new OneBtnProgressBarDiaalog.DialogCallback() {
                @Override
                public void cancel() {
                    exportDialog.dismiss();
                }

                @Override
                public void dialogDoFinish(boolean hasGarbage) {
                    // When the dialog reports garbage, the exported entries go through the same
                    // removal and background deletion as the clean button.
                    if (hasGarbage) {
                        removeSelectedAndRefresh();
                        click(-1);
                        deleteFilesInBackground();
                    }
                }
            });
            Logger.e("XYZ", "开始导出图片2");
            switch (cleanType) {
                case 4:
                    exportDialog.setDialogTitle(getString(R.string.c6));
                    break;
                case 10:
                    exportDialog.setDialogTitle(getString(R.string.b3));
                    break;
                case 11:
                    exportDialog.setDialogTitle(getString(R.string.bt));
                    break;
                default:
                    exportDialog.setDialogTitle(typeName);
                    break;
            }
            exportDialog.setDialogContent("正在导出" + typeName + ",请稍等...");
            exportDialog.setBtnShow(false);
            exportDialog.setCanceledOnTouchOutside(false);
        } else {
            exportDialog.setDialogContent("正在导出" + typeName + ",请稍等...");
        }
        // The save location is set before every show, relative to the directory the dialog
        // resolves it against.
        exportDialog.setSavePath("/DCIM/杀毒清理管家相册/");
        Logger.e("XYZ", "开始导出图片3");
        exportDialog.show(infos, isChecked);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Drops queued refresh runnables and the filter-done message, so none of them reaches views
     * that no longer exist.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The shared sync point after a selection change: it updates the select-all box, then the
     * header and bottom bar, whatever type is passed.
     */
    @Override
    public void click(int type) {
        isAllChecked();
        updateHeaderVisibility(true);
    }

    /**
     * Called when the preview dialog closes; the selection count is recounted first because check
     * changes made in the dialog did not pass through this fragment.
     */
    @Override
    public void dismiss(int type) {
        dataWrapper.reCountSelectNum();
        ShareUtil.getInstance(getContext())
                .putLong("clean_pic_cache_size", CleanPicCacheWrapper.getInstance().getAllTotalSize());
        ShareUtil.getInstance(getContext())
                .putInt("clean_pic_cache_count", CleanPicCacheWrapper.getInstance().getAllPicNum());
        if (CleanPicCacheWrapper.getInstance().getAllPicNum() == 0) {
            ShareUtil.getInstance(getContext()).putLong("clean_cleaned_pic_cache_last_time", System.currentTimeMillis());
        }
        click(-1);
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 刷新每项数据
     */
    public void refreshAdapter() {
        // Before initView has run there is no grid, so the whole refresh is skipped.
        if (recyclerView != null) {
            if (photoCleanDialog != null) {
                photoCleanDialog.refreshAdapter();
            }
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            updateHeaderVisibility(false);
        }
    }

    /**
     * The dialog's delete path: the same removal and background file deletion as
     * removeSelectedAndRefresh plus deleteFilesInBackground, and it also refreshes the header and
     * bottom bar.
     */
    @Override
    public void delete(int type) {
        //刪除緩存圖片和無後綴名文件
        dataWrapper.removeSelectedFilterList();
        updateParentFragment();
        recyclerView.getAdapter().notifyDataSetChanged();
        updateHeaderVisibility(false);
        ShareUtil.getInstance(getContext())
                .putLong("clean_pic_cache_size", CleanPicCacheWrapper.getInstance().getAllTotalSize());
        ShareUtil.getInstance(getContext())
                .putInt("clean_pic_cache_count", CleanPicCacheWrapper.getInstance().getAllPicNum());
        if (CleanPicCacheWrapper.getInstance().getAllPicNum() == 0) {
            ShareUtil.getInstance(getContext()).putLong("clean_cleaned_pic_cache_last_time", System.currentTimeMillis());
        }

        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                dataWrapper.deleteCheckedFilterDatasFake(new CleanPicCacheDataWrapper.OnDeleteListener() {
                    @Override
                    public void onDeleteOne(CleanPicCacheInfo item) {
                        deleteFile(item);
                    }
                });
            }
        });
    }

    /**
     * The host must be CleanPicCacheListDetailActivity; with any other host the cast throws
     * ClassCastException.
     */
    public void updateParentFragment() {
        if (getActivity() == null) {
            return;
        }
        Activity activity = getActivity();
        ((CleanPicCacheListDetailActivity) activity).updateSize();
    }

    /**
     * Hands the cleanup to CleanPicAnimActivity with the selected size and count taken over all
     * categories, then closes this activity and starts deleting the checked files across every
     * wrapper.
     */
    private void deleteCheckedAndFinish() {
        // Read before the activity check, while the selection still describes what is about to be
        // deleted.
        long to_clean_filesize = CleanPicCacheWrapper.getInstance().getAllPicSelectedSize();
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), com.seldeno.next.ui.main.picclean.CleanPicAnimActivity.class);
        intent.putExtra("garbageSize", to_clean_filesize);
        intent.putExtra("pic_clean_num", CleanPicCacheWrapper.getInstance().getAllPicSelectedNum());
        intent.putExtra("clean_content", "clean_content_pic_cache");
        startActivity(intent);
        getActivity().finish();

        // Each file is deleted from disk in onDeleteOne as the singleton reports it, whether or
        // not this fragment is still attached.
        CleanPicCacheWrapper.getInstance().deleteCheckedFileFake(getContext(), new CleanPicCache.DeleteListener2() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDeleteOne(CleanPicCacheInfo info) {
                FileUtils.deleteFileAndFolder(new File(info.getFilePath()));
            }

            @Override
            public void onDeleteFinish() {
                // The activity may already be finishing from the call above, so it is closed only
                // when it is still attached and not finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Holds the fragment only weakly, so queued messages do not keep it in memory; messages
     * arriving after it has been collected are dropped.
     */
    static class WeakHandler extends Handler {
        WeakReference<CleanPhotoDiskScanFragment> fragmentRef;

        private WeakHandler(CleanPhotoDiskScanFragment fragment) {
            this.fragmentRef = new WeakReference<CleanPhotoDiskScanFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().handleMessage(msg);
            }
        }
    }
}
