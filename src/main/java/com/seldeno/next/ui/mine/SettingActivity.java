package com.seldeno.next.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.seldeno.next.common.base.BaseActivity;
import com.seldeno.next.common.commonwidget.MoreRowView;
import com.seldeno.next.ui.R;

/**
 * Settings screen. onClick acts only on the title bar and the tip row; other ids fall through and
 * do nothing.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private View immersionView;

    private TextView sViewNavigationTitle;

    private LinearLayout sViewNavigationTitlell;

    private ImageView sNotificationStatus;
    private ImageView sHotNewsStatus;
    private ImageView sWifiProtectStatus;

    private MoreRowView sRowViewTip;
    private MoreRowView sRowViewPrivacy;
    private MoreRowView sRowViewFloat;
    private MoreRowView sRowViewSuggestion;
    private boolean isNotificationStatusOpen;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionView = findViewById(R.id.immerse);
        // immersionView is looked up just before statusBarView receives it, so the status bar
        // padding uses the R.id.immerse view from the layout.
        mImmersionBar.statusBarView(immersionView).statusBarDarkFont(true, 0.2f).init();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        // These casts throw ClassCastException if an id in activity_setting refers to a different
        // view type.
        sViewNavigationTitlell = (LinearLayout)findViewById(R.id.navigation_title_ll);
        sViewNavigationTitle = (TextView)findViewById(R.id.navigation_title);

        sNotificationStatus = (ImageView)findViewById(R.id.iv_notification_status);
        sHotNewsStatus = (ImageView)findViewById(R.id.iv_hot_news);
        sWifiProtectStatus = (ImageView)findViewById(R.id.iv_wifi_protect);

        sRowViewTip = (MoreRowView)findViewById(R.id.row_tip);
        sRowViewPrivacy = (MoreRowView)findViewById(R.id.row_privacy);
        sRowViewFloat = (MoreRowView)findViewById(R.id.row_float);
        sRowViewSuggestion = (MoreRowView)findViewById(R.id.row_suggestion);

        // All four rows share the R.color.by title color.
        sRowViewSuggestion.setTitleColor(ContextCompat.getColor(this,R.color.by));
        sRowViewFloat.setTitleColor(ContextCompat.getColor(this,R.color.by));
        sRowViewPrivacy.setTitleColor(ContextCompat.getColor(this,R.color.by));
        sRowViewTip.setTitleColor(ContextCompat.getColor(this,R.color.by));

        sViewNavigationTitle.setText("设置");

        sRowViewTip.setContent("抢红包提醒");
        sRowViewPrivacy.setContent("查看权限设置");
        // The suggestion row gets a title color but no content text.
        sRowViewFloat.setContent("提升30%运行速度");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.navigation_title_ll){
            // Tapping the title bar closes the screen.
            finish();
        }else if(id == R.id.row_tip){

        }
    }

    @Override
    public void initPresenter() {

    }
}
