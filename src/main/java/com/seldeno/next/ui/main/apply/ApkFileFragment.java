package com.seldeno.next.ui.main.apply;

import android.os.Environment;
import android.view.View;

import com.seldeno.next.common.base.BaseLazyFragment;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.main.apply.bean.AppInformation;
import com.seldeno.next.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/*******
 *
 * 安装包
 */
public class ApkFileFragment extends BaseLazyFragment {
    @Override
    public void setUpData() {
        // The progress dialog opens as soon as setup starts and is closed in onNext once a list
        // arrives.
        startProgressDialog();
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected int getLayoutResource() {
        // Uses the same list layout as the other two tabs of ApplyManagerActivity.
        return R.layout.fragment_uninstall_app_layout;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void lazyLoad() {
        Environment.getExternalStorageDirectory().getAbsolutePath();//获取根目录
        // The source runs on a new thread. Results come back on the main thread so the dialog and
        // views can be touched.
        Observable.create(new ObservableOnSubscribe<List<AppInformation>>() {
            @Override
            public void subscribe(ObservableEmitter<List<AppInformation>> emitter) throws Exception {
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<AppInformation>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<AppInformation> data) {
                // Each entry's path and name are logged before the dialog is closed.
                for (AppInformation appInformation : data) {
                    Logger.e("MediaFileUtil", "path==" + appInformation.getAbsolutePath());
                    Logger.e("MediaFileUtil", "name==" + appInformation.getName());
                }

                stopProgressDialog();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });


    }
}
