package com.seldeno.next.ui.mine;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.next.common.base.BaseActivity;
import com.seldeno.next.common.commonwidget.LoadingTip;
import com.seldeno.next.ui.R;

/**
 * Shows one web page with a loading tip and progress bar. The WebView stays GONE until a page
 * finishes loading.
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    private String sUrl;
    private WebView sWebView;
    private ProgressBar sProgressBar;
    private LoadingTip sLoadingTip;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_ad;
    }

    @Override
    public void initView() {
        TextView navigationTitle = (TextView) findViewById(R.id.navigation_title);
        RelativeLayout backButton = (RelativeLayout) findViewById(R.id.ro);
        backButton.setOnClickListener(this);
        sLoadingTip = (LoadingTip) findViewById(R.id.zt);
        sProgressBar = (ProgressBar) findViewById(R.id.zr);
        sWebView = (WebView) findViewById(R.id.zs);
        // The WebView is hidden so the loading tip is what shows until onPageFinished reveals it.
        sWebView.setVisibility(View.GONE);
        sLoadingTip.setLoadingTip(LoadingTip.LoadStatus.loading);
        // initWebView must run before loadUrl so the settings and clients apply to the first
        // request.
        initWebView();
        sUrl = "https://engine.tuiaaag.com/index/activity?appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID";
        navigationTitle.setText("天天抽红包");
        loadUrl(sUrl);
    }

    @Override
    public void onDestroy() {
        // The clients are detached and JavaScript is turned off before destroy, so no callback
        // reaches the views during teardown. sWebView is nulled in every case.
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


    private void loadUrl(String url) {
        sWebView.loadUrl(url);
    }

    private void initWebView() {
        initWebSettings();
        // Fully transparent, so the layout behind the WebView shows until content paints.
        sWebView.setBackgroundColor(Color.parseColor("#00000000"));
        sWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                //进度到100时隐藏进度条
                if (newProgress == 100) {
                    // Hidden at 100. onPageStarted shows the bar again for the next load.
                    sProgressBar.setVisibility(View.GONE);
                } else {
                    sProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(webView, newProgress);
            }

            @Override
            public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
                                                 WebStorage.QuotaUpdater quotaUpdater) {
                // Each time AppCache runs out, the quota becomes twice the required size, so a 6
                // MB request is granted 12 MB.
                quotaUpdater.updateQuota(requiredStorage * 2);
            }
        });

        sWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Only when getHitTestResult returns null is a non-empty URL loaded here and
                // consumed. Otherwise the default handling decides.
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                    view.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onPageFinished(WebView view, String title) {
                // Pairs with initWebSettings. Below API 19, images are off for the first load and
                // turned on once the page finishes.
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
                sProgressBar.setVisibility(View.GONE);
                // Runs on every page finish, including later navigations.
                sWebView.setVisibility(View.VISIBLE);
                sLoadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
                super.onPageFinished(view, title);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                sProgressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            // Any certificate error cancels the request, and nothing is shown to the user here.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书无效时中止加载
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });
    }

    public void initWebSettings() {
        WebSettings webSettings = sWebView.getSettings();
        // Below API 19, image loading is deferred until onPageFinished switches it on.
        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);
        // 10485760 bytes is 10 MiB. onReachedMaxAppCacheSize can raise this limit later.
        webSettings.setAppCacheMaxSize(10485760L);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void doAfterCreate() {
        super.doAfterCreate();
        setStatusBarsEnable(true);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarView(findViewById(R.id.e6)).statusBarDarkFont(true, 0.2f).init();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.ro) {
            return;
        }
        // From LOLLIPOP on, finishAfterTransition runs any return transition before closing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
    }
}
