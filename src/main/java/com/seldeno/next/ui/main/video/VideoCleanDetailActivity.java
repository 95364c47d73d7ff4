/*
 * Shows a grid of short videos grouped under header items taken from
 * VideoSpecialCleanActivity.shortVideoHeadList, letting the user pick videos and delete them from
 * storage. initView binds views and calls initData, which builds the adapter and counts the videos
 * that are already checked. Item clicks and the select-all control keep selectedCount and
 * selectedSize in step with the check flags on the model objects. deleteSelected prunes checked
 * videos from the headers and the adapter, deletes their files, and saves the remaining count to
 * prefs. onBackPressed posts the data and the selection totals on Bus.
 */
package com.seldeno.next.ui.main.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldeno.next.bean.video.MobileShortVideoInfo;
import com.seldeno.next.bean.video.MobileVideoHeadItemInfo;
import com.seldeno.next.common.base.BaseActivity;
import com.seldeno.next.common.baseapp.AppManager;
import com.seldeno.next.common.baserx.Bus;
import com.seldeno.next.common.commonutils.CollectionUtils;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.finish.view.FinishActivity;
import com.seldeno.next.ui.main.video.adapter.MobileShortVideoCleanDetailAdapter;
import com.seldeno.next.ui.main.video.view.DividerItemDecoration;
import com.seldeno.next.ui.main.video.view.StorageOpenTip;
import com.seldeno.next.ui.main.video.view.VideoDeleteFailDialog;
import com.seldeno.next.utils.MobileAppUtil;
import com.seldeno.next.utils.SdUtils;
import com.seldeno.next.utils.TimeUtils;
import com.seldeno.next.utils.event.UpDataUiEvent;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Both item and child clicks only trigger a recount. The check flags themselves are read back from
 * the model objects afterwards, so this class never toggles a single video.
 */
