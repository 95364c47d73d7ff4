package com.seldeno.next.common.rxdownload.entity;

/**
 * Progress of one download, carried by a DownloadEvent.
 */
public class DownloadStatus {
}
