/*
 * Checks that NotificationCancelledBroadcastReceiver lowers the "notifications" count in the
 * default preferences by one: 3 becomes 2 after one empty Intent.
 */
package att.jandlapps.refereemanager;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationCancelledBroadcastReceiverTest {
    @Test
    public void dismissedNotificationLowersTheCount() {
        Context context = ApplicationProvider.getApplicationContext();
        // commit writes the starting count of 3 before the receiver runs.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("notifications", 3).commit();
        new NotificationCancelledBroadcastReceiver().onReceive(context, new Intent());
        // The default of 0 is returned only if the key is gone, so 2 proves the stored value was
        // lowered by one.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(context).getInt("notifications", 0));
    }
}
