/*
 * Raw-typed RxJava Consumer built with a MobileHomeActivity, an in-app trigger time and a
 * ScanFunctionConfigBean, which the constructor stores by reference.
 */
package com.seldeno.next.ui.consumer;

import com.seldeno.next.ui.bean.ScanFunctionConfigBean;
import com.seldeno.next.ui.main.MobileHomeActivity;

import io.reactivex.functions.Consumer;

public class ScanFunctionConsumer implements Consumer {

    private MobileHomeActivity mobileHomeActivity;
    private int inAppTriggerTime;
    private ScanFunctionConfigBean scanFunctionConfigBean;

    public ScanFunctionConsumer(MobileHomeActivity mobileHomeActivity, int inAppTriggerTime, ScanFunctionConfigBean scanFunctionConfigBean) {
        this.mobileHomeActivity = mobileHomeActivity;
        this.inAppTriggerTime = inAppTriggerTime;
        this.scanFunctionConfigBean = scanFunctionConfigBean;
    }



    /**
     * Because the Consumer is raw, accept takes Object, so an item of any type matches.
     */
    @Override public void accept(Object object) {
    }

}
