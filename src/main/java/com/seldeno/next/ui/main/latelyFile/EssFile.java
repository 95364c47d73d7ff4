package com.seldeno.next.ui.main.latelyFile;

import com.seldeno.next.utils.MobileAppUtil;

import java.io.File;

/**
 * A file of the recent-files list: name, size text and path read from the file; the icons are set
 * by QqCleanUtils from its category.
 */
public class EssFile {

    public String mFileName;
    public String mFileSize;
    public String mFilePath;
    public int mFileIcon;
    public int mFileParentIcon;

    private final File mFile;

    public EssFile(File file) {
        mFile = file;
        mFileName = file.getName();
        mFileSize = MobileAppUtil.formatFileSize(file.length(), false);
        mFilePath = file.getAbsolutePath();
    }

    public File getFile() {
        return mFile;
    }
}
