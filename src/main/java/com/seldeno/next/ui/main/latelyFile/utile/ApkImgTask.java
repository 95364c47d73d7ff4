/*
 * Reads the launcher icon of an apk archive on a background thread and shows it in one child row's
 * image view. doInBackground parses the package from the file path, and onPostExecute either sets
 * the icon and caches it under that path or shows a fallback drawable.
 */
package com.seldeno.next.ui.main.latelyFile.utile;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.seldeno.next.common.commonutils.ACache;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.main.latelyFile.adapter.LatelyFileAdapter;
import com.seldeno.next.utils.MobileAppUtil;

public class ApkImgTask extends AsyncTask<String, Void, Drawable> {

    private LatelyFileAdapter.ViewHolder2 holder;
    private String mPath;

    public ApkImgTask(LatelyFileAdapter.ViewHolder2 holder) {
        this.holder = holder;
    }

    @Override
    protected Drawable doInBackground(String... params) {
        // Kept so that onPostExecute can cache the icon under the same path the adapter looks up.
        mPath = params[0];
        Drawable dra = null;
        try {
            PackageManager pm = MobileAppUtil.getContext().getPackageManager();//得到pm对象
            PackageInfo pi = pm.getPackageArchiveInfo(params[0], PackageManager.GET_ACTIVITIES);//通过安装包文件获得包相关的信息，要想获取icon等信息，需设置安装包路径
            if (pi != null) {
                ApplicationInfo appInfo = pi.applicationInfo;
                // Pointing both source dirs at the archive makes loadIcon read resources from the
                // file rather than from an installed app.
                appInfo.sourceDir = params[0];
                appInfo.publicSourceDir = params[0];
                dra = appInfo.loadIcon(pm);
            }
        } catch (Exception e) {
        }
        return dra;
    }

    @Override
    protected void onPostExecute(Drawable result) {
        super.onPostExecute(result);
        if (holder.imFileType != null) {
            if (result != null) {
                holder.imFileType.setImageDrawable(result);
                // The time argument is 3600 seconds, so the adapter's ACache lookup misses after
                // an hour and loads the icon again.
                ACache.get(MobileAppUtil.getContext()).put(mPath, result,3600); // 1小时失效
            } else {
                holder.imFileType.setImageResource(R.drawable.icon_destroy);
            }
        }
    }
}
