/*
 * Tests recurring templates (RecurrentEntry rows) end to end under Robolectric. It covers saving
 * one from the expense form, the alarm broadcast that advances it and posts a reminder, the budget
 * list's row buttons, alarms restored after boot, workers re-enqueued after an update, and the
 * pure next-date and next-reminder rules. Templates are read with stored() and ordinary entries
 * with entries(), both through off(), and AppHost.waitFor polls until asynchronous writes and
 * alarms show up. The form, reminder and list tests grant premium first through AppHost.premium;
 * the boot, update and date-rule tests do without it.
 */
package att.jandlapps.refereemanager;

import static att.jandlapps.refereemanager.testsupport.AppHost.off;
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
import android.widget.EditText;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.temporal.TemporalAdjusters;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import att.jandlapps.refereemanager.testsupport.AppHost;

/** Recurring entries, their alarms, list and reminder; the next-date rules. */
@RunWith(RobolectricTestRunner.class)
public class RecurringEntriesTest {

    private Context context;

    @Before
    public void startHost() throws Exception {
        context = AppHost.start();
    }

    @After
    public void stopHost() {
        AppHost.stop();
    }

    @Test
    public void newTemplateIsStoredAndItsAlarmScheduled() throws Exception {
        AppHost.premium(context);

        // an expense marked recurrent, monthly, in its form (the other fields keep their defaults)
        AddUtilitiesActivity form = Robolectric.buildActivity(AddUtilitiesActivity.class, new Intent(context, AddUtilitiesActivity.class)
                .putExtra("tag", context.getString(R.string.tag_other))).setup().get();
        // Idling lets the form finish setting up before its fields are filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(R.id.descriptionField)).setText("Vereinsbeitrag");
        ((EditText) form.findViewById(R.id.expensesField)).setText("10");
        ((android.widget.CheckBox) form.findViewById(R.id.recurrentCheckBox)).setChecked(true);
        ((android.widget.RadioGroup) form.findViewById(R.id.recurrenceModeGroup)).check(R.id.monthlyRadioButton);
        // The fab saves the form; the template and its alarm are written asynchronously, hence the
        // two waits below.
        form.findViewById(R.id.fab).performClick();

        AppHost.waitFor(() -> !stored().isEmpty());
        AppHost.waitFor(() -> !shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
        RecurrentEntry saved = stored().get(0);
        assertEquals("Vereinsbeitrag", saved.getDescription());
        assertEquals(RecurrentEntry.MONTHLY, saved.getMode());
        // Fields left untouched keep their defaults, frequency 1 and 120 reminder minutes, and the
        // typed expense of 10 is stored as 1000, a hundredfold.
        assertEquals(1, saved.getFrequency());
        assertEquals(120, saved.getNotificationMinutes());
        assertEquals(1000, saved.getExpenses());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms().get(0);
        // That interval is 31 × 86,400,000 = 2,678,400,000 ms.
        assertEquals(31 * 86400000L, alarm.getIntervalMs()); // a month repeats every 31 days
        // The first trigger lies in the future, so the alarm does not fire at once.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
    }

    @Test
    public void dueReminderAdvancesTheTemplateAndAddInsertsTheEntry() throws Exception {
        AppHost.premium(context);

        // Seconds and nanos are zeroed so the later comparison, which also drops seconds, matches
        // exactly.
        LocalDateTime due = LocalDateTime.now().plusMinutes(10).withSecond(0).withNano(0);
        // The DAO's insert returns the new row id as a Long; it is unboxed and narrowed to int
        // because the broadcast extra and the notification id are ints.
        int id = (int) (long) off(() -> EntryRoomDatabase.getDatabase(context).getTaxFieldsDao().insert(template(due, "Sitzung")));

        // the alarm AlarmManager fires for the template
        context.sendBroadcast(new Intent(context, RecurringAlarmReceiver.class).setAction("not_weekly").putExtra("id", id));
        // The broadcast above carries the action and id extra that the template's alarm delivers,
        // and the reminder is then posted under the template's own id.
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        AppHost.waitFor(() -> shadowOf(notifications).getNotification(id) != null);

        // A daily template with frequency 1 moves one day on; the stored time carries the extra
        // second the next-date rule adds, so seconds are dropped before comparing.
        assertEquals(due.plusDays(1), stored().get(0).getLocalDateTime().withSecond(0));
        Notification reminder = shadowOf(notifications).getNotification(id);
        assertTrue(shadowOf(reminder).getContentText().toString().contains("Sitzung"));

        // "Skip" opens the logbook without storing it, "Add" opens it with the due entry, which is then stored
        Robolectric.buildActivity(MainActivity.class, shadowOf(reminder.actions[1].actionIntent).getSavedIntent()).setup();
        // Action 1 is skip and is started first; action 0 is add. Each PendingIntent's saved
        // Intent opens MainActivity.
        Intent add = shadowOf(reminder.actions[0].actionIntent).getSavedIntent();
        Robolectric.buildActivity(MainActivity.class, add).setup();
        AppHost.waitFor(() -> entries().stream().anyMatch(e -> "Sitzung".equals(e.getDescription())));
        assertEquals(1, entries().size()); // the writes run in order, so a stored skip would show by now
    }

    @Test
    public void listTogglesTheAllowanceAndAppliesTheTemplateNow() throws Exception {
        AppHost.premium(context);
        // Due in two days, so nothing is applied before the buttons are pressed.
        off(() -> EntryRoomDatabase.getDatabase(context).getTaxFieldsDao().insert(template(LocalDateTime.now().plusDays(2), "Sitzung")));

        // The navItem extra opens the budget screen, which lists the templates in its
        // RecyclerView.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("navItem", R.id.nav_budget)).setup().get();
        // row() returns null until the list has drawn its first child, so waitFor polls until the
        // template shows.
        AppHost.waitFor(() -> row(main) != null);

        // allowance off in the row's details dialog
        row(main).findViewById(R.id.eventListAllowance).performClick();
        // Idling shows the details dialog; its neutral button turns the allowance off.
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        // The template is updated in place: still one row, now without allowance.
        AppHost.waitFor(() -> stored().size() == 1 && !stored().get(0).isWithAllowance());

        // apply now: an ordinary entry dated now, and the logbook opens
        row(main).findViewById(R.id.eventListDeleteButton).performClick();
        // The row's eventListDeleteButton, clicked above, applies the template now, as these
        // assertions show.
        AppHost.waitFor(() -> entries().stream().anyMatch(e -> "Sitzung".equals(e.getDescription())));
        Entry applied = entries().get(0);
        // The applied entry is dated now, allowed to differ by under an hour (3,600,000 ms).
        assertTrue(Math.abs(applied.getDate() - Entry.convertToLong(LocalDateTime.now())) < 3_600_000);
        assertEquals(R.id.nav_logbook, shadowOf(main).getNextStartedActivity().getIntExtra("navItem", 0));
        // Applying leaves the template stored.
        assertEquals(1, stored().size());
    }

    @Test
    public void listCopyAddsASecondTemplateAndKeepsTheFirstOnesAlarm() throws Exception {
        AppHost.premium(context);
        RecurrentEntry template = template(LocalDateTime.now().plusDays(2), "Sitzung");
        // Frequency 2 lets the test check that the copy takes over the rule.
        template.setFrequency(2);
        // updateEntry stores the template and sets its alarm, and exactly one alarm is expected.
        new RecurrentEntryViewModel((Application) context).updateEntry(template);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        AppHost.waitFor(() -> targets(alarms).size() == 1);

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("navItem", R.id.nav_budget)).setup().get();
        AppHost.waitFor(() -> row(main) != null);

        // copy: a second template with the same rule; the first one's reminder stays
        row(main).findViewById(R.id.eventListCopyButton).performClick();
        AppHost.waitFor(() -> stored().size() == 2);
        RecurrentEntry first = stored().get(0);
        RecurrentEntry copy = stored().get(1);
        // A fresh id means the copy was inserted rather than written over the first.
        assertTrue(first.getId() != copy.getId());
        assertEquals("Sitzung", copy.getDescription());
        assertEquals(first.getDate(), copy.getDate());
        assertEquals(RecurrentEntry.DAILY, copy.getMode());
        assertEquals(2, copy.getFrequency());
        // The copy adds no alarm, and no ordinary entry is created.
        assertEquals(1, targets(alarms).size());
        assertTrue(entries().isEmpty());
    }

