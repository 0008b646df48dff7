/*
 * Decrements the "notifications" count in the default shared preferences each time this receiver
 * gets a broadcast.
 */
package att.jandlapps.refereemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class NotificationCancelledBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // When no count is stored, the default of 1 makes the new value 0.
        int notificationNumber = defaultPreferences.getInt("notifications", 1) - 1;
        // apply() commits the edit in the background without blocking onReceive.
        defaultPreferences.edit().putInt("notifications", notificationNumber).apply();
    }
}
