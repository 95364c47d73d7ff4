/*
 * Shows the about screen: a version label read from the installed package, a title, and rows that
 * show an up-to-date toast, open the user agreement or the privacy policy, or close the screen.
 * BaseActivity drives setup through getLayoutId, initView and initImmersionBar, and taps on every
 * row go to the single onClick switch keyed on view id. onStart logs the time since
 * Constants.aboutPageJumpTime for performance tracing.
 */
package com.seldeno.next.ui.main.mine;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.next.common.base.BaseActivity;
import com.seldeno.next.common.commonutils.ToastUitl;
import com.seldeno.next.common.constant.Constants;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.main.UserAgreementDetailActivity;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private ImageView aboutCodeImg;
    private TextView actTitleTv;
    private RelativeLayout back_rl;
    private RelativeLayout checkUpdateBtnText;
    private RelativeLayout userProtocolBtnText;
    private RelativeLayout rl_privacy_policy;
    private TextView appNameTv;
    private TextView versionNameTv;

    @Override
    public int getLayoutId() {
        return R.layout.about_setting_activity;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Elapsed milliseconds since Constants.aboutPageJumpTime. This runs on every start, so
        // coming back from the agreement screen logs again.
        long time = System.currentTimeMillis() - Constants.aboutPageJumpTime;
        LogUtils.e("performance--关于页面跳转时间-->" + time);
    }

    @Override
    public void initView() {
        // Reports the page view before any view is looked up.
        DelayedTimeEventReportUtils.showAboutPage();
        aboutCodeImg = (ImageView) this.findViewById(R.id.e7);
        actTitleTv = (TextView) this.findViewById(R.id.navigation_title);
        appNameTv = (TextView) this.findViewById(R.id.app_name_tv);
        back_rl = (RelativeLayout) this.findViewById(R.id.ro);
        checkUpdateBtnText = (RelativeLayout) this.findViewById(R.id.eb);
        rl_privacy_policy = (RelativeLayout) this.findViewById(R.id.eg);

        userProtocolBtnText = (RelativeLayout) this.findViewById(R.id.ed);
        versionNameTv = (TextView) this.findViewById(R.id.ea);

        // Prefixes the version name from AppUtils, so a version name of 2.1.0 shows as 版本号:2.1.0.
        versionNameTv.setText("版本号:" + AppUtils.getAppVersionName());

        actTitleTv.setText(getResources().getString(R.string.a_));

        // This listener does not stay: setListener below sets the activity itself on back_rl and
        // replaces it, so the back tap is handled by the ro branch of onClick, which does the same
        // thing.
        back_rl.setOnClickListener(new View.OnClickListener() {//退出界面
            @Override
            public void onClick(View v) {
                // From API 21 finishAfterTransition lets a return transition play before closing;
                // older releases just finish.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    AboutActivity.this.finishAfterTransition();
                } else {
                    AboutActivity.this.finish();
                }
            }
        });
        setListener();

    }

    /**
     * All four rows share this activity as listener; this must run after initView has looked the
     * views up, or the fields are still null.
     */
    private void setListener() {
        checkUpdateBtnText.setOnClickListener(this);
        userProtocolBtnText.setOnClickListener(this);
        rl_privacy_policy.setOnClickListener(this);
        back_rl.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void doAfterCreate() {
        super.doAfterCreate();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Runs after the base setup, then ties the immersion bar to the status bar placeholder
        // view e6 and asks for dark status bar icons.
        mImmersionBar
                .statusBarView(findViewById(R.id.e6))
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The update row only shows a fixed "already the latest version" toast; no version check
        // happens here.
        if (i == R.id.eb) {//更新
            ToastUitl.showShort("当前已经是最新版本");
        } else if (i == R.id.ed) {//用户协议
            // Opens the agreement screen with no code extra; the privacy row uses the same screen
            // with code 2, so the extra is what tells the two apart.
            Intent intent = new Intent(AboutActivity.this, UserAgreementDetailActivity.class);
            startActivity(intent);
        } else if (i == R.id.eg) {//隐私政策
            Intent intent = new Intent(AboutActivity.this, UserAgreementDetailActivity.class);
            intent.putExtra("code", 2);
            startActivity(intent);
        } else if (i == R.id.ro) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AboutActivity.this.finishAfterTransition();
            } else {
                AboutActivity.this.finish();
            }
        }
    }
}
