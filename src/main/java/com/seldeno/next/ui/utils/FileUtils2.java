/*
 * Resolves file paths from uris and wraps bitmap decoding, saving and file deletion. getPath
 * tries, in order, a file uri, a document uri from one of three known providers, and any other
 * content uri. Every content lookup goes through getDataColumn, which reads the _data column of
 * the first row. The bitmap and delete helpers report failure as null or false.
 */
package com.seldeno.next.ui.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtils2 {

    /**
     * File path behind a picked uri (file://, content:// with a _data column, or a document uri of
     * external storage, media or downloads); null when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        // A file uri already holds the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Checked before the general content case, so document uris are mapped through their
        // provider first.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids have the form type:rest, e.g. primary:DCIM/a.jpg splits into primary
            // and DCIM/a.jpg; split[0] always exists.
            String[] split = docId.split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Only the primary volume is mapped, e.g. primary:DCIM/a.jpg becomes the external
                // storage directory plus /DCIM/a.jpg; other volumes give null.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A raw: id carries the path itself, e.g. raw:/storage/x.pdf gives /storage/x.pdf.
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    // Otherwise the id must be a number, which is appended to the public downloads
                    // uri before the _data lookup.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                Uri contentUri;
                // The type part of the id picks the media collection, and the second part is
                // matched against the row _id; any other type gives null.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }
                return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
            return null;
        }
        // Any other content uri is queried directly for _data.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor on every path; a null cursor or an empty result
        // gives null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws if the provider returns no _data column.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        }
        return null;
    }

    /**
     * null when the file is not a picture.
     */
    public static Bitmap decodeBitmapFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, String path, int quality, Bitmap.CompressFormat format) {
        try (OutputStream out = new FileOutputStream(path)) {
            // The result of compress is returned as it is, and the file at path is created or
            // truncated either way; an IOException from opening or closing the stream gives false.
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean deleteFile(File file) {
        // A null or missing file gives false without touching the disk.
        return file != null && file.exists() && file.delete();
    }
}
