/*
 * Hosts the clean detail fragment found by id in its layout and routes back keys and lifecycle
 * events through it. It finishes when the "clean_detail_finish_back" event arrives on Bus. When
 * pausing on the way out, it releases the fragment's data. It forwards each garbage size reported
 * through the fragment callback to EventBus as an UpDataUiEvent with code 2. onDestroy clears Bus
 * after the activity itself is torn down.
 */
package com.seldeno.next.ui.clear;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.seldeno.next.common.base.BaseActivity;
import com.seldeno.next.common.baserx.Bus;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.interfaces.CleanGarbageFragmentCallBack;
import com.seldeno.next.utils.Logger;
import com.seldeno.next.utils.event.UpDataUiEvent;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class CleanDetailActivity extends BaseActivity implements CleanGarbageFragmentCallBack{
    private final static String TAG = "CleanDetailActivity";
    private CleanDetailFragment2 sCleanDetailFragment2;
    private long garbageSize;

    @Override
    public int getLayoutId() {
        return R.layout.activity_clean_detail;
    }

    @Override
    public void initView() {
        // The cast throws ClassCastException if the fragment under that id has another type; if
        // none is found, the field stays null and the null checks below fall back to default
        // behaviour.
        sCleanDetailFragment2 = (CleanDetailFragment2) getSupportFragmentManager().findFragmentById(R.id.jb);
        Bus.subscribe("clean_detail_finish_back", new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                finish();
            }
        });
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing only when isFinishing keeps the fragment's data across ordinary pauses, such
        // as moving to the background.
        if(isFinishing()){
            if(sCleanDetailFragment2!=null){
                if(sCleanDetailFragment2.isAdded()){
                    sCleanDetailFragment2.releaseSourceData();
                }
                finish();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        //statusBarDarkFont 状态栏字体深色
        mImmersionBar.statusBarDarkFont(false, 0.2f).init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.e(TAG, "onKeyDown==" + keyCode + "   " + event.toString());

        // When the fragment exists it decides: a key it accepts finishes the activity and returns
        // false. Any other key is consumed by returning true, so the platform default never runs.
        // Without the fragment, the default applies.
        if (sCleanDetailFragment2 != null) {
            if (sCleanDetailFragment2.isKeyBack(keyCode)) {
                finish();
                return false;
            } else {
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Bus.clear();
    }

    @Override
    public void GarbageSizeFragmentCallBack(long garbageSize) {
        // The size is kept on the activity and posted with event code 2 to EventBus subscribers.
        this.garbageSize=garbageSize;
        Logger.e(TAG,"垃圾大小=="+garbageSize);
        EventBus.getDefault().post(new UpDataUiEvent(2, garbageSize));

    }
}
