/*
 * Abstract fragment base that inflates its layout once and hands back the same view whenever the
 * fragment's view is recreated. On the first onCreateView it inflates the layout from
 * getContentViewId, then calls initView, initData and loadData in that order. Later calls skip
 * that setup and only detach the cached view from its old parent. Each time setUserVisibleHint
 * reports the fragment visible, isUserVisible is set and loadData runs again, so subclasses must
 * cope with loadData being called more than once.
 */
package com.seldeno.next.ui.main.wechat.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.LogUtils;

/**
 * FragmentBase类
 */
public abstract class BaseFragment extends Fragment {
    protected boolean isUserVisible;
    protected View contentView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.e("showclass--->" + this.getClass().getSimpleName());
        // Widgets and their state survive view recreation because inflation and setup happen only
        // while contentView is still null.
        if (contentView == null) {
            contentView = inflater.inflate(getContentViewId(), null, false);
            initView();
            initData();
            loadData();
        }

        // A view can have only one parent, and adding it to a second one throws, so the cached
        // view is detached from the old container before it is returned.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }

        return contentView;
    }

    public <T extends View> T obtainView(View parentView, int id) {
        return parentView.findViewById(id);
    }

    /**
     * Works only after onCreateView has set contentView.
     */
    public <T extends View> T findView(int id) {
        return contentView.findViewById(id);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isUserVisible = true;
            onVisible();
        } else {
            isUserVisible = false;
            onInvisible();
        }
    }

    private void onVisible() {
        loadData();
    }

    private void onInvisible() {

    }

    public abstract void loadData();

    public abstract
    @LayoutRes
    int getContentViewId();

    public abstract void initView();

    public abstract void initData();

    public BaseFragment getHostFragment() {
        return null;
    }
}
