/*
 * Tabbed detail screen with four pages: chat pictures, chat videos, chat voice, and a combined
 * page for camera pictures and videos, favourite emoji and received files. initView reads the
 * starting tab and the caller tag from the intent, may start a WeChat scan on a pool thread, binds
 * the tab views and calls initData. initData registers a refresh receiver and posts the pager
 * setup to run later on the main thread. Each refresh broadcast becomes handler message 1, which
 * leads to refreshUI. refreshUI writes totals from the static holders in MobileWxSpecialScanUtil
 * into the tab badges. Finishing the screen stops the scan.
 */
package com.seldeno.next.ui.main.wechat;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.seldeno.next.common.base.BaseActivity;
import com.seldeno.next.common.commonutils.ThreadPool;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.broadcast.MobileWxNotifyRefrshReceiver;
import com.seldeno.next.ui.main.wechat.adapter.SpecialFragmentPagerAdapter;
import com.seldeno.next.ui.main.wechat.utils.MobileWxSpecialScanUtil;
import com.seldeno.next.utils.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 移动微信-详情页
 */
public class MobileWxDeepActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initView. The receiver checks it for null before sending to it.
     */
    RefreshHandler refreshHandler;

    private final int pageStyle = 1;
    private TextView tabLabel0, tabLabel1, tabLabel2, tabLabel3;
    private ArrayList<Fragment> fragments;

    private ViewPager viewPager;

    private TextView countChatPic, countChatVideo, countChatVoice, countSpecial;

    SpecialFragmentPagerAdapter pagerAdapter;

    /**
     * Turns each WX_REFRESH_ACTION broadcast into message 1 on refreshHandler. This routes the
     * badge update through onRefreshMessage to refreshUI. The extras on the intent are ignored.
     */
    MobileWxNotifyRefrshReceiver refreshReceiver = new MobileWxNotifyRefrshReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && WX_REFRESH_ACTION.equals(intent.getAction()) && refreshHandler != null) {
                refreshHandler.sendEmptyMessage(1);
            }
        }
    };


    /**
     * Page index taken from the "moble_wx_clean_action" extra. The pages are indexed 0 to 3, and
     * the default is 0.
     */
    private int initialTab = 0;

    /**
     * Only what == 1 triggers a redraw. Any other message code does nothing.
     */
    private void onRefreshMessage(Message message) {
        if (message.what == 1) {
            refreshUI();
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarView(findViewById(R.id.e6)).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clean_wxlist_bottom;
    }

    private String comeFrom;

    @Override
    public void initView() {
        if (getIntent() != null) {
            initialTab = getIntent().getIntExtra("moble_wx_clean_action", 0);
            comeFrom = getIntent().getStringExtra("clean_comefrom");
        }
        // A new scan starts only when the caller tag is "finishActivity" or "MyPhoneFragment". It
        // runs off the main thread through ThreadPool, with the tag and a null second argument.
        if ("finishActivity".equals(comeFrom) || "MyPhoneFragment".equals(comeFrom)) {
            ThreadPool.executeNormalTask(new Runnable() {
                @Override
                public void run() {
                    MobileWxSpecialScanUtil.getInstance().startScanWxGarbage(comeFrom, null);
                }
            });
        }
        // Created before initData registers the receiver, so a broadcast never finds it null once
        // registration has happened.
        refreshHandler = new RefreshHandler(this);
        ((RelativeLayout) findViewById(R.id.jp)).setOnClickListener(this);
        tabLabel0 = (TextView) findViewById(R.id.js);
        tabLabel1 = (TextView) findViewById(R.id.jv);
        tabLabel2 = (TextView) findViewById(R.id.jy);
        tabLabel3 = (TextView) findViewById(R.id.k1);
        countChatPic = (TextView) findViewById(R.id.jt);
        countChatVideo = (TextView) findViewById(R.id.jw);
        countChatVoice = (TextView) findViewById(R.id.jz);
        countSpecial = (TextView) findViewById(R.id.k2);
        viewPager = (ViewPager) findViewById(R.id.k3);
        ((LinearLayout) findViewById(R.id.jr)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ju)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.jx)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.k0)).setOnClickListener(this);
        initData();
    }


    public void initData() {
        // Registered on every initData call. onDestroy unregisters it inside a try so that a
        // failure there is ignored.
        registerReceiver(refreshReceiver, new IntentFilter(MobileWxNotifyRefrshReceiver.WX_REFRESH_ACTION));
        // Defers the pager build until after initView returns. Until this runnable runs, fragments
        // and pagerAdapter stay null, while refreshUI works at any time because it only touches
        // the badge views.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                fragments = new ArrayList<>();
                CleanWxContentFragment fragment = new CleanWxContentFragment();
                fragment.setSubTitle("聊天的图片");
                // Each page gets one of the static holders that refreshUI also reads for the badge
                // counts.
                fragment.setFragmentList(MobileWxSpecialScanUtil.easyChatPicInfo);
                fragment.setShowCopyButton(false);
                fragment.setShowDeleteDialog(true);
                fragment.setTypeString("图片");
                fragment.setTypeUnit("张");
                fragments.add(fragment);
                CleanWxContentFragment fragment2 = new CleanWxContentFragment();
                fragment2.setShowCopyButton(false);
                fragment2.setFragmentList(MobileWxSpecialScanUtil.easyVideoInfo);
                fragment2.setSubTitle("聊天的视频");
                fragment2.setShowDeleteDialog(true);
                fragment2.setTypeString("视频");
                fragment2.setTypeUnit("个");
                fragments.add(fragment2);
                CleanWxContentFragment fragment3 = new CleanWxContentFragment();
                fragment3.setFragmentList(MobileWxSpecialScanUtil.easyChatTalkInfo);
                fragment3.setSubTitle("聊天语音");
                fragment3.setShowDeleteDialog(true);
                fragment3.setTypeString("语音");
                fragment3.setTypeUnit("条");
                fragments.add(fragment3);
                // This page takes the same four holders whose totals refreshUI adds together for
                // the fourth badge.
                MobileWxMineFragment cleanMineFragment = new MobileWxMineFragment();
                cleanMineFragment.setCameraAndSaveMp4Data(MobileWxSpecialScanUtil.easyCameraSaveMp4Info);
                cleanMineFragment.setCameraAndSavePicData(MobileWxSpecialScanUtil.easyCameraSaveInfo);
                cleanMineFragment.setCollectData(MobileWxSpecialScanUtil.easyCollectEmojiInfo);
                cleanMineFragment.setReceiveFileData(MobileWxSpecialScanUtil.easyDownloadInfo);
                fragments.add(cleanMineFragment);
                pagerAdapter = new SpecialFragmentPagerAdapter(getSupportFragmentManager(), fragments);
                // Keeps up to two pages on each side of the current one alive. From page 0, pages
                // 1 and 2 stay alive while page 3 may be released.
                viewPager.setOffscreenPageLimit(2);
                viewPager.setAdapter(pagerAdapter);
                MyOnPageChangeListener pageChangeListener = new MyOnPageChangeListener();
                // This older setter replaces any listener set before, rather than adding to a
                // list.
                viewPager.setOnPageChangeListener(pageChangeListener);
                viewPager.setCurrentItem(initialTab, false);
                // Called directly so the tab labels are styled for initialTab even when
                // setCurrentItem reports no page change. That happens when initialTab is 0, which
                // is already the pager's current item.
                pageChangeListener.onPageSelected(initialTab);
                refreshUI();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // When TimeUtils.isFastClick(500) is true, the tap is ignored.
        if (TimeUtils.isFastClick(500)) {
            return;
        }
        int id = v.getId();
        // jp closes the screen. The four tab containers select pages 0 to 3 without animation, and
        // the page listener then restyles the labels.
        if (id == R.id.jp) {
            this.finish();
        } else if (id == R.id.jr) {
            viewPager.setCurrentItem(0, false);
        } else if (id == R.id.ju) {
            viewPager.setCurrentItem(1, false);
        } else if (id == R.id.jx) {
            viewPager.setCurrentItem(2, false);
        } else if (id == R.id.k0) {
            viewPager.setCurrentItem(3, false);
        }
    }

    @Override
    public void initPresenter() {

    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Asks for a new layout pass on every scroll callback while a page is moving.
            viewPager.requestLayout();
        }

        @Override
        public void onPageSelected(int position) {
            // Positions outside 0 to 3 leave the label styles unchanged.
            if (position == 0) {
                updateTabStyles(0);
            } else if (position == 1) {
                updateTabStyles(1);
            } else if (position == 2) {
                updateTabStyles(2);
            } else if (position == 3) {
                updateTabStyles(3);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * 更新标签的选中状态
     */
    private void updateTabStyles(int position) {
        // The selected label gets colour be and fake bold. The other three get colour bg and
        // normal weight.
        switch (position) {
            case 0:
                tabLabel0.setTextColor(getResources().getColor(R.color.be));
                tabLabel1.setTextColor(getResources().getColor(R.color.bg));
                tabLabel2.setTextColor(getResources().getColor(R.color.bg));
                tabLabel3.setTextColor(getResources().getColor(R.color.bg));
                tabLabel0.getPaint().setFakeBoldText(true);
                tabLabel1.getPaint().setFakeBoldText(false);
                tabLabel2.getPaint().setFakeBoldText(false);
                tabLabel3.getPaint().setFakeBoldText(false);
                break;
            case 1:
                tabLabel0.setTextColor(getResources().getColor(R.color.bg));
                tabLabel1.setTextColor(getResources().getColor(R.color.be));
                tabLabel2.setTextColor(getResources().getColor(R.color.bg));
                tabLabel3.setTextColor(getResources().getColor(R.color.bg));
                tabLabel0.getPaint().setFakeBoldText(false);
                tabLabel1.getPaint().setFakeBoldText(true);
                tabLabel2.getPaint().setFakeBoldText(false);
                tabLabel3.getPaint().setFakeBoldText(false);
                break;
            case 2:
                tabLabel0.setTextColor(getResources().getColor(R.color.bg));
                tabLabel1.setTextColor(getResources().getColor(R.color.bg));
                tabLabel2.setTextColor(getResources().getColor(R.color.be));
                tabLabel3.setTextColor(getResources().getColor(R.color.bg));
                tabLabel0.getPaint().setFakeBoldText(false);
                tabLabel1.getPaint().setFakeBoldText(false);
                tabLabel2.getPaint().setFakeBoldText(true);
                tabLabel3.getPaint().setFakeBoldText(false);
                break;
            case 3:
                tabLabel0.setTextColor(getResources().getColor(R.color.bg));
                tabLabel1.setTextColor(getResources().getColor(R.color.bg));
                tabLabel2.setTextColor(getResources().getColor(R.color.bg));
                tabLabel3.setTextColor(getResources().getColor(R.color.be));
                tabLabel0.getPaint().setFakeBoldText(false);
                tabLabel1.getPaint().setFakeBoldText(false);
                tabLabel2.getPaint().setFakeBoldText(false);
                tabLabel3.getPaint().setFakeBoldText(true);
                break;
        }
    }

    public void refreshUI() {
        // Counts are written only when easyChatPicInfo exists. The other six holders are read
        // under that same single check.
        if (MobileWxSpecialScanUtil.easyChatPicInfo != null) {
            countChatPic.setText(String.valueOf(MobileWxSpecialScanUtil.easyChatPicInfo.getTotalNum()));
            countChatVideo.setText(String.valueOf(MobileWxSpecialScanUtil.easyVideoInfo.getTotalNum()));
            countChatVoice.setText(String.valueOf(MobileWxSpecialScanUtil.easyChatTalkInfo.getTotalNum()));
            // The fourth badge shows the sum of four holders. For example, 3 files, 2 emoji, 5
            // pictures and 1 video show as 11.
            countSpecial.setText(String.valueOf(
                    String.valueOf(MobileWxSpecialScanUtil.easyDownloadInfo.getTotalNum()
                            + MobileWxSpecialScanUtil.easyCollectEmojiInfo.getTotalNum()
                            + MobileWxSpecialScanUtil.easyCameraSaveInfo.getTotalNum()
                            + MobileWxSpecialScanUtil.easyCameraSaveMp4Info.getTotalNum())));
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Exceptions from unregistering, such as when the receiver was never registered, are
            // swallowed so that super.onDestroy still runs.
            unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Redraws the badges each time the screen returns to the foreground, such as after
        // MobileWxContentActivity closes. This does not wait for the broadcast to arrive.
        refreshUI();
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so any scan started in initView is asked to stop whenever this
        // screen closes.
        MobileWxSpecialScanUtil.getInstance().stopScan();
    }


    /**
     * Static and holding the activity only through a WeakReference. A message that arrives after
     * the activity has been collected is dropped, not delivered.
     */
    static class RefreshHandler extends Handler {
        WeakReference<MobileWxDeepActivity> activityRef;

        private RefreshHandler(MobileWxDeepActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().onRefreshMessage(msg);
            }
        }
    }

}
