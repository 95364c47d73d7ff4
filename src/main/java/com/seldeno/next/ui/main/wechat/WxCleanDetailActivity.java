/*
 * Screen that hosts the cleanup detail fragment and decides where the back key leads. initView
 * finds the fragment, reads two intent flags and subscribes to a bus event that closes the screen.
 * Every close goes through the overridden finish, which first stores the summed size of three
 * static scan results in preferences and stops the scan. onDestroy calls Bus.clear and
 * destoryListener on the scan utility. With backHomeFromNotify set, back opens the home screen;
 * otherwise the fragment decides whether back closes the screen.
 */
package com.seldeno.next.ui.main.wechat;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.seldeno.next.common.base.BaseActivity;
import com.seldeno.next.common.baserx.Bus;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.common.commonutils.immersionBar.ImmersionBar;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.main.MobileHomeActivity;
import com.seldeno.next.ui.main.wechat.utils.MobileWxSpecialScanUtil;

import io.reactivex.functions.Consumer;

/**
 * des:微信专清详情
 */

public class WxCleanDetailActivity extends BaseActivity  {

    /**
     * Looked up by layout id in initView; if it is null, the non-home back path falls through to
     * the default key handling.
     */
    private WxSpecialCleanDetailFragment cleanDetailFragment;
    //是否从微信通知栏引导页回退(是属于从首页跳转 activity 会退还是微信通知栏  true 微信通知栏 false 跳转activity)
    private boolean backFromNotifyGuide;
    //专清完成页微信点击返回到首页，而不是返回引导页
    private boolean backHomeFromNotify;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_clean_detail;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        cleanDetailFragment = (WxSpecialCleanDetailFragment) getSupportFragmentManager().findFragmentById(R.id.a4w);
        // The null check only guards this read; the flag stays false when the extra is absent.
        if (getIntent() != null && getIntent().getBooleanExtra("from_notify_back_guide", false)) {
            backFromNotifyGuide = true;
        }

        //专清完成页微信点击返回到首页，而不是返回引导页
        if (getIntent().getBooleanExtra("backHomeFromNotify", false)) {
            backHomeFromNotify = true;

        }

        // Any post of this event on the bus closes the screen through the overridden finish, so
        // the size is saved and the scan stopped as well.
        Bus.subscribe("wechat_detail_finish_back", new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                WxCleanDetailActivity.this.finish();
                if (backFromNotifyGuide) {
                }
            }
        });

    }

    @Override
    public void finish() {
        // The stored value is the sum of the three static infos' totals; all three must be
        // non-null here, or this throws before stopScan and super.finish run.
        PrefsUtil.getInstance().putLong("clean_wx_total_size", MobileWxSpecialScanUtil.easyGarbageInfo.getTotalSize()
                + MobileWxSpecialScanUtil.easyFriendInfo.getTotalSize() + MobileWxSpecialScanUtil.easyReceiveEmojiInfo.getTotalSize());
        MobileWxSpecialScanUtil.getInstance().stopScan();
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Bus.clear();
        MobileWxSpecialScanUtil.getInstance().destoryListener();

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

        // Sets light status-bar text, while initView asks for dark text on a new ImmersionBar;
        // which one shows depends on which call the base class makes last.
        mImmersionBar.statusBarDarkFont(false, 0.2f).
                init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment decides: isKeyBack false means it handled the key itself, so the event is
        // consumed; true means the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && !backHomeFromNotify) {

            if (cleanDetailFragment != null) {

                if (!cleanDetailFragment.isKeyBack(keyCode)) {
                    return true;
                } else {
                    finish();
                    // After closing, the event is reported as not handled.
                    return false;
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK && backHomeFromNotify) {
            // Home is opened with a fade before this screen finishes; the event then still reaches
            // super.onKeyDown.
            startActivity(new Intent(this, MobileHomeActivity.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();

        }
        return super.onKeyDown(keyCode, event);
    }




}
