package att.jandlapps.refereemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.preference.PreferenceManager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.android.billingclient.api.TestPurchases;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.threeten.bp.LocalDateTime;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import att.jandlapps.Splashscreen;
import att.jandlapps.refereemanager.testsupport.AppHost;

/** Jobs 20-22 and 44: recurring entries, their alarms and the reminder. */
@RunWith(RobolectricTestRunner.class)
public class RecurringEntriesTest {

    private Context context;

    @Before
    public void startHost() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        context = AppHost.start();
    }

    @After
    public void stopHost() {
        AppHost.stop();
    }

    @Test
    public void newTemplateIsStoredAndItsAlarmScheduled() throws Exception {
        RecurrentEntry template = new RecurrentEntry(new Entry(LocalDateTime.now().plusDays(1).withHour(18).withMinute(0)));
        template.setDescription("Lauftraining");
        template.setMode(RecurrentEntry.DAILY);
        template.setFrequency(1);
        template.setNotificationMinutes(30);

        // a new template is saved the way AddTrainingFragment saves it
        new RecurrentEntryViewModel((Application) context).updateEntry(template);

        AppHost.waitFor(() -> !stored().isEmpty());
        AppHost.waitFor(() -> !shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
        RecurrentEntry saved = stored().get(0);
        assertEquals("Lauftraining", saved.getDescription());
        assertEquals(RecurrentEntry.DAILY, saved.getMode());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms().get(0);
        assertEquals(86400000L, alarm.getIntervalMs());
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
    }

    @Test
    public void dueReminderAdvancesTheTemplateAndAddInsertsTheEntry() throws Exception {
        // premium only as the app grants it: a purchase the billing stand-in reports to Splashscreen
        TestPurchases.give(context, "premium_yearly", System.currentTimeMillis());
        Robolectric.buildActivity(Splashscreen.class).setup();
        AppHost.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(context).getBoolean("premium", false));

        LocalDateTime due = LocalDateTime.now().plusMinutes(10).withSecond(0).withNano(0);
        int id = (int) (long) off(() -> EntryRoomDatabase.getDatabase(context).getTaxFieldsDao().insert(template(due, "Sitzung")));

        // the alarm AlarmManager fires for the template
        context.sendBroadcast(new Intent(context, RecurringAlarmReceiver.class).setAction("not_weekly").putExtra("id", id));
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        AppHost.waitFor(() -> shadowOf(notifications).getNotification(id) != null);

        assertEquals(due.plusDays(1), stored().get(0).getLocalDateTime().withSecond(0));
        Notification reminder = shadowOf(notifications).getNotification(id);
        assertTrue(shadowOf(reminder).getContentText().toString().contains("Sitzung"));

        // "Add" opens the logbook with the due entry, which is then stored
        Intent add = shadowOf(reminder.actions[0].actionIntent).getSavedIntent();
        Robolectric.buildActivity(MainActivity.class, add).setup();
        AppHost.waitFor(() -> entries().stream().anyMatch(e -> "Sitzung".equals(e.getDescription())));
    }

    @Test
    public void bootRestoresRecurringAndTrainingAlarms() throws Exception {
        off(() -> EntryRoomDatabase.getDatabase(context).getTaxFieldsDao().insert(template(LocalDateTime.now().plusDays(2), "Sitzung")));
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putStringSet("trainingdays", new HashSet<>(Arrays.asList("2", "4"))).commit();

        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));

        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        AppHost.waitFor(() -> targets(alarms).contains(RecurringAlarmReceiver.class.getName()));
        assertEquals(2, targets(alarms).stream().filter(TrainingAlarmReceiver.class.getName()::equals).count());
    }

    @Test
    public void updateReEnqueuesThePeriodicWorkers() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("versionName", "2.20.1").commit();

        context.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        for (String work : new String[]{"personalData", "makeUneditable"}) {
            List<WorkInfo> infos = WorkManager.getInstance(context).getWorkInfosForUniqueWork(work).get();
            assertEquals(work, WorkInfo.State.ENQUEUED, infos.get(0).getState());
        }
    }

    private static RecurrentEntry template(LocalDateTime date, String description) {
        RecurrentEntry template = new RecurrentEntry(new Entry(date));
        template.setDescription(description);
        template.setMode(RecurrentEntry.DAILY);
        template.setFrequency(1);
        template.setNotificationMinutes(30);
        return template;
    }

    private static List<String> targets(AlarmManager alarms) {
        List<String> targets = new java.util.ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            targets.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        return targets;
    }

    private List<Entry> entries() {
        return off(() -> EntryRoomDatabase.getDatabase(context).getRecurrentEntryDao().loadAll());
    }

    private List<RecurrentEntry> stored() {
        return off(() -> EntryRoomDatabase.getDatabase(context).getTaxFieldsDao().getAll());
    }

    /** Room refuses queries on the main thread, so the test reads the database from another one. */
    private static <T> T off(Callable<T> read) {
        try {
            return Executors.newSingleThreadExecutor().submit(read).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
