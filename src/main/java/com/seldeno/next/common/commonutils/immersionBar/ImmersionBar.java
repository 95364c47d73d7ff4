package com.seldeno.next.common.commonutils.immersionBar;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.seldeno.next.common.commonutils.DisplayUtil;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Immersive status bar for an activity's (or a dialog's) window: the content is laid out under a
 * status bar of the chosen colour (transparent by default), with dark or light icons. A view
 * passed to statusBarView is given the status bar's height so it takes the bar's place in the
 * layout. Settings are kept per activity/dialog, so a later with() continues from them.
 */
public class ImmersionBar {

    private static final Map<Object, ImmersionBar> sBars = new WeakHashMap<>();

    private final Activity mActivity;
    private final Window mWindow;
    private View mStatusBarView;
    private int mStatusBarColor = Color.TRANSPARENT;
    private boolean mDarkFont;
    private float mDarkFontAlpha;

    private ImmersionBar(Activity activity, Window window) {
        mActivity = activity;
        mWindow = window;
    }

    public static ImmersionBar with(Activity activity) {
        synchronized (sBars) {
            ImmersionBar bar = sBars.get(activity);
            if (bar == null) {
                bar = new ImmersionBar(activity, activity.getWindow());
                sBars.put(activity, bar);
            }
            return bar;
        }
    }

    public static ImmersionBar with(Activity activity, Dialog dialog) {
        synchronized (sBars) {
            ImmersionBar bar = sBars.get(dialog);
            if (bar == null) {
                bar = new ImmersionBar(activity, dialog.getWindow());
                sBars.put(dialog, bar);
            }
            return bar;
        }
    }

    public ImmersionBar statusBarView(View view) {
        mStatusBarView = view;
        return this;
    }

    public ImmersionBar statusBarColor(@ColorRes int statusBarColor) {
        mStatusBarColor = ContextCompat.getColor(mActivity, statusBarColor);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    /**
     * @param darkModeAlpha where the system cannot draw dark icons (before API 23), the bar is
     *                      darkened by this much instead, so light icons stay readable
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float darkModeAlpha) {
        mDarkFont = isDarkFont;
        mDarkFontAlpha = darkModeAlpha;
        return this;
    }

    public void init() {
        if (mWindow == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = mWindow.getDecorView();
        int uiFlags = decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int color = mStatusBarColor;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mDarkFont) {
                uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                uiFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        } else if (mDarkFont) {
            color = blendWithBlack(color, mDarkFontAlpha);
        }
        decorView.setSystemUiVisibility(uiFlags);
        mWindow.setStatusBarColor(color);
        if (mStatusBarView != null) {
            setStatusBarView(mActivity, mStatusBarView);
        }
    }

    /**
     * Gives the view the status bar's height, so it fills the space the content now shares with
     * the bar.
     */
    public static void setStatusBarView(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        params.height = DisplayUtil.getStatusBarHeight(activity);
        view.setLayoutParams(params);
    }

    /**
     * Forgets the settings kept for the dialog (or, with no dialog, for the activity).
     */
    public static void destroy(Activity activity, Dialog dialog) {
        synchronized (sBars) {
            sBars.remove(dialog != null ? dialog : activity);
        }
    }

    private static int blendWithBlack(int color, float ratio) {
        float keep = 1 - ratio;
        int alpha = Math.max(Color.alpha(color), (int) (255 * ratio));
        return Color.argb(alpha,
                (int) (Color.red(color) * keep),
                (int) (Color.green(color) * keep),
                (int) (Color.blue(color) * keep));
    }
}
