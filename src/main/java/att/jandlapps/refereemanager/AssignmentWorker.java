/*
 * Turns an incoming assignment message into a match notification. It parses the "smsBody" input
 * into a RefereeMatch; if parsing runs past an array bound, it posts a fixed fallback notification
 * that opens AddMatchEntry. Otherwise it fetches a Google Maps Directions route from the home
 * address to the match location, builds an Entry, and scans the slots stored in prefs as "entry"+n
 * and "assignment"+n to pair the match with one two hours before or after. The result is posted as
 * a notification; an unpaired match is also saved into the next slot, with "notifications" as the
 * slot count.
 */
package att.jandlapps.refereemanager;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.preference.PreferenceManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.search.RemoteFetcher;

import att.jandlapps.App;

import com.google.gson.Gson;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.temporal.ChronoUnit;

import java.io.IOException;
import java.net.URLEncoder;

public class AssignmentWorker extends Worker {
    SharedPreferences prefs;
    private Gson gson;
    private NotificationManager notificationManager;
    /**
     * The primary and secondary pairs are set in doWork; the secondary ones stay null when no
     * partner is found.
     */
    private Entry primaryEntry;
    private RefereeMatch primaryAssignment;
    private Entry secondaryEntry;
    private RefereeMatch secondaryAssignment;

