/*
 * Downloads an APK through the system DownloadManager and hands the finished file to an installer.
 * Each start that carries an intent enqueues one request and registers a receiver that keeps that
 * request's id. The receiver acts only on the completion broadcast for its own id. It records the
 * file path in preferences, launches the install, unregisters itself and leaves the shared list,
 * stopping the service once that list is empty. onDestroy unregisters any receivers still in the
 * list.
 */
package com.seldeno.next.common.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.common.rxdownload.utils.AppUtil;
import com.blankj.utilcode.util.LogUtils;

public class DownloadService extends Service {

    public static final String EXTRA_APP_SOURCE = "app_source";
    public static final String EXTRA_APP_PACK_NAME = "app_pack_name";
    public static final String EXTRA_APP_NAME = "app_name";
    public static final String EXTRA_APP_CLASS_CODE = "app_class_code";
    public static final String EXTRA_APP_DOWNLOAD_URL = "app_download_url";

    /**
     * Most recently registered receiver; register overwrites it on each download, while the list
     * below keeps every one still pending.
     */
    private BroadcastReceiver sDownloadReceiver;
    private DownloadManager sDownloadManager;
    /**
     * Id of the latest enqueued request; a new receiver copies it when constructed, so download
     * must set it before register runs.
     */
    private long sDownloadId;
    /**
     * Receivers still waiting for their download to finish; the service stops itself when a
     * successful install empties this list.
     */
    private final List<BroadcastReceiver> sDownloadReceivers = new ArrayList<>();


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart brings no intent, so there is nothing to download.
        if (intent == null) {
            stopSelf(startId);
            return START_STICKY;
        }
        String url = intent.getStringExtra(EXTRA_APP_DOWNLOAD_URL);
        String source = intent.getStringExtra(EXTRA_APP_SOURCE);
        String packName = intent.getStringExtra(EXTRA_APP_PACK_NAME);
        String appName = intent.getStringExtra(EXTRA_APP_NAME);
        String classCode = intent.getStringExtra(EXTRA_APP_CLASS_CODE);
        download(url,source,packName,appName,classCode);
        // START_STICKY asks the system to recreate the service after it is killed, which is why
        // the null-intent branch above exists.
        return START_STICKY;
    }

    private void download(String appDownloadUrl,String source,String packName,String appName,String classCode) {
        sDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(appDownloadUrl));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                | DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setAllowedOverRoaming(false);
        request.setVisibleInDownloadsUi(true);// 表示下载会在下载UI中显示

        // The file goes under the app's external files directory in a subdirectory named after the
        // app, so appName "Foo" gives Foo/Foo.apk.
        request.setDestinationInExternalFilesDir(getApplicationContext(),
                appName, appName+".apk");
        // enqueue returns the request id that the completion broadcast later carries in
        // EXTRA_DOWNLOAD_ID.
        sDownloadId = sDownloadManager.enqueue(request);
        // Runs after enqueue so that the new receiver's field initializer captures this request's
        // id.
        register(source,packName,appName,classCode);
    }

    private void register(String source,String packName,String appName,String classCode) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // If registration throws, the receiver is never added to the list, so it plays no part in
        // the empty-list stop check.
        try {
            sDownloadReceiver = new DownloadReceiver(source,packName,appName,classCode);
            registerReceiver(sDownloadReceiver, intentFilter);
            sDownloadReceivers.add(sDownloadReceiver);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    private void unregisterDownloadReceiver() {
        // Each unregister is guarded on its own, so one failure is printed and the loop still
        // releases the remaining receivers.
        for (BroadcastReceiver receiver : sDownloadReceivers) {
            try {
                unregisterReceiver(receiver);
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
        sDownloadReceivers.clear();
        sDownloadReceiver = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterDownloadReceiver();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class DownloadReceiver extends BroadcastReceiver {
        private String appSource;
        private String packName;
        private String appName;
        private String classCode;
        /**
         * Copied from the outer field at construction, so later downloads that overwrite
         * sDownloadId don't change which completion this receiver accepts.
         */
        private final long mDownloadId = sDownloadId;

        public DownloadReceiver(String source, String packName, String appName, String classCode) {
            this.appSource = source;
            this.packName = packName;
            this.appName = appName;
            this.classCode = classCode;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 stands for a broadcast with no id, and the check below rejects it.
            long downloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE
                    .equals(intent.getAction())) {
                LogUtils.e("source:"+appSource+",packName:"+packName+",appName:"+appName+",classCode:"+classCode);
                // Every registered receiver gets every completion broadcast, so this id match lets
                // only the receiver for that request act.
                if (mDownloadId == downloadId && downloadId != -1L
                        && sDownloadManager != null) {

                    Uri uri = sDownloadManager.getUriForDownloadedFile(
                            mDownloadId);
                    // A null URI, as returned for a download that didn't succeed, leaves the
                    // receiver registered and listed, so the service keeps running.
                    if (uri != null) {
                        PrefsUtil.getInstance().putString("xbagg_baiduad_show_strip", uri.getPath());
                        AppUtil.installApk(context, uri);
                        try {
                            DownloadService.this.unregisterReceiver(this);
                        } catch (Exception ignore) {
                            ignore.printStackTrace();
                        }
                        // Removing it after unregistering keeps onDestroy from unregistering it a
                        // second time.
                        sDownloadReceivers.remove(this);
                        if (sDownloadReceivers.isEmpty()) {
                            // The service stops only when no other downloads are pending, and
                            // stopping it triggers onDestroy's cleanup.
                            Intent intent1 = new Intent(context,DownloadService.class);
                            context.stopService(intent1);
                        }
                    }

                }
            }
        }
    }
}
