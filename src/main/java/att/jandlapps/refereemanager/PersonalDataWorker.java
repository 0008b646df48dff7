/*
 * Background WorkManager job that refreshes the account's premium and elite status. It posts the
 * stored email, name, optional profi and the app ID as JSON, caches the raw reply in
 * "cacheAccount", and sets the flags from it. A literal "null" reply clears the flags, and on an
 * IOException the cached reply is used instead.
 */
package att.jandlapps.refereemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.search.HttpResponse;
import app.search.RemoteFetcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDataWorker extends Worker {

    public PersonalDataWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        try {
            Log.d("App-Log", "PersonalDataWorker start");
            RemoteFetcher f = new RemoteFetcher();

            ArrayList<String[]> headers = new ArrayList<String[]>();
            headers.add(new String[]{"Content-Type", "application/json"});
            JSONObject body = new JSONObject();
            // Falls back to a fixed support address when no email is stored.
            body.put("email", p.getString("email", "support@app.example"));
            body.put("name", p.getString("name", ""));

            if (!p.getString("profi", "").equals(""))
                body.put("profi", p.getString("profi", ""));

            body.put("app", "att.jandlapps.refereemanager");

            Log.d("App-Log", body.toString());

            HttpResponse response = f.post("https://backend.example:8444", null, null, body.toString(), headers, 7000);
            BufferedReader r = new BufferedReader(new InputStreamReader(response.getBody()));
            StringBuilder total = new StringBuilder();
            // Reads the whole body, concatenating lines without separators.
            for (String line; (line = r.readLine()) != null; ) {
                total.append(line);
            }
            String uploadResult = total.toString();
            Log.d("App-Log", "uploadResult: " + uploadResult);
            // Cached before parsing, so a reply that later fails to parse is still what the
            // IOException fallback will read.
            p.edit().putString("cacheAccount", uploadResult).apply();

            if (uploadResult.equals("null")) {
                // Runs unless premium is true with an empty email, that is when premium is false
                // or an email is stored; it clears premium, elite and the email.
                if (!p.getBoolean("premium", false) || !p.getString("email", "").equals("")) {
                    Log.d("App-Log", "Premium: false");
                    p.edit().putBoolean("premium", false).apply();
                    p.edit().putBoolean("elite", false).apply();
                    p.edit().putString("email", "").apply();
                }
            } else {
                JSONObject jObject = new JSONObject(uploadResult);
                DatedRecord account = new DatedRecord(jObject.getString("email"), jObject.getString("name"), jObject.getString("profi"), jObject.getBoolean("elite"));

                p.edit().putString("accountName", jObject.getString("name")).apply();
                // Active record: premium is set and elite follows the record's recurring field.
                // Inactive record: both are cleared.
                if (account.isActive()) {
                    p.edit().putBoolean("premium", true).apply();
                    Log.d("App-Log", "Premium: true");

                    if (account.recurring) {
                        p.edit().putBoolean("elite", true).apply();
                        Log.d("App-Log", "Elite: true");
                    } else {
                        p.edit().putBoolean("elite", false).apply();
                    }
                } else {
                    p.edit().putBoolean("premium", false).apply();
                    p.edit().putBoolean("elite", false).apply();
                }
            }

            return Result.success();
        }catch(JSONException e){
            // A parse error ends the job with failure and no retry, leaving the flags as they
            // were.
            e.printStackTrace();
            return Result.failure();
        } catch (IOException e) {
            try {
                // The default "{}" has length 2, so with no cache the check passes and "{}" then
                // throws on getString("email"), giving failure. Only an empty stored string leads
                // to retry.
                if(p.getString("cacheAccount", "{}").length() > 0) {
                    JSONObject jObject = new JSONObject(p.getString("cacheAccount", "{}"));

                    DatedRecord account = new DatedRecord(jObject.getString("email"), jObject.getString("name"), jObject.getString("profi"), jObject.getBoolean("elite"));

                    if (!account.isActive()) {
                        p.edit().putBoolean("premium", false).apply();
                        p.edit().putBoolean("elite", false).apply();
                    } else {
                        // Offline, elite is only ever set true, never cleared, for an active
                        // record that is not recurring.
                        p.edit().putBoolean("premium", true).apply();

                        if (account.recurring) {
                            p.edit().putBoolean("elite", true).apply();
                        }

                    }

                    e.printStackTrace();
                    return Result.success();
                }else{
                    return Result.retry();
                }

            }catch(JSONException ex){
                ex.printStackTrace();
                return Result.failure();
            }


        }
    }
}
