/*
 * Runs the runtime permission flow for phone state, storage and location: it finds which groups
 * are missing, can show a first-install consent dialog or a storage dialog, requests through
 * AndPermission, and reports the outcome through PermissionListener. Permissions that
 * AndPermission flags as always denied are kept in the "key_denied_permission" preference list and
 * mirrored in deniedPermissions. On a repeated permanent denial it opens the system settings page
 * and sets needNotifyPermission, so the next ON_PAUSE posts a delayed hint activity listing those
 * permissions. It also writes one-time preference flags for first install and for each granted
 * group, and can initialise the event reporting SDK.
 */
package com.seldeno.next.ui.target;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.seldeno.next.common.baseapp.AppManager;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.main.UserAgreementDetailActivity;
import com.seldeno.next.utils.AccelerateUtils;
import com.seldeno.next.utils.AppUtil;
import com.seldeno.next.utils.Logger;
import com.seldeno.next.utils.MobileAppUtil;
import com.blankj.utilcode.util.CacheMemoryUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.example.netkreport.eventreport.EventReportManager;
import com.example.netkreport.http.HttpInterfaceRegistrationManager;
import com.xyz.event.EventInit;
import com.xyz.event.InitListener;
import com.xyz.event.exception.InitException;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Observes the host lifecycle only when built with an AppCompatActivity; with any other context
 * onPause is never called for it.
 */
public class Target26Helper implements LifecycleObserver {
    /**
     * Request code handed to AndPermission's settings launcher when a permission is permanently
     * denied.
     */
    public static final int REQUEST_CODE_SETTING = 1;
    private PermissionListener sPermissionListener;
    private final Context sContext;
    /**
     * Created on the constructing thread's looper; clearHandlerCallBack nulls it and
     * showNotifyPermissionNotify recreates it on demand.
     */
    private Handler sHandler;
    /**
     * Holds only the storage dialog; the first-install dialog is a local and is not tracked here.
     */
    private Dialog sDialog;
    private List<BroadcastReceiver> receivers;

    /**
     * In-memory copy of the persisted denied list; null until isPermissionAlwaysDenied loads it or
     * saveDeniedPermissions creates it, and the refresh methods do nothing while it is null.
     */
    private ArrayList<String> deniedPermissions;
    /**
     * Set when the user is sent to settings, consumed once by the next onPause.
     */
    private boolean needNotifyPermission;

    public Target26Helper(Context context) {
        sContext = context;
        // 注册生命周期
        if (sContext instanceof AppCompatActivity) {
            ((AppCompatActivity) sContext).getLifecycle().addObserver(this);
        }
        sHandler = new Handler();
    }

    public void setPermissionListener(PermissionListener permissionListener) {
        sPermissionListener = permissionListener;
    }

    /**
     * Going to the settings page pauses the host activity, so the hint is posted here; resetting
     * the flag keeps it to one hint per settings trip.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (needNotifyPermission) {
            showNotifyPermissionNotify();
            needNotifyPermission = false;
        }
        LogUtils.iTag("target", "Lifecycle.Event.ON_PAUSE");
    }

    public boolean hasReadPhoneStatePermission() {
        return AndPermission.hasPermissions(sContext, Permission.READ_PHONE_STATE) || ActivityCompat.checkSelfPermission(MobileAppUtil.getContext(),Permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasStoragePermission() {
        return AndPermission.hasPermissions(sContext, Permission.READ_EXTERNAL_STORAGE
                , Permission.WRITE_EXTERNAL_STORAGE);
    }

    public boolean hasLocationPermission() {
        return AndPermission.hasPermissions(sContext, Permission.ACCESS_FINE_LOCATION
                , Permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Collects only the missing groups and requests them in one call, e.g. phone granted but
     * storage and location missing gives four permissions in a single request.
     */
    public void getPermission() {
        List<String> permissions = new ArrayList<>();
        if (!hasReadPhoneStatePermission()) {
            permissions.add(Permission.READ_PHONE_STATE);
        }
        if (!hasStoragePermission()) {
            String[] temp = new String[]{
                    Permission.READ_EXTERNAL_STORAGE,
                    Permission.WRITE_EXTERNAL_STORAGE
            };
            permissions.addAll(Arrays.asList(temp));
        }
        if (!hasLocationPermission()) {
            String[] temp = new String[]{
                    Permission.ACCESS_FINE_LOCATION,
                    Permission.ACCESS_COARSE_LOCATION};
            permissions.addAll(Arrays.asList(temp));
        }

        // With nothing missing, no request is made: the first-install flag is cleared and
        // onGranted fires synchronously.
        if (permissions.size() > 0) {
            requestPermissions(permissions.toArray(new String[]{}));
            afterRequestPermissions(permissions);
        } else {
            // 第一次安装 统计一下
            statisticFirstInstall();
            if (sPermissionListener != null) {
                sPermissionListener.onGranted();
            }
        }
    }

