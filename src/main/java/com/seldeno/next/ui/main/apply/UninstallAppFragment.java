/*
 * Shows the app list from ApkUtils.getInstallApkTime, sorted by ApkUtils.sortData on a new thread,
 * using adapter type 1. Tapping a row opens the app's details, and a click on a child view in the
 * row uninstalls it. setUpData and lazyLoad open the progress dialog, and the first result or
 * error closes it. Between initView and onDestroy the fragment is an EventBus subscriber, and each
 * ApkEvent reruns initData. compositeDisposable collects every run so onDestroy can dispose those
 * still pending.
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

/*****************
 * 应用卸载
 */
public class UninstallAppFragment extends BaseLazyFragment {

    private RecyclerView recyclerInstallApp;
    private InstallAppListAdapter installAppListAdapter;
    /**
     * Receives one subscription per initData call, whether lazyLoad or an ApkEvent started it.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_uninstall_app_layout;
    }

    @Override
    protected void initView(View view) {
        recyclerInstallApp = view.findViewById(R.id.recycler_install_app);
        recyclerInstallApp.setLayoutManager(new LinearLayoutManager(getContext()));
        // Type 1 sets this list's adapter mode; the two other lists in this package pass 2.
        installAppListAdapter = new InstallAppListAdapter(1);
        recyclerInstallApp.setAdapter(installAppListAdapter);
        // Guarded because EventBus rejects registering the same subscriber twice, which could
        // otherwise happen if the view is built again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initData() {

        Observable.create(new ObservableOnSubscribe<List<AppInformation>>() {
            @Override
            public void subscribe(ObservableEmitter<List<AppInformation>> emitter) throws Exception {
                // Runs on the thread from subscribeOn, so querying and sorting the apps never
                // block the main thread.
                List<AppInformation> installApkTime = ApkUtils.getInstallApkTime();
                List<AppInformation> newData = ApkUtils.sortData(installApkTime);
                // One list, then completion; an exception thrown above goes to onError, which
                // still closes the dialog.
                emitter.onNext(newData);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<AppInformation>>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(List<AppInformation> newData) {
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
     * Loads the list and sets both click listeners again; each setter replaces the old one, so
     * repeated loads leave one listener of each kind.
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

                // Both actions need a package name, so rows without one do nothing.
                if (TextUtils.isEmpty(appInformation.getPackageName())) {
                    return;
                }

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
    public void setUpData() {
        // Opens the dialog when setup starts. The first load closes it, in onNext or onError.
        startProgressDialog();
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void lazyLoad() {

        // When the list already has data, the refresh runs without a dialog and the old rows stay
        // until the new list replaces them.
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
        // Disposing stops pending loads, so onNext no longer reaches setAdapter after the fragment
        // is gone.
        compositeDisposable.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread; any non-null ApkEvent reloads the whole list without showing the
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setPhoneCoolingEvent(ApkEvent apkEvent) {

        if (null != apkEvent) {
            //应用变化后重新加载列表
            initData();
        }

    }

}
