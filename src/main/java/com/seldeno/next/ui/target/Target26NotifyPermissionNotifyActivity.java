/*
 * Shows a full-screen hint that names which permission groups the user still has to switch on, and
 * closes when a touch is released. The candidates come from the "key_denied_permission" intent
 * extra; each group is rechecked through a Target26Helper, shown if still missing and dropped from
 * the local list if now granted. The title text is always set, while the content text is set only
 * when at least one group is still missing.
 */
package com.seldeno.next.ui.target;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.seldeno.next.ui.R;
import com.blankj.utilcode.util.SpanUtils;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

public class Target26NotifyPermissionNotifyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_target26_notify);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView tvTitle = findViewById(R.id.zl);
        SpanUtils spanUtils = new SpanUtils().append("点击 ").append("[权限]").setForegroundColor(Color.parseColor("#33A4FB"));
        tvTitle.setText(spanUtils.create());
        // This is a plain Activity, so the helper registers no lifecycle observer; it is used here
        // only for its permission checks.
        Target26Helper T26Helper = new Target26Helper(this);
        TextView tvContent = findViewById(R.id.zm);
        if (getIntent() == null) {
            return;
        }
        // Without the extra, only the title is set.
        List<String> deniedPermissions = getIntent().getStringArrayListExtra("key_denied_permission");
        if (deniedPermissions == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // A group is listed if any of its entries is in the extra and the group is not fully
        // granted now.
        if (deniedPermissions.contains(Permission.READ_PHONE_STATE)) {
            if (!T26Helper.hasReadPhoneStatePermission()) {
                sb.append("[电话]、");
            }else {
                deniedPermissions.remove(Permission.READ_PHONE_STATE);
            }
        }
        if (deniedPermissions.contains(Permission.READ_EXTERNAL_STORAGE) || deniedPermissions.contains(Permission.WRITE_EXTERNAL_STORAGE)) {
            if (!T26Helper.hasStoragePermission()) {
                sb.append("[存储]、");
            }else {
                deniedPermissions.remove(Permission.READ_EXTERNAL_STORAGE);
                deniedPermissions.remove(Permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        if (deniedPermissions.contains(Permission.ACCESS_FINE_LOCATION) || deniedPermissions.contains(Permission.ACCESS_COARSE_LOCATION)) {
            if (!T26Helper.hasLocationPermission()) {
                sb.append("[位置]、");
            }else {
                deniedPermissions.remove(Permission.ACCESS_FINE_LOCATION);
                deniedPermissions.remove(Permission.ACCESS_COARSE_LOCATION);
            }
        }
        // Each group adds a trailing separator; the substring removes the last one, e.g. phone and
        // location missing give "[电话]、[位置]" between "点击 " and " 并开启".
        if (sb.length() > 0) {
            SpanUtils spanUtils1 = new SpanUtils().append("点击 ").append(sb.substring(0, sb.length() - 1)).setForegroundColor(Color.parseColor("#33A4FB")).append(" 并开启");
            tvContent.setText(spanUtils1.create());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch release anywhere in the window closes the hint; other actions fall through to
        // the default handling.
        switch (event.getAction()){
            case MotionEvent.ACTION_UP:
                finish();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
