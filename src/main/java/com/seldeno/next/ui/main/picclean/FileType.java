package com.seldeno.next.ui.main.picclean;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * File tests of the picture-cache scan: picture extensions, files without extension, pictures
 * recognised by their first bytes, and the folders the scan never enters.
 */
public class FileType {

    private static final String[] PIC_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};

    /**
     * The user's own picture folders (camera, screenshots, exported albums) are neither scanned
     * nor deleted.
     */
    private static final String[] WHITE_LIST_DIRS = {
            "/" + Environment.DIRECTORY_DCIM.toLowerCase(Locale.US) + "/",
            "/" + Environment.DIRECTORY_PICTURES.toLowerCase(Locale.US) + "/"
    };

    public static boolean whiteListFile(String path) {
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase(Locale.US) + "/";
        for (String dir : WHITE_LIST_DIRS) {
            if (lower.contains(dir)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPicFile(String path) {
        String extension = getExtension(path);
        if (extension == null) {
            return false;
        }
        for (String picExtension : PIC_EXTENSIONS) {
            if (picExtension.equals(extension)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNoExtentFile(String name) {
        return getExtension(name) == null;
    }

    /**
     * Reads the first 12 bytes and checks the JPEG, PNG, GIF, BMP and WEBP signatures.
     */
    public static boolean isPicFileByFileHeader(String path) {
        byte[] header = new byte[12];
        int read = 0;
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            int n;
            while (read < header.length && (n = in.read(header, read, header.length - read)) > 0) {
                read += n;
            }
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (read >= 3 && (header[0] & 0xFF) == 0xFF && (header[1] & 0xFF) == 0xD8 && (header[2] & 0xFF) == 0xFF) {
            return true; // JPEG
        }
        if (read >= 8 && (header[0] & 0xFF) == 0x89 && header[1] == 'P' && header[2] == 'N' && header[3] == 'G'
                && header[4] == 0x0D && header[5] == 0x0A && header[6] == 0x1A && header[7] == 0x0A) {
            return true; // PNG
        }
        if (read >= 6 && header[0] == 'G' && header[1] == 'I' && header[2] == 'F' && header[3] == '8'
                && (header[4] == '7' || header[4] == '9') && header[5] == 'a') {
            return true; // GIF
        }
        if (read >= 12 && header[0] == 'R' && header[1] == 'I' && header[2] == 'F' && header[3] == 'F'
                && header[8] == 'W' && header[9] == 'E' && header[10] == 'B' && header[11] == 'P') {
            return true; // WEBP
        }
        return read >= 2 && header[0] == 'B' && header[1] == 'M'; // BMP
    }

    /**
     * A picture under a path lib is collected when it is a readable, non-empty picture by content.
     */
    public static boolean isCollectPicFile(File file) {
        return file != null && file.isFile() && file.length() > 0 && isPicFileByFileHeader(file.getAbsolutePath());
    }

    /**
     * The lower-case text after the last dot of the name, or null when there is none (a leading
     * dot only marks a hidden file).
     */
    private static String getExtension(String path) {
        if (path == null) {
            return null;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot <= 0 || dot == name.length() - 1) {
            return null;
        }
        return name.substring(dot + 1).toLowerCase(Locale.US);
    }
}
