package att.jandlapps.refereemanager;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import att.jandlapps.App;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import l0.q_2;

import org.json.JSONException;
import org.json.JSONObject;

import y0.u_2;

import z0.i_2;

/**
 * Signs stored entries one by one, chaining each new signature to an earlier entry's signature,
 * then may schedule an automatic export.
 */
public class MakeUneditableWorker extends Worker {

    public MakeUneditableWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * These are instance fields, so they persist only for this worker object. previousIndex starts
     * at -1, meaning there is no predecessor yet.
     */
    int currentIndex;
    int previousIndex = -1;

    private static void logError(u_2 error) {
        Log.d("App-Log", error.getMessage() + "");
        Log.d("App-Log", error.getClass().toString());
    }

    @Override
    public androidx.work.c_2.a_2 p() {
        try {
            Log.v("App-Log", "Editable update start");

            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(b());
            // Without a configured email, no signing is attempted and no export is scheduled.
            if (p.getString("email", "").equals("")) {
                Log.d("App-Log", "No Account configured, skip signing entries");
                return androidx.work.c_2.a_2.c();
            }

            // Keeps latestKnownTime monotonic: it is only ever raised to the current time, never
            // lowered.
            if (p.getLong("latestKnownTime", 0) < Entry.convertToLong(g6.g_2.R())) {
                p.edit().putLong("latestKnownTime", Entry.convertToLong(g6.g_2.R())).apply();
            }

            EntryDao entryDao = EntryRoomDatabase.getDatabase(b()).entryDao();
            List<Entry> entries = entryDao.getEntries();

            GoogleSignInOptions gso = new GoogleSignInOptions.a_2(GoogleSignInOptions.W7)
                    .b()
                    .d("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                    .a();

            B1.g_2<GoogleSignInAccount> task = com.google.android.gms.auth.api.signin.a_2.b(b(), gso).v();

            try {
                B1.j_2.a(task);

                for (int i = 0; i < entries.size(); i++) {
                    // An entry is eligible when it is unsigned and either past its edit time or
                    // the export flag is set.
                    if (entries.get(i).hasNoSignature() && (!entries.get(i).isInEditTime() || f().h("export", false))) {
                        // Signing proceeds only for the first eligible entry of the run, or when
                        // the entry at previousIndex already carries a signature.
                        if ((previousIndex == -1 || (previousIndex >= 0 && !entries.get(previousIndex).hasNoSignature()))) {
                            // For i = 0 this yields -1, so the first entry is chained to an empty
                            // signature. For i = 3 it chains to entry 2.
                            previousIndex = i - 1;
                            currentIndex = i;
                            Log.d("App-Log", "Signing entry with id " + entries.get(i).getId());
                            if (task.l()) {
                                GoogleSignInAccount account = com.google.android.gms.auth.api.signin.a_2.c(b());

                                String idToken;
                                if (account != null) {
                                    idToken = account.h();
                                } else {
                                    idToken = "";
                                }

                                try {
                                    JSONObject data = new JSONObject();
                                    data.put("idToken", idToken);

                                    // Matches only the Entry field paid; no whole class is
                                    // matched.
                                    com.google.gson.a_2 strategy = new com.google.gson.a_2() {
                                        @Override
                                        public boolean a(Class<?> aClass) {
                                            return false;
                                        }

                                        @Override
                                        public boolean b(com.google.gson.b_2 fieldAttributes) {
                                            return (fieldAttributes.a() == Entry.class && fieldAttributes.b().equals("paid"));
                                        }
                                    };

                                    // Same as strategy, but also matches the Entry field id.
                                    com.google.gson.a_2 strategy2 = new com.google.gson.a_2() {
                                        @Override
                                        public boolean a(Class<?> aClass) {
                                            return false;
                                        }

                                        @Override
                                        public boolean b(com.google.gson.b_2 fieldAttributes) {
                                            return (fieldAttributes.a() == Entry.class && (fieldAttributes.b().equals("paid") || fieldAttributes.b().equals("id")));
                                        }
                                    };

                                    // Chain the new signature to the one of the previous entry
                                    Entry temp = entries.get(i);
                                    if (previousIndex >= 0) {
                                        // The previous signature is placed on the entry before
                                        // serializing, so it is part of the JSON sent. The
                                        // response overwrites it below.
                                        temp.setSignature(entries.get(previousIndex).getSignature());
                                    } else {
                                        temp.setSignature("");
                                    }

                                    // Entries with dbVersion at or above 2140101 use strategy2
                                    // (paid and id); older ones use strategy (paid only). Changing
                                    // this alters the signed payload.
                                    String jsonEntry = (temp.getDbVersion() >= 2140101 ? new com.google.gson.f_2().a(strategy2).c() : new com.google.gson.f_2().a(strategy).c()).r(entries.get(i));
                                    data.put("entry", jsonEntry);

                                    z0.m_2<JSONObject> future = z0.m_2.f();

                                    i_2 request = new i_2(1, "https://signing.example:8444/signEntry", data, future, error -> {
                                        logError(error);
                                    });

                                    RequestQueueManager.getInstance(b()).addToRequestQueue(request);

                                    try {
                                        // Blocks this worker thread for at most 5 seconds.
                                        JSONObject response = future.get(5, TimeUnit.SECONDS);
                                        Log.d("App-Log", response.toString());

                                        // getString and getLong throw JSONException if a key is
                                        // missing. The catch below handles that like a network
                                        // failure.
                                        temp.setSignature(response.getString("signature"));
                                        temp.setSignatureDate(response.getLong("signatureDate"));
                                        entryDao.update(temp);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.d("App-Log", "Internet error!");

                                        Intent intent = new Intent(b(), MainActivity.class);

                                        PendingIntent pendingIntent = PendingIntent.getActivity(b(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                                        androidx.core.app.k_2.d_2 builder = new androidx.core.app.k_2.d_2(b(), "Upload-Notifications")
                                                .w(R.drawable.ic_notification)
                                                .l(b().getString(R.string.notification_upload_failure))
                                                .k(b().getString(R.string.notification_upload_failure_desc))
                                                .j(pendingIntent)
                                                .f(true);

                                        androidx.core.app.n_2 notificationManager =
                                                androidx.core.app.n_2.d(b());

                                        // Notification id 15 is reused, so repeated failures
                                        // replace one notification instead of stacking.
                                        notificationManager.f(15, builder.c());

                                        return androidx.work.c_2.a_2.c();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    GoogleSignInAccount account = task.i(d1.b_2.class);

                                } catch (d1.b_2 e) {
                                    Log.e("App-Log", "", e);
                                    // Only error code 4 raises the user notification; other codes
                                    // are just logged.
                                    if (e.b() == 4) {
                                        showUneditableNotification(b());
                                    }
                                }
                            }
                        }
                    }

                    // Stops at the first unsigned entry still inside its edit time when not
                    // exporting. Later entries are never signed ahead of it, so the chain stays in
                    // list order.
                    if (entries.get(i).hasNoSignature() && entries.get(i).isInEditTime() && !f().h("export", false)) {
                        break;
                    }
                }
            } catch (InterruptedException e) {
                Log.e("App-Log", "", e);
                showUneditableNotification(b());
            } catch (ExecutionException e) {
                Log.e("App-Log", "", e);
                if (e.getCause() instanceof d1.b_2) {
                    if (((d1.b_2) e.getCause()).b() == 4) {
                        showUneditableNotification(b());
                    }
                }
            }

            Log.v("App-Log", "Editables updated!");

            g6.f_2 lastExport = Entry.convertToLocalDateTime(p.getLong("lastExport", 0)).z();
            g6.f_2 lastDay = g6.f_2.X();
            lastDay.c(lastDay.M().k()).c(k6.g_2.a());

            if (lastExport.c(k6.g_2.a()).v(lastDay.c(k6.g_2.a())) && lastDay.t(lastDay.c(k6.g_2.a()).g0(15))) {
                SharedPreferences prefUtils = App.getPreferences(b());

                // The pin and mode 1 are handed to RequestExportWorker as input data.
                androidx.work.b_2 data = new androidx.work.b_2.a_2().g("pin", prefUtils.getString("db_pw", "DEFAULT_DB_PASSWORD")).f("mode", 1).a();

                q_2 request = (q_2) new q_2.a_2(RequestExportWorker.class).j(data).a();

                // REPLACE under this unique name keeps one queued automatic export; a newer
                // request replaces a pending older one.
                l0.A_2.i(b()).b("AutomaticExportInQuarter", l0.g_2.REPLACE, request).a();
            }


            return androidx.work.c_2.a_2.c();

        } catch (SQLiteException e) {
            androidx.preference.d_2.b(b()).edit().putBoolean("ask_pw", true).apply();

            return androidx.work.c_2.a_2.c();
        }
    }


    public static void showUneditableNotification(Context context) {
        Intent resultIntent = new Intent(context, AppSettings.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        androidx.core.app.k_2.d_2 builder = new androidx.core.app.k_2.d_2(context, "Upload-Notifications")
                .w(R.drawable.ic_notification)
                .l(context.getString(R.string.notification_entry_error))
                .k(context.getString(R.string.notification_entry_error_desc))
                .j(pendingIntent)
                .f(true);

        androidx.core.app.n_2 notificationManager =
                androidx.core.app.n_2.d(context);

        // Id 16 differs from the upload-failure id 15, so both notifications can be shown at once.
        // Reposting replaces the earlier one with the same id.
        notificationManager.f(16, builder.c());
    }

}
