/*
 * Pager adapter over a fixed array of prebuilt fragments. When a page is requested, it attaches
 * the matching Bundle, if any, as that fragment's arguments. destroyItem is empty, so the base
 * class never removes pages or saves their state as they scroll away. Callers can store a selected
 * index and read it back; the adapter itself does not use it.
 */
package com.seldeno.next.ui.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.seldeno.next.utils.Logger;

public class NoStateFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private final Fragment[] fragments;
    private Bundle[] bundles;
    /**
     * Only remembered for callers; paging does not read it.
     */
    private int position = 0;

    public NoStateFragmentPagerAdapter(FragmentManager fm,Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public NoStateFragmentPagerAdapter(FragmentManager fm, Fragment[] fragments, Bundle[] bundles) {
        super(fm);
        this.fragments = fragments;
        this.bundles = bundles;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
        Logger.i("XYZ","restoreState---");
    }

    @Override
    public Fragment getItem(int position) {
        try {
            Fragment fragment = fragments[position];
            // A bundles array shorter than fragments leaves the later pages without arguments;
            // with 3 fragments and 2 bundles, page 2 gets none.
            if(bundles != null && position < bundles.length){
                Bundle b = bundles[position];
                // Any exception is printed and null is returned. Examples are an index out of
                // range, or setArguments refusing a fragment whose state is already saved.
                fragment.setArguments(b);
            }
            return fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public int getCount() {
        // A null array gives zero pages.
        return fragments == null ? 0 : fragments.length;
    }

    /**
     * 记录选中的位置
     */
    public void saveCurrentIndex(int position){
        this.position = position;
    }

    /**
     * 获取记录的选中位置
     */
    public int getSaveCurrentIndex(){
        return position;
    }
}
