/*
 * Background job that has a remote service sign stored entries, chaining each new signature to the
 * signature of an earlier entry, and then schedules a quarterly export when one is due. It stops
 * early when no email is set. Otherwise it signs in silently with Google, walks the entries in the
 * order loaded, and for each unsigned entry posts its JSON with an ID token and saves the returned
 * signature. Each return reports success, so WorkManager does not retry a run.
 */
package att.jandlapps.refereemanager;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import att.jandlapps.App;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.temporal.TemporalAdjusters;

public class MakeUneditableWorker extends Worker {

    public MakeUneditableWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    int currentIndex;
    /**
     * -1 means no entry from the list is chained in yet. After each signing it holds i - 1.
     */
    int previousIndex = -1;

    /**
     * The concatenation turns a missing message into the text "null".
     */
    private static void logError(VolleyError error) {
        Log.d("App-Log", error.getMessage() + "");
        Log.d("App-Log", error.getClass().toString());
    }

    @Override
    public Result doWork() {
        try {
            Log.v("App-Log", "Editable update start");

            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // An absent or empty email counts as having no account.
            if (p.getString("email", "").equals("")) {
                Log.d("App-Log", "No Account configured, skip signing entries");
                return Result.success();
            }

            // latestKnownTime only moves forward. If the device clock is behind the stored value,
            // that value is kept.
            if (p.getLong("latestKnownTime", 0) < Entry.convertToLong(LocalDateTime.now())) {
                p.edit().putLong("latestKnownTime", Entry.convertToLong(LocalDateTime.now())).apply();
            }

            EntryDao entryDao = EntryRoomDatabase.getDatabase(getApplicationContext()).getRecurrentEntryDao();
            List<Entry> entries = entryDao.loadAll();

            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                    .build();

            Task<GoogleSignInAccount> task = GoogleSignIn.getClient(getApplicationContext(), gso).silentSignIn();

            try {
                // Blocks this worker thread until silent sign-in finishes. If the sign-in task
                // failed, this throws ExecutionException, which is handled at the end of the try.
                Tasks.await(task);

                for (int i = 0; i < entries.size(); i++) {
                    // An entry is eligible when it has no signature and either its edit time is
                    // over or the "export" input flag forces signing now.
                    if (entries.get(i).hasNoSignature() && (!entries.get(i).isInEditTime() || getInputData().getBoolean("export", false))) {
                        // Trace with previousIndex -1: entry 0 is signed with an empty chain
                        // value, and previousIndex becomes 0 - 1 = -1 again. Entry 1 then passes,
                        // sets previousIndex to 0, and chains to entry 0's signature. After that,
                        // each entry passes only while the entry at previousIndex carries a
                        // signature.
                        if ((previousIndex == -1 || (previousIndex >= 0 && !entries.get(previousIndex).hasNoSignature()))) {
                            previousIndex = i - 1;
                            currentIndex = i;
                            Log.d("App-Log", "Signing entry with id " + entries.get(i).getId());
                            if (task.isSuccessful()) {
                                // The account's ID token goes into the request. If no account is
                                // signed in, an empty token is sent.
                                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getApplicationContext());

                                String idToken;
                                if (account != null) {
                                    idToken = account.getIdToken();
                                } else {
                                    idToken = "";
                                }

                                try {
                                    JSONObject data = new JSONObject();
                                    data.put("idToken", idToken);

                                    // Both strategies keep Entry's paid field out of the JSON, and
                                    // strategy2 also drops id.
                                    ExclusionStrategy strategy = new ExclusionStrategy() {
                                        @Override
                                        public boolean shouldSkipClass(Class<?> aClass) {
                                            return false;
                                        }

                                        @Override
                                        public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                                            return (fieldAttributes.getDeclaringClass() == Entry.class && fieldAttributes.getName().equals("paid"));
                                        }
                                    };

                                    ExclusionStrategy strategy2 = new ExclusionStrategy() {
                                        @Override
                                        public boolean shouldSkipClass(Class<?> aClass) {
                                            return false;
                                        }

                                        @Override
                                        public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                                            return (fieldAttributes.getDeclaringClass() == Entry.class && (fieldAttributes.getName().equals("paid") || fieldAttributes.getName().equals("id")));
                                        }
                                    };

                                    // Chain the new signature to the one of the previous entry
                                    Entry temp = entries.get(i);
                                    // The entry's own signature field temporarily holds the
                                    // earlier entry's signature so that it is serialized into the
                                    // request. The server's answer then overwrites it.
                                    if (previousIndex >= 0) {
                                        temp.setSignature(entries.get(previousIndex).getSignature());
                                    } else {
                                        temp.setSignature("");
                                    }

                                    // Entries whose getDbVersion is 2140101 or higher are
                                    // serialized without id. Lower versions still send it.
                                    String jsonEntry = (temp.getDbVersion() >= 2140101 ? new GsonBuilder().setExclusionStrategies(strategy2).create() : new GsonBuilder().setExclusionStrategies(strategy).create()).toJson(entries.get(i));
                                    data.put("entry", jsonEntry);

                                    RequestFuture<JSONObject> future = RequestFuture.newFuture();

                                    // Method 1 is Volley's POST, and its body is the data object
                                    // holding idToken and the entry JSON.
                                    JsonObjectRequest request = new JsonObjectRequest(1, "https://signing.example:8444/signEntry", data, future, error -> {
                                        logError(error);
                                    });

                                    RequestQueueManager.getInstance(getApplicationContext()).addToRequestQueue(request);

                                    try {
                                        // Waits up to 5 seconds for the response. A timeout, a
                                        // failed wait, or a response missing signature or
                                        // signatureDate falls into the catch below.
                                        JSONObject response = future.get(5, TimeUnit.SECONDS);
                                        Log.d("App-Log", response.toString());

                                        temp.setSignature(response.getString("signature"));
                                        temp.setSignatureDate(response.getLong("signatureDate"));
                                        // Persisting the signature lets later runs see it. The
                                        // same object in the list is also updated, which the
                                        // previousIndex check relies on within this run.
                                        entryDao.update(temp);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.d("App-Log", "Internet error!");

                                        // Any failure posts one notification that opens
                                        // MainActivity and ends the whole run as a success, so the
                                        // remaining entries wait for the next run. The fixed id 15
                                        // means a new failure replaces the notification already
                                        // shown.
                                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);

                                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "Upload-Notifications")
                                                .setSmallIcon(R.drawable.ic_notification)
                                                .setContentTitle(getApplicationContext().getString(R.string.notification_upload_failure))
                                                .setContentText(getApplicationContext().getString(R.string.notification_upload_failure_desc))
                                                .setContentIntent(pendingIntent)
                                                .setAutoCancel(true);

                                        NotificationManagerCompat notificationManager =
                                                NotificationManagerCompat.from(getApplicationContext());

                                        notificationManager.notify(15, builder.build());

                                        return Result.success();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    GoogleSignInAccount account = task.getResult(ApiException.class);

                                } catch (ApiException e) {
                                    Log.e("App-Log", "", e);
                                    if (e.getStatusCode() == CommonStatusCodes.SIGN_IN_REQUIRED) {
                                        showUneditableNotification(getApplicationContext());
                                    }
                                }
                            }
                        }
                    }

