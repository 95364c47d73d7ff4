/*
 * Lists the .apk files found under external storage and installs the one the user taps. When the
 * fragment loads lazily, lazyLoad starts a new thread. That thread walks the storage tree with
 * findApkFiles, turns each file into an AppInformation with readApkFile, sorts the list through
 * ApkUtils and emits it. The main thread then closes the progress dialog that setUpData opens and
 * fills the adapter built in initView. apkScanDisposables holds the subscription so onDestroy can
 * cut it off before a late result reaches a destroyed view.
 */
package com.seldeno.next.ui.main.apply;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldeno.next.common.base.BaseLazyFragment;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.main.apply.adapter.InstallAppListAdapter;
import com.seldeno.next.ui.main.apply.bean.AppInformation;
import com.seldeno.next.ui.main.apply.utils.ApkUtils;
import com.seldeno.next.utils.DateUtils;
import com.seldeno.next.utils.Logger;
import com.seldeno.next.utils.MobileAppUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*******
 *
 * 安装包
 */
public class ApkFileFragment extends BaseLazyFragment {
    @Override
    public void setUpData() {
        // The dialog stays up until the scan's onNext or onError closes it; no other path here
        // closes it.
        startProgressDialog();
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_uninstall_app_layout;
    }

    private InstallAppListAdapter installAppListAdapter;

    /**
     * Gets one entry per lazyLoad run; clear() disposes them all, so a scan that ends after
     * destroy never reaches onNext and the adapter.
     */
    private final CompositeDisposable apkScanDisposables = new CompositeDisposable();

    @Override
    public void onDestroy() {
        apkScanDisposables.clear();
        super.onDestroy();
    }

    @Override
    protected void initView(View view) {
        RecyclerView recyclerInstallApp = view.findViewById(R.id.recycler_install_app);
        recyclerInstallApp.setLayoutManager(new LinearLayoutManager(getContext()));
        // Type 2 hides the uninstall button; a row click installs that APK.
        installAppListAdapter = new InstallAppListAdapter(2);
        recyclerInstallApp.setAdapter(installAppListAdapter);
        installAppListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AppInformation appInformation = (AppInformation) adapter.getItem(position);
                // getItem can give null, for example for a position past the end of the data, so
                // the click is ignored.
                if (null == appInformation) {
                    return;
                }
                ApkUtils.installApk(Uri.fromFile(new File(appInformation.getAbsolutePath())));
            }
        });
    }

    /**
     * Collects the .apk files under dir and its subfolders.
     */
    private static void findApkFiles(File dir, List<File> apkFiles) {
        // listFiles gives null for an unreadable folder or a path that is not a directory; that
        // branch adds nothing and the walk goes on with its siblings.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Depth first: a subfolder's files are added before the entries that follow it in
                // this listing. The suffix test ignores case, so APP.APK counts too.
                findApkFiles(file, apkFiles);
            } else if (file.getName().toLowerCase().endsWith(".apk")) {
                apkFiles.add(file);
            }
        }
    }

    /**
     * Reads name, icon and version from the archive; an archive that cannot be read keeps its
     * file name. The file's date stands for the install time.
     */
    private static AppInformation readApkFile(File file) {
        // Fields taken from the file itself are set first so they remain when the archive can't be
        // parsed; a broken foo.apk still shows as foo.apk with its file date, but with no icon,
        // package or version.
        AppInformation appInformation = new AppInformation();
        appInformation.setName(file.getName());
        appInformation.setPackagePath(file.getAbsolutePath());
        appInformation.setInstallTime(file.lastModified());
        appInformation.setFirstInstallTime(DateUtils.stampToDate(file.lastModified(), DateUtils.FORMAT_Y_M_D));
        PackageManager pm = MobileAppUtil.getContext().getPackageManager();
        // Flag 0 asks for the basic package data only; the call gives null for a file it cannot
        // parse.
        PackageInfo packageInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
        if (packageInfo != null && packageInfo.applicationInfo != null) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // The archive's ApplicationInfo does not point at this file, so both source paths are
            // set first; loadLabel and loadIcon read the label and icon resources through them.
            applicationInfo.sourceDir = file.getAbsolutePath();
            applicationInfo.publicSourceDir = file.getAbsolutePath();
            appInformation.setName(String.valueOf(applicationInfo.loadLabel(pm)));
            appInformation.setIcon(applicationInfo.loadIcon(pm));
            appInformation.setPackageName(packageInfo.packageName);
            appInformation.setVersionCode(packageInfo.versionCode);
            appInformation.setVersionName(packageInfo.versionName);
        }
        return appInformation;
    }

    @Override
    protected void lazyLoad() {
        Environment.getExternalStorageDirectory().getAbsolutePath();//获取根目录
        Observable.create(new ObservableOnSubscribe<List<AppInformation>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<AppInformation>> emitter) throws Exception {
                List<File> apkFiles = new ArrayList<>();
                // Runs on the thread chosen by subscribeOn below, so the whole tree walk and every
                // archive parse stay off the main thread.
                findApkFiles(Environment.getExternalStorageDirectory(), apkFiles);
                List<AppInformation> list = new ArrayList<>();
                for (File file : apkFiles) {
                    list.add(readApkFile(file));
                }
                // Newest first, handed on through the listener.
                ApkUtils.sortData(list, new UpDataAppListListening() {
                    @Override
                    public void upDataAppListListening(List<AppInformation> list) {
                        emitter.onNext(list);
                    }
                });
                // Must come after sortData has passed the list to onNext, because the emitter
                // drops anything emitted after onComplete.
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<AppInformation>>() {
            @Override
            public void onSubscribe(Disposable d) {
                apkScanDisposables.add(d);
            }

            @Override
            public void onNext(List<AppInformation> data) {
                for (AppInformation appInformation : data) {
                    Logger.e("MediaFileUtil", "path==" + appInformation.getAbsolutePath());
                    Logger.e("MediaFileUtil", "name==" + appInformation.getName());
                }

                stopProgressDialog();
                // Replaces the whole list; a scan that finds nothing shows an empty list.
                installAppListAdapter.setNewData(data);
            }

            @Override
            public void onError(Throwable e) {
                // An exception thrown during the scan ends up here; the dialog closes and the list
                // keeps what it showed before.
                stopProgressDialog();
            }

            @Override
            public void onComplete() {

            }
        });


    }
}
