/*
 * Holds the recurrent entries LiveData from RecurrentEntryRepository and keeps each entry's alarms
 * in step with its edits. scheduleAlarm registers or cancels repeating RTC_WAKEUP alarms that
 * deliver the entry id to RecurringAlarmReceiver. Weekly entries get one alarm per weekday and
 * other entries get a single one.
 */
package att.jandlapps.refereemanager;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.preference.PreferenceManager;
import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalTime;

public class RecurrentEntryViewModel extends AndroidViewModel {

    public final RecurrentEntryRepository repository;
    private final LiveData entries;
    private final SharedPreferences preferences;

    public RecurrentEntryViewModel(Application application) {
        super(application);
        repository = new RecurrentEntryRepository(application);
        entries = repository.getEntries();
        preferences = PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());
    }

    /**
     * Every PendingIntent uses the request code id plus 20. The action keeps them apart, being the
     * weekday index or not_weekly, and cancelling needs an intent that matches the one used to
     * register.
     */
    public static void scheduleAlarm(RecurrentEntry entry, Context context, boolean cancel) {
        AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context.getApplicationContext(), RecurringAlarmReceiver.class);
        intent.putExtra("id", entry.getId());

        // Weekly entries get one alarm per weekday
        if (entry.getMode() == RecurrentEntry.WEEKLY) {
            boolean[] daysToTrigger = entry.getWeekdays();
            // Index i maps to DayOfWeek i+1, so 0 is Monday. Each day whose flag is off, or every
            // day when cancel is true, has its alarm cancelled, and the trigger time is computed
            // even then.
            for (int i = 0; i < daysToTrigger.length; i++) {
                intent.setAction(String.valueOf(i));
                PendingIntent alarmIntent = PendingIntent.getBroadcast(context, entry.getId() + 20, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // The first trigger comes from RecurrentEntry.getNextNotify for that weekday and
                // the current time; the alarm then repeats every getInterval milliseconds.
                long nextEventTime = RecurrentEntry.getNextNotify(entry, DayOfWeek.of(i + 1), LocalTime.now()).getTime();
                if (cancel || !daysToTrigger[i]) {
                    alarmManager.cancel(alarmIntent);
                } else {
                    alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, nextEventTime, entry.getInterval(), alarmIntent);
                }
            }
        } else {
            intent.setAction("not_weekly");
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, entry.getId() + 20, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            long nextEventTime = RecurrentEntry.getNextNotify(entry).getTime();
            if (!cancel) {
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, nextEventTime, entry.getInterval(), alarmIntent);
            }
            if (cancel) {
                alarmManager.cancel(alarmIntent);
            }
        }
    }

    /**
     * Insert new entry into data source
     *
     * @param entry object to be inserted.
     */
    public void addEntry(RecurrentEntry entry) {
        // The id is reset to 0 before insert, and the call below only cancels alarms under that
        // id, so no alarm is registered here.
        entry.setId(0);
        repository.insert(entry);
        scheduleAlarm(entry, getApplication(), true);
    }
    LiveData getEntries() {
        return entries;
    }

    /**
     * Update entry in data source
     *
     * @param entry object to be updated.
     */
    public void updateEntry(RecurrentEntry entry) {
        // Alarm handling is left to RecurrentEntryRepository.updateAndCancel, and nothing is
        // scheduled here.
        repository.updateAndCancel(entry);
    }

    /**
     * Write a changed entry back to the data source
     *
     * @param entry object to be written back.
     */
    public void updateEntryAndAlarms(RecurrentEntry entry) {
        repository.update(entry);
        // Cancel the existing alarms, then register them again
        scheduleAlarm(entry, getApplication(), true);
        scheduleAlarm(entry, getApplication(), false);
    }

}
