/*
 * Callback through which ApkUtils.sortData hands back a sorted AppInformation list.
 */
package com.seldeno.next.ui.main.apply;

import com.seldeno.next.ui.main.apply.bean.AppInformation;

import java.util.List;

public interface UpDataAppListListening {

    void upDataAppListListening(List<AppInformation> list);
}
