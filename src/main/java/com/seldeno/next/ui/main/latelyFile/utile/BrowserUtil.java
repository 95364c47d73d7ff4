package com.seldeno.next.ui.main.latelyFile.utile;

import android.app.Activity;

import com.seldeno.next.utils.IntentBuilder;

import java.io.File;

public class BrowserUtil {

    /**
     * Opens the file with an app that views its type; IntentBuilder asks for the type when the
     * extension tells none.
     */
    public static void openFileByCustom(Activity activity, File file) {
        IntentBuilder.viewFile(activity, file.getAbsolutePath());
    }
}
