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
import androidx.core.view.j0_2;
import androidx.fragment.app.C_2;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import att.jandlapps.App;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import y0.u_2;

import z0.i_2;

/**
 * Settings screen that hosts AppSettingsFragment under the tag "AppSettingsFragment" in
 * R.id.settings. It also opens nested preference screens and handles the result of the Google
 * sign-in flow.
 */
public class AppSettings extends BaseActivity implements PreferenceFragmentCompat.d_2 {

    private Fragment settingsFragment;
    private Context context;

    /**
     * Static and assigned in onCreate. The sign-in handling and its response callback read it, so
     * they rely on onCreate having run.
     */
    public static SharedPreferences prefs;
    public static String trainingEntryCacheKey = "trainingsentrycache";
    public static String newCacheForTrainingEntryKey = "newcachefortrainingsentry";
    public String lastResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appsettings);
        Toolbar myToolbar = findViewById(R.id.material_toolbar);
        A0(myToolbar);
        context = this;
        // Show the Up button in the action bar.
        q0().n(true);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // In case the orientation changes, don't re-add this.
        if (savedInstanceState == null) {


            AppSettingsFragment preferenceFragment = new AppSettingsFragment();
            AppSettingsFragment fragment = (AppSettingsFragment) AppSettingsFragment
                    .newInstance("Settings");
            settingsFragment = d0().i0("AppSettingsFragment");
            d0().p().c(R.id.settings, fragment, "AppSettingsFragment").i();
        }
        FrameLayout frameLayout = findViewById(R.id.settings);
        // WindowInsets.getInsets(int) needs API 30, so on older devices the container keeps its
        // layout margins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            frameLayout.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    Insets navigationBars = insets.getInsets(j0_2.m_2.e() | j0_2.m_2.a() | j0_2.m_2.b());

                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();

                    // Only the left, right and bottom margins follow the insets; the top margin is
                    // not touched.
                    mlp.leftMargin = navigationBars.left;
                    mlp.rightMargin = navigationBars.right;
                    mlp.bottomMargin = navigationBars.bottom;

                    v.setLayoutParams(mlp);

                    return Objects.requireNonNull(j0_2.b.v());
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Opens a CarSettingsFragment for every nested preference screen, rooted at that screen's key
     * through the PREFERENCE_ROOT argument that PreferenceFragmentCompat reads on creation.
     * Returning true reports the screen change as handled.
     */
    @Override
    public boolean v(PreferenceFragmentCompat caller, PreferenceScreen pref) {
        // Instantiate the new Fragment
        Log.d("App-Log", "callback called to attach the preference sub screen");

        final Bundle args = new Bundle();
        String key = pref.q();
        args.putString("androidx.preference.PreferenceFragmentCompat.PREFERENCE_ROOT", key);

        Fragment fragment = new CarSettingsFragment();
        fragment.W2(args);

        // Replace the existing Fragment with the new Fragment
        C_2 ft = d0().p();

        ft.u(R.anim.frag1_enter, R.anim.frag1_exit, R.anim.frag1_pop_enter, R.anim.frag1_pop_exit);

        ft.s(R.id.settings, fragment, pref.q());
        ft.g(null).i();

        return true;
    }

    /**
     * Sends the Google ID token with the chosen name to the auth server. Its reply becomes the
     * license state kept in shared preferences and shown on the email preference.
     */
    private void handleSignInResult(B1.g_2<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.i(d1.b_2.class);

            // Signed in successfully, send the ID token to the server.
            String idToken = account.h();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("idToken", idToken);
            String name = "";
            // A non-empty nameCandidate takes precedence over the saved name. It is cleared right
            // away, so it is used for one sign-in attempt only, whether or not the request
            // succeeds.
            if (prefs.getString("nameCandidate", "").length() > 0) {
                name = prefs.getString("nameCandidate", "");
            } else {
                name = prefs.getString("name", "");
            }
            prefs.edit().putString("nameCandidate", "").apply();
            jsonObject.put("name", name);
            jsonObject.put("del", false);
            jsonObject.put("app", "att.jandlapps.refereemanager");
            y0.o_2 queue = z0.n_2.a(this);
            final String nameValue = name;
            // Method 1 is POST
            y0.n_2 jsonRequest = new i_2(1, "https://auth-server.example:8444/googleSignIn", jsonObject,
                    new y0.p_2.b_2() {
                        public void handleResponse(JSONObject result) {
                            lastResponse = result.toString();
                            Log.d("App-Log", lastResponse);
                            String note = nameValue;
                            try {
                                prefs.edit().putString("email", result.getString("email")).apply();
                                prefs.edit().putString("accountName", result.getString("name")).apply();
                                prefs.edit().putString("profi", result.getString("profi")).apply();
                                DatedRecord datedRecord = new DatedRecord(result.getString("email"), result.getString("name"), result.getString("profi"), result.getBoolean("elite"));
                                AlertDialog.a_2 dialogBuilder = new AlertDialog.a_2(AppSettings.this);
                                // The fragment is looked up by tag again here. The field set in
                                // onCreate is read before the fragment is added, and it is not set
                                // at all when the activity is recreated.
                                settingsFragment = d0().i0("AppSettingsFragment");
                                // The license record belongs to whoever is named in its note. If
                                // that differs from the name just sent, the stored email is
                                // removed and a conflict dialog is shown, while the premium and
                                // elite flags keep their previous values.
                                if (datedRecord.note.equals(nameValue)) {
                                    note = "\n" + note;
                                    if (!datedRecord.isActive()) {
                                        g6.f_2 license_end_date = datedRecord.date.j0(1).g0(1);
                                        dialogBuilder.u(R.string.license_expired);
                                        dialogBuilder.j(getString(R.string.license_expired_text));
                                        prefs.edit().putBoolean("premium", false).apply();
                                        prefs.edit().putBoolean("elite", false).apply();
                                        ((AppSettingsFragment) settingsFragment).y("email").A0(result.getString("email") + note + "\n(Angelegt am " + license_end_date.q(i6.b_2.h("dd.MM.yyyy")) + ")");
                                        ((AppSettingsFragment) settingsFragment).y("email").s0(R.drawable.license_expired);
                                    } else {
                                        g6.f_2 license_end_date = datedRecord.date.j0(1);
                                        // An active license always sets premium, and elite follows
                                        // the server's elite field. Both active branches enable
                                        // the training preferences, while the expired branch sets
                                        // premium and elite to false.
                                        prefs.edit().putBoolean("premium", true).apply();
                                        if (result.getBoolean("elite")) {
                                            prefs.edit().putBoolean("elite", true).apply();
                                            dialogBuilder.u(R.string.elite_version);
                                            dialogBuilder.j(getString(R.string.elite_version_text) + AppSettingsFragment.shiftDate(datedRecord.date, 1));
                                            ((AppSettingsFragment) settingsFragment).y("email").A0(result.getString("email") + note + "\n(Elite bis " + license_end_date.q(i6.b_2.h("dd.MM.yyyy")) + ")");
                                            ((AppSettingsFragment) settingsFragment).y("email").s0(R.drawable.license_expired_orange);
                                            ((AppSettingsFragment) settingsFragment).setTrainingPreferencesEnabled(true);
                                        } else {
                                            prefs.edit().putBoolean("elite", false).apply();
                                            dialogBuilder.u(R.string.professional_version);
                                            dialogBuilder.j(getString(R.string.professional_version_text) + AppSettingsFragment.shiftDate(datedRecord.date, 1));
                                            ((AppSettingsFragment) settingsFragment).y("email").A0(result.getString("email") + note + "\n(Profi bis " + license_end_date.q(i6.b_2.h("dd.MM.yyyy")) + ")");
                                            ((AppSettingsFragment) settingsFragment).y("email").s0(R.drawable.license_expired_blue);
                                            ((AppSettingsFragment) settingsFragment).setTrainingPreferencesEnabled(true);
                                        }
                                    }
                                    ((AppSettingsFragment) settingsFragment).y("name").E0(false);
                                    // The saved name is overwritten only when the license note
                                    // matches, so a conflicting reply leaves it as it was.
                                    prefs.edit().putString("name", nameValue).apply();
                                } else {
                                    prefs.edit().remove("email").apply();
                                    dialogBuilder.u(R.string.important_info);
                                    dialogBuilder.j(getString(R.string.license_conflict1) + datedRecord.note + getString(R.string.license_conflict2));
                                    ((AppSettingsFragment) settingsFragment).y("email").A0(getString(R.string.no_email));
                                    ((AppSettingsFragment) settingsFragment).y("email").s0(R.drawable.license_expired_blue);

                                }
                                dialogBuilder.q(R.string.OK, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                dialogBuilder.x();
                                Log.d("App-Log", "result:" + result);


                                // Any field missing from the reply throws JSONException and skips
                                // everything after it, including this flag and the dialog.
                                // Preferences written before the missing field stay written.
                                prefs.edit().putBoolean("setup", true).apply();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void c(Object response) {
                            handleResponse((JSONObject) response);
                        }

                    }, new
                    y0.p_2.a_2() {
                        @Override
                        public void d(u_2 error) {
                            // lastResponse holds the body of the last successful reply in this
                            // activity instance, or null if none has arrived yet.
                            App.showInfoDialog(context, "\nError: " + error.getMessage() + "\nResponse: " + lastResponse);
                        }
                    });
            jsonRequest.
                    F(new y0.e_2(1000, 1, 1));
            queue.
                    a(jsonRequest);

        } catch (
                d1.b_2 e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w("App-Log", "signInResult:failed code=" + e.b());

        } catch (
                JSONException e) {
            Log.e("App-Log", "JSON Error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 10 is handled; results for any other code are ignored after the
            // super call.
            case 10:
                // Get the Task returned from this intent.
                B1.g_2<GoogleSignInAccount> task = com.google.android.gms.auth.api.signin.a_2.d(data);
                handleSignInResult(task);
                break;
        }
    }

}
