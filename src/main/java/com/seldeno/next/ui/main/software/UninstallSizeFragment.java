/*
 * Shows the apps returned by MobileAppUtil.getUserApp, largest first, lets the user tick them, and
 * hands each ticked app to the system uninstall screen in turn. reloadData reads the apps on an io
 * thread, then on the main thread stores them in apkList and gives them to the adapter. Ticks come
 * back through unInstall, and updateButtonState recounts them into checkedCount. A tap on the
 * uninstall button copies apkList into copyList and starts one background worker that polls every
 * 500 ms, reading isActive, isResumed and checkedCount, which the lifecycle callbacks and the UI
 * thread keep current. Package events from Bus and mRxManager drop removed apps or reload the
 * list.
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
 * Serves as the adapter's SoftwareListener, so a tick in a row arrives in unInstall, and as the
 * click listener of the uninstall button.
 */
public class UninstallSizeFragment extends BaseFragment implements SoftwareAdapter.SoftwareListener, View.OnClickListener {

    ImageView noDataUninstallMsgImage;
    TextView cleanUninstallNomessageTextView;
    RelativeLayout noDataUninstallMsg;
    TextView uninstallMemoryTv;
    TextView btn_uninstall;
    ListView mlistView;
    /**
     * Whether the adapter shows rows as checkable; initAdapter overwrites it from the arguments,
     * so the arguments hold the value that is used.
     */
    private boolean checkable;
    /**
     * Set on the UI thread when a worker starts and cleared by the worker when it exits; volatile
     * so each thread sees the other's write.
     */
    private volatile boolean uninstallTaskRunning;

    public UninstallSizeFragment() {
    }

    /**
     * The flag is passed to the adapter in initAdapter. It is kept in the arguments too, so a
     * fragment that the system recreates through the no-argument constructor keeps it.
     */
    public UninstallSizeFragment(boolean isCheckable) {
        checkable = isCheckable;
        Bundle arguments = new Bundle();
        arguments.putBoolean("checkable", isCheckable);
        setArguments(arguments);
    }

    /**
     * Null until the first load arrives; its entries carry the checked flags that unInstall sets
     * and that updateButtonState reads.
     */
    private List<ApkInfo> apkList;

    private SoftwareAdapter adapter;
    private Disposable disposable;
    /**
     * True from initView until onDestroyView; the worker stops on the first pass that sees it
     * false.
     */
    private boolean isActive = false;
    /**
     * Cleared in onPause and onStop and set in onResume; while it is false the worker keeps
     * polling but opens no delete screen.
     */
    private boolean isResumed = true;
    /**
     * Number of checked entries in apkList as last counted by updateButtonState; the worker ends
     * when it is zero.
     */
    private int checkedCount = 0;
    private static final int STATE_ONE = 1;
    private static final int STATE_TWO = 2;

