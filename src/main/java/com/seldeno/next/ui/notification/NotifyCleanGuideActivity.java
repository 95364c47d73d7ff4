/*
 * Guide screen opened while notification access is missing. initView plays a one-time animation in
 * which the lower item rows slide up together and each vanishes on reaching the first row, after
 * which a header and the content fade in and the shimmer starts. The u3 button either, in the
 * lock-screen flow, only hides the watch-video text on its first press, or opens the system
 * listener settings and arms a flag. The onPause that follows, as settings covers this screen,
 * posts the permission activity 200 ms later through a PendingIntent. onDestroy stops the shimmer,
 * cancels the animation and drops pending handler callbacks.
 */
package com.seldeno.next.ui.notification;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.seldeno.next.common.base.BaseActivity;
import com.seldeno.next.ui.R;
import com.seldeno.next.utils.TimeUtils;
import com.seldeno.next.view.ShimmerLayout;
import com.blankj.utilcode.util.LogUtils;

public class NotifyCleanGuideActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Set when the settings screen is opened and cleared in onPause, so the permission activity is
   * posted once per opening.
   */
  private boolean showPermissionOnPause = false; // show the permission guide activity on pause
  private boolean showPermissionOffOnPause = false;
  /**
   * Read from the launch intent in initView; cleared after the first u3 press so the next press
   * opens settings.
   */
  private boolean isLockNotifyClean = false; //是否是锁屏引导来的通知栏清理
  private TextView mContent;
  private TextView mWatchVideoText;
  private View mItemTop;
  private View mItemView1;
  private View mItemView2;
  private View mItemView3;
  private View mItemView4;
  /**
   * Created with the activity on its thread, so posted runnables touch views there; onDestroy
   * removes all its callbacks.
   */
  private Handler sHandler = new Handler();
  private ShimmerLayout mShimmerLayout; //shimmer
  private AnimatorSet animatorSet;
  private boolean settingsOpenedFromButton;
  private boolean watchVideoPending;

  @Override
  public int getLayoutId() {
    return R.layout.activity_notify_clean_guide;
  }

  @Override
  protected void initImmersionBar() {
    super.initImmersionBar();
    // Pads the status bar with the e6 view and uses dark status bar icons.
    mImmersionBar.statusBarView(findViewById(R.id.e6)).statusBarDarkFont(true, 0.2f).init();
  }

  @Override
  public void initPresenter() {

  }

  @Override
  public void initView() {
    mContent = findViewById(R.id.u0);
    mItemTop = findViewById(R.id.tv);
    mItemView1 = findViewById(R.id.tw);
    mItemView2 = findViewById(R.id.tx);
    mItemView3 = findViewById(R.id.ty);
    mItemView4 = findViewById(R.id.tz);
    mShimmerLayout = findViewById(R.id.fe);
    mWatchVideoText = findViewById(R.id.u2);
    findViewById(R.id.rp).setOnClickListener(this);
    findViewById(R.id.u3).setOnClickListener(this);
    startItemAnimations();
    isLockNotifyClean = getIntent().getBooleanExtra("isLockNotifyClean",false);
    if (isLockNotifyClean){
      mWatchVideoText.setVisibility(View.VISIBLE);
    }else{
      mWatchVideoText.setVisibility(View.GONE);
    }
    LogUtils.iTag("chenjiang","initView---");

  }

  private void startItemAnimations() {
    // Posted so layout has run; before it every getTop returns 0 and all distances would be 0.
    mItemView1.post(new Runnable() {
      @Override
      public void run() {
        // Negative values, since the rows lie below row 1. Example: tops 0, 100, 200, 300 give
        // −100, −200, −300.
        final int secondItemUpDistance = mItemView1.getTop() - mItemView2.getTop();
        final int thirdItemUpDistance = mItemView1.getTop() - mItemView3.getTop();
        final int fourthItemUpDistance = mItemView1.getTop() - mItemView4.getTop();
        // All three rows slide by the fourth row's distance, so they move as a block and row 4
        // ends where row 1 was.
        ObjectAnimator item2Up = ObjectAnimator.ofFloat(mItemView2,"translationY",0,fourthItemUpDistance);
        item2Up.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // Hides row 2 once it has moved at least its own distance up; in the example, from a
            // translation of −100 on.
            if (!isFinishing() && -(float) valueAnimator.getAnimatedValue() >= -secondItemUpDistance){
              mItemView2.setAlpha(0f);
            }
          }
        });
        item2Up.setDuration(1200);
        ObjectAnimator item3Up = ObjectAnimator.ofFloat(mItemView3, "translationY", 0, fourthItemUpDistance);
        item3Up.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // Same rule for row 3, from −200 in the example.
            if (!isFinishing() && -(float) valueAnimator.getAnimatedValue() >= -thirdItemUpDistance){
              mItemView3.setAlpha(0f);
            }
          }
        });
        item3Up.setDuration(1200);

        ObjectAnimator item4Up = ObjectAnimator.ofFloat(mItemView4, "translationY", 0, fourthItemUpDistance);
        item4Up.setDuration(1200);

        // Row 1 dims to 0.1 over 900 ms, within the 1200 ms slide.
        ObjectAnimator mItem1Alpha = ObjectAnimator.ofFloat(mItemView1, "alpha", 1f, 0.1f);
        mItem1Alpha.setDuration(900);

        ObjectAnimator mItemTopAlpha = ObjectAnimator.ofFloat(mItemTop, "alpha", 0f, 1f);
        mItemTopAlpha.setDuration(500);
        // Starts at 1100 ms, near the end of the slide; row 4 is hidden once the header passes 0.1
        // alpha and the shimmer starts at full opacity.
        mItemTopAlpha.setStartDelay(1100);
        mItemTopAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator animation) {
            if (!isFinishing()){
              Float value = (Float) animation.getAnimatedValue();
              if (value>0.1){
                mItemView4.setAlpha(0f);
              }
              if (value >= 1){
                mShimmerLayout.startShimmerAnimation();
              }
            }
          }
        });

        ObjectAnimator contentAlpha = ObjectAnimator.ofFloat(mContent, "alpha", 0f, 1f);
        contentAlpha.setDuration(500);
        // Starts at 1600 ms, just as the header fade (1100 + 500) ends.
        contentAlpha.setStartDelay(1600);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(item2Up, item3Up, item4Up, mItem1Alpha, mItemTopAlpha,contentAlpha);
        animatorSet.start();
      }

    });
  }

  @Override
  public void onClick(View view) {
    // Presses within 500 ms of the previous one are ignored.
    if (TimeUtils.isFastClick(500)) {
      return;
    }

    int id = view.getId();
    if (id == R.id.rp) {
      finish();
    }  else if (id == R.id.u3) { //点击观看视频返回
      handleWatchVideoClick();
    }
  }

  private void handleWatchVideoClick() {
    if (isLockNotifyClean){
      isLockNotifyClean = false;
      // The text is hidden after 500 ms; onDestroy drops this runnable if the screen closes first.
      sHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          mWatchVideoText.setVisibility(View.GONE);
        }
      },500);
    }else{
      settingsOpenedFromButton = true;
      openNotificationListenerSettings();
      // The flag is read later, in the onPause the settings screen causes, so setting it after
      // startActivity still works.
      showPermissionOnPause = true;
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (showPermissionOnPause) {
      LogUtils.iTag("chenjiang","showNotifyPermission(true)--");
      showPermissionActivity(true);
      showPermissionOnPause = false;
    }
    if (showPermissionOffOnPause) {
      LogUtils.iTag("chenjiang","showNotifyPermission(false)--");
      showPermissionActivity(false);
      showPermissionOffOnPause = false;
    }

  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onDestroy() {
    if (mShimmerLayout != null) {
      mShimmerLayout.stopShimmerAnimation();
    }

    if (animatorSet!=null){
      animatorSet.cancel();
    }

    sHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  private void showPermissionActivity(final boolean isNotificationListenSetting) {
    sHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // Skipped when the guide is finishing by the time the 200 ms delay ends.
        if (!isFinishing()) {
          Intent intent = new Intent(NotifyCleanGuideActivity.this, NotifyCleanPermissionActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.putExtra("isNotificationListenSetting",isNotificationListenSetting);
          LogUtils.iTag("chenjiang","isNotificationListenSetting--"+isNotificationListenSetting);
          // Request code 0 with FLAG_UPDATE_CURRENT replaces the extras of an existing matching
          // PendingIntent, so the latest boolean is delivered.
          PendingIntent pendingIntent = PendingIntent.getActivity(NotifyCleanGuideActivity.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

          try {
            pendingIntent.send();
          } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
          }
        }
      }
    }, 200);
  }

  /**
   * 开启通知栏设置
   */
  private void openNotificationListenerSettings() {
    // The same action string as Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS.
    startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
  }


}