    public AssignmentWorker(
            @NonNull Context appContext,
            @NonNull WorkerParameters params) {
        super(appContext, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        String smsBody = getInputData().getString("smsBody");
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Log.v("App-Log", "Matchworker started!");
        boolean premium = prefs.getBoolean("premium", false);
        // This count is both the number of "entry"/"assignment" slots to scan and the base for new
        // notification IDs.
        int notificationCount = prefs.getInt("notifications", 0);

        RefereeMatch assignment = null;
        try {
            // Any "sms" input other than "false" selects the compact parse.
            boolean compact = !getInputData().getString("sms").equals("false");
            assignment = new RefereeMatch(smsBody, compact);
        }
        catch (ArrayIndexOutOfBoundsException e) {
            Intent contentIntent = new Intent(getApplicationContext(), AddMatchEntry.class);
            contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            contentIntent.putExtra("smsBody", smsBody);
            contentIntent.putExtra("premium", premium);
            // The fallback always uses request code 0 and notification ID 99, so a new unparseable
            // message replaces the earlier fallback notification.
            PendingIntent startAppIntent = PendingIntent.getActivity(getApplicationContext(), 0, contentIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Intent deleteIntent = new Intent(getApplicationContext(), NotificationCancelledBroadcastReceiver.class);
            PendingIntent deletePendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, deleteIntent, PendingIntent.FLAG_IMMUTABLE);
            final String backupMessage = getApplicationContext().getResources().getString(R.string.askrefreeform);
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(getApplicationContext(), "Matchnotifications")
                            .setSmallIcon(R.drawable.ic_notification)
                            .setContentTitle(getApplicationContext().getString(R.string.matchassignment))
                            .setContentText(backupMessage)
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(backupMessage + "\n" + smsBody))
                            .setContentIntent(startAppIntent)
                            .setDeleteIntent(deletePendingIntent)
                            .setAutoCancel(true);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
            // The count grows without saving an entry, which leaves an empty slot that the scan
            // below skips.
            prefs.edit().putInt("notifications", notificationCount + 1).apply();
            notificationManager.notify(99, notificationBuilder.build());

            return Result.success();
        }
        RemoteFetcher remoteFetcher = new RemoteFetcher();

        String payLoad;
        try {
            // Umlauts are replaced before URL encoding. An unset home address is sent as an empty
            // origin.
            String url = "https://maps.googleapis.com/maps/api/directions/json?" +
                    "origin=" + URLEncoder.encode(App.replaceUmlauts(prefs.getString("home_address", "")), "UTF-8") +
                    "&destination=" + URLEncoder.encode(App.replaceUmlauts(assignment.location), "UTF-8") +
                    "&key=" + App.getAppContext().getString(R.string.google_maps_key);
            payLoad = remoteFetcher.fetch(url);
        } catch (IOException e) {
            // The retry counter is keyed by the message body. Values 0 to 3 retry and the fifth
            // failure returns failure, so there are five attempts at most.
            int errorValue = prefs.getInt("retryNumberFor" + smsBody, 0);
            if (errorValue < 4) {
                e.printStackTrace();
                prefs.edit().putInt("retryNumberFor" + smsBody, errorValue + 1).apply();
                return Result.retry();
            } else {
                return Result.failure();
            }
        }

        // The Entry takes the parsed assignment together with the raw route JSON.
        Entry entry = new Entry(assignment, payLoad);

        gson = new Gson();
        primaryAssignment = assignment;
        primaryEntry = entry;
        int i;
        // Looks for a stored match exactly two hours before or after this one. Of the pair, the
        // one whose category starts with "KM" becomes primary; a pair without one is skipped. The first hit ends the loop with i
        // at its slot; without a hit, i ends at notificationCount + 1.
        for (i = 1; i <= notificationCount; i++) {
            String entryAsString = prefs.getString("entry" + i, "");
            Entry storedEntry = gson.fromJson(entryAsString, Entry.class);
            String storedAssignmentAsString = prefs.getString("assignment" + i, "");
            RefereeMatch storedAssignment =
                    gson.fromJson(storedAssignmentAsString, RefereeMatch.class);
            if (storedEntry == null || storedAssignment == null) continue;
            // The times must match to the millisecond. For example, a stored 14:00 match and a new
            // 16:00 match take this branch.
            if (entry.getDate() == storedEntry.getDate() + 2 * DateUtils.HOUR_IN_MILLIS) {
                if (assignment.category.startsWith("KM")) {
                    primaryEntry = entry;
                    primaryAssignment = assignment;
                    secondaryEntry = storedEntry;
                    secondaryAssignment = storedAssignment;
                } else if (storedAssignment.category.startsWith("KM")) {
                    secondaryEntry = entry;
                    secondaryAssignment = assignment;
                    primaryEntry = storedEntry;
                    primaryAssignment = storedAssignment;
                }
            } else if (entry.getDate() == storedEntry.getDate() - 2 * DateUtils.HOUR_IN_MILLIS) {
                if (assignment.category.startsWith("KM")) {
                    primaryEntry = entry;
                    primaryAssignment = assignment;
                    secondaryEntry = storedEntry;
                    secondaryAssignment = storedAssignment;
                } else if (storedAssignment.category.startsWith("KM")) {
                    secondaryEntry = entry;
                    secondaryAssignment = assignment;
                    primaryEntry = storedEntry;
                    primaryAssignment = storedAssignment;
                }
            } else {
                continue;
            }
            if (secondaryEntry == null) continue;
            // If the primary starts two hours after its partner, reserve is set to 1 and match
            // begin moves to its time plus prematch plus 120 minutes; otherwise reserve is -1 and
            // only prematch is added.
            if (primaryEntry.getDate() == secondaryEntry.getDate() + 2 * DateUtils.HOUR_IN_MILLIS) {
                primaryEntry.updateWithReserve(1);
                // With the default prematch of 75, a primary at 14:00 gets a match begin of 14:00
                // plus 195 minutes, which is 17:15.
                primaryEntry.setMatchbegin(primaryEntry.getLocalDateTime().plus(prefs.getInt("prematch", 75) + 120, ChronoUnit.MINUTES));
            } else {
                primaryEntry.updateWithReserve(-1);
                primaryEntry.setMatchbegin(primaryEntry.getLocalDateTime().plus(prefs.getInt("prematch", 75), ChronoUnit.MINUTES));
            }
            break;
        }
        int workTime = primaryEntry.getWorkTime();
        // A nonzero reserve that is not Entry.YOUTH adds 120 to the work time, so 90 becomes 210.
        workTime = (primaryEntry.getWithReserve() != 0 && primaryEntry.getWithReserve() != Entry.YOUTH) ? workTime + 120 : workTime;
        primaryEntry.setWorkTime(workTime);
        Intent contentIntent;
        int dur = primaryEntry.getDrivingDuration();
        // Premium users and youth entries open MapsActivity with the entry, location and
        // coordinates; everyone else opens AddMatchEntry on tab 1.
        if (premium || primaryEntry.isYouth()) {
            contentIntent = new Intent(getApplicationContext(), MapsActivity.class);
            contentIntent.putExtra("entry", primaryEntry);
            contentIntent.putExtra("input", primaryAssignment.location);
            contentIntent.putExtra("latLng", Entry.getLatLng(payLoad));
            contentIntent.putExtra("notificationPressed", true);
        } else {
            contentIntent = new Intent(getApplicationContext(), AddMatchEntry.class);
            contentIntent.putExtra("selectTab", 1);
        }
        // Request code i is different for each slot, so FLAG_CANCEL_CURRENT replaces only the
        // pending intent of the same slot. With no pair, i is notificationCount + 1.
        PendingIntent startAppIntent = PendingIntent.getActivity(getApplicationContext(), i, contentIntent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Intent deleteIntent = new Intent(getApplicationContext(), NotificationCancelledBroadcastReceiver.class);
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(getApplicationContext(), i, deleteIntent, PendingIntent.FLAG_IMMUTABLE);
        // For secondary 14:05, primary 16:30 and a 25-minute drive, the text reads "Sa:
        // 14:05+16:30, 25 min nach <address> (<location>)". Minutes are zero-padded; hours are
        // not.
        final String backupMessage =
                primaryAssignment.dayName + ": " +
                        (secondaryAssignment != null ?
                                secondaryAssignment.hour + ":" +
                                        (secondaryAssignment.minute < 10 ? "0" + secondaryAssignment.minute + "+" : secondaryAssignment.minute + "+") :
                                        "") +
                        primaryAssignment.hour + ":" +
                        (primaryAssignment.minute < 10 ? "0" + primaryAssignment.minute : primaryAssignment.minute) + ", " +
                        (dur != 0 ? primaryEntry.getDrivingDuration() + " min nach " + primaryEntry.getAddress() : "Addresse nicht gefunden ") +
                        " (" + primaryAssignment.location + ")";
        // The title gets a "Res-" prefix only when the category is exactly "Res".
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(getApplicationContext(), "Matchnotifications")
                        .setSmallIcon(R.drawable.calendar_blank_notification)
                        .setContentTitle(primaryEntry.getDescription() +
                                " (" + (primaryAssignment.category.equals("Res") ? "Res-" : "") + primaryEntry.getRole() + ")")
                        .setContentText(backupMessage)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(backupMessage + "\nSR: " + primaryAssignment.referee + " " +
                                        (primaryAssignment.assistant1 == null ? "" : "A1: " + primaryAssignment.assistant1 + ", ")
                                        + (primaryAssignment.assistant2 == null ? "" : "A2: " + primaryAssignment.assistant2)))
                        .setContentIntent(startAppIntent)
                        .setDeleteIntent(deletePendingIntent)
                        .setAutoCancel(true);
        notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // With nothing stored, the reference time is now in the Europe/Vienna zone, as epoch
        // milliseconds.
        LocalDateTime latestKnownTime = Entry.convertToLocalDateTime(prefs.getLong("latestKnownTime", LocalDateTime.now().atZone(ZoneId.of("Europe/Vienna")).toInstant().toEpochMilli()));
        // Matches more than a month before the reference time are dropped without a notification
        // or a stored slot.
        if (primaryEntry.getLocalDateTime().
                isBefore(latestKnownTime.minus(1, ChronoUnit.MONTHS)) ||
                (secondaryEntry != null && secondaryEntry.getLocalDateTime().
                        isBefore(latestKnownTime.minus(1, ChronoUnit.MONTHS))))
            return Result.success();
        else if (primaryEntry.getWithReserve() == 0) {
            // An unpaired match goes into slot notificationCount + 1 and is notified under 2000
            // plus that slot.
            prefs.edit().putInt("notifications", notificationCount + 1).apply();
            String entryAsString = gson.toJson(primaryEntry);
            prefs.edit().putString("entry" + (notificationCount + 1), entryAsString).apply();
            String assignmentAsString = gson.toJson(primaryAssignment);
            prefs.edit().putString("assignment" + (notificationCount + 1), assignmentAsString).apply();
            notificationManager.notify(notificationCount + 2001, notificationBuilder.build());
        } else {
            // After a pairing, i is the partner's slot, and its notification was posted under 2000
            // + i, so the combined notification replaces it.
            notificationManager.notify(i + 2000, notificationBuilder.build());
        }
        return Result.success();
    }
}
