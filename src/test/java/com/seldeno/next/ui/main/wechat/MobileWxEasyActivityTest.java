/*
 * Tests the moments tab of the easy-clean page. It builds two moments files, one of them nested,
 * and an avatar file. It also creates an empty second root for the same account in lower case.
 * After the shared scan it checks the three tab counters, then taps delete on the moments tab. No
 * dialog is confirmed: the moments files go and the avatar stays.
 */
package com.seldeno.next.ui.main.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.seldeno.next.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MobileWxEasyActivityTest {

    @Test
    public void momentsTabDeletesThePreselectedCacheWithoutAsking() throws Exception {
        File sns1 = WxTestTree.file(WxTestTree.ACCOUNT + "/sns/snsu_1", 400, 0);
        File sns2 = WxTestTree.file(WxTestTree.ACCOUNT + "/sns/ab/snsu_2", 200, 0);
        File avatar = WxTestTree.file(WxTestTree.ACCOUNT + "/avatar/ab/head", 700, 0);
        // The same account also under the second root: its files are still counted once.
        new File(Environment.getExternalStorageDirectory(),
                "android/data/com.tencent.mm/micromsg/0123456789abcdef0123456789abcdef").mkdirs();
        // The account folder name is the same under both roots, so the scan must not count its
        // files twice.
        WxTestTree.scan();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileWxEasyActivity.class)
                .putExtra("moble_wx_clean_action", 2);
        // Clean action 2 opens the easy-clean page.
        MobileWxEasyActivity activity = Robolectric.buildActivity(MobileWxEasyActivity.class, intent).setup().get();
        WxTestTree.settle();
        assertEquals("0", ((TextView) activity.findViewById(R.id.jt)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.jw)).getText().toString());
        // This counter shows 2, one for each moments file; the avatar is not counted here.
        assertEquals("2", ((TextView) activity.findViewById(R.id.jz)).getText().toString());

        CleanWxContentFragment moments = (CleanWxContentFragment) activity.pagerAdapter.getItem(2);
        // The moments cache is preselected, so one tap deletes it with no confirm dialog.
        WxTestTree.click(moments.getView().findViewById(R.id.ly));
        WxTestTree.waitFor(() -> !sns1.exists() && !sns2.exists());
        assertTrue(avatar.exists());
        // The moments counter returns to 0 after the deletion.
        assertEquals("0", ((TextView) activity.findViewById(R.id.jz)).getText().toString());
    }
}
