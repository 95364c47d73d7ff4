/*
 * Tabbed screen for three WeChat cache groups: cached emoji, other cache and friend-circle cache.
 * Each is shown in a CleanWxContentFragment with the delete dialog turned off. initView binds the
 * views and calls initFragments. initFragments reads the starting tab, registers the refresh
 * receiver, builds the pager right away and fills the three count labels. Refresh broadcasts pass
 * through a weakly held handler to refreshUI. This screen neither starts nor stops a scan, and it
 * redraws counts only at setup and on broadcast.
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
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.broadcast.MobileWxNotifyRefrshReceiver;
import com.seldeno.next.ui.main.wechat.adapter.SpecialFragmentPagerAdapter;
import com.seldeno.next.ui.main.wechat.utils.MobileWxSpecialScanUtil;
import com.seldeno.next.utils.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 移动微信简单清理页--顶部
 */
public class MobileWxEasyActivity extends BaseActivity implements View.OnClickListener {

    RefreshHandler refreshHandler;

    private final int pageStyle = 1;
    private TextView tabLabel0, tabLabel1, tabLabel2;
    private ArrayList<Fragment> fragments;
    private TextView countReceiveEmoji, countOtherCache, countFriendCircle;

    private ViewPager viewPager;

    SpecialFragmentPagerAdapter pagerAdapter;

    /**
     * Page index from the "moble_wx_clean_action" extra. There are three pages here, 0 to 2, and
     * the default is 0.
     */
    private int initialTab = 0;

