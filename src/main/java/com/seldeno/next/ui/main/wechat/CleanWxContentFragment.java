/*
 * Shows one category of scanned WeChat files (easyInfo) as a grouped list and lets the user check,
 * filter, preview, delete and export them. easyInfo.getList() holds header entries
 * (MobileWxHeadInfo), each followed by rows of up to four items (MobileWxFourItemInfo); the check
 * state lives on the item and header objects, and the selected count and size live on easyInfo.
 * Every change to checks or list structure is followed by a recount or reset of easyInfo's totals,
 * a MSG_REFRESH_LIST on the UI handler, and updates to the select-all box and bottom clean bar.
 * File deletion runs on ThreadPool and reports progress back through the same handler. The public
 * setters are read by initView and initData, so they must be called before the views are built.
 */
package com.seldeno.next.ui.main.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldeno.next.bean.clear.MobileWxEasyInfo;
import com.seldeno.next.bean.clear.MobileWxFourItemInfo;
import com.seldeno.next.bean.clear.MobileWxHeadInfo;
import com.seldeno.next.bean.clear.MobileWxItemInfo;
import com.seldeno.next.common.commonutils.DisplayUtil;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.common.commonutils.ThreadPool;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.broadcast.MobileWxNotifyRefrshReceiver;
import com.seldeno.next.ui.main.wechat.adapter.MobileWxpicListExpandableItemAdapter;
import com.seldeno.next.ui.main.wechat.utils.MobileWxSpecialDataUtil;
import com.seldeno.next.ui.main.wechat.view.BaseFragment;
import com.seldeno.next.ui.main.wechat.view.OneBtnDialog;
import com.seldeno.next.ui.main.wechat.view.OneBtnDialog2;
import com.seldeno.next.ui.main.wechat.view.PhotoViewDialog;
import com.seldeno.next.ui.main.wechat.view.RankPopWindow;
import com.seldeno.next.ui.main.wechat.view.WxDeleteDialog;
import com.seldeno.next.ui.main.wechat.view.WxDeleteDialog2;
import com.seldeno.next.utils.FileUtils;
import com.seldeno.next.utils.MobileAppUtil;
import com.seldeno.next.utils.TimeUtils;
import com.seldeno.next.utils.UnitUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the DialogListener passed to PhotoViewDialog, whose dismiss(int) callback
 * re-syncs the list with what still exists on disk.
 */
public class CleanWxContentFragment extends BaseFragment implements View.OnClickListener, DialogListener {
    /**
     * What codes are handled in handleUiMessage: refresh the list and bars, refresh after a
     * progress change, and advance the delete progress dialog.
     */
    private final int MSG_REFRESH_LIST = 0x01;
    private final int MSG_UPDATE_PROGRESS = 0x02;
    private final int MSG_DELETE_PROGRESS = 0x03;

    /**
     * These labels are shown in the filter popup and are also the switch keys in filterList, so
     * each must stay distinct and match its case there.
     */
    private final String FILTER_ALL = "全部";
    private final String FILTER_LAST_7_DAYS = "最近7天";
    private final String FILTER_LAST_30_DAYS = "最近30天";
    private final String FILTER_LAST_3_MONTHS = "最近3个月";
    private final String FILTER_BEFORE_3_MONTHS = "3个月以前";
    /**
     * The order here sets both the popup row positions and filterIndex 0 to 4 in filterList.
     */
    private ArrayList<String> filterOptions = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Cached by updateStickyHeader from the layout manager on each call.
     */
    int firstVisiblePosition;
    private MobileWxpicListExpandableItemAdapter adapter;
    /**
     * Loaded lazily on the first show or hide of the clean bar and then reused.
     */
    Animation footerShowAnim, footerHideAnim;
    RankPopWindow rankPopWindow;
    private ImageView selectAllCheck;
    private RelativeLayout bottomCleanBar;
    private TextView selectAllText, cleanSizeText, stickyDateText, scanProgressText;
    private View emptyView, footerView;
    private RelativeLayout copyButtonLayout, scanLayout;

    /**
     * Set as a side effect of getContentViewId; loadData waits for it before building the list.
     */
    private boolean contentViewReady = false;
    private MobileWxEasyInfo easyInfo;

