/*
 * Runs the settings screen. It also turns a Google sign-in result into a license check against an
 * auth server. onCreate attaches an AppSettingsFragment to the settings container when there is no
 * saved state, and on API 30+ it pads that container by the system insets. onPreferenceStartScreen
 * opens nested preference screens as CarSettingsFragment pages on the back stack. onActivityResult
 * passes the sign-in task for request code 10 to handleSignInResult. That method posts the ID
 * token and a chosen name with Volley, and its response listener writes the license flags to the
 * static prefs and updates the fragment's "email" preference.
 */
package att.jandlapps.refereemanager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import att.jandlapps.App;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.VolleyError;

import com.android.volley.toolbox.JsonObjectRequest;

public class AppSettings extends BaseActivity implements PreferenceFragmentCompat.OnPreferenceStartScreenCallback {

    /**
     * Looked up again by its "AppSettingsFragment" tag inside the response listener, so the casts
     * there act on the fragment that is actually attached at that time.
     */
    private Fragment settingsFragment;
    /**
     * Holds the activity itself so the Volley error listener can show its dialog without an
     * outer-class reference.
     */
    private Context context;

    /**
     * Static and set in onCreate, so the anonymous response listener can write through it; it is
     * null until an AppSettings activity has been created.
     */
    public static SharedPreferences prefs;
    /**
     * These keys are shared with AppUpdateReceiver, which removes the training cache and sets the
     * new-cache flag during upgrades.
     */
    public static String trainingEntryCacheKey = "trainingsentrycache";
    public static String newCacheForTrainingEntryKey = "newcachefortrainingsentry";
    /**
     * Text of the most recent successful response. The error dialog shows it, so after a failure
     * it shows an earlier reply, or null if none has arrived.
     */
    public String lastResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appsettings);
        Toolbar myToolbar = findViewById(R.id.material_toolbar);
        setSupportActionBar(myToolbar);
        context = this;
        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Uses the framework's default preferences file, the same one AppUpdateReceiver and
        // AssignmentWorker open through the androidx PreferenceManager.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // In case the orientation changes, don't re-add this.
        if (savedInstanceState == null) {


            AppSettingsFragment preferenceFragment = new AppSettingsFragment();
            // The "AppSettingsFragment" tag given when this is added is what every later
            // findFragmentByTag and cast to AppSettingsFragment relies on.
            AppSettingsFragment fragment = AppSettingsFragment
                    .newInstance("Settings");
            settingsFragment = getSupportFragmentManager().findFragmentByTag("AppSettingsFragment");
            // Runs only when there is no saved state, so a rotation does not stack a second copy
            // on top of the restored fragment.
            getSupportFragmentManager().beginTransaction().add(R.id.settings, fragment, "AppSettingsFragment").commit();
        }
        FrameLayout frameLayout = findViewById(R.id.settings);
        // WindowInsets.getInsets(int) and android.graphics.Insets exist only from API 30, so older
        // devices keep the layout's own margins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            frameLayout.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    // The OR of the three type masks gives, for each side, the largest inset among
                    // navigation bar, caption bar and display cutout.
                    Insets navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars() | WindowInsetsCompat.Type.captionBar() | WindowInsetsCompat.Type.displayCutout());

                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();

                    // Only the left, right and bottom margins are changed; the top margin is left
                    // as the layout sets it.
                    mlp.leftMargin = navigationBars.left;
                    mlp.rightMargin = navigationBars.right;
                    mlp.bottomMargin = navigationBars.bottom;

                    v.setLayoutParams(mlp);

                    // Returning CONSUMED stops these insets from reaching the container's
                    // children, so they are not applied a second time below this margin.
                    return Objects.requireNonNull(WindowInsetsCompat.CONSUMED.toWindowInsets());
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onPreferenceStartScreen(PreferenceFragmentCompat caller, PreferenceScreen pref) {
        // Instantiate the new Fragment
        Log.d("App-Log", "callback called to attach the preference sub screen");

        // The bundle carries only the key of the screen that was tapped.
        final Bundle args = new Bundle();
        String key = pref.getKey();
        // PreferenceFragmentCompat reads its root key from this argument, so the new fragment
        // inflates only the subtree under the tapped screen.
        args.putString("androidx.preference.PreferenceFragmentCompat.PREFERENCE_ROOT", key);

        // Every nested screen opens as a CarSettingsFragment, whichever key it has.
        Fragment fragment = new CarSettingsFragment();
        fragment.setArguments(args);

        // Replace the existing Fragment with the new Fragment
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // The four animations are for enter and exit, then for the reverse when Back pops the
        // transaction.
        ft.setCustomAnimations(R.anim.frag1_enter, R.anim.frag1_exit, R.anim.frag1_pop_enter, R.anim.frag1_pop_exit);

        ft.replace(R.id.settings, fragment, pref.getKey());
        // With the replace on the back stack, Back brings the main settings list back.
        ft.addToBackStack(null).commit();

        // Returning true tells the preference library that the navigation was handled, so it does
        // nothing more.
        return true;
    }

    /**
     * Call order is onActivityResult, then this method, then the asynchronous Volley request, then
     * handleResponse or onErrorResponse on the main thread.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed, which skips the request and only
            // logs the status code.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            // Signed in successfully, send the ID token to the server.
            String idToken = account.getIdToken();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("idToken", idToken);
            String name = "";
            // A non-empty "nameCandidate" takes priority over the saved "name". For example,
            // candidate "A" and name "B" sends "A".
            if (prefs.getString("nameCandidate", "").length() > 0) {
                name = prefs.getString("nameCandidate", "");
            } else {
                name = prefs.getString("name", "");
            }
            // The candidate is cleared before the request is sent, so it is used for one sign-in
            // attempt only.
            prefs.edit().putString("nameCandidate", "").apply();
            jsonObject.put("name", name);
            // The body always carries del=false and this app's package name next to the token and
            // name.
            jsonObject.put("del", false);
            jsonObject.put("app", "att.jandlapps.refereemanager");
            // A new RequestQueue is created for each sign-in result.
            com.android.volley.RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(this);
            // A final copy, so the anonymous listener can compare the server's record with the
            // name that was sent.
            final String nameValue = name;
            // Method 1 is POST
            com.android.volley.Request jsonRequest = new JsonObjectRequest(1, "https://auth-server.example:8444/googleSignIn", jsonObject,
                    new com.android.volley.Response.Listener() {
                        // Reads the "email", "name", "profi" and "elite" fields. Any missing field
                        // throws JSONException before the dialog is shown and before "setup" is
                        // set, so a partial reply changes only the prefs already written.
                        public void handleResponse(JSONObject result) {
                            lastResponse = result.toString();
                            Log.d("App-Log", lastResponse);
                            String note = nameValue;
                            try {
                                // Email, account name and "profi" are stored before the name
                                // check, so they are kept even when the check below fails.
                                prefs.edit().putString("email", result.getString("email")).apply();
                                prefs.edit().putString("accountName", result.getString("name")).apply();
                                prefs.edit().putString("profi", result.getString("profi")).apply();
                                // The record built from these fields supplies the note and date
                                // used below.
                                DatedRecord datedRecord = new DatedRecord(result.getString("email"), result.getString("name"), result.getString("profi"), result.getBoolean("elite"));
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AppSettings.this);
                                settingsFragment = getSupportFragmentManager().findFragmentByTag("AppSettingsFragment");
                                // If the record's note equals the name that was sent, the license
                                // is applied. Otherwise the email is removed and a conflict dialog
                                // names the record's note.
                                if (datedRecord.note.equals(nameValue)) {
                                    // The leading newline puts the name on its own line under the
                                    // email in the preference summary.
                                    note = "\n" + note;
                                    // An inactive record clears both "premium" and "elite", then
                                    // shows the expired title and icon.
                                    if (!datedRecord.isActive()) {
                                        // The expired summary shows the record date plus one year
                                        // and one day. For example, 10.03.2024 becomes 11.03.2025
                                        // in the dd.MM.yyyy pattern.
                                        org.threeten.bp.LocalDate license_end_date = datedRecord.date.plusYears(1).plusDays(1);
                                        dialogBuilder.setTitle(R.string.license_expired);
                                        dialogBuilder.setMessage(getString(R.string.license_expired_text));
                                        prefs.edit().putBoolean("premium", false).apply();
                                        prefs.edit().putBoolean("elite", false).apply();
                                        ((AppSettingsFragment) settingsFragment).findPreference("email").setSummary(result.getString("email") + note + "\n(Angelegt am " + license_end_date.format(org.threeten.bp.format.DateTimeFormatter.ofPattern("dd.MM.yyyy")) + ")");
                                        ((AppSettingsFragment) settingsFragment).findPreference("email").setIcon(R.drawable.license_expired);
                                    } else {
                                        // An active record always sets "premium". Its summary date
                                        // is exactly one year later, so 10.03.2024 shows as
                                        // 10.03.2025.
                                        org.threeten.bp.LocalDate license_end_date = datedRecord.date.plusYears(1);
                                        prefs.edit().putBoolean("premium", true).apply();
                                        // The response's "elite" flag picks the elite or
                                        // professional title, text and icon. Both branches enable
                                        // the training preferences.
                                        if (result.getBoolean("elite")) {
                                            prefs.edit().putBoolean("elite", true).apply();
                                            dialogBuilder.setTitle(R.string.elite_version);
                                            dialogBuilder.setMessage(getString(R.string.elite_version_text) + AppSettingsFragment.shiftDate(datedRecord.date, 1));
                                            ((AppSettingsFragment) settingsFragment).findPreference("email").setSummary(result.getString("email") + note + "\n(Elite bis " + license_end_date.format(org.threeten.bp.format.DateTimeFormatter.ofPattern("dd.MM.yyyy")) + ")");
                                            ((AppSettingsFragment) settingsFragment).findPreference("email").setIcon(R.drawable.license_expired_orange);
                                            ((AppSettingsFragment) settingsFragment).setTrainingPreferencesEnabled(true);
                                        } else {
                                            prefs.edit().putBoolean("elite", false).apply();
                                            dialogBuilder.setTitle(R.string.professional_version);
                                            dialogBuilder.setMessage(getString(R.string.professional_version_text) + AppSettingsFragment.shiftDate(datedRecord.date, 1));
                                            ((AppSettingsFragment) settingsFragment).findPreference("email").setSummary(result.getString("email") + note + "\n(Profi bis " + license_end_date.format(org.threeten.bp.format.DateTimeFormatter.ofPattern("dd.MM.yyyy")) + ")");
                                            ((AppSettingsFragment) settingsFragment).findPreference("email").setIcon(R.drawable.license_expired_blue);
                                            ((AppSettingsFragment) settingsFragment).setTrainingPreferencesEnabled(true);
                                        }
                                    }
                                    ((AppSettingsFragment) settingsFragment).findPreference("name").setVisible(false);
                                    // The name is saved and its preference hidden only when the
                                    // server's record matches it.
                                    prefs.edit().putString("name", nameValue).apply();
                                } else {
                                    // On a name conflict only the email is removed; "premium" and
                                    // "elite" keep whatever values they had.
                                    prefs.edit().remove("email").apply();
                                    dialogBuilder.setTitle(R.string.important_info);
                                    dialogBuilder.setMessage(getString(R.string.license_conflict1) + datedRecord.note + getString(R.string.license_conflict2));
                                    ((AppSettingsFragment) settingsFragment).findPreference("email").setSummary(getString(R.string.no_email));
                                    ((AppSettingsFragment) settingsFragment).findPreference("email").setIcon(R.drawable.license_expired_blue);

                                }
                                // The OK button only closes the dialog; the preferences have
                                // already been written.
                                dialogBuilder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                dialogBuilder.show();
                                Log.d("App-Log", "result:" + result);


                                // Marked only after the whole response has been parsed.
                                // AppUpdateReceiver sets it back to false on EULA changes and
                                // older-version upgrades.
                                prefs.edit().putBoolean("setup", true).apply();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onResponse(Object response) {
                            // The raw Listener receives Object; JsonObjectRequest delivers a
                            // JSONObject, so the cast passes it on to handleResponse.
                            handleResponse((JSONObject) response);
                        }

                    }, new
                    com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The dialog joins Volley's message with the previous successful
                            // response, to show what the server last returned.
                            App.showInfoDialog(context, "\nError: " + error.getMessage() + "\nResponse: " + lastResponse);
                        }
                    });
            // Timeout of 1000 ms, at most one retry, and a backoff multiplier of 1.
            jsonRequest.
                    setRetryPolicy(new com.android.volley.DefaultRetryPolicy(1000, 1, 1));
            queue.
                    add(jsonRequest);

        } catch (
                ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w("App-Log", "signInResult:failed code=" + e.getStatusCode());

        } catch (
                JSONException e) {
            // This catch covers errors from building the request body, before anything is sent.
            Log.e("App-Log", "JSON Error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 is handled, expected to be the Google sign-in intent; any other
        // result stops after super.
        switch (requestCode) {
            case 10:
                // Get the Task returned from this intent.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
                break;
        }
    }

}
