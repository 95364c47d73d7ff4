/*
 * Declares the view, model and presenter roles for the 360 interactive ad, keyed by a platform
 * string. The model returns the ad bean as a Flowable, and the view receives one bean to show.
 */
package com.seldeno.next.ui.ad.contract;

import com.seldeno.next.bean.Mobile360InteractBean;
import com.seldeno.next.common.base.BaseModel;
import com.seldeno.next.common.base.BasePresenter;

import io.reactivex.Flowable;

public interface Mobile360InteractAdContract {
    interface View {

        void show360InteractAd(Mobile360InteractBean bean);

    }

    interface Model extends BaseModel {

        Flowable<Mobile360InteractBean> requestFor360InteractAd(String plat);

    }

    abstract class Presenter extends BasePresenter<Mobile360InteractAdContract.View, Mobile360InteractAdContract.Model> {
        public abstract void requestFor360InteractAd(String plat);
    }
}
