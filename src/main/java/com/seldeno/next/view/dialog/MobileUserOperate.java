package com.seldeno.next.view.dialog;

/**
 * 查看垃圾文件夹的页面交给列表适配器的操作方
 */
public interface MobileUserOperate {
}
