/*
 * Runs the app's WorkManager workers, its notification listener and its training alarm receiver
 * under Robolectric, and checks what they leave in preferences, the database and the notification
 * manager. run enqueues a worker with fixed input data, and awaitWork polls its WorkInfo in real
 * time while idling the main looper. For assignment tests, post hands a notification to
 * NotificationListener, after which unique work named "match" exists; runAssignmentWork marks its
 * constraints met through the test driver and waits for it. signIn stores an account in
 * preferences and goes through the sign-in flow for tests that need a signed-in user. entries and
 * insertOldMatches reach the database through a fresh single-thread executor.
 */
package att.jandlapps.refereemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import att.jandlapps.refereemanager.testsupport.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.LocalDateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WorkersTest {
    private Context ctx;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        ctx = AppHost.start();
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /** Signs in through the sign-in stand-in, as the account screen does. */
    private void signIn() {
        // commit makes the e-mail and name readable straight away by the workers run afterwards.
        prefs.edit().putString("email", GoogleSignIn.STAND_IN_EMAIL).putString("name", "Max Mustermann").commit();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com").build();
        // The client's sign-in intent is handed straight to getSignedInAccountFromIntent, so no
        // sign-in activity is involved.
        GoogleSignIn.getSignedInAccountFromIntent(GoogleSignIn.getClient(ctx, gso).getSignInIntent());
    }

    /** Waits (real time, main looper idled between rounds) until the work has finished. */
    private WorkInfo awaitWork(UUID id) throws Exception {
        WorkManager wm = WorkManager.getInstance(ctx);
        // Up to 300 rounds of 100 ms, about 30 seconds. The latch is never counted down, so await
        // only sleeps. A state that is still running after that is returned as it is, so the
        // caller's SUCCEEDED check fails instead of hanging.
        for (int k = 0; k < 300 && !wm.getWorkInfoById(id).get().getState().isFinished(); k++) {
            shadowOf(Looper.getMainLooper()).idle();
            new CountDownLatch(1).await(100, TimeUnit.MILLISECONDS);
        }
        // One more idle after the loop runs whatever the finished worker left on the main looper
        // before the final state is read.
        shadowOf(Looper.getMainLooper()).idle();
        return wm.getWorkInfoById(id).get();
    }

    private WorkInfo run(Class<? extends ListenableWorker> worker) throws Exception {
        // Every worker gets the same input, a pin string and mode 1. getResult().get() blocks
        // until the request is enqueued, so awaitWork can find it by id.
        OneTimeWorkRequest r = new OneTimeWorkRequest.Builder(worker)
                .setInputData(new Data.Builder().putString("pin", "DB_PASSWORD_PLACEHOLDER").putInt("mode", 1).build()).build();
        WorkManager.getInstance(ctx).enqueue(r).getResult().get();
        return awaitWork(r.getId());
    }

    private List<Entry> entries() throws Exception {
        // Room rejects queries on the main thread unless that is allowed, so the query runs on a
        // new single-thread executor. Each loaded object is cast into a typed list.
        return Executors.newSingleThreadExecutor().submit(() -> {
            List<Entry> out = new ArrayList<>();
            for (Object o : EntryRoomDatabase.getDatabase(ctx).getRecurrentEntryDao().loadAll()) out.add((Entry) o);
            return out;
        }).get();
    }

    private void insertOldMatches(int n) throws Exception {
        Executors.newSingleThreadExecutor().submit(() -> {
            for (int k = 0; k < n; k++) {
                // Matches from three months back, one day apart, for account 1 and car 1. In the
                // signing test they are older than the one editable month set there.
                Entry e = new Entry(LocalDateTime.now().minusMonths(3).plusDays(k));
                e.setDescription("Team A - Team B " + k); e.setAddress("Eisenstadt"); e.setTag("Match");
                e.setAccount(1); e.setCarNumber(1);
                EntryRoomDatabase.getDatabase(ctx).getRecurrentEntryDao().updateEntry(e, new IntValue(0));
            }
            return null;
        }).get();
    }

    private NotificationManager nm() {
        return (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification notification(int id) {
        // Returns the first active notification with this id, or null if none is posted.
        for (StatusBarNotification s : nm().getActiveNotifications()) if (s.getId() == id) return s.getNotification();
        return null;
    }

    private void post(String text) {
        // setupService creates the listener. The notification is built on channel "x" with the
        // given content text and wrapped as if posted by package "sms" with id 1.
        NotificationListener l = Robolectric.setupService(NotificationListener.class);
        Notification n = new NotificationCompat.Builder(ctx, "x").setSmallIcon(R.drawable.ic_notification).setContentText(text).build();
        l.onNotificationPosted(new StatusBarNotification("sms", "sms", 1, null, 0, 0, 0, n, android.os.Process.myUserHandle(), 0L));
    }

    private WorkInfo runAssignmentWork() throws Exception {
        List<WorkInfo> infos = WorkManager.getInstance(ctx).getWorkInfosForUniqueWork("match").get();
        // Exactly one request of the unique work must exist here. Its constraints are marked met
        // through the test driver, because in the test setup it otherwise keeps waiting.
        assertEquals(1, infos.size());
        WorkManagerTestInitHelper.getTestDriver(ctx).setAllConstraintsMet(infos.get(0).getId());
        return awaitWork(infos.get(0).getId());
    }

    // entries past their edit time are signed by the signing server, each on top of the previous signature.
    @Test
    public void makeUneditableWorkerSignsOldEntries() throws Exception {
        // The editable period is one month, so both matches, three months old, are past it.
        signIn();
        prefs.edit().putInt("editableMonths", 1).commit();
        insertOldMatches(2);

        assertEquals(WorkInfo.State.SUCCEEDED, run(MakeUneditableWorker.class).getState());

        List<Entry> signed = entries();
        assertEquals(2, signed.size());
        for (Entry e : signed) {
            assertFalse(e.getDescription(), e.hasNoSignature());
            assertTrue(e.getSignature(), StandInServer.isValidSignature(e.getSignature(), e.getSignatureDate()));
        }
        // The two signatures must also differ from each other.
        assertNotEquals(signed.get(0).getSignature(), signed.get(1).getSignature());
    }

    // the export request is accepted by the export server and its time is stored.
    @Test
    public void requestExportWorkerStoresLastExport() throws Exception {
        signIn();
        insertOldMatches(1);
        // before lies one minute back, so a lastExport written during the run is later than it,
        // even if the two clocks differ slightly.
        long before = Entry.convertToLong(LocalDateTime.now().minusMinutes(1));

        assertEquals(WorkInfo.State.SUCCEEDED, run(RequestExportWorker.class).getState());

        assertTrue(prefs.getLong("lastExport", 0) >= before);
    }

    // the backend's refusing licence answer is cached and grants no premium.
    @Test
    public void personalDataWorkerStoresRefusedLicence() throws Exception {
        // There is no sign-in here, only the e-mail and name. The flags below are read with
        // default true, so a missing value fails just as a true one would.
        prefs.edit().putString("email", "ref@example.org").putString("name", "Max Muster").commit();

        assertEquals(WorkInfo.State.SUCCEEDED, run(PersonalDataWorker.class).getState());

        assertTrue(prefs.getString("cacheAccount", ""), prefs.getString("cacheAccount", "").contains("ref@example.org"));
        assertEquals("Max Muster", prefs.getString("accountName", null));
        assertFalse(prefs.getBoolean("premium", true));
        assertFalse(prefs.getBoolean("elite", true));
    }

    // the referee page's names and mobile numbers are stored as "name;digits".
    @Test
    public void telephoneWorkerStoresNamesAndNumbers() throws Exception {
        assertEquals(WorkInfo.State.SUCCEEDED, run(TelephoneWorker.class).getState());

        Set<String> list = prefs.getStringSet("srNamesAndTelephoneNrs", null);
        assertNotNull(list);
        assertTrue(list.toString(), list.size() >= 2);
        // Each stored string is a name without semicolons, one semicolon, then at least six
        // digits, and at least two such strings must be stored.
        for (String s : list) assertTrue(s, s.matches("[^;]+;\\d{6,}"));
    }

    // a posted assignment text becomes a stored entry and a match notification.
    @Test
    public void assignmentNotificationBecomesEntryAndNotification() throws Exception {
        // recognizeAssignments is "2" for this single-line text. The home address is where the
        // route starts, and the stored name is the one given as SR in the text, whose role appears
        // in the notification title.
        prefs.edit().putString("recognizeAssignments", "2").putString("home_address", "Wien").putString("name", "Max Muster").commit();
        post("Besetzung: Sa, 13.03.2027, 15:30: Team A - Team B, Sportplatz Eisenstadt, KM. SR: Max Muster, A1: Hans Huber, A2: Fritz Bauer");

        assertEquals(WorkInfo.State.SUCCEEDED, runAssignmentWork().getState());

        // notifications counts the handled assignments, and entry1 holds the first parsed entry as
        // JSON. Its match notification has id 2001; a second one gets 2002, as the last assignment
        // test shows.
        assertEquals(1, prefs.getInt("notifications", 0));
        assertTrue(prefs.getString("entry1", ""), prefs.getString("entry1", "").contains("\"description\":\"Team A - Team B\""));
        Notification n = notification(2001);
        assertNotNull(n);
        assertEquals("Team A - Team B (SR)", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // the route Wien -> Eisenstadt from the directions stand-in: duration and end address in the text, km in the entry
        assertEquals("Sa: 15:30, 52 min nach 7000 Eisenstadt Österreich (Sportplatz Eisenstadt)",
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(prefs.getString("entry1", ""), prefs.getString("entry1", "").contains("\"km\":110,"));
    }

    // 27, setting "1": the e-mail layout after a "Besetzungsinfo:" line becomes its match notification.
    @Test
    public void besetzungsinfoNotificationBecomesMatchNotification() throws Exception {
        prefs.edit().putString("recognizeAssignments", "1").putString("home_address", "Wien").putString("name", "Max Muster").commit();
        // The text after the Besetzungsinfo line comes from AddMatchTest.intramail, built for the
        // same teams, kick-off time and referee name.
        post("Besetzungsinfo: SR, 13.03.2027, Eisenstadt:Mattersburg (LL)\n"
                + AddMatchTest.intramail(LocalDateTime.of(2027, 3, 13, 15, 30), "Eisenstadt", "Mattersburg", "Max Muster"));

        assertEquals(WorkInfo.State.SUCCEEDED, runAssignmentWork().getState());

        Notification n = notification(2001);
        assertNotNull(n);
        assertEquals("Eisenstadt - Mattersburg (SR)", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // the observer is read from the "Beobachter:" line
        assertTrue(prefs.getString("entry1", ""), prefs.getString("entry1", "").contains("Karl Berger"));
    }

    // an assignment text that cannot be read gives the "enter manually" notification (id 99).
    @Test
    public void unreadableAssignmentGivesFailureNotification() throws Exception {
        prefs.edit().putString("recognizeAssignments", "2").commit();
        // A text that starts with Besetzung but has nothing readable after it.
        post("Besetzung: unleserlich");

        assertEquals(WorkInfo.State.SUCCEEDED, runAssignmentWork().getState());

        Notification n = notification(99);
        assertNotNull(n);
        assertEquals(ctx.getString(R.string.askrefreeform), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The counter reaches 1 even though no entry was made.
        assertEquals(1, prefs.getInt("notifications", 0));

        // a readable assignment after it is still read; the unreadable one left its slot empty
        prefs.edit().putString("home_address", "Wien").putString("name", "Max Muster").commit();
        post("Besetzung: Sa, 13.03.2027, 15:30: Team A - Team B, Sportplatz Eisenstadt, KM. SR: Max Muster, A1: Hans Huber, A2: Fritz Bauer");
        // The work from the first post has already finished, so the unfinished request under the
        // same unique name is the second one. runAssignmentWork cannot be used here, because it
        // expects exactly one WorkInfo.
        WorkInfo next = WorkManager.getInstance(ctx).getWorkInfosForUniqueWork("match").get().stream()
                .filter(info -> !info.getState().isFinished()).findFirst().get();
        WorkManagerTestInitHelper.getTestDriver(ctx).setAllConstraintsMet(next.getId());
        assertEquals(WorkInfo.State.SUCCEEDED, awaitWork(next.getId()).getState());
        assertNotNull(notification(2002));
    }

    // the training alarm posts the training-day reminder with its three answers.
    @Test
    public void trainingAlarmPostsReminder() {
        // An explicit Intent to TrainingAlarmReceiver. sendBroadcast followed by idle delivers it
        // on the main looper without setting any alarm.
        Intent alarm = new Intent(ctx, TrainingAlarmReceiver.class);
        ctx.sendBroadcast(alarm);
        shadowOf(Looper.getMainLooper()).idle();

        // The reminder is looked up by id 126 among the active notifications; null means the
        // receiver posted nothing.
        Notification n = notification(126);
        assertNotNull(n);
        assertEquals(ctx.getString(R.string.upcoming_training_title), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(3, n.actions.length);
    }
}
