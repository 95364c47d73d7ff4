package com.seldeno.next.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.seldeno.next.common.baseapp.AppManager;
import com.seldeno.next.common.baserx.RxManager;
import com.seldeno.next.common.commonutils.immersionBar.ImmersionBar;

/**
 * Base of the app's screens. onCreate sets the layout from getLayoutId(), then calls, in this
 * order: doAfterCreate() (the layout is set; may call setStatusBarsEnable), initImmersionBar()
 * (unless the status bar was disabled; overrides call super, then configure mImmersionBar with
 * views of the layout), initPresenter() and initView(). The activity is on AppManager's stack
 * from onCreate to onDestroy, and its mRxManager is cleared in onDestroy.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected RxManager mRxManager;
    protected ImmersionBar mImmersionBar;
    private boolean mStatusBarsEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mRxManager = new RxManager();
        AppManager.getAppManager().addActivity(this);
        setContentView(getLayoutId());
        doAfterCreate();
        if (mStatusBarsEnable) {
            initImmersionBar();
        }
        initPresenter();
        initView();
    }

    public abstract int getLayoutId();

    public abstract void initPresenter();

    public abstract void initView();

    /**
     * Hook run right after the layout is set, before the status bar and the views are set up.
     */
    public void doAfterCreate() {
    }

    /**
     * Whether initImmersionBar() runs for this screen (it does unless disabled in doAfterCreate).
     */
    public void setStatusBarsEnable(boolean enable) {
        mStatusBarsEnable = enable;
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRxManager != null) {
            mRxManager.clear();
        }
        AppManager.getAppManager().finishActivity(this);
    }
}
