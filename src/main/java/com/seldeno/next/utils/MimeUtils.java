package com.seldeno.next.utils;

import android.webkit.MimeTypeMap;

public class MimeUtils {

    /**
     * MIME type for a file extension without the dot ("mp3" gives "audio/mpeg"), null if unknown.
     */
    public static String guessMimeTypeFromExtension(String extension) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
