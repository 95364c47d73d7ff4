/*
 * Shows the apps returned by MobileAppUtil.getUserApp, most recently updated first, lets the user
 * tick them, and passes each ticked app to the system uninstall screen one after another.
 * reloadData loads the apps on an io thread and on the main thread stores them in apkList and
 * gives them to the adapter. Ticks arrive through unInstall, and updateButtonState counts them
 * into checkedCount. A button tap snapshots apkList into copyList and starts a single background
 * worker that polls every 500 ms and reads isActive, isResumed and checkedCount, which the
 * lifecycle callbacks and the UI thread keep up to date. On resume, entries for apps no longer
 * installed are dropped and the adapter is rebuilt from what remains.
 */
package com.seldeno.next.ui.main.software;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.next.bean.software.ApkInfo;
import com.seldeno.next.common.base.BaseFragment;
import com.seldeno.next.common.baserx.Bus;
import com.seldeno.next.common.commonutils.ThreadPool;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.main.software.adapter.SoftwareAdapter;
import com.seldeno.next.utils.MobileAppUtil;
import com.blankj.utilcode.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Receives row ticks as the adapter's SoftwareListener through unInstall, and button taps as a
 * click listener through onClick.
 */
public class UninstallSoftFragment extends BaseFragment implements SoftwareAdapter.SoftwareListener, View.OnClickListener{
    ImageView noDataUninstallMsgImage;
    TextView cleanUninstallNomessageTextView;
    RelativeLayout noDataUninstallMsg;
    TextView uninstallMemoryTv;
    TextView btn_uninstall;
    ListView mlistView;
    /**
     * Whether rows are checkable; initAdapter reads it back from the arguments, which take
     * precedence over the constructor's assignment.
     */
    private boolean checkable;
    /**
     * Written on the UI thread when a worker starts and by the worker when it ends; volatile makes
     * each write visible to the other thread.
     */
    private volatile boolean uninstallTaskRunning;

    public UninstallSoftFragment() {
    }

    /**
     * The flag is passed to the adapter in initAdapter. It is kept in the arguments too, so a
     * fragment that the system recreates through the no-argument constructor keeps it.
     */
    public UninstallSoftFragment(boolean isCheckable) {
        checkable = isCheckable;
        Bundle arguments = new Bundle();
        arguments.putBoolean("checkable", isCheckable);
        setArguments(arguments);
    }

