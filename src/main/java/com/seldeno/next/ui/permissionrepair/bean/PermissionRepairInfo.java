/*
 * Plain data holder with public fields, filled by callers and read by
 * MobilePermissionRepairAdapter.
 */
package com.seldeno.next.ui.permissionrepair.bean;

/**
 * 权限修复列表的一项。permissionId 1-5，status 1 未开启，2 已开启。
 */
public class PermissionRepairInfo {
    public int permissionId;
    public String title;
    public String desc;
    public int iconRes;
    public int status;
}
