/*
 * Keeps drawables on disk under the app cache's "ACache" folder, one file per key named by the
 * key's MD5, so any key string gives a valid file name. get hands out one instance per folder, and
 * each instance locks itself around file access, so puts and reads through it never interleave.
 * Each file is an 8-byte expiry time in milliseconds followed by PNG bytes; getAsDrawable reads
 * the time first and deletes the file once it has passed.
 */
package com.seldeno.next.common.commonutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Small disk cache in the app's cache directory ("ACache"). Each entry is one file holding its
 * expiry time and the value; an expired entry is deleted when read.
 */
public class ACache {

    /**
     * Keyed by the folder's absolute path, so every caller of get shares one instance and
     * therefore one lock.
     */
    private static final Map<String, ACache> sInstances = new HashMap<>();

    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        synchronized (sInstances) {
            ACache cache = sInstances.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(dir);
                sInstances.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    /**
     * Stores the drawable (as a PNG) for saveTime seconds.
     */
    public void put(String key, Drawable value, int saveTime) {
        if (key == null || value == null) {
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        toBitmap(value).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Multiplying by a long keeps large saveTime values from overflowing int, e.g. saveTime 60
        // gives now + 60000; saveTime 0 expires at once for any later read.
        long expiresAt = System.currentTimeMillis() + saveTime * 1000L;
        // If the folder is missing and cannot be made, the value is dropped quietly rather than
        // failing at the file write.
        if (!mCacheDir.exists() && !mCacheDir.mkdirs()) {
            return;
        }
        synchronized (this) {
            try (DataOutputStream out = new DataOutputStream(new FileOutputStream(fileOf(key)))) {
                out.writeLong(expiresAt);
                png.writeTo(out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The cached drawable, or null when there is none or it has expired.
     */
    public Drawable getAsDrawable(String key) {
        if (key == null) {
            return null;
        }
        File file = fileOf(key);
        synchronized (this) {
            if (!file.exists()) {
                return null;
            }
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                long expiresAt = in.readLong();
                // Expired entries are removed on read, so stale files only go away when their key
                // is asked for again.
                if (System.currentTimeMillis() > expiresAt) {
                    in.close();
                    file.delete();
                    return null;
                }
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // A PNG that fails to decode yields null, the same answer as a missing entry.
                return bitmap == null ? null : new BitmapDrawable(null, bitmap);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    private File fileOf(String key) {
        return new File(mCacheDir, MD5Util.getMD5String(key));
    }

    private static Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is reused as is; anything else is rendered onto a new ARGB
        // bitmap.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, so the floor of 1 gives them a 1x1 bitmap
        // instead of an invalid size.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
