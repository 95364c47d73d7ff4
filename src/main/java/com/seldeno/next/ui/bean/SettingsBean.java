/*
 * Holds two public int fields, imageRes and titleStr, set by the constructor.
 */
package com.seldeno.next.ui.bean;

public class SettingsBean {

    public int imageRes;
    public int titleStr;

    public SettingsBean(int imageRes, int titleStr) {
        this.imageRes = imageRes;
        this.titleStr = titleStr;
    }

}
