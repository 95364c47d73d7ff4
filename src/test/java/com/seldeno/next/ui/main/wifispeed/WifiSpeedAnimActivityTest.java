/*
 * Tests the Wi-Fi speed-up animation against a faked Wi-Fi link. The test makes Wi-Fi the active
 * connected network and sets the link speed, then starts the page as if from the main screen. It
 * advances the looper 6 s and checks the percent gain, the speed label, a view becoming visible,
 * and the finish page starting with its source key.
 */
package com.seldeno.next.ui.main.wifispeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.seldeno.next.ui.R;
import com.seldeno.next.ui.finish.view.FinishActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiSpeedAnimActivityTest {

    @Test
    public void speedsUpFromTheLinkSpeedAndOpensTheFinishPage() {
        Context app = RuntimeEnvironment.getApplication();
        // The shadow ConnectivityManager reports a connected Wi-Fi network as the active one.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setLinkSpeed(866); // 866 Mbps / 28..36 -> 24.0..30.9 MB/s
        // WifiManager returns this WifiInfo, carrying the 866 link speed, as its connection info.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        // The extra marks the page as opened from the main screen.
        WifiSpeedAnimActivity activity = Robolectric.buildActivity(WifiSpeedAnimActivity.class,
                new Intent().putExtra("key_wifi_from_main", true)).setup().get();
        // 6 s of looper time lets all three steps run and the finish page start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        // three steps of +3..5 % each
        String percent = ((TextView) activity.findViewById(R.id.a4g)).getText().toString();
        // The label's first and last characters are dropped before parsing, so the number must sit
        // between them.
        float gain = Float.parseFloat(percent.substring(1, percent.length() - 1));
        // Three compounded steps of 3% give 1.03^3 ≈ 1.0927 and three of 5% give 1.05^3 ≈ 1.1576.
        // That is a gain of about 9.27..15.76%, inside these bounds.
        assertTrue(percent, gain >= 9.2f && gain <= 15.8f);
        String speed = ((TextView) activity.findViewById(R.id.a4h)).getText().toString();
        assertTrue(speed, speed.endsWith("MB/s"));
        float mb = Float.parseFloat(speed.substring(0, speed.length() - 4));
        // The base range 24.0..30.9 MB/s times the compounded gain 1.09..1.16 gives about
        // 26.2..35.8 MB/s.
        assertTrue(speed, mb >= 24.0f * 1.09f && mb <= 30.9f * 1.16f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tr).getVisibility());
        Intent finish = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), finish.getComponent().getClassName());
        // The finish page receives the source key that names the network-speed page.
        assertEquals("page_from_network_speed", finish.getStringExtra(FinishActivity.KEY_PAGE_FROM));
        assertTrue(activity.isFinishing());
    }
}
