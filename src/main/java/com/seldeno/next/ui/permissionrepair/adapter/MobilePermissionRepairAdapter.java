/*
 * Binds each PermissionRepairInfo to item_permission_repair. The icon, title and description are
 * copied as they are, and the status text and its colour are chosen from status.
 */
package com.seldeno.next.ui.permissionrepair.adapter;

import androidx.core.content.ContextCompat;

import com.seldeno.next.ui.R;
import com.seldeno.next.ui.permissionrepair.bean.PermissionRepairInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 权限修复列表：图标、标题、说明，右侧显示状态（1 去修复，2 已修复）。
 */
public class MobilePermissionRepairAdapter extends BaseQuickAdapter<PermissionRepairInfo, BaseViewHolder> {

    public MobilePermissionRepairAdapter(List<PermissionRepairInfo> data) {
        super(R.layout.item_permission_repair, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PermissionRepairInfo item) {
        helper.setImageResource(R.id.permission_repair_icon, item.iconRes)
                .setText(R.id.permission_repair_title, item.title)
                .setText(R.id.permission_repair_desc, item.desc);
        // Only status 1 gets the missing text in the highlight colour; 2 and any other value show
        // as done in the secondary colour.
        if (item.status == 1) {
            helper.setText(R.id.permission_repair_status, mContext.getString(R.string.perm_repair_status_missing))
                    .setTextColor(R.id.permission_repair_status, ContextCompat.getColor(mContext, R.color.color_2561F3));
        } else {
            helper.setText(R.id.permission_repair_status, mContext.getString(R.string.perm_repair_status_done))
                    .setTextColor(R.id.permission_repair_status, ContextCompat.getColor(mContext, R.color.notify_text_secondary));
        }
    }
}