    /**
     * Active while the scan is still filling easyInfo: it is registered in onVisible and
     * unregistered once a refresh runs with the scan finished, or in onDestroy.
     */
    MobileWxNotifyRefrshReceiver refreshReceiver = new MobileWxNotifyRefrshReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without extras are ignored, so a refresh broadcast sent without the
            // clean_data extra does not reach the check below.
            if (intent != null && intent.getExtras() != null && MobileWxNotifyRefrshReceiver.WX_REFRESH_ACTION.equals(intent.getAction())) {
                // Only broadcasts whose clean_data tag equals this fragment's category are
                // handled; a missing extra reads as 0 and matches only a category tagged 0.
                if (easyInfo != null && adapter != null && uiHandler != null && easyInfo.getTag() == intent.getIntExtra("clean_data", 0)) {
                    uiHandler.sendEmptyMessage(MSG_REFRESH_LIST);
                    // The list redraw is posted, but once the scan is done the select-all box and
                    // clean bar are brought up to date at once.
                    if (easyInfo.isFinished()) {
                        updateSelectAllState();
                        updateCleanBar();
                    }
                }
            }
        }
    };
    private ProgressBar scanProgressBar;
    /**
     * Guards onVisible so the adapter and receiver are set up at most once through initData or
     * loadData.
     */
    private boolean dataLoaded = false;
    /**
     * Created in initView; messages posted before that would be skipped by the uiHandler null
     * checks.
     */
    private UiMessageHandler uiHandler;
    /**
     * The sticky date is shown only when the flat list holds more entries than this; initData
     * lowers it from 6 to 2 for tags 8 and 10.
     */
    private int stickyHeaderThreshold = 6;
    private boolean showCopyButton = false;//是否显示复制的按钮
    private boolean showDeleteDialog = false;//是否显示删除的弹框提示
    private String typeString = "图片";//清理的类型，默认为图片
    private String typeUnit = "个";//清理的单位，默认为个
    private String subTitle = "";
    private String headTitle = "";//二级页面的顶部标题
    private WxDeleteDialog deleteDialog;
    private WxDeleteDialog permanentDeleteDialog;
    private WxDeleteDialog2 exportDialog;
    private TextView filterText;
    private ImageView filterArrow;
    private String currentFilter;
    private PhotoViewDialog photoViewDialog;

    public void setFragmentList(MobileWxEasyInfo info) {
        this.easyInfo = info;
    }

    public void setShowCopyButton(boolean showCopyButton) {
        this.showCopyButton = showCopyButton;
    }

    public void setShowDeleteDialog(boolean showDeleteDialog) {
        this.showDeleteDialog = showDeleteDialog;
    }

    /**
     * Filled by removeCheckedInGroup with the items taken out of the list, then copied and cleared
     * by deleteSelectedFiles.
     */
    private List<MobileWxItemInfo> deletedItems = new ArrayList<>();

    public void setTypeString(String typeString) {
        this.typeString = typeString;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setHeadTitle(String headTitle) {
        this.headTitle = headTitle;
    }

    public void setTypeUnit(String typeUnit) {
        this.typeUnit = typeUnit;
    }

    /**
     * Writes BaseFragment's isUserVisible, which loadData requires before it builds the list.
     */
    public void setVisible(boolean isVisible) {
        this.isUserVisible = isVisible;
    }

    @Override
    public int getContentViewId() {
        // Returning the layout also marks the content view as ready for loadData.
        contentViewReady = true;
        return R.layout.fragment_wx_special_clean_list_wxpic_list;
    }

    private OneBtnDialog progressDialog;
    private OneBtnDialog2 exportProgressDialog;

    /**
     * Builds the views and wires the click listeners; it reads headTitle and showCopyButton, so
     * those setters must run first.
     */
    @Override
    public void initView() {
        uiHandler = new UiMessageHandler(this);
        LinearLayout headTitleLayout = (LinearLayout) findView(R.id.acq);
        TextView headTitleTextView = (TextView) findView(R.id.fi);
        // An empty or null headTitle hides the whole title row.
        if (!TextUtils.isEmpty(headTitle)) {
            headTitleLayout.setVisibility(View.VISIBLE);
            headTitleTextView.setText(headTitle);
        } else {
            headTitleLayout.setVisibility(View.GONE);
        }
        findView(R.id.jp).setOnClickListener(this);
        copyButtonLayout = (RelativeLayout) findView(R.id.a_6);
        scanLayout = (RelativeLayout) findView(R.id.a9z);
        scanProgressText = (TextView) findView(R.id.af_);
        scanProgressBar = (ProgressBar) findView(R.id.a88);
        selectAllText = (TextView) findView(R.id.a_4);
        selectAllCheck = (ImageView) findView(R.id.a_3);
        selectAllCheck.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        ((Button) findView(R.id.ly)).setOnClickListener(this);
        recyclerView = (RecyclerView) findView(R.id.xs);
        // With no item animator, the frequent notifyDataSetChanged calls redraw rows without
        // change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setNestedScrollingEnabled(false);
        ((Button) findView(R.id.a_7)).setOnClickListener(this);
        cleanSizeText = (TextView) findView(R.id.et);
        bottomCleanBar = (RelativeLayout) findView(R.id.a_5);
        filterText = (TextView) findView(R.id.a_0);
        View filterCell = findView(R.id.af9);
        filterCell.setOnClickListener(this);
        filterCell.setEnabled(true);
        filterArrow = (ImageView) findView(R.id.a_1);
        filterArrow.setVisibility(View.VISIBLE);
        stickyDateText = (TextView) findView(R.id.afb);
        // Cleared first so a repeated initView does not add the five labels a second time.
        filterOptions.clear();
        filterOptions.add(FILTER_ALL);
        filterOptions.add(FILTER_LAST_7_DAYS);
        filterOptions.add(FILTER_LAST_30_DAYS);
        filterOptions.add(FILTER_LAST_3_MONTHS);
        filterOptions.add(FILTER_BEFORE_3_MONTHS);
        filterText.setText(filterOptions.get(0));
        // The list starts unfiltered; currentFilter is later read by the popup and passed to
        // filterList.
        currentFilter = filterOptions.get(0);
        if (showCopyButton) {
            copyButtonLayout.setVisibility(View.VISIBLE);
        }
        // A blank 60dp view that updateCleanBar adds as the adapter footer while the bottom clean
        // bar is shown and removes when it hides.
        footerView = new View(getActivity());
        LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(60f));
        footerView.setLayoutParams(footerParams);
    }

    @Override
    public void initData() {
        // If the scan has already finished the list is built now; otherwise it waits for loadData.
        if (easyInfo != null) {
            if (easyInfo.isFinished()) {
                dataLoaded = true;
                onVisible();
            }
            // Runs whether or not the scan has finished.
            if (easyInfo.getTag() == 8 || easyInfo.getTag() == 10) {
                stickyHeaderThreshold = 2;
            }
        }
    }

    @Override
    public void loadData() {
        // All three conditions are needed: the layout exists, the page is visible, and the list
        // has not been built yet.
        if (contentViewReady && isUserVisible && !dataLoaded) {
            dataLoaded = true;
            onVisible();
        }
    }

    /**
     * Sets up the adapter, receiver and listeners over easyInfo's list and brings every bar up to
     * date; does nothing once the fragment is detached.
     */
    private void onVisible() {
        if (getActivity() != null) {
            if (easyInfo != null) {
                if (easyInfo.isFinished()) {
                    // The box starts checked only when every scanned item is already selected,
                    // e.g. 12 of 12.
                    selectAllCheck.setSelected(easyInfo.getTotalNum() == easyInfo.getSelectNum());
                    // For tags 5, 6, 8, 9 and 11, a selection left from earlier is cleared so this
                    // page opens with nothing checked.
                    if (easyInfo.getTag() == 5 || easyInfo.getTag() == 6 || easyInfo.getTag() == 8 || easyInfo.getTag() == 9 || easyInfo.getTag() == 11) {
                        if (easyInfo.getSelectNum() > 0) {//如果有已经选中的条目
                            onInvisible();
                        }
                    }
                    MobileWxSpecialDataUtil.mergFilter2Main(easyInfo);
                } else {
                    // Still scanning: the progress bar and percentage reflect easyInfo's current
                    // progress.
                    scanProgressBar.setProgress(easyInfo.getProgress());
                    scanProgressText.setText("正在扫描 " + easyInfo.getProgress() + "%");
                    scanLayout.setVisibility(View.GONE);
                }
            }
            // Registered whether or not the scan has finished; handleUiMessage unregisters it on
            // the first refresh after the scan is done.
            getActivity().registerReceiver(refreshReceiver, new IntentFilter(MobileWxNotifyRefrshReceiver.WX_REFRESH_ACTION));
            // Inflated against the list's parent only for layout params; the adapter attaches it.
            emptyView = getActivity().getLayoutInflater().inflate(R.layout.mobile_wx_clean_view_empty, (ViewGroup) recyclerView.getParent(), false);
            // With no easyInfo the adapter gets an empty list, so the empty view shows.
            adapter = new MobileWxpicListExpandableItemAdapter(getActivity(), easyInfo == null ? new ArrayList<>() : easyInfo.getList(), subTitle);
            adapter.setLargeInfo(easyInfo);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setItemPrefetchEnabled(false);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(manager);
            adapter.setEmptyView(emptyView);
            // Expanded so every header's rows appear in the flat list the click handlers index
            // into.
            adapter.expandAll();
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    handleItemChildClick(view, position);
                }
            });
            // The sticky date tracks the first visible entry on every scroll step.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    CleanWxContentFragment.this.updateStickyHeader();
                }
            });
            // The clean bar is only meaningful after the scan, when selection counts are final.
            if (easyInfo != null) {
                if (easyInfo.isFinished()) {
                    updateCleanBar();
                }
            }
            updateScanProgress();
            updateSelectAllState();
            updateBottomVisibility();
        }
    }

    /**
     * Unchecks every header and item and zeroes easyInfo's selected count and size; it updates no
     * views, so callers must refresh afterwards.
     */
    private void onInvisible() {
        easyInfo.setSelectNum(0);
        easyInfo.setSelectSize(0);
        // Covers both shapes of entry: a header with its sub-rows and a bare row in the flat list.
        for (MultiItemEntity multiItemEntity : easyInfo.getList()) {
            if (multiItemEntity instanceof MobileWxHeadInfo) {
                MobileWxHeadInfo headInfo = (MobileWxHeadInfo) multiItemEntity;
                headInfo.setChecked(false);
                if (headInfo.getSubItems() != null) {
                    for (MobileWxFourItemInfo fourItemInfo : headInfo.getSubItems()) {
                        for (MobileWxItemInfo itemInfo : fourItemInfo.getFourItem()) {
                            itemInfo.setChecked(false);
                        }
                    }
                }
            } else if (multiItemEntity instanceof MobileWxFourItemInfo) {
                for (MobileWxItemInfo itemInfo : ((MobileWxFourItemInfo) multiItemEntity).getFourItem()) {
                    itemInfo.setChecked(false);
                }
            }
        }
    }

    /**
     * Maps the tapped child view to an action: one id per column opens the file, two ids per
     * column toggle its check (columns 0 to 3), and the header id toggles the whole group. E.g. a
     * tap on R.id.agb at position 5 toggles item 1 of the row at flat position 5.
     */
    private void handleItemChildClick(View view, int position) {
        if (getActivity() == null) {
            return;
        }
        // Stopping the scroll keeps positions steady while the list is changed and redrawn.
        recyclerView.stopScroll();
        int id = view.getId();
        if (id == R.id.ag2) {
            openItemFile(position, 0);
        } else if (id == R.id.ag5 || id == R.id.agw) {
            toggleItemChecked(position, 0);
        } else if (id == R.id.ag9) {
            openItemFile(position, 1);
        } else if (id == R.id.agb || id == R.id.ah2) {
            toggleItemChecked(position, 1);
        } else if (id == R.id.agf) {
            openItemFile(position, 2);
        } else if (id == R.id.agi || id == R.id.ah8) {
            toggleItemChecked(position, 2);
        } else if (id == R.id.agm) {
            openItemFile(position, 3);
        } else if (id == R.id.agp || id == R.id.ahd) {
            toggleItemChecked(position, 3);
        } else if (id == R.id.akn) {
            // Flips the header, then sets every item in its rows to the header's new state, so a
            // half-checked group becomes fully checked or fully unchecked.
            if (easyInfo.getList().get(position) instanceof MobileWxHeadInfo) {
                MobileWxHeadInfo headInfo = (MobileWxHeadInfo) easyInfo.getList().get(position);
                headInfo.setChecked(!headInfo.isChecked());
                if (headInfo.getSubItems() != null) {
                    for (int j = 0; j < headInfo.getSubItems().size(); j++) {
                        for (int m = 0; m < headInfo.getSubItems().get(j).getFourItem().size(); m++) {
                            if (headInfo.getSubItems().get(j).getFourItem().get(m).isChecked() != headInfo.isChecked()) {
                                headInfo.getSubItems().get(j).getFourItem().get(m).setChecked(headInfo.isChecked());
                            }
                        }
                    }
                }
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(MSG_REFRESH_LIST);
                }
                updateSelectedStats();
            }
        }
        // Runs after any tap, so the select-all box follows the headers' states.
        updateSelectAllState();
    }

    /**
     * Flips one item's check and recomputes its header as checked only when every item in the
     * group is checked. E.g. a group of 7 items with 6 checked stays unchecked until the seventh
     * is checked.
     */
    private void toggleItemChecked(int position, int index) {
        if (easyInfo.getList().get(position) instanceof MobileWxFourItemInfo) {
            MobileWxFourItemInfo fourItemInfo = (MobileWxFourItemInfo) easyInfo.getList().get(position);
            // A short last row has fewer than four items, so a column past its end is ignored and
            // no totals change.
            if (index >= fourItemInfo.getFourItem().size()) {
                return;
            }
            MobileWxItemInfo itemInfo = fourItemInfo.getFourItem().get(index);
            // The header is found through the adapter; without a parent header nothing is flipped
            // and totals are left as they were.
            int headPosition = adapter != null ? adapter.getParentPosition(fourItemInfo) : -1;
            if (headPosition == -1) {
                return;
            }
            itemInfo.setChecked(!itemInfo.isChecked());
            MobileWxHeadInfo headInfo = (MobileWxHeadInfo) easyInfo.getList().get(headPosition);
            if (headInfo.getSubItems() != null) {
                boolean allSelected = true;
                for (int j = 0; j < headInfo.getSubItems().size(); j++) {
                    for (int m = 0; m < headInfo.getSubItems().get(j).getFourItem().size(); m++) {
                        if (!headInfo.getSubItems().get(j).getFourItem().get(m).isChecked()) {
                            allSelected = false;
                        }
                    }
                }
                headInfo.setChecked(allSelected);
            }
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(MSG_REFRESH_LIST);
            }
        }
        // Recounts from scratch, so the totals never drift from the checks.
        updateSelectedStats();
    }

    /**
     * Opens the tapped item by its file type: type 10 through FileUtils, type 8 with a notice,
     * videos through a system viewer, and anything else in PhotoViewDialog with the rest of its
     * group.
     */
    private void openItemFile(int position, int index) {
        // Nothing opens until the scan has finished, since the list may still change.
        if (easyInfo == null || !easyInfo.isFinished()) {
            ToastUtils.showShort("正在获取数据，请稍等");
            return;
        }
        if (easyInfo.getList().get(position) instanceof MobileWxFourItemInfo) {
            MobileWxFourItemInfo fourItemInfo = (MobileWxFourItemInfo) easyInfo.getList().get(position);
            if (index < fourItemInfo.getFourItem().size()) {
                MobileWxItemInfo itemInfo = fourItemInfo.getFourItem().get(index);
                if (itemInfo.getFileType() == 10) {
                    FileUtils.openFile(getActivity(), itemInfo.getFile());
                    return;
                } else if (itemInfo.getFileType() == 8) {
                    ToastUtils.showShort("微信加密限制，暂不支持播放");
                    return;
                } else if (itemInfo.getFileType() == 6 || itemInfo.getFile().getAbsolutePath().endsWith(".mp4") || (itemInfo.getFileType() == 4 && itemInfo.getFile().getAbsolutePath().contains("sight_"))) {
                    try {
                        Intent localIntent = new Intent("android.intent.action.VIEW");
                        Uri path = Uri.fromFile(itemInfo.getFile());
                        localIntent.setDataAndType(path, "video/*");
                        getActivity().startActivity(localIntent);
                    } catch (Exception e) {
                    }
                } else {
                    // Gathers every item of the group in row order and finds the tapped one at m *
                    // 4 + n, which equals its place in fileList when each earlier row is full.
                    // E.g. row m = 1, column n = 2 gives index 6.
                    ArrayList<MobileWxItemInfo> fileList = new ArrayList<>();
                    int m, n = 0, itemIndex = 0;
                    // Without an adapter the first entry is taken as the header.
                    int headIndex = adapter != null ? adapter.getParentPosition(fourItemInfo) : 0;
                    if (headIndex != -1) {
                        MobileWxHeadInfo headInfo = (MobileWxHeadInfo) easyInfo.getList().get(headIndex);
                        if (headInfo.getSubItems() != null) {
                            for (m = 0; m < headInfo.getSubItems().size(); m++) {
                                for (n = 0; n < headInfo.getSubItems().get(m).getFourItem().size(); n++) {
                                    fileList.add(headInfo.getSubItems().get(m).getFourItem().get(n));
                                    if (itemInfo.getFile().equals(headInfo.getSubItems().get(m).getFourItem().get(n).getFile())) {
                                        itemIndex = m * 4 + n;
                                    }
                                }
                            }
                            if (photoViewDialog != null) {
                                photoViewDialog = null;
                            }
                            // A new dialog is made for each preview with this fragment as
                            // listener, so its dismiss(int) callback re-syncs the list afterwards.
                            photoViewDialog = new PhotoViewDialog(getActivity(), this);
                            photoViewDialog.setShowDeleteDialog(showDeleteDialog);
                            photoViewDialog.show(easyInfo, fileList, itemIndex);
                        }
                    }
                }

            }
        }
    }

    /**
     * @description 更新选中的文件总大小以及个数
     */
    private void updateSelectedStats() {
        // Recounts the selection from every header's rows and stores it on easyInfo before
        // updating the clean bar. E.g. checked files of 100, 200 and 300 bytes give count 3 and
        // size 600.
        if (getActivity() == null) {
            return;
        }
        long size = 0;
        int totalNum = 0, j, k;
        if (easyInfo == null || easyInfo.getList() == null) {
            return;
        }
        for (int i = 0; i < easyInfo.getList().size(); i++) {
            if (easyInfo.getList().get(i) instanceof MobileWxHeadInfo) {
                MobileWxHeadInfo headInfo = (MobileWxHeadInfo) easyInfo.getList().get(i);
                for (j = 0; j < headInfo.getSubItems().size(); j++) {
                    for (k = 0; k < headInfo.getSubItems().get(j).getFourItem().size(); k++) {
                        if (headInfo.getSubItems().get(j).getFourItem().get(k).isChecked()) {
                            totalNum++;
                            size += headInfo.getSubItems().get(j).getFourItem().get(k).getFileSize();
                        }
                    }
                }
            }
        }
        easyInfo.setSelectSize(size);
        easyInfo.setSelectNum(totalNum);
        updateCleanBar();
    }

    /**
     * Shows the select-all controls only when the finished list has entries.
     */
    private void updateBottomVisibility() {
        if (getActivity() == null) {
            return;
        }
        // With no category data there is nothing to select, so both controls are hidden.
        if (easyInfo == null) {
            selectAllText.setVisibility(View.GONE);
            selectAllCheck.setVisibility(View.GONE);
            return;
        }
        if (easyInfo.isFinished()) {
            if (easyInfo.getList().size() > 0) {
                selectAllText.setVisibility(View.VISIBLE);
                selectAllCheck.setVisibility(View.VISIBLE);
                if (easyInfo.getSelectNum() == 0) {
                    selectAllCheck.setSelected(false);
                }
            } else {
                selectAllCheck.setSelected(false);
                selectAllText.setVisibility(View.GONE);
                selectAllCheck.setVisibility(View.GONE);
                // The visible list is empty but groups are held back by the time filter, so the
                // scan area stays shown instead of looking like no results.
                if (easyInfo.getFilterList().size() > 0) {
                    scanLayout.setVisibility(View.VISIBLE);
                } else {
                    scanLayout.setVisibility(View.GONE);
                    selectAllCheck.setSelected(false);
                }
            }
        }
    }

    /**
     * Handles taps on close, delete, select-all, export and the filter cell.
     */
    @Override
    public void onClick(View view) {
        // Taps that TimeUtils.isFastClick(1000L) flags are dropped, as are taps after detaching.
        if (getActivity() == null || TimeUtils.isFastClick(1000L)) {
            return;
        }
        if (recyclerView != null) {
            // Stops any fling so list positions do not shift while the tapped action changes the
            // data.
            recyclerView.stopScroll();
        }
        int id = view.getId();
        // Delete is allowed only after the scan finishes; it asks for confirmation first when
        // showDeleteDialog is set and otherwise deletes at once.
        if (id == R.id.jp) {//点击了左上角的关闭
            getActivity().finish();
        } else if (id == R.id.ly) {//点击了删除
            //进行文件的删除
            if (easyInfo != null && easyInfo.isFinished()) {
                //进行删除
                if (showDeleteDialog) {
                    //弹框提示
                    showPermanentDeleteDialog();
                } else {
                    //直接进行删除
                    deleteCheckedItems(easyInfo);
                }
            } else {
                ToastUtils.showShort("正在获取数据，请稍等");
            }

        } else if (id == R.id.a_3 || id == R.id.a_4) {//点击了全选的按钮
            //尚未全选时弹框确认
            if (showDeleteDialog && !selectAllCheck.isSelected()) {
                // Built once; the sure callback flips the box and applies the new state to every
                // item.
                if (deleteDialog == null) {
                    deleteDialog = new WxDeleteDialog(getActivity(), new WxDeleteDialog.DeleteDialogListener() {
                        @Override
                        public void sure() {
                            selectAllCheck.setSelected(!selectAllCheck.isSelected());
                            selectAll(selectAllCheck.isSelected());
                        }

                        @Override
                        public void cancel() {
                            deleteDialog.dismiss();
                        }
                    });
                    deleteDialog.setDialogTitle("温馨提示!");
                }
                // The prompt names the active filter and the item count. E.g. the all label with
                // 12 items reads label + 12 + typeUnit + typeString.
                deleteDialog.setDialogContent("是否需要勾选" + filterText.getText() + countTotalItems() + typeUnit + typeString);
                deleteDialog.show();
            } else {
                // Unchecking, or checking with no prompt configured, applies at once.
                selectAllCheck.setSelected(!selectAllCheck.isSelected());
                selectAll(selectAllCheck.isSelected());
            }
        } else if (id == R.id.a_7) {//点击了导出保存到相册的按钮
            // Export needs a finished scan and at least one checked item.
            if (easyInfo != null && easyInfo.isFinished()) {
                if (easyInfo.getSelectNum() > 0) {
                    showExportDialog();
                } else {
                    ToastUtils.showShort("请选择需要导出的" + typeString);
                }
            } else {
                ToastUtils.showShort("正在获取数据，请稍等");
            }
        } else if (id == R.id.af9) {//点击显示时间分类
            if (easyInfo == null || !easyInfo.isFinished()) {
                ToastUtils.showShort("正在获取数据，请稍等");
                return;
            }
            // The popup is created on first use; later taps toggle it between shown and dismissed
            // and swap the arrow icon.
            initFilterPopup();
            if (!rankPopWindow.isShowing()) {
                // Alpha 1f keeps the window fully opaque while the popup is open.
                backgroundAlpha(getActivity(), 1f);
                filterArrow.setImageDrawable(getResources().getDrawable(R.drawable.oh));
                rankPopWindow.showAsDropDown(filterText);
            } else {
                filterArrow.setImageDrawable(getResources().getDrawable(R.drawable.od));
                rankPopWindow.dismiss();
            }
        }
    }

    /**
     * @description 删除已经勾选的文件
     */
    private void deleteCheckedItems(final MobileWxEasyInfo easyInfo) {
        // For each group with any checked item, removeCheckedInGroup moves the checked items into
        // deletedItems and rebuilds the group's rows; a group left empty loses its header. The
        // selection is then zeroed, views refreshed, files deleted in the background and a tagged
        // refresh broadcast sent.
        MobileWxHeadInfo headInfo;
        boolean hasChecked = false;
        // Stepping back with i-- after a removal makes the next pass read the entry that moved
        // into slot i.
        for (int i = 0; i < easyInfo.getList().size(); i++) {
            //对应的类型的头部
            hasChecked = false;
            if (easyInfo.getList().get(i) instanceof MobileWxHeadInfo) {
                headInfo = (MobileWxHeadInfo) easyInfo.getList().get(i);
                for (MobileWxFourItemInfo fourItemInfo : headInfo.getSubItems()) {
                    if (fourItemInfo.getFourItem() != null) {
                        for (MobileWxItemInfo itemInfo : fourItemInfo.getFourItem()) {
                            if (itemInfo.isChecked()) {
                                hasChecked = true;
                                break;
                            }
                        }
                    }
                }
                // Groups with nothing checked are left as they are, which spares rebuilding their
                // rows.
                if (hasChecked) {
                    removeCheckedInGroup(easyInfo, i);
                    if (headInfo.getSubItems() == null || headInfo.getSubItems().size() == 0) {
                        easyInfo.getList().remove(i);
                        i--;
                    }
                }
            }
        }

        // Every checked item has been removed, so the selection totals become zero.
        easyInfo.setSelectSize(0);
        easyInfo.setSelectNum(0);
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(MSG_REFRESH_LIST);
        }
        updateBottomVisibility();
        updateCleanBar();
        // Must run after removeCheckedInGroup, which is what fills deletedItems.
        deleteSelectedFiles();
        updateStickyHeader();
        // The broadcast carries this category's tag, so receivers matching that tag refresh.
        MobileAppUtil.getContext().sendBroadcast(new Intent().setAction(MobileWxNotifyRefrshReceiver.WX_REFRESH_ACTION).putExtra("clean_data", easyInfo.getTag()));
    }

    /**
     * Shows the date of the first visible entry over the list: a header's own date, or the date of
     * the first item in a row.
     */
    public void updateStickyHeader() {
        // The position comes from the layout manager even when the list is empty, in which case it
        // is negative and the date is hidden.
        firstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        // E.g. with the default threshold of 6, a list of 7 entries can show the date and a list
        // of 6 cannot.
        if (recyclerView != null && firstVisiblePosition >= 1 && easyInfo.getList().size() > stickyHeaderThreshold) {//这里表示第一个肯定是头部，所以不进行判断
            if (firstVisiblePosition < easyInfo.getList().size()) {
                if (easyInfo.getList().get(firstVisiblePosition) instanceof MobileWxHeadInfo) {
                    stickyDateText.setText(((MobileWxHeadInfo) easyInfo.getList().get(firstVisiblePosition)).getStringDay());
                    stickyDateText.setVisibility(TextUtils.isEmpty(stickyDateText.getText()) ? View.GONE : View.VISIBLE);
                } else if (easyInfo.getList().get(firstVisiblePosition) instanceof MobileWxFourItemInfo) {
                    //是四个条目，那么获取第一个数据的时间
                    try {
                        // A row with no items throws here; the catch keeps the date from the last
                        // call.
                        stickyDateText.setText(((MobileWxItemInfo) ((MobileWxFourItemInfo) easyInfo.getList().get(firstVisiblePosition)).getFourItem().get(0)).getStringDay());
                    } catch (Exception e) {
                    }
                    stickyDateText.setVisibility(TextUtils.isEmpty(stickyDateText.getText()) ? View.GONE : View.VISIBLE);
                }
            }
        } else {
            // At the top or on short lists the header in the list itself already shows the date.
            stickyDateText.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the checked items out of one group, subtracting each from easyInfo's total size and
     * count and adding it to deletedItems, then drops the group's old rows from the flat list and
     * lets insertFileToList place the remaining items again. E.g. rows [a,b,c,d],[e,f] with b and
     * e checked leave a, c, d and f to be reinserted.
     */
    private void removeCheckedInGroup(MobileWxEasyInfo easyInfo, int index) {
        if (easyInfo.getList().get(index) instanceof MobileWxHeadInfo) {
            MobileWxHeadInfo headInfo = (MobileWxHeadInfo) easyInfo.getList().get(index);
            // The header's own count is zeroed and it is unchecked, since none of its remaining
            // items are checked.
            headInfo.setTotalNum(0);
            headInfo.setChecked(false);
            int j, k;
            for (j = 0; j < headInfo.getSubItems().size(); j++) {
                for (k = 0; k < headInfo.getSubItems().get(j).getFourItem().size(); k++) {
                    if (headInfo.getSubItems().get(j).getFourItem().get(k).isChecked()) {
                        easyInfo.setTotalSize(easyInfo.getTotalSize() - headInfo.getSubItems().get(j).getFourItem().get(k).getFileSize());
                        easyInfo.setTotalNum(easyInfo.getTotalNum() - 1);
                        deletedItems.add(headInfo.getSubItems().get(j).getFourItem().get(k));
                        // k-- keeps the scan on the item that slid into slot k after the removal.
                        headInfo.getSubItems().get(j).getFourItem().remove(k);
                        k--;
                    }
                }
                // A row left with no items is dropped, again stepping back so the next row is not
                // skipped.
                if (headInfo.getSubItems().get(j).getFourItem().size() == 0) {
                    headInfo.getSubItems().remove(j);
                    j--;
                }
            }
            // Removes the group's rows from the flat list: every entry after the header up to the
            // next header or the end.
            for (int t = index + 1; t < easyInfo.getList().size(); t++) {
                if (easyInfo.getList().get(t) instanceof MobileWxHeadInfo) {
                    break;
                } else {
                    easyInfo.getList().remove(t);
                    t--;
                }
            }
            // The remaining items are drained out of the header's rows one by one, which leaves
            // the header with no rows, and are then reinserted through insertFileToList.
            if (headInfo.getSubItems().size() != 0) {
                ArrayList<MobileWxItemInfo> itemList = new ArrayList<>();
                while (headInfo.getSubItems().size() > 0) {
                    while (headInfo.getSubItems().get(0).getFourItem().size() > 0) {
                        itemList.add(headInfo.getSubItems().get(0).getFourItem().get(0));
                        headInfo.getSubItems().get(0).getFourItem().remove(0);
                    }
                    headInfo.getSubItems().remove(0);
                }
                for (MobileWxItemInfo itemInfo : itemList) {
                    MobileWxSpecialDataUtil.insertFileToList(easyInfo.getList(), itemInfo);
                }
                itemList.clear();
            }
        }
    }

    /**
     * Deletes the files collected in deletedItems on a worker thread, showing a progress dialog
     * only for more than 200 files. E.g. 250 files set the dialog's total to 250.
     */
    private void deleteSelectedFiles() {
        if (getActivity() != null && deletedItems != null && deletedItems.size() > 200) {
            progressDialog = new OneBtnDialog(getActivity(), null) {

            };
            progressDialog.setDialogCurrentPb(0);
            progressDialog.setCancelable(false);
            progressDialog.setDialogTitle("正在删除文件");
            progressDialog.setDialogContent("正在删除,请稍后");
            progressDialog.setDialogTotalPb(deletedItems.size());
            progressDialog.setDontShowBtn();
            progressDialog.show();
        }

        // Copy and clear happen on the calling thread before the task starts, so a later delete
        // cannot change the list this task walks.
        final List<MobileWxItemInfo> itemsToDelete = new ArrayList<>(deletedItems);
        deletedItems.clear();
        // The loop runs off the UI thread; each step posts its zero-based index as
        // MSG_DELETE_PROGRESS so the dialog advances on the UI thread.
        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                long deleteTotalSize = 0;
                if (itemsToDelete.size() > 0) {
                    for (int i = 0; i < itemsToDelete.size(); i++) {
                        if (itemsToDelete.get(i) != null) {
                            deleteTotalSize += itemsToDelete.get(i).getFileSize();
                            MobileWxSpecialDataUtil.deleteFileWithTemp(itemsToDelete.get(i));
                            Message message = uiHandler.obtainMessage();
                            message.what = MSG_DELETE_PROGRESS;
                            message.obj = i;
                            uiHandler.sendMessage(message);
                            // A 2 ms pause per file, so 250 files take at least half a second on
                            // top of the deletes themselves.
                            SystemClock.sleep(2);
                        }
                    }
                    // The shared list was copied and cleared before this task started, so the
                    // next delete starts empty. The copy is cleared after use.
                    itemsToDelete.clear();
                }
                //除以下类型外，从累计清理大小中扣除本次删除的大小
                if (easyInfo.getTag() != 6 && easyInfo.getTag() != 9 && easyInfo.getTag() != 8 && easyInfo.getTag() != 7 && easyInfo.getTag() != 10) {
                    // The stored total is read, reduced by this delete's size and written back
                    // from the worker thread. E.g. a stored 5000 bytes less a 1200-byte delete
                    // leaves 3800.
                    PrefsUtil.getInstance().putLong("clean_wx_total_size", (PrefsUtil.getInstance().getLong("clean_wx_total_size") - deleteTotalSize));
                }
            }
        });
    }

    /**
     * Sums the totalNum of every header in the visible list, so groups held back by the time
     * filter are not counted.
     */
    private int countTotalItems() {
        int total = 0;
        int i = 0;
        while (true) {
            try {
                if (i < easyInfo.getList().size()) {
                    if (easyInfo.getList().get(i) instanceof MobileWxHeadInfo) {
                        total += ((MobileWxHeadInfo) easyInfo.getList().get(i)).getTotalNum();
                    }
                    i++;
                } else {
                    break;
                }
            } catch (Exception e) {

            }
        }
        return total;
    }

    /**
     * Sets every item and header to the given state and adds only the changes to easyInfo's
     * totals. E.g. 10 items of 1000 bytes with 3 items of 300 bytes already checked: selecting
     * adds 7 and 700, giving 10 and 1000; deselecting then subtracts 10 and 1000.
     */
    public void selectAll(boolean select) {
        long size = 0;
        int totalNum = 0;
        for (int i = 0; i < easyInfo.getList().size(); i++) {
            try {
                if (easyInfo.getList().get(i) instanceof MobileWxHeadInfo) {
                    MobileWxHeadInfo headInfo = (MobileWxHeadInfo) easyInfo.getList().get(i);
                    for (MobileWxFourItemInfo fourItemInfo : headInfo.getSubItems()) {
                        for (MobileWxItemInfo itemInfo : fourItemInfo.getFourItem()) {
                            // Only items whose state actually changes are counted, which is why
                            // the delta is added to the existing totals below.
                            if (itemInfo.isChecked() != select) {
                                if (select) {
                                    totalNum++;
                                    size += itemInfo.getFileSize();
                                } else {
                                    totalNum--;
                                    size -= itemInfo.getFileSize();
                                }
                            }
                            itemInfo.setChecked(select);
                        }
                    }
                    headInfo.setChecked(select);
                } else {
                    // Entries that are not headers are assumed to be rows; their items are set
                    // without changing the totals.
                    MobileWxFourItemInfo fourItemInfo = (MobileWxFourItemInfo) easyInfo.getList().get(i);
                    for (MobileWxItemInfo itemInfo : fourItemInfo.getFourItem()) {
                        itemInfo.setChecked(select);
                    }
                }
            } catch (Exception e) {
                // On any failure the method returns before totals, the select-all box or the list
                // view are updated.
                return;
            }
        }
        easyInfo.setSelectSize(size + easyInfo.getSelectSize());
        easyInfo.setSelectNum(totalNum + easyInfo.getSelectNum());
        selectAllCheck.setSelected(select);
        updateCleanBar();
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(MSG_REFRESH_LIST);
        }
    }

    /**
     * The box is checked only when every header in the visible list is checked; an empty list
     * hides both controls and leaves the box unchecked. Nothing changes until the scan has
     * finished.
     */
    public void updateSelectAllState() {
        if (easyInfo == null || !easyInfo.isFinished()) {
            return;
        }
        boolean allSelected = true;
        if (easyInfo.getList().size() > 0) {
            selectAllCheck.setVisibility(View.VISIBLE);
            selectAllText.setVisibility(View.VISIBLE);
            for (int i = 0; i < easyInfo.getList().size(); i++) {
                if (easyInfo.getList().get(i) instanceof MobileWxHeadInfo) {
                    if (!((MobileWxHeadInfo) easyInfo.getList().get(i)).isChecked()) {
                        allSelected = false;
                        break;
                    }
                }
            }
        } else {
            allSelected = false;
            selectAllCheck.setVisibility(View.INVISIBLE);
            selectAllText.setVisibility(View.INVISIBLE);
        }
        selectAllCheck.setSelected(allSelected);
    }

    /**
     * Built once and only while the fragment is attached; it receives the labels, the current
     * filter and the anchor text view.
     */
    private void initFilterPopup() {
        if (rankPopWindow == null && isAdded()) {
            rankPopWindow = new RankPopWindow(getActivity(), this, filterOptions, currentFilter, filterText);
            rankPopWindow.setOnPopupWindowClickListener(new RankPopWindow.OnPopupWindowClickListener() {
                @Override
                public void onPopupWindowDismissListener() {
                    try {
                        filterArrow.setImageDrawable(getResources().getDrawable(R.drawable.od));
                        backgroundAlpha(getActivity(), 1f);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onItemClickListener(int position) {
                    // A new filter resets the selection, so after regrouping the list is expanded,
                    // redrawn and every bar brought up to date.
                    recyclerView.stopScroll();
                    ToastUtils.showShort(filterOptions.get(position));
                    filterArrow.setImageDrawable(getResources().getDrawable(R.drawable.od));
                    currentFilter = filterOptions.get(position);
                    filterText.setText(currentFilter);
                    rankPopWindow.changeSeleteItem(currentFilter);
                    filterList(currentFilter);
                    adapter.expandAll();
                    adapter.notifyDataSetChanged();
                    selectAllCheck.setSelected(false);
                    updateBottomVisibility();
                    updateCleanBar();
                    updateStickyHeader();
                }
            });
        }
    }

    /**
     * Sets the alpha of the activity's whole window; 1f is fully opaque.
     */
    public void backgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Regroups the list for a time filter: any selection is cleared first, groups outside the
     * chosen age range move from easyInfo's list to its filter list, and groups inside it move
     * back. Age is sTodayTime minus the header's getDays(), and the ranges are at most 7, over 7
     * up to 30, over 30 up to 90, and over 90.
     */
    public void filterList(final String filterName) {
        // Regrouping invalidates the checks, so every item and header is unchecked and the totals
        // zeroed.
        if (easyInfo.getSelectSize() > 0 || easyInfo.getSelectNum() > 0) {
            easyInfo.setSelectSize(0);
            easyInfo.setSelectNum(0);
            for (int i = 0; i < easyInfo.getList().size(); i++) {
                if (easyInfo.getList().get(i) instanceof MobileWxHeadInfo) {
                    MobileWxHeadInfo headInfo = (MobileWxHeadInfo) easyInfo.getList().get(i);
                    headInfo.setChecked(false);
                    int j, k;
                    for (j = 0; j < headInfo.getSubItems().size(); j++) {
                        MobileWxFourItemInfo fourItemInfo = headInfo.getSubItems().get(j);
                        for (k = 0; k < fourItemInfo.getFourItem().size(); k++) {
                            fourItemInfo.getFourItem().get(k).setChecked(false);
                        }
                    }
                }
            }
        }
        // A label that matches no case leaves filterIndex at -1, so no regrouping happens.
        int filterIndex = -1;
        switch (filterName) {
            case FILTER_ALL:
                filterIndex = 0;
                break;
            case FILTER_LAST_7_DAYS:
                filterIndex = 1;
                break;
            case FILTER_LAST_30_DAYS:
                filterIndex = 2;
                break;
            case FILTER_LAST_3_MONTHS:
                filterIndex = 3;
                break;
            case FILTER_BEFORE_3_MONTHS:
                filterIndex = 4;
                break;
            default:
                break;
        }
        switch (filterIndex) {
            // The all label moves every held-back group back into the list.
            case 0: {
                restore:
                while (easyInfo.getFilterList().size() > 0) {
                    // Always takes the first held-back group, since each pass removes it from the
                    // filter list.
                    MobileWxHeadInfo headInfo = (MobileWxHeadInfo) easyInfo.getFilterList().get(0);
                    int k = 0;
                    while (k < easyInfo.getList().size()) {
                        if (easyInfo.getList().get(k) instanceof MobileWxHeadInfo) {
                            // Headers stay in descending getDays() order: a returning group goes
                            // before the first header with a smaller value. E.g. with headers of
                            // days 98 and 90, a group with 95 goes just before the 90 header.
                            if (headInfo.getDays() > ((MobileWxHeadInfo) easyInfo.getList().get(k)).getDays()) {
                                easyInfo.getList().add(k, headInfo);
                                easyInfo.getFilterList().remove(0);
                                // Jumping to the label restarts with the next held-back group.
                                continue restore;
                            }
                        }
                        k++;
                    }
                    adapter.collapse(0, false, false);
                    // No header has a smaller value, so the group goes at the end.
                    easyInfo.getList().add(headInfo);
                    easyInfo.getFilterList().remove(0);
                }
            }
            break;
            // Last 7 days: groups whose age is over 7 are held back. E.g. with sTodayTime 100, a
            // header at 95 (age 5) stays and one at 80 (age 20) is held back.
            case 1: {
                // Collapsing before removal takes the group's rows out of the flat list along with
                // its header, and i-- keeps the scan on the entry that moved into slot i.
                for (int i = 0; i < easyInfo.getList().size(); i++) {
                    if (easyInfo.getList().get(i) instanceof MobileWxHeadInfo) {
                        MobileWxHeadInfo headInfo = (MobileWxHeadInfo) easyInfo.getList().get(i);
                        if ((WxSpecialCleanDetailFragment.sTodayTime - headInfo.getDays()) > 7) {
                            adapter.collapse(i, false, false);
                            easyInfo.getFilterList().add(headInfo);
                            easyInfo.getList().remove(i);
                            i--;
                        }
                    }
                }
                // Second pass: held-back groups that now fall in range return in date order, with
                // the rest staying in the filter list.
                restore:
                for (int j = 0; j < easyInfo.getFilterList().size(); ) {
                    // After a removal the continue jumps past j++, so j already points at the next
                    // held-back group.
                    MobileWxHeadInfo headInfo = (MobileWxHeadInfo) easyInfo.getFilterList().get(j);
                    if ((WxSpecialCleanDetailFragment.sTodayTime - headInfo.getDays()) <= 7) {
                        int k = 0;
                        while (k < easyInfo.getList().size()) {
                            if (easyInfo.getList().get(k) instanceof MobileWxHeadInfo) {
                                if (headInfo.getDays() > ((MobileWxHeadInfo) easyInfo.getList().get(k)).getDays()) {
                                    easyInfo.getList().add(k, headInfo);
                                    easyInfo.getFilterList().remove(j);
                                    continue restore;
                                }
                            }
                            k++;
                        }
                        adapter.collapse(j, false, false);
                        easyInfo.getList().add(headInfo);
                        easyInfo.getFilterList().remove(j);
                        // j-- cancels the j++ below, because the removal shifted the next group
                        // into slot j.
                        j--;
                    }
                    j++;
                }
            }
            break;
            // Last 30 days keeps ages over 7 up to 30; an age of exactly 7 belongs to the previous
            // range.
            case 2: {
                for (int i = 0; i < easyInfo.getList().size(); i++) {
                    if (easyInfo.getList().get(i) instanceof MobileWxHeadInfo) {
                        MobileWxHeadInfo headInfo = (MobileWxHeadInfo) easyInfo.getList().get(i);
                        if (((WxSpecialCleanDetailFragment.sTodayTime - headInfo.getDays()) <= 7) || ((WxSpecialCleanDetailFragment.sTodayTime - headInfo.getDays()) > 30)) {
                            adapter.collapse(i, false, false);
                            easyInfo.getFilterList().add(headInfo);
                            easyInfo.getList().remove(i);
                            i--;
                        }
                    }
                }
                restore:
                for (int j = 0; j < easyInfo.getFilterList().size(); ) {
                    MobileWxHeadInfo headInfo = (MobileWxHeadInfo) easyInfo.getFilterList().get(j);
                    if (((WxSpecialCleanDetailFragment.sTodayTime - headInfo.getDays()) > 7) && ((WxSpecialCleanDetailFragment.sTodayTime - headInfo.getDays()) <= 30)) {
                        int k = 0;
                        while (k < easyInfo.getList().size()) {
                            if (easyInfo.getList().get(k) instanceof MobileWxHeadInfo) {
                                if (headInfo.getDays() > ((MobileWxHeadInfo) easyInfo.getList().get(k)).getDays()) {
                                    easyInfo.getList().add(k, headInfo);
                                    easyInfo.getFilterList().remove(j);
                                    continue restore;
                                }
                            }
                            k++;
                        }
                        adapter.collapse(j, false, false);
                        easyInfo.getList().add(headInfo);
                        easyInfo.getFilterList().remove(j);
                        j--;
                    }
                    j++;
                }
            }
            break;
            // Last 3 months keeps ages over 30 up to 90.
            case 3: {
                for (int i = 0; i < easyInfo.getList().size(); i++) {
                    if (easyInfo.getList().get(i) instanceof MobileWxHeadInfo) {
                        MobileWxHeadInfo headInfo = (MobileWxHeadInfo) easyInfo.getList().get(i);
                        if (((WxSpecialCleanDetailFragment.sTodayTime - headInfo.getDays()) <= 30) || ((WxSpecialCleanDetailFragment.sTodayTime - headInfo.getDays()) > 90)) {
                            adapter.collapse(i, false, false);
                            easyInfo.getFilterList().add(headInfo);
                            easyInfo.getList().remove(i);
                            i--;
                        }
                    }
                }
                restore:
                for (int j = 0; j < easyInfo.getFilterList().size(); ) {
                    MobileWxHeadInfo headInfo = (MobileWxHeadInfo) easyInfo.getFilterList().get(j);
                    if (((WxSpecialCleanDetailFragment.sTodayTime - headInfo.getDays()) > 30) && ((WxSpecialCleanDetailFragment.sTodayTime - headInfo.getDays()) <= 90)) {
                        int k = 0;
                        while (k < easyInfo.getList().size()) {
                            if (easyInfo.getList().get(k) instanceof MobileWxHeadInfo) {
                                if (headInfo.getDays() > ((MobileWxHeadInfo) easyInfo.getList().get(k)).getDays()) {
                                    easyInfo.getList().add(k, headInfo);
                                    easyInfo.getFilterList().remove(j);
                                    continue restore;
                                }
                            }
                            k++;
                        }
                        adapter.collapse(j, false, false);
                        easyInfo.getList().add(headInfo);
                        easyInfo.getFilterList().remove(j);
                        j--;
                    }
                    j++;
                }
            }
            break;
            // Before 3 months keeps only ages over 90.
            case 4: {
                for (int i = 0; i < easyInfo.getList().size(); i++) {
                    if (easyInfo.getList().get(i) instanceof MobileWxHeadInfo) {
                        MobileWxHeadInfo headInfo = (MobileWxHeadInfo) easyInfo.getList().get(i);
                        if (((WxSpecialCleanDetailFragment.sTodayTime - headInfo.getDays()) <= 90)) {
                            adapter.collapse(i, false, false);
                            easyInfo.getFilterList().add(headInfo);
                            easyInfo.getList().remove(i);
                            i--;
                        }
                    }
                }
                restore:
                for (int j = 0; j < easyInfo.getFilterList().size(); ) {
                    MobileWxHeadInfo headInfo = (MobileWxHeadInfo) easyInfo.getFilterList().get(j);
                    if (((WxSpecialCleanDetailFragment.sTodayTime - headInfo.getDays()) > 90)) {
                        int k = 0;
                        while (k < easyInfo.getList().size()) {
                            if (easyInfo.getList().get(k) instanceof MobileWxHeadInfo) {
                                if (headInfo.getDays() > ((MobileWxHeadInfo) easyInfo.getList().get(k)).getDays()) {
                                    easyInfo.getList().add(k, headInfo);
                                    easyInfo.getFilterList().remove(j);
                                    continue restore;
                                }
                            }
                            k++;
                        }
                        adapter.collapse(j, false, false);
                        easyInfo.getList().add(headInfo);
                        easyInfo.getFilterList().remove(j);
                        j--;
                    }
                    j++;
                }
            }
            break;
        }
    }

    /**
     * @description 展示确认弹框
     */
    private void showPermanentDeleteDialog() {
        // Built once; the count in its text is refreshed on every show. E.g. 5 selected items give
        // 您勾选了 + 5 + typeUnit + typeString followed by the warning.
        if (permanentDeleteDialog == null) {
            permanentDeleteDialog = new WxDeleteDialog(getActivity(), new WxDeleteDialog.DeleteDialogListener() {
                @Override
                public void sure() {
                    deleteCheckedItems(easyInfo);
                    permanentDeleteDialog.dismiss();
                }

                @Override
                public void cancel() {
                    permanentDeleteDialog.dismiss();
                }
            });
            permanentDeleteDialog.setDialogTitle("确认永久删除？");
            permanentDeleteDialog.setBtnSureText( MobileAppUtil.getContext().getString(R.string.b5));
            permanentDeleteDialog.setCanceledOnTouchOutside(true);
        }
        // Uses easyInfo's stored selected count, which updateSelectedStats and selectAll keep
        // current.
        permanentDeleteDialog.setDialogContent("您勾选了" + easyInfo.getSelectNum() + typeUnit + typeString + "，删除后将无法在微信中查看，且无法找回");
        permanentDeleteDialog.show();
    }

    /**
     * Called when PhotoViewDialog closes: files no longer on disk are taken out of their groups,
     * headers are re-checked against the files that still exist, and every view is brought up to
     * date.
     */
    @Override
    public void dismiss(int currentPosition) {
        MobileWxHeadInfo headInfo;
        int i;
        // i-- after removing an emptied header keeps the scan on the next entry.
        for (i = 0; i < easyInfo.getList().size(); i++) {
            if (easyInfo.getList().get(i) instanceof MobileWxHeadInfo) {
                headInfo = (MobileWxHeadInfo) easyInfo.getList().get(i);
                boolean allSelected = true;
                boolean isEmpty = true;
                // isEmpty turns false as soon as any file in the group is missing, which marks the
                // group for rebuilding.
                for (MobileWxFourItemInfo fourItemInfo : headInfo.getSubItems()) {
                    for (MobileWxItemInfo itemInfo : fourItemInfo.getFourItem()) {
                        // Missing files do not count against the header's check state.
                        if (!itemInfo.getFile().exists()) {
                            isEmpty = false;
                        } else {
                            if (!itemInfo.isChecked()) {
                                allSelected = false;
                            }
                        }
                    }
                }
                // E.g. a group with 4 items where 1 file is gone and the other 3 are checked
                // becomes checked.
                headInfo.setChecked(allSelected);
                if (!isEmpty) {
                    removeMissingInGroup(easyInfo, i);
                    if (headInfo.getSubItems() == null || headInfo.getSubItems().size() == 0) {
                        easyInfo.getList().remove(i);
                        i--;
                    }
                }
            }
        }
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(MSG_REFRESH_LIST);
        }
        updateBottomVisibility();
        updateSelectAllState();
        updateCleanBar();
        updateStickyHeader();
        // Sent without the clean_data extra, so this class's refreshReceiver, which needs extras,
        // does not react to it.
        MobileAppUtil.getContext().sendBroadcast(new Intent().setAction(MobileWxNotifyRefrshReceiver.WX_REFRESH_ACTION));
    }

    /**
     * Rebuilds one group the same way as removeCheckedInGroup, but drops items whose file no
     * longer exists; easyInfo's totals and deletedItems are left unchanged.
     */
    private void removeMissingInGroup(MobileWxEasyInfo easyInfo, int index) {
        if (easyInfo.getList().get(index) instanceof MobileWxHeadInfo) {
            MobileWxHeadInfo headInfo = (MobileWxHeadInfo) easyInfo.getList().get(index);
            // The header's count is reset before the surviving items are reinserted.
            headInfo.setTotalNum(0);
            int j, k;
            for (j = 0; j < headInfo.getSubItems().size(); j++) {
                for (k = 0; k < headInfo.getSubItems().get(j).getFourItem().size(); k++) {
                    if (!headInfo.getSubItems().get(j).getFourItem().get(k).getFile().exists()) {
                        headInfo.getSubItems().get(j).getFourItem().remove(k);
                        k--;
                    }
                }
                if (headInfo.getSubItems().get(j).getFourItem().size() == 0) {
                    headInfo.getSubItems().remove(j);
                    j--;
                }
            }
            // Clears the group's old rows from the flat list up to the next header, as in
            // removeCheckedInGroup.
            for (int t = index + 1; t < easyInfo.getList().size(); t++) {
                if (easyInfo.getList().get(t) instanceof MobileWxHeadInfo) {
                    break;
                } else {
                    easyInfo.getList().remove(t);
                    t--;
                }
            }
            // Surviving items are drained from the header's rows and placed again by
            // insertFileToList.
            if (headInfo.getSubItems().size() != 0) {
                ArrayList<MobileWxItemInfo> itemList = new ArrayList<>();
                while (headInfo.getSubItems().size() > 0) {
                    while (headInfo.getSubItems().get(0).getFourItem().size() > 0) {
                        itemList.add(headInfo.getSubItems().get(0).getFourItem().get(0));
                        headInfo.getSubItems().get(0).getFourItem().remove(0);
                    }
                    headInfo.getSubItems().remove(0);
                }
                for (MobileWxItemInfo itemInfo : itemList) {
                    MobileWxSpecialDataUtil.insertFileToList(easyInfo.getList(), itemInfo);
                }
                itemList.clear();
            }
        }
    }

    /**
     * Bound to the looper of the thread that creates it in initView, so handleUiMessage runs on
     * that thread even for messages posted by the delete task.
     */
    static class UiMessageHandler extends Handler {
        /**
         * A weak reference, so messages still queued do not keep the fragment from being
         * collected.
         */
        WeakReference<CleanWxContentFragment> fragmentRef;

        private UiMessageHandler(CleanWxContentFragment adapter) {
            fragmentRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment has been collected are dropped.
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().handleUiMessage(msg);
            }
        }
    }

    /**
     * A finished scan hides the progress text and bar and shows the scan area; otherwise the
     * percentage is shown. E.g. progress 42 reads 正在扫描 42%.
     */
    private void updateScanProgress() {
        if (easyInfo == null) {
            return;
        }
        if (easyInfo.isFinished()) {
            scanProgressText.setVisibility(View.GONE);
            scanProgressBar.setVisibility(View.GONE);
            scanLayout.setVisibility(View.VISIBLE);
        } else {
            scanProgressBar.setProgress(easyInfo.getProgress());
            scanProgressText.setText("正在扫描 " + easyInfo.getProgress() + "%");
            scanLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the bottom clean bar with the formatted selected size while the size is above zero,
     * and hides it otherwise; the footer spacer is added with the bar and removed with it.
     */
    private void updateCleanBar() {
        // The size, not the count, decides the bar, so a selection of empty files leaves it
        // hidden.
        if (easyInfo != null && easyInfo.getSelectSize() > 0) {
            cleanSizeText.setText("清理 " + UnitUtils.formatSize(easyInfo.getSelectSize()));
            // The show animation starts only when the bar is not yet visible; later calls just
            // update the text.
            if (bottomCleanBar.getVisibility() != View.VISIBLE) {
                if (footerShowAnim == null) {
                    footerShowAnim = AnimationUtils.loadAnimation(MobileAppUtil.getContext(), R.anim.x);
                }
                bottomCleanBar.startAnimation(footerShowAnim);
                // A view can have only one parent, so the footer is detached before being added
                // again.
                ViewGroup parentView = (ViewGroup) footerView.getParent();
                if (parentView != null) {
                    parentView.removeView(footerView);
                }
                recyclerView.stopScroll();
                try {
                    adapter.addFooterView(footerView);
                } catch (Exception e) {
                }
                // The bar becomes visible only when the show animation ends, and updateCleanBar
                // runs again then to refresh the text with the latest size.
                footerShowAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        bottomCleanBar.setVisibility(View.VISIBLE);
                        updateCleanBar();
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }
                });
            }

        } else {
            // Stops any running show animation before the bar is hidden.
            bottomCleanBar.clearAnimation();
            //没有需要清理的
            if (bottomCleanBar.getVisibility() != View.GONE) {
                if (footerHideAnim == null) {
                    footerHideAnim = AnimationUtils.loadAnimation(MobileAppUtil.getContext(), R.anim.y);
                }
                // The footer spacer goes at once, and the bar is set GONE right after its hide
                // animation starts.
                adapter.removeAllFooterView();
                bottomCleanBar.startAnimation(footerHideAnim);
                bottomCleanBar.setVisibility(View.GONE);
                footerHideAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }
                });

            }
        }
    }

    /**
     * Runs on the handler's thread and does nothing once the fragment is detached.
     */
    private void handleUiMessage(Message msg) {
        if (getActivity() == null) {
            return;
        }
        switch (msg.what) {
            // Refreshes the scan area, the select-all controls and the list, then drops the
            // receiver once the scan is finished.
            case MSG_REFRESH_LIST:
                // arg1 is 1 only on a retried message, which allows one retry per failure.
                int retryCount = msg.arg1;
                if (recyclerView != null && adapter != null) {
                    updateScanProgress();
                    updateBottomVisibility();
                    recyclerView.stopScroll();
                    try {
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        if (uiHandler != null){
                            // A failed redraw is retried once 500 ms later; if the retry also
                            // fails, nothing further is posted.
                            if (retryCount != 1){
                                Message message = uiHandler.obtainMessage();
                                message.what = MSG_REFRESH_LIST;
                                message.arg1 = 1;
                                uiHandler.sendMessageDelayed(message, 500);
                            }
                        }
                    }
                }
                // Unregistering twice throws; the catch lets repeated finished refreshes pass.
                try {
                    if (easyInfo != null && easyInfo.isFinished()) {
                        getActivity().unregisterReceiver(refreshReceiver);
                    }
                } catch (Exception e) {
                }
                break;
            // Redraws the list, unchecks the select-all box and refreshes the bars and sticky
            // date.
            case MSG_UPDATE_PROGRESS:
                if (recyclerView != null && adapter != null) {
                    recyclerView.stopScroll();
                    adapter.notifyDataSetChanged();
                }
                selectAllCheck.setSelected(false);
                updateBottomVisibility();
                updateCleanBar();
                updateStickyHeader();
                break;
            // obj is the zero-based index of the file just deleted.
            case MSG_DELETE_PROGRESS:
                int current = (int) msg.obj;
                if (progressDialog != null) {
                    progressDialog.setDialogCurrentPb(current + 1);
                    // E.g. with 250 files the dialog closes when index 249 arrives, since 249 + 1
                    // reaches the maximum.
                    if ((current + 1) >= progressDialog.getDialogMaxProgress()) {
                        progressDialog.dismiss();
                    }
                }
                break;
        }
    }

    /**
     * Drops the receiver if it is still registered; the exception from an absent registration is
     * only printed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getActivity().unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取选中的项目
     */
    private List<MobileWxItemInfo> getCheckedItems() {
        // Collects the checked items of every visible group in list order for export.
        ArrayList<MobileWxItemInfo> exportItems = new ArrayList<>();
        for (int i = 0; i < easyInfo.getList().size(); i++) {
            if (easyInfo.getList().get(i) instanceof MobileWxHeadInfo) {
                MobileWxHeadInfo headInfo = (MobileWxHeadInfo) easyInfo.getList().get(i);
                for (MobileWxFourItemInfo fourItemInfo : headInfo.getSubItems()) {
                    for (MobileWxItemInfo itemInfo : fourItemInfo.getFourItem()) {
                        if (itemInfo.isChecked()) {
                            exportItems.add(itemInfo);
                        }
                    }
                }
            }
        }
        return exportItems;
    }

    /**
     * 显示导出确认弹框
     */
    private void showExportDialog() {
        // Built once; later shows only refresh the count in its text.
        if (exportDialog == null) {
            exportDialog = new WxDeleteDialog2(getActivity(), new WxDeleteDialog2.DeleteDialog2Listener() {
                @Override
                public void sure(boolean needDeleteOriginal) {
                    // The checked items are gathered when the user confirms, together with the
                    // checkbox choice to delete the originals.
                    exportItems(getCheckedItems(), needDeleteOriginal);
                }

                @Override
                public void cancel() {
                }
            });
            exportDialog.setDialogTitle("确认导出?");
            exportDialog.setDialogContent("您勾选了" + easyInfo.getSelectNum() + typeUnit + typeString + ",导出后将保存至系统相册");
            exportDialog.setCheckBoxText("导出后删除原" + typeString);
            exportDialog.setBtnSureText("导出");
            exportDialog.setCanceledOnTouchOutside(false);
        } else {
            exportDialog.setDialogContent("您勾选了" + easyInfo.getSelectNum() + typeUnit + typeString + ",导出后将保存至系统相册");
        }
        exportDialog.show();
    }

    /**
     * 导出选中的文件
     */
    public void exportItems(List<MobileWxItemInfo> items, boolean needDeleteOriginal) {
        // The progress dialog is built once, so its title is chosen from the category tag only on
        // first use; later calls refresh only the content text.
        if (exportProgressDialog == null) {
            exportProgressDialog = new OneBtnDialog2(getActivity(), new OneBtnDialog2.DeleteCallback() {
                @Override
                public void cancel() {
                    exportProgressDialog.dismiss();
                }

                @Override
                public void dialogDoFinish(boolean deleted) {
                    // When the export reports the originals deleted, the same checked items are
                    // removed from the list and disk; otherwise every check is cleared.
                    if (deleted) {
                        deleteCheckedItems(easyInfo);
                    } else {
                        //全部进行取消
                        selectAll(false);
                    }
                }
            });
            // Tags 5, 6, 9 and 11 get fixed titles; any other tag uses typeString.
            switch (easyInfo.getTag()) {
                case 5:
                    exportProgressDialog.setDialogTitle("聊天图片");
                    break;
                case 6:
                    exportProgressDialog.setDialogTitle("微信小视频");
                    break;
                case 9:
                    exportProgressDialog.setDialogTitle("拍摄及保存的图片");
                    break;
                case 11:
                    exportProgressDialog.setDialogTitle("拍摄及保存的视频");
                    break;
                default:
                    exportProgressDialog.setDialogTitle(typeString);
                    break;
            }
            exportProgressDialog.setDialogContent("正在导出" + typeString + ",请稍等...");
            exportProgressDialog.setBtnShow(false);
            exportProgressDialog.setCanceledOnTouchOutside(false);
        } else {
            exportProgressDialog.setDialogContent("正在导出" + typeString + ",请稍等...");
        }
        // The dialog is handed the items and the delete-original choice and reports back through
        // dialogDoFinish.
        exportProgressDialog.show(items, needDeleteOriginal);

    }
}