                    // Stops at the first unsigned entry that is still in its edit time, unless
                    // exporting. Later entries therefore wait too, so signing keeps to list order.
                    if (entries.get(i).hasNoSignature() && entries.get(i).isInEditTime() && !getInputData().getBoolean("export", false)) {
                        break;
                    }
                }
            } catch (InterruptedException e) {
                Log.e("App-Log", "", e);
                showUneditableNotification(getApplicationContext());
            } catch (ExecutionException e) {
                // When sign-in fails, the notification is shown only if the cause reports
                // SIGN_IN_REQUIRED. An interrupted wait above always shows it. In both cases
                // entries stay unsigned and the export check below still runs.
                Log.e("App-Log", "", e);
                if (e.getCause() instanceof ApiException) {
                    if (((ApiException) e.getCause()).getStatusCode() == CommonStatusCodes.SIGN_IN_REQUIRED) {
                        showUneditableNotification(getApplicationContext());
                    }
                }
            }

            Log.v("App-Log", "Editables updated!");

            LocalDate lastExport = Entry.convertToLocalDateTime(p.getLong("lastExport", 0)).toLocalDate();
            LocalDate lastDay = LocalDate.now();
            // firstMonthOfQuarter maps a month to the first month of its quarter, for example May
            // to April, and the day is then set to the 1st.
            LocalDate quarterStart = lastDay.with(lastDay.getMonth().firstMonthOfQuarter()).with(TemporalAdjusters.firstDayOfMonth());

            // Exports only if the month of the last export starts before the current quarter and
            // today is after the 16th of the month. For example, day 20 qualifies and day 16 does
            // not.
            if (lastExport.with(TemporalAdjusters.firstDayOfMonth()).isBefore(quarterStart) && lastDay.isAfter(lastDay.with(TemporalAdjusters.firstDayOfMonth()).plusDays(15))) {
                SharedPreferences prefUtils = App.getEncryptedPrefs(getApplicationContext());

                // The database password from the encrypted preferences is passed to
                // RequestExportWorker as "pin", together with mode 1.
                Data data = new Data.Builder().putString("pin", prefUtils.getString("db_pw", "DB_PASSWORD_PLACEHOLDER")).putInt("mode", 1).build();

                OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(RequestExportWorker.class).setInputData(data).build();

                // REPLACE under a fixed unique name cancels any pending export queued by an
                // earlier run, so at most one is waiting.
                WorkManager.getInstance(getApplicationContext()).beginUniqueWork("AutomaticExportInQuarter", ExistingWorkPolicy.REPLACE, request).enqueue();
            }


            return Result.success();

        } catch (SQLiteException e) {
            // A database error sets ask_pw in the default preferences and still reports success,
            // so WorkManager will not retry the job.
            androidx.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("ask_pw", true).apply();

            return Result.success();
        }
    }


    /**
     * Posts notification 16, which opens AppSettings. Because the id is fixed, repeated calls
     * replace the notification instead of stacking new ones.
     */
    public static void showUneditableNotification(Context context) {
        Intent resultIntent = new Intent(context, AppSettings.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Upload-Notifications")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.notification_entry_error))
                .setContentText(context.getString(R.string.notification_entry_error_desc))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(context);

        notificationManager.notify(16, builder.build());
    }

}
