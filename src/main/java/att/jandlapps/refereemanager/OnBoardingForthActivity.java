/*
 * Runs the five-page onboarding pager, with a dot indicator for the current page and one bottom
 * button that steps forward. On the last page the button finishes setup and opens MainActivity. A
 * Google sign-in is tried silently in onStart. An interactive sign-in result arriving with request
 * code 10 is posted to the backend, and the reply sets the account preferences and opens a dialog.
 * All state passes through the default SharedPreferences and through views held by
 * OnBoardingPagerAdapter (logoImage, pageImage, checkImage, titleText). Page 3 needs the
 * "enrcypted" preference before moving on, and page 4 needs notification-listener access if
 * assignment recognition was chosen.
 */
package att.jandlapps.refereemanager;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.api.ApiException;

import att.jandlapps.App;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class OnBoardingForthActivity extends AppCompatActivity {
    private ViewPager pager;
    private OnBoardingPagerAdapter pagerAdapter;
    private LinearLayout dotsLayout;
    private TextView[] dots;
    /**
     * Set true by a successful silent sign-in or by confirming the backend result dialog; page 3
     * reads it to re-show the logo.
     */
    private boolean signedIn;

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED; the granted flag goes to onNotificationPermissionResult.
     */
    protected ActivityResultLauncher<String> notificationPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
        onNotificationPermissionResult(isGranted);
    });

    /**
     * Rebuilds all five dots on every call instead of recolouring them, so the layout never holds
     * stale views; position must be 0–4 or the array index throws. Example: position 2 colours the
     * third dot with onmain and the other four with disabledColor.
     */
    private void updatePageDots(int position) {
        dots = new TextView[5];
        this.dotsLayout.removeAllViews();
        for (int i = 0; i < this.dots.length; i++) {
            this.dots[i] = new TextView(this);
            this.dots[i].setText(Html.fromHtml("&#8226;"));
            this.dots[i].setTextSize(35.0f);
            this.dots[i].setTextColor(getResources().getColor(R.color.disabledColor));
            this.dotsLayout.addView(this.dots[i]);
        }
        if (dots.length > 0) {
            dots[position].setTextColor(getResources().getColor(R.color.onmain));
        }
    }
    /**
     * Reads the account from the finished sign-in task, posts its ID token with a display name and
     * the stored promotion code, and applies the reply asynchronously. A pending "nameCandidate"
     * wins over the stored "name", and it is cleared before the request, so it is used for one
     * attempt only. If getResult throws, only the status code is logged and nothing is sent.
     */
    private void registerGoogleAccount(Task<GoogleSignInAccount> completedTask) {
        try {
            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);

            final GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            String idToken = account.getIdToken();

            JSONObject data = new JSONObject();
            data.put("idToken", idToken);
            String name = "";
            if(p.getString("nameCandidate", "").length() > 0){
                name = p.getString("nameCandidate", "");
            }else{
                name = p.getString("name", "");
            }
            p.edit().putString("nameCandidate", "").apply();

            data.put("name", name);
            data.put("del", false);
            data.put("app", "att.jandlapps.refereemanager");
            data.put("promotion", p.getString("promotion", ""));

            // Effectively final copy, because name is reassigned above and the anonymous listener
            // can only capture effectively final locals.
            String finalName = name;
            Volley.newRequestQueue(this).add(new JsonObjectRequest(1 /* POST */, "https://backend.example:8444/googleSignIn",
                    data, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject data) {
                    Log.d("App-Log", data.toString());
                    try {
                        p.edit().putString("email", data.getString("email")).apply();
                        p.edit().putString("accountName", data.getString("name")).apply();
                        p.edit().putString("profi", data.getString("profi")).apply();

                        // The reply must carry email, name, profi and elite. A missing key throws
                        // a JSONException that is caught below, leaving the three values already
                        // stored but showing no dialog and setting no "setup" flag.
                        DatedRecord account = new DatedRecord(data.getString("email"), data.getString("name"), data.getString("profi"), data.getBoolean("elite"));

                        AlertDialog.Builder uploadResultDialogBuilder = new AlertDialog.Builder(OnBoardingForthActivity.this);
                        // A record whose note differs from the name that was sent loses its stored
                        // email and gets a warning. The premium and elite flags and "name" are
                        // left as they were.
                        if(!account.note.equals(finalName)){
                            p.edit().remove("email").apply();
                            uploadResultDialogBuilder.setTitle(R.string.warning);
                            uploadResultDialogBuilder.setMessage(getString(R.string.wrongaccount) + account.note + getString(R.string.wrongaccount_hint));
                        }else{
                            // Active record: premium is set and elite mirrors the reply's elite
                            // value. The message appends the record date passed through
                            // AppSettingsFragment.shiftDate with 1.
                            if(account.isActive()){
                                account.date.plusYears(1L);
                                p.edit().putBoolean("premium", true).apply();
                                if(data.getBoolean("elite")) {
                                    p.edit().putBoolean("elite", true).apply();
                                    uploadResultDialogBuilder.setTitle(R.string.continued);
                                    uploadResultDialogBuilder.setMessage(getString(R.string.new_signin_elite) + AppSettingsFragment.shiftDate(account.date, 1));
                                }else{
                                    p.edit().putBoolean("elite", false).apply();
                                    uploadResultDialogBuilder.setTitle(R.string.continued_demo);
                                    uploadResultDialogBuilder.setMessage(getString(R.string.new_signin_premium) + AppSettingsFragment.shiftDate(account.date, 1));
                                }
                            }else{
                                // Inactive record: both premium and elite are cleared, whatever
                                // the reply's elite value.
                                account.date.plusYears(2L);
                                uploadResultDialogBuilder.setTitle(R.string.premium_but_third_title);
                                uploadResultDialogBuilder.setMessage(getString(R.string.premium_but_third));
                                p.edit().putBoolean("premium", false).apply();
                                p.edit().putBoolean("elite", false).apply();
                            }
                            // The name is only persisted when the server's record matched it.
                            p.edit().putString("name", finalName).apply();
                        }

                        // signedIn and the logo change only when the user confirms the dialog, not
                        // when the reply arrives.
                        uploadResultDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                signedIn = true;
                                pagerAdapter.logoImage.setVisibility(View.VISIBLE);
                            }
                        });
                        uploadResultDialogBuilder.show();

                        Log.d("App-Log", "result:" + data.toString());


                        // Setup counts as done whenever the reply parsed, including the mismatch
                        // case.
                        p.edit().putBoolean("setup", true).apply();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any network or HTTP error only shows an info dialog with an empty message
                    // and changes no preferences.
                    App.showInfoDialog(OnBoardingForthActivity.this, "");
                }
            }));

        } catch (ApiException e) {
            Log.w("App-Log", "signInResult:failed code=" + e.getStatusCode());
        }catch(JSONException e){
            Log.e("App-Log", "JSON Error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Silent sign-in success only marks the user as signed in and shows the logo; unlike
     * registerGoogleAccount it makes no backend call.
     */
    private void onSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            signedIn = true;
            pagerAdapter.logoImage.setVisibility(View.VISIBLE);
        } catch (ApiException e) {
            Log.w("App-Log", "signInResult:failed code=" + e.getStatusCode());
            e.printStackTrace();
        }
    }

    /**
     * Stores the answer as the string "1" or "0". Page 4 treats the default "-1" as never asked.
     */
    private void onNotificationPermissionResult(Boolean isGranted) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if (isGranted) {
            pagerAdapter.pageImage.setVisibility(View.VISIBLE);
            pagerAdapter.pageImage.setImageResource(R.drawable.granted);
            pagerAdapter.titleText.setText(R.string.notifical);
            prefs.edit().putString("notificationsGranted", "1").apply();
        } else {
            prefs.edit().putString("notificationsGranted", "0").apply();
            pagerAdapter.pageImage.setImageResource(R.drawable.not_granted);
            pagerAdapter.pageImage.setVisibility(View.VISIBLE);
            pagerAdapter.titleText.setText("Sie werden keine Benachrichtigungen zu wiederkehrenden Einträgen erhalten, Besetzungs-SMS müssen Sie manuell in die App kopieren und Fehler (z.B. beim Loginstatus) bleiben stumm.");
        }
    }

    /**
     * The secure setting holds the enabled listeners as colon-separated flattened component names.
     * This returns true only on an exact match with this app's NotificationListener component, and
     * false when the setting is absent.
     */
    public Boolean isNotificationListenerEnabled() {
        String enabledListeners = android.provider.Settings.Secure.getString(this.getContentResolver(), "enabled_notification_listeners");
        if (enabledListeners == null) {
            return false;
        } else {
            final ComponentName cn = new ComponentName(this, NotificationListener.class);
            final String[] names = enabledListeners.split(":");
            final String flatName = cn.flattenToString();
            for (String name : names) {
                if (flatName.equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Both buttons set "autoIsSetup", so page 4 can tell a declined choice ("recognizeAssignments"
     * = "0") from never having been asked. OK stores "2" and opens the listener settings screen.
     * The outcome there is picked up again in onResume.
     */
    public void showAutoRecognizeDialog(){
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        AlertDialog.Builder recognizeAutoAlertBuilder = new AlertDialog.Builder(this);
        recognizeAutoAlertBuilder.setTitle(R.string.auto_recognize);
        recognizeAutoAlertBuilder.setMessage(R.string.auto_recognize_description);

        recognizeAutoAlertBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                prefs.edit().putString("recognizeAssignments", "2").apply();
                prefs.edit().putBoolean("autoIsSetup", true).apply();
                // Raw action string of the system notification-listener settings screen.
                Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                startActivity(intent);
            }
        });
        recognizeAutoAlertBuilder.setNegativeButton(R.string.noaction, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                pagerAdapter.checkImage.setImageResource(R.drawable.not_granted);
                dialog.dismiss();
                prefs.edit().putString("recognizeAssignments", "0").apply();
                prefs.edit().putBoolean("autoIsSetup", true).apply();
            }
        });
        recognizeAutoAlertBuilder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results with request code 10 are treated as Google sign-in results; other codes are
        // ignored.
        if (requestCode == 10) {
            registerGoogleAccount(GoogleSignIn.getSignedInAccountFromIntent(data));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_forth);

        ConstraintLayout constraintLayout = findViewById(R.id.layout);
        // API 30+ only: the root layout gets left, right and bottom margins from the navigation
        // bar, caption bar and cutout insets, with the top left as is. Returning CONSUMED stops
        // the insets from reaching child views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            constraintLayout.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    Insets insetsCompat = insets.getInsets(WindowInsetsCompat.Type.navigationBars() | WindowInsetsCompat.Type.captionBar() | WindowInsetsCompat.Type.displayCutout());
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                    mlp.leftMargin = insetsCompat.left;
                    mlp.rightMargin = insetsCompat.right;
                    mlp.bottomMargin = insetsCompat.bottom;
                    v.setLayoutParams(mlp);
                    return Objects.requireNonNull(WindowInsetsCompat.CONSUMED.toWindowInsets());
                }
            });
        }

        this.pager = findViewById(R.id.pager);
        this.dotsLayout = findViewById(R.id.pageIndicator);

        Button btn = findViewById(R.id.next);

        TextView hintText = findViewById(R.id.hintBottom);

        // The footer string's newlines become <br /> because HTML rendering collapses them.
        // LinkMovementMethod makes its links tappable.
        hintText.setText(HtmlCompat.fromHtml(getString(R.string.footer_hint).replace("\n", "<br />"), 0));
        hintText.setMovementMethod(LinkMovementMethod.getInstance());


        pagerAdapter = new OnBoardingPagerAdapter(this);
        this.pager.setAdapter(pagerAdapter);

        btn.setEnabled(true);

        // Initial listener for page 0; every page selection replaces it with one bound to that
        // page.
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pager.setCurrentItem(1);
            }
        });

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Draws the dots for page 0 explicitly, since onPageSelected is not fired for the initial
        // page.
        updatePageDots(0);

        this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            public void onPageScrollStateChanged(int arg0) {
            }

            // Each selection rebinds the button with the selected position captured, so "Weiter"
            // always moves one page past the page shown. Page 4 is the last page.
            public void onPageSelected(int position) {
                updatePageDots(position);

                if (position == 3) {
                    if (signedIn)
                        pagerAdapter.logoImage.setVisibility(View.VISIBLE);
                }

                if (position == 4) {
                    if (Build.VERSION.SDK_INT >= 33) {
                        pagerAdapter.pageImage.setVisibility(View.VISIBLE);

                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);

                        // The icon is refreshed only once the permission was asked ("-1" means
                        // never). It reflects the current system state, so a change made later in
                        // system settings shows up here.
                        if(!prefs.getString("notificationsGranted", "-1").equals("-1")){
                            if(notificationManager.areNotificationsEnabled())
                                pagerAdapter.pageImage.setImageResource(R.drawable.granted);
                            else if(!notificationManager.areNotificationsEnabled())
                                pagerAdapter.pageImage.setImageResource(R.drawable.not_granted);
                        }
                    }

                    pagerAdapter.checkImage.setVisibility(View.VISIBLE);
                    // Icon states: waiting when recognition was chosen but listener access is off,
                    // granted when both hold, and not_granted when recognition was declined in the
                    // dialog. If the dialog was never answered, the icon is left unchanged.
                    if(!prefs.getString("recognizeAssignments", "0").equals("0") && !isNotificationListenerEnabled()){
                        pagerAdapter.checkImage.setImageResource(R.drawable.waiting);
                    }else if(!prefs.getString("recognizeAssignments", "0").equals("0") && isNotificationListenerEnabled()){
                        pagerAdapter.checkImage.setImageResource(R.drawable.granted);
                    }else if(prefs.getString("recognizeAssignments", "0").equals("0") && prefs.getBoolean("autoIsSetup", false)){
                        pagerAdapter.checkImage.setImageResource(R.drawable.not_granted);
                    }

                    pagerAdapter.logoImage.setVisibility(View.GONE);

                    btn.setText("Start");
                    btn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            // Start is refused while recognition is requested but listener access
                            // is missing.
                            if(!prefs.getString("recognizeAssignments", "0").equals("0") && !isNotificationListenerEnabled()){
                                Toast.makeText(getBaseContext(), "Sie wollen SMS automatisch erkennen, haben aber den Benachrichtigungszugriff nicht aktiviert!", Toast.LENGTH_LONG).show();
                            }else {

                                // Marks setup done before opening MainActivity; this activity is
                                // not finished here.
                                PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().putBoolean("setup", true).apply();
                                startActivity(new Intent(getBaseContext(), MainActivity.class));
                            }
                        }
                    });
                    hintText.setVisibility(View.VISIBLE);
                } else {
                    hintText.setVisibility(View.GONE);
                    btn.setText("Weiter");
                    btn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Page 3 may only be left once the "enrcypted" preference is true.
                            if (position == 3) {
                                if (!prefs.getBoolean("enrcypted", false))
                                    Toast.makeText(getBaseContext(), "Sie müssen zumindest ein Passwort setzen!", Toast.LENGTH_LONG).show();
                                else
                                    pager.setCurrentItem(position + 1);
                            }
                            else {
                                pager.setCurrentItem(position + 1);
                            }
                        }
                    });
                }
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on return from the listener settings screen as well. checkImage can be null before
        // its page has been built, hence the null checks.
        if(pagerAdapter.checkImage != null && isNotificationListenerEnabled())
            pagerAdapter.checkImage.setImageResource(R.drawable.granted);
        else if(pagerAdapter.checkImage != null && !PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("recognizeAssignments", "0").equals("0") && !isNotificationListenerEnabled()){
            pagerAdapter.checkImage.setImageResource(R.drawable.waiting);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Asks for the email and an ID token for the given web client ID. silentSignIn reuses an
        // earlier sign-in without showing UI.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .build();

        GoogleSignIn.getClient(this, gso).silentSignIn()
                .addOnCompleteListener(this, new OnCompleteListener() {
                    @Override
                    public void onComplete(Task result) {
                        onSignInResult(result);
                    }
                });
    }
}
