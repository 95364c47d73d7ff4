/*
 * Serves a ViewPager from a list of fragments, hiding the pages it leaves and showing the pages it
 * returns to instead of detaching them, so page fragments keep their views. A single page can be
 * swapped for a new fragment. saveState returns null, so the pager stores no adapter state.
 */
package com.seldeno.next.ui.main.picclean.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PicCleanPagerAdapter extends FragmentPagerAdapter {
    /**
     * Stays null when the single-argument constructor is used; getCount then reports 0 pages.
     */
    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager = null;
    public PicCleanPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    public PicCleanPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
    }

    @Override
    public Fragment getItem(int pos) {
        // An out-of-range position or a missing list yields null instead of an exception.
        try {
            return fragments.get(pos);
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Replaces the page in place. The list must be non-null and the position must already exist.
     * The pager shows the new fragment after notifyDataSetChanged.
     */
    public void replaceFragment(int position,Fragment fragment){
            // The old fragment is removed from the manager at once, so the tag lookup in
            // instantiateItem cannot find it and asks getItem for the new one; getItemPosition
            // then reports the old object as gone.
            Fragment old = fragments.remove(position);
            fragments.add(position,fragment);
            fragmentManager.beginTransaction().remove(old).commitNowAllowingStateLoss();
    }

    @Override
    public int getItemPosition(Object object) {
        if (fragments != null && !fragments.contains(object)) {
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return fragments ==null ? 0 : fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // Hides instead of calling super, so the fragment stays added; any failure is ignored.
            fragmentManager.beginTransaction().hide((Fragment) object).commitAllowingStateLoss();
        } catch (Exception e) {

        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "1111";
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        try {
            // Undoes the hide from destroyItem when a kept fragment is returned again.
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        } catch (Exception e) {

        }

        return fragment;
    }

    /**
     * fragment 销毁
     */
    public void destoryAllFragment() {
        // Only drops the list reference: getCount then returns 0 and getItem returns null.
        if(fragments!=null){
            for (Fragment fragment : fragments) {

            }
            fragments = null;
        }
    }

    /**
     * Returns the adapter's own list object, so changes made through it change the pages.
     */
    public List<Fragment> getFragments(){
        return  fragments;
    }

}