    /**
     * Null until the first load completes; holds the checked flags that unInstall sets and
     * updateButtonState counts.
     */
    private List<ApkInfo> apkList;
    /**
     * Last count from updateButtonState; the worker ends when it reads zero.
     */
    private int checkedCount = 0;
    /**
     * Snapshot of apkList refilled at each button tap; the worker removes each entry it handles
     * while apkList stays as it was.
     */
    private final List<ApkInfo> copyList = new ArrayList<>();
    /**
     * True between initView and onDestroyView; the worker exits on the first pass that reads
     * false.
     */
    private boolean isActive = false;
    /**
     * False between onPause or onStop and the next onResume; the worker opens no delete screen
     * while it is false.
     */
    private boolean isResumed = true;
    private Disposable disposable;
    private SoftwareAdapter adapter;
    private static final int STATE_ONE = 1;
    private static final int STATE_TWO = 2;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_uninstall_by_size;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(View view) {
        mlistView = view.findViewById(R.id.ad5);
        noDataUninstallMsg = view.findViewById(R.id.ad7);
        noDataUninstallMsgImage = view.findViewById(R.id.ad8);
        uninstallMemoryTv = view.findViewById(R.id.ad4);
        btn_uninstall = view.findViewById(R.id.ad6);
        btn_uninstall.setOnClickListener(this);
        cleanUninstallNomessageTextView = view.findViewById(R.id.ad9);
        isActive = true;
        isResumed = true;
        // Needs mlistView bound first, since initAdapter attaches the adapter to it.
        initAdapter();
        // Delivery goes through the main-thread scheduler after initView returns, so the empty
        // state set at its end comes first and the consumer then shows the list.
        reloadData();
        // Any entry whose package name equals the broadcast name is removed.
        Bus.subscribe("action_package_back_removed_tag", new Consumer<String>() {
            @Override
            public void accept(String packageName) throws Exception {
                // Stepping i back after a removal re-reads the slot the next entry moved into, so
                // two adjacent matches are both removed.
                if (adapter != null && apkList != null && apkList.size() > 0) {
                    for (int i = 0; i < apkList.size(); i++) {
                        if (apkList.get(i).getPackName().equals(packageName)) {
                            adapter.removeItem(apkList.get(i));
                            apkList.remove(i);
                            adapter.notifyDataSetChanged();
                            if (adapter.getList() != null && adapter.getList().size() == 0) {
                                showEmptyState();
                            }
                            i--;
                        }
                    }
                }
                updateMemoryText();
                updateButtonState();
            }
        });
        // Removal events arriving through mRxManager under the general removed tag get the same
        // handling as the Bus events above.
        mRxManager.on("action_package_removed_tag", new Consumer<String>() {
            @Override
            public void accept(String packageName) throws Exception {
                if (adapter != null && apkList != null && apkList.size() > 0) {
                    for (int i = 0; i < apkList.size(); i++) {
                        if (apkList.get(i).getPackName().equals(packageName)) {
                            adapter.removeItem(apkList.get(i));
                            apkList.remove(i);
                            adapter.notifyDataSetChanged();
                            if (adapter.getList() != null && adapter.getList().size() == 0) {
                                showEmptyState();
                            }
                            i--;
                        }
                    }
                }
                updateMemoryText();
                updateButtonState();
            }
        });
        /*
         * 新安装软件
         */
        mRxManager.on("action_package_added_tag", new Consumer<String>() {
            @Override
            public void accept(String packageName) throws Exception {
                // Ignores the package name and fetches and sorts the whole list again.
                reloadData();
            }
        });
        showEmptyState();
    }

    /**
     * 没有数据时，界面改变
     */
    private void showEmptyState() {
        btn_uninstall.setVisibility(View.GONE);
        mlistView.setVisibility(View.GONE);
        noDataUninstallMsg.setVisibility(View.VISIBLE);
    }


    private void initAdapter() {
        // The cast picks the list-typed constructor for the null argument; the adapter starts
        // empty.
        // Read back from the arguments, which the system keeps when it recreates the fragment.
        checkable = getArguments() != null && getArguments().getBoolean("checkable");
        adapter = new SoftwareAdapter(getActivity(), (List<ApkInfo>) null, this, checkable);
        // mlistView has to be bound already, which initView does before calling here.
        mlistView.setAdapter(adapter);
    }

    /**
     * Exact package-name match, like the removal handlers.
     */
    @Override
    public void unInstall(String packname, boolean ischecked) {
        // Null entries and null package names are skipped, and every matching entry takes the new
        // flag.
        if (apkList != null) {
            for (int i = 0; i < apkList.size(); i++) {
                if (apkList.get(i) != null && apkList.get(i).getPackName() != null && apkList.get(i).getPackName().equals(packname)) {
                    apkList.get(i).setChecked(ischecked);
                }
            }
        }
        // Redrawing and recounting lets the button and the worker see the new tick.
        adapter.notifyDataSetChanged();
        updateButtonState();
    }

    /**
     * Sorts in place by size, largest first; compare returns 1 when the first is smaller, so 10,
     * 30, 20 become 30, 20, 10, and a throwing comparison is logged and counted as equal.
     */
    private static void sortBySize(List<ApkInfo> apkInfos) {
        Collections.sort(apkInfos, new Comparator<ApkInfo>() {
            @Override
            public int compare(ApkInfo arg0, ApkInfo arg1) {
                try {
                    float hit0 = arg0.getSize();
                    float hit1 = arg1.getSize();
                    if (hit0 < hit1) {
                        return 1;
                    } else if (hit0 == hit1) {
                        return 0;
                    } else {
                        return -1;
                    }
                } catch (Exception e) {
                    LogUtils.i("Exception==" + e);
                }
                return 0;
            }
        });
    }

