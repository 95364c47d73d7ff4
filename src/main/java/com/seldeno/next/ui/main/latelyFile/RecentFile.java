package com.seldeno.next.ui.main.latelyFile;

import java.util.List;

/**
 * One group of the recent-files list: the files of one category on one day. The key has the form
 * "category#unit-date" (e.g. "图片#张-05月12日"), which gives the title "05月12日 图片 3张".
 */
public class RecentFile {

    public String title;
    public int fileIcon;
    public boolean isPic;

    private final List<EssFile> fileList;

    public RecentFile(String key, List<EssFile> fileList) {
        this.fileList = fileList;
        int unitStart = key.indexOf('#');
        int dateStart = key.indexOf('-', unitStart);
        String category = key.substring(0, unitStart);
        String unit = key.substring(unitStart + 1, dateStart);
        String date = key.substring(dateStart + 1);
        title = date + " " + category + " " + fileList.size() + unit;
        isPic = "图片".equals(category);
        fileIcon = fileList.isEmpty() ? 0 : fileList.get(0).mFileParentIcon;
    }

    public List<EssFile> getFileList() {
        return fileList;
    }
}
