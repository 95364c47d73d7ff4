package com.seldeno.next.ui.wallpaper;

import android.app.Activity;

/**
 * Wallpaper screen, known here only by name: the activity lifecycle callbacks leave it out of the
 * foreground count.
 */
public class WallPaperActivity extends Activity {
}
