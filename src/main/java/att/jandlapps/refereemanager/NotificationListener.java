/*
 * Watches posted notifications for referee assignment texts and hands each accepted text to
 * AssignmentWorker through WorkManager. The "recognizeAssignments" preference chooses the mode:
 * "0" ignores everything, "1" accepts "Besetzungsinfo:" texts, and "2" accepts "Besetzung:" texts.
 * Accepted "Besetzungsinfo:" texts are checked against a stored list of earlier texts, and the
 * list keeps at most 100 of them. Every accepted text is queued in the single unique work chain
 * "match", so the requests run one after another once a network is available.
 */
package att.jandlapps.refereemanager;

import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.work.Data;

import att.jandlapps.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

public class NotificationListener extends NotificationListenerService {

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
        String recognizeAssignments = prefs.getString("recognizeAssignments", "0");
        if (recognizeAssignments.equals("0")) {
            //do not process notifications that have not been asked for
            return;
        }
        Bundle extras = sbn.getNotification().extras;
        // Group summaries repeat their children's content, so they are skipped.
        if (NotificationCompat.isGroupSummary(sbn.getNotification())) {
            return;
        }
        String body;
        // The text source is chosen in order: the big text, then the second line of the text
        // lines, then the plain text.
        if (extras.getCharSequence(Notification.EXTRA_BIG_TEXT) != null) {
            body = extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString();
        }
        else if (extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES) != null && extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES).length > 1
                    && extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)[1] != null){
            // A fixed "Besetzungsinfo:" header line is put in front of the second line. The text
            // then passes the prefix check below, and the search starts after that header.
            body = "Besetzungsinfo: xx, 01.01.2000, Team 1:Team 2 (KM)\n" + extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)[1].toString();
        }
        else if (extras.getCharSequence(Notification.EXTRA_TEXT) != null) {
            body = extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        }
        else {
            //this is a notification without text, we cannot do anything with that
            return;
        }
        Log.i("App-Log", "Notification! " + "Text:" + body);
        String storage = prefs.getString("lastNotifications", "");
        List<String> lastNotifications = new ArrayList<>();
        if (!storage.isEmpty()) {
            String[] restored = storage.split(";");
            lastNotifications = new ArrayList<>(Arrays.asList(restored));
        }
        boolean isSMS = true;
        if (body.startsWith("Besetzungsinfo:") && recognizeAssignments.equals("1")) {
            // Both sides are wrapped in ";" so that only an exact match of a whole stored body
            // counts as a repeat. A repeated text is dropped.
            if (!(";" + storage + ";").contains(";" + body + ";")) {
                // The assignment text (the e-mail layout) follows the "Besetzungsinfo:" line; the
                // worker gets the body from where that text begins.
                Pattern p = Pattern.compile("()Spiel(.*?)\\((.{2,3})(?:.*?|.)?\\)(?:\\n|\\r|\\r\\n)*.?Anstoß:.*?(..),.*?(..)\\.(..)\\.(....).? (..):(..)(?:.*?)?(?:\\n|\\r|\\r\\n)*.?Spielort:(.*?)(?:\\n|\\r|\\r\\n)*.?Schiedsrichter:(.*?)(?:\\n|\\r|\\r\\n)*.?Assistent 1:(.*?)(?:\\n|\\r|\\r\\n)*.?Assistent 2:(.*?)(?:\\n|\\r|\\r\\n)*.?(.*?Offizieller:(.*?)(?:\\n|\\r|\\r\\n)*.?)?Beobachter:(.*)(?:\\n|\\r|\\r\\n)*(VAR:(.*?)(?:\\n|\\r|\\r\\n)*.?VAR Assistent:(.*?)(?:\\n|\\r|\\r\\n)*.?VAR Supervisor:(.*?)+)*");
                Matcher m = p.matcher(body);

                // The search starts after the first line. The body is cut to begin where the
                // "Spiel…Anstoß…Spielort…Schiedsrichter…" block begins, and text without that
                // block is dropped.
                if (m.find(body.indexOf('\n') + 1)) {
                    lastNotifications.add(body);
                    body = body.substring(m.start());
                } else {
                    return;
                }
                // Removes one oldest text when the list grows past 100. For example, 101 after
                // adding goes back to 100.
                if(lastNotifications.size() > 100) {
                    lastNotifications.remove(0);
                }
                // The stored list keeps full bodies, before they are cut, because the repeat check
                // compares full bodies.
                prefs.edit().putString("lastNotifications", TextUtils.join(";", lastNotifications)).apply();
                // "sms" is false for the "Besetzungsinfo:" path and true for the "Besetzung:"
                // path, which passes the body on uncut.
                isSMS = false;
            }
            else {
                return;
            }
        }
        else if (body.startsWith("Besetzung:") && recognizeAssignments.equals("2")) {
            // SMS-style assignment text, enqueued as it is
        }
        else {
            //notifications that have not been asked for are skipped
            return;
        }
        OneTimeWorkRequest workRequest;

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED).build();
        Data.Builder builder = new Data.Builder()
                .putString("smsBody", body)
                .putString("retryNumberFor" + body, "0")
                .putString("sms", isSMS ? "true" : "false");
        Data sms = builder.build();
        workRequest = new OneTimeWorkRequest.Builder(AssignmentWorker.class)
                .setConstraints(constraints)
                .setInputData(sms)
                .build();
        WorkManager.getInstance(getApplicationContext())
                .beginUniqueWork("match", ExistingWorkPolicy.APPEND_OR_REPLACE, workRequest)
                .enqueue();
        Log.i("App-Log", "Work enqueued!");
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }
}
