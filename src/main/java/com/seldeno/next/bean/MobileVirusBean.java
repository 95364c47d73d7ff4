package com.seldeno.next.bean;

/**
 * 病毒应用包名列表，以 Json 存在 SpMmkv 的 "MobileVirusBean" 下。
 * data holds the listed package names as one string; VirusActivity flags an installed app when
 * its package name occurs in it.
 */
public class MobileVirusBean {

    private String data;

    public String getData() {
        return data;
    }
}
