package com.seldeno.next.ui.notification;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.seldeno.next.common.base.BaseActivity;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.permissionrepair.view.FloatPermissionGuide;
import com.seldeno.next.utils.MobilePermissionUtil;

/**
 * Shows the collected notifications (NotifyCleanListFragment) once notification access is
 * granted. Until then it shows where to grant it; when the guide opened the settings page under
 * this one (extra isNotificationListenSetting), a tap closes this page onto that settings page,
 * otherwise a tap opens it.
 */
public class NotifyCleanPermissionActivity extends BaseActivity {

    private boolean isNotificationListenSetting;
    private View mPermissionTip;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notify_clean_permission;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        isNotificationListenSetting = getIntent().getBooleanExtra("isNotificationListenSetting", false);
        mPermissionTip = findViewById(R.id.notify_permission_tip);
        FloatPermissionGuide.setTextView2(this, 5, (TextView) findViewById(R.id.notify_permission_title),
                (TextView) findViewById(R.id.notify_permission_step1),
                (TextView) findViewById(R.id.notify_permission_step2), null, 2);
        mPermissionTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNotificationListenSetting) {
                    finish();
                } else {
                    startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!MobilePermissionUtil.notificationListenerEnable(this)) {
            mPermissionTip.setVisibility(View.VISIBLE);
            return;
        }
        mPermissionTip.setVisibility(View.GONE);
        if (getSupportFragmentManager().findFragmentById(R.id.notify_clean_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.notify_clean_container, new NotifyCleanListFragment())
                    .commit();
        }
    }
}
