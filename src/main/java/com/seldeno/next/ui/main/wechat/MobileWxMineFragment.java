/*
 * Shows a page of a user's saved pictures and videos, with preview grids of up to four pictures
 * and eight videos taken from each MobileWxEasyInfo's mine list, plus two buttons that open
 * MobileWxContentActivity. The parent injects the info objects through the setters; initView binds
 * the views, and UiHandler delivers count and thumbnail refreshes on the main thread. Ticking a
 * cell updates the item, its info's select count and size, and the grouped list (syncItemChecked),
 * then shows or hides the bottom bar. Delete and export confirmations strip checked items from the
 * info objects into pendingDeleteList, and onVisible hands a copy to a worker thread that deletes
 * the files and reports progress back through the handler. A broadcast receiver only sets change
 * flags; onResume applies them by re-filtering and re-sorting the mine list.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.next.bean.clear.MobileWxEasyInfo;
import com.seldeno.next.bean.clear.MobileWxFourItemInfo;
import com.seldeno.next.bean.clear.MobileWxHeadInfo;
import com.seldeno.next.bean.clear.MobileWxItemInfo;
import com.seldeno.next.common.commonutils.DisplayUtil;
import com.seldeno.next.common.commonutils.ImageLoaderUtils;
import com.seldeno.next.common.commonutils.ThreadPool;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.broadcast.MobileWxNotifyRefrshReceiver;
import com.seldeno.next.ui.main.wechat.utils.MobileWxSpecialDataUtil;
import com.seldeno.next.ui.main.wechat.view.BaseFragment;
import com.seldeno.next.ui.main.wechat.view.OneBtnDialog;
import com.seldeno.next.ui.main.wechat.view.OneBtnDialog2;
import com.seldeno.next.ui.main.wechat.view.PhotoViewDialog;
import com.seldeno.next.ui.main.wechat.view.WxDeleteDialog;
import com.seldeno.next.ui.main.wechat.view.WxDeleteDialog2;
import com.seldeno.next.utils.MobileAppUtil;
import com.seldeno.next.utils.TimeUtils;
import com.seldeno.next.utils.UnitUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener for the fixed page buttons and DialogListener for the
 * dismiss(int) callback, and is passed as itself to PhotoViewDialog when a picture is previewed.
 */
public class MobileWxMineFragment extends BaseFragment implements View.OnClickListener, DialogListener {
    private TextView picCountText;
    private TextView videoCountText;

    private LinearLayout picRow;
    private LinearLayout videoRow;
    private LinearLayout videoMoreRow;
    private CleanWxContentFragment receiveFragment;
    private CleanWxContentFragment collectFragment;
    private CleanWxContentFragment picContentFragment;
    private CleanWxContentFragment videoContentFragment;
    private TextView selectedSizeText;
    public RelativeLayout bottomBar;

    /**
     * These holders are assigned by reference through the setters, so checked flags and select
     * counts changed here land in the same objects the caller holds; several paths dereference
     * picInfo and videoInfo without a null check once the page is live.
     */
    MobileWxEasyInfo receiveFileInfo;
    MobileWxEasyInfo collectInfo;
    MobileWxEasyInfo picInfo;
    MobileWxEasyInfo videoInfo;
    public PhotoViewDialog photoViewDialog;

    /**
     * Created in initView on the main thread, so it posts to the main looper; refreshData returns
     * early while it is still null.
     */
    public UiHandler handler;
    /**
     * Message codes handled by handleMessage2: counts and bottom bar, grid rebuild, and delete
     * progress whose obj is the zero-based index of the deleted item.
     */
    private final int msgUpdateCount = 1;
    private final int msgRefreshPic = 2;
    private final int msgDeleteProgress = 3;
    /**
     * Set to 80dp in pixels in initView; thumbnails are requested at a third of it on each side.
     */
    private int thumbSize = 0;
    /**
     * Preview source for the four picture cells: the first distinct files of the mine list, padded
     * to four with fresh MobileWxItemInfo entries; bindPicCell hides any cell whose item has no
     * file.
     */
    List<MobileWxItemInfo> picList = new ArrayList<>();
    /**
     * Same as picList but for the eight video cells.
     */
    List<MobileWxItemInfo> videoList = new ArrayList<>();
    /**
     * Raised by refreshReceiver and consumed, then reset, in onResume, so a broadcast only changes
     * data once the page resumes.
     */
    boolean picChanged = false;
    boolean videoChanged = false;

    Animation showAnim;
    Animation hideAnim;