    private void afterRequestPermissions(List<String> permissions){
    }

    /**
     * 显示第一次安装Dialog
     * @return 始终为 false
     */
    public boolean showFirstInstallPermissionDialog() {
        // The missing list is captured when the dialog is built, not when its button is clicked,
        // so a permission granted in between is still requested.
        try {
            List<String> permissions = new ArrayList<>();
            if (!hasReadPhoneStatePermission()) {
                permissions.add(Permission.READ_PHONE_STATE);
            }
            if (!hasStoragePermission()) {
                String[] temp = new String[]{
                        Permission.READ_EXTERNAL_STORAGE,
                        Permission.WRITE_EXTERNAL_STORAGE
                };
                permissions.addAll(Arrays.asList(temp));
            }
            if (!hasLocationPermission()) {
                String[] temp = new String[]{
                        Permission.ACCESS_FINE_LOCATION,
                        Permission.ACCESS_COARSE_LOCATION};
                permissions.addAll(Arrays.asList(temp));
            }
            // Full-screen and not cancelable, so only the a7m and a78 handlers below can close it.
            Dialog dialog = new Dialog(sContext, R.style.MyDialog);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_first_install_target26_permission);
            initView(dialog);
            // Order matters here: the first-install flag is cleared and the event SDK initialised
            // before any permission request starts. An empty list skips the request and goes
            // straight to onGranted.
            dialog.findViewById(R.id.a7m).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 第一次安装 统计一下
                    statisticFirstInstall();
                    // 初始化事件上报SDK
                    initEventReportAddHttp();
                    dialog.dismiss();
                    if (permissions.size() > 0) {
                        requestPermissions(permissions.toArray(new String[]{}));
                        afterRequestPermissions(permissions);
                    } else {
                        if (sPermissionListener != null) {
                            sPermissionListener.onGranted();
                        }
                    }
                }
            });
            // Declining stops memory-size reporting, empties the memory caches and exits the app
            // through AppManager.
            dialog.findViewById(R.id.a78).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    AccelerateUtils.endSentAppMemorySize();
                    CacheMemoryUtils.getInstance().clear();
                    AccelerateUtils.memoryMap.clear();
                    AppManager.getAppManager().AppExit(sContext, false);
                }
            });
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            Logger.e("SplashActivity", "显示==");
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("SplashActivity", "错误了==" + e.toString());
            // Any failure while building the dialog (for example a missing view id) is logged and
            // reported as false, the same value a successful show returns.
            return false;
        }
        return false;
    }

    /**
     * Hides the row group of each permission that is already granted, so the dialog lists only
     * what will be requested.
     */
    private void initView(Dialog dialog) {
        TextView phoneIconTv = dialog.findViewById(R.id.a7c);
        TextView phoneTitleTv = dialog.findViewById(R.id.a7d);
        TextView ssTitleTv = dialog.findViewById(R.id.a7g);
        TextView ssIconTv = dialog.findViewById(R.id.a7h);
        TextView dwTitleTv = dialog.findViewById(R.id.a7k);
        TextView dwIconTv = dialog.findViewById(R.id.a7l);
        TextView contentTv = dialog.findViewById(R.id.fi);
        ConstraintLayout cs1 = dialog.findViewById(R.id.a7a);
        ConstraintLayout cs2 = dialog.findViewById(R.id.a7e);
        ConstraintLayout cs3 = dialog.findViewById(R.id.a7i);
        if(hasReadPhoneStatePermission()){
            cs1.setVisibility(View.GONE);
        }
        if(hasStoragePermission()){
            cs2.setVisibility(View.GONE);
        }
        if(hasLocationPermission()){
            cs3.setVisibility(View.GONE);
        }

        TextView textView = dialog.findViewById(R.id.a79);
        // Both setSpan calls below need the string to be at least 25 characters long; a shorter
        // one makes SpannableString throw, which the caller's catch turns into a logged false.
        SpannableString spanStr = new SpannableString(MobileAppUtil.getContext().getResources().getString(R.string.d0));
        // Characters 10 to 17 (end offset 18 is exclusive) open UserAgreementDetailActivity with
        // no extra.
        spanStr.setSpan(new ClickableSpan(){
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(sContext.getResources().getColor(R.color.ex));
            }

            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(sContext, UserAgreementDetailActivity.class);
                // NEW_TASK lets the start succeed even when sContext is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sContext.startActivity(intent);
            }
        },10,18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Characters 19 to 24 open the same activity with extra code 2.
        spanStr.setSpan(new ClickableSpan(){
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(sContext.getResources().getColor(R.color.ex));
            }

            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(sContext, UserAgreementDetailActivity.class);
                intent.putExtra("code",2);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sContext.startActivity(intent);
            }
        },19,25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanStr);
        // LinkMovementMethod is what delivers taps to the ClickableSpans; the transparent
        // highlight removes the press background on the tapped range.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Clearing sDialog lets showStoragePermissionDialog build a fresh dialog next time; exceptions
     * from dismissing are only printed.
     */
    private void dismissDialog() {
        try {
            if (sDialog != null) {
                sDialog.dismiss();
                sDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts an asynchronous AndPermission request; results arrive in onGranted or onDenied below,
     * and each result leads to at most one listener callback.
     */
    private void requestPermissions(String... permissions) {
        try {
            AndPermission.with(sContext).runtime().permission(permissions).onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    // The listener is told before the granted-state flags are written.
                    if (sPermissionListener != null) {
                        sPermissionListener.onGranted();
                    }
                    saveGrantedPermissionState(data);
                }
            }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {

                    // 已经授权手机权限
                    if (hasReadPhoneStatePermission()) {
                        if (sPermissionListener != null) {
                            sPermissionListener.onGranted();
                        }
                    } else {
                        // 是否已经被禁止
                        boolean isDenied = isPermissionAlwaysDenied(data);
                        if (isDenied) {
                        // 去设置页授权
                        // -- 跳转到设置
                        AndPermission.with((Context) sContext)
                                .runtime()
                                .setting()
                                .start(REQUEST_CODE_SETTING);

                        // The "key_go_setting" preference is written only when a listener is set.
                        if (sPermissionListener != null) {
                            sPermissionListener.goSetting();
                            // 保存去了设置页
                            PrefsUtil.getInstance().applyBoolean("key_go_setting", true);
                        }
                        // Arms the one-shot hint for the next onPause.
                        needNotifyPermission = true;
                        } else if (sPermissionListener != null) {
                            sPermissionListener.onDenied();
                        }
                        // 保存被永久禁止的权限
                        saveDeniedPermissions(data);
                        // 保存成功授权的权限状态
                        saveGrantedPermissionState(data);
                    }

                }
            }).start();
        } catch (Exception e) {
            // If the request cannot even be started, the caller is told granted so the flow does
            // not stall.
            if (sPermissionListener != null) {
                sPermissionListener.onGranted();
            }
        }
    }

    /**
     * 权限是否已经彻底被不再提示了
     */
    private boolean isPermissionAlwaysDenied(List<String> permissions) {
        // Reloads the stored list on every call, replacing the in-memory copy.
        deniedPermissions = PrefsUtil.getInstance().getListString("key_denied_permission");
        for (String permission : permissions) {
            // Both conditions are needed: the permission must already be in the stored list and
            // AndPermission must still report it as always denied.
            if (deniedPermissions != null && deniedPermissions.contains(permission) && AndPermission.hasAlwaysDeniedPermission(sContext, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds only always-denied permissions that are not already listed, then writes the whole list
     * back.
     */
    private void saveDeniedPermissions(List<String> permissions) {
        if (deniedPermissions == null) {
            deniedPermissions = new ArrayList<>();
        }
        for (String permission : permissions) {
            if (AndPermission.hasAlwaysDeniedPermission(sContext, permission) && !deniedPermissions.contains(permission)) {
                deniedPermissions.add(permission);
            }
        }
        PrefsUtil.getInstance().putListString("key_denied_permission", deniedPermissions);
    }

    /**
     * 延迟打开权限被禁止的提示页
     */
    public void showNotifyPermissionNotify() {
        if (sHandler == null) {
            sHandler = new Handler();
        }
        // The 300 ms delay lets the settings screen come up before the hint activity is started on
        // top of it.
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(sContext, Target26NotifyPermissionNotifyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Passes the in-memory list; the hint activity returns early if this extra is
                // null.
                intent.putExtra("key_denied_permission", deniedPermissions);
                PendingIntent pendingIntent = PendingIntent.getActivity(sContext, 0,
                        intent, 0);
                try {
                    // A cancelled PendingIntent is only logged, so no hint appears.
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    /**
     * 显示存储权限---去设置Dialog
     */
    public void showStoragePermissionDialog() {
        // Repeated calls while the dialog is showing do nothing, so dialogs never stack.
        final List<String> storage = Arrays.asList("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        if (sDialog == null || !sDialog.isShowing()) {
            sDialog = new Dialog(sContext, R.style.MyDialog);
            sDialog.setContentView(R.layout.dialog_target26_permission);
            sDialog.setCancelable(false);
            sDialog.setCanceledOnTouchOutside(false);
            Window window = sDialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            TextView tvContent = sDialog.findViewById(R.id.a8m);
            // App name, then explanatory text with the storage word coloured.
            SpanUtils spanUtils = new SpanUtils().append(sContext.getString(R.string.app_name))
                    .append("需要获取\"").append("存储").setForegroundColor(Color.parseColor("#33A4FB"))
                    .append("\"权限,以保证能扫描到手机里的垃圾，可以正常使用清理功能。");
            tvContent.setText(spanUtils.create());
            // Confirm requests only the two storage permissions, after dismissing.
            sDialog.findViewById(R.id.a7m).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    requestPermissions(storage.toArray(new String[]{}));
                    afterRequestPermissions(storage);
                }
            });
            // Cancel reports onDenied without making any request.
            sDialog.findViewById(R.id.a78).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    if (sPermissionListener != null) {
                        sPermissionListener.onDenied();
                    }
                }
            });
            sDialog.show();
        }
    }

    /**
     * 已获得存储权限时，从被禁止的权限列表中移除存储权限
     */
    public void refreshStoragePermissionState() {
        // Removes both storage entries and persists the list; with storage not fully granted or
        // the list not loaded, nothing changes.
        if (hasStoragePermission() && deniedPermissions != null) {
            deniedPermissions.removeAll(Arrays.asList("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"));
            PrefsUtil.getInstance().putListString("key_denied_permission", deniedPermissions);
        }
    }

    /**
     * 已获得手机权限时，从被禁止的权限列表中移除手机权限
     */
    public void refreshPhonePermissionState() {
        // Same as the storage refresh, for READ_PHONE_STATE only.
        if (hasReadPhoneStatePermission() && deniedPermissions != null) {
            deniedPermissions.remove(Permission.READ_PHONE_STATE);
            PrefsUtil.getInstance().putListString("key_denied_permission", deniedPermissions);
        }
    }

    /**
     * 销毁引用
     */
    public void clearHandlerCallBack() {
        // Drops a pending hint post and the storage dialog; a second call does nothing because
        // sHandler is already null.
        if (sHandler != null) {
            sHandler.removeCallbacksAndMessages(null);
            sHandler = null;
            dismissDialog();
        }
    }

    /**
     * Receives the request outcome: onGranted, goSetting when the user is sent to settings, or
     * onDenied.
     */
    public interface PermissionListener {
        void onGranted();

        void goSetting();

        void onDenied();
    }

    /**
     * 保存当前权限授权状态
     * 注意，是否授权以实际情况为准
     */
    private void saveGrantedPermissionState(List<String> permissions) {
        // Each flag is set once and only for a group that appears in the list and is fully granted
        // now; an already-set flag is left alone.
        if (permissions.contains(Permission.READ_PHONE_STATE)) {
            if (hasReadPhoneStatePermission() && !PrefsUtil.getInstance().getBoolean("xbagg_authority_phone_yes_uesr")) {
                // 获取手机权限成功统计
                PrefsUtil.getInstance().putBoolean("xbagg_authority_phone_yes_uesr", true);
            }
        }

        if (permissions.contains(Permission.READ_EXTERNAL_STORAGE) || permissions.contains(Permission.WRITE_EXTERNAL_STORAGE)) {
            if (hasStoragePermission() && !PrefsUtil.getInstance().getBoolean("xbagg_authority_sdcard_yes_uesr")) {
                // 获取存储权限成功统计
                PrefsUtil.getInstance().putBoolean("xbagg_authority_sdcard_yes_uesr", true);
            }
        }

        if (permissions.contains(Permission.ACCESS_FINE_LOCATION) || permissions.contains(Permission.ACCESS_COARSE_LOCATION)) {
            if (hasLocationPermission() && !PrefsUtil.getInstance().getBoolean("xbagg_authority_weizhi_yes_uesr")) {
                // 获取位置权限成功统计
                PrefsUtil.getInstance().putBoolean("xbagg_authority_weizhi_yes_uesr", true);
            }
        }
    }

    /**
     * 标记已不是第一次安装
     */
    public void statisticFirstInstall() {
        // getFirstInstall defaults to true, so it reads false only once this has run.
        PrefsUtil.getInstance().putBoolean("xiaomili_first_install", false);
    }

    /**
     * 初始化事件上报sdk和接口上报http
     */
    private void initEventReportAddHttp() {
        // 完善EventSdk的初始化 需要传入 appkey等参数
        EventInit.Builder builder = new EventInit.Builder();
        // Builder settings for the event SDK; the register callback runs once initialisation
        // reports back.
        builder.setAppKey("123").
                setChannel(AppUtil.getChannel()).
                setUmAppKey("YOUR_UMENG_APP_KEY").
                setDebug(false).
                setInitListener(new InitListener() {
                    @Override
                    public void register() {
                        // HTTP interface registration comes first, then the three event-report
                        // registrations.
                        HttpInterfaceRegistrationManager.getInstance().registrationHttpInterface();// 订阅新的sdk之后 再订阅Http的接口变化
                        EventReportManager.getInstance().registrationEventReport(); // 再订阅EventReport的变化
                        EventReportManager.getInstance().registrationInstantEventReport();
                        EventReportManager.getInstance().registrationDelayEventReport();
                    }
                });
        // An InitException is logged and swallowed, so the permission flow continues without the
        // SDK.
        try {
            EventInit.getInstance().init(sContext, builder);
        }catch (InitException e){
            e.printStackTrace();
            LogUtils.e("EventReport InitErr:",e.toString());
        }
    }

    /**
     * 返回是否第一次安装
     */
    public boolean getFirstInstall() {
        // True until statisticFirstInstall has written false.
        return PrefsUtil.getInstance().getBoolean("xiaomili_first_install", true);
    }

    /**
     * 对已授权的三个权限分别打上标记
     */
    public void statisticAuthorizationUser() {
        // Like saveGrantedPermissionState but checks all three groups regardless of what was
        // requested.
        if (hasReadPhoneStatePermission() && !PrefsUtil.getInstance().getBoolean("xbagg_authority_phone_yes_uesr")) {
            // 获取手机权限成功统计
            PrefsUtil.getInstance().putBoolean("xbagg_authority_phone_yes_uesr", true);
        }
        if (hasStoragePermission() && !PrefsUtil.getInstance().getBoolean("xbagg_authority_sdcard_yes_uesr")) {
            // 获取存储权限成功统计
            PrefsUtil.getInstance().putBoolean("xbagg_authority_sdcard_yes_uesr", true);
        }
        if (hasLocationPermission() && !PrefsUtil.getInstance().getBoolean("xbagg_authority_weizhi_yes_uesr")) {
            // 获取位置权限成功统计
            PrefsUtil.getInstance().putBoolean("xbagg_authority_weizhi_yes_uesr", true);
        }
    }
}
