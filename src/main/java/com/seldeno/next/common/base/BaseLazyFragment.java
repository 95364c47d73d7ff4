package com.seldeno.next.common.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.seldeno.next.common.baserx.RxManager;
import com.seldeno.next.common.commonwidget.LoadingDialog;

/**
 * Base of the fragments shown as ViewPager pages, which load their data only when seen. Each time
 * the view is created: the layout from getLayoutResource() is inflated, then initPresenter(),
 * initView(root) and setUpData() run. lazyLoad() runs once the view exists and the page is
 * visible: at view creation when the page is already visible, and on every later switch to
 * visible (through onVisible(), so overrides call super to keep it). mRxManager lives as long as
 * the view.
 */
public abstract class BaseLazyFragment extends Fragment {

    protected View rootView;
    protected RxManager mRxManager;
    protected boolean isVisible;
    private boolean isPrepared;
    private Dialog mProgressDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResource(), container, false);
        mRxManager = new RxManager();
        initPresenter();
        initView(rootView);
        setUpData();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isPrepared = true;
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected abstract int getLayoutResource();

    public abstract void initPresenter();

    protected abstract void initView(View view);

    public abstract void setUpData();

    protected void onVisible() {
        if (isPrepared) {
            lazyLoad();
        }
    }

    protected void onInvisible() {
    }

    protected void lazyLoad() {
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /**
     * The bundle's entries become the intent's extras.
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Shows the loading dialog unless this fragment's one is already showing.
     */
    public void startProgressDialog() {
        if (getActivity() == null || (mProgressDialog != null && mProgressDialog.isShowing())) {
            return;
        }
        mProgressDialog = LoadingDialog.showDialogForLoading(getActivity());
    }

    public void stopProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.cancel();
            mProgressDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPrepared = false;
        stopProgressDialog();
        if (mRxManager != null) {
            mRxManager.clear();
        }
    }
}
