/*
 * Drives the splash screen and the main screen under Robolectric after purchases are registered
 * through TestPurchases. It then checks what the app's own purchase checks stored and showed:
 * preference flags, a date string, price labels, toasts and the elite button. Each test starts
 * AppHost and marks setup done, so the splash screen goes to MainActivity instead of onboarding,
 * and the host is stopped afterwards. settle() follows each step whose results arrive later on the
 * main looper.
 */
package att.jandlapps.refereemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.android.billingclient.api.TestPurchases;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import att.jandlapps.Splashscreen;
import att.jandlapps.refereemanager.testsupport.AppHost;

/** The subscriptions are listed, and a purchase grants premium through the app's own checks. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    private Context context;
    private SharedPreferences prefs;

    @Before
    public void startHost() throws Exception {
        context = AppHost.start();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // commit() writes synchronously, so the splash screen reads setup as true; with setup
        // false it routes to onboarding instead, as StartAndOnboardingTest shows.
        prefs.edit().putBoolean("setup", true).putString("versionName", "2.21.5-26").commit();
    }

    @After
    public void stopHost() {
        AppHost.stop();
    }

    @Test
    public void splashGrantsAPurchasedSubscriptionWithItsDate() throws Exception {
        TestPurchases.give(context, "premium_yearly", 1765000000000L); // 6 Dec 2025
        Robolectric.buildActivity(Splashscreen.class).setup();
        settle();
        // Only the yearly premium product was given, so premium is set and elite stays false, and
        // profi holds the purchase time formatted as day.month.year.
        assertTrue(prefs.getBoolean("premium", false));
        assertFalse(prefs.getBoolean("elite", false));
        assertEquals("06.12.2025", prefs.getString("profi", ""));
    }

    @Test
    public void purchaseScreenListsBothSubscriptionsAndAcknowledgesThePurchases() throws Exception {
        TestPurchases.give(context, "premium_yearly", 1765000000000L);
        TestPurchases.give(context, "elite_yearly", 1765000000000L);
        Robolectric.buildActivity(Splashscreen.class).setup();
        settle();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        settle();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // Selecting the nav_rate item shows the screen with both price labels; non-empty text
        // means each subscription's details were loaded.
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_rate));
        settle();
        assertFalse(((TextView) main.findViewById(R.id.premium_price)).getText().toString().isEmpty());
        assertFalse(((TextView) main.findViewById(R.id.elite_price)).getText().toString().isEmpty());

        // Pausing and resuming makes the activity run its purchase check again, after which both
        // toasts and the completed, disabled elite button are expected.
        controller.pause().resume();
        settle();
        assertTrue(ShadowToast.showedToast("Du bist jetzt ein Profi-User!"));
        assertTrue(ShadowToast.showedToast("Du bist jetzt ein Elite-User!"));
        Button elite = main.findViewById(R.id.elite_button_get);
        assertEquals(context.getString(R.string.abo_complete), elite.getText().toString());
        assertFalse(elite.isEnabled());
    }

    /**
     * Ten rounds of idling the main looper with a 50 ms sleep give background threads about half a
     * second to post their results; the final idle runs whatever the last sleep let them post.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
