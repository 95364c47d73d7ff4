/*
 * Checks that FloatPermissionGuide.showGuide, given the application context and 2, adds exactly
 * one view to the window manager, and that the view's layout parameters use
 * TYPE_APPLICATION_OVERLAY, the window type drawn over other apps.
 */
package com.seldeno.next.ui.permissionrepair.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatPermissionGuideTest {

    @Test
    public void theGuideWindowIsAddedAsAnOverlay() {
        Context context = RuntimeEnvironment.getApplication();
        new FloatPermissionGuide().showGuide(context, 2);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The Robolectric shadow records each view added through this window manager.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        assertEquals(1, views.size());
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) views.get(0).getLayoutParams()).type);
    }
}
