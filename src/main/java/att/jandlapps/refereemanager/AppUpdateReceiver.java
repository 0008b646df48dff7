/*
 * Migrates stored preferences when the receiver fires after an update, based on the version name
 * saved by the previous run. Each migration is its own prefix test on that old version, so a very
 * old install goes through several of them in order. Database encryption runs on an AsyncTask, and
 * a 2.1.x upgrade that has a stored database password queues MakeUneditableWorker followed by
 * RequestExportWorker. At the end it saves the current version, schedules two works through
 * AppSettingsFragment, and hands the same intent to DeviceBootReceiver.
 */
package att.jandlapps.refereemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import androidx.preference.PreferenceManager;

import att.jandlapps.App;

import java.io.IOException;
import java.util.Set;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

public class AppUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("App-Log","AppUpdate!");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A changed EULA version clears "setup", so the app asks for setup again.
        if (!context.getString(R.string.eula_version).equals(prefs.getString("eulaVersion","")))
            prefs.edit().putBoolean("setup", false).apply();
        // "1.3.11" is used when nothing is stored. Because it fails the "1.8", "2.", "2.9" and
        // "2.15" tests, an install with no saved version gets all of those migrations.
        String oldVersion = prefs.getString("versionName", "1.3.11");
        // The deprecation notice is flagged only for users who have "recognizeAssignments" set to
        // "1".
        if (!oldVersion.startsWith("1.8") && prefs.getString("recognizeAssignments","0").equals("1")) {
            prefs.edit().putBoolean("showEmailDeprecated", true).apply();
        }
        // Every pre-2 version clears the email, marks the data as not encrypted, starts database
        // encryption, resets "setup" and requests the new training cache.
        if (!oldVersion.startsWith("2.")) {
            prefs.edit().putString("email", "").apply();
            prefs.edit().putBoolean("enrcypted", false).apply();
            Log.d("App-Log", "initialdbEncryption starts now:");
            DatabaseEncryptTask databaseEncryptTask = new DatabaseEncryptTask();
            // execute returns at once, so the rest of onReceive runs while encryption is still in
            // progress.
            databaseEncryptTask.execute(context);
            prefs.edit().putBoolean("setup", false).apply();
            prefs.edit().putBoolean(AppSettings.newCacheForTrainingEntryKey, true).apply();
        }
        SharedPreferences encrypprefs = App.getEncryptedPrefs(context);
        // If App.getEncryptedPrefs returns null, a private "fallback_prefs" file is read instead.
        if (encrypprefs == null)
            encrypprefs = context.getSharedPreferences("fallback_prefs", Context.MODE_PRIVATE);
        // The default literal means no password is stored. The check below queues the export only
        // when some other value is present.
        String dbpw = encrypprefs.getString("db_pw", "DB_PASSWORD_PLACEHOLDER");
        if (oldVersion.startsWith("2.1.") && !dbpw.equals("DB_PASSWORD_PLACEHOLDER")) {
            // The stored password goes to the export worker as "pin" with "mode" 1.
            Data paramsForGlobalPw = new Data.Builder()
                    .putString("pin", dbpw)
                    .putInt("mode", 1)
                    .build();

            OneTimeWorkRequest makeUneditableWork =
                    new OneTimeWorkRequest.Builder(MakeUneditableWorker.class)
                            .build();
            OneTimeWorkRequest exportWorker =
                    new OneTimeWorkRequest.Builder(RequestExportWorker.class)
                            .setInputData(paramsForGlobalPw)
                            .build();
            // Chaining with then makes the export start only after MakeUneditableWorker finishes
            // successfully.
            WorkManager
                    .getInstance(context)
                    .beginWith(makeUneditableWork)
                    .then(exportWorker)
                    .enqueue();
        }
        // Null when the old training days set was never saved, and that skips the migration below.
        Set<String> oldTrainingDays = prefs.getStringSet("trainingdays", null);
        if (!oldVersion.startsWith("2.9") && oldTrainingDays != null)
        {
            prefs.edit().putBoolean("showTrainingMovedDialog", true).apply();
            prefs.edit().remove(AppSettings.trainingEntryCacheKey).apply();
            prefs.edit().remove("trainingdays").apply();
        }
        // Every version not starting with "2.15" drops the stored referee names and phone numbers.
        if (!oldVersion.startsWith("2.15")) {
            prefs.edit().remove("srNamesAndTelephoneNrs").apply();
        }
        // The one-shot "kmGeldUpdate2025done" flag makes these amount resets run once, not on
        // every later update.
        if (!prefs.getBoolean("kmGeldUpdate2025done",false)) {
            prefs.edit().putInt("mileage", 50).apply();
            prefs.edit().putInt("passengerMileage", 15).apply();
            prefs.edit().putBoolean("kmGeldUpdate2025done", true).apply();
            prefs.edit().putInt("allowance", 250).apply();
            prefs.edit().putInt("mealSubtraction", 1500).apply();
        }
        // Written after all checks, so the next update compares against this version.
        prefs.edit().putString("versionName", "2.21.5-26").apply();
        AppSettingsFragment.schedulePersonalDataWork();
        AppSettingsFragment.scheduleMakeUneditableWork();
        // Runs DeviceBootReceiver's logic with the same context and intent.
        new DeviceBootReceiver().onReceive(context,intent);
    }

    /**
     * Static, so the background task holds no reference to the receiver.
     */
    private static class DatabaseEncryptTask extends AsyncTask<Context, String, Void> {
        @Override
        protected Void doInBackground(Context... contexts) {
            EntryRoomDatabase entryRoomDatabase = null;
            try {
                // Encrypts "entry_database" with the default literal only if the opened database
                // passes testConnection. An IOException is printed, and the task still returns
                // null.
                entryRoomDatabase = EntryRoomDatabase.openDatabase(contexts[0], false);
                if (entryRoomDatabase.testConnection()) {
                    Log.d("App-Log", "Encrypt with default password");
                    TaxUtils.encryptDatabase(contexts[0], "entry_database", "DB_PASSWORD_PLACEHOLDER");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