public class VideoCleanDetailActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    TextView back_tv;
    CheckBox check_box_all;
    LinearLayout llt_btn_delete;
    LinearLayout llt_btn_view;
    LinearLayout llt_empty_view;
    RelativeLayout llt_select_all;
    RecyclerView mRecyclerView;
    TextView tv_btn_delete;
    TextView tv_btn_select_number;
    View view_divider;
    private StorageOpenTip storageOpenTip;
    private VideoDeleteFailDialog deleteFailDialog;
    private MobileShortVideoCleanDetailAdapter adapter;
    /**
     * Header items copied by reference from the static list, so flag and sub-item changes made
     * here apply to the same objects. Its size decides whether the empty view shows.
     */
    private final ArrayList<MultiItemEntity> itemList = new ArrayList<>();
    /**
     * Buffer for the videos removed by the last delete. It is cleared at the start of each
     * deleteSelected call.
     */
    private final List<MobileShortVideoInfo> selectedVideos = new ArrayList<>();
    /**
     * Sum of sub-item counts over all headers at init, lowered by each delete. A full selection is
     * detected by comparing against it.
     */
    private int totalCount;
    /**
     * Recomputed by initData, the select-all tap and updateSelectState, and posted on back.
     */
    private int selectedCount;
    private int lastSelectedCount;
    private long selectedSize;
    /**
     * Result of the last select-all tap. updateSelectState clears it whenever the selection is
     * partial or empty.
     */
    private boolean allChecked = true;
    private String comeFrom;

    @Override
    public int getLayoutId() {
        return R.layout.mobile_activity_video_clean_detail_layout;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarView(findViewById(R.id.e6)).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    public void initView() {
        back_tv = (TextView) findViewById(R.id.rp);
        check_box_all = (CheckBox) findViewById(R.id.aq_);
        llt_btn_delete = (LinearLayout) findViewById(R.id.aq6);
        llt_btn_view = (LinearLayout) findViewById(R.id.aq5);
        llt_empty_view = (LinearLayout) findViewById(R.id.ki);
        llt_select_all = (RelativeLayout) findViewById(R.id.aq9);
        mRecyclerView = (RecyclerView) findViewById(R.id.zj);
        tv_btn_delete = (TextView) findViewById(R.id.aq7);
        tv_btn_select_number = (TextView) findViewById(R.id.aq8);
        view_divider = (View) findViewById(R.id.aq4);

        // Listeners are set before initData because initData can return early with the empty view.
        setListener();
        initData();
    }

    @Override
    public void initPresenter() {
    }

    private void setListener() {
        back_tv.setOnClickListener(this);
        llt_btn_delete.setOnClickListener(this);
        llt_select_all.setOnClickListener(this);
        check_box_all.setOnClickListener(this);
    }

    private void initData() {
        itemList.clear();
        comeFrom = getIntent().getStringExtra("comeFrom");
        // addAll copies header references, not the headers, so both activities see the same check
        // flags and sub-item lists.
        if (!CollectionUtils.isNullOrEmpty(VideoSpecialCleanActivity.shortVideoHeadList)) {
            itemList.addAll(VideoSpecialCleanActivity.shortVideoHeadList);
        }

        // With no headers the method returns before creating the adapter. refreshEmptyState relies
        // on adapter staying null in that case.
        if (CollectionUtils.isNullOrEmpty(itemList)) {
            //显示空界面
            showEmptyView(true);
            return;
        }

        showEmptyView(false);
        adapter = new MobileShortVideoCleanDetailAdapter(this, itemList, this, this);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        // A type 1 item (header) takes all 4 spans; each video cell takes 1, so videos sit four to
        // a row under their header.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 头部项占满一行
                if (adapter.getItemViewType(position) == 1) {
                    return gridLayoutManager.getSpanCount();
                }
                return 1;
            }
        });
        mRecyclerView.addItemDecoration(new DividerItemDecoration(10));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        // 默认全部展开
        adapter.expandAll();
        // 计算选中的数量和视频大小
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i) instanceof MobileVideoHeadItemInfo) {
                MobileVideoHeadItemInfo shortVideoHeadItem = (MobileVideoHeadItemInfo) adapter.getData().get(i);
                List<MobileShortVideoInfo> shortVideoList = shortVideoHeadItem.getSubItems();
                if (!CollectionUtils.isNullOrEmpty(shortVideoList)) {
                    for (int j = 0; j < shortVideoList.size(); j++) {
                        if (shortVideoList.get(j).isHasChecked()) {
                            selectedSize += shortVideoList.get(j).getSize();
                            selectedCount++;
                        }
                    }
                }
                LogUtils.i("Tracer:Class name = VideoCleanDetailActivity ,methodname = accept ,");
                totalCount = shortVideoHeadItem.getSubItems().size() + totalCount;
            }
        }
        adapter.notifyDataSetChanged();

        // With a selection, the label reads "(选中 n个 共 size)" and the delete button is enabled. The
        // select-all box is checked only when every video is selected.
        if (selectedCount > 0) {
            tv_btn_select_number.setText(" (" + "选中" + selectedCount + "个 共" + MobileAppUtil.formetFileSize(selectedSize, false) + ")");
            llt_btn_delete.setClickable(true);
            if (selectedCount == totalCount) {
                check_box_all.setChecked(true);
            } else {
                check_box_all.setChecked(false);
            }
            llt_btn_delete.setBackgroundDrawable(getResources().getDrawable(R.drawable.d5));
        } else {
            tv_btn_select_number.setText("");
            llt_btn_delete.setClickable(false);
            check_box_all.setChecked(false);
            llt_btn_delete.setBackgroundDrawable(getResources().getDrawable(R.drawable.ga));
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are dispatched by view id. Repeat taps that TimeUtils.isFastClick flags are
        // dropped before any work is done.
        int id = view.getId();
        if (id == R.id.kj) {
            TimeUtils.isFastClick(800);
        } else if (id == R.id.rp) {
            if (TimeUtils.isFastClick(500))
                return;
            onBackPressed();
        } else if (id == R.id.aq6) {
            if (TimeUtils.isFastClick(500))
                return;
            LogUtils.i("Tracer:Class name = VideoCleanDetailActivity ,methodname = onViewClicked ,tv_btn_delete");
            if (null != check_box_all) {
                // With everything selected, an update event is posted, the finish screen opens,
                // and this screen and VideoSpecialCleanActivity close. finish() does not return
                // early, so deleteSelected below still runs and removes the files.
                if (check_box_all.isChecked()) {
                    finishWithUpdate(true);
                    AppManager.getAppManager().finishActivity(VideoSpecialCleanActivity.class);
                    finish();
                }
            }
            deleteSelected();
        } else if (id == R.id.aq9 || id == R.id.aq_) {
            if (TimeUtils.isFastClick(800))
                return;
            // A tap selects everything unless every video is already selected, in which case it
            // clears the selection.
            allChecked = !(selectedCount > 0 && selectedCount == totalCount);
            LogUtils.i("Tracer:Class name = VideoCleanDetailActivity ,methodname = onViewClicked ,llt_select_all");
            if (allChecked) {
                check_box_all.setBackgroundResource(R.drawable.a4l);
                check_box_all.setChecked(true);
                llt_btn_delete.setClickable(true);
                llt_btn_delete.setBackgroundDrawable(getResources().getDrawable(R.drawable.d5));
            } else {
                // allChecked = false
                check_box_all.setBackgroundResource(R.drawable.a65);
                check_box_all.setChecked(false);
                llt_btn_delete.setClickable(false);
                llt_btn_delete.setBackgroundDrawable(getResources().getDrawable(R.drawable.ga));
                selectedCount = 0;
                selectedSize = 0;
            }

            // The new state is written to every child and header flag. When selecting, the count
            // comes from each header's sub-item count and the size from the header's own getSize.
            // Example: a header of 30 MB holding 3 videos adds 3 and 30 MB.
            if (!CollectionUtils.isNullOrEmpty(adapter.getData())) {
                selectedSize = 0;
                selectedCount = 0;
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i) instanceof MobileVideoHeadItemInfo) {
                        MobileVideoHeadItemInfo shortVideoHeadItem = (MobileVideoHeadItemInfo) adapter.getData().get(i);
                        List<MobileShortVideoInfo> shortVideoList = shortVideoHeadItem.getSubItems();

                        if (!CollectionUtils.isNullOrEmpty(shortVideoList)) {
                            for (int k = 0; k < shortVideoList.size(); k++) {
                                shortVideoList.get(k).setHasChecked(allChecked);
                            }
                        }
                        shortVideoHeadItem.setHasChecked(allChecked);//设置头选中
                        LogUtils.i("Tracer:Class name = VideoCleanDetailActivity ,methodname = onCheckedChanged ,setChecked = " + i);

                        if (allChecked){
                            selectedCount += shortVideoHeadItem.getSubItems().size();
                            selectedSize += shortVideoHeadItem.getSize();
                        }
                    }
                }

                LogUtils.i("Tracer:Class name = VideoCleanDetailActivity ,methodname = onCheckedChanged ,selectNumber = " + selectedCount + "," + "selectSize = " + selectedSize);
                adapter.notifyDataSetChanged();
            }

            // An empty label is shown when the tap cleared the selection.
            if (selectedCount > 0) {
                tv_btn_select_number.setText(" (" + "选中" + selectedCount + "个 共" + MobileAppUtil.formetFileSize(selectedSize, false) + ")");
            } else {
                tv_btn_select_number.setText("");
            }
        }
    }

    /**
     * Posts UpDataUiEvent(3, 0L) on EventBus, then opens FinishActivity tagged
     * "page_from_video_clean".
     */
    private void finishWithUpdate(boolean complete) {
        EventBus.getDefault().post(new UpDataUiEvent(3, 0L));
        FinishActivity.goFinish(this, "page_from_video_clean", false);
    }

    /**
     * 删除选中
     */
    private void deleteSelected() {
        // Checked videos are gathered into selectedVideos while being pruned from their headers,
        // the adapter data and, for fully checked headers, from itemList. Their files are then
        // deleted and the stored count is updated.
        selectedVideos.clear();
        if (CollectionUtils.isNullOrEmpty(itemList))
            return;

        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i) instanceof MobileVideoHeadItemInfo) {
                MobileVideoHeadItemInfo shortVideoHeadItem = (MobileVideoHeadItemInfo) itemList.get(i);
                if (shortVideoHeadItem.getSubItems() != null) {
                    // After a removal, j-- makes the child that shifted into slot j get checked
                    // too. Example: [A✓, B, C✓] removes A, then visits B at index 0 and removes C
                    // at index 1, leaving [B].
                    for (int j = 0; j < shortVideoHeadItem.getSubItems().size(); j++) {
                        if (shortVideoHeadItem.getSubItems().get(j).isHasChecked()) {
                            selectedVideos.add(shortVideoHeadItem.getSubItems().get(j));
                            // The header's total size and selected size both drop by the removed
                            // video's size, so later reads of getSize reflect what remains.
                            shortVideoHeadItem.setSize(shortVideoHeadItem.getSize() - shortVideoHeadItem.getSubItems().get(j).getSize());
                            shortVideoHeadItem.setSelectSize(shortVideoHeadItem.getSelectSize() - shortVideoHeadItem.getSubItems().get(j).getSize());
                            shortVideoHeadItem.removeSubItem(j);
                            if (shortVideoHeadItem.isExpanded()) {
                                try {
                                    // When the header is expanded, child j is taken to sit at
                                    // adapter position i + 1 + j. An exception from a mismatched
                                    // index is logged and that entry is skipped.
                                    adapter.getData().remove(i + 1 + j);
                                } catch (Exception e) {
                                    LogUtils.i("Tracer:Class name = VideoCleanDetailActivity ,methodname = sureToDeleteFile ," + e.getMessage());
                                }
                            }
                            j--;
                        }
                    }
                }

                // A header whose own flag is set is dropped from itemList. i-- keeps the next
                // header from being skipped.
                if (shortVideoHeadItem.isHasChecked()) {
                    itemList.remove(i);
                    i--;
                }
            }
        }

        // Only paths that still exist are deleted. Each file has its own try, so one failure does
        // not stop the rest.
        if (selectedVideos != null && selectedVideos.size() > 0) {
            for (int i = 0; i < selectedVideos.size(); i++) {
                try {
                    if (new File(selectedVideos.get(i).getUrl()).exists()) {
                        deleteVideoFile(selectedVideos.get(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            onVideosDeleted(selectedVideos);
        }
        // When nothing remains, the "showVideoTextGuild" pref is turned off. "shortVideoSize"
        // stores the remaining count, e.g. totalCount 8 with 3 deleted stores 5.
        if ((totalCount - selectedVideos.size()) <= 0) {
            PrefsUtil.getInstance().putBoolean("showVideoTextGuild", false);
        }
        PrefsUtil.getInstance().putInt("shortVideoSize", (totalCount - selectedVideos.size()));
        totalCount = totalCount - selectedVideos.size();
        adapter.notifyDataSetChanged();

        // The selection is recounted from the adapter data, and the screen switches to the empty
        // view when itemList is empty.
        updateSelectState();
        refreshEmptyState();
    }

    private void onVideosDeleted(List<MobileShortVideoInfo> selectedVideos) {
    }

    private void deleteVideoFile(MobileShortVideoInfo localVideoInfo) {
        LogUtils.i("Tracer:Class name = VideoShootingFragment ,methodname = deleteOnSdCardOrOnPhone ,111");
        if (localVideoInfo == null) {
            return;
        }
        // On API 21+, paths containing "sdcard1" go through SdUtils.deleteFiles with the tree URI
        // saved under "clean_sd_uri". Every other path is deleted directly with File.
        if (Build.VERSION.SDK_INT >= 21 && localVideoInfo.getUrl().contains("sdcard1")) {
            String treeUri = PrefsUtil.getInstance().getString("clean_sd_uri");
            if (!TextUtils.isEmpty(treeUri)) {
                File file = new File(localVideoInfo.getUrl());
                Uri url = Uri.parse(treeUri);
                boolean success = SdUtils.deleteFiles(file, url, this);
                LogUtils.i("Tracer:Class name = VideoShootingFragment ,methodname = deleteOnSdCardOrOnPhone ,222 isSuccess = " + success);
                if (success) {
                    refreshEmptyState();
                } else {
                    Toast.makeText(this, getString(R.string.ch), Toast.LENGTH_SHORT).show();
                }
            } else {
                LogUtils.i("Tracer:Class name = VideoShootingFragment ,methodname = deleteOnSdCardOrOnPhone ,333");
                // The dialog is built once and reused. Its confirm button shows StorageOpenTip and
                // launches the OPEN_DOCUMENT_TREE picker with request code 1; cancel shows a
                // toast.
                if (null == deleteFailDialog) {
                    deleteFailDialog = new VideoDeleteFailDialog(VideoCleanDetailActivity.this, new VideoDeleteFailDialog.ConfirmListener() {
                        @Override
                        public void sure() {
                            storageOpenTip = new StorageOpenTip();
                            storageOpenTip.show();
                            try {
                                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                                intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
                                startActivityForResult(intent, 1);
                            } catch (Exception e) {

                            }
                            deleteFailDialog.dismiss();
                        }

                        @Override
                        public void cancel() {
                            Toast.makeText(VideoCleanDetailActivity.this, VideoCleanDetailActivity.this.getString(R.string.ch), Toast.LENGTH_SHORT).show();
                        }
                    });
                    deleteFailDialog.setDialogTitle(getString(R.string.ch));
                    deleteFailDialog.setDialogContent(getString(R.string.bu));
                    deleteFailDialog.setBtnSureText(getString(R.string.d6));

                    deleteFailDialog.setCanceledOnTouchOutside(true);
                }
                // The isShowing check means deleting several such files with no saved URI shows a
                // single dialog.
                if (null != deleteFailDialog && !deleteFailDialog.isShowing()) {
                    deleteFailDialog.show();
                }
            }
        } else {
            LogUtils.i("Tracer:Class name = VideoShootingFragment ,methodname = deleteOnSdCardOrOnPhone ,444");
            File file = new File(localVideoInfo.getUrl());
            file.delete();
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + localVideoInfo.getUrl()));
            sendBroadcast(intent);
            refreshEmptyState();
        }
    }

    /**
     * Runs only once an adapter exists. The view state follows itemList, which shrinks only when a
     * header itself is flagged checked.
     */
    private void refreshEmptyState() {
        if (adapter == null) {
            return;
        }
        if (itemList.size() > 0) {
            showEmptyView(false);
        } else {
            showEmptyView(true);
        }
    }

    /**
     * The grid, button bar and divider are shown or hidden together, always opposite to the empty
     * view.
     */
    private void showEmptyView(boolean isShow) {
        if (isShow) {
            mRecyclerView.setVisibility(View.GONE);
            llt_btn_view.setVisibility(View.GONE);
            view_divider.setVisibility(View.GONE);
            llt_empty_view.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            llt_btn_view.setVisibility(View.VISIBLE);
            view_divider.setVisibility(View.VISIBLE);
            llt_empty_view.setVisibility(View.GONE);
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        LogUtils.i("Tracer:Class name = VideoCleanDetailActivity ,methodname = onItemChildClick ," );
        updateSelectState();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LogUtils.i("Tracer:Class name = VideoCleanDetailActivity ,methodname = onItemClick ," );
        updateSelectState();
    }

    /**
     * Only type 1 entries (headers) are walked, so expanded children in the adapter data are not
     * counted twice. Example: with totalCount 8, eight checked children check the select-all box,
     * while five uncheck it and clear allChecked.
     */
    private void updateSelectState() {
        selectedCount = 0;
        selectedSize = 0;
        if (!CollectionUtils.isNullOrEmpty(adapter.getData())) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i).getItemType() == 1) {
                    MobileVideoHeadItemInfo shortVideoHeadItem = (MobileVideoHeadItemInfo) adapter.getData().get(i);

                    if (shortVideoHeadItem.getSubItems() != null) {
                        for (int j = 0; j < shortVideoHeadItem.getSubItems().size(); j++) {
                            if (shortVideoHeadItem.getSubItems().get(j).isHasChecked()) {
                                selectedCount++;
                                selectedSize += shortVideoHeadItem.getSubItems().get(j).getSize();
                            }
                        }
                    }
                }
            }
        }

        if (selectedCount > 0) {
            tv_btn_select_number.setText(" (" + "选中" + selectedCount + "个 共" + MobileAppUtil.formetFileSize(selectedSize, false) + ")");
            llt_btn_delete.setClickable(true);
            llt_btn_delete.setBackgroundDrawable(getResources().getDrawable(R.drawable.d5));
            if (selectedCount == totalCount) {
                check_box_all.setBackgroundResource(R.drawable.a4l);
                check_box_all.setChecked(true);
            } else {
                check_box_all.setBackgroundResource(R.drawable.a65);
                check_box_all.setChecked(false);
                allChecked = false;
            }
            // lastSelectedCount keeps the most recent non-zero count.
            lastSelectedCount = selectedCount;
        } else {
            tv_btn_select_number.setText("");
            llt_btn_delete.setClickable(false);
            llt_btn_delete.setBackgroundDrawable(getResources().getDrawable(R.drawable.ga));
            check_box_all.setBackgroundResource(R.drawable.a65);
            allChecked = false;
        }

    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away so the activity does not leak a
        // showing dialog.
        if (null != deleteFailDialog && deleteFailDialog.isShowing()) {
            deleteFailDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Adapter data and the selected count are posted under the "change_short_video_*" keys.
        // With no data the count posted is 0, and selectedSize is posted either way before the
        // default back handling.
        if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
            Bus.post("change_short_video_data", adapter.getData());
            Bus.post("change_short_video_select_number", selectedCount);
        } else {
            Bus.post("change_short_video_select_number", 0);
        }
        Bus.post("change_short_video_select_size", selectedSize);
        super.onBackPressed();
    }
}
