/*
 * Supplies a fixed list of pages to a FragmentPagerAdapter, using the caller's own list as its
 * store, so count and items read straight from that list. Its destroyItem does nothing, so pages
 * are never torn down when swiped away.
 */
package com.seldeno.next.ui.main.software.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 切换Fragment的适配器
 */

public class FragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public FragmentAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * 得到第i个item
     */
    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    /**
     * 得到item的总数
     */
    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * 不调用父类的方法，Fragment不被销毁
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
