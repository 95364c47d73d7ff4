/*
 * Plain data holder for a scan feature configuration: three top-level values (a trigger time, a
 * daily limit and a status with its text) plus a list of per-scan entries. Each nested
 * ConfigListBean entry carries an id, a scan time and three text fields. Every field is read and
 * written only through its getter and setter, with no checks or defaults beyond Java's zero and
 * null.
 */
package com.seldeno.next.ui.bean;

import java.util.List;

public class ScanFunctionConfigBean  {

    private int InAppTriggerTime;
    private int DailyLimitTotal;
    private String statusText;
    private int status;
    private List<ConfigListBean> ConfigList;

    public int getInAppTriggerTime() {
        return InAppTriggerTime;
    }

    public void setInAppTriggerTime(int InAppTriggerTime) {
        this.InAppTriggerTime = InAppTriggerTime;
    }

    public int getDailyLimitTotal() {
        return DailyLimitTotal;
    }

    public void setDailyLimitTotal(int DailyLimitTotal) {
        this.DailyLimitTotal = DailyLimitTotal;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ConfigListBean> getConfigList() {
        return ConfigList;
    }

    /**
     * The list reference is stored as given, not copied, so later changes to the caller's list
     * show through getConfigList.
     */
    public void setConfigList(List<ConfigListBean> ConfigList) {
        this.ConfigList = ConfigList;
    }

    /**
     * Static nested class, so an entry can be created without an outer ScanFunctionConfigBean
     * instance.
     */
    public static class ConfigListBean {

        private int ScanTime;
        private int Id;
        private String ScanName;
        private String ScanContent;
        private String CompleteContent;

        public int getScanTime() {
            return ScanTime;
        }

        public void setScanTime(int ScanTime) {
            this.ScanTime = ScanTime;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getScanName() {
            return ScanName;
        }

        public void setScanName(String ScanName) {
            this.ScanName = ScanName;
        }

        public String getScanContent() {
            return ScanContent;
        }

        public void setScanContent(String ScanContent) {
            this.ScanContent = ScanContent;
        }

        public String getCompleteContent() {
            return CompleteContent;
        }

        public void setCompleteContent(String CompleteContent) {
            this.CompleteContent = CompleteContent;
        }
    }
}