    @Test
    public void listEditOpensTheFormAndSavingChangesTheTemplate() throws Exception {
        AppHost.premium(context);
        // 18:00 in two days, a future time for the form to show.
        RecurrentEntry template = template(LocalDateTime.now().plusDays(2).withHour(18).withMinute(0), "Sitzung");
        // The same tag the form test passes as its "tag" extra.
        template.setTag(context.getString(R.string.tag_other));
        // The id is kept to prove that the edit updates this row.
        int id = (int) (long) off(() -> EntryRoomDatabase.getDatabase(context).getTaxFieldsDao().insert(template));

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("navItem", R.id.nav_budget)).setup().get();
        AppHost.waitFor(() -> row(main) != null);
        row(main).findViewById(R.id.eventListEditButton).performClick();

        // The edit button only starts the form; the test builds the form from the started Intent.
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(AddUtilitiesActivity.class.getName(), edit.getComponent().getClassName());
        AddUtilitiesActivity form = Robolectric.buildActivity(AddUtilitiesActivity.class, edit).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText description = form.findViewById(R.id.descriptionField);
        assertEquals("Sitzung", description.getText().toString());

        description.setText("Sitzung Vorstand");
        form.findViewById(R.id.fab).performClick();
        AppHost.waitFor(() -> "Sitzung Vorstand".equals(stored().get(0).getDescription()));
        assertEquals(1, stored().size());
        // Same id and same mode: saving changed the description only.
        assertEquals(id, stored().get(0).getId());
        assertEquals(RecurrentEntry.DAILY, stored().get(0).getMode());
    }

    /**
     * Returns the first visible row, or null if the list is missing or still empty.
     */
    private static android.view.View row(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recyclerview);
        return list == null || list.getChildCount() == 0 ? null : list.getChildAt(0);
    }

    @Test
    public void bootRestoresRecurringAndTrainingAlarms() throws Exception {
        // A stored template and training days "2" and "4" are the state a boot has to restore.
        off(() -> EntryRoomDatabase.getDatabase(context).getTaxFieldsDao().insert(template(LocalDateTime.now().plusDays(2), "Sitzung")));
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putStringSet("trainingdays", new HashSet<>(Arrays.asList("2", "4"))).commit();

        // The boot broadcast is addressed to the app's package so that the app's receiver gets it.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));

        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        AppHost.waitFor(() -> targets(alarms).contains(RecurringAlarmReceiver.class.getName()));
        // Two chosen training days give exactly two training alarms; targets keeps duplicates, so
        // the count works.
        assertEquals(2, targets(alarms).stream().filter(TrainingAlarmReceiver.class.getName()::equals).count());
    }

    @Test
    public void updateReEnqueuesThePeriodicWorkers() throws Exception {
        // The stored version name is set back to an older one before the package-replaced
        // broadcast is sent.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("versionName", "2.20.1").commit();

        context.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        // Each unique work name needs at least one WorkInfo, and the first must be ENQUEUED; the
        // name doubles as the assertion message.
        for (String work : new String[]{"personalData", "makeUneditable"}) {
            List<WorkInfo> infos = WorkManager.getInstance(context).getWorkInfosForUniqueWork(work).get();
            assertEquals(work, WorkInfo.State.ENQUEUED, infos.get(0).getState());
        }
    }

    @Test
    public void weeklyTemplateSkipsToTheFirstFlaggedDayAfterFrequencyWeeks() {
        // flagged Monday and Thursday, every second week; last due on the most recent past Thursday
        LocalDateTime thursday = LocalDateTime.now().minusDays(1).withHour(18).withMinute(0).withSecond(0).withNano(0)
                .with(org.threeten.bp.temporal.TemporalAdjusters.previousOrSame(org.threeten.bp.DayOfWeek.THURSDAY));
        // previousOrSame applied to yesterday yields a Thursday at least one day past, at 18:00.
        RecurrentEntry template = template(thursday, "Lauftraining");
        template.setMode(RecurrentEntry.WEEKLY);
        template.setFrequency(2);
        template.mon = true;
        // With Monday and Thursday flagged, the next Monday is 4 days on from that Thursday;
        // frequency 2 skips one more week, giving 11 days, and the rule adds one second, 1000 ms.
        template.don = true;

        // no flagged day follows Thursday in its week, so one week is skipped before the next Monday
        assertEquals(Entry.convertToLong(thursday.plusDays(11)) + 1000, RecurrentEntry.getNextEntryDate(template).getTime());
    }


    @Test
    public void weeklyTemplateFromLastWeekCreatesTheDueEntryOnItsNextFlaggedDay() throws Exception {
        // flagged Monday and Sunday, every second week, starting last week's Monday at 12:00
        LocalDateTime monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).minusWeeks(1).atTime(12, 0);
        // The start is Monday of the week before this one at 12:00, so part of its pattern is
        // already due.
        RecurrentEntry template = template(monday, "Lauftraining");
        template.setMode(RecurrentEntry.WEEKLY);
        template.setFrequency(2);
        template.mon = true;
        template.son = true;

        // updateEntry stores the template and creates its due entries, so both tables are polled
        // below.
        new RecurrentEntryViewModel((Application) context).updateEntry(template);

        // due: that week's Sunday only; then this week is skipped, so the template moves to next week's Monday
        AppHost.waitFor(() -> !stored().isEmpty() && stored().get(0).getLocalDateTime().isAfter(monday));
        // Two weeks on from the start, which is next week's Monday.
        assertEquals(monday.plusWeeks(2), stored().get(0).getLocalDateTime());
        AppHost.waitFor(() -> !entries().isEmpty());
        assertEquals(1, entries().size());
        // Monday plus 6 days is that first week's Sunday, at 12:00.
        assertEquals(monday.plusDays(6), entries().get(0).getLocalDateTime());

        // each flagged day's alarm comes 30 minutes ahead: on that weekday, later today if its time is still to come;
        // a day not flagged gets none
        LocalDateTime today = LocalDate.now().atTime(11, 30);
        // The start time 12:00 minus the 30 reminder minutes set by template() gives 11:30, and
        // the LocalTime argument is the time of day compared against it. At 11:00 the 11:30 alarm
        // is still to come, so nextOrSame allows today if it is Sunday.
        assertEquals(Entry.convertToLong(today.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY))),
                RecurrentEntry.getNextNotify(template, DayOfWeek.SUNDAY, LocalTime.of(11, 0)).getTime());
        // At 12:00 the 11:30 alarm has passed, so next skips today even if it is Monday.
        assertEquals(Entry.convertToLong(today.with(TemporalAdjusters.next(DayOfWeek.MONDAY))),
                RecurrentEntry.getNextNotify(template, DayOfWeek.MONDAY, LocalTime.of(12, 0)).getTime());
        // Tuesday is not flagged, so the result is time 0.
        assertEquals(0, RecurrentEntry.getNextNotify(template, DayOfWeek.TUESDAY, LocalTime.of(11, 0)).getTime());
    }

    @Test
    public void monthlyAndYearlyTemplatesStepByTheirFrequency() {
        // last due yesterday: the next date is one step of frequency units on, and one second later
        LocalDateTime yesterday = LocalDate.now().minusDays(1).atTime(12, 0);
        // Yesterday at 12:00 is the last due date for both modes.
        RecurrentEntry template = template(yesterday, "Beitrag");
        template.setFrequency(2);

        template.setMode(RecurrentEntry.MONTHLY);
        // Two months on plus one second; the same template then steps two years once set to
        // YEARLY.
        assertEquals(Entry.convertToLong(yesterday.plusMonths(2)) + 1000, RecurrentEntry.getNextEntryDate(template).getTime());
        template.setMode(RecurrentEntry.YEARLY);
        assertEquals(Entry.convertToLong(yesterday.plusYears(2)) + 1000, RecurrentEntry.getNextEntryDate(template).getTime());
    }

    /**
     * Builds an unsaved daily template from an Entry at date, with frequency 1 and a reminder 30
     * minutes ahead; callers change mode and frequency as they need.
     */
    private static RecurrentEntry template(LocalDateTime date, String description) {
        RecurrentEntry template = new RecurrentEntry(new Entry(date));
        template.setDescription(description);
        template.setMode(RecurrentEntry.DAILY);
        template.setFrequency(1);
        template.setNotificationMinutes(30);
        return template;
    }

    /**
     * Collects the class name each scheduled alarm's PendingIntent targets, one per alarm with
     * duplicates kept, so tests can count alarms per receiver.
     */
    private static List<String> targets(AlarmManager alarms) {
        List<String> targets = new java.util.ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            targets.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        return targets;
    }

    /**
     * Ordinary entries, read through the DAO that getRecurrentEntryDao returns.
     */
    private List<Entry> entries() {
        return off(() -> EntryRoomDatabase.getDatabase(context).getRecurrentEntryDao().loadAll());
    }

    /**
     * Templates, read through the DAO that getTaxFieldsDao returns, in the order getAll gives
     * them.
     */
    private List<RecurrentEntry> stored() {
        return off(() -> EntryRoomDatabase.getDatabase(context).getTaxFieldsDao().getAll());
    }
}
