/*
 * Shows two picture lists side by side in a ViewPager, each page a CleanPhotoDiskScanFragment
 * built with argument 1 or 2, under two clickable tab headers with counts taken from
 * CleanPicCacheWrapper. start() launches it for a result and passes which page to open first;
 * onCreate stores that value and initData, posted from initView, builds the pages, picks the first
 * page and fills the counts. Page selection drives tab highlighting through
 * MyOnPageChangeListener, and tab clicks move the pager. Going back always returns RESULT_OK.
 */
package com.seldeno.next.ui.main.picclean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.seldeno.next.common.base.BaseActivity;
import com.seldeno.next.common.baseapp.AppManager;
import com.seldeno.next.common.commonutils.immersionBar.ImmersionBar;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.main.picclean.adapter.PicCleanPagerAdapter;
import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;

public class CleanPicCacheListDetailActivity extends BaseActivity implements View.OnClickListener {
    ViewPager viewPager;
    View backButton;
    PicCleanPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    /**
     * Index of the pager page to open first; it keeps 0 when initialPage is neither 1 nor 2.
     */
    private int currentPage = 0;
    private TextView firstTab;
    private TextView secondTab;
    private TextView noExtensionPicCount;
    private TextView cachePicCount;
    int initialPage;//默认打开哪个界面(1：无后缀图片列表页面 2：垃圾缓存图片列表页面)

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true, 0.20f).init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pic_cache_list_detail;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate; a missing extra gives 0, which opens the first page.
        initialPage = getIntent().getIntExtra("key_param1", 0);

    }

    @Override
    public void initView() {
        ImmersionBar.with(this);
        ImmersionBar.setStatusBarView(this, findViewById(R.id.jo));
        viewPager = findViewById(R.id.ad3);
        backButton = findViewById(R.id.jp);
        backButton.setOnClickListener(this);
        firstTab = findViewById(R.id.js);
        secondTab = findViewById(R.id.jv);
        noExtensionPicCount = findViewById(R.id.jt);
        cachePicCount = findViewById(R.id.jw);
        LinearLayout firstLayout = findViewById(R.id.jr);
        firstLayout.setOnClickListener(this);

        LinearLayout secondLayout = findViewById(R.id.ju);
        secondLayout.setOnClickListener(this);
        initData();
    }

    public void initData() {
        // The posted block runs on a later turn of the main message loop, after onCreate has
        // stored initialPage, so the page choice below sees the value from the intent.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Reusing and clearing the list means a repeated call replaces both pages instead
                // of appending two more.
                if (fragments == null) {
                    fragments = new ArrayList<>();
                } else {
                    fragments.clear();
                }

                //fragment初始化
                CleanPhotoDiskScanFragment scanLocalFragment1 = CleanPhotoDiskScanFragment.getInstance(1);
                CleanPhotoDiskScanFragment scanLocalFragment2 = CleanPhotoDiskScanFragment.getInstance(2);
                fragments.add(scanLocalFragment1);
                fragments.add(scanLocalFragment2);

                pagerAdapter = new PicCleanPagerAdapter(getSupportFragmentManager(), fragments);
                // With exactly two pages, a limit of 2 keeps both fragments created while either
                // one is shown.
                viewPager.setOffscreenPageLimit(2);
                viewPager.setAdapter(pagerAdapter);
                MyOnPageChangeListener onPageChangeListener = new MyOnPageChangeListener();
                viewPager.addOnPageChangeListener(onPageChangeListener);

                // Maps the caller's value to a pager index: 1 gives page 0 and 2 gives page 1. For
                // example, start(fragment, 2) opens the second list without animation.
                if (initialPage == 1) {
                    currentPage = 0;
                } else if (initialPage == 2) {
                    currentPage = 1;
                }
                viewPager.setCurrentItem(currentPage, false);
                // 第0页不会触发页面切换回调，手动刷新tab状态
                if (currentPage == 0) {
                    onPageChangeListener.onPageSelected(0);
                }
                // Fills both counters once the pages exist; other code can call it again to
                // refresh them.
                updateSize();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void updateSize() {
        // Appending "" turns the int size into text, because setText with a bare int would be read
        // as a string resource id.
        noExtensionPicCount.setText(CleanPicCacheWrapper.getInstance().getNoExtensionData().size() + "");
        cachePicCount.setText(CleanPicCacheWrapper.getInstance().getCachePicData().size() + "");
    }

    /**
     * Position 0 or 1 emphasizes that tab with color az and fake bold and dims the other with
     * color bg. Position 2 dims both tabs, and any other value leaves them unchanged.
     */
    private void highlightTab(int position) {
        switch (position) {
            case 0:
                firstTab.setTextColor(getResources().getColor(R.color.az));
                secondTab.setTextColor(getResources().getColor(R.color.bg));
                firstTab.getPaint().setFakeBoldText(true);
                secondTab.getPaint().setFakeBoldText(false);
                break;

            case 1:
                firstTab.setTextColor(getResources().getColor(R.color.bg));
                secondTab.setTextColor(getResources().getColor(R.color.az));
                firstTab.getPaint().setFakeBoldText(false);
                secondTab.getPaint().setFakeBoldText(true);

                break;
            case 2:
                firstTab.setTextColor(getResources().getColor(R.color.bg));
                secondTab.setTextColor(getResources().getColor(R.color.bg));
                firstTab.getPaint().setFakeBoldText(false);
                secondTab.getPaint().setFakeBoldText(false);
                break;

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.jp) {
            onBackPressed();
        } else if (id == R.id.jr) {
            // Changing the item triggers onPageSelected in the listener, which updates the tab
            // highlight, so the click handler does not restyle the tabs itself.
            viewPager.setCurrentItem(0, false);
        } else if (id == R.id.ju) {
            viewPager.setCurrentItem(1, false);
        }
    }


    @Override
    public void onBackPressed() {
        // If no pictures remain in either list, the CleanPicCacheActivity screen is closed as
        // well, so the user does not return to it.
        if (CleanPicCacheWrapper.getInstance().getAllPicNum() == 0) {
            AppManager.getAppManager().finishActivity(CleanPicCacheActivity.class);
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void reportUserAction() {

    }

    /**
     * Only page selection is used, to restyle the tabs and call the report hook. Scroll callbacks
     * do nothing.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            highlightTab(position);
            reportUserAction();
        }
    }


    /**
     * Uses request code 0, so the result arrives in the calling fragment's onActivityResult.
     * initialPage should be 1 or 2. Any other value opens the first page.
     */
    public static void start(Fragment from, int initialPage) {
        Intent intent = new Intent(from.getContext(), CleanPicCacheListDetailActivity.class);
        intent.putExtra("key_param1", initialPage);
        from.startActivityForResult(intent, 0);
    }

    /**
     * Only logs the restore under the picclean tag; pager and fragment state are restored by the
     * superclass call.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtils.iTag("picclean", "onRestoreInstanceState---" + getClass().getSimpleName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.iTag("picclean", "onSaveInstanceState---" + getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
