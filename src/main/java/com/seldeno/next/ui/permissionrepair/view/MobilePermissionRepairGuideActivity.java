package com.seldeno.next.ui.permissionrepair.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.seldeno.next.common.base.BaseActivity;
import com.seldeno.next.common.baseapp.AppManager;
import com.seldeno.next.common.baserx.Bus;
import com.seldeno.next.ui.R;

import io.reactivex.functions.Consumer;

/**
 * Started right after a system settings page, on top of it: tells the user where to find the
 * permission there (texts of FloatPermissionGuide, by permission id 1-5). Where a floating window
 * can be used, the guide floats over the settings page instead and this page closes at once.
 * The guide goes away when touched, or when the repair page comes back ("close_guide").
 */
public class MobilePermissionRepairGuideActivity extends BaseActivity {

    private static final String KEY_PERMISSION_ID = "permission_id";
    private static final String KEY_VIEW_MODE = "view_mode";

    private static FloatPermissionGuide sFloatPermissionGuide;
    private static boolean sCloseGuideSubscribed;

    /**
     * @param viewMode passed to FloatPermissionGuide.setTextView2: 1 blue highlights, otherwise
     *                 white highlights with step numbers
     */
    public static void start(Context context, int permissionId, int viewMode) {
        Intent intent = new Intent(context, MobilePermissionRepairGuideActivity.class);
        intent.putExtra(KEY_PERMISSION_ID, permissionId);
        intent.putExtra(KEY_VIEW_MODE, viewMode);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_permission_repair_guide;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        subscribeCloseGuide();
        int permissionId = getIntent().getIntExtra(KEY_PERMISSION_ID, 0);
        int viewMode = getIntent().getIntExtra(KEY_VIEW_MODE, 0);
        if (FloatPermissionGuide.canUseFloatGuide()) {
            if (sFloatPermissionGuide == null) {
                sFloatPermissionGuide = new FloatPermissionGuide();
                sFloatPermissionGuide.ready(getApplicationContext());
            }
            sFloatPermissionGuide.showGuide(this, permissionId);
            finish();
            return;
        }
        FloatPermissionGuide.setTextView2(this, permissionId, (TextView) findViewById(R.id.perm_guide_title),
                (TextView) findViewById(R.id.perm_guide_step1), (TextView) findViewById(R.id.perm_guide_step2),
                findViewById(R.id.perm_guide_image), viewMode);
    }

    /**
     * One subscription for the life of the app: it closes the floating guide as well as this page.
     */
    private static void subscribeCloseGuide() {
        if (sCloseGuideSubscribed) {
            return;
        }
        sCloseGuideSubscribed = true;
        Bus.subscribe("close_guide", new Consumer<String>() {
            @Override
            public void accept(String s) {
                if (sFloatPermissionGuide != null) {
                    sFloatPermissionGuide.dismiss();
                }
                AppManager.getAppManager().finishActivity(MobilePermissionRepairGuideActivity.class);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
