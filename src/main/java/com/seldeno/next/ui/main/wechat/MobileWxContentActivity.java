/*
 * Shows one category of scanned WeChat data in a single CleanWxContentFragment. initView calls
 * initData, which reads the "clean_content" string extra and matches it against four category
 * labels. The matching branch hands the fragment the right static data holder from
 * MobileWxSpecialScanUtil and sets its titles, unit word and button visibility, then swaps it into
 * the container. On finish the screen broadcasts WX_REFRESH_ACTION carrying an int code for the
 * category, so screens listening for that action, such as MobileWxDeepActivity, can redraw their
 * counts.
 */
package com.seldeno.next.ui.main.wechat;

import android.content.Intent;

import com.seldeno.next.common.base.BaseActivity;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.broadcast.MobileWxNotifyRefrshReceiver;
import com.seldeno.next.ui.main.wechat.utils.MobileWxSpecialScanUtil;
import com.seldeno.next.utils.MobileAppUtil;

/**
 * 移动微信“拍摄及保存的图片”、“拍摄及保存的视频”、“收藏的表情”、“接收的文件”、 详情页面
 */
public class MobileWxContentActivity extends BaseActivity {


    String cleanContent = "";
    /**
     * Code for the category shown: 9 for camera pictures, 11 for camera videos, 10 for received
     * files, 7 for favourite emoji. It stays 0 when the extra matches none of them, and is sent as
     * the "clean_data" extra in finish.
     */
    private int cleanDataType = 0;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarView(findViewById(R.id.e6)).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_content_page;
    }

    @Override
    public void initView() {
        initData();
    }

    public void initData() {
        if (getIntent() != null) {
            // getStringExtra can return null. The constant-first equals calls below still just
            // return false in that case.
            cleanContent = getIntent().getStringExtra("clean_content");
        }
        // If no branch matches, this plain fragment is added as is, with no data list or titles
        // set.
        CleanWxContentFragment fragment = new CleanWxContentFragment();
        if ("拍摄及保存的图片".equals(cleanContent)) {
            fragment.setFragmentList(MobileWxSpecialScanUtil.easyCameraSaveInfo);
            cleanDataType = 9;
            fragment.setSubTitle("拍摄及保存的图片");
            fragment.setHeadTitle("拍摄及保存的图片");
            fragment.setTypeUnit("张");
            fragment.setShowDeleteDialog(true);
            fragment.setShowCopyButton(true);
            fragment.setVisible(true);
        } else if ("拍摄及保存的视频".equals(cleanContent)) {
            cleanDataType = 11;
            fragment.setFragmentList(MobileWxSpecialScanUtil.easyCameraSaveMp4Info);
            fragment.setSubTitle("拍摄及保存的视频");
            fragment.setHeadTitle("拍摄及保存的视频");
            fragment.setTypeString("视频");
            fragment.setTypeUnit("个");
            fragment.setShowDeleteDialog(true);
            fragment.setShowCopyButton(true);
            fragment.setVisible(true);
        } else if ("接收的文件".equals(cleanContent)) {
            cleanDataType = 10;
            fragment = new CleanWxContentFragment();
            fragment.setFragmentList(MobileWxSpecialScanUtil.easyDownloadInfo);
            fragment.setSubTitle("接收的文件");
            fragment.setHeadTitle("接收的文件");
            fragment.setTypeString("文件");
            fragment.setTypeUnit("个");
            fragment.setShowDeleteDialog(true);
            fragment.setVisible(true);
            fragment.setShowCopyButton(false);
        } else if ("收藏的表情".equals(cleanContent)) {
            cleanDataType = 7;
            fragment = new CleanWxContentFragment();
            fragment.setFragmentList(MobileWxSpecialScanUtil.easyCollectEmojiInfo);
            fragment.setSubTitle("收藏的表情");
            fragment.setHeadTitle("收藏的表情");
            fragment.setTypeString("表情");
            fragment.setTypeUnit("张");
            fragment.setShowDeleteDialog(true);
            fragment.setShowCopyButton(false);
            fragment.setVisible(true);
        }
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved, at the cost of losing it if that state is later restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.n4, fragment).commitAllowingStateLoss();
    }


    @Override
    public void initPresenter() {

    }

    @Override
    public void finish() {
        // Sent through the application context before super.finish, so listeners learn which
        // category may have changed as this screen closes.
        MobileAppUtil.getContext().sendBroadcast(new Intent()
                .setAction(MobileWxNotifyRefrshReceiver.WX_REFRESH_ACTION)
                .putExtra("clean_data", cleanDataType));
        super.finish();
    }

}
