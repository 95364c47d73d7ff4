/*
 * Hosts the two-page home screen: a ViewPager with a MobileSpeedFragment at index 0 and a
 * MineCenterFragment at index 1, a hand-built bottom tab bar, and a status-bar strip
 * (immersionView) whose colour follows the selected page. initView finds the views, builds the
 * pager, reads the launch intent and, one second later, decides whether to show a first-run guide
 * overlay. Page changes go through PageChangeListener into changePage, event reporting and, for
 * page 0, a timed scan countdown. A string-keyed Bus channel recolours the strip only while page 0
 * is current, and two back presses within two seconds close the screen.
 */
package com.seldeno.next.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.seldeno.next.common.base.BaseActivity;
import com.seldeno.next.common.baserx.Bus;
import com.seldeno.next.common.commonutils.MathUtil;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.common.commonutils.ToastUitl;
import com.seldeno.next.common.commonutils.immersionBar.ImmersionBar;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.accelerate.CleanAccelerateAnimationActivity;
import com.seldeno.next.ui.adapter.NoStateFragmentPagerAdapter;
import com.seldeno.next.ui.bean.ScanFunctionConfigBean;
import com.seldeno.next.ui.consumer.ScanFunctionConsumer;
import com.seldeno.next.ui.fragment.MineCenterFragment;
import com.seldeno.next.ui.fragment.MobileSpeedFragment;
import com.seldeno.next.ui.lifecycle.ActivityLifeCycleManager;
import com.seldeno.next.utils.AccelerateUtils;
import com.seldeno.next.utils.Logger;
import com.seldeno.next.utils.MobileAppUtil;
import com.seldeno.next.utils.SpMmkv;
import com.seldeno.next.utils.event.UpDataUiEvent;
import com.blankj.utilcode.util.CacheMemoryUtils;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import m.agg.next.version.BaseConstant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MobileHomeActivity extends BaseActivity{

    ViewPager vp_activity_main_view;

    RelativeLayout rel_guide_div;
    RelativeLayout tab_activity_main_speed_view;
    RelativeLayout tab_activity_main_news_view;
    RelativeLayout tab_activity_main_video_view;
    RelativeLayout tab_activity_main_mine_view;

    ImageView img_activity_main_speed;
    ImageView img_activity_main_news;
    ImageView img_activity_main_video;
    ImageView img_activity_main_mine;

    TextView tv_activity_main_speed;
    TextView tv_activity_main_speed_badge;
    TextView tv_activity_main_news;
    TextView tv_activity_main_news_badge;
    TextView tv_activity_main_video;
    TextView tv_activity_main_video_badge;
    TextView tv_activity_main_mine;
    TextView tv_activity_main_mine_badge;
    private NoStateFragmentPagerAdapter fragmentPagerAdapter;
    private Disposable scanFunctionDisposable;

    private final static String TAG = "MobileHomeActivity";
    private Fragment[] fragments;
    private MobileSpeedFragment mobileSpeedFragment;
    /**
     * Index of the page last reported by PageChangeListener; it starts at 0 to match the pager's
     * first page and is read by the Bus subscriber to decide whether a posted colour may be
     * applied.
     */
    private int sCurrentPageIndex;
    private View immersionView;
    /**
     * Time of the previous back press that showed the exit toast; 0 means no press is pending, so
     * the first press can never count as the second of a pair.
     */
    private long lastSystemTime;
    @Override
    public int getLayoutId() {
        return R.layout.mobile_activity_main_layout;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initImmersionBar() {
        // The base class must set up mImmersionBar before it is configured here; the strip is then
        // painted with the page-0 colour because the pager opens on page 0.
        super.initImmersionBar();
        immersionView = findViewById(R.id.immerse);
        mImmersionBar.statusBarView(immersionView).statusBarDarkFont(false,0.2f).init();
        changeStatusBarColor(getResources().getColor(R.color.bo));

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.e("XYZ1","onWindowFocusChanged");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.e("XYZ1","onAttachedToWindow");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.e("XYZ1","onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.e("XYZ1","onRestart");
        Logger.e("XYZ1","isAppBack:"+ ActivityLifeCycleManager.getInstance(getApplication()).isAppBack());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.e("XYZ1","onResume");
    }

    private void closeAndroidPDialog(){
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Looks up the current ActivityThread through reflection and marks its hidden-API
            // warning as already shown; any failure is only printed, so the screen still starts.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        vp_activity_main_view = (ViewPager) findViewById(R.id.vp_activity_main_view);

        tab_activity_main_speed_view = (RelativeLayout) findViewById(R.id.tab_activity_main_speed_view);
        tab_activity_main_news_view = (RelativeLayout) findViewById(R.id.tab_activity_main_news_view);
        tab_activity_main_video_view = (RelativeLayout) findViewById(R.id.tab_activity_main_video_view);
        tab_activity_main_mine_view = (RelativeLayout) findViewById(R.id.tab_activity_main_mine_view);
        img_activity_main_speed = (ImageView) findViewById(R.id.img_activity_main_speed);
        img_activity_main_news = (ImageView) findViewById(R.id.img_activity_main_news);
        img_activity_main_video = (ImageView) findViewById(R.id.img_activity_main_video);
        img_activity_main_mine = (ImageView) findViewById(R.id.img_activity_main_mine);
        tv_activity_main_mine = (TextView) findViewById(R.id.tv_activity_main_mine);
        tv_activity_main_mine_badge = (TextView) findViewById(R.id.tv_activity_main_mine_badge);
        tv_activity_main_news = (TextView) findViewById(R.id.tv_activity_main_news);
        tv_activity_main_news_badge = (TextView) findViewById(R.id.tv_activity_main_news_badge);
        tv_activity_main_video = (TextView) findViewById(R.id.tv_activity_main_video);
        tv_activity_main_video_badge = (TextView) findViewById(R.id.tv_activity_main_video_badge);
        tv_activity_main_speed = (TextView) findViewById(R.id.tv_activity_main_speed);
        tv_activity_main_speed_badge = (TextView) findViewById(R.id.tv_activity_main_speed_badge);
        rel_guide_div = (RelativeLayout) findViewById(R.id.rel_guide_div);
        // Created before initData so that the same instance becomes page 0 of the pager.
        mobileSpeedFragment = new MobileSpeedFragment();
        // initData must run before dealIntent, because dealIntent may move the pager and needs its
        // adapter in place.
        initData();
        dealIntent();
        closeAndroidPDialog();
        // Myooper here is the main looper because initView runs on the UI thread, so setGuideData
        // touches views on that thread one second after start-up.
        Handler handlerSelect = new Handler(Looper.myLooper());
        handlerSelect.postDelayed(new Runnable() {
            @Override
            public void run() {
                setGuideData();
            }
        }, 1000);
        // Page 0 is shown first and onPageSelected is not called for the initial page, so its
        // report is sent by hand.
        event(0);
        BaseConstant.REWMANAGER_KEY = MobileSpeedFragment.class.getCanonicalName();
    }

    private void setGuideData() {
        // The flag defaults to true, so a fresh install shows the guide; it turns false once the
        // guide is tapped or hidden by an UpDataUiEvent of type 1.
        boolean clearafter_fist = SpMmkv.getBoolean("clearafter_fist", true);
        if (clearafter_fist) {
            // EventBus is registered only when the guide is shown, since UpDataGarbageUi exists to
            // hide it; the check avoids a second registration if this runs again.
            if(!EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().register(this);
            }
            DelayedTimeEventReportUtils.showFirstTimeGuidancePage();
            rel_guide_div.setVisibility(View.VISIBLE);
            rel_guide_div.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Bytes are compared against 300*1024*1024 = 314,572,800 and 800*1024*1024 =
                    // 838,860,800. For example 500 MB sets isWarning and the lower-tier colour;
                    // 900 MB sets isWarning and the higher-tier colour; 200 MB sets neither extra,
                    // leaving the target screen its defaults.
                    long currentMemorySize = AccelerateUtils.getCurrentMemorySize();
                    Intent intent = new Intent(MobileAppUtil.getContext(), CleanAccelerateAnimationActivity.class);
                    if(currentMemorySize > 300 * 1024 * 1024){
                        intent.putExtra("isWarning",true);
                    }
                    if (currentMemorySize > 800 * 1024 * 1024) {
                        intent.putExtra("homeBgColor", 0xffe54429);
                    } else if (currentMemorySize > 300 * 1024 * 1024) {
                        intent.putExtra("homeBgColor", 0xffff960b);
                    }
                    intent.putExtra("size", String.valueOf(currentMemorySize));
                    intent.putExtra("page", "ACCELERATE");
                    intent.putExtra("isFromMainClick", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MobileHomeActivity.this.startActivity(intent);
                    DelayedTimeEventReportUtils.executeMemorySpeedUp("first_time_guidance");
                    // Hiding the overlay and storing false together ensures the guide is not shown
                    // on later launches.
                    if (rel_guide_div.getVisibility() == View.VISIBLE) {
                        rel_guide_div.setVisibility(View.GONE);
                        SpMmkv.put("clearafter_fist", false);
                    }
                }
            });
        } else {
            rel_guide_div.setVisibility(View.GONE);
        }
    }

    /**
     * Tab click handlers (wired from the layout), mapping the speed tab to page 0 and the personal
     * tab to page 1.
     */
    public void clickSpeed(View view){
        changePage(0);
    }

    public void clickPerson(View view){
        changePage(1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.e("XYZ","onNewIntent");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration happens only in setGuideData, so it is checked before unregistering.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        // Clears the Bus subscriptions, including the one made in registerBus.
        Bus.clear();

    }

    /**
     * 处理Intent
     */
    private void dealIntent() {
        Intent intent = getIntent();
        // With only two pages, index 1 is the MineCenterFragment page.
        boolean openHotNews = intent.getBooleanExtra("open_hot_news", false);
        if (openHotNews) {
            vp_activity_main_view.setCurrentItem(1);
        }
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            intent.getData();
        }

        if (getIntent().getBooleanExtra("fromNotification", false)) {
        }

    }


    /**
     * 初始化页面与适配器
     */
    private void initData() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_show_add_icon", false);
        bundle.putBoolean("video_main_lazy_load", true);

        // The adapter receives one shared Bundle per slot; the array holds four entries although
        // only two fragments are supplied.
        Bundle[] cs = new Bundle[]{bundle, bundle, bundle, bundle};
        fragments = new Fragment[]{
                mobileSpeedFragment==null? new MobileSpeedFragment(): mobileSpeedFragment,
                new MineCenterFragment()
        };

        fragmentPagerAdapter = new NoStateFragmentPagerAdapter(getSupportFragmentManager(), fragments, cs);
        if (vp_activity_main_view != null) {
            // A limit of 2 covers both pages, so neither fragment is torn down while switching
            // tabs.
            vp_activity_main_view.setOffscreenPageLimit(2);
            vp_activity_main_view.setAdapter(fragmentPagerAdapter);
            vp_activity_main_view.addOnPageChangeListener(new PageChangeListener());
        }
        registerBus();

    }


    private void registerBus() {
        // Posted colours are applied only while page 0 is current, so the page-1 strip colour set
        // in changePage is not overwritten while that page is shown.
        Bus.subscribe("Change_Status_Background_Color", new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                Logger.e("XYZ","Change_Status_Background_Color color:"+integer);
                if (sCurrentPageIndex == 0) {
                    if(null != immersionView){
                        immersionView.setBackgroundColor(integer);
                    }
                }
            }
        });
    }

    public void startScanFunction() {
        // Without a stored config no countdown starts at all.
        ScanFunctionConfigBean scanFunctionConfigBean = PrefsUtil.getInstance().getObject("scanFunctionConfig", ScanFunctionConfigBean.class);
        if (scanFunctionConfigBean == null) {
            Logger.e("func", "CountDownTime----scanFunctionConfigBean == null");
            return;
        }

        // Ticks to wait: the configured trigger time plus a random offset from
        // MathUtil.getRandomNumber(1, 3).
        int count = scanFunctionConfigBean.getInAppTriggerTime() + MathUtil.getRandomNumber(1, 3);

        // Any earlier countdown is disposed first, so returning to page 0 repeatedly restarts the
        // timer instead of running several at once.
        if (scanFunctionDisposable != null) {
            scanFunctionDisposable.dispose();
            scanFunctionDisposable = null;
        }


        // Emits 0, 1, 2… one second apart starting immediately, and take(count + 1) stops after
        // count + 1 ticks; e.g. trigger 5 plus offset 2 gives count 7, ticks 0 to 7 over seven
        // seconds, delivered on the main thread to ScanFunctionConsumer.
        scanFunctionDisposable = Flowable
                .interval(0, 1, TimeUnit.SECONDS)
                .take(count + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ScanFunctionConsumer(this, count, scanFunctionConfigBean));

    }

    /**
     * Moves the pager without animation and restyles the tabs and status bar for that page. When
     * the page actually changes, setCurrentItem makes PageChangeListener call back into this
     * method, so the styling may run twice for one tap.
     */
    private void changePage(int pageIndex) {
        if (vp_activity_main_view != null) {
            vp_activity_main_view.setCurrentItem(pageIndex,false);
        }
        switch (pageIndex) {
            case 0:
                tv_activity_main_speed.setTextColor(getResources().getColor(R.color.bs));
                tv_activity_main_news.setTextColor(getResources().getColor(R.color.c_));
                tv_activity_main_video.setTextColor(getResources().getColor(R.color.c_));
                tv_activity_main_mine.setTextColor(getResources().getColor(R.color.c_));
                img_activity_main_speed.setImageResource(R.drawable.mobile_activity_main_speed_selected);
                img_activity_main_news.setImageResource(R.drawable.mobile_activity_main_news_normal);
                img_activity_main_video.setImageResource(R.drawable.mobile_activity_main_video_normal);
                img_activity_main_mine.setImageResource(R.drawable.mobile_activity_main_mine_normal);
                ImmersionBar.with(this)
                        .statusBarDarkFont(false)
                        .init();
                changeStatusBarColor(getResources().getColor(R.color.bo));
                // Re-sends the speed fragment's last strip colour through the Bus so it replaces
                // the static colour set just above; this relies on registerBus having subscribed
                // during initData.
                Bus.post("Change_Status_Background_Color", MobileSpeedFragment.sLastStatusBarColor);
                immersionView.setVisibility(View.VISIBLE);
                break;
            case 1:
                tv_activity_main_speed.setTextColor(getResources().getColor(R.color.c_));
                tv_activity_main_news.setTextColor(getResources().getColor(R.color.c_));
                tv_activity_main_video.setTextColor(getResources().getColor(R.color.c_));
                tv_activity_main_mine.setTextColor(getResources().getColor(R.color.bs));
                img_activity_main_speed.setImageResource(R.drawable.mobile_activity_main_speed_normal);
                img_activity_main_news.setImageResource(R.drawable.mobile_activity_main_news_normal);
                img_activity_main_video.setImageResource(R.drawable.mobile_activity_main_video_normal);
                img_activity_main_mine.setImageResource(R.drawable.mobile_activity_main_mine_selected);
                ImmersionBar.with(this)
                        .statusBarDarkFont(true, 0.2f)
                        .init();
                // Page 1 uses dark status-bar text over a different fixed strip colour; no Bus
                // post here, and the subscriber ignores posts while this page is current.
                changeStatusBarColor(getResources().getColor(R.color.gk));
                immersionView.setVisibility(View.VISIBLE);
                break;
            default:

                break;
        }
    }

    private void changeStatusBarColor(@ColorInt int statusBarColor) {
        if (null != immersionView) {
            immersionView.setBackgroundColor(statusBarColor);
        }
    }


    public class PageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }


        @Override
        public void onPageSelected(int i) {
            // Stored before changePage so the Bus post made inside changePage sees the new index
            // and is applied on page 0.
            sCurrentPageIndex = i;
            if (i == 0) {
                startScanFunction();
            }
            changePage(i);
            event(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    @Override
    public void onBackPressed() {
        // From any other page a back press returns to page 0 instead of counting toward exit.
        if (vp_activity_main_view != null && vp_activity_main_view.getCurrentItem() != 0) {
            vp_activity_main_view.setCurrentItem(0,false);
        } else {
            long currentTimeMillis =  System.currentTimeMillis();
            // Second press within 2000 ms of the first closes the screen after clearing the memory
            // caches; e.g. presses at 10,000 and 11,500 ms (1,500 apart) finish, while one at
            // 13,000 ms (3,000 apart) only shows the toast again and restarts the window.
            if(lastSystemTime != 0 && (currentTimeMillis-lastSystemTime)<=2000){
                if(currentTimeMillis-lastSystemTime<=2000){
                    lastSystemTime = currentTimeMillis;
                    AccelerateUtils.endSentAppMemorySize();
                    CacheMemoryUtils.getInstance().clear();
                    AccelerateUtils.memoryMap.clear();
                    finish();
                }
            }else{
                lastSystemTime = currentTimeMillis;
                ToastUitl.showShort("再按一次退出应用");
            }
        }

    }



    /**
     * 清理垃圾框事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpDataGarbageUi(UpDataUiEvent event) {
        if(event!=null){
            // Type 1 hides the guide and stores the flag the same way a tap on the overlay does.
            if (event != null && rel_guide_div != null && event.getType() == 1) {
                Logger.e("MobileHomeActivity","隐藏引导");
                if (rel_guide_div.getVisibility() == View.VISIBLE) {
                    rel_guide_div.setVisibility(View.GONE);
                    SpMmkv.put("clearafter_fist", false);
                }
            }
        }

    }

    /**
     * Sends the page-shown report chosen by position; positions with no branch send nothing.
     */
    private void event(int position){
        if(position==0){
            DelayedTimeEventReportUtils.showMainPage();
        }else  if(position==1){
            DelayedTimeEventReportUtils.showHeadLinesPage();
        }else if(position==2){
            DelayedTimeEventReportUtils.showShortNovelPage();
        }else if(position==3){
            DelayedTimeEventReportUtils.showShortVideoPage();
        }else if(position==4){
            DelayedTimeEventReportUtils.showMinePage();
        }
    }
}
