/*
 * Tests the WeChat clean summary page. Files are written for four categories. Only the last-scan
 * time is reset, so the page runs its own scan on opening. The test waits for the first size
 * label, checks each row's selected size, unticks one category and taps one-key clean. It then
 * checks that the animation page starts, that the ticked categories' files are deleted and that
 * the unticked one's file is kept.
 */
package com.seldeno.next.ui.main.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.seldeno.next.ui.R;
import com.seldeno.next.utils.UnitUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WxCleanDetailActivityTest {

    @Test
    public void rowsShowWhatWasFoundAndOneKeyCleanDeletesTheTickedCategories() throws Exception {
        File log = WxTestTree.file("Tencent/MicroMsg/xlog/a.xlog", 300, 0);
        File sns = WxTestTree.file(WxTestTree.ACCOUNT + "/sns/snsu_1", 400, 0);
        File avatar = WxTestTree.file(WxTestTree.ACCOUNT + "/avatar/ab/head", 700, 0);
        WxTestTree.file(WxTestTree.ACCOUNT + "/emoji/e1", 500, 0);
        WxTestTree.file(WxTestTree.ACCOUNT + "/emoji/e1_cover", 50, 0);
        // Resetting the last-scan time makes the page rescan this tree instead of reusing a result
        // less than 3 minutes old.
        WxTestTree.forgetLastScan();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WxCleanDetailActivity.class)
                .putStringArrayListExtra("key_finish_transformation",
                        new ArrayList<>(Collections.singletonList("xbagg_wxzq_finish_show_from_sywx")));
        WxCleanDetailActivity activity = Robolectric.buildActivity(WxCleanDetailActivity.class, intent).setup().get();
        // The size labels stay empty until the scan reports, so the first one being filled marks
        // the result as shown.
        WxTestTree.waitFor(() -> text(activity, R.id.adq).length() > 0);
        WxTestTree.settle();
        // Ticked rows show the "已选" prefix before the formatted byte size, here 300 bytes for the
        // log file.
        assertEquals("已选" + UnitUtils.formatSize(300), text(activity, R.id.adq));
        assertEquals("已选" + UnitUtils.formatSize(400), text(activity, R.id.ae2));
        assertEquals("已选" + UnitUtils.formatSize(700), text(activity, R.id.aef));
        assertEquals("未发现", text(activity, R.id.adw));

        // Untick "other cache", then clean.
        WxTestTree.click(activity.findViewById(R.id.aee));
        // Once unticked, the row shows only the size, without the prefix.
        assertEquals(UnitUtils.formatSize(700), text(activity, R.id.aef));
        // The clean button starts CleanWechatAnimationActivity, and the deletion finishes in the
        // background, hence the waitFor below.
        WxTestTree.click(activity.findViewById(R.id.xv));
        assertEquals(CleanWechatAnimationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        WxTestTree.waitFor(() -> !log.exists() && !sns.exists());
        // The avatar file's category was unticked, so it survives the clean.
        assertTrue(avatar.exists());
    }

    /**
     * Reads a TextView's current text by id; it throws ClassCastException if the id is not a
     * TextView.
     */
    private static String text(WxCleanDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
