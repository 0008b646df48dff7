/*
 * Uploads the app's stored data to a backend as one JSON POST from a background WorkManager job.
 * doWork first gets a Google ID token through a silent sign-in. It then reads three lists from the
 * Room database, plus the name and six car names from default SharedPreferences, builds them into
 * a JSON body, posts it through the shared Volley queue and blocks until the reply arrives. A
 * reply records the export time under "lastExport". A network failure posts a notification, and a
 * sign-in that needs the user calls MakeUneditableWorker.showUneditableNotification. Each return
 * reports success, so WorkManager does not retry this job.
 */
package att.jandlapps.refereemanager;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.preference.PreferenceManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import att.jandlapps.refereemanager.data.TaxFields;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;

import app.fields.VehicleDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.threeten.bp.LocalDateTime;

public class RequestExportWorker  extends Worker {
    public RequestExportWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Runs on WorkManager's background thread, which the blocking waits below need, since
     * Tasks.await must not be called on the main thread.
     */
    @Override
    public Result doWork() {
        try {
            getInputData().getString("pin");
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                    GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                    .build();
            GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(getApplicationContext(), gso);
            // Tasks.await blocks until the silent sign-in finishes; if the task fails it throws
            // ExecutionException with the ApiException as its cause, handled by the last catch of
            // doWork.
            Task<GoogleSignInAccount> task = mGoogleSignInClient.silentSignIn();
            Tasks.await(task);

            // Covers a task that ended without success but without throwing; a SIGN_IN_REQUIRED
            // status means the user must sign in interactively, so the same notification as in the
            // outer handler is shown.
            if (!task.isSuccessful()) {
                try {
                    GoogleSignInAccount acct = task.getResult(ApiException.class);
                }
                catch (ApiException e1) {
                    Log.e("App-Log", "", e1);
                    if (e1.getStatusCode() == CommonStatusCodes.SIGN_IN_REQUIRED) {
                        MakeUneditableWorker.showUneditableNotification(getApplicationContext());
                    }
                }
                return Result.success();
            }

            // The silent sign-in succeeded, so the last signed-in account is read back for its ID
            // token, which the backend receives as "idToken" in the body.
            GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(getApplicationContext());

            String idToken = googleSignInAccount.getIdToken();

            String url = "https://backend.example:8444/requestExport2200101";

            JSONObject params = new JSONObject();
            params.put("idToken", idToken);
            params.put("name", sharedPref.getString("name", ""));
            // mode comes from the worker's input data and is 0 when the caller set none.
            params.put("mode", getInputData().getInt("mode", 0));
            // list of entries: convert on JSONArray
            JSONArray entries = new JSONArray();
            JSONArray recurrentEntries = new JSONArray();
            JSONArray taxfields = new JSONArray();
            EntryRoomDatabase db = EntryRoomDatabase.getDatabase(getApplicationContext());
            EntryDao entryDao = db.getRecurrentEntryDao();
            RecurrentEntryDao recurrentEntryDao = db.getTaxFieldsDao();
            VehicleDao taxFieldsDao = db.getEntryDao();
            // Each DAO result is copied into a list before serializing; an empty table simply
            // yields an empty JSON array.
            List<Entry> data = new ArrayList<>(entryDao.getAllEntries());
            List<Entry> rec_entries = new ArrayList<>(recurrentEntryDao.getAll());
            List<TaxFields> taxdata = new ArrayList<>(taxFieldsDao.getAllYears());
            Gson gson = new Gson();
            // Gson turns each object into a JSON string and that string is put into the array, so
            // the backend receives arrays of strings that each hold an encoded object, not nested
            // JSON objects.
            for (Entry entry: data) {
                entries.put(gson.toJson(entry));
            }
            for (Entry entry: rec_entries) {
                recurrentEntries.put(gson.toJson(entry));
            }
            for (TaxFields entry: taxdata) {
                taxfields.put(gson.toJson(entry));
            }
            params.put("entries", entries);
            params.put("recurrentEntries", recurrentEntries);
            params.put("taxFields", taxfields);
            JSONArray carNames = new JSONArray();
            // i runs from 1 to 6, reading keys car1 to car6; an unset key contributes the default
            // label, so carNames always has six elements.
            for (int i = 1; i < 7; i++) {
                carNames.put(sharedPref.getString("car" + i, "Ohne Namen"));
            }
            params.put("carNames", carNames);
            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            // The same RequestFuture serves as both success and error listener, so either the
            // reply or the Volley error comes back through future.get below.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params, future , future);

            RequestQueueManager.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest);
            try {
                // Blocks up to 60 seconds; a timeout, an error reply or an interruption here all
                // land in the catch just below, not in the outer handlers.
                JSONObject response = future.get(60, TimeUnit.SECONDS);
                Log.d("App-Log", "Response from Backend: " + response.toString());
                // lastExport is written only after a reply arrived, as the long value
                // Entry.convertToLong makes from the current local time.
                sharedPref.edit().putLong("lastExport", Entry.convertToLong(LocalDateTime.now())).apply();
            } catch (Exception e) {

                e.printStackTrace();
                Log.d("App-Log", "Internet error! ", e);
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0 for
                // MainActivity, and FLAG_IMMUTABLE stops the opening intent from being altered by
                // the receiver of the notification.
                int flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;


                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, flags);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "Upload-Notifications")
                        .setSmallIcon(R.drawable.ic_signal_wifi_off_white_24dp)
                        .setContentTitle(getApplicationContext().getString(R.string.upload_notification_title))
                        .setContentText(getApplicationContext().getString(R.string.upload_notification_message))
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(getApplicationContext().getString(R.string.upload_notification_message)))
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);
                // Fixed id 15 on channel Upload-Notifications, so repeated failures replace one
                // notification instead of stacking new ones.
                NotificationManagerCompat.from(getApplicationContext()).notify(15, builder.build());
                e.printStackTrace();
            }
        } catch (JSONException e) {
            // A JSONException from building params is only logged, and no request is sent.
            Log.e("App-Log", "JSON Error: " + e.getMessage());
            e.printStackTrace();
        }
        catch (InterruptedException e) {
            // Can only come from Tasks.await, because the inner catch absorbs any interruption of
            // future.get.
            Log.e("App-Log", "", e);
            MakeUneditableWorker.showUneditableNotification(getApplicationContext());
        }
        catch (ExecutionException e) {
            // Likewise comes from Tasks.await and carries the failed sign-in's cause; only a
            // SIGN_IN_REQUIRED ApiException triggers the notification, and other failures are just
            // printed.
            e.printStackTrace();
            if (e.getCause() instanceof ApiException
                    && ((ApiException) e.getCause()).getStatusCode() == CommonStatusCodes.SIGN_IN_REQUIRED) {
                MakeUneditableWorker.showUneditableNotification(getApplicationContext());
            }
        }
        return Result.success();
    }
}
