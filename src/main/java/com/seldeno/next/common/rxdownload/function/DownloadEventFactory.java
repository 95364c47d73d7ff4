/*
 * Builds DownloadEvent objects for each download state by pairing a fixed int flag with a
 * DownloadStatus and, in the overloads that take them, a URL and an error. Every public helper
 * passes its flag into one of the createEvent overloads. Each path ends in one of the two public
 * createEvent methods, which replace a null status with a new DownloadStatus, so every event built
 * here carries a non-null status.
 */
package com.seldeno.next.common.rxdownload.function;

import com.seldeno.next.common.rxdownload.entity.DownloadEvent;
import com.seldeno.next.common.rxdownload.entity.DownloadFlag;
import com.seldeno.next.common.rxdownload.entity.DownloadStatus;

public class DownloadEventFactory {

    /**
     * Overloads without a url never call setUrl, so the event keeps whatever URL DownloadEvent
     * starts with.
     */
    public static DownloadEvent normal(DownloadStatus status) {
        return createEvent(9990, status);
    }

    public static DownloadEvent normal(DownloadStatus status, String url) {
        return createEvent(9990, status ,url);
    }

    /**
     * Upgrade events use flag 9989, one below the 9990 used by normal events.
     */
    public static DownloadEvent upgrade(DownloadStatus status) {
        return createEvent(9989, status);
    }

    public static DownloadEvent upgrade(DownloadStatus status, String url) {
        return createEvent(9989, status,url);
    }

    public static DownloadEvent waiting(DownloadStatus status) {
        return createEvent(9991, status);
    }

    public static DownloadEvent waiting(DownloadStatus status, String url) {
        return createEvent(9991, status,url);
    }

    public static DownloadEvent started(DownloadStatus status) {
        return createEvent(9992, status);
    }

    public static DownloadEvent started(DownloadStatus status, String url) {
        return createEvent(9992, status,url);
    }

    public static DownloadEvent paused(DownloadStatus status) {
        return createEvent(9993, status);
    }

    public static DownloadEvent paused(DownloadStatus status, String url) {
        return createEvent(9993, status,url);
    }


    /**
     * Completed events use 9995; no helper here produces 9994.
     */
    public static DownloadEvent completed(DownloadStatus status) {
        return createEvent(9995, status);
    }

    public static DownloadEvent completed(DownloadStatus status, String url) {
        return createEvent(9995, status,url);
    }

    /**
     * The error goes to setError unchanged, so a null error is stored as given.
     */
    public static DownloadEvent failed(DownloadStatus status, Throwable error) {
        return createEvent(9996, status, error);
    }

    public static DownloadEvent failed(DownloadStatus status, Throwable error,String url) {
        return createEvent(9996, status, error, url);
    }

    /**
     * Installed events (9998) also take an error, built the same way as failed ones.
     */
    public static DownloadEvent installed(DownloadStatus status, Throwable error) {
        return createEvent(9998, status, error);
    }

    public static DownloadEvent installed(DownloadStatus status, Throwable error,String url) {
        return createEvent(9998, status, error,url);
    }

    /**
     * Builds the base event first and then attaches the error, so the null-status replacement
     * still applies.
     */
    private static DownloadEvent createEvent(@DownloadFlag int flag, DownloadStatus status, Throwable error) {
        DownloadEvent event = createEvent(flag, status);
        event.setError(error);
        return event;
    }

    /**
     * Chains to the URL-taking createEvent, so the event carries both the URL and the error.
     */
    private static DownloadEvent createEvent(@DownloadFlag int flag, DownloadStatus status, Throwable error , String url) {
        DownloadEvent event = createEvent(flag, status ,url);
        event.setError(error);
        return event;
    }


    /**
     * For example, started(null) returns an event with flag 9992 and a freshly built
     * DownloadStatus.
     */
    public static DownloadEvent createEvent(@DownloadFlag int flag, DownloadStatus status) {
        DownloadEvent event = new DownloadEvent();
        event.setDownloadStatus(status == null ? new DownloadStatus() : status);
        event.setFlag(flag);
        return event;
    }

    /**
     * Repeats the status defaulting of the two-argument version and then passes the URL to setUrl
     * without checking it.
     */
    public static DownloadEvent createEvent(@DownloadFlag int flag, DownloadStatus status ,String url) {
        DownloadEvent event = new DownloadEvent();
        event.setDownloadStatus(status == null ? new DownloadStatus() : status);
        event.setFlag(flag);
        event.setUrl(url);
        return event;
    }

}