    /**
     * Snapshot of apkList taken at each button tap; the worker removes entries from it as it
     * handles them and leaves apkList alone.
     */
    public final List<ApkInfo> copyList = new ArrayList<>();

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_uninstall_by_size;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(View view) {
        btn_uninstall = view.findViewById(R.id.ad6);
        btn_uninstall.setOnClickListener(this);
        cleanUninstallNomessageTextView = view.findViewById(R.id.ad9);
        mlistView =  view.findViewById(R.id.ad5);
        noDataUninstallMsg =  view.findViewById(R.id.ad7);
        noDataUninstallMsgImage =  view.findViewById(R.id.ad8);
        uninstallMemoryTv =  view.findViewById(R.id.ad4);
        isActive = true;
        isResumed = true;
        // initAdapter sets the adapter on mlistView, so the views have to be found before it runs.
        initAdapter();
        // The result comes back through the main-thread scheduler after initView returns, so the
        // empty state set at the end of initView shows first and the consumer then swaps in the
        // list.
        reloadData();
        /**
         * 卸载软件
         */
        Bus.subscribe("action_package_removed_tag", new Consumer<String>() {
            @Override
            public void accept(String packageName) throws Exception {
                // Removes every entry whose package name equals the event's; i-- re-reads the slot
                // the next entry shifted into, so for [a, b, b] and b the match at index 1 is
                // removed, index 1 is checked again and the second b goes too.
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
                // The count, size text and button state are recomputed even when no entry matched.
                updateMemoryText();
                updateButtonState();
            }
        });
        mRxManager.on("action_package_removed_tag", new Consumer<String>() {
            @Override
            public void accept(String packageName) throws Exception {
                // Events delivered through mRxManager under the same tag get the same removal.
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
                // The package name is not used; the whole app list is fetched and sorted again.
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
        // The adapter starts with no data.
        // Read back from the arguments, which the system keeps when it recreates the fragment.
        checkable = getArguments() != null && getArguments().getBoolean("checkable");
        // The null list starts the adapter empty, and passing this makes each tick call unInstall.
        adapter = new SoftwareAdapter(getActivity(), null, this, checkable);
        mlistView.setAdapter(adapter);
    }

    /**
     * Sets the checked flag on every apkList entry with the given package name, skipping null
     * entries and names, then redraws the rows and recounts checkedCount so the button and the
     * worker see the change.
     */
    @Override
    public void unInstall(String packname, boolean ischecked) {
        if (apkList != null) {
            for (int i = 0; i < apkList.size(); i++) {
                if (apkList.get(i) != null && apkList.get(i).getPackName() != null && apkList.get(i).getPackName().equals(packname)) {
                    apkList.get(i).setChecked(ischecked);
                }
            }
        }
        adapter.notifyDataSetChanged();
        updateButtonState();
    }

    /**
     * Sorts in place by size, largest first: compare returns 1 when the first is smaller, so sizes
     * 10, 30, 20 become 30, 20, 10. Collections.sort is stable, so equal sizes keep their order,
     * and a pair whose comparison throws is logged and treated as equal.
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
     * Sorts in place by last update time, newest first, with the same tie and exception handling
     * as sortBySize.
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
     * Counts every entry, null ones included, but adds only non-null sizes: entries of 100, 200
     * and null give a count of 3 and a total of 300, which fill the format string as text and as
     * convertStorage output.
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
        uninstallMemoryTv.setText(String.format(getResources().getString(R.string.aj), size
                            + "", MobileAppUtil.convertStorage(totalSize)));
    }

    /**
     * Runs a ThreadPool worker that handles at most one checked app per 500 ms pass. For copyList
     * [A ticked, B not, C ticked], pass one handles A and leaves [B, C], pass two handles C and
     * leaves [B], and pass three finds nothing checked and exits.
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
                        // Exits once the view is gone or updateButtonState has counted no checked
                        // entries in apkList, which a removal event can bring about in the middle
                        // of a run.
                        if (!isActive || copyList == null || checkedCount == 0) {
                            break;
                        }
                        int index = -1;
                        // Once the delete screen covers this one, onPause clears isResumed and the
                        // passes idle until onResume sets it again, so the next app waits until
                        // the user is back.
                        if (isResumed) {
                            for (int i = 0; i < copyList.size(); i++) {
                                if (copyList.get(i).isChecked()) {
                                    index = i;
                                    break;
                                }
                            }
                            // No checked entry left in the snapshot ends the worker.
                            if (index == -1) {
                                break;
                            }
                            if (copyList.get(index).isChecked()) {
                                // An app that is already gone gets no delete screen, but its entry
                                // is still dropped from the snapshot.
                                if (MobileAppUtil.isAppInstalled(getActivity(), copyList.get(index).getPackName())) {//软件还存在
                                    Uri packageURI = Uri.parse("package:" + copyList.get(index).getPackName());
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_DELETE);
                                    intent.setData(packageURI);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                    startActivity(intent);
                                }
                                // Dropping the handled entry makes the next pass pick the
                                // following checked one.
                                copyList.remove(index);
                            }
                        }
                    } catch (Exception e) {
                        // An exception is only logged and the loop carries on, so only the break
                        // paths end the worker.
                        LogUtils.i("Exception..." + e);
                    }
                }
                // Cleared on every exit so a later tap can start a new worker.
                uninstallTaskRunning = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        LogUtils.i("onViewClicked..");
        switch (v.getId()) {
            case R.id.ad6:
                // Each tap refills the snapshot from apkList, so ticks made since the last tap are
                // taken in.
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
        // Runs before super so that entries of apps uninstalled while another screen was in front
        // are dropped as soon as this one returns.
        isResumed = true;
        removeUninstalledApps();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Keeps the worker from opening further delete screens while this screen is not in front.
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
        // The worker sees this on its next pass and exits; disposing the load keeps its consumer
        // from touching the views after they are released.
        isActive = false;
        if (disposable != null)
            disposable.dispose();
        Bus.clear();
    }

    /**
     * 移除已卸载的应用
     */
    private void removeUninstalledApps() {
        // There is nothing to check before the first load or once the list is empty.
        if (adapter == null || apkList == null || apkList.size() <= 0) {
            return;
        }
        // Entries with a package name that is no longer installed are removed from both the
        // adapter and apkList, stepping i back as in the event handlers.
        for (int i = 0; i < apkList.size(); i++) {
            if (apkList.get(i).getPackName() != null && !MobileAppUtil.isAppInstalled(getActivity(), apkList.get(i).getPackName())) {
                adapter.removeItem(apkList.get(i));
                apkList.remove(i);
                i--;
            }
        }
        if (apkList.size() == 0) {
            showEmptyState();
        }
        // Recounting lets the worker stop if the removed apps were the last checked ones.
        updateButtonState();
    }

    /**
     * Recounts checked entries into checkedCount, which the worker reads, then enables the button
     * with one background when any are checked or disables it with another when none are.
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
        // Kept so onDestroyView can cancel a load still in flight; each call replaces the earlier
        // reference.
        disposable = Observable.fromCallable(new Callable<List<ApkInfo>>() {
            @Override
            public List<ApkInfo> call() {
                List<ApkInfo> list = MobileAppUtil.getUserApp(context);
                // Sorting happens on the io thread, so the main thread receives the list ready to
                // show.
                sortBySize(list);
                return list;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ApkInfo>>() {
            @Override
            public void accept(List<ApkInfo> list) throws Exception {
                // From here on, ticks, counts and the worker's snapshot all use the entries of
                // this freshly loaded list.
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
