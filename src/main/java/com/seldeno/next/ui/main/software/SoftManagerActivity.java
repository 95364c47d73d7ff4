/*
 * Screen with two swipeable pages in a ViewPager, each with a tab label and an underline: index 0
 * is UninstallSizeFragment(false) and index 1 is UninstallSoftFragment(true). initView looks up
 * the views, fills the fragments list, installs the adapter and page listener, marks the first
 * tab, then posts backFromSoftManager on Bus. The label highlight follows the page through
 * showTab. The page listener calls it on swipes, and onClick calls it before switching pages in
 * code, so both paths leave label and page in agreement.
 */
package com.seldeno.next.ui.main.software;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.seldeno.next.bean.Mobile360InteractBean;
import com.seldeno.next.common.base.BaseActivity;
import com.seldeno.next.common.baserx.Bus;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.ad.contract.Mobile360InteractAdContract;
import com.seldeno.next.ui.main.software.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class SoftManagerActivity extends BaseActivity implements Mobile360InteractAdContract.View, View.OnClickListener {
    LinearLayout tab1;
    LinearLayout tab2;
    RelativeLayout back_rl;
    TextView actTitleTv;
    TextView uninstallTv;
    TextView installAppTv;
    ViewPager mVPager;
    ImageView mTitleRightAd;
    TextView mTitleBubble;
    private Mobile360InteractBean adBean;
    //ViewPage界面集合
    private final List<Fragment> fragments = new ArrayList<>();
    TextView underlineTab1;
    TextView underlineTab2;
    @Override
    public void initPresenter() {
    }
    @Override
    public int getLayoutId() {
        return R.layout.soft_manager_activity;
    }
    @Override
    public void initView() {
        actTitleTv = (TextView) findViewById(R.id.b2_);
        back_rl = (RelativeLayout) findViewById(R.id.ro);
        installAppTv = (TextView) findViewById(R.id.install_app_tv);
        mTitleBubble = (TextView) findViewById(R.id.je);
        mTitleRightAd = (ImageView) findViewById(R.id.a3y);
        mVPager = (ViewPager) findViewById(R.id.k3);
        tab1 = (LinearLayout) findViewById(R.id.jr);
        tab2 = (LinearLayout) findViewById(R.id.ju);
        underlineTab1 = (TextView) findViewById(R.id.b2c);
        underlineTab2 = (TextView) findViewById(R.id.b2d);
        uninstallTv = (TextView) findViewById(R.id.b2b);
        // The add order fixes the page indexes that onPageSelected and onClick rely on.
        fragments.add(new UninstallSizeFragment(false));
        fragments.add(new UninstallSoftFragment(true));
        mVPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), this, fragments));
        // Swipes reach showTab only through this listener.
        mVPager.setOnPageChangeListener(new TabPageChangeListener());
        actTitleTv.setText("软件管理");
        back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The pager opens on page 0, so the first tab is marked to match before any swipe.
        showTab(true);
        Bus.post("backFromSoftManager", "");
    }

    /**
     * The shown page's label is highlighted, the other one gets the layout's colour back, and the
     * underline visibilities are swapped.
     */
    private void showTab(boolean firstTab) {
        if (firstTab) {
            uninstallTv.setTextColor(getResources().getColor(R.color.bg));
            installAppTv.setTextColor(getResources().getColor(R.color.c5));
            underlineTab1.setVisibility(View.VISIBLE);
            underlineTab2.setVisibility(View.INVISIBLE);
        } else {
            installAppTv.setTextColor(getResources().getColor(R.color.bg));
            uninstallTv.setTextColor(getResources().getColor(R.color.c5));
            underlineTab1.setVisibility(View.INVISIBLE);
            underlineTab2.setVisibility(View.VISIBLE);
        }
    }

    class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Any index other than 0 counts as the second tab; with two fragments that can only be
            // 1.
            if (position == 0) {
                showTab(true);
            } else {
                showTab(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The id also used for back_rl closes the screen, using finishAfterTransition from Lollipop
     * on. The ids of uninstallTv and install_app_tv select pages 0 and 1, updating the tab first;
     * setCurrentItem also fires onPageSelected, which repeats the same showTab call.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ro) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();
            } else {
                finish();
            }
        } else if (id == R.id.b2b) {
            showTab(true);
            mVPager.setCurrentItem(0);
        } else if (id == R.id.install_app_tv) {
            showTab(false);
            mVPager.setCurrentItem(1);
        }
    }

    @Override
    public void show360InteractAd(Mobile360InteractBean bean) {
        // Keeps the bean only when it carries at least one icon; a null bean or empty list leaves
        // the previous adBean in place.
        if (bean != null && bean.getIconList() != null && bean.getIconList().size() > 0) {
            adBean = bean;
        }
    }

    @Override
    public void doAfterCreate() {
        super.doAfterCreate();
        setStatusBarsEnable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Uses the inherited mImmersionBar to bind the status bar to the view with id e6 and
        // request dark status-bar text; init() comes last so the chained settings are applied.
        mImmersionBar.statusBarView(findViewById(R.id.e6)).
                statusBarDarkFont(true, 0.2f)
                .init();
    }
}
