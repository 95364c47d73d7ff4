/*
 * Settings rows: each bean's icon resource and title are bound into the row layout. The divider is
 * hidden only on the row at adapter position 1.
 */
package com.seldeno.next.ui.adapter;

import android.content.Context;
import android.view.View;

import com.seldeno.next.ui.R;
import com.seldeno.next.ui.bean.SettingsBean;

import java.util.List;

public class SettingsAdapter extends CommonAdapter<SettingsBean> {

    public SettingsAdapter(Context context, int layoutId, List<SettingsBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void setItemData(ViewHolder holder, SettingsBean bean) {
        holder.setImageResource(R.id.iv_icon, bean.imageRes);
        holder.setText(R.id.tv_name, bean.titleStr);
        View lineView = holder.findViewById(R.id.view_line);
        // 第二项不显示分割线
        if (holder.getAdapterPosition() == 1) {
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }
    }
}
