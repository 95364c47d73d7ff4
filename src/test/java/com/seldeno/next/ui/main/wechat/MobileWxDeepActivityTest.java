/*
 * Tests the deep-clean page after a shared scan. The tree has three chat pictures under the
 * account's image2 folder, two dated today and one ten days old, plus one camera photo. On the
 * pictures tab it ticks today's row and deletes it after confirming, then checks the day totals.
 * On the "Mine" tab it deletes the camera photo from the grid. The pager adapter is created after
 * the scan results arrive, so the test waits for it before reading pages from it.
 */
package com.seldeno.next.ui.main.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldeno.next.bean.clear.MobileWxHeadInfo;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.main.wechat.adapter.MobileWxpicListExpandableItemAdapter;
import com.seldeno.next.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MobileWxDeepActivityTest {

    @Test
    public void picturesAreListedByDayAndTheTickedOnesAreDeletedAfterConfirming() throws Exception {
        // p1 and p2 share today's date and p3 is ten days old, so the pictures tab shows two days.
        File today1 = WxTestTree.file(WxTestTree.ACCOUNT + "/image2/ab/p1.jpg", 100, 0);
        File today2 = WxTestTree.file(WxTestTree.ACCOUNT + "/image2/ab/p2.jpg", 100, 0);
        File older = WxTestTree.file(WxTestTree.ACCOUNT + "/image2/cd/p3.jpg", 100, 10);
        File photo = WxTestTree.file("Tencent/MicroMsg/WeiXin/cam.jpg", 100, 0);
        WxTestTree.scan();

        // Clean action 0 opens this page's default set of tabs.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileWxDeepActivity.class)
                .putExtra("moble_wx_clean_action", 0);
        MobileWxDeepActivity activity = Robolectric.buildActivity(MobileWxDeepActivity.class, intent).setup().get();
        WxTestTree.settle();
        // pagerAdapter starts out null; waitFor polls up to 10 s for it, then settle() runs the
        // layout that follows.
        WxTestTree.waitFor(() -> activity.pagerAdapter != null);
        WxTestTree.settle();
        // The count equals the three files under image2; the camera photo is not included.
        assertEquals("3", ((TextView) activity.findViewById(R.id.jt)).getText().toString());

        CleanWxContentFragment pictures = (CleanWxContentFragment) activity.pagerAdapter.getItem(0);
        RecyclerView list = pictures.getView().findViewById(R.id.xs);
        // today's header, its row, the older day's header, its row
        assertEquals(4, list.getAdapter().getItemCount());
        // The first data item is today's header, because today comes before the older day.
        MobileWxHeadInfo todayHead = (MobileWxHeadInfo) ((MobileWxpicListExpandableItemAdapter) list.getAdapter()).getData().get(0);
        assertEquals(TimeUtils.getTimeByDay(), todayHead.getDays());
        assertEquals(2, todayHead.getTotalNum());
        // Which of p1 and p2 comes first is not pinned, so the test keeps the picked file and
        // checks it directly.
        File ticked = todayHead.getSubItems().get(0).getFourItem().get(0).getFile();

        // Position 1 is today's row; this ticks its first picture.
        WxTestTree.click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.agw));
        WxTestTree.click(pictures.getView().findViewById(R.id.ly));
        WxTestTree.click(ShadowDialog.getLatestDialog().findViewById(R.id.a8t));
        // Deletion runs after the confirm tap in the background, so the test waits on the file
        // itself.
        WxTestTree.waitFor(() -> !ticked.exists());
        assertTrue(older.exists());
        assertTrue(today1.exists() || today2.exists());
        // Today's total drops from 2 to 1 once one picture is gone.
        assertEquals(1, todayHead.getTotalNum());

        // "Mine": a camera photo ticked in the grid and deleted.
        WxTestTree.click(activity.findViewById(R.id.k0));
        // Page index 3 of the pager is the "Mine" fragment.
        MobileWxMineFragment mine = (MobileWxMineFragment) activity.pagerAdapter.getItem(3);
        assertEquals("1项", ((TextView) mine.getView().findViewById(R.id.ael)).getText().toString());
        WxTestTree.click(mine.picCells.get(0).findViewById(R.id.ahj));
        WxTestTree.click(mine.getView().findViewById(R.id.ly));
        WxTestTree.click(ShadowDialog.getLatestDialog().findViewById(R.id.a8t));
        WxTestTree.waitFor(() -> !photo.exists());
        // The count label drops to zero once the only camera photo is deleted.
        assertEquals("0项", ((TextView) mine.getView().findViewById(R.id.ael)).getText().toString());
    }
}
