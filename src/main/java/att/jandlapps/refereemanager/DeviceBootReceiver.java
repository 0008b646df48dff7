package att.jandlapps.refereemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import androidx.preference.PreferenceManager;

import att.jandlapps.App;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 *
 * Receives intents issued after the device has been booted or the app updated.
 * Reschedules the alarms of the recurring entries and the training alarms.

 */
public class DeviceBootReceiver extends BroadcastReceiver {

    public DeviceBootReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("App-Log","Begin BOOT Action");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
        preferences.edit().putString("called", LocalDateTime.now().toString()).apply();

        // execute only starts the background work, so the log line below can run before any alarm
        // has been rescheduled.
        ResetAlarmsTask resetter = new ResetAlarmsTask();
        resetter.execute(context);
        Log.d("App-Log","Recurring Alarms resetted after boot/update");
        
        
    
        preferences.edit().putString("ImportFertig", "true").apply();
     
        // Get Training Days Set, which is stored as a String Set of weekday indices
        Set<String> selections = preferences.getStringSet("trainingdays", null);
        // Without a stored training day set, no training alarm is scheduled.
        if (selections == null)return;

        // Parse the set into a day list
        String[] selected = selections.toArray(new String[0]);
        List dayids = new ArrayList<>();

        for (String elem: selected){
            // A non-numeric entry throws NumberFormatException and ends onReceive here.
            int locdayId = Integer.valueOf(elem);
            dayids.add(DayOfWeek.of(locdayId));

        }
        if (dayids.size() == 0)return;

        // schedule the training alarms for the selected days
        AppSettingsFragment.scheduleTrainingAlarms(dayids,context);
        Log.d("App-Log","Training Alarms resetted");
    }


    /**
     * The database read runs off the main thread, because Room refuses main-thread queries by
     * default.
     */
    private static class ResetAlarmsTask extends AsyncTask<Context, Void, Void> {
        @Override
        protected Void doInBackground(Context... context) {
            Log.d("App-Log","Async Task called");
            List<RecurrentEntry> recEntries = EntryRoomDatabase.getDatabase(context[0]).getTaxFieldsDao().getAll();
            for (RecurrentEntry entry : recEntries) {
                Log.d("App-Log","Set Alarm for Entry with ID " + entry.getId());
                RecurrentEntryViewModel.scheduleAlarm(entry, context[0], false);
            }
            return null;
        }
    }
}
