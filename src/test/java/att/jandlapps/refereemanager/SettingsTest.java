/*
 * Tests the settings screen through AppSettingsFragment under Robolectric. It covers preferences
 * and nested screens, linking and deleting an account, re-keying the database with an own
 * password, deleting all data, the notification entry and premium-only training days. Before each
 * test the host starts with setup done, the "enrcypted" flag set and a name stored; then the
 * settings activity is built and its fragment is found by tag. Dialogs are reached through
 * ShadowDialog and their buttons clicked directly, with settle() after each step whose effect
 * appears later on the main looper.
 */
package att.jandlapps.refereemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import att.jandlapps.App;
import att.jandlapps.refereemanager.testsupport.AppHost;
import att.jandlapps.refereemanager.testsupport.Screens;

/** Training days, settings, account link and delete, database password, delete data, notification settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Context context;
    private SharedPreferences prefs;
    private AppSettings settings;
    private AppSettingsFragment fragment;

    @Before
    public void openSettings() throws Exception {
        context = AppHost.start();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // commit() writes synchronously, so the settings screen reads these values as it is built.
        prefs.edit().putBoolean("setup", true).putString("versionName", "2.21.5-26").putBoolean("enrcypted", true)
                .putString("name", "Max Mustermann").commit();
        settings = Robolectric.buildActivity(AppSettings.class).setup().get();
        settle();
        // The fragment is found by the tag under which the activity adds it.
        fragment = (AppSettingsFragment) settings.getSupportFragmentManager().findFragmentByTag("AppSettingsFragment");
    }

    @After
    public void stopHost() {
        AppHost.stop();
    }

    @Test
    public void preferencesAreStoredAndNestedScreensOpen() throws Exception {
        ((EditTextPreference) fragment.findPreference("home_address")).setText("  Domplatz 1, 7000 Eisenstadt ");
        settle();
        // Leading and trailing spaces were trimmed before storing.
        assertEquals("Domplatz 1, 7000 Eisenstadt", prefs.getString("home_address", ""));

        fragment.findPreference("cars_screen").performClick();
        settle();
        // The nested screen replaces the content of R.id.settings, so it is found by that
        // container id.
        CarSettingsFragment cars = (CarSettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        ((EditTextPreference) cars.findPreference("car1")).setText("Golf");
        assertEquals("Golf", prefs.getString("car1", ""));
    }

    @Test
    public void accountIsLinkedWithoutLicenceAndDeletedAgain() throws Exception {
        fragment.findPreference("email").performClick();
        settle();
        // Confirming the dialog starts sign-in for a result; the test returns that same Intent as
        // the result data.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Intent signIn = shadowOf(settings).getNextStartedActivityForResult().intent;
        shadowOf(settings).receiveResult(signIn, Activity.RESULT_OK, signIn);
        AppHost.waitFor(() -> prefs.getString("email", "").contains("@"));
        // Linking an account does not grant premium.
        assertFalse(prefs.getBoolean("premium", false));

        fragment.findPreference("email").performClick();
        settle();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The default "x" keeps a missing key from passing the wait; email must be stored empty
        // and accountName removed.
        AppHost.waitFor(() -> prefs.getString("email", "x").isEmpty());
        assertFalse(prefs.contains("accountName"));
    }

    @Test
    public void ownDatabasePasswordRekeysTheDatabase() throws Exception {
        assertTrue(EntryRoomDatabase.getDatabase(context).testConnection());
        fragment.findPreference("backup_pw").performClick();
        settle();
        AlertDialog dialog = latestDialog();
        editText(dialog.getWindow().getDecorView()).setText("geheim123");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // newDbInstance is set once re-keying is done, so the wait ends there.
        AppHost.waitFor(() -> prefs.getBoolean("newDbInstance", false));

        assertEquals("geheim123", App.getEncryptedPrefs(context).getString("db_pw", ""));
        // Afterwards only the new password opens the database.
        assertFalse(EntryRoomDatabase.reopenDatabaseWithKey(context, "DB_PASSWORD_PLACEHOLDER").testConnection());
        assertTrue(EntryRoomDatabase.reopenDatabaseWithKey(context, "geheim123").testConnection());
    }

    @Test
    public void deletingDataRemovesTheDatabase() throws Exception {
        assertTrue(EntryRoomDatabase.getDatabase(context).testConnection());
        fragment.findPreference("delete_data").performClick();
        settle();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The database file is gone, the encryption flag is reset, and MainActivity is started.
        assertFalse(context.getDatabasePath("entry_database").exists());
        assertFalse(prefs.getBoolean("enrcypted", true));
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationEntryOpensTheSystemSettings() throws Exception {
        fragment.findPreference("Benachrichtigungen").performClick();
        // The preference starts the system screen for this package's notifications.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals(context.getPackageName(), intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first search for the first EditText under v, or null if there is none.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    // chosen training days (premium only) get weekly 14:00 alarms, and the app says it takes effect on restart.
    @Test
    public void trainingDaysScheduleWeeklyAlarmsWithPremiumOnly() throws Exception {
        // Disabled without premium; after granting premium the activity is rebuilt so the fragment
        // reads the new state.
        assertFalse(fragment.findPreference("trainingdays").isEnabled());
        AppHost.premium(context);
        settings = Robolectric.buildActivity(AppSettings.class).setup().get();
        settle();
        fragment = (AppSettingsFragment) settings.getSupportFragmentManager().findFragmentByTag("AppSettingsFragment");

        MultiSelectListPreferenceWithSummary days = fragment.findPreference("trainingdays");
        assertTrue(days.isEnabled());
        days.setValues(new java.util.HashSet<>(java.util.Arrays.asList("1", "4"))); // as its dialog stores them
        settle();

        // the weekly alarms are set from 14:00 (Vienna) on the next chosen day; the last one set is kept as "nextAlarm"
        // (Robolectric's alarm list does not keep apart these seven PendingIntents, which share one Intent object)
        java.time.LocalDateTime next = java.time.LocalDateTime.parse(prefs.getString("nextAlarm", ""));
        assertEquals(java.time.DayOfWeek.THURSDAY, next.getDayOfWeek());
        assertEquals(14, next.getHour());
        // (the app picks the day in the device's zone and the hour in Vienna's, hence the margin)
        assertTrue(next.isAfter(java.time.LocalDateTime.now(java.time.ZoneId.of("Europe/Vienna")).minusHours(3)));
        // Together with the check above, the alarm must lie between 3 hours back and 8 days ahead
        // in that zone.
        assertTrue(next.isBefore(java.time.LocalDateTime.now(java.time.ZoneId.of("Europe/Vienna")).plusDays(8)));
        assertEquals(context.getString(R.string.activating_alert_time),
                ((android.widget.TextView) Screens.dialog().findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * Five rounds of idle and a 50 ms sleep, then one last idle for whatever the last sleep let
     * through.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
