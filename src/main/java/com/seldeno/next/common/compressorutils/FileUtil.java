package com.seldeno.next.common.compressorutils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * Copies a picture or video into a folder and has the media scanner index the copy, so it
     * shows in the gallery.
     *
     * @param fromPath     the file to copy
     * @param toDir        the folder to copy into (created if missing)
     * @param newName      the copy's file name; empty keeps the source's name
     * @param deleteSource whether the source is deleted after a successful copy (a move)
     * @return whether the copy was written
     */
    public static boolean copyFile2FileVideoAndPic(Context context, String fromPath, String toDir, String newName, boolean deleteSource) {
        File from = new File(fromPath);
        if (!from.isFile()) {
            return false;
        }
        File dir = new File(toDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File to = new File(dir, TextUtils.isEmpty(newName) ? from.getName() : newName);
        if (to.getAbsolutePath().equals(from.getAbsolutePath())) {
            return true;
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            to.delete();
            return false;
        }
        if (deleteSource) {
            from.delete();
        }
        MediaScannerConnection.scanFile(context, new String[]{to.getAbsolutePath()}, null, null);
        return true;
    }
}
