/*
 * Mutable holder for one running process, filled through setters. Because name drops any ":"
 * suffix, "com.a" and "com.a:push" both yield the name "com.a".
 */
package com.seldeno.next.bean.clear;

/**
 * 运行中的进程：进程名（已去掉 ":" 之后的部分）、pid 与 uid
 */
public class AppMemoryInfo {
    private String name;
    private int id;
    private int uid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
