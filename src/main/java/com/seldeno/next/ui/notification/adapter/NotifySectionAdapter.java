/*
 * Feeds a RecyclerView from one flat list in which header and item entries are interleaved, so the
 * list order alone decides which items sit under which header. getDefItemViewType tags header
 * entries with a private view type. onCreateDefViewHolder inflates the section-head layout for
 * that type, and convert binds either kind. App icons are fetched from PackageManager once per
 * package and kept until onDestroy.
 */
package com.seldeno.next.ui.notification.adapter;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.seldeno.next.bean.NotifyCleanInfo;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.notification.NotificationUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 按应用分组的通知列表：isHeader 的项用 headLayout（应用图标和名称），其余用 itemLayout（通知的小图标、标题、内容、时间）。
 */
public class NotifySectionAdapter extends BaseQuickAdapter<NotifyCleanInfo, BaseViewHolder> {

    /**
     * Only needs to differ from 0, the type every non-header entry returns, and from the base
     * adapter's own special types.
     */
    private static final int SECTION_HEADER_VIEW = 0x00000444;

    private final int mSectionHeadResId;
    /**
     * 应用图标按包名缓存，onDestroy 时清掉
     */
    private final Map<String, Drawable> mAppIcons = new HashMap<>();
    /**
     * Shows only hour and minute in 24-hour form, e.g. a post at 14:05 shows 14:05; the date is
     * not shown.
     */
    private final SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public NotifySectionAdapter(int layoutResId, int sectionHeadResId, List<NotifyCleanInfo> data) {
        super(layoutResId, data);
        this.mSectionHeadResId = sectionHeadResId;
    }

    @Override
    protected int getDefItemViewType(int position) {
        NotifyCleanInfo info = getItem(position);
        // A null entry falls back to the normal type 0.
        return info != null && info.isHeader ? SECTION_HEADER_VIEW : 0;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_HEADER_VIEW) {
            return createBaseViewHolder(parent, mSectionHeadResId);
        }
        // Every other type, including the base adapter's special ones, gets the default holder
        // built from layoutResId.
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, NotifyCleanInfo item) {
        if (item.isHeader) {
            helper.setImageDrawable(R.id.notify_head_icon, getAppIcon(item.packageName))
                    .setText(R.id.notify_head_name, item.appName);
            return;
        }
        // The notification's own small icon is preferred. When NotificationUtil returns null, the
        // app icon is used instead, and that may itself be null if the package is gone.
        Drawable smallIcon = NotificationUtil.getSmallIcon(mContext, item.packageName, item.iconId);
        helper.setImageDrawable(R.id.notify_item_icon, smallIcon != null ? smallIcon : getAppIcon(item.packageName))
                .setText(R.id.notify_item_title, item.title)
                .setText(R.id.notify_item_content, item.content)
                .setText(R.id.notify_item_time, mTimeFormat.format(new Date(item.time)));
    }

    private Drawable getAppIcon(String packageName) {
        Drawable icon = mAppIcons.get(packageName);
        // Failed lookups are not cached, so a missing package is looked up again on every bind and
        // gives null each time.
        if (icon == null) {
            try {
                icon = mContext.getPackageManager().getApplicationIcon(packageName);
                mAppIcons.put(packageName, icon);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return icon;
    }

    /**
     * Only the cache is cleared; the adapter can still bind afterwards and will load the icons
     * again.
     */
    public void onDestroy() {
        mAppIcons.clear();
    }
}
