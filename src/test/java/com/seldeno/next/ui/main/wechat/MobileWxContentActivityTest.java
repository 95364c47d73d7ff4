/*
 * Tests the WeChat camera-pictures content page after a shared scan of a tree built with
 * WxTestTree. The tree holds two pictures, one dated now and one ten days old. The test checks the
 * date filter popup, then exports the older picture to a DCIM album twice: the first time the
 * original is kept, the second time it is deleted. Every tap goes through WxTestTree.click, which
 * waits a second first and settles the looper afterwards.
 */
package com.seldeno.next.ui.main.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldeno.next.ui.R;
import com.seldeno.next.ui.main.wechat.utils.MobileWxSpecialScanUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MobileWxContentActivityTest {

    @Test
    public void cameraPicturesFilterByDateAndBackAndExportToDcim() throws Exception {
        // Different ages put the two pictures on two days: a header and a row each, four items in
        // all.
        File recent = WxTestTree.file("Tencent/MicroMsg/WeiXin/recent.jpg", 100, 0);
        File old = WxTestTree.file("Tencent/MicroMsg/WeiXin/old.jpg", 100, 10);
        WxTestTree.scan();

        // The clean_content extra selects which content list the page shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileWxContentActivity.class)
                .putExtra("clean_content", "拍摄及保存的图片");
        MobileWxContentActivity activity = Robolectric.buildActivity(MobileWxContentActivity.class, intent).setup().get();
        WxTestTree.settle();
        CleanWxContentFragment page = (CleanWxContentFragment) activity.getSupportFragmentManager().findFragmentById(R.id.n4);
        RecyclerView list = page.getView().findViewById(R.id.xs);
        assertEquals(4, list.getAdapter().getItemCount());

        // "最近30天" hides today's pictures; "全部" brings them back before the older day.
        WxTestTree.click(page.getView().findViewById(R.id.af9));
        ListView options = page.rankPopWindow.getContentView().findViewById(R.id.azr);
        // Passes no view, with position and id both 2. Per the comment above, option 2 filters out
        // today's pictures, leaving one day of two items.
        options.performItemClick(null, 2, 2);
        WxTestTree.settle();
        assertEquals(2, list.getAdapter().getItemCount());
        WxTestTree.click(page.getView().findViewById(R.id.af9));
        options.performItemClick(null, 0, 0);
        WxTestTree.settle();
        assertEquals(4, list.getAdapter().getItemCount());
        // With "全部" the filter list is empty, and the full list is shown again.
        assertEquals(0, MobileWxSpecialScanUtil.easyCameraSaveInfo.getFilterList().size());

        // Export the older picture: the copy is saved, the original stays.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "杀毒清理管家相册/old.jpg");
        // Today's header and row come first, so position 3 is the older picture's row; this taps
        // its tick box.
        WxTestTree.click(list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.agw));
        WxTestTree.click(page.getView().findViewById(R.id.a_7));
        WxTestTree.click(ShadowDialog.getLatestDialog().findViewById(R.id.a8t));
        // The export runs in the background; waitFor polls for the copy for up to 10 s.
        WxTestTree.waitFor(() -> copy.exists());
        assertTrue(old.exists());

        // Again, asking to delete the original: it goes once its copy exists.
        copy.delete();
        // The copy was removed, so the wait below passes only once this second export has both
        // written the copy again and deleted the original.
        WxTestTree.click(list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.agw));
        WxTestTree.click(page.getView().findViewById(R.id.a_7));
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.eu)).setChecked(true);
        WxTestTree.click(ShadowDialog.getLatestDialog().findViewById(R.id.a8t));
        WxTestTree.waitFor(() -> !old.exists());
        assertTrue(copy.exists());
        // The untouched recent picture is not affected by the export.
        assertTrue(recent.exists());
    }
}
