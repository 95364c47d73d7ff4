package com.seldeno.next.ui.main.picclean;

import android.os.Handler;

import com.seldeno.next.common.base.BaseActivity;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.finish.view.FinishActivity;
import com.seldeno.next.view.HookView;

/**
 * Shown when the picture-cache scan finds nothing: a check mark draws itself, then the finish page
 * of the picture clean opens.
 */
public class CleanPicNoGarbageAnimActivity extends BaseActivity {

    private HookView hookView;
    private final Handler handler = new Handler();

    private final Runnable goFinish = new Runnable() {
        @Override
        public void run() {
            FinishActivity.goFinish(CleanPicNoGarbageAnimActivity.this, FinishActivity.PAGE_FROM_PICTURE_CLEAN, true);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_pic_no_garbage;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        hookView = findViewById(R.id.pic_no_garbage_hook);
        hookView.startAnim();
        // The check mark takes 1000 ms; the text stays a moment longer before the finish page.
        handler.postDelayed(goFinish, 1500);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(goFinish);
        if (hookView != null) {
            hookView.stopAnim();
        }
        super.onDestroy();
    }
}
