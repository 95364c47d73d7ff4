/*
 * Starts from MobileHomeActivity, switches to the mine tab, and follows its first two rows to
 * FeedbackActivity and AboutActivity using the intents the application records. The feedback form
 * is then built from the recorded intent and submitted twice: empty, which must toast
 * plz_input_feedback, and filled in, which must toast feedback_success. The about page must show a
 * version ending in 1.0.0, and its eg view must open UserAgreementDetailActivity with code 2.
 */
package com.seldeno.next.ui.fragment;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.seldeno.next.ui.R;
import com.seldeno.next.ui.main.MobileHomeActivity;
import com.seldeno.next.ui.main.UserAgreementDetailActivity;
import com.seldeno.next.ui.main.mine.AboutActivity;
import com.seldeno.next.ui.main.mine.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineCenterFragmentTest {

    /**
     * Started activities are read from the application's shadow, which records starts made through
     * the fragment as well as the activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** ToastUtils puts its text either in the toast itself or in a view of its own. */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        // Falls back to the android.R.id.message view of a custom toast view when the shadow holds
        // no plain toast text.
        return text != null ? text : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void theMinePageOpensFeedbackAndAbout() throws Exception {
        MobileHomeActivity home = Robolectric.buildActivity(MobileHomeActivity.class).setup().get();
        home.findViewById(R.id.tab_activity_main_mine_view).performClick();
        // Idling lets the mine page's list be populated before its rows are clicked.
        ShadowLooper.idleMainLooper();
        RecyclerView rows = home.findViewById(R.id.recycler_view);
        // Row 0 opens feedback and row 1 opens about; getNextStartedActivity removes each intent
        // once read, so the second call sees only the second start.
        rows.getChildAt(0).performClick();
        Intent feedback = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        rows.getChildAt(1).performClick();
        Intent about = shadowOf(app).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class, feedback).setup().get();
        // Submitting with both fields empty must be rejected with the plz_input_feedback toast.
        form.findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.plz_input_feedback), latestToast());
        ((TextView) form.findViewById(R.id.et_problem)).setText("清理后桌面图标消失了");
        ((TextView) form.findViewById(R.id.et_contact_details)).setText("user@example.com");
        Thread.sleep(550); // ClickManager's debounce counts real time
        form.findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper();
        // With the problem and contact fields filled in, the second submit must succeed.
        assertEquals(app.getString(R.string.feedback_success), latestToast());

        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertTrue(((TextView) page.findViewById(R.id.ea)).getText().toString().endsWith("1.0.0"));
        page.findViewById(R.id.eg).performClick();
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(UserAgreementDetailActivity.class.getName(), privacy.getComponent().getClassName());
        // The privacy link passes code 2, which is the value UserAgreementDetailActivity receives.
        assertEquals(2, privacy.getIntExtra("code", 0));
    }
}
