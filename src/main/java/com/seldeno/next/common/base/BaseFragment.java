package com.seldeno.next.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.seldeno.next.common.baserx.RxManager;

/**
 * Base of the app's fragments: each time the view is created, the layout from
 * getLayoutResource() is inflated, then initPresenter() and initView(root) run. mRxManager lives
 * as long as the view and is cleared in onDestroyView.
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;
    protected RxManager mRxManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResource(), container, false);
        mRxManager = new RxManager();
        initPresenter();
        initView(rootView);
        return rootView;
    }

    protected abstract int getLayoutResource();

    public abstract void initPresenter();

    protected abstract void initView(View view);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRxManager != null) {
            mRxManager.clear();
        }
    }
}
