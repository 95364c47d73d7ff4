/*
 * Shows the results of an earlier virus scan as a header total plus three cards: privacy risks,
 * network risks and risky apps. dealIntent counts the privacy and network items from boolean flags
 * in PrefsUtil and sets the first total. A Single then loads the saved app list from SpMmkv on an
 * io thread, and setVirusAppList adds its size to the total back on the main thread. Tapping a
 * card or its button opens an animation activity (or showAd when that card's count is zero) and
 * posts the remaining count on Bus. It then either hides the card after 650 ms or, when no other
 * card is visible, stores completion flags and finishes. A "REMOVE_PACKAGE" Bus subscription
 * removes matching apps from the list and saves it again, and an "action_anim_pre_ad_close"
 * handler runs whichever pending category action its three flags select.
 */
package com.seldeno.next.ui.main.virus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.seldeno.next.bean.software.ApkInfo;
import com.seldeno.next.common.base.BaseActivity;
import com.seldeno.next.common.baserx.Bus;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.common.commonutils.ThreadPool;
import com.seldeno.next.common.constant.Constants;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.main.MobileHomeActivity;
import com.seldeno.next.ui.main.software.SoftManagerActivity;
import com.seldeno.next.ui.main.virus.adapter.VirusKillAdapter;
import com.seldeno.next.ui.utils.JumpUtils;
import com.seldeno.next.utils.MobileAppUtil;
import com.seldeno.next.utils.SpMmkv;
import com.seldeno.next.utils.TimeUtils;
import com.seldeno.next.utils.event.UpDataUiEvent;
import com.seldeno.next.view.ShimmerLayout;
import com.seldeno.next.view.yzcardview.YzCardView;
import com.blankj.utilcode.util.LogUtils;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the single click listener for the eight views registered in setListener and tells them
 * apart by view id in onClick.
 */
