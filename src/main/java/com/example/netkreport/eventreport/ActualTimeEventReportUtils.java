/*
 * Sends one-time and daily app usage events through the event library's send queue, using stored
 * MMKV keys and timestamps to decide whether a send is due. setActivationEventTime stores the
 * first-activation time, and later stores the retention time on the day
 * DateUtils.getSpecifiedDayAfter gives for the first date. firstActivation and retentionActivation
 * send only once their time exists and while DateUtils.getSpecifiedDayWeek of it is still ahead of
 * now, so setActivationEventTime must have run first. On success a send stores a done flag, or for
 * the daily event a new cutoff, so later calls skip it; on failure it only clears the in-memory
 * flag, so a later call tries again.
 */
package com.example.netkreport.eventreport;

import android.os.Handler;
import android.os.Looper;

import com.seldeno.next.utils.DateUtils;
import com.seldeno.next.utils.Logger;
import com.seldeno.next.utils.SpMmkv;
import com.xyz.event.EventInit;
import com.xyz.event.EventListener;
import com.xyz.event.bean.event.EventInfo;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the in-flight flags are shared by every caller in the process.
 */
public class ActualTimeEventReportUtils {
    /**
     * In-memory flags for a send in flight. Each is set before a send is scheduled or made and cleared
     * in both callbacks, so calls made during a pending send return early. A restart clears these flags,
     * while the persisted keys remain.
     */
    private static boolean firstActivation = false;
    private static boolean retentionActivation = false;
    private static boolean todayProtectActivation = false;

    /**
     * First activation.
     */
    public static void firstActivation() {
        // The stored flag is set to true only in the success callback below, so once a send has
        // succeeded every later call returns here.
        boolean isReported = SpMmkv.getBoolean("is_first_activation_event", false);
        Logger.e("Activation", "首次激活是否上报" + isReported);
        Logger.e("Activation", "首次激活是否正在上报" + firstActivation);
        if (isReported) {
            return;
        }
        // The in-memory guard covers the time between send and callback, while the stored flag is
        // still false.
        if (firstActivation) {
            return;
        }
        long firstActivationTime = SpMmkv.getLong("sp_first_activation_time", 0);
        Logger.e("Activation", "首次激活时间" + firstActivationTime);
        // A default of 0 means setActivationEventTime has not yet stored a time, so there is
        // nothing to report.
        if (firstActivationTime <= 0) {
            return;
        }
        long specifiedDayWeek = DateUtils.getSpecifiedDayWeek(firstActivationTime);
        Logger.e("Activation", "首次激活上报有效时间：" + specifiedDayWeek);
        // The event is sent only while the deadline built from the stored time is later than now.
        // Once it has passed, each call returns without sending or touching any flag.
        if (specifiedDayWeek > DateUtils.getDateTimeLong()) {
            Logger.e("Activation", "首次激活上报有效时间内");
            JSONObject object = new JSONObject();
            try {
                object.put("firstActivationTime", firstActivationTime);
                // The flag is set just before the send, so a second call made before either
                // callback runs stops at the guard above.
                firstActivation = true;
                EventInit.getInstance().getEventCar().send(EventInfo.genEvent(BaseEventReportConfig.APP_USE_FIRST_ACTIVATION, object.toString(), new EventListener() {
                    @Override
                    public void onSuccess(String str) {
                        SpMmkv.put("is_first_activation_event", true);
                        Logger.e("EventReport", BaseEventReportConfig.APP_USE_FIRST_ACTIVATION + str);
                        firstActivation = false;
                    }

                    @Override
                    public void onFail(String str) {
                        // Writing false matches the default read above, so the next call within
                        // the deadline sends again.
                        SpMmkv.put("is_first_activation_event", false);
                        firstActivation = false;
                        Logger.e("EventReport", BaseEventReportConfig.APP_USE_FIRST_ACTIVATION + str + "失败");
                    }
                }));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Retention activation.
     */
    public static void retentionActivation() {
        boolean isReported = SpMmkv.getBoolean("sp_second_stay_activation_event", false);
        Logger.e("Activation", "次留是否上报" + isReported);
        Logger.e("Activation", "次留是否正在上报" + retentionActivation);
        if (isReported) {
            return;
        }
        if (retentionActivation) {
            return;
        }
        long secondStayActivationTime = SpMmkv.getLong("sp_second_stay_activation_time", 0);
        Logger.e("Activation", "次留激活时间" + secondStayActivationTime);
        if (secondStayActivationTime <= 0) {
            return;
        }
        long specifiedDayWeek = DateUtils.getSpecifiedDayWeek(secondStayActivationTime);
        Logger.e("Activation", "次留激活上报有效时间：" + specifiedDayWeek);
        if (specifiedDayWeek > DateUtils.getDateTimeLong()) {
            // Delay is between 0 and 59,999 ms. The in-flight flag is set before the runnable is
            // posted, so calls made within that window return early.
            retentionActivation = true;
            int delay = new Random().nextInt(60 * 1000);
            // The Handler is bound to the calling thread's Looper, so this method must be called
            // on a thread that has one, such as the main thread.
            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.e("Activation", "次留激活上报有效时间内");
                    JSONObject object = new JSONObject();
                    try {
                        retentionActivation = true;
                        // The stored time read before the delay is captured here, so a change to
                        // the key during the delay is not seen.
                        object.put("secondStayActivationTime", secondStayActivationTime);
                        EventInit.getInstance().getEventCar().send(EventInfo.genEvent(BaseEventReportConfig.APP_USE_RETENTION_ACTIVATION, object.toString(), new EventListener() {
                            @Override
                            public void onSuccess(String str) {
                                SpMmkv.put("sp_second_stay_activation_event", true);
                                retentionActivation = false;
                                Logger.e("EventReport", BaseEventReportConfig.APP_USE_RETENTION_ACTIVATION + str);
                            }

                            @Override
                            public void onFail(String str) {
                                SpMmkv.put("sp_second_stay_activation_event", false);
                                retentionActivation = false;
                                Logger.e("EventReport", BaseEventReportConfig.APP_USE_RETENTION_ACTIVATION + "失败==" + str);
                            }
                        }));
                    } catch (JSONException e) {
                        // Clearing the flag on this path lets a later call schedule a new send;
                        // otherwise the flag set before posting would stay true until restart.
                        retentionActivation = false;
                        e.printStackTrace();
                    }
                }
            }, delay);
        }
    }

