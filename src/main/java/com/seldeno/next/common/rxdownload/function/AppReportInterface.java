/*
 * Callbacks that a download component calls to report stages of a download: start, completion,
 * opening, install prompts, installation and uninstall. The interface fixes only these signatures,
 * and most of them identify the file by URL, file name, MD5 and package name.
 */
package com.seldeno.next.common.rxdownload.function;

import com.seldeno.next.common.rxdownload.entity.DownloadBean;

/**
 * <p>报表类的接口</p>
 */
public interface AppReportInterface {


    /**
     * The start time is a double and the source is an int code; the units and the meaning of the
     * codes are left to the implementation.
     */
    void startDownloadReport(String url,
                             String fileName,
                             String pathName,
                             String md5,
                             double starttime,
                             int downloadFrom,
                             String packageName);

    /**
     * The completion time is a double while downloadTime is an int, so callers must convert
     * between the two.
     */
    void completeDownloadReport(String url,
                                String fileName,
                                String pathName,
                                String md5,
                                double completeTime,
                                int downloadTime,
                                String packageName);

    void openReport(String url,
                    String fileName,
                    String md5,
                    String packageName);

    /**
     * The only callback with a free-form extra string.
     */
    void completeToInstall(String url,
                           String fileName,
                           String pathName,
                           String md5,
                           String packageName,
                           String extra);


    /**
     * Unlike the others, this takes the whole DownloadBean rather than separate fields.
     */
    void completeToShowInstallDialog(DownloadBean downloadBean);

    void completeInstallReport(String url,
                               String fileName,
                               String pathName,
                               String md5,
                               String packageName);

    void uninstallReport(String url,
                         String fileName,
                         String md5,
                         String packageName);

    void installReport(String downloadUrl, String fileName, String pathName, String md5 , String packageName);

}
