/*
 * Hosts three pages in a ViewPager: UninstallAppFragment at 0, EmptyAppFragment at 1 and
 * ApkFileFragment at 2. initView binds the views, builds the pager through initData and opens the
 * page given by the inputPos extra. Tab clicks and swipes both go through changePage. changePage
 * moves the pager and repaints the three tab labels and their matching views, so the highlight
 * follows the page shown.
 */
package com.seldeno.next.ui.main.apply;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.seldeno.next.common.base.BaseActivity;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.adapter.NoStateFragmentPagerAdapter;
import com.seldeno.next.utils.StatusBarUtil;

/*******
 * 应用管理
 *
 */
public class ApplyManagerActivity extends BaseActivity {
    private TextView tv_app_uninstall;
    private ViewPager apply_manager_viewpager;
    private View view_app_uninstall;
    private TextView tv_app_empty;
    private View view_app_empty;
    private TextView tv_app_apk;
    private View view_app_apk;
    private static final String TAG = "ApplyManagerActivity";
    /**
     * An index into this array is the page number used by changePage and by the tab listeners.
     */
    private Fragment[] fragments;
    /**
     * Page to open: read from the intent (0 when absent), then kept equal to the page last
     * selected.
     */
    private int inputPos;


    @Override
    public int getLayoutId() {

        return  R.layout.activity_apply_manager_layout;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this,0,0);
        StatusBarUtil.setLightMode(this);
        // The listeners only use the view fields when clicked, which happens after initView has
        // bound them below.
        setOnClickListener();
        TextView tv_tab_title = findViewById(R.id.tv_tab_title);
        apply_manager_viewpager = (ViewPager) findViewById(R.id.apply_manager_viewpager);
        tv_app_uninstall = (TextView) findViewById(R.id.tv_app_uninstall);
        view_app_uninstall = findViewById(R.id.view_app_uninstall);
        tv_app_empty = (TextView) findViewById(R.id.tv_app_empty);
        view_app_empty = findViewById(R.id.view_app_empty);
        tv_app_apk = (TextView)findViewById(R.id.tv_app_apk);
        view_app_apk = findViewById(R.id.view_app_apk);

        tv_tab_title.setText("应用管理");
        tv_app_uninstall.setText("应用卸载");
        tv_app_empty.setText("应用彻底清空");

        tv_app_apk.setText("安装包");

        Intent intent = getIntent();
        if(intent!=null){
            inputPos = intent.getIntExtra("inputPos",0);

        }
        // Must run before changePage, so the pager has its adapter and pages when setCurrentItem
        // selects one.
        initData();

        changePage(inputPos);


    }


    private void setOnClickListener(){
        findViewById(R.id.lly_back_div).setOnClickListener(v -> finish());
        findViewById(R.id.tab_app_uninstall).setOnClickListener(v -> changePage(0));

        findViewById(R.id.tab_app_empty).setOnClickListener(v -> changePage(1));

        findViewById(R.id.tab_app_apk).setOnClickListener((v) -> changePage(2));
    }

    /**
     * Moves the pager and highlights one tab. The chosen label gets R.color.bs and its view turns
     * visible; the other two get R.color.c_ and become invisible. Example: changePage(2) selects
     * the package-file page and highlights tv_app_apk and view_app_apk. INVISIBLE keeps each
     * hidden view's space, so the tab row doesn't shift.
     */
    private void changePage(int taryperpage) {

        this.apply_manager_viewpager.setCurrentItem(taryperpage);

        switch(taryperpage) {
            case 0:
                tv_app_apk.setTextColor(getResources().getColor(R.color.c_));
                tv_app_empty.setTextColor(getResources().getColor(R.color.c_));
                tv_app_uninstall.setTextColor(getResources().getColor(R.color.bs));
                this.view_app_apk.setVisibility(View.INVISIBLE);
                this.view_app_empty.setVisibility(View.INVISIBLE);
                this.view_app_uninstall.setVisibility(View.VISIBLE);
                return;
            case 1:
                tv_app_apk.setTextColor(getResources().getColor(R.color.c_));
                tv_app_empty.setTextColor(getResources().getColor(R.color.bs));
                tv_app_uninstall.setTextColor(getResources().getColor(R.color.c_));
                this.view_app_apk.setVisibility(View.INVISIBLE);
                this.view_app_empty.setVisibility(View.VISIBLE);
                this.view_app_uninstall.setVisibility(View.INVISIBLE);

                return;
            case 2:
                tv_app_apk.setTextColor(getResources().getColor(R.color.bs));
                tv_app_empty.setTextColor(getResources().getColor(R.color.c_));
                tv_app_uninstall.setTextColor(getResources().getColor(R.color.c_));

                this.view_app_apk.setVisibility(View.VISIBLE);
                this.view_app_empty.setVisibility(View.INVISIBLE);
                this.view_app_uninstall.setVisibility(View.INVISIBLE);
                return;
            // Other numbers change no tab style.
            default:
                return;
        }
    }


    private void initData() {


        // The order fixes the page numbers: 0 uninstall, 1 full removal, 2 package files.
        fragments = new Fragment[]{
                new UninstallAppFragment(), new EmptyAppFragment(), new ApkFileFragment()};

        NoStateFragmentPagerAdapter adapter = new NoStateFragmentPagerAdapter(getSupportFragmentManager(), fragments);

        if (null != apply_manager_viewpager) {
            apply_manager_viewpager.setOffscreenPageLimit(-1);
            apply_manager_viewpager.setAdapter(adapter);
            apply_manager_viewpager.addOnPageChangeListener(new PageChangeListener());
        }

    }


    /**
     * Keeps the tabs in step with swipes: the selected page is stored in inputPos and repainted
     * through changePage.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pos) {
            inputPos = pos;

            // The pager already shows pos at this point, so changePage's setCurrentItem asks for
            // the page that is already current.
            changePage(pos);
        }

    }


}
