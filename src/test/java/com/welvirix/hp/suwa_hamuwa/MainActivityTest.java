/*
 * Robolectric tests for the home screen: each of the four buttons must start its section and
 * finish MainActivity, and the no-network toast must appear only when the shadow
 * ConnectivityManager reports no active network.
 */
package com.welvirix.hp.suwa_hamuwa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    @Test
    public void eachButtonOpensItsPart() {
        int[] buttons = {R.id.specialist_button, R.id.doctor_advice_button, R.id.blog_button, R.id.sexual_health_button};
        Class<?>[] screens = {SpecialistActivity.class, DoctorAdviceActivity.class, BlogActivity.class, SexualHealthActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // A new MainActivity per button, because assertOpens leaves each one finishing.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(buttons[i]).performClick();
            assertOpens(main, screens[i]);
        }
    }

    @Test
    public void toastOnlyWhenThereIsNoNetwork() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Under Robolectric's default connectivity a network is present, so no toast is shown.
        assertNull(ShadowToast.getLatestToast());

        Context app = RuntimeEnvironment.getApplication();
        // Clearing the active network makes checkNetwork fail; the toast then shows, so
        // dataEnabled returns false here.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }
}
