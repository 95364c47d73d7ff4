/*
 * Base for clean animation screens: it registers each instance with AppManager on create and asks
 * AppManager to finish it on destroy. It also declares the scan and clean callbacks that
 * subclasses must implement. Subclasses call updateSizeViews to show a byte count split into a
 * number and a unit, and saveCleanTime to record when a clean last ran.
 */
package com.seldeno.next.ui.clear;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.seldeno.next.common.baseapp.AppManager;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.common.commonutils.ThreadPool;
import com.seldeno.next.utils.UnitUtils;
import com.blankj.utilcode.util.LogUtils;

public abstract class CleanBaseAnimationActivity extends Activity {

  public boolean sFromFloat;
  public boolean sFromDialog;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppManager.getAppManager().addActivity(this);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    AppManager.getAppManager().finishActivity(this);
  }

  public abstract void initData();

  public abstract void dealIntent();

  public abstract void scan();

  public abstract void onItemScanned(long size, String garbageType);

  public abstract void onScanFinished();

  public abstract void onItemCleaned(long size, String garbageType);

  /**
   * The size is formatted once, and that same string is split into value and unit; either view may
   * be null and is then skipped.
   */
  public void updateSizeViews(TextView tvSizeValue, TextView tvSizeUnit, long size) {
    String totalCleanSize = UnitUtils.formatSizeWithPoint(size);
    if (tvSizeValue != null) {
      tvSizeValue.setText(UnitUtils.getValue(totalCleanSize));
    }
    if (tvSizeUnit != null) {
      tvSizeUnit.setText(UnitUtils.getUnit(totalCleanSize));
    }
  }

  // Back and menu keys are swallowed while the animation runs
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
    case KeyEvent.KEYCODE_MENU:
    case KeyEvent.KEYCODE_BACK:
      return true;
    default:
      return super.onKeyDown(keyCode, event);
    }
  }

  private void updateTotalSize(Long totalSize) {

  }

  public void saveCleanTime() {
    // The preference read and write run as a task on ThreadPool rather than on the calling thread.
    ThreadPool.executeNormalTask(new Runnable() {
      @Override public void run() {
        long mobileSaveLastSendTime = PrefsUtil.getInstance().getLong("mobile_last_send_too_much_memory");
        // Throttle: the stored time advances only if more than 180000 ms have passed since it was
        // last written. With a stored 10:00, a call at 10:02 leaves it unchanged and a call at
        // 10:04 replaces it.
        if (System.currentTimeMillis() - mobileSaveLastSendTime > 3 * 60 * 1000) {
          PrefsUtil.getInstance().putLong("mobile_last_send_too_much_memory", System.currentTimeMillis());
          LogUtils.i("Zwx CleanAnd...Animation saved the Clean time");
        }
      }
    });
  }
}