    /**
     * Sorts in place by last update time, newest first: times 5, 9, 7 become 9, 7, 5. The sort is
     * stable, so equal times keep their order, and a pair that throws is treated as equal.
     */
    private static void sortByUpdateTime(List<ApkInfo> apkInfos) {
        Collections.sort(apkInfos, new Comparator<ApkInfo>() {
            @Override
            public int compare(ApkInfo arg0, ApkInfo arg1) {
                try {
                    long hit0 = arg0.getLastUpdateTime();
                    long hit1 = arg1.getLastUpdateTime();
                    if (hit0 < hit1) {
                        return 1;
                    } else if (hit0 == hit1) {
                        return 0;
                    } else {
                        return -1;
                    }
                } catch (Exception e) {
                    LogUtils.i("Exception==" + e);
                }
                return 0;
            }
        });
    }

    /**
     * Counts every entry, nulls included, while summing only non-null sizes; entries sized 100,
     * 200 and null yield count 3 and total 300.
     */
    private void updateMemoryText() {
        int size = 0;
        long totalSize = 0;
        if (apkList != null) {
            for (int i = 0; i < apkList.size(); i++) {
                size++;
                if (apkList.get(i) != null) {
                    totalSize += apkList.get(i).getSize();
                }
            }

        }
        // Any exception, such as getResources failing when the fragment has no host, is swallowed
        // and leaves the text as it was.
        try {
            uninstallMemoryTv.setText(String.format(getResources().getString(R.string.aj), size
                    + "", MobileAppUtil.convertStorage(totalSize)));
        } catch (Exception e) {

        }
    }