    /**
     * Registered in initView and unregistered in onDestroy; it only flags which kind of data
     * changed and leaves the actual reload to onResume.
     */
    MobileWxNotifyRefrshReceiver refreshReceiver = new MobileWxNotifyRefrshReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null
                    && MobileWxNotifyRefrshReceiver.WX_REFRESH_ACTION.equals(intent.getAction())
                    && getActivity() != null && intent.getExtras() != null) {
                // The "clean_data" extra carries a kind code: 9 flags pictures and 11 flags
                // videos, the same codes dismiss(int) uses; a missing extra reads as 0 and falls
                // to default.
                int whichFileDeleted = intent.getIntExtra("clean_data", 0);
                switch (whichFileDeleted) {
                    case 9:
                        picChanged = true;
                        break;
                    case 11:
                        videoChanged = true;
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Lets loadData post its first refresh only once, however often BaseFragment calls it.
     */
    private boolean dataRequested = false;
    /**
     * Set when BaseFragment asks for the layout id; loadData does nothing before that.
     */
    private boolean viewCreated;

    public WxDeleteDialog deleteDialog;

    /**
     * Runs on the main thread via UiHandler; the activity check drops messages that arrive after
     * the fragment has been detached.
     */
    public void handleMessage2(Message msg) {
        if (getActivity() == null) {
            return;
        }
        switch (msg.what) {
            case msgUpdateCount:
                if (picCountText != null && videoCountText != null) {
                    if (picInfo != null) {
                        // Counts are shown as the total number followed by the "项" suffix, e.g. 12
                        // pictures shows "12项".
                        picCountText.setText(picInfo.getTotalNum() + "项");
                        videoCountText.setText(videoInfo.getTotalNum() + "项");
                        // Exactly one of aes and aem is made visible, chosen by whether any
                        // picture exists; aew is shown only when there are no videos.
                        if (picInfo.getTotalNum() > 0) {
                            findView(R.id.aes).setVisibility(View.VISIBLE);
                            findView(R.id.aem).setVisibility(View.GONE);
                        } else {
                            findView(R.id.aes).setVisibility(View.GONE);
                            findView(R.id.aem).setVisibility(View.VISIBLE);
                        }
                        if (videoInfo.getTotalNum() > 0) {
                            findView(R.id.aew).setVisibility(View.GONE);
                        } else {
                            findView(R.id.aew).setVisibility(View.VISIBLE);
                        }
                        // 更新"+N"角标
                        try {
                            ((TextView) picCells.get(3).findViewById(R.id.ahm)).setText("+" + (picInfo.getTotalNum() - 3));
                        } catch (Exception e) {
                        }
                        // Same badge for the eighth video cell, total minus seven, e.g. 12 videos
                        // gives "+5"; a missing child view is ignored the same way.
                        try {
                            ((TextView) videoCells.get(7).findViewById(R.id.ahm)).setText("+" + (videoInfo.getTotalNum() - 7));
                        } catch (Exception e) {
                        }
                    }
                }
                // Runs even when the count views were not found, so the bottom bar still follows
                // the current selection.
                updateBottomBar();
                break;
            case msgRefreshPic:
                refreshPic();
                break;

            case msgDeleteProgress:
                // Index plus one is the number of files handled so far, e.g. with a batch of 250
                // the message for index 249 gives 250, reaches the dialog maximum and closes it;
                // with no progress dialog the message is ignored.
                int currentDelete = (int) msg.obj;
                if (progressDialog != null) {
                    int current = currentDelete + 1;
                    progressDialog.setDialogCurrentPb(current);
                    if (current >= progressDialog.getDialogMaxProgress()) {
                        progressDialog.dismiss();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Filled in initView in on-screen order, four picture frames and eight video frames; indexes
     * here match indexes in picList and videoList.
     */
    public List<FrameLayout> picCells = new ArrayList<>();
    public List<FrameLayout> videoCells = new ArrayList<>();

    public MobileWxMineFragment() {
    }

    /**
     * Each setter only stores the reference; values set before initView appear in the initial
     * counts, later ones at the next count or grid refresh message.
     */
    public void setReceiveFileData(MobileWxEasyInfo info) {
        this.receiveFileInfo = info;
    }

    public void setCollectData(MobileWxEasyInfo info) {
        this.collectInfo = info;
    }

    public void setCameraAndSavePicData(MobileWxEasyInfo info) {
        this.picInfo = info;
    }

    public void setCameraAndSaveMp4Data(MobileWxEasyInfo info) {
        this.videoInfo = info;
    }

    @Override
    public int getContentViewId() {
        // Marks that BaseFragment is building the view so loadData may start sending messages.
        viewCreated = true;
        return R.layout.fragment_wx_mine_page;
    }

    @Override
    public void initView() {
        // Listens only for WX_REFRESH_ACTION; the matching unregister in onDestroy swallows its
        // own failure.
        getActivity().registerReceiver(refreshReceiver, new IntentFilter(MobileWxNotifyRefrshReceiver.WX_REFRESH_ACTION));
        handler = new UiHandler(this);
        picCountText = (TextView) findView(R.id.ael);
        videoCountText = (TextView) findView(R.id.aev);
        picRow = (LinearLayout) findView(R.id.aen);
        videoRow = (LinearLayout) findView(R.id.aex);
        videoMoreRow = (LinearLayout) findView(R.id.af2);
        // 图片4格
        picCells.add((FrameLayout) findView(R.id.aeo));
        picCells.add((FrameLayout) findView(R.id.aep));
        picCells.add((FrameLayout) findView(R.id.aeq));
        picCells.add((FrameLayout) findView(R.id.aer));
        // 视频8格
        videoCells.add((FrameLayout) findView(R.id.aey));
        videoCells.add((FrameLayout) findView(R.id.aez));
        videoCells.add((FrameLayout) findView(R.id.af0));
        videoCells.add((FrameLayout) findView(R.id.af1));
        videoCells.add((FrameLayout) findView(R.id.af3));
        videoCells.add((FrameLayout) findView(R.id.af4));
        videoCells.add((FrameLayout) findView(R.id.af5));
        videoCells.add((FrameLayout) findView(R.id.af6));

        ((RelativeLayout) findView(R.id.aeh)).setOnClickListener(this);
        ((RelativeLayout) findView(R.id.aei)).setOnClickListener(this);
        // 隐藏a_6区域，绑定删除按钮与导出按钮
        findView(R.id.a_6).setVisibility(View.GONE);
        ((Button) findView(R.id.ly)).setOnClickListener(this);
        // Text and bar used by updateBottomBar to show the combined selected size; a_7 is the
        // export button and ly the delete button.
        selectedSizeText = (TextView) findView(R.id.et);
        bottomBar = (RelativeLayout) findView(R.id.a_5);
        ((Button) findView(R.id.a_7)).setOnClickListener(this);

        // Shows initial counts only when both infos were injected before the view was built;
        // otherwise the first msgUpdateCount fills them in.
        if (picCountText != null && videoCountText != null && picInfo != null && videoInfo != null) {
            picCountText.setText(picInfo.getTotalNum() + "项");
            videoCountText.setText(videoInfo.getTotalNum() + "项");
        }

        // e.g. on a density of 3, dip2px(80) is 240, so thumbnails are loaded at 80 by 80 pixels.
        thumbSize = DisplayUtil.dip2px(80);
    }

    @Override
    public void initData() {
        // Sends both refresh messages through refreshData, which needs handler and therefore needs
        // initView to have run first.
        refreshData(true);
    }

    @Override
    public void loadData() {
        // All three conditions must hold; isUserVisible comes from BaseFragment, and the flag set
        // next stops a second visit from queueing duplicate refreshes.
        if (viewCreated && isUserVisible && !dataRequested) {
            dataRequested = true;
            handler.sendEmptyMessage(msgUpdateCount);
            handler.sendEmptyMessage(msgRefreshPic);
        }
    }

    /**
     * Rebuilds both preview lists from the mine lists in order, skipping any entry whose File
     * equals one already taken, then pads to grid size and rebinds every cell; a side whose info
     * or list is null is left untouched.
     */
    public void refreshPic() {
        int index = 0;
        if (picInfo != null && picInfo.getFilterList() != null) {
            picList.clear();
            for (int i = 0; i < picInfo.getMineList().size(); i++) {
                // Once four distinct pictures are taken, later iterations do nothing, so only the
                // leading entries matter.
                if (picList.size() < 4) {
                    // 查重
                    boolean isExist = false;
                    for (int k = 0; k < picList.size(); k++) {
                        if (picList.get(k).getFile().equals(picInfo.getMineList().get(i).getFile())) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        picList.add(picInfo.getMineList().get(i));
                    }
                }
            }
            // e.g. two distinct pictures become four entries, the last two padding, so cells 2 and
            // 3 are hidden by bindPicCell while the row stays visible.
            if (picList.size() > 0) {
                while (picList.size() < 4) {
                    picList.add(new MobileWxItemInfo());
                }
                picRow.setVisibility(View.VISIBLE);
                for (index = 0; index < picList.size(); index++) {
                    bindPicCell(index);
                }
            } else {
                picRow.setVisibility(View.GONE);
            }
        }

        if (videoInfo != null && videoInfo.getMineList() != null) {
            videoList.clear();
            for (int i = 0; i < videoInfo.getMineList().size(); i++) {
                if (videoList.size() < 8) {
                    boolean isExist = false;
                    for (int k = 0; k < videoList.size(); k++) {
                        if (videoList.get(k).getFile().equals(videoInfo.getMineList().get(i).getFile())) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        videoList.add(videoInfo.getMineList().get(i));
                    }
                }
            }
            if (videoList.size() > 0) {
                // Up to four videos use the first row only; five to eight also show the second
                // row, e.g. six videos show both rows with cells 6 and 7 hidden.
                if (videoList.size() <= 4) {
                    videoRow.setVisibility(View.VISIBLE);
                    videoMoreRow.setVisibility(View.GONE);
                } else {
                    videoRow.setVisibility(View.VISIBLE);
                    videoMoreRow.setVisibility(View.VISIBLE);
                }
                // Padding to eight keeps every index in range for bindVideoCell, which hides
                // padded cells.
                while (videoList.size() < 8) {
                    videoList.add(new MobileWxItemInfo());
                }
                for (index = 0; index < videoList.size(); index++) {
                    bindVideoCell(index);
                }
            } else {
                videoRow.setVisibility(View.GONE);
                videoMoreRow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posting through the decor view defers the sends to a later turn of the main queue; withPic
     * false refreshes only counts and the bottom bar, not the thumbnails.
     */
    public void refreshData(final boolean withPic) {
        if (getActivity() == null || handler == null) {
            return;
        }
        Activity activity = getActivity();
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(msgUpdateCount);
                if (withPic) {
                    handler.sendEmptyMessage(msgRefreshPic);
                }
            }
        });
    }

    /**
     * Binds one picture cell: inflates its layout once, hides it for padding, loads the thumbnail,
     * then makes it either a selectable thumbnail or the "+N" link to the full list.
     */
    private void bindPicCell(int index) {
        if (index > picCells.size() - 1) {
            return;
        }
        final int position = index;

        // 图片区：总数不超过4时全部可勾选，否则第4个显示+N标记
        int cellCount = 3;
        if (picInfo.getTotalNum() <= 4) {
            cellCount = 5;
        }
        // 惰性inflate缩略图布局
        if (picCells.get(position).getChildCount() == 0) {
            View picView = View.inflate(getActivity(), R.layout.item_clean_wx_mine_pic, null);
            picCells.get(position).addView(picView);
        }

        // Padded entries have no file, so their cell is hidden and nothing else is bound.
        if (picList.get(position) == null || picList.get(position).getFile() == null) {
            picCells.get(position).setVisibility(View.GONE);
            return;
        }
        picCells.get(position).setVisibility(View.VISIBLE);

        ImageView imageView = picCells.get(position).findViewById(R.id.ahg);
        CheckBox checkBox = picCells.get(position).findViewById(R.id.ahj);
        // Checkbox and the ahi overlay are restored from the item's flag, so a rebind keeps the
        // visible selection in step with the model.
        checkBox.setChecked(picList.get(position).isChecked());
        TextView overflowText = picCells.get(position).findViewById(R.id.ahm);
        picCells.get(position).findViewById(R.id.ahi).setVisibility(
                picList.get(position).isChecked() ? View.VISIBLE : View.GONE);

        try {
            ImageLoaderUtils.displayAlbumFileNoAnim(imageView, "file://" +
                            picList.get(position).getFile().getAbsolutePath(),
                    getActivity(), thumbSize / 3, thumbSize / 3, R.drawable.a2v);
            imageView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            imageView.setVisibility(View.GONE);
        }

        if (position < cellCount) {
            overflowText.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
            // The listener captures the cell index and reads picList at click time, so after a
            // rebuild it acts on whatever item now sits at that index.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position < picList.size()) {
                        MobileWxItemInfo item = picList.get(position);
                        CheckBox checkBox = (CheckBox) v;
                        item.setChecked(checkBox.isChecked());
                        if (checkBox.isChecked()) {
                            // Select count and size move by one item and its file length, e.g. 2
                            // selected totalling 3 MB plus a 1 MB file gives 3 selected and 4 MB.
                            picInfo.setSelectNum(picInfo.getSelectNum() + 1);
                            picInfo.setSelectSize(picInfo.getSelectSize() +
                                    picList.get(position).getFile().length());
                            picCells.get(position).findViewById(R.id.ahi).setVisibility(View.VISIBLE);
                        } else {
                            picInfo.setSelectNum(picInfo.getSelectNum() - 1);
                            picInfo.setSelectSize(picInfo.getSelectSize() -
                                    picList.get(position).getFile().length());
                            picCells.get(position).findViewById(R.id.ahi).setVisibility(View.GONE);
                        }
                        // Copies the new flag into the grouped list used by export and delete,
                        // then lets the bottom bar react to the new total size.
                        syncItemChecked(picInfo, picList.get(position));
                        updateBottomBar();
                    }
                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        // Previewing waits until loading has finished and ignores taps within 1000
                        // ms of the last; the dialog opens on the full mine list starting at this
                        // cell's index.
                        if (!picInfo.isFinished()) {
                            ToastUtils.showShort("正在获取数据，请稍等");
                        } else if (!TimeUtils.isFastClick(1000)) {
                            photoViewDialog = new PhotoViewDialog(getActivity(),
                                    MobileWxMineFragment.this);
                            photoViewDialog.setShowDeleteDialog(true);
                            photoViewDialog.show(picInfo, picInfo.getMineList(), position);
                        }
                    }
                }
            });
        } else {
            checkBox.setVisibility(View.GONE);
            overflowText.setVisibility(View.VISIBLE);
            // Same badge value as handleMessage2 writes, total minus three.
            overflowText.setText("+" + (this.picInfo.getTotalNum() - 3));
            // 点击+N跳转到详情
            overflowText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TimeUtils.isFastClick(1000)) {
                        // The "clean_content" extra tells MobileWxContentActivity which content to
                        // list; taps within 1000 ms are ignored.
                        startActivity(new Intent(getActivity(), MobileWxContentActivity.class)
                                .putExtra("clean_content", "拍摄及保存的图片"));
                    }
                }
            });
        }
    }

    /**
     * Binds one video cell the same way as bindPicCell, with eight cells, a size label and tapping
     * opening an external player instead of a preview dialog.
     */
    private void bindVideoCell(int index) {
        if (index > videoCells.size() - 1) {
            return;
        }
        final int position = index;

        // 视频区：总数不超过8时全部可勾选，否则第8个显示+N标记
        int cellCount = 7;
        if (videoInfo.getTotalNum() <= 8) {
            cellCount = 9;
        }
        // 惰性inflate缩略图布局
        if (videoCells.get(position).getChildCount() == 0) {
            View videoView = View.inflate(getActivity(), R.layout.item_clean_wx_mine_pic, null);
            videoCells.get(position).addView(videoView);
        }

        if (videoList.get(position) == null || videoList.get(position).getFile() == null) {
            videoCells.get(position).setVisibility(View.GONE);
            return;
        }
        videoCells.get(position).setVisibility(View.VISIBLE);

        ImageView imageView = videoCells.get(position).findViewById(R.id.ahg);
        CheckBox checkBox = videoCells.get(position).findViewById(R.id.ahj);
        checkBox.setChecked(videoList.get(position).isChecked());
        TextView overflowText = videoCells.get(position).findViewById(R.id.ahm);
        TextView videoSizeText = videoCells.get(position).findViewById(R.id.ahl);
        RelativeLayout videoBgCover = videoCells.get(position).findViewById(R.id.ahk);
        View videoBottom = videoCells.get(position).findViewById(R.id.ahh);

        // The size label is filled in every time but shown only while the item is checked,
        // matching the click handler below.
        if (videoList.get(position).isChecked()) {
            videoSizeText.setVisibility(View.VISIBLE);
        } else {
            videoSizeText.setVisibility(View.GONE);
        }
        videoSizeText.setText(UnitUtils.formatSize(videoList.get(position).getFile().length()));
        videoCells.get(position).findViewById(R.id.ahi).setVisibility(
                videoList.get(position).isChecked() ? View.VISIBLE : View.GONE);

        try {
            ImageLoaderUtils.displayAlbumFileNoAnim(imageView, "file://" +
                            videoList.get(position).getFile().getAbsolutePath(),
                    getActivity(), thumbSize / 3, thumbSize / 3, R.drawable.a2v);
            imageView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            imageView.setVisibility(View.GONE);
        }

        // Cover and bottom views are shown only for selectable cells; the overflow branch leaves
        // them as they are.
        if (position < cellCount) {
            videoBgCover.setVisibility(View.VISIBLE);
            videoBottom.setVisibility(View.VISIBLE);
            overflowText.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position < videoList.size()) {
                        MobileWxItemInfo item = videoList.get(position);
                        CheckBox checkBox = (CheckBox) v;
                        item.setChecked(checkBox.isChecked());
                        if (checkBox.isChecked()) {
                            // Same count and size bookkeeping as for pictures, applied to
                            // videoInfo.
                            videoInfo.setSelectNum(videoInfo.getSelectNum() + 1);
                            videoInfo.setSelectSize(videoInfo.getSelectSize() +
                                    videoList.get(position).getFile().length());
                            videoCells.get(position).findViewById(R.id.ahi).setVisibility(View.VISIBLE);
                            videoCells.get(position).findViewById(R.id.ahl).setVisibility(View.VISIBLE);
                        } else {
                            videoInfo.setSelectNum(videoInfo.getSelectNum() - 1);
                            videoInfo.setSelectSize(videoInfo.getSelectSize() -
                                    videoList.get(position).getFile().length());
                            videoCells.get(position).findViewById(R.id.ahi).setVisibility(View.GONE);
                            videoCells.get(position).findViewById(R.id.ahl).setVisibility(View.GONE);
                        }
                        syncItemChecked(videoInfo, videoList.get(position));
                        updateBottomBar();
                    }
                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setDataAndType(Uri.fromFile(videoList.get(position).getFile()), "video/*");
                            getActivity().startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                }
            });
        } else {
            checkBox.setVisibility(View.GONE);
            overflowText.setVisibility(View.VISIBLE);
            // Overflow value is total minus the seven selectable video cells.
            overflowText.setText("+" + (this.videoInfo.getTotalNum() - 7));
            // 点击+N跳转到详情
            overflowText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TimeUtils.isFastClick(1000)) {
                        startActivity(new Intent(getActivity(), MobileWxContentActivity.class)
                                .putExtra("clean_content", "拍摄及保存的视频"));
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // One shared 1000 ms debounce covers every button handled here.
        if (TimeUtils.isFastClick(1000)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ly) {
            // Delete needs both lists fully loaded and at least one item selected on either side;
            // any other case shows the loading toast.
            if (picInfo.isFinished()
                    && videoInfo.isFinished()
                    && (picInfo.getSelectNum() > 0 || videoInfo.getSelectNum() > 0)) {
                showDeleteDialog();
            } else {
                ToastUtils.showShort("正在获取数据，请稍等");
            }
        } else if (id == R.id.a_7) { // 导出按钮
            // Unlike delete, export separates "still loading" from "nothing selected" and shows a
            // different toast for each.
            if (picInfo.isFinished() && videoInfo.isFinished()) {
                if (picInfo.getSelectNum() + videoInfo.getSelectNum() > 0) {
                    showExportDialog();
                } else {
                    ToastUtils.showShort("请选择需要导出的视频或图片");
                }
            } else {
                ToastUtils.showShort("正在获取数据，请稍等");
            }
        } else if (id == R.id.aeh) { // 接收的文件入口
            startActivity(new Intent(getActivity(), MobileWxContentActivity.class)
                    .putExtra("clean_content", "接收的文件"));
        } else if (id == R.id.aei) { // 收藏的表情入口
            startActivity(new Intent(getActivity(), MobileWxContentActivity.class)
                    .putExtra("clean_content", "收藏的表情"));
        }
    }

    /**
     * 同步选中状态到分组列表
     */
    private void syncItemChecked(MobileWxEasyInfo tempInfo, MobileWxItemInfo sourceItem) {
        // 将过滤列表合并到主列表
        MobileWxSpecialDataUtil.mergFilter2Main(tempInfo);
        // Entries are either MobileWxHeadInfo groups holding MobileWxFourItemInfo rows or loose
        // MobileWxFourItemInfo rows; every item whose File equals the source item's takes its
        // checked state.
        for (MultiItemEntity multiItemEntity : tempInfo.getList()) {
            if (multiItemEntity instanceof MobileWxHeadInfo) {
                MobileWxHeadInfo headInfo = (MobileWxHeadInfo) multiItemEntity;
                // A group counts as checked only if every item in all of its rows is checked after
                // the update, e.g. one unchecked item leaves the group unchecked.
                boolean checked = true;
                for (MobileWxFourItemInfo twoItemInfo : headInfo.getSubItems()) {
                    for (MobileWxItemInfo threeItemInfo : twoItemInfo.getFourItem()) {
                        if (threeItemInfo.getFile().equals(sourceItem.getFile())) {
                            threeItemInfo.setChecked(sourceItem.isChecked());
                        }
                        if (checked && !threeItemInfo.isChecked()) {
                            checked = false;
                        }
                    }
                }
                headInfo.setChecked(checked);
            } else if (multiItemEntity instanceof MobileWxFourItemInfo) {
                for (MobileWxItemInfo threeItemInfo : ((MobileWxFourItemInfo) multiItemEntity).getFourItem()) {
                    if (threeItemInfo.getFile().equals(sourceItem.getFile())) {
                        threeItemInfo.setChecked(sourceItem.isChecked());
                    }
                }
            }
        }
    }

    /**
     * Moves every checked mine-list item into pendingDeleteList, lowers the totals by their count
     * and file sizes, rebuilds the grouped list from what remains and clears the selection, e.g.
     * 10 items of 50 MB with 3 checked of 5 MB leave 7 items of 45 MB; the files themselves are
     * deleted later by onVisible.
     */
    public void removeCheckedItems(MobileWxEasyInfo tempInfo) {
        long removeSize = 0l;
        int removeCount = 0;
        for (int j = 0; j < tempInfo.getMineList().size(); j++) {
            if (tempInfo.getMineList().get(j).isChecked()) {
                pendingDeleteList.add(tempInfo.getMineList().get(j));
                removeSize += tempInfo.getMineList().get(j).getFile().length();
                removeCount++;
                // Stepping j back keeps the element that shifts into slot j from being skipped.
                tempInfo.getMineList().remove(j);
                j--;
            }
        }
        // The grouped list is regenerated from the remaining mine items, so removed items
        // disappear from it as well.
        tempInfo.getList().clear();
        for (MobileWxItemInfo threeItemInfo : tempInfo.getMineList()) {
            MobileWxSpecialDataUtil.insertFileToList(tempInfo.getList(), threeItemInfo);
        }
        tempInfo.setTotalSize(tempInfo.getTotalSize() - removeSize);
        tempInfo.setTotalNum(tempInfo.getTotalNum() - removeCount);
        tempInfo.setSelectSize(0l);
        tempInfo.setSelectNum(0);
    }

    /**
     * Filled on the UI thread by removeCheckedItems, then copied and cleared on the UI thread by
     * onVisible before the worker deletes the copy.
     */
    public List<MobileWxItemInfo> pendingDeleteList = new ArrayList<>();
    /**
     * Only created when a batch holds more than 200 items; msgDeleteProgress advances and closes
     * it.
     */
    private OneBtnDialog progressDialog;

    /**
     * Starts deletion of whatever removeCheckedItems has queued; it is called right after a
     * confirmed delete or an export that removes originals.
     */
    public void onVisible() {
        if (getActivity() != null) {
            // Small batches, e.g. 150 items, are deleted without a progress dialog; above 200 a
            // non-cancelable dialog counts up to the batch size.
            if (pendingDeleteList != null && pendingDeleteList.size() > 200) {
                progressDialog = new OneBtnDialog(getActivity(), null) {
                };
                progressDialog.setDialogCurrentPb(0);
                progressDialog.setCancelable(false);
                progressDialog.setDialogTitle("正在删除文件");
                progressDialog.setDialogContent("正在删除,请稍后");
                progressDialog.setDialogTotalPb(pendingDeleteList.size());
                progressDialog.setDontShowBtn();
                progressDialog.show();
            }
        }
        // Taking a copy and clearing the shared list on the main thread means the worker never
        // iterates a list that removeCheckedItems can still append to.
        final List<MobileWxItemInfo> deleteBatch = new ArrayList<>();
        if (pendingDeleteList != null) {
            deleteBatch.addAll(pendingDeleteList);
            pendingDeleteList.clear();
        }
        // Runs on the thread pool; each deletion posts its index to the handler and sleeps 2 ms,
        // so 300 items take at least about 0.6 s.
        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                // 真实删除文件
                if (deleteBatch.size() > 0) {
                    for (int i = 0; i < deleteBatch.size(); ++i) {
                        if (deleteBatch.get(i) != null) {
                            MobileWxSpecialDataUtil.deleteFileWithTemp(deleteBatch.get(i));
                            Message message = handler.obtainMessage();
                            message.what = msgDeleteProgress;
                            message.obj = i;
                            handler.sendMessage(message);
                            SystemClock.sleep(2);
                        }
                    }
                    // This worker owns its own copy. Items added meanwhile wait for the next
                    // onVisible call.
                    deleteBatch.clear();
                }
            }
        });
    }

    @Override
    public void dismiss(int what) {
        // Codes match the receiver: 11 purges missing videos and 9 missing pictures; any other
        // code only refreshes.
        if (what == 11) {
            removeMissingFiles(videoInfo);
        } else if (what == 9) {
            removeMissingFiles(picInfo);
        }
        // Both counts and grids are refreshed whatever the code.
        handler.sendEmptyMessage(msgUpdateCount);
        handler.sendEmptyMessage(msgRefreshPic);
    }

    /**
     * Walks the grouped list head by head, drops items whose file no longer exists and rows left
     * empty, recomputes the group checked flag, then removes the head or re-inserts its surviving
     * items; the mine list is not touched here.
     */
    private void removeMissingFiles(MobileWxEasyInfo info) {
        for (int i = 0; i < info.getList().size(); ++i) {
            if (info.getList().get(i) instanceof MobileWxHeadInfo) {
                MobileWxHeadInfo headInfo = (MobileWxHeadInfo) info.getList().get(i);
                headInfo.setTotalNum(0);
                boolean isChecked = true;
                for (int k = 0; k < headInfo.getSubItems().size(); ++k) {
                    for (int j = 0; j < headInfo.getSubItems().get(k).getFourItem().size(); ++j) {
                        // Stepping j back after a removal keeps the next item in the row from
                        // being skipped.
                        if (!headInfo.getSubItems().get(k).getFourItem().get(j).getFile().exists()) {
                            headInfo.getSubItems().get(k).getFourItem().remove(j);
                            --j;
                        } else {
                            if (isChecked && !headInfo.getSubItems().get(k)
                                    .getFourItem().get(j).isChecked()) {
                                isChecked = false;
                            }
                        }
                    }
                    // An emptied row is removed, and k steps back for the same reason as j above.
                    if (headInfo.getSubItems().get(k).getFourItem().size() == 0) {
                        headInfo.getSubItems().remove(k);
                        --k;
                    }
                }
                // Computed only from items that still exist, so removing the one unchecked file
                // can make the group checked.
                headInfo.setChecked(isChecked);
                // 清空该分组头之后的子项
                for (int k = i + 1; k < info.getList().size(); ++k) {
                    // Stops at the next head, so only the entries that belong to this group are
                    // removed before its items are re-inserted.
                    if (!(info.getList().get(k) instanceof MobileWxHeadInfo)) {
                        info.getList().remove(k);
                        --k;
                    } else {
                        break;
                    }
                }
                // A head with no rows left is removed and i steps back so the entry that shifts
                // into its slot is still visited.
                if (headInfo.getSubItems().size() == 0) {
                    info.getList().remove(i);
                    --i;
                } else {
                    // 重新插入到列表
                    ArrayList<MobileWxItemInfo> stringMap = new ArrayList<>();
                    while (headInfo.getSubItems().size() > 0) {
                        while (headInfo.getSubItems().get(0).getFourItem().size() > 0) {
                            MobileWxItemInfo lastItem = headInfo.getSubItems().get(0).getFourItem().get(0);
                            stringMap.add(lastItem);
                            headInfo.getSubItems().get(0).getFourItem().remove(0);
                        }
                        headInfo.getSubItems().remove(0);
                    }
                    for (MobileWxItemInfo tempMap : stringMap) {
                        MobileWxSpecialDataUtil.insertFileToList(info.getList(), tempMap);
                    }
                    stringMap.clear();
                }
            }
        }
    }

    /**
     * e.g. 3 pictures and 2 videos give "3张图片和2个视频"; only one kind gives just that part, and none
     * gives an empty string.
     */
    private String selectedDescription() {
        String text = "";
        if (picInfo.getSelectNum() > 0) {
            text = picInfo.getSelectNum() + "张图片";
        }
        if (videoInfo.getSelectNum() > 0) {
            if (!TextUtils.isEmpty(text)) {
                text += "和";
            }
            text += videoInfo.getSelectNum() + "个视频";
        }
        return text;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each flag is cleared before its refresh so a later resume does not repeat it; both flags
        // set means both kinds are re-filtered and refreshed twice.
        if (picChanged) {
            picChanged = false;
            filterAndSortMine(picInfo);
            handler.sendEmptyMessage(msgUpdateCount);
            handler.sendEmptyMessage(msgRefreshPic);
        }
        if (videoChanged) {
            videoChanged = false;
            filterAndSortMine(videoInfo);
            handler.sendEmptyMessage(msgUpdateCount);
            handler.sendEmptyMessage(msgRefreshPic);
        }
    }

    /**
     * Runs only once loading has finished: merges the filter list, drops mine-list items that no
     * longer appear in any group, then moves checked items to the front, e.g. [a, b*, c, d*]
     * becomes [b, d, a, c].
     */
    private void filterAndSortMine(MobileWxEasyInfo tempInfo) {
        if (!tempInfo.isFinished()) {
            return;
        }
        MobileWxSpecialDataUtil.mergFilter2Main(tempInfo);
        for (int index = 0; index < tempInfo.getMineList().size(); ++index) {
            if (tempInfo.getList() != null) {
                // Matching uses the item's equals, not its File, against every item in every group
                // row.
                boolean isFound = false;
                for (MultiItemEntity multiItemEntity : tempInfo.getList()) {
                    if (multiItemEntity instanceof MobileWxHeadInfo) {
                        for (MobileWxFourItemInfo twoItemInfo : ((MobileWxHeadInfo) multiItemEntity).getSubItems()) {
                            for (MobileWxItemInfo threeItemInfo : twoItemInfo.getFourItem()) {
                                if (threeItemInfo.equals(tempInfo.getMineList().get(index))) {
                                    isFound = true;
                                    break;
                                }
                            }
                            if (isFound) {
                                break;
                            }
                        }
                    }
                    if (isFound) {
                        break;
                    }
                }
                if (!isFound) {
                    // Stepping index back keeps the element that shifts down from being skipped.
                    tempInfo.getMineList().remove(index);
                    index--;
                }
            }
        }
        // 已勾选的优先显示
        ArrayList<MobileWxItemInfo> tempList = new ArrayList<>();
        // Checked items are collected in their original order, so their relative order survives
        // the move to the front.
        for (int index = 0; index < tempInfo.getMineList().size(); ++index) {
            if (tempInfo.getMineList().get(index).isChecked()) {
                tempList.add(tempInfo.getMineList().get(index));
                tempInfo.getMineList().remove(index);
                --index;
            }
        }
        tempInfo.getMineList().addAll(0, tempList);
        tempList.clear();
    }

    @Override
    public void onDestroy() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered, e.g. when initView did not run; that is swallowed so teardown continues.
            getActivity().unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Shows the bar with the formatted combined selected size while anything is selected and hides
     * it otherwise; returns early until both infos exist.
     */
    private void updateBottomBar() {
        if (picInfo == null || videoInfo == null) {
            return;
        }
        // The bb string resource is the format, filled with the combined size, e.g. 3 MB of
        // pictures plus 2 MB of videos formats 5 MB.
        if (picInfo.getSelectSize() + videoInfo.getSelectSize() > 0) {
            selectedSizeText.setText(String.format(MobileAppUtil.getContext().getString(R.string.bb),
                    UnitUtils.formatSize(picInfo.getSelectSize()
                            + videoInfo.getSelectSize())));
            // The bar becomes VISIBLE only when the show animation ends, and that callback calls
            // this method again so a selection cleared during the animation hides the bar right
            // away.
            if (bottomBar.getVisibility() != View.VISIBLE) {
                if (showAnim == null) {
                    showAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.x);
                }
                bottomBar.startAnimation(showAnim);
                showAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        bottomBar.setVisibility(View.VISIBLE);
                        updateBottomBar();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        } else {
            // Hiding is immediate: the bar goes GONE as soon as the hide animation starts.
            if (bottomBar.getVisibility() != View.GONE) {
                if (hideAnim == null) {
                    hideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.y);
                }
                bottomBar.startAnimation(hideAnim);
                bottomBar.setVisibility(View.GONE);
                hideAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        }
    }

    /**
     * Created once and reused; later shows only refresh the message and checkbox text for the
     * current selection.
     */
    private WxDeleteDialog2 exportDialog;
    public OneBtnDialog2 exportProgressDialog;

    private void showExportDialog() {
        if (exportDialog == null) {
            exportDialog = new WxDeleteDialog2(getActivity(), new WxDeleteDialog2.DeleteDialog2Listener() {
                @Override
                public void sure(boolean isDeleteOri) {
                    // 收集选中的文件
                    List<MobileWxItemInfo> selectedFiles = collectChecked(videoInfo);
                    selectedFiles.addAll(collectChecked(picInfo));
                    showExportProgress(selectedFiles, isDeleteOri);
                }

                private List<MobileWxItemInfo> collectChecked(MobileWxEasyInfo tempInfo) {
                    ArrayList<MobileWxItemInfo> selectedFiles = new ArrayList<>();
                    for (int index = 0; index < tempInfo.getList().size(); ++index) {
                        if (tempInfo.getList().get(index) instanceof MobileWxHeadInfo) {
                            MobileWxHeadInfo headInfo = (MobileWxHeadInfo) tempInfo.getList().get(index);
                            for (MobileWxFourItemInfo twoItemInfo : headInfo.getSubItems()) {
                                for (MobileWxItemInfo threeItemInfo : twoItemInfo.getFourItem()) {
                                    if (threeItemInfo.isChecked()) {
                                        selectedFiles.add(threeItemInfo);
                                    }
                                }
                            }
                        }
                    }
                    return selectedFiles;
                }

                @Override
                public void cancel() {
                }
            });
            exportDialog.setDialogTitle("确认导出?");
            // The message and the "delete originals" option both name the current selection
            // through selectedDescription.
            exportDialog.setDialogContent("您勾选了" + selectedDescription()
                    + ",导出后将保存至系统相册");
            exportDialog.setCheckBoxText("导出后删除原" + selectedDescription());
            exportDialog.setBtnSureText("导出");
            exportDialog.setCanceledOnTouchOutside(false);
        } else {
            exportDialog.setDialogContent("您勾选了" + selectedDescription()
                    + ",导出后将保存至系统相册");
            exportDialog.setCheckBoxText("导出后删除原" + selectedDescription());
        }
        exportDialog.show();
    }

    /**
     * Passes the collected files and the delete-originals choice to OneBtnDialog2; its
     * dialogDoFinish callback decides what happens to the checked items afterwards.
     */
    private void showExportProgress(List<MobileWxItemInfo> selectedFiles, boolean isDeleteOri) {
        if (exportProgressDialog == null) {
            exportProgressDialog = new OneBtnDialog2(getActivity(), new OneBtnDialog2.DeleteCallback() {
                @Override
                public void cancel() {
                    exportProgressDialog.dismiss();
                }

                @Override
                public void dialogDoFinish(boolean isDeleteOri) {
                    // When originals are removed this follows the same sequence as a confirmed
                    // delete; otherwise every item is unchecked and the grid redrawn while the
                    // files stay.
                    if (isDeleteOri) {
                        removeCheckedItems(picInfo);
                        removeCheckedItems(videoInfo);
                        refreshData(true);
                        updateBottomBar();
                        onVisible();
                    } else {
                        setAllChecked(false, picInfo);
                        setAllChecked(false, videoInfo);
                        handler.sendEmptyMessage(msgRefreshPic);
                        updateBottomBar();
                    }
                }

                // Only called with false here; it resets the select count and size and clears the
                // flag of every item in the head groups, leaving group flags unchanged.
                private void setAllChecked(boolean isChecked, MobileWxEasyInfo tempInfo) {
                    if (isChecked) {
                        tempInfo.setSelectSize(tempInfo.getTotalSize());
                        tempInfo.setSelectNum(tempInfo.getTotalNum());
                    } else {
                        tempInfo.setSelectSize(0);
                        tempInfo.setSelectNum(0);
                    }
                    for (int index = 0; index < tempInfo.getList().size(); ++index) {
                        if (tempInfo.getList().get(index) instanceof MobileWxHeadInfo) {
                            MobileWxHeadInfo headInfo = (MobileWxHeadInfo) tempInfo.getList().get(index);
                            for (MobileWxFourItemInfo twoItemInfo : headInfo.getSubItems()) {
                                for (MobileWxItemInfo threeItemInfo : twoItemInfo.getFourItem()) {
                                    threeItemInfo.setChecked(isChecked);
                                }
                            }
                        }
                    }
                }
            });
            // Title and button visibility are set only when the dialog is first created; later
            // exports update just the content line.
            exportProgressDialog.setDialogTitle(selectedDescription());
            exportProgressDialog.setDialogContent("正在导出" + selectedDescription() + ",请稍等...");
            exportProgressDialog.setBtnShow(false);
            exportProgressDialog.setCanceledOnTouchOutside(false);
        } else {
            exportProgressDialog.setDialogContent("正在导出" + selectedDescription() + ",请稍等...");
        }
        exportProgressDialog.show(selectedFiles, isDeleteOri);
    }

    /**
     * The sure callback order matters: removeCheckedItems fills pendingDeleteList and zeroes the
     * selection, refreshData and updateBottomBar redraw with the bar hidden, and onVisible then
     * deletes the queued files.
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new WxDeleteDialog(getActivity(),
                    new WxDeleteDialog.DeleteDialogListener() {
                @Override
                public void sure() {
                    removeCheckedItems(picInfo);
                    removeCheckedItems(videoInfo);
                    refreshData(true);
                    updateBottomBar();
                    onVisible();
                    deleteDialog.dismiss();
                }

                @Override
                public void cancel() {
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.setDialogTitle("确认删除?");
            deleteDialog.setDialogContent("您勾选了" + selectedDescription()
                    + ",删除后将无法找回");
            // The sure button text comes from the b5 string resource.
            deleteDialog.setBtnSureText(MobileAppUtil.getContext().getString(R.string.b5));
            // Touching outside may close this dialog, unlike the export dialogs, which set it to
            // false.
            deleteDialog.setCanceledOnTouchOutside(true);
        } else {
            deleteDialog.setDialogContent("您勾选了" + selectedDescription()
                    + ",删除后将无法找回");
        }
        deleteDialog.show();
    }

    /**
     * Holds the fragment through a WeakReference so queued messages do not keep it alive; messages
     * that arrive after it is collected are dropped.
     */
    static class UiHandler extends Handler {
        WeakReference<MobileWxMineFragment> fragmentRef;

        private UiHandler(MobileWxMineFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().handleMessage2(msg);
            }
        }
    }
}