    /**
     * Each WX_REFRESH_ACTION broadcast becomes message 1 on refreshHandler, which leads to
     * refreshUI.
     */
    MobileWxNotifyRefrshReceiver refreshReceiver = new MobileWxNotifyRefrshReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && WX_REFRESH_ACTION.equals(intent.getAction()) && refreshHandler != null) {
                refreshHandler.sendEmptyMessage(1);
            }
        }
    };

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
        return R.layout.activity_clean_wxlist_top;
    }

    @Override
    public void initView() {
        // Created first, so the receiver registered later in initFragments can post to it.
        refreshHandler = new RefreshHandler(this);
        ((RelativeLayout) findViewById(R.id.jp)).setOnClickListener(this);
        tabLabel0 = (TextView) findViewById(R.id.js);
        tabLabel1 = (TextView) findViewById(R.id.jv);
        tabLabel2 = (TextView) findViewById(R.id.jy);
        countReceiveEmoji = (TextView) findViewById(R.id.jt);
        countOtherCache = (TextView) findViewById(R.id.jw);
        countFriendCircle = (TextView) findViewById(R.id.jz);
        viewPager = (ViewPager) findViewById(R.id.k3);
        ((LinearLayout) findViewById(R.id.jr)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ju)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.jx)).setOnClickListener(this);
        initFragments();
    }

    private void initFragments() {
        // Reuses the list if it already exists, clearing old pages so that each call leaves
        // exactly three.
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        if (getIntent() != null) {
            initialTab = getIntent().getIntExtra("moble_wx_clean_action", 0);
        }
        // Registered on each initFragments call. onDestroy unregisters it inside a try.
        registerReceiver(refreshReceiver, new IntentFilter(MobileWxNotifyRefrshReceiver.WX_REFRESH_ACTION));
        CleanWxContentFragment fragment1 = new CleanWxContentFragment();
        fragment1.setFragmentList(MobileWxSpecialScanUtil.easyReceiveEmojiInfo);
        fragment1.setSubTitle("缓存表情");
        // None of the three pages sets a type string or unit, and the delete dialog is off on all
        // of them.
        fragment1.setShowDeleteDialog(false);
        fragments.add(fragment1);
        CleanWxContentFragment fragment2 = new CleanWxContentFragment();
        fragment2.setFragmentList(MobileWxSpecialScanUtil.easyOtherCache);
        fragment2.setSubTitle("其他缓存");
        fragment2.setShowDeleteDialog(false);
        fragments.add(fragment2);
        CleanWxContentFragment fragment3 = new CleanWxContentFragment();
        fragment3.setFragmentList(MobileWxSpecialScanUtil.easyFriendInfo);
        fragment3.setSubTitle("朋友圈缓存");
        fragment3.setShowDeleteDialog(false);
        fragments.add(fragment3);
        pagerAdapter = new SpecialFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        MyOnPageChangeListener pageChangeListener = new MyOnPageChangeListener();
        viewPager.setOnPageChangeListener(pageChangeListener);
        // No direct onPageSelected call follows, so the labels are restyled only when the pager
        // reports a page change. For initialTab 0 they keep the styling from the layout.
        viewPager.setCurrentItem(initialTab, false);
        // Fills the labels right away, since no broadcast may arrive before the user sees the
        // screen.
        refreshUI();
    }

    public void refreshUI() {
        // Unlike the deep screen, this has no null check, so the three static holders must already
        // exist when the screen opens.
        countReceiveEmoji.setText(String.valueOf(MobileWxSpecialScanUtil.easyReceiveEmojiInfo.getTotalNum()));
        countOtherCache.setText(String.valueOf(MobileWxSpecialScanUtil.easyOtherCache.getTotalNum()));
        countFriendCircle.setText(String.valueOf(MobileWxSpecialScanUtil.easyFriendInfo.getTotalNum()));
    }

    @Override
    public void onClick(View v) {
        // When TimeUtils.isFastClick(1000) is true, the tap is ignored.
        if (TimeUtils.isFastClick(1000)) {
            return;
        }
        int id = v.getId();
        // jp closes the screen. The three tab containers select pages 0 to 2 without animation.
        if (id == R.id.jp) {
            this.finish();
        } else if (id == R.id.jr) {
            viewPager.setCurrentItem(0, false);
        } else if (id == R.id.ju) {
            viewPager.setCurrentItem(1, false);
        } else if (id == R.id.jx) {
            viewPager.setCurrentItem(2, false);
        }
    }

    @Override
    public void initPresenter() {

    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Asks for a new layout pass on every scroll callback.
            viewPager.requestLayout();
        }

        @Override
        public void onPageSelected(int position) {
            // Positions outside 0 to 2 leave the label styles unchanged.
            if (position == 0) {
                updateTabStyles(0);
            } else if (position == 1) {
                updateTabStyles(1);
            } else if (position == 2) {
                updateTabStyles(2);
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
        // The selected label gets colour be and fake bold. The other two get colour bg and normal
        // weight.
        switch (position) {
            case 0:
                tabLabel0.setTextColor(getResources().getColor(R.color.be));
                tabLabel1.setTextColor(getResources().getColor(R.color.bg));
                tabLabel2.setTextColor(getResources().getColor(R.color.bg));
                tabLabel0.getPaint().setFakeBoldText(true);
                tabLabel1.getPaint().setFakeBoldText(false);
                tabLabel2.getPaint().setFakeBoldText(false);
                break;
            case 1:
                tabLabel0.setTextColor(getResources().getColor(R.color.bg));
                tabLabel1.setTextColor(getResources().getColor(R.color.be));
                tabLabel2.setTextColor(getResources().getColor(R.color.bg));
                tabLabel0.getPaint().setFakeBoldText(false);
                tabLabel1.getPaint().setFakeBoldText(true);
                tabLabel2.getPaint().setFakeBoldText(false);
                break;
            case 2:
                tabLabel0.setTextColor(getResources().getColor(R.color.bg));
                tabLabel1.setTextColor(getResources().getColor(R.color.bg));
                tabLabel2.setTextColor(getResources().getColor(R.color.be));
                tabLabel0.getPaint().setFakeBoldText(false);
                tabLabel1.getPaint().setFakeBoldText(false);
                tabLabel2.getPaint().setFakeBoldText(true);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Exceptions from unregistering are swallowed so that super.onDestroy always runs.
            unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Holds the activity only weakly. A message that arrives after the activity is gone is
     * dropped.
     */
    static class RefreshHandler extends Handler {
        WeakReference<MobileWxEasyActivity> activityRef;

        private RefreshHandler(MobileWxEasyActivity activity) {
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
