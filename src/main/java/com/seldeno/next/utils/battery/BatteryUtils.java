/*
 * Static helpers for screen brightness, battery state and the figures shown on battery and clean
 * screens. Brightness methods read and write Settings.System entries, or set brightness on one
 * Activity window. Battery readings come from BatteryManager, from the sticky
 * ACTION_BATTERY_CHANGED intent, and from a reflective call into the platform PowerProfile.
 * Display figures are built from installed and running app counts, the memory percent from
 * AccelerateUtils and random numbers. getUserCapacity feeds the endurance and charge-time strings.
 * The only shared state is the "battery_decline_per" entry in the in-memory cache.
 */
package com.seldeno.next.utils.battery;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import com.seldeno.next.common.commonutils.MathUtil;
import com.seldeno.next.utils.AccelerateUtils;
import com.seldeno.next.utils.MobileAppUtil;
import com.seldeno.next.utils.TimeUtils;
import com.blankj.utilcode.util.CacheMemoryUtils;
import com.blankj.utilcode.util.LogUtils;

import java.math.BigDecimal;
import java.util.Random;

public class BatteryUtils {

    //将屏幕设置为“手动模式”(从自动模式更改)
    private static void setScrennManualMode()
    {
        // Switches automatic to manual and leaves any other mode alone; a missing setting is only
        // printed. Writing Settings.System needs the write-settings permission, otherwise the
        // platform throws.
        int old_screen_brightness_mode;
        ContentResolver localContentResolver = MobileAppUtil.getContext().getContentResolver();
        try
        {
            old_screen_brightness_mode = Settings.System.getInt(localContentResolver,
                    "screen_brightness_mode");
            if(old_screen_brightness_mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
                Settings.System.putInt(localContentResolver, "screen_brightness_mode",
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    //将屏幕设置调整为自动模式
    public static void setScrennAUTOMode()
    {
        // Mirror of the manual switch: only a manual mode is changed, to automatic.
        int old_screen_brightness_mode;
        ContentResolver localContentResolver = MobileAppUtil.getContext().getContentResolver();
        try
        {
            old_screen_brightness_mode = Settings.System.getInt(localContentResolver,
                    "screen_brightness_mode");
            if(old_screen_brightness_mode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
                Settings.System.putInt(localContentResolver, "screen_brightness_mode",
                        Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    //将亮度值保存到手机设置(必须将设置模式更改为“手动模式”)
    public static void saveScreenBrightness(int paramInt)
    {
        // The mode is switched first so that the stored brightness value is the one the system
        // applies.
        setScrennManualMode();
        Settings.System.putInt(MobileAppUtil.getContext().getContentResolver(),"screen_brightness",paramInt);

    }


    //判断系统当前亮度模式是否是自动模式
    public static boolean isAutoBrightness(Context context){
        // Stays false when the mode setting can't be found, so a missing setting reads as manual.
        boolean isAutoBrightness = false;
        try {
            //获取系统亮度调节模式 自动还是手动
            isAutoBrightness = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE) ==
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return isAutoBrightness;
    }



    /** 获取屏幕亮度信息 */
    public static int getScreenBrightness(Context mContext) {
        // Returns 0 when the setting can't be read, so 0 also stands for unknown.
        int value = 0;
        ContentResolver cr = mContext.getContentResolver();
        try {
            value = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    //设置手机亮度
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Maps 0..255 onto the window's 0..1 scale; 128 gives about 0.502. Only this activity's
        // window changes, not the system setting.
        lp.screenBrightness = brightness * (1f / 255f);
        activity.getWindow().setAttributes(lp);
    }



    //开启/关闭自动亮度调节
    public static boolean autoBrightness(Context activity, boolean auto) {
        // Returns putInt's result, which is false when the value was not stored.
        return Settings.System.putInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                auto ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    //将亮度值保存到手机设置并通知变更
    public static void saveBrightness(Context context, int brightness) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
        // Tells observers of the brightness URI that the value changed, since writing alone does
        // not notify them.
        resolver.notifyChange(uri, null);
    }




    //获取剩余电量的百分比
    public static float getBatteryPct(Context context) {
        try {
            int level = 0;
            int scale = 0;
            //判断是否5.0以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and up the capacity property is already a percent, so 57 returns 0.57.
                int batteryPercent = ((BatteryManager) MobileAppUtil.getContext().getSystemService(Context.BATTERY_SERVICE)).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                LogUtils.i("batteryPercent :" + batteryPercent);
                // A non-positive capacity falls through to the broadcast path below.
                if (batteryPercent > 0) {
                    return batteryPercent / 100f;
                }
                // registerReceiver with a null receiver registers nothing and returns the last
                // sticky battery intent.
                Intent i = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                level = i.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                scale = i.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            } else {
                Intent i = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                level = i.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                scale = i.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            }
            // Level over scale, for example 45 / 100 = 0.45. Any exception, including a null
            // intent, ends in the 0 below.
            return level / (float) scale;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    //获取电池温度
    public static int getBatteryTemperature(Context context) {
        try {
            // Reads the sticky battery intent; -1 comes back if the temperature extra is absent, 0
            // on an exception.
            Intent i = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            // Tenths of a degree Celsius: 312 means 31.2 ℃.
            int temperature = i.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1); // 单位为 1/10 ℃
            return temperature;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }



    //通过反射 PowerProfile 获取电池总容量
    public static double getCapacity(Context context) {
        // Stays 0 if the class, its constructor or getBatteryCapacity can't be reached, so callers
        // get 0 rather than an exception.
        Object mPowerProfile_ = null;
        double batteryCapacity = 0;
        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";
        try {
            mPowerProfile_ = Class.forName(POWER_PROFILE_CLASS)
                    .getConstructor(Context.class).newInstance(context);
            // The invoke result is unboxed straight to double.
            batteryCapacity = (double) Class
                    .forName(POWER_PROFILE_CLASS)
                    .getMethod("getBatteryCapacity")
                    .invoke(mPowerProfile_);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return batteryCapacity;
    }



    //该电量可以清理内存的电量和清理卸载占的电量
    public static  String getClearCapacity(){
        double allCapacity = 0 ;
        try {
            int allAppSize = MobileAppUtil.getUserApp(MobileAppUtil.getContext()).size();
            int runAppSize =  AccelerateUtils.getRunningThirdAppList().size();

            // Weighted app counts: 40 user apps and 5 running ones give 40 * 3.1 + 5 * 10.7 =
            // 177.5, returned as "177.5mAh".
            allCapacity = allAppSize * 3.1 + runAppSize * 10.7;
            LogUtils.i("allAppSize=="+allAppSize + "---runAppSize" + runAppSize+ "毫安===" + new BigDecimal(allCapacity).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
        } catch (Exception e) {
            // On failure the partial sum is still formatted, which is "0.0mAh" when a count could
            // not be read.
            e.printStackTrace();
            return new BigDecimal(allCapacity).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "mAh";
        }

        return new BigDecimal(allCapacity).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "mAh";
    }


    //该电量可以清理内存的电量和清理卸载占的电量
    public static  double getDoubleClearCapacity(){
        // Same sum as getClearCapacity, returned as a number rounded half-up to one decimal.
        double allCapacity = 0 ;
        try {
            int allAppSize = MobileAppUtil.getUserApp(MobileAppUtil.getContext()).size();
            int runAppSize =  AccelerateUtils.getRunningThirdAppList().size();

            allCapacity = allAppSize * 3.1 + runAppSize * 10.7;

            LogUtils.i("allAppSize=="+allAppSize + "---runAppSize" + runAppSize+ "毫安===" + new BigDecimal(allCapacity).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
        } catch (Exception e) {
            e.printStackTrace();
            return new BigDecimal(allCapacity).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() ;
        }

        return new BigDecimal(allCapacity).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() ;
    }



    //获取优化后的电池温度
    public static String getClearBatteryTemperature(){
        try {
            // A memory percent of 60 gives 33 + 6 = 39, shown as "39.0℃"; an exception gives an
            // empty string.
            long nowTemperature = 33 + AccelerateUtils.getMemoryPercent()/10;
            float yellow = nowTemperature;
            return yellow + "℃";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //获取清理后的电池温度
    public static String getCleanedBatteryTemperature(){
        try {
            int randomNum = 33;
            // Same base as getClearBatteryTemperature, less the value from
            // MathUtil.getRandomNumber(1,2), so repeated calls can differ.
            float cleanedTemperature= (float) (randomNum + AccelerateUtils.getMemoryPercent()/10 - MathUtil.getRandomNumber(1,2));

            return cleanedTemperature + "℃";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static long getCleanedBatteryTemperatureLong(){
            int randomNum = 33;
            // Whole-degree form of the same sum, cast to int; it has no catch, so exceptions reach
            // the caller.
            int cleanedTemperature= (int) (randomNum + AccelerateUtils.getMemoryPercent()/10 - MathUtil.getRandomNumber(1,2));

            return cleanedTemperature ;

    }

    public static String getDeclinePowerSaving() {

        try {
            // The first value made is cached under "battery_decline_per" and returned on later
            // calls while the cache keeps it.
            String lastDecline = (String) CacheMemoryUtils.getInstance().get("battery_decline_per");
            if (!TextUtils.isEmpty(lastDecline)) {
                return lastDecline;
            }
            Random random = new Random();
            // nextInt(21) gives 0..20, and % 8 folds that to 0..7, so the result runs from "14%"
            // to "21%".
            int randomNum = random.nextInt(21);
            int decline = 14 + randomNum % 8;
            String Result = decline + "%";
            CacheMemoryUtils.getInstance().put("battery_decline_per", Result);
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    //获取用户使用剩余的电量
    public static double getUserCapacity() {

        // Percent times capacity: 0.5 * 4000 gives 2000.0, and 0 when either reading failed.
        float batteryPercent = BatteryUtils.getBatteryPct(MobileAppUtil.getContext());
        double totalCapacity = BatteryUtils.getCapacity(MobileAppUtil.getContext());
        double f = batteryPercent * totalCapacity;
        LogUtils.i("剩余电量的百分比=="+batteryPercent  + "totalCapacity==" + totalCapacity);
        return new BigDecimal(f).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
    }



    /**
     * 根据用户使用剩余的电量计算用户待机剩余时间  省电待机不杀死
     * * @param f   是否省电模式
     */
    public static String getCapacityEnduranceTime(boolean f) {
        double time = 0;
        double factor;
        // Only this branch catches exceptions and returns ""; the other branch lets them reach the
        // caller.
        if (f) {
            try {
                time = getUserCapacity() * 60;
                factor = 100.0;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else {
            time = getUserCapacity() * 60;
            factor = 600.0;
        }
        // With 2000 remaining, 2000 * 60 = 120000 is multiplied by 100 or 600 before secondToTime
        // formats it.
        return TimeUtils.secondToTime((long) (time * factor));
    }

    //剩余充电
    public static  String getChargeResidueTime(Context context){
        try {
            // Capacity less what remains: 4000 - 2000 = 2000, then 2000 / 20 * 60 * 1000 =
            // 6,000,000 goes to secondToTime.
            double time = getCapacity(context) - getUserCapacity();
            LogUtils.i("充电完成"+time);
            return TimeUtils.secondToTime((long) (new BigDecimal(time).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() / 20 * 60 * 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 是否在充电
     */
    public static boolean getChargeStatus(Context context) {
        // Reads the sticky battery intent through MobileAppUtil's context, not the context
        // argument.
        Intent battery = MobileAppUtil.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int isCharging = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // Both charging and full count as true.
        boolean charging = isCharging == BatteryManager.BATTERY_STATUS_CHARGING || isCharging == BatteryManager.BATTERY_STATUS_FULL;
        return charging;
    }

}