    /**
     * App cold start.
     */
    public static void coldStartApp() {
        // No stored key or flag gates this event, so each call sends one cold-start event with no
        // payload.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent(BaseEventReportConfig.APP_USE_COLD_START, new EventListener() {
            @Override
            public void onSuccess(String str) {
                Logger.e("EventReport", BaseEventReportConfig.APP_USE_COLD_START + str);
            }

            @Override
            public void onFail(String str) {
                Logger.e("EventReport", BaseEventReportConfig.APP_USE_COLD_START + str + "失败");
            }
        }));
    }

    /**
     * 今日日活
     */
    public static void todayProtectActivation() {
        long todayColdTime = SpMmkv.getLong("sp_today_cold_time", 0);
        Logger.e("EventTimeReport", "当日日活时间：" + todayColdTime);
        // An in-flight flag makes calls made while a send is pending return early.
        if (todayColdTime < DateUtils.getDateTimeLong() && !todayProtectActivation) {
            todayProtectActivation = true;
            int delay = new Random().nextInt(60 * 1000);
            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventInit.getInstance().getEventCar().send(EventInfo.genEvent(BaseEventReportConfig.APP_USE_TODAY_PROTECT_ACTIVATION, new EventListener() {
                        @Override
                        public void onSuccess(String str) {
                            Logger.e("EventReport", BaseEventReportConfig.APP_USE_TODAY_PROTECT_ACTIVATION + str);
                            // Saving the cutoff only on success means a failed send leaves the old
                            // value, so the next call sends again.
                            SpMmkv.put("sp_today_cold_time", DateUtils.getNow23HTimeLong());
                            todayProtectActivation = false;
                        }

                        @Override
                        public void onFail(String str) {
                            Logger.e("EventReport", BaseEventReportConfig.APP_USE_TODAY_PROTECT_ACTIVATION + str);
                            // Only the flag is reset, which allows another delayed send on the
                            // next qualifying call.
                            todayProtectActivation = false;

                        }
                    }));
                }
            }, delay);
        }
    }

    /**
     * Set activation event time.
     */
    public static void setActivationEventTime() {
        long firstActivationTime = SpMmkv.getLong("sp_first_activation_time", 0);
        long secondStayActivationTime = SpMmkv.getLong("sp_second_stay_activation_time", 0);
        Logger.e("Activation", "首次激活日期" + firstActivationTime);
        Logger.e("Activation", "次留激活日期" + secondStayActivationTime);
        // The first call stores only the first-activation time; the retention time is never
        // written on that same call.
        if (firstActivationTime <= 0) {
            SpMmkv.put("sp_first_activation_time", DateUtils.getDateTimeLong());
        } else {
            String firstActivationDate = DateUtils.stampToDate(firstActivationTime, DateUtils.FORMAT_Y_M_D);
            String secondDateEffectiveDate = DateUtils.getSpecifiedDayAfter(firstActivationDate);
            Logger.e("Activation", "次留激活日期" + firstActivationDate);
            Logger.e("Activation", "次留有效日期" + secondDateEffectiveDate);
            // The retention time is written once, and only when the day after the first-activation
            // date equals today's date string. On any other day, including days past that one,
            // nothing is stored and retentionActivation has nothing to send.
            if (secondStayActivationTime <= 0 && (secondDateEffectiveDate.equals(DateUtils.getTimeToday()))) {
                SpMmkv.put("sp_second_stay_activation_time", DateUtils.getDateTimeLong());
            }
        }

    }
}
