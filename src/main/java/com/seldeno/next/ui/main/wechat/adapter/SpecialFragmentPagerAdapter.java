/*
 * FragmentPagerAdapter backed by a list of fragments handed in by the caller. Instead of detaching
 * pages, destroyItem hides a page and instantiateItem shows it again, so pages stay added to the
 * manager. replaceFragment swaps one entry and removes the old fragment at once; getItemPosition
 * then returns POSITION_NONE for fragments no longer in the list, so the pager drops them after
 * notifyDataSetChanged. saveState returns null, so the pager saves no state of its own.
 */
package com.seldeno.next.ui.main.wechat.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部tab的fragment的适配器
 */

public class SpecialFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Null when built with the single-argument constructor: the count is then 0 and getItem
     * returns null.
     */
    private ArrayList<Fragment> fragments;//每个Fragment对应一个Page
    private FragmentManager fragmentManager;


    /**
     * 初始化适配器
     */
    public SpecialFragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
    }


    public SpecialFragmentPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        try {
            // An out-of-range position or a null list is caught and gives null.
            fragment = fragments.get(position);
        } catch (Exception e) {

        }
        return fragment;
    }

    /**
     * The list size stays the same. The old fragment is removed, so after notifyDataSetChanged the
     * pager asks getItem for the new one.
     */
    public void replaceFragment(int position, Fragment fragment) {
        Fragment old = fragments.remove(position);
        fragments.add(position, fragment);
        // commitNow removes the old fragment right away, before the caller calls
        // notifyDataSetChanged.
        fragmentManager.beginTransaction().remove(old).commitNowAllowingStateLoss();
    }

    @Override
    public int getItemPosition(Object object) {
        // With a null list every fragment falls through to the base answer.
        if (fragments != null && !fragments.contains(object)) {
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // Hiding instead of calling super keeps the fragment added and its view alive; errors
            // from the transaction are dropped.
            fragmentManager.beginTransaction().hide((Fragment) object).commitAllowingStateLoss();
        } catch (Exception e) {

        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super adds or reattaches the fragment; show then undoes a hide from an earlier
        // destroyItem.
        Object item = super.instantiateItem(container, position);
        try {
            fragmentManager.beginTransaction().show((Fragment) item).commitAllowingStateLoss();
        } catch (Exception e) {

        }

        return item;
    }


    public void destoryAllFragment() {
        if (fragments != null) {
            for (Fragment fragment : fragments) {

            }
            // Only the list reference is cleared; the fragments stay in the manager, and
            // afterwards getCount is 0.
            fragments = null;
        }
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved, so restoreState receives no pager state from this adapter.
        return null;
    }

}
