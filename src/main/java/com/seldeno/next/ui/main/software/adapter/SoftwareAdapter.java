/*
 * Binds ApkInfo entries to rows of the uninstall list, each with an app icon, a name, a
 * time-or-size line and a checkbox. Row views are looked up through the base class's tag cache. A
 * tap anywhere on the row is routed through the checkbox, whose click handler reports the package
 * and new checked state to a SoftwareListener and recolors the text. removeItem drops an entry and
 * refreshes the list.
 */
package com.seldeno.next.ui.main.software.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.next.bean.software.ApkInfo;
import com.seldeno.next.ui.R;
import com.seldeno.next.utils.FileUtils;
import com.seldeno.next.utils.MobileAppUtil;
import com.seldeno.next.utils.TimeUtils;
import com.seldeno.next.utils.UnitUtils;

import java.util.List;

/**
 * description：
 * 软件卸载列表的适配器类
 *
 */
public class SoftwareAdapter extends SoftwareBaseAdapter<ApkInfo> {

    //上下文引用
    private final Context context;

    //SoftwareAdapter接口的引用
    private final SoftwareListener listener;

    //是否显示时间范围
    private final boolean showTimeRange;

    /**
     * @param context       上下文引用
     * @param list          对象列表
     * @param listener      监听器对象
     * @param showTimeRange 是否显示时间范围
     */
    public SoftwareAdapter(Context context, List<ApkInfo> list, SoftwareListener listener, boolean showTimeRange) {
        // A null list becomes an empty LinkedList in the base class; otherwise the caller's list
        // is used and changed in place.
        super(context, list);
        this.context = context;
        this.listener = listener;
        this.showTimeRange = showTimeRange;
    }

    @Override
    protected View buildItemView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so the row's root layout params from XML are not applied
            // against the list.
            convertView = inflater.inflate(R.layout.mobile_uninstall_listview_item, null);
        }
        ApkInfo entity = list.get(position);

        // Rows with no entry or no package name are returned as they are, without being rebound.
        if (entity == null || entity.getPackName() == null)
            return convertView;

        final RelativeLayout click_layout = findCachedView(convertView, R.id.aw8);
        final TextView timeText = findCachedView(convertView, R.id.awa);
        final CheckBox deleteBox = findCachedView(convertView, R.id.asr);
        ImageView softwareIcon = findCachedView(convertView, R.id.aw9);
        TextView softwareName = findCachedView(convertView, R.id.aw_);

        Drawable drawable;
        // The icon is looked up by package name each time a row is bound, with no caching here.
        drawable = FileUtils.getAppIconFromPackageName(context, entity.getPackName());

        softwareIcon.setImageDrawable(drawable);
        softwareName.setText(entity.getAppName());
        //根据是否显示时间范围，来设置对应的文本
        timeText.setText(showTimeRange ?
                TimeUtils.getTimeRange(entity.getLastUpdateTime()) :
                UnitUtils.formatSize((long) entity.getSize())
        );

        // Checked state is read from the entity on every bind, and the click handlers below never
        // write it back, so a recycled row shows whatever isChecked() holds at that moment.
        deleteBox.setChecked(list.get(position).isChecked());
        timeText.setTextColor(deleteBox.isChecked() ? MobileAppUtil.getContext().getResources().getColor(R.color.bg) : MobileAppUtil.getContext().getResources().getColor(R.color.c5));

        // performClick toggles the checkbox and then runs its click listener, so a tap on the row
        // and a tap on the box take the same path.
        click_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //CheckBox控件单击事件的触发
                deleteBox.performClick();
            }
        });

        // Both listeners are replaced on every bind, so the captured position always matches the
        // row's current data.
        deleteBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //listener的回调
                listener.unInstall(list.get(position).getPackName(), deleteBox.isChecked());
                //高亮的显示逻辑
                timeText.setTextColor(deleteBox.isChecked() ? MobileAppUtil.getContext().getResources().getColor(R.color.bg) : MobileAppUtil.getContext().getResources().getColor(R.color.c5));
            }
        });
        return convertView;
    }

    /**
     * description：从列表中移除单个应用程序
     * @param entity 对象
     */
    public void removeItem(ApkInfo entity) {
        //列表中包含了该对象
        if (list.contains(entity)) {
            //删除它
            list.remove(entity);
            //数据的刷新
            notifyDataSetChanged();
        }
    }

    /**
     * description：SoftwareAdapter接口
     *
     */
    public interface SoftwareListener {
        /**
         * @param packName 应用程序包名
         * @param checked  是否卸载
         */
        void unInstall(String packName, boolean checked);
    }
}