    /**
     * Runs a ThreadPool worker that deals with at most one checked app per 500 ms pass. With
     * copyList [A ticked, B not, C ticked], pass one deals with A and leaves [B, C], pass two
     * deals with C and leaves [B], and pass three finds no checked entry and ends.
     */
    private void startUninstallTask() {
        // One worker at a time: a tap while it runs only refills copyList, which it goes on with.
        if (uninstallTaskRunning) {
            return;
        }
        uninstallTaskRunning = true;
        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(500);
                        LogUtils.i("isActive.." + isActive + "copyList=" + copyList + "mNumber==" + checkedCount);
                        // Ends once the view is destroyed or the latest recount found nothing
                        // checked in apkList, which removal events can cause mid-run.
                        if (!isActive || copyList == null || checkedCount == 0) {
                            break;
                        }
                        int index = -1;
                        // When the delete screen covers this one, onPause clears the flag and
                        // passes idle until onResume, so the next app waits for the user's return.
                        if (isResumed) {
                            for (int i = 0; i < copyList.size(); i++) {
                                if (copyList.get(i).isChecked()) {
                                    index = i;
                                    break;
                                }
                            }
                            // The worker ends when the snapshot has no checked entry left.
                            if (index == -1) {
                                break;
                            }
                            if (copyList.get(index).isChecked()) {
                                // An app that is already uninstalled gets no delete screen, though
                                // its entry is still removed from the snapshot.
                                if (MobileAppUtil.isAppInstalled(getActivity(), copyList.get(index).getPackName())) {//软件还存在
                                    Uri packageURI = Uri.parse("package:" + copyList.get(index).getPackName());
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_DELETE);
                                    intent.setData(packageURI);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                    startActivity(intent);
                                }
                                // Removing the handled entry moves the next pass on to the
                                // following checked app.
                                copyList.remove(index);
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions are logged and the loop continues; only the break statements
                        // stop it.
                        LogUtils.i("Exception..." + e);
                    }
                }
                // Reset on every exit so a later tap can start a fresh worker.
                uninstallTaskRunning = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        LogUtils.i("onViewClicked..");
        switch (v.getId()) {
            case R.id.ad6:
                // The snapshot is rebuilt from apkList on each tap, picking up ticks made since
                // the previous one.
                if(apkList != null && copyList != null){
                    copyList.clear();
                    copyList.addAll(apkList);
                }
                startUninstallTask();
                break;
        }

    }

    @Override
    public void onResume() {
        // Pruning before super drops entries for apps uninstalled while another screen was in
        // front.
        isResumed = true;
        removeUninstalledApps();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Holds back further delete screens while this screen is not in front.
        isResumed = false;
        super.onPause();
    }

    @Override
    public void onStop() {
        isResumed = false;
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The worker notices this on its next pass and exits; disposing the pending load stops its
        // consumer from using released views.
        isActive = false;
        if (disposable != null)
            disposable.dispose();
        Bus.clear();
    }

    /**
     * 移除已卸载的应用
     */
    private void removeUninstalledApps() {
        // Nothing to prune before the first load or once the list is empty.
        if (adapter == null || apkList == null || apkList.size() <= 0) {
            return;
        }
        for (int i = 0; i < apkList.size(); i++) {
            // Each entry's package is checked against installed apps, and any entry no longer
            // installed is removed from both the adapter and apkList, with i stepped back after
            // each removal.
            if (!MobileAppUtil.isAppInstalled(getActivity(), apkList.get(i).getPackName())) {
                adapter.removeItem(apkList.get(i));
                apkList.remove(i);
                i--;
            }
        }
        if (apkList.size() == 0) {
            showEmptyState();
        } else {
            // Rebuilding the adapter from the trimmed apkList makes the rows match it exactly.
            adapter.clear();
            adapter.addAll(apkList);
        }
        // Recounting lets the worker stop if the pruned apps were the last checked ones.
        updateButtonState();
    }

    /**
     * Counts checked entries into checkedCount for the worker, and enables the button with one
     * background when any are checked or disables it with another when none are.
     */
    private void updateButtonState() {
        checkedCount = 0;
        long checkSize = 0;
        if (apkList != null && apkList.size() > 0) {
            for (int i = 0; i < apkList.size(); i++) {
                if (apkList.get(i).isChecked()) {
                    checkedCount++;
                    checkSize += apkList.get(i).getSize();
                }
            }
        }
        if (checkedCount == 0) {
            btn_uninstall.setEnabled(false);
            btn_uninstall.setBackgroundResource(R.drawable.k3);
        } else {
            btn_uninstall.setEnabled(true);
            btn_uninstall.setBackgroundResource(R.drawable.k7);
        }
    }

    private void reloadData() {
        // The user apps are read off the main thread; the list replaces the empty state when they
        // arrive.
        final Context context = getActivity();
        // Stored so onDestroyView can cancel a load still running; each call overwrites the
        // earlier reference.
        disposable = Observable.fromCallable(new Callable<List<ApkInfo>>() {
            @Override
            public List<ApkInfo> call() {
                List<ApkInfo> list = MobileAppUtil.getUserApp(context);
                // Sorting runs on the io thread, so the main thread receives the list already in
                // newest-first order.
                sortByUpdateTime(list);
                return list;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ApkInfo>>() {
            @Override
            public void accept(List<ApkInfo> list) throws Exception {
                // From here on, ticks, counts, pruning and the worker's snapshot all use the
                // entries of this list.
                apkList = list;
                adapter.addAll(list);
                if (list.isEmpty()) {
                    showEmptyState();
                } else {
                    btn_uninstall.setVisibility(View.VISIBLE);
                    mlistView.setVisibility(View.VISIBLE);
                    noDataUninstallMsg.setVisibility(View.GONE);
                }
                updateMemoryText();
                updateButtonState();
            }
        });
    }

}
