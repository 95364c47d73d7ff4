/*
 * Shows the disclaimer, privacy policy or user service agreement in a WebView, chosen by the int
 * extra "code": 1 only sets the disclaimer title and loads no page, 2 loads the privacy policy,
 * and any other value, including a missing extra, loads the user agreement. onDestroy dismantles
 * the WebView before calling super, and the back area is the only clickable view handled.
 */
package com.seldeno.next.ui.main;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.next.common.base.BaseActivity;
import com.seldeno.next.ui.R;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;

public class UserAgreementDetailActivity extends BaseActivity implements View.OnClickListener {

    private WebView sWebView;
    public static final String agreementTypeTag = "agreement_type_tag";

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_agreement_detail;
    }

    @Override
    public void initView() {
        TextView titleView = (TextView) findViewById(R.id.navigation_title);
        RelativeLayout navigation_return = (RelativeLayout) findViewById(R.id.ro);
        navigation_return.setOnClickListener(this);
        sWebView = findViewById(R.id.zs);
        // The WebView is configured before any loadUrl so the settings apply to the first page.
        initWebView();
        if (getIntent().getIntExtra("code", 0) == 1) {
            titleView.setText("免责声明");
        } else if (getIntent().getIntExtra("code", 0) == 2) {
            titleView.setText("隐私政策");
            sWebView.loadUrl("https://docs.example/doc/privacy-policy");
            // Reporting failures are swallowed so they cannot stop the page from opening.
            try {
                DelayedTimeEventReportUtils.showPrivatePolicyPage();
            } catch (Exception e) {

            }
        } else {
            titleView.setText("用户服务协议");
            sWebView.loadUrl("https://docs.example/doc/user-agreement");
            try {
                DelayedTimeEventReportUtils.showUserAgreementPage();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onDestroy() {

        // Detaches clients, stops scripts and clears state before destroy(), and only then calls
        // super, so no callback reaches a half-torn-down activity.
        if (sWebView != null) {
            sWebView.stopLoading();
            sWebView.setWebChromeClient(null);
            sWebView.setWebViewClient(null);
            sWebView.getSettings().setJavaScriptEnabled(false);
            sWebView.removeAllViews();
            sWebView.clearHistory();
            sWebView.clearCache(true);
            sWebView.destroy();
        }

        sWebView = null;
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSettings = sWebView.getSettings();

        // Scripts and DOM storage are enabled for the hosted document pages; wide viewport with
        // overview mode fits the page width to the screen.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDomStorageEnabled(true);

        webSettings.setBlockNetworkImage(false);
        webSettings.setUseWideViewPort(true);

        sWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                // 证书错误时不放行，仅放开混合内容
                if (Build.VERSION.SDK_INT >= 21) {
                    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
                handler.cancel();
            }
        });
    }

    @Override
    public void doAfterCreate() {
        super.doAfterCreate();
        setStatusBarsEnable(true);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar
                .statusBarView(findViewById(R.id.e6))
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored.
        if (v.getId() != R.id.ro) {
            return;
        }
        // finishAfterTransition exists only from API 21; older devices fall back to a plain
        // finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }

    }
}
