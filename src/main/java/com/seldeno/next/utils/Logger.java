/*
 * Gates Android logcat output behind two static switches and appends caught-exception traces to a
 * text file on external storage. Every logging call returns at once while isLogController is
 * false, its default, so nothing is logged until setIsLogController(true) is called. The
 * three-argument i, w and e pick privateTAG over myTAG when isPrivateLogController is set. iCatch
 * builds the exception's text plus its stack trace through getStackTraceText, sends it to logcat
 * at info level, then hands the same text to LogSave2File, which appends it to mLoggerSaveFile.
 */
package com.seldeno.next.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;

public class Logger {
    /**
     * Master switch read by every i, w, e and iCatch call; false until set.
     */
    public static boolean isLogController;
    /**
     * Chooses the tag in the three-argument overloads only; the two-argument ones ignore it.
     */
    public static boolean isPrivateLogController;
    /**
     * Tag used when LogSave2File reports its own failure.
     */
    public static String TAG = "XYZ";

    public static void setIsLogController(boolean isLogControll) {
        isLogController = isLogControll;
    }

    public static void setIsPrivateLogController(boolean isPrivateLogControll) {
        isPrivateLogController = isPrivateLogControll;
    }

    public static void i(String TAG, String msg) {
        if (!isLogController) {
            return;
        }
        Log.i(TAG, msg);
    }

    /**
     * With both switches true, i("A", "B", msg) logs under "B"; with only the first true, it logs
     * under "A".
     */
    public static void i(String myTAG, String privateTAG, String msg) {
        if (!isLogController) {
            return;
        }
        if (isPrivateLogController) {
            Log.i(privateTAG, msg);
        } else {
            Log.i(myTAG, msg);
        }
    }

    public static void w(String TAG, String msg) {
        if (!isLogController) {
            return;
        }
        Log.w(TAG, msg);
    }

    public static void w(String myTAG, String privateTAG, String msg) {
        if (!isLogController) {
            return;
        }
        if (isPrivateLogController) {
            Log.w(privateTAG, msg);
        } else {
            Log.w(myTAG, msg);
        }
    }


    public static void e(String TAG, String msg) {
        if (!isLogController) {
            return;
        }
        Log.e(TAG, msg);
    }

    public static void e(String myTAG, String privateTAG, String msg) {
        if (!isLogController) {
            return;
        }
        if (isPrivateLogController) {
            Log.e(privateTAG, msg);
        } else {
            Log.e(myTAG, msg);
        }
    }

    /**
     * Resolved once at class initialisation from the external storage root, so every saved trace
     * goes to the same XYZLog.txt.
     */
    public static File mLoggerSaveFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/XYZLog.txt");

    public interface ErrorCallback {
        void onError(Throwable throwable);
    }

    /**
     * Receives throwables whose static type is not Exception, such as Errors; with logging on, a
     * null e throws from toString before anything is logged or saved.
     */
    public static void iCatch(String myTAG, String errordescript, Throwable e) {

        if (!isLogController) {
            return;
        }

        String error = e.toString();
        error = error + "\r\n" + getStackTraceText(e);

        Log.i(myTAG, "Logger---iCatch ---- " + errordescript + "\r\n" + error);

        // Only the exception text is saved; errordescript and the tag go to logcat alone.
        LogSave2File(error);

    }

    /**
     * Exception arguments bind to this overload, and their trace text comes from e itself,
     * causes included.
     */
    public static void iCatch(String myTAG, String errordescript, Exception e) {

        if (!isLogController) {
            return;
        }

        String error = e.toString();
        error = error + "\r\n" + getStackTraceText(e);

        Log.i(myTAG, "Logger---iCatch ---- " + errordescript + "\r\n" + error);

        LogSave2File(error);

    }

    /**
     * Not gated by isLogController, so a direct call writes even while logging is off.
     */
    public static void LogSave2File(String error) {
        try {
            if (!mLoggerSaveFile.exists()) {
                mLoggerSaveFile.createNewFile();
            }
            RandomAccessFile mRandomAccessFile = new RandomAccessFile(mLoggerSaveFile, "rw");
            // Seeking to the current length turns each write into an append, and the CRLF written
            // after it separates entries.
            mRandomAccessFile.seek(mLoggerSaveFile.length());
            // Bytes are encoded with the platform default charset.
            mRandomAccessFile.write(error.getBytes());
            mRandomAccessFile.write("\r\n".getBytes());
            mRandomAccessFile.close();
        } catch (Exception e) {
            // Failures end here after a logcat error, tagged devtrace when the private switch is
            // on, so callers never see an exception.
            Logger.e(TAG, "devtrace", "Logger---LogSave2File ---- 117 -- " + e.getMessage());
        }
    }

    /**
     * The trace is taken from e itself through the Throwable overload, causes included.
     */
    public static String getStackTraceText(Exception e) {
        try {
            return getStackTraceText((Throwable) e);
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * A null throwable or any printing failure yields an empty string instead of an exception.
     */
    public static String getStackTraceText(Throwable throwable) {
        try {
            StringWriter mStringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(mStringWriter);
            throwable.printStackTrace(printWriter);
            // Closing flushes the PrintWriter so the StringWriter holds the whole trace.
            printWriter.close();
            return mStringWriter.toString();
        } catch (Exception ex) {
            return "";
        }
    }
}
