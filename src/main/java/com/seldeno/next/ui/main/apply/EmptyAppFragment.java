/*
 * Shows the app list that ApkUtils.getInstallApkTime gives, sorted by ApkUtils.sortData on a new
 * thread, and lets the user uninstall an app or open its details. Each lazyLoad runs initData and
 * shows the progress dialog only while the adapter is still empty. The result comes back on the
 * main thread, closes the dialog and goes to setAdapter. From initView to onDestroy the fragment
 * listens for ApkEvent through EventBus and reloads on each one; loadDisposables lets onDestroy
 * stop any load still running.
 */
package com.seldeno.next.ui.main.apply;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldeno.next.common.base.BaseLazyFragment;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.event.ApkEvent;
import com.seldeno.next.ui.main.apply.adapter.InstallAppListAdapter;
import com.seldeno.next.ui.main.apply.bean.AppInformation;
import com.seldeno.next.ui.main.apply.utils.ApkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*****
 *应用程序彻底清空
 */
public class EmptyAppFragment extends BaseLazyFragment {
    private RecyclerView recyclerInstallApp;
    private InstallAppListAdapter installAppListAdapter;
    /**
     * Holds the subscription of every load, including reloads started by ApkEvent, so onDestroy
     * can dispose them all.
     */
    private final CompositeDisposable loadDisposables = new CompositeDisposable();

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_uninstall_app_layout;
    }

    @Override
    protected void initView(View view) {
        recyclerInstallApp = view.findViewById(R.id.recycler_install_app);
        recyclerInstallApp.setLayoutManager(new LinearLayoutManager(getContext()));
        installAppListAdapter = new InstallAppListAdapter(2);
        recyclerInstallApp.setAdapter(installAppListAdapter);
        // The check avoids a second registration if the view is built again, because EventBus
        // rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initData() {
        Observable.create(new ObservableOnSubscribe<List<AppInformation>>() {
            @Override
            public void subscribe(ObservableEmitter<List<AppInformation>> emitter) throws Exception {
                // Both ApkUtils calls run on the new thread from subscribeOn, which keeps the app
                // query and the sort off the main thread.
                List<AppInformation> installApkTime = ApkUtils.getInstallApkTime();
                List<AppInformation> newData = ApkUtils.sortData(installApkTime);
                // One emission, then completion; an exception thrown above goes to onError
                // instead.
                emitter.onNext(newData);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<AppInformation>>() {
            @Override
            public void onSubscribe(Disposable d) {
                loadDisposables.add(d);
            }

            @Override
            public void onNext(List<AppInformation> newData) {
                // Closes the dialog that lazyLoad may have opened; reloads triggered by ApkEvent
                // also arrive here.
                stopProgressDialog();
                setAdapter(newData);

            }

            @Override
            public void onError(Throwable e) {
                stopProgressDialog();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Puts in the new list and sets both click listeners again; each setter replaces the previous
     * listener, so reloads don't stack them.
     */
    private void setAdapter(List<AppInformation> list) {
        installAppListAdapter.setNewData(list);
        installAppListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AppInformation appInformation = (AppInformation) adapter.getItem(position);
                if (null == appInformation) {
                    return;
                }

                // Rows without a package name are ignored, because uninstalling and opening the
                // details page both need one.
                if (TextUtils.isEmpty(appInformation.getPackageName())) {
                    return;
                }

                // A click on a child view inside the row starts the uninstall by package name; a
                // click on the row itself opens details below.
                ApkUtils.uninstallApk(appInformation.getPackageName());
            }
        });

        installAppListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AppInformation appInformation = (AppInformation) adapter.getItem(position);
                if (null == appInformation) {
                    return;
                }

                if (TextUtils.isEmpty(appInformation.getPackageName())) {
                    return;
                }

                ApkUtils.gotoDetailActivity(getContext(), appInformation.getPackageName());
            }
        });
    }

    @Override
    protected void lazyLoad() {

        // Shows the dialog only while no data is shown yet; later visits refresh quietly over the
        // current list.
        if (null != installAppListAdapter && installAppListAdapter.getData().isEmpty()) {
            startProgressDialog();
        }

        initData();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        loadDisposables.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Delivered on the main thread, so initData starts straight from here; any non-null ApkEvent
     * triggers a full reload with no progress dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setPhoneCoolingEvent(ApkEvent apkEvent) {

        if (null != apkEvent) {
            //应用变化后重新加载列表
            initData();
        }

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void setUpData() {

    }
}
