/*
 * Reacts to battery-changed broadcasts: when the reported level is below 20 and a stored flag
 * reads false, it consults a once-per-day gate keyed by a preference name. The gate,
 * isTimeToGetData, keeps in SpMmkv the last time it passed, as a millisecond string. It passes
 * again only once the local calendar day has moved by the requested number of days. Each pass
 * rewrites the stored time, so calling the gate is itself a state change.
 */
package com.seldeno.next.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.utils.SpMmkv;
import com.blankj.utilcode.util.LogUtils;

import java.util.Calendar;

public class BatteryChangedReceiver extends BroadcastReceiver {

  @Override public void onReceive(Context context, Intent intent) {

    String action = intent.getAction();
    LogUtils.e("BatteryChangedReceiver onReceive " + action);

    if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {

      LogUtils.e("BatteryChangedReceiver onReceive ACTION_BATTERY_CHANGED");
      // A missing level extra reads as 0, which counts as below 20.
      int current = intent.getIntExtra("level", 0);
      if (current < 20) {
        try {
          // The && short-circuits, so the daily gate is consulted, and its stored time advanced,
          // only when the flag reads false.
          if (!PrefsUtil.getInstance().getBoolean("power_setting_key") && isTimeToGetData("power_mamanger_notify_one_day_key")) {
            SpMmkv.getBoolean("power_setting_key", false);
          }
        } catch (Throwable e) {
          LogUtils.i("Exception....." + e);
        }
      }
    }
  }

  /**
   * desc : 一天只提示一次的,更新，提示过之后就把上次提示的时间给更新一下，以后就不再提示
   */
  public boolean isTimeToGetData(String fileName) {
    return isTimeToGetData(fileName, 1);
  }

  /**
   * Compares local calendar days. Stored on the 4th and now the 5th gives |5 - 4| = 1, which meets
   * days = 1 and rewrites the stored time.
   */
  public boolean isTimeToGetData(String fileName, int days) {
    Calendar calendar = Calendar.getInstance();
    boolean isTime = false;
    long timeInMillis = calendar.getTimeInMillis();
    String lastQueryTimeStr = SpMmkv.getString(fileName, "");
    // The first call for a key stores the current time and passes at once.
    if (TextUtils.isEmpty(lastQueryTimeStr)) {
      LogUtils.i("isTime- = true");
      SpMmkv.put(fileName, timeInMillis + "");
      return true;
    } else {
      calendar.setTimeInMillis(timeInMillis);
      long currentDay = localDayNumber(calendar);
      calendar.setTimeInMillis(Long.parseLong(lastQueryTimeStr));
      long lastDay = localDayNumber(calendar);
      long minus = currentDay - lastDay;

      LogUtils.i("isTime-" + lastQueryTimeStr);

      // Math.abs means a stored time later than now, for example after the clock is set back, also
      // passes once it is a day or more apart.
      if (Math.abs(minus) >= days) {
        isTime = true;
        SpMmkv.put(fileName, timeInMillis + "");
      }
      LogUtils.i("isTime----------" + isTime);
      return isTime;
    }
  }

  /**
   * The zone and DST offsets in force at the calendar's set time are added before dividing by a
   * day's milliseconds, so days roll over at local midnight; at UTC+8, 23:00 UTC on day N becomes
   * 07:00 local and yields day N+1.
   */
  private static long localDayNumber(Calendar calendar) {
    long offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
    return (calendar.getTimeInMillis() + offset) / (24L * 60 * 60 * 1000);
  }
}
