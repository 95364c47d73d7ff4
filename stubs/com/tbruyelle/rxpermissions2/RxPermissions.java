// Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (not served by any registry). It is a
// stand-in holding only what the app calls: checks and requests runtime permissions for real, through
// a headless Fragment, and emits the answer as an RxJava 2 Observable<Boolean>.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final FragmentActivity mActivity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        mActivity = activity;
    }

    /** Emits true once every permission is granted (asking the user for those missing), else false. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> call() {
                return requestImplementation(permissions);
            }
        });
    }

    private Observable<Boolean> requestImplementation(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Any permission not granted is asked for here, including one revoked by policy, which
            // the library answers as denied without showing the system dialog.
            if (!isGranted(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return Observable.just(true);
        }
        RxPermissionsFragment fragment = getFragment();
        List<Observable<Boolean>> results = new ArrayList<>();
        List<String> toAsk = new ArrayList<>();
        for (String permission : missing) {
            PublishSubject<Boolean> subject = fragment.mSubjects.get(permission);
            if (subject == null) {
                subject = PublishSubject.create();
                fragment.mSubjects.put(permission, subject);
                toAsk.add(permission);
            }
            results.add(subject);
        }
        if (!toAsk.isEmpty()) {
            fragment.requestPermissions(toAsk.toArray(new String[0]), REQUEST_CODE);
        }
        return Observable.merge(results).buffer(results.size()).map(new Function<List<Boolean>, Boolean>() {
            @Override
            public Boolean apply(List<Boolean> granted) {
                for (Boolean g : granted) {
                    if (!g) {
                        return false;
                    }
                }
                return true;
            }
        }).take(1);
    }

    private boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private RxPermissionsFragment getFragment() {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /** Headless fragment receiving the answer of the system permission dialog. */
    public static class RxPermissionsFragment extends Fragment {

        final Map<String, PublishSubject<Boolean>> mSubjects = new HashMap<>();

        public RxPermissionsFragment() {
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                PublishSubject<Boolean> subject = mSubjects.remove(permissions[i]);
                if (subject != null) {
                    subject.onNext(grantResults[i] == PackageManager.PERMISSION_GRANTED);
                    subject.onComplete();
                }
            }
        }
    }
}
