/*
 * Runs the picture-cache scan screen. It hosts fragments on a stack, starting with the main
 * fragment, and decides whether to rescan or reuse earlier results. Scan callbacks become handler
 * messages that dispatchMessage handles on the handler's looper. A load-finish either opens the
 * no-garbage screen when zero pictures were found or posts the count on RxBus. It then stores
 * size, count and, for a completed scan, the finish time in ShareUtil. The destroyed and released
 * flags drop late messages and make the cleanup in onPause and onDestroy run once.
 */
package com.seldeno.next.ui.main.picclean;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.seldeno.next.common.base.BaseActivity;
import com.seldeno.next.common.baserx.RxBus;
import com.seldeno.next.common.commonutils.ThreadPool;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.target.Target26Helper;
import com.blankj.utilcode.util.LogUtils;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CleanPicCacheActivity extends BaseActivity {
    //Image cache cleanup
    //Start --> Loading --> Scan end callback --> Release, end

    private Target26Helper permissionHelper;

    @Override
    public void initPresenter() {
        // initData and the scan listener post to this handler, so it must exist before they run.
        handler = new MainHandler(this);
    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pic_cache;
    }

    private String comeFrom;
    private CleanPicCacheMainFragment mainFragment;

    @Override
    public void initView() {
        if (getIntent() != null && getIntent().getExtras() != null){
            // If the extras are missing, comeFrom stays null; if the key is missing, it is empty.
            // Both cases fall back to the default source when the no-garbage screen starts.
            comeFrom = getIntent().getExtras().getString("clean_comefrom","");
        }

        mainFragment = new CleanPicCacheMainFragment();
        mainFragment.setComeFrom(comeFrom);
        addFragmentNoAmin(mainFragment);
        initData();
    }

    public void initData() {
        permissionHelper = new Target26Helper(CleanPicCacheActivity.this);

        // Without storage permission a load-finish is posted at once with obj true, so no finish
        // time is recorded. loadPicCache still runs afterwards.
        if (!permissionHelper.hasStoragePermission()) {
            Message msg = handler.obtainMessage();
            msg.what = msgLoadFinish;
            msg.obj = true;
            handler.sendMessage(msg);
        }

        loadPicCache();
    }

    /**
     * For example, a finish time stored 11 minutes ago gives 660000 ms, which is above 600000, so
     * a new scan starts. The default of 0 always forces a scan.
     */
    private void loadPicCache() {
        //rescan unless a non-empty scan finished within the last 10 minutes
        if (System.currentTimeMillis() - ShareUtil.getInstance(CleanPicCacheActivity.this).getLong("clean_pic_scan_finish_time",0) > 10 * 60 * 1000L ||
                CleanPicCacheWrapper.getInstance().getAllPicNum() == 0){
            // The scan runs off the calling thread. clearAllData runs first so earlier results are
            // not mixed in. The path list comes from the CleanPicCacheList singleton.
            ThreadPool.executeNormalTask(new Runnable() {
                @Override
                public void run() {
                    CleanPicCacheWrapper.getInstance().clearAllData();

                    CleanPicCacheWrapper.getInstance().startLoad(CleanPicCacheActivity.this, picCacheCallback, CleanPicCacheList.getInstance().getPicCacheList());
                }
            });
        }else {
            // Cached results are reused here. obj true leaves the stored finish time unchanged, so
            // the window is still counted from the last completed scan.
            Message msg = handler.obtainMessage();
            msg.what = msgLoadFinish;
            msg.obj = true;
            handler.sendMessage(msg);
        }

    }

    /**
     * Each callback only posts a message, so fragment and activity work happens in dispatchMessage
     * on the handler's looper.
     */
    CleanPicCache.LoadListener picCacheCallback = new CleanPicCache.LoadListener() {
        @Override
        public void onFakeImgsLoadFinish() {
            handler.sendEmptyMessage(msgRefresh);
        }

        @Override
        public void onLoadSomeImgs() {
            handler.sendEmptyMessage(msgRefresh);
        }

        @Override
        public void onFinish() {
            Message msg = handler.obtainMessage();
            msg.what = msgLoadFinish;
            // obj false marks a completed scan, which makes dispatchMessage store the finish time.
            msg.obj = false;
            handler.sendMessage(msg);
        }
    };

    MainHandler handler;
    private final int msgLoadFinish = 3;

    private final int msgRefresh = 5;

    /**
     * Set in onDestroy and checked in dispatchMessage, so messages still queued after destruction
     * do nothing.
     */
    private boolean destroyed = false;

    /**
     * Holds the activity weakly, so queued messages do not keep it alive. Messages that arrive
     * after it has been collected are dropped.
     */
    static class MainHandler extends Handler {
        WeakReference<CleanPicCacheActivity> activityRef;

        private MainHandler(CleanPicCacheActivity activity) {
            activityRef = new WeakReference<CleanPicCacheActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef == null || activityRef.get() == null)
                return;
            activityRef.get().dispatchMessage(msg);
        }
    }

    private void dispatchMessage(Message msg) {
        if (destroyed)
            return;

        switch (msg.what) {
            case msgLoadFinish:
                if (mainFragment != null)
                    mainFragment.loadDataComplete();

                //Load complete
                if (mainFragment != null)
                    mainFragment.adapterNotify();
                if (destroyed)
                    return;
                int num = CleanPicCacheWrapper.getInstance().getAllPicNum();
                if (num == 0) {// If there are no pictures, jump to the no-garbage view
                    DelayedTimeEventReportUtils.executePictureExpert("no_picture_automatic_cleaning");
                    Intent intent = new Intent(CleanPicCacheActivity.this,
                            CleanPicNoGarbageAnimActivity.class);
                    // An empty or null comeFrom is replaced by the picture-cache default before it
                    // is passed on.
                    intent.putExtra("clean_comefrom", TextUtils.isEmpty(comeFrom) ? "clean_comefrom_pic_cache" :comeFrom);
                    intent.putExtra("clean_content","clean_content_pic_cache");
                    startActivity(intent);

                    finish();
                }else {
                    RxBus.getInstance().post("action_pic_scan_finish",num);
                }

                // These writes come after the branch, so they run even when the zero case has just
                // finished the activity.
                ShareUtil.getInstance(CleanPicCacheActivity.this).putLong("clean_pic_cache_size", CleanPicCacheWrapper.getInstance().getAllTotalSize());
                ShareUtil.getInstance(CleanPicCacheActivity.this).putInt("clean_pic_cache_count", CleanPicCacheWrapper.getInstance().getAllPicNum());


                // Every sender of msgLoadFinish in this class sets a Boolean obj, so this unboxing
                // cast holds for them.
                boolean timeout = (boolean) msg.obj;
                if (!timeout){
                    ShareUtil.getInstance(CleanPicCacheActivity.this).putLong("clean_pic_scan_finish_time",System.currentTimeMillis());
                }
                break;
            case msgRefresh:
                if (mainFragment != null)
                    mainFragment.adapterNotify();
                break;
        }
    }

    /**
     * The top fragment is the last element. Only fragments newly added through addFragmentNoAmin
     * are pushed.
     */
    private List<Fragment> fragmentStack = new ArrayList<Fragment>();

    //fragment transition, no animation
    public void addFragmentNoAmin(Fragment fragment) {
        // An already-added fragment is only shown. In both branches the current top is hidden only
        // when the stack holds more than one entry.
        if (fragment != null) {
            if ((fragment != null && fragment.isAdded())) {
                getSupportFragmentManager().beginTransaction().show(fragment)
                        .commit();
                if (fragmentStack.size() > 1) {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .hide(fragmentStack.get(fragmentStack.size() - 1))
                            .commit();
                }
            } else {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.n4, fragment).commit();
                if (fragmentStack.size() > 1) {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .hide(fragmentStack.get(fragmentStack.size() - 1))
                            .commit();
                }
                fragmentStack.add(fragment);
            }
        }
    }

    //Close fragment
    public void closeFragment(Fragment fragment) {
        // With no pictures left, the activity finishes whatever the stack holds.
        if(CleanPicCacheWrapper.getInstance().getAllPicNum()<=0){
            finish();
        } else {
            if (fragment != null) {
                // Closing the last remaining fragment finishes the activity instead of leaving an
                // empty container.
                if (fragmentStack.size() <= 1) {
                    finish();
                } else {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .remove(fragment).commit();
                    fragmentStack.remove(fragment);
                    // After the removal the new top is shown again, because addFragmentNoAmin may
                    // have hidden it.
                    getSupportFragmentManager()
                            .beginTransaction()
                            .show(fragmentStack.get(fragmentStack.size() - 1)).commit();
                    if (mainFragment != null)
                        mainFragment.adapterNotify();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the top fragment while more than one is stacked; otherwise default back
        // handling runs.
        if (fragmentStack!= null && fragmentStack.size() > 1) {
            closeFragment(fragmentStack.get(fragmentStack.size() - 1));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When finishing, cleanup runs here so the scan is cancelled without waiting for
        // onDestroy.
        if (isFinishing()) {
            LogUtils.iTag("picclean", "isFinishing()---" + getClass().getSimpleName());
            release();

        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        LogUtils.iTag("picclean", "onDestroy()---" + getClass().getSimpleName());
        release();
        super.onDestroy();

    }

    private boolean released;

    /**
     * The released flag makes this body run once, although both onPause and onDestroy call it.
     */
    private void release(){
        if (!released){
            released = true;

            if (handler != null){
                // A null token removes every pending callback and message, so no queued refresh or
                // finish reaches the activity.
                handler.removeCallbacksAndMessages(null);
            }

            CleanPicCacheWrapper.getInstance().cancel();
        }
    }
}
