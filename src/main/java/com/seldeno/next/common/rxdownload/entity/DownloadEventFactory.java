/*
 * Keeps one reusable DownloadEvent per key in a process-wide singleton and stamps it with a
 * DownloadFlag code and a status on each call. The named helpers pick the flag and hand off to
 * create, which goes through createEvent to fetch or make the cached event and then sets or clears
 * its error. Because the same instance comes back for a key, an event handed out earlier changes
 * whenever that key is updated again.
 */
package com.seldeno.next.common.rxdownload.entity;

import java.util.HashMap;
import java.util.Map;

public class DownloadEventFactory {

    private Map<String, DownloadEvent> map;

    private DownloadEventFactory() {
        map = new HashMap<>();
    }
    private static volatile DownloadEventFactory singleton;
    /**
     * Uses double-checked locking: the volatile field makes the fully built instance visible to
     * other threads, and the lock is taken only while singleton is still null.
     */
    public static DownloadEventFactory getSingleton() {
        if (singleton == null) {
            synchronized (DownloadEventFactory.class) {
                if (singleton == null) {
                    singleton = new DownloadEventFactory();
                }
            }
        }
        return singleton;
    }

    public DownloadEvent normal(String key) {
        return create(key, DownloadFlag.NORMAL, null);
    }

    public DownloadEvent waiting(String key) {
        return create(key, DownloadFlag.WAITING, null);
    }

    public DownloadEvent waiting(String key, DownloadStatus status) {
        return create(key, DownloadFlag.WAITING, status);
    }

    public DownloadEvent started(String key, DownloadStatus status) {
        return create(key, DownloadFlag.STARTED, status);
    }

    public DownloadEvent completed(String key, DownloadStatus status) {
        return create(key, DownloadFlag.COMPLETED, status);
    }

    public DownloadEvent installed(String key, DownloadStatus status) {
        return create(key, DownloadFlag.INSTALLED, status);
    }

    public DownloadEvent failed(String key, DownloadStatus status, Throwable throwable) {
        return create(key, DownloadFlag.FAILED, status, throwable);
    }

    public DownloadEvent create(String key, int flag, DownloadStatus status) {
        DownloadEvent downloadEvent = createEvent(key, flag, status);
        // Clearing the error here stops an error set by an earlier failed call from sticking to a
        // later normal, waiting, started or completed event for the same key.
        downloadEvent.setError(null);
        return downloadEvent;
    }

    public DownloadEvent create(String key, int flag, DownloadStatus status, Throwable throwable) {
        DownloadEvent downloadEvent = createEvent(key, flag, status);
        downloadEvent.setError(throwable);
        return downloadEvent;
    }

    private DownloadEvent createEvent(String key, int flag, DownloadStatus status) {
        // 这里开始一定不能是null值。
        if (map.get(key) == null) {
            map.put(key, new DownloadEvent());
        }
        DownloadEvent event = map.get(key);
        // A null status is replaced by a new empty DownloadStatus, so a returned event never
        // carries a null status.
        event.setDownloadStatus(status == null ? new DownloadStatus() : status);
        event.setFlag(flag);
        return event;
    }
}