public class VirusKillActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "VirusKillActivity";
    private RelativeLayout mBackRl;
    private TextView mBackTv;
    private Button mButtonInternetOptimize;
    private Button mButtonLeakOptimize;
    private Button mButtonVirusAppOptimize;
    private YzCardView mCardIntenetSecurity;
    private YzCardView mCardPrivacyLeak;
    private YzCardView mCardVirusApp;
    private ImageView mIvIntenetSecurity;
    private ImageView mIvPrivacyLeak;
    private ImageView mIvVirusApp;
    private ListView mLV;
    private View mLineMiddleIntentSecurity;
    private View mLineMiddlePrivacy;
    private View mLineMiddleVirusApp;
    private RelativeLayout mRlTop;
    private ShimmerLayout mShimmerView;
    private LinearLayout mStatusBarView;
    private TextView mTvIntenetSecurity;
    private TextView mTvInternetWifiDanger;
    private TextView mTvInternetWifiNow;
    private TextView mTvOneKeyOptimize;
    private TextView mTvOptimizeImmediately;
    private TextView mTvPrivacyLeak;
    private TextView mTvPrivacyLeakDanger;
    private TextView mTvPrivacyPayDanger;
    private TextView mTvProblemNumbers;
    private TextView mTvVirusApp;
    /**
     * Set to true only when the launching intent carries "backHomeFromNotify". When true, back
     * opens MobileHomeActivity and each animation intent passes the extra on.
     */
    private boolean sBackHomeFromNotify;
    /**
     * Read from the "key_from_float_pop" extra in dealIntent and passed unchanged to every
     * animation activity this screen starts.
     */
    private boolean sFromFloatPop;
    /**
     * This flag, sPrepareKillVirus and sPrivacyVirus are only read and cleared by the
     * "action_anim_pre_ad_close" handler in initData, where each selects one category path.
     */
    private boolean sInternetVirus;
    private boolean sPrepareKillVirus;
    private boolean sPrivacyVirus;
    /**
     * Header total. dealIntent sets it to privacy + network + sScanedVirusApp, setVirusAppList
     * adds the list size, and each app removed through "REMOVE_PACKAGE" lowers it by one.
     */
    private int sScanedAllVirusNumber;
    /**
     * Number of network flags found true in dealIntent, from 0 to 8, and sent as CLEAN_NUMBER to
     * the network animation.
     */
    private int sScanedInternetVirusNumber;
    /**
     * Number of privacy flags found true in dealIntent, from 0 to 8, and sent as CLEAN_NUMBER to
     * the privacy animation.
     */
    private int sScanedPrivacyVirusNumber;
    /**
     * Set to 0 in initData before dealIntent runs, and set to the list size only in
     * setVirusAppList.
     */
    private int sScanedVirusApp;
    /**
     * Loaded from SpMmkv under "mobile_scaned_virus_app_list". It stays null if loading throws
     * before a value is assigned, and both setVirusAppList and the removal handler check for that.
     */
    private List<ApkInfo> sScanedVirusAppList;
    /**
     * Created only when the loaded list is non-empty, so it stays null otherwise and the removal
     * handler skips its header update.
     */
    private VirusKillAdapter sVirusKillAdapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_virus_killing;
    }

    @Override
    public void initView() {
        // Logs how many milliseconds have passed since Constants.virusKillPageJumpTime, a value
        // recorded outside this class.
        LogUtils.e("performance--杀毒优化页跳转时间-->" + (System.currentTimeMillis() - Constants.virusKillPageJumpTime));
        this.mBackRl = findViewById(R.id.ro);
        this.mBackTv = findViewById(R.id.rp);
        this.mButtonInternetOptimize = findViewById(R.id.a2p);
        this.mButtonLeakOptimize = findViewById(R.id.a2b);
        this.mButtonVirusAppOptimize = findViewById(R.id.a2i);
        this.mCardIntenetSecurity = findViewById(R.id.a2k);
        this.mCardPrivacyLeak = findViewById(R.id.a27);
        this.mCardVirusApp = findViewById(R.id.a2e);
        this.mIvIntenetSecurity = findViewById(R.id.a2l);
        this.mIvPrivacyLeak = findViewById(R.id.a28);
        this.mIvVirusApp = findViewById(R.id.a2f);
        this.mLV = findViewById(R.id.a2j);
        this.mLineMiddleIntentSecurity = findViewById(R.id.a2n);
        this.mLineMiddlePrivacy = findViewById(R.id.a2_);
        this.mLineMiddleVirusApp = findViewById(R.id.a2g);
        this.mRlTop = findViewById(R.id.a22);
        this.mShimmerView = findViewById(R.id.fe);
        this.mStatusBarView = findViewById(R.id.e6);
        this.mTvIntenetSecurity = findViewById(R.id.a2m);
        this.mTvInternetWifiDanger = findViewById(R.id.a2q);
        this.mTvInternetWifiNow = findViewById(R.id.a2r);
        this.mTvOneKeyOptimize = findViewById(R.id.a26);
        this.mTvOptimizeImmediately = findViewById(R.id.a24);
        this.mTvPrivacyLeak = findViewById(R.id.a29);
        this.mTvPrivacyLeakDanger = findViewById(R.id.a2c);
        this.mTvPrivacyPayDanger = findViewById(R.id.a2d);
        this.mTvProblemNumbers = findViewById(R.id.a23);
        this.mTvVirusApp = findViewById(R.id.a16);
        // All three cards get the same background color, R.color.da.
        this.mCardPrivacyLeak.setCardBackgroundColor(getResources().getColor(R.color.da));
        this.mCardIntenetSecurity.setCardBackgroundColor(getResources().getColor(R.color.da));
        this.mCardVirusApp.setCardBackgroundColor(getResources().getColor(R.color.da));
        // Listeners are attached before initData, and both need the views looked up above, so this
        // order must stay after the findViewById calls.
        setListener();
        initData();
    }

    private void initData() {
        // The shimmer keeps running until onDestroy stops it.
        this.mShimmerView.startShimmerAnimation();
        // Reset so that the sum in dealIntent counts no apps. The app count is added later by
        // setVirusAppList.
        this.sScanedVirusApp = 0;
        // The emitted Integer carries no data. The Single only moves the SpMmkv read onto
        // Schedulers.io() and brings control back to the main thread for setVirusAppList.
        Single.create(new SingleOnSubscribe<Integer>() {

            @Override
            public void subscribe(SingleEmitter<Integer> singleEmitter) throws Exception {
                try {
                    // A Gson TypeToken supplies the generic List<ApkInfo> type for reading. If the
                    // read throws, the field keeps its earlier value (null on first load) and the
                    // error is only logged.
                    VirusKillActivity.this.sScanedVirusAppList = SpMmkv.getGenericObj("mobile_scaned_virus_app_list", new TypeToken<List<ApkInfo>>() {
                    }.getType());
                } catch (Exception e) {
                    LogUtils.i("Alex:Class name = VirusKillActivity ,methodname = initView ,e = " + e.getMessage());
                    e.printStackTrace();
                }
                // Success is emitted even after a caught failure, so setVirusAppList still runs
                // and makes its own check for null or empty.
                singleEmitter.onSuccess(0);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {

            @Override
            public void accept(Integer num) throws Exception {
                // observeOn(mainThread) delivers this after initData returns, so dealIntent has
                // already set the total that setVirusAppList adds to.
                VirusKillActivity.this.setVirusAppList();
            }
        });
        // Must run after sScanedVirusApp is reset above, because it reads that field when
        // computing the total.
        dealIntent();
        Bus.subscribe("REMOVE_PACKAGE", new Consumer<String>() {

            @Override
            public void accept(String str) throws Exception {
                // Does nothing when the list is null or empty, so in that case no save is
                // scheduled either.
                if (VirusKillActivity.this.sScanedVirusAppList != null && VirusKillActivity.this.sScanedVirusAppList.size() > 0) {
                    for (int i = 0; i < VirusKillActivity.this.sScanedVirusAppList.size(); i++) {
                        // Matches with contains, not equals. A posted "com.x" removes both "com.x"
                        // and "com.x.y".
                        if (VirusKillActivity.this.sScanedVirusAppList.get(i).getPackName().contains(str)) {
                            VirusKillActivity.this.sScanedVirusAppList.remove(i);
                            // Steps the index back after a removal so the element that shifted
                            // into slot i is also checked. Without it, adjacent matches would be
                            // skipped.
                            i--;
                            // The header count and list height are refreshed only when an adapter
                            // exists, that is, when the list was non-empty at load time.
                            if (VirusKillActivity.this.sVirusKillAdapter != null) {
                                VirusKillActivity.this.sVirusKillAdapter.notifyDataSetChanged();
                                VirusKillActivity.setLVHeight(VirusKillActivity.this.mLV);
                                VirusKillActivity.this.sScanedAllVirusNumber--;
                                SpannableString spannableString = new SpannableString("发现" + VirusKillActivity.this.sScanedAllVirusNumber + "项严重问题");
                                // The header is rebuilt from the decremented total, with the same
                                // count span that setProblemNumbers uses. Unlike
                                // setProblemNumbers, this path neither saves the number nor posts
                                // it.
                                spannableString.setSpan(new AbsoluteSizeSpan(40, true), 2, 2 + String.valueOf(VirusKillActivity.this.sScanedAllVirusNumber).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                VirusKillActivity.this.mTvProblemNumbers.setText(spannableString);
                            }
                        }
                        // Runs on every pass of the loop, so the card label ends on the list's
                        // final size, for example "2项应用风险" after one of three apps is removed.
                        VirusKillActivity.this.setVirusAppNumberText(VirusKillActivity.this.sScanedVirusAppList.size());
                        // The app card is hidden once its last entry is removed. The other cards
                        // are not checked here.
                        if (VirusKillActivity.this.sScanedVirusAppList.size() == 0) {
                            VirusKillActivity.this.mCardVirusApp.setVisibility(View.GONE);
                        }
                    }
                    // A copy of the shortened list, empty or not, is written back on a worker
                    // thread.
                    final List<ApkInfo> savedList = new ArrayList<>(VirusKillActivity.this.sScanedVirusAppList);
                    ThreadPool.executeNormalTask(new Runnable() {
                        @Override
                        public void run() {
                            SpMmkv.put("mobile_scaned_virus_app_list", savedList);
                        }
                    });
                }
            }
        });
        // Written on every creation of this screen.
        SpMmkv.put("mobile_show_virus_finish_page", true);
        // mRxManager comes from BaseActivity. The handler checks the network, one-key and privacy
        // flags in that order and clears each before acting, so a repeated event does not run the
        // same path twice.
        this.mRxManager.on("action_anim_pre_ad_close", new Consumer<String>() {

            @Override
            public void accept(String str) throws Exception {
                // This path repeats the network-card click in onClick, except that it always opens
                // the network animation without the zero-count showAd branch.
                if (VirusKillActivity.this.sInternetVirus) {
                    VirusKillActivity.this.sInternetVirus = false;
                    VirusKillActivity.this.gotoVirusInternetAnimation();
                    // Posts only when the remaining count is non-negative. With a total of 7 and 4
                    // network items, 3 is posted.
                    if (VirusKillActivity.this.sScanedAllVirusNumber - VirusKillActivity.this.sScanedInternetVirusNumber >= 0) {
                        Bus.post("UPDATE_VIRUS_KILL_NUMBER", VirusKillActivity.this.sScanedAllVirusNumber - VirusKillActivity.this.sScanedInternetVirusNumber);
                    }
                    // If another card is still visible, this card is hidden after 650 ms and the
                    // header shows the reduced count. Otherwise the network card was the last one,
                    // so the completion state is stored and the screen closes.
                    if (VirusKillActivity.this.mCardVirusApp.getVisibility() == View.VISIBLE || VirusKillActivity.this.mCardPrivacyLeak.getVisibility() == View.VISIBLE) {
                        VirusKillActivity.this.mCardIntenetSecurity.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The view reference is checked before use because this runs 650
                                // ms later.
                                if (VirusKillActivity.this.mCardIntenetSecurity != null) {
                                    VirusKillActivity.this.mCardIntenetSecurity.setVisibility(View.GONE);
                                }
                                VirusKillActivity.this.setProblemNumbers(VirusKillActivity.this.sScanedAllVirusNumber - VirusKillActivity.this.sScanedInternetVirusNumber);
                            }
                        }, 650);
                    } else {
                        // This completion sequence (finish event, last-click time, hide-pages
                        // flag, scan flag, data time, then finish) appears again in the other
                        // paths. Keep the copies in step when changing one.
                        Bus.post("VIRUS_KILL_FINISHED", "");
                        PrefsUtil.getInstance().putLong("mobile_kill_virus_last_click_time", System.currentTimeMillis());
                        PrefsUtil.getInstance().putBoolean("mobile_whether_show_kill_pages", false);
                        PrefsUtil.getInstance().putBoolean("kill_virus_sacn_key", true);
                        PrefsUtil.getInstance().putLong("mobile_home_kill_virus_data_time", System.currentTimeMillis());
                        VirusKillActivity.this.finish();
                    }
                }
                // The one-key path always finishes, whatever cards are still visible.
                if (VirusKillActivity.this.sPrepareKillVirus) {
                    VirusKillActivity.this.sPrepareKillVirus = false;
                    VirusKillActivity.this.gotoCleanVirusAnimation();
                    Bus.post("VIRUS_KILL_FINISHED", "");
                    PrefsUtil.getInstance().putLong("mobile_kill_virus_last_click_time", System.currentTimeMillis());
                    PrefsUtil.getInstance().putBoolean("mobile_whether_show_kill_pages", false);
                    PrefsUtil.getInstance().putBoolean("kill_virus_sacn_key", true);
                    PrefsUtil.getInstance().putLong("mobile_home_kill_virus_data_time", System.currentTimeMillis());
                    VirusKillActivity.this.finish();
                }
                // Mirrors the network path for privacy, using sScanedPrivacyVirusNumber and
                // checking the app and network cards for visibility.
                if (VirusKillActivity.this.sPrivacyVirus) {
                    VirusKillActivity.this.sPrivacyVirus = false;
                    VirusKillActivity.this.gotoVirusPrivacyAnimation();
                    if (VirusKillActivity.this.sScanedAllVirusNumber - VirusKillActivity.this.sScanedPrivacyVirusNumber >= 0) {
                        Bus.post("UPDATE_VIRUS_KILL_NUMBER", VirusKillActivity.this.sScanedAllVirusNumber - VirusKillActivity.this.sScanedPrivacyVirusNumber);
                    }
                    if (VirusKillActivity.this.mCardVirusApp.getVisibility() == View.VISIBLE || VirusKillActivity.this.mCardIntenetSecurity.getVisibility() == View.VISIBLE) {
                        VirusKillActivity.this.mCardPrivacyLeak.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                VirusKillActivity.this.mCardPrivacyLeak.setVisibility(View.GONE);
                                VirusKillActivity.this.setProblemNumbers(VirusKillActivity.this.sScanedAllVirusNumber - VirusKillActivity.this.sScanedPrivacyVirusNumber);
                            }
                        }, 650);
                    } else {
                        Bus.post("VIRUS_KILL_FINISHED", "");
                        PrefsUtil.getInstance().putLong("mobile_kill_virus_last_click_time", System.currentTimeMillis());
                        PrefsUtil.getInstance().putBoolean("mobile_whether_show_kill_pages", false);
                        PrefsUtil.getInstance().putBoolean("kill_virus_sacn_key", true);
                        PrefsUtil.getInstance().putLong("mobile_home_kill_virus_data_time", System.currentTimeMillis());
                        VirusKillActivity.this.finish();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null-checked so teardown still works if initView never assigned the view.
        if (this.mShimmerView != null) {
            this.mShimmerView.stopShimmerAnimation();
        }
        Bus.clear();
    }

    @Override
    public void onBackPressed() {
        // When opened from a notification, the home activity is started and this screen finishes
        // before the default back handling also runs.
        if (this.sBackHomeFromNotify) {
            startActivity(new Intent(this, MobileHomeActivity.class));
            overridePendingTransition(17432576, 17432577);
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void onClick(View view) {
        // View ids map as set in setListener: ro is the back area, a26 the one-key text, a27/a2b
        // the privacy card and button, a2e/a2i the app card and button, a2k/a2p the network card
        // and button.
        int id = view.getId();
        if (id == R.id.ro) {
            // Each branch acts only when TimeUtils.isFastClick(800) returns false.
            if (!TimeUtils.isFastClick(800)) {
                onBackPressed();
            }
        } else if (id == R.id.a26) {
            if (!TimeUtils.isFastClick(800)) {
                // The check uses only the privacy and network counts. With 0 of each, showAd runs
                // even when risky apps are listed. Either way the completion state is stored and
                // the screen finishes.
                if (this.sScanedPrivacyVirusNumber + this.sScanedInternetVirusNumber != 0) {
                    gotoCleanVirusAnimation();
                } else {
                    showAd(10017);
                }
                Bus.post("VIRUS_KILL_FINISHED", "");
                PrefsUtil.getInstance().putLong("mobile_kill_virus_last_click_time", System.currentTimeMillis());
                PrefsUtil.getInstance().putBoolean("mobile_whether_show_kill_pages", false);
                PrefsUtil.getInstance().putBoolean("kill_virus_sacn_key", true);
                PrefsUtil.getInstance().putLong("mobile_home_kill_virus_data_time", System.currentTimeMillis());
                // Only the one-key path posts UpDataUiEvent(5, 0) directly and reports
                // "user_click_virus_cleaning" before finishing.
                EventBus.getDefault().post(new UpDataUiEvent(5, 0L));
                DelayedTimeEventReportUtils.executeCleaningVirus("user_click_virus_cleaning");
                finish();
            }
        } else if (id == R.id.a27 || id == R.id.a2b) {
            if (!TimeUtils.isFastClick(800)) {
                LogUtils.i("Sam kill to mPrivacyNumber:" + this.sScanedPrivacyVirusNumber);
                // A zero privacy count goes to showAd instead of the privacy animation, but the
                // card-hiding logic below runs in both cases.
                if (this.sScanedPrivacyVirusNumber != 0) {
                    gotoVirusPrivacyAnimation();
                } else {
                    showAd(10017);
                }
                // Remaining count = total - privacy. With a total of 7 and 3 privacy items, 4 is
                // posted and shown later.
                int i = this.sScanedAllVirusNumber;
                int i2 = this.sScanedPrivacyVirusNumber;
                if (i - i2 >= 0) {
                    Bus.post("UPDATE_VIRUS_KILL_NUMBER", i - i2);
                }
                // Another visible card means the screen stays open and only this card is hidden
                // after 650 ms. Otherwise the completion state is stored and the screen finishes.
                if (this.mCardVirusApp.getVisibility() == View.VISIBLE || this.mCardIntenetSecurity.getVisibility() == View.VISIBLE) {
                    this.mCardPrivacyLeak.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            VirusKillActivity.this.mCardPrivacyLeak.setVisibility(View.GONE);
                            VirusKillActivity.this.setProblemNumbers(VirusKillActivity.this.sScanedAllVirusNumber - VirusKillActivity.this.sScanedPrivacyVirusNumber);
                        }
                    }, 650);
                } else {
                    Bus.post("VIRUS_KILL_FINISHED", "");
                    PrefsUtil.getInstance().putLong("mobile_kill_virus_last_click_time", System.currentTimeMillis());
                    PrefsUtil.getInstance().putBoolean("mobile_whether_show_kill_pages", false);
                    PrefsUtil.getInstance().putBoolean("kill_virus_sacn_key", true);
                    PrefsUtil.getInstance().putLong("mobile_home_kill_virus_data_time", System.currentTimeMillis());
                    finish();
                }
            }
        } else if (id == R.id.a2e || id == R.id.a2i) {
            if (!TimeUtils.isFastClick(800)) {
                // Opens SoftManagerActivity from the application context. The list here changes
                // only through later "REMOVE_PACKAGE" events.
                Intent intent = new Intent(MobileAppUtil.getContext(), SoftManagerActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is set because the intent is built with
                // MobileAppUtil.getContext() rather than this activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        } else if (id == R.id.a2k || id == R.id.a2p) {
            if (!TimeUtils.isFastClick(800)) {
                LogUtils.i("Sam kill to mInternetNumber:" + this.sScanedInternetVirusNumber);
                // Mirrors the privacy branch for the network category, checking the app and
                // privacy cards for visibility.
                if (this.sScanedInternetVirusNumber != 0) {
                    gotoVirusInternetAnimation();
                } else {
                    showAd(10017);
                }
                // Remaining count = total - network. With a total of 5 and 5 network items, 0 is
                // still posted because the check allows zero.
                int i3 = this.sScanedAllVirusNumber;
                int i4 = this.sScanedInternetVirusNumber;
                if (i3 - i4 >= 0) {
                    Bus.post("UPDATE_VIRUS_KILL_NUMBER", i3 - i4);
                }
                if (this.mCardVirusApp.getVisibility() == View.VISIBLE || this.mCardPrivacyLeak.getVisibility() == View.VISIBLE) {
                    this.mCardIntenetSecurity.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The card reference is checked again inside the delayed task, which
                            // runs 650 ms after the click.
                            if (VirusKillActivity.this.mCardIntenetSecurity != null) {
                                VirusKillActivity.this.mCardIntenetSecurity.setVisibility(View.GONE);
                            }
                            VirusKillActivity.this.setProblemNumbers(VirusKillActivity.this.sScanedAllVirusNumber - VirusKillActivity.this.sScanedInternetVirusNumber);
                        }
                    }, 650);
                } else {
                    Bus.post("VIRUS_KILL_FINISHED", "");
                    PrefsUtil.getInstance().putLong("mobile_kill_virus_last_click_time", System.currentTimeMillis());
                    PrefsUtil.getInstance().putBoolean("mobile_whether_show_kill_pages", false);
                    PrefsUtil.getInstance().putBoolean("kill_virus_sacn_key", true);
                    PrefsUtil.getInstance().putLong("mobile_home_kill_virus_data_time", System.currentTimeMillis());
                    finish();
                }
            }
        }
    }

    private void setListener() {
        this.mBackRl.setOnClickListener(this);
        this.mTvOneKeyOptimize.setOnClickListener(this);
        this.mCardPrivacyLeak.setOnClickListener(this);
        this.mButtonLeakOptimize.setOnClickListener(this);
        this.mCardVirusApp.setOnClickListener(this);
        this.mButtonVirusAppOptimize.setOnClickListener(this);
        this.mCardIntenetSecurity.setOnClickListener(this);
        this.mButtonInternetOptimize.setOnClickListener(this);
    }

    /**
     * Does nothing for a null or empty list, so the total, the adapter and sScanedVirusApp stay as
     * dealIntent and initData left them.
     */
    private void setVirusAppList() {
        if (this.sScanedVirusAppList != null && this.sScanedVirusAppList.size() > 0) {
            this.mCardVirusApp.setVisibility(View.VISIBLE);
            this.mLV.setVisibility(View.VISIBLE);
            // The app-list size is added to the total set in dealIntent, and the header shows the
            // new total, so later subtractions start from the full sum.
            this.sScanedAllVirusNumber += this.sScanedVirusAppList.size();
            setProblemNumbers(this.sScanedAllVirusNumber);
            // Assigned after the sum above, so the list size is counted once in the total.
            this.sScanedVirusApp = this.sScanedVirusAppList.size();
            // The adapter receives the list field itself and is built on the application context.
            this.sVirusKillAdapter = new VirusKillAdapter(MobileAppUtil.getContext(), R.layout.item_virus_kill_listview, this.sScanedVirusAppList);
            this.mLV.setAdapter(this.sVirusKillAdapter);
            // Called after setAdapter, because setLVHeight returns early when the list has no
            // adapter.
            setLVHeight(this.mLV);
        }
    }

    /**
     * Builds the app card label, for example "3项应用风险" with the 3 enlarged.
     */
    private void setVirusAppNumberText(int i) {
        setVirusNumberText(this.mTvVirusApp, i, "应用风险");
    }

    /**
     * Counts 16 PrefsUtil flags, 8 privacy and 8 network, adding one for each that is true. Four
     * flags share each of the four danger TextViews, so when several are true the last one checked
     * sets the text. For example, with both the peep flag and the address-book flag true, the view
     * shows the address-book text and the privacy count is 2.
     */
    private void dealIntent() {
        this.sScanedPrivacyVirusNumber = 0;
        this.sScanedInternetVirusNumber = 0;
        if (PrefsUtil.getInstance().getBoolean("mobile_message_whether_peep")) {
            SpannableString spannableString = new SpannableString("*信息被偷窥");
            // Only the first character, the asterisk, gets the R.color.fb color span.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.fb)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.mTvPrivacyPayDanger.setText(spannableString);
            this.mTvPrivacyPayDanger.setVisibility(View.VISIBLE);
            this.sScanedPrivacyVirusNumber++;
        }
        if (PrefsUtil.getInstance().getBoolean("mobile_pay_environment_security")) {
            SpannableString spannableString2 = new SpannableString("*支付环境安全");
            spannableString2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.fb)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.mTvPrivacyPayDanger.setText(spannableString2);
            this.mTvPrivacyPayDanger.setVisibility(View.VISIBLE);
            this.sScanedPrivacyVirusNumber++;
        }
        if (PrefsUtil.getInstance().getBoolean("mobile_ip_whether_leak")) {
            SpannableString spannableString3 = new SpannableString("*手机IP泄露");
            spannableString3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.fb)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.mTvPrivacyPayDanger.setText(spannableString3);
            this.mTvPrivacyPayDanger.setVisibility(View.VISIBLE);
            this.sScanedPrivacyVirusNumber++;
        }
        if (PrefsUtil.getInstance().getBoolean("mobile_address_book_whether_leak")) {
            SpannableString spannableString4 = new SpannableString("*通讯录泄露");
            spannableString4.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.fb)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.mTvPrivacyPayDanger.setText(spannableString4);
            this.mTvPrivacyPayDanger.setVisibility(View.VISIBLE);
            this.sScanedPrivacyVirusNumber++;
        }
        if (PrefsUtil.getInstance().getBoolean("mobile_camera_do_not_peep")) {
            SpannableString spannableString5 = new SpannableString("*摄像头防偷窥");
            spannableString5.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.fb)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.mTvPrivacyLeakDanger.setText(spannableString5);
            this.mTvPrivacyLeakDanger.setVisibility(View.VISIBLE);
            this.sScanedPrivacyVirusNumber++;
        }
        if (PrefsUtil.getInstance().getBoolean("mobile_microphone_prevent_eavesdrop")) {
            SpannableString spannableString6 = new SpannableString("*麦克风防窃听");
            spannableString6.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.fb)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.mTvPrivacyLeakDanger.setText(spannableString6);
            this.mTvPrivacyLeakDanger.setVisibility(View.VISIBLE);
            this.sScanedPrivacyVirusNumber++;
        }
        if (PrefsUtil.getInstance().getBoolean("mobile_photo_album_privacy_safe")) {
            SpannableString spannableString7 = new SpannableString("*相册安全保密");
            spannableString7.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.fb)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.mTvPrivacyLeakDanger.setText(spannableString7);
            this.mTvPrivacyLeakDanger.setVisibility(View.VISIBLE);
            this.sScanedPrivacyVirusNumber++;
        }
        if (PrefsUtil.getInstance().getBoolean("mobile_chat_message_encrypt")) {
            SpannableString spannableString8 = new SpannableString("*聊天信息加密");
            spannableString8.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.fb)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.mTvPrivacyLeakDanger.setText(spannableString8);
            this.mTvPrivacyLeakDanger.setVisibility(View.VISIBLE);
            this.sScanedPrivacyVirusNumber++;
        }
        if (PrefsUtil.getInstance().getBoolean("mobile_wifi_encrypt")) {
            SpannableString spannableString9 = new SpannableString("*WIFI加密");
            spannableString9.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.fb)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.mTvInternetWifiDanger.setText(spannableString9);
            this.mTvInternetWifiDanger.setVisibility(View.VISIBLE);
            this.sScanedInternetVirusNumber++;
        }
        if (PrefsUtil.getInstance().getBoolean("mobile_dns_security")) {
            SpannableString spannableString10 = new SpannableString("*DNS安全");
            spannableString10.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.fb)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.mTvInternetWifiDanger.setText(spannableString10);
            this.mTvInternetWifiDanger.setVisibility(View.VISIBLE);
            this.sScanedInternetVirusNumber++;
        }
        if (PrefsUtil.getInstance().getBoolean("mobile_arp_attack")) {
            SpannableString spannableString11 = new SpannableString("*ARP攻击");
            spannableString11.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.fb)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.mTvInternetWifiDanger.setText(spannableString11);
            this.mTvInternetWifiDanger.setVisibility(View.VISIBLE);
            this.sScanedInternetVirusNumber++;
        }
        if (PrefsUtil.getInstance().getBoolean("mobile_ssl_security")) {
            SpannableString spannableString12 = new SpannableString("*SSL安全");
            spannableString12.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.fb)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.mTvInternetWifiDanger.setText(spannableString12);
            this.mTvInternetWifiDanger.setVisibility(View.VISIBLE);
            this.sScanedInternetVirusNumber++;
        }
        if (PrefsUtil.getInstance().getBoolean("mobile_qos_quality")) {
            LogUtils.i("Sam kill show QoS质量");
            SpannableString spannableString13 = new SpannableString("*QoS质量");
            spannableString13.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.fb)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.mTvInternetWifiNow.setText(spannableString13);
            this.mTvInternetWifiNow.setVisibility(View.VISIBLE);
            this.sScanedInternetVirusNumber++;
        }
        if (PrefsUtil.getInstance().getBoolean("mobile_firewall_service")) {
            LogUtils.i("Sam kill show 防火墙服务");
            SpannableString spannableString14 = new SpannableString("*防火墙服务");
            spannableString14.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.fb)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.mTvInternetWifiNow.setText(spannableString14);
            this.mTvInternetWifiNow.setVisibility(View.VISIBLE);
            this.sScanedInternetVirusNumber++;
        }
        if (PrefsUtil.getInstance().getBoolean("mobile_ip_protect")) {
            LogUtils.i("Sam kill show IP保护");
            SpannableString spannableString15 = new SpannableString("*IP保护");
            spannableString15.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.fb)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.mTvInternetWifiNow.setText(spannableString15);
            this.mTvInternetWifiNow.setVisibility(View.VISIBLE);
            this.sScanedInternetVirusNumber++;
        }
        if (PrefsUtil.getInstance().getBoolean("mobile_anti_hijacking")) {
            LogUtils.i("Sam kill show 网络防拦截");
            SpannableString spannableString16 = new SpannableString("*网络防拦截");
            spannableString16.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.fb)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.mTvInternetWifiNow.setText(spannableString16);
            this.mTvInternetWifiNow.setVisibility(View.VISIBLE);
            this.sScanedInternetVirusNumber++;
        }
        // sScanedVirusApp is still 0 here, set in initData, so at this point the total is privacy
        // + network only.
        this.sScanedAllVirusNumber = this.sScanedPrivacyVirusNumber + this.sScanedInternetVirusNumber + this.sScanedVirusApp;
        // Saves and posts the initial total, which setVirusAppList may raise shortly afterwards.
        setProblemNumbers(this.sScanedAllVirusNumber);
        setVirusNumberText(this.mTvPrivacyLeak, this.sScanedPrivacyVirusNumber, "隐私风险");
        setVirusNumberText(this.mTvIntenetSecurity, this.sScanedInternetVirusNumber, "网络风险");
        // A category with no true flags has its card removed from the layout. The click handlers'
        // visibility checks depend on this.
        if (this.sScanedPrivacyVirusNumber == 0) {
            this.mCardPrivacyLeak.setVisibility(View.GONE);
        }
        if (this.sScanedInternetVirusNumber == 0) {
            this.mCardIntenetSecurity.setVisibility(View.GONE);
        }
        // The field is only ever set to true, so it stays at its default false when the extra is
        // missing.
        if (getIntent().getBooleanExtra("backHomeFromNotify", false)) {
            this.sBackHomeFromNotify = true;
        }
        this.sFromFloatPop = getIntent().getBooleanExtra("key_from_float_pop", false);
    }

    /**
     * Shows "发现N项严重问题" in the header, saves N under "mobile_home_virus_kill_numbers", posts it on
     * Bus, and 800 ms later posts UpDataUiEvent(5, N) on EventBus.
     */
    private void setProblemNumbers(final int i) {
        SpannableString spannableString = new SpannableString("发现" + i + "项严重问题");
        // The size span covers every character of the count after the two-character prefix, so
        // for 12 both digits are drawn at 40dp.
        spannableString.setSpan(new AbsoluteSizeSpan(40, true), 2, 2 + String.valueOf(i).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The text update is skipped if the view is null, but the save and both posts still
        // happen.
        if (this.mTvProblemNumbers != null) {
            this.mTvProblemNumbers.setText(spannableString);
        }
        PrefsUtil.getInstance().putInt("mobile_home_virus_kill_numbers", i);
        Bus.post("UPDATE_VIRUS_KILL_NUMBER", i);
        // new Handler() attaches to the calling thread's Looper. Every caller in this class runs
        // on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new UpDataUiEvent(5, (long) i));
            }
        }, 800);
    }

    /**
     * Formats "N项" plus the suffix. A count of 0 still shows "0项…" with the 0 enlarged.
     */
    private void setVirusNumberText(TextView textView, int i, String str) {
        SpannableString spannableString = new SpannableString(i + "项" + str);
        // Every digit of the count is enlarged, so for 12 both digits are drawn at 20dp.
        spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, String.valueOf(i).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Sends only the privacy count as CLEAN_NUMBER, plus the float-pop and notification extras.
     */
    private void gotoVirusPrivacyAnimation() {
        Intent intent = new Intent(this, VirusPrivacyAnimationActivity.class);
        intent.putExtra("CLEAN_NUMBER", this.sScanedPrivacyVirusNumber);
        intent.putExtra("key_from_float_pop", this.sFromFloatPop);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (this.sBackHomeFromNotify) {
            intent.putExtra("backHomeFromNotify", true);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.a6, R.anim.a_);
    }

    /**
     * Sends the full total as CLEAN_NUMBER. Unlike the two category animations, this intent sets
     * no NEW_TASK or SINGLE_TOP flags.
     */
    private void gotoCleanVirusAnimation() {
        Intent intent = new Intent(this, CleanVirusAnimationActivity.class);
        intent.putExtra("CLEAN_NUMBER", this.sScanedAllVirusNumber);
        if (this.sBackHomeFromNotify) {
            intent.putExtra("backHomeFromNotify", true);
        }
        intent.putExtra("key_from_float_pop", this.sFromFloatPop);
        startActivity(intent);
        overridePendingTransition(R.anim.a6, R.anim.a_);
    }

    /**
     * Sends only the network count as CLEAN_NUMBER, with the same flags and extras as the privacy
     * animation.
     */
    private void gotoVirusInternetAnimation() {
        Intent intent = new Intent(this, VirusInternetAnimationActivity.class);
        intent.putExtra("CLEAN_NUMBER", this.sScanedInternetVirusNumber);
        intent.putExtra("key_from_float_pop", this.sFromFloatPop);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (this.sBackHomeFromNotify) {
            intent.putExtra("backHomeFromNotify", true);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.a6, R.anim.a_);
    }

    // Sets the list height to the sum of all row heights so every row is shown.
    private static void setLVHeight(ListView listView) {
        // Returns without change when there is no list or no adapter.
        if (listView == null) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int i = 0;
        for (int i2 = 0; i2 < adapter.getCount(); i2++) {
            // Each row is inflated fresh, with a null convertView, and measured with MeasureSpec
            // value 0 (UNSPECIFIED) in both directions, so it reports its natural height.
            View view = adapter.getView(i2, null, listView);
            view.measure(0, 0);
            i += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // Adds one divider between each pair of rows. For example, 3 rows of 60px with a 2px
        // divider give 180 + 2*2 = 184px.
        layoutParams.height = (listView.getDividerHeight() * (adapter.getCount() - 1)) + i;
        listView.setLayoutParams(layoutParams);
    }

    /**
     * Marks "mobile_whether_clean_virus_day" as true, then opens the cleaned native page through
     * JumpUtils with false as its second argument.
     */
    private void showAd(int i) {
        PrefsUtil.getInstance().putBoolean("mobile_whether_clean_virus_day", true);
        JumpUtils.jumpCleanedNativeActivity(this, false);
    }
}
