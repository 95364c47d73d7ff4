/*
 * Plays a picture-cleaning animation and opens the finish page when the animation ends, holding
 * that jump back while the screen is paused. Intent extras supply the cleaned-picture count shown
 * in the animation's text. The animation's finish callback posts a message to a handler that holds
 * the activity weakly, and the activity then handles it on the main thread. The pause and resume
 * callbacks share volatile flags with that handling: if the animation ends while paused, the jump
 * is stored as pending and onResume performs it. The back key only shows a toast.
 */
package com.seldeno.next.ui.main.picclean;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;

import com.seldeno.next.common.base.BaseActivity;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.finish.view.FinishActivity;
import com.seldeno.next.ui.main.picclean.view.CleanView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.lang.ref.WeakReference;


public class CleanPicAnimActivity extends BaseActivity {

    private long garbageSize;
    private int picCleanNum;

    private CleanView cleanView;

    private View cleanBackground;



    WeakHandler handler;

    private final int msgCleanFinish = 0x19;

    private final int msgPauseAnim = 0x21;

    private final int msgFinishPage = 0x22;

    private final int msgSpare = 0x23;



    private String comeFrom = "";

    private String cleanExtra = "";

    private String action = "";


    /**
     * Set in onPause and cleared in onResume; read when the finish message is handled to decide
     * between jumping now and waiting.
     */
    private volatile boolean isPaused = false;

    /**
     * Becomes true once the animation's finish message is handled. After that, onPause also pauses
     * the animation view.
     */
    private volatile boolean cleanFinished = false;

    /**
     * Set when the animation ended while the screen was paused; onResume consumes it and opens the
     * finish page then.
     */
    private volatile boolean finishPending = false;


    /**
     * Set only by onResume from finishPending and cleared in the same call.
     */
    private volatile boolean resumeFinish = false;

    /**
     * Called by WeakHandler on the thread whose looper the handler was created with, which is the
     * thread that ran initView. Only msgCleanFinish and msgPauseAnim are sent in this class.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case msgCleanFinish:
                cleanFinished = true;
                LogUtils.iTag("picclean", "MSG_CLEAN_FINISH--");
                LogUtils.iTag("picclean", "CleaningGarbageActivity  --- 84");
                // When the animation ends while the screen is in the background, the animation
                // view is paused as well and the jump waits for onResume.
                if (isPaused) {
                    handler.sendEmptyMessage(msgPauseAnim);
                }
                LogUtils.iTag("picclean", "CleaningGarbageActivity  --- 89  isPaused = " + isPaused);
                if (!isPaused) {
                    LogUtils.iTag("picclean", "CleaningGarbageActivity  --- 94   ");
                    jumpToFinish();
                    // The last-clean time is stored only where the finish page is opened, here
                    // and in onResume.
                    PrefsUtil.getInstance().putLong("mobile_home_pic_clean_data_time", System.currentTimeMillis());
                } else {
                    finishPending = true;
                }
                break;
            case msgPauseAnim:
                if (cleanView != null) {
                    cleanView.pauseAnimation();
                }
                break;
            case msgFinishPage:
                if (!isFinishing()) {
                    finish();
                }
                break;
            case msgSpare:
                break;
        }
    }




    private void jumpToFinish() {
        FinishActivity.goFinish(this, "page_from_picture_clean", true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cleaning_garbage;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {

        // The handler must exist before startAnimation, because the animation listener posts to
        // it.
        handler = new WeakHandler(this);

        // Missing extras leave picCleanNum at 0. The string extras become null when absent.
        if (getIntent() != null) {
            garbageSize = getIntent().getLongExtra("garbageSize", 0L);
            picCleanNum = getIntent().getIntExtra("pic_clean_num", 0);
            comeFrom = getIntent().getStringExtra("clean_comefrom");
            action = getIntent().getStringExtra("clean_action");
        }




        cleanBackground = (View) findViewById(R.id.k4);
        ViewStub viewStub = (ViewStub) findViewById(R.id.k5);
        // cleanView is looked up only after the stub is inflated, because its lookup depends on
        // the stub's content being in the view tree.
        viewStub.inflate();
        cleanView = (CleanView) findViewById(R.id.afw);
        cleanBackground.setBackgroundResource(R.drawable.b7);
        cleanView.setStyle(2);
        cleanView.init();
        cleanView.setJunkSize(picCleanNum);
        String text = "";
        // The count sits between two string resources. For example, with picCleanNum 12 the text
        // is the first string, then "12", then the second string.
        text= getResources().getString(R.string.lr)+picCleanNum+getResources().getString(R.string.ls);
        cleanView.setTrophyContent(text);
        cleanView.setOnCleanAnimationListener(new CleanView.CleanAnimationListener() {
            @Override
            public void onFinish() {
                handler.sendEmptyMessage(msgCleanFinish);
            }
        });
        cleanView.startAnimation(3000L, 200);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called for the back key, so the screen is not closed during the animation.
        // Any failure while showing the toast is only printed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                ToastUtils.showShort(getResources().getString(R.string.c8));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        // A jump deferred while paused is turned into resumeFinish here and performed just below,
        // together with storing the clean time.
        if (finishPending) {
            finishPending = false;
            resumeFinish = true;
        }
        if (resumeFinish) {
            resumeFinish = false;
            jumpToFinish();
            PrefsUtil.getInstance().putLong("mobile_home_pic_clean_data_time", System.currentTimeMillis());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        // The view is paused only after the animation has already finished. A still-running
        // animation is left alone.
        if (cleanFinished) {
            handler.sendEmptyMessage(msgPauseAnim);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the animation so its finish listener cannot post to the handler after the screen
        // is gone.
        if (cleanView != null) {
            cleanView.cancelAnimation();
        }
    }

    /**
     * Holds the activity through a WeakReference so that queued messages do not keep it alive. A
     * message that arrives after the activity has been collected is dropped.
     */
    static class WeakHandler extends Handler {
        WeakReference<CleanPicAnimActivity> activityRef;

        private WeakHandler(CleanPicAnimActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().dispatchMessage(msg);
            }
        }
    }
}
