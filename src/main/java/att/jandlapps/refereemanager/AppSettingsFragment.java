/*
 * Settings screen built from the preference XML: it decorates the account, name and address
 * entries with icons and summaries taken from the default SharedPreferences, and reacts to each
 * later change through onSharedPreferenceChanged while the fragment is resumed. Account actions go
 * through Google sign-in and a remote delete request. Database encryption goes through a password
 * dialog whose button handlers live in separate listener classes and end in EncryptDatabaseTask.
 * Static helpers schedule weekly training alarms and two daily WorkManager jobs. The premium and
 * elite flags decide which training and bl preferences are enabled.
 */
package att.jandlapps.refereemanager;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import att.jandlapps.App;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;

import app.search.HttpResponse;
import app.search.RemoteFetcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.TemporalAdjusters;

/**
 * Registers itself as the preference listener only between onResume and onPause, so writes made
 * while the fragment is paused get no reaction here; prefs must be set in onCreatePreferences
 * before any handler reads it.
 */
public class AppSettingsFragment extends PreferencesFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener
{

    /**
     * The four cached preferences are looked up in onCreatePreferences, and the change handlers
     * use them without null checks.
     */
    private Preference emailPreference;
    private EditTextPreferenceWithSummary namePreference;
    private EditTextPreferenceWithSummary homeAddressPreference;
    private EditTextPreferenceWithSummary serviceProviderPreference;
    /**
     * Default SharedPreferences; it is public because the password button listeners write the
     * "enrcypted" flag through it.
     */
    public SharedPreferences prefs;
    private ReviewManager billingHelper;
    /**
     * Sign-in client requesting email and an ID token; it is used for sign-out, revoking access
     * and building the sign-in intent.
     */
    private GoogleSignInClient google;

    /**
     * Formats the date as dd.MM.yyyy and delegates to shiftDateString, so the second argument is
     * likewise applied as a number of years.
     */
    public static String shiftDate(LocalDate date, int days) {
        return shiftDateString(date.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")), days);
    }

    /**
     * Parses a dd.MM.yyyy string and adds the second argument as years: ("01.09.2019", 2) gives
     * "01.09.2021", and ("29.02.2020", 1) clamps to "28.02.2021". Input in any other format makes
     * parse throw DateTimeParseException.
     */
    public static String shiftDateString(String date, int days) {
        return LocalDate.parse(date, DateTimeFormatter.ofPattern("dd.MM.yyyy"))
                .plusYears(days).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
    }

    /**
     * The id travels in the arguments bundle under "page_id", so it survives the fragment being
     * recreated.
     */
    public static AppSettingsFragment newInstance(String id) {
        AppSettingsFragment fragment = new AppSettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("page_id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Writes the bitmap as profile.png in the app-private directory imageDir, encoded as JPEG at
     * quality 97. It returns the directory path, not the file path, so callers must append
     * "profile.png" themselves. Write errors are only printed.
     */
    public static String saveProfileImage(Bitmap profileImage, Context context) {
        File directory = new ContextWrapper(context).getDir("imageDir", Context.MODE_PRIVATE);
        File path = new File(directory, "profile.png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            profileImage.compress(Bitmap.CompressFormat.JPEG, 97, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }

    /**
     * Rebuilds one weekly RTC_WAKEUP alarm at 14:00 for each weekday contained in s. Membership is
     * tested with contains against DayOfWeek values, so s must hold DayOfWeek elements, and any
     * day not in it is left with no alarm.
     */
    public static void scheduleTrainingAlarms(List s, Context context) {
        String[] days = {
                "MONDAY",
                "TUESDAY",
                "WEDNESDAY",
                "THURSDAY",
                "FRIDAY",
                "SATURDAY",
                "SUNDAY"
        };
        // Monday-to-Sunday order matters because the index i becomes the PendingIntent request
        // code, giving each weekday its own alarm slot from 0 to 6.
        List<DayOfWeek> weekDays = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            weekDays.add(DayOfWeek.valueOf(days[i]));
        }
        AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A single Intent is reused for all days: its extra is overwritten before each
        // getBroadcast, and FLAG_UPDATE_CURRENT stores that day's extra in the matching
        // PendingIntent.
        Intent intent = new Intent(App.getAppContext(), TrainingAlarmReceiver.class);
        SharedPreferences s_default = androidx.preference.PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
        // Records when the alarms were last rebuilt, as an ISO local date-time string.
        s_default.edit().putString("setAlarmsTime", LocalDateTime.now().toString()).apply();
        for (int i = 0; i < weekDays.size(); i++) {
            // Every slot is cancelled first, so days that were deselected lose their alarm.
            alarmManager.cancel(PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            if (s.contains(weekDays.get(i))) {
                // Stepping back one day before next() makes today a candidate: on a Monday at
                // 10:00, next(MONDAY) from Sunday 10:00 lands on today, and the result becomes
                // today at 14:00.
                LocalDateTime dayOfWeek = LocalDateTime.now().minusDays(1L).with(TemporalAdjusters.next(weekDays.get(i)))
                        .withHour(14).withMinute(0);
                // On that Monday at 15:00, today's 14:00 has already passed, so the alarm moves to
                // the following Monday.
                if (dayOfWeek.isBefore(LocalDateTime.now())) {
                    dayOfWeek = dayOfWeek.plusDays(7);
                }
                Log.d("App-Log", "Notify at:" + dayOfWeek.toString());
                // The local time is read in the Europe/Vienna zone to obtain the epoch millis that
                // AlarmManager expects.
                long epochtime = dayOfWeek.atZone(ZoneId.of("Europe/Vienna")).toInstant().toEpochMilli();
                Log.d("App-Log", "Millis until: " + (epochtime - LocalDateTime.now().atZone(ZoneId.of("Europe/Vienna")).toInstant().toEpochMilli()));
                intent.putExtra("trainingday", weekDays.get(i).toString());
                Log.d("App-Log", "key:" + intent.getStringExtra("trainingday"));
                // 604800000 ms is seven days. Inexact repeating lets the system batch deliveries,
                // so the actual firing time can drift from 14:00.
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, epochtime, 604800000, PendingIntent.getBroadcast
                        (context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                // Overwritten for each scheduled day, so nextAlarm ends up holding the last
                // selected day in Monday-to-Sunday order.
                s_default.edit().putString("nextAlarm", LocalDateTime.ofInstant(Instant.ofEpochMilli(epochtime), ZoneId.of("Europe/Vienna")).toString()).apply();
            }
        }
    }


    /**
     * Signs out of Google, then clears premium, elite, cacheAccount and email, and launches the
     * sign-in screen on the host activity, which must be AppSettings, with request code 10.
     * Clearing a non-empty email while resumed runs the email branch of onSharedPreferenceChanged.
     */
    private void restartSignIn() {
        this.google.signOut().addOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete(Task task) {
                prefs.edit().putBoolean("premium", false).apply();
                prefs.edit().putBoolean("elite", false).apply();
                prefs.edit().putString("cacheAccount", "").apply();
                prefs.edit().putString("email", "").apply();
                Intent signInIntent = google.getSignInIntent();
                ((AppSettings) getActivity()).startActivityForResult(signInIntent, 10);

            }
        });
    }

    /**
     * Offers either a random 10-character key drawn with SecureRandom from lowercase letters and
     * digits, or a key the user types, as the new database key. The buttons get null handlers here
     * and real ones in PasswordDialogShowListener.onShow, so rejected input does not auto-dismiss
     * the dialog.
     */
    private void showPasswordDialog() {
        String AB = "abcdefghijklmnopqrstuvwxyz0123456789";
        char[] letters = AB.toCharArray();
        // RandomStringUtils picks from letters[0..length). The letters and numbers flags are off
        // because the char array already fixes the alphabet.
        String defaultPassword = org.apache.commons.lang3.RandomStringUtils.random(10, 0, letters.length, false, false, letters, new SecureRandom());
        SharedPreferences encrypted = App.getEncryptedPrefs(this.getContext());

        // This is the current key, passed as the old password when rekeying. "DB_PASSWORD_PLACEHOLDER"
        // is used while no db_pw has been stored.
        String alt_pw = encrypted.getString("db_pw", "DB_PASSWORD_PLACEHOLDER");
        EditText pwField1 = new EditText(this.getContext());
        pwField1.setHint(R.string.pw);
        //Build dialog window
        ConstraintLayout layout = new ConstraintLayout(this.getContext());
        // A width of 0 with start and end constrained to the parent (id 0) stretches the field
        // across the dialog, minus the 20dp margins on each side.
        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams layoutParams = new androidx.constraintlayout.widget.ConstraintLayout.LayoutParams(0, androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.WRAP_CONTENT);
        //Import password field for the option to change the automatically generated password
        layoutParams.startToStart = 0;
        layoutParams.endToEnd = 0;
        layoutParams.setMarginStart(TaxUtils.dpToPx(this.getContext(), 20));
        layoutParams.setMarginEnd(TaxUtils.dpToPx(this.getContext(), 20));
        layout.addView(pwField1, layoutParams);

        AlertDialog pwDialog = new AlertDialog.Builder(this.getContext())
                .setTitle(R.string.info)
                .setMessage(getString(R.string.pw_dialog_1) + defaultPassword + "\n" + getString(R.string.pw_dialog_2))
                .setView(layout)
                .setPositiveButton(R.string.pw_use_own, null)
                .setNegativeButton(R.string.pw_use_generated, null)
                .setIcon(R.drawable.ic_info_white).create();
        pwDialog.setOnShowListener(new PasswordDialogShowListener(this, pwDialog, pwField1, encrypted, alt_pw, defaultPassword));
        pwDialog.show();
    }

    /**
     * Asks for a name before the first sign-in. The positive button's handler is attached in
     * onShow, so a name of 3 or fewer characters after trimming only shows a toast and keeps the
     * dialog open. An accepted name is stored as nameCandidate, not as name, and then sign-in
     * restarts.
     */
    private void showNameDialog(Context context) {
        LayoutInflater nameLayout = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View namePrompt = nameLayout.inflate(R.layout.fragment_name, null);
        EditText nameInput = namePrompt.findViewById(R.id.nameinput);
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.name).setMessage(R.string.dialog_username).setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.abort, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setView(namePrompt).create();
        dialog.setOnShowListener(new androidx.appcompat.app.AlertDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Length is checked on the trimmed value, which is also the stored value.
                        if (nameInput.getText().toString().trim().length() <= 3)
                            Toast.makeText(context, R.string.name_too_short, Toast.LENGTH_LONG).show();
                        else {
                            prefs.edit().putString("nameCandidate", nameInput.getText().toString().trim()).apply();
                            restartSignIn();
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Runs PersonalDataWorker every 24 hours whenever a network is connected. REPLACE swaps out
     * any schedule already stored under "personalData", so each call replaces the existing one.
     */
    public static void schedulePersonalDataWork() {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        PeriodicWorkRequest work = new PeriodicWorkRequest.Builder(PersonalDataWorker.class, 24, TimeUnit.HOURS)
                .setConstraints(constraints)
                .build();
        WorkManager.getInstance(App.getAppContext()).enqueueUniquePeriodicWork("personalData", ExistingPeriodicWorkPolicy.REPLACE, work);
    }

    /**
     * Same daily schedule for MakeUneditableWorker under the unique name "makeUneditable"; it is
     * called on each name change and on each tap on the email entry.
     */
    public static void scheduleMakeUneditableWork() {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        PeriodicWorkRequest work = new PeriodicWorkRequest.Builder(MakeUneditableWorker.class, 24, TimeUnit.HOURS)
                .setConstraints(constraints)
                .build();
        WorkManager.getInstance(App.getAppContext()).enqueueUniquePeriodicWork("makeUneditable", ExistingPeriodicWorkPolicy.REPLACE, work);
    }

    public void setTrainingPreferencesEnabled(boolean isEnabled) {
        Preference[] trainingPreferences = {
                findPreference("trainingdays"),
                findPreference("training_description"),
                findPreference("training_address"),
                findPreference("trainingTime"),
                findPreference("trainingDuration"),
                findPreference("trainingPercent"),
                findPreference("logbook")

        };
        for (int i = 0; i < trainingPreferences.length; i++) {
            // Keys missing from the loaded XML come back null and are skipped.
            if (trainingPreferences[i] != null) trainingPreferences[i].setEnabled(isEnabled);
        }
    }

    public Boolean isNotificationListenerEnabled() {
        // The secure setting lists the enabled listener components separated by colons. A
        // substring match on the package name counts any listener of this app, and a null setting
        // yields false.
        String setting =
                Settings.Secure.getString(getActivity().getContentResolver(),
                        "enabled_notification_listeners");
        String name = getActivity().getPackageName();
        if (setting != null) {
            return setting.contains(name);
        } else return false;
    }

    public void showNotificationAccessInfo() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this.getContext());
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_notification_access, null);
        TextView textView = dialogView.findViewById(R.id.dialog_text);
        // Newlines are turned into <br /> because HTML rendering would otherwise collapse them;
        // LinkMovementMethod makes the links in the text clickable.
        textView.setText(androidx.core.text.HtmlCompat.fromHtml(getString(R.string.notification_access_dialog).replace("\n", "<br />"), 0));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirming stores mode "2" and opens the system listener settings only if access
                // is still missing.
                prefs.edit().putString("recognizeAssignments", "2").apply();
                if (!isNotificationListenerEnabled()) {
                    Intent geDienstServiceSettings = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                    startActivity(geDienstServiceSettings);
                }
            }
        });
        builder.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Dispatches on the changed key. The name and home_address branches write their own key
        // again, which re-enters this method with the normalized value.
        if (key.equals("state")) {
        } else if (key.equals("email")) {
            // Any account change reschedules the personal data job.
            schedulePersonalDataWork();
            // Example with profi "15.03.2023": premium shows "(Profi bis 15.03.2024)", elite
            // replaces it with the Elite text and a star icon, and without premium the summary
            // reads "(Wird gelöscht am 15.03.2025)". A missing profi value falls back to
            // 01.09.2019.
            if (prefs.getString("email", "").length() > 3) {
                String nameInfo = "\n" + prefs.getString("name", "");
                if (prefs.getBoolean("premium", false)) {
                    emailPreference.setIcon(R.drawable.ic_check_circle_green_700_24dp);
                    emailPreference.setSummary(prefs.getString("email", "") + nameInfo + "\n(Profi bis " + shiftDateString(prefs.getString("profi", "01.09.2019"), 1) + ")");
                    if (prefs.getBoolean("elite", false)) {
                        emailPreference.setIcon(R.drawable.ic_star_white_24dp);
                        emailPreference.setSummary(prefs.getString("email", "") + nameInfo + "\n(Elite bis " + shiftDateString(prefs.getString("profi", "01.09.2019"), 1) + ")");
                    }
                } else {
                    emailPreference.setIcon(R.drawable.ic_check_circle_black_24dp);
                    emailPreference.setSummary(prefs.getString("email", "") + nameInfo + "\n(Wird gelöscht am " + shiftDateString(prefs.getString("profi", "01.09.2019"), 2) + ")");
                }
                // The name entry is hidden while an account is linked.
                namePreference.setVisible(false);
            } else {
                // An email of 3 or fewer characters counts as no account, so the paid flags are
                // cleared.
                emailPreference.setIcon(R.drawable.ic_check_circle_green_700_24dp);
                emailPreference.setSummary(R.string.link_account);
                namePreference.setVisible(true);
                prefs.edit().putBoolean("premium", false).apply();
                prefs.edit().putBoolean("elite", false).apply();
            }
        } else if (key.equals("serviceProviderNumber")) {
            // Numbers shorter than 13 characters get a grey icon and a toast; a longer number
            // leaves the icon unchanged.
            if (prefs.getString("serviceProviderNumber", "").length() < 13) {
                serviceProviderPreference.setIcon(R.drawable.ic_check_circle_grey_400_24dp);
                Toast.makeText(getContext(), R.string.service_number_input_invalid, Toast.LENGTH_LONG).show();
            }
        } else if (key.equals("name")) {
            String namePreferenceValue = prefs.getString("name", "").trim();
            // When trimming changed the value, the trimmed write re-enters this branch, which then
            // takes the else path; returning here keeps the untrimmed value from being validated.
            if (namePreferenceValue.length() != prefs.getString("name", "").length()) {
                prefs.edit().putString("name", namePreferenceValue).apply();
                return;
            } else {
                scheduleMakeUneditableWork();
                // Validation applies only when state equals the first entry of default_provinces.
                if (prefs.getString("state", "").equals(getResources().getStringArray(R.array.default_provinces)[0])) {
                    if (prefs.getString("name", "").equals("")) {
                    } else if (prefs.getString("name", "").length() > 3) {
                        if (prefs.getString("email", "").equals("")) {
                            namePreference.setIcon(R.drawable.ic_check_circle_black_24dp);
                        } else if (prefs.getString("name", "").equals(prefs.getString("accountName", prefs.getString("name", "")))) {
                            namePreference.setIcon(R.drawable.ic_check_circle_black_24dp);
                        } else {
                            namePreference.setIcon(R.drawable.ic_check_circle_grey_400_24dp);
                            prefs.edit().putString("name", "").apply();
                        }
                    } else {
                        // Names of 1 to 3 characters are cleared; the resulting write re-enters
                        // with "", which the empty check ignores.
                        namePreference.setIcon(R.drawable.ic_check_circle_grey_400_24dp);
                        prefs.edit().putString("name", "").apply();
                    }
                }
            }
        } else if (key.equals("home_address")) {
            // The icon is judged on the untrimmed length. If trimming changes the value, the write
            // after it re-enters this branch once.
            if (prefs.getString("home_address", "").length() > 3) {
                homeAddressPreference.setIcon(R.drawable.ic_check_circle_black_24dp);
            }
            prefs.edit().putString("home_address", prefs.getString("home_address", "").trim()).apply();
        } else if (key.equals("trainingdays")) {
            MultiSelectListPreferenceWithSummary p = findPreference("trainingdays");
            List s = p.getSelectedPositions();
            // Pending work under the unique name "match" is cancelled before the alarms are
            // rebuilt.
            WorkManager.getInstance(getContext()).cancelUniqueWork("match");
            scheduleTrainingAlarms(s, getActivity().getApplicationContext());
            // An empty selection leaves all seven alarm slots cancelled and skips the restart
            // notice.
            if (s.size() == 0) return;
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(this.getContext());
            builder.setTitle(R.string.notice_restart_app);
            builder.setMessage(R.string.activating_alert_time);
            builder.setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // DialogFactory may return null, which is why the result is checked
                            // before showing.
                            Dialog dialogBox = DialogFactory.create(getContext());
                            if (dialogBox != null) {
                                dialogBox.show();
                            }
                        }
                    });
            builder.setCancelable(false);
            builder.show();
        } else if (key.equals("prematch") || key.equals("match") || key.equals("postmatch")) {
        } else if (key.equals("training_address")) {
            // Flags that the cached training entry has to be rebuilt after the address change.
            prefs.edit().putBoolean(AppSettings.newCacheForTrainingEntryKey, true).apply();
        } else if (key.equals("training_description")) {
            // An existing cached training entry is kept in step by round-tripping it through Gson
            // with the new description; with no cache, nothing is created.
            if (!prefs.getString(AppSettings.trainingEntryCacheKey, "").equals("")) {
                Gson gson = new Gson();
                Entry entry = gson.fromJson(prefs.getString(AppSettings.trainingEntryCacheKey, ""), Entry.class);
                entry.setDescription(prefs.getString("training_description", ""));
                prefs.edit().putString(AppSettings.trainingEntryCacheKey, gson.toJson(entry)).apply();
            }
        } else if (key.equals("recognizeAssignments")) {
            // Mode "0" turns recognition off, so no permission prompt is needed.
            if (prefs.getString("recognizeAssignments", "0").equals("0")) return;
            // Elite users choosing mode "2" see the info dialog. Independently, missing listener
            // access brings up a non-cancelable dialog, so both dialogs can appear together.
            if (prefs.getBoolean("elite", false) && prefs.getString("recognizeAssignments", "0").equals("2")) {
                showNotificationAccessInfo();
            }
            if (!isNotificationListenerEnabled()) {
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(this.getContext());
                builder.setTitle(R.string.notification_permission);
                builder.setMessage(R.string.explain_notification_access);
                builder.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                Intent geDienstServiceSettings = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                                startActivity(geDienstServiceSettings);
                            }
                        });
                builder.setCancelable(false);
                builder.show();
            }
        }

    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        setPreferencesFromResource(R.xml.preferences, rootKey);

        // prefs is assigned here, before onResume registers the change listener that reads it.
        prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(this.getContext());
        emailPreference = findPreference("email");
        namePreference = findPreference("name");
        homeAddressPreference = findPreference("home_address");
        serviceProviderPreference = findPreference("serviceProviderNumber");
        billingHelper = ReviewManagerFactory.create(this.getContext());
        GoogleSignInOptions g = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .build();
        google = GoogleSignIn.getClient(this.getContext(), g);

        // Same summary as the email branch of the change handler, except that without premium it
        // shows "Angelegt am" as profi plus one year and one day: "01.09.2019" gives "02.09.2020".
        if (prefs.getString("email", "").length() > 3) {
            String nameInfo = "\n" + prefs.getString("name", "");
            if (prefs.getBoolean("premium", false)) {
                emailPreference.setIcon(R.drawable.ic_check_circle_green_700_24dp);
                emailPreference.setSummary(prefs.getString("email", "") + nameInfo + "\n(Profi bis " + shiftDateString(prefs.getString("profi", "01.09.2019"), 1) + ")");
                if (prefs.getBoolean("elite", false)) {
                    emailPreference.setIcon(R.drawable.ic_star_white_24dp);
                    emailPreference.setSummary(prefs.getString("email", "") + nameInfo + "\n(Elite bis " + shiftDateString(prefs.getString("profi", "01.09.2019"), 1) + ")");
                }
            } else {
                emailPreference.setIcon(R.drawable.ic_check_circle_black_24dp);
                DateTimeFormatter f = DateTimeFormatter.ofPattern("dd.MM.yyyy");
                emailPreference.setSummary(prefs.getString(
                        "email", "") + nameInfo + "\n(Angelegt am " +
                        LocalDate.parse(prefs.getString("profi", "01.09.2019"), f)
                                .plusYears(1).plusDays(1).format(f) + ")");
            }
            namePreference.setVisible(false);

        } else {
            emailPreference.setSummary(R.string.link_account);
        }
        // Only adds icons; shorter values keep whatever icon the XML defines.
        if (prefs.getString("name", "").length() > 3) {
            namePreference.setIcon(R.drawable.ic_check_circle_black_24dp);
        }

        if (prefs.getString("home_address", "").length() > 3) {
            homeAddressPreference.setIcon(R.drawable.ic_check_circle_black_24dp);
        }

        if (prefs.getString("recognizeAssignments", "0").equals("1")) {
        }
        // Without premium, the training category title gets a missing-purchase note, logbook is
        // unchecked and every training preference is disabled. "logbook" must exist in the XML,
        // since it is used without a null check.
        if (!prefs.getBoolean("premium", false)) {
            Preference c = (PreferenceCategory) findPreference("trainingCategory");
            String textPurchase = getString(R.string.reset_training_log) + " (" + getString(R.string.missing_purchase) + ")";
            if (c != null) c.setTitle(textPurchase);
            findPreference("logbook").setSummary(R.string.missing_purchase);
            ((CheckBoxPreference) findPreference("logbook")).setChecked(false);
            setTrainingPreferencesEnabled(false);
        } else setTrainingPreferencesEnabled(true);

        // These three bl preferences are enabled only for elite users.
        Preference[] blPreferences = {
                findPreference("prematch_bl_small"),
                findPreference("prematch_bl_big"),
                findPreference("bl_time_postmatch")
        };
        for (int i = 0; i < blPreferences.length; i++) {
            Preference p = blPreferences[i];
            if (prefs.getBoolean("elite", false)) {
                if (p != null) p.setEnabled(true);
            } else {
                if (p != null) p.setEnabled(false);
            }
        }

        // The observers only log WorkInfo updates while this fragment's lifecycle is active; the
        // first watches the unique name "makeuneditableworker", the second the tag "match".
        WorkManager.getInstance(getContext()).getWorkInfosForUniqueWorkLiveData("makeuneditableworker").observe(this, new Observer<List<WorkInfo>>() {
            @Override
            public void onChanged(List<WorkInfo> infoList) {
                for (WorkInfo info : infoList) {
                    Log.d("App-Log", info.toString());
                }
            }
        });
        WorkManager.getInstance(getContext()).getWorkInfosByTagLiveData("match").observe(this, new Observer<List<WorkInfo>>() {
            @Override
            public void onChanged(List<WorkInfo> infoList) {
                for (WorkInfo info : infoList) {
                    Log.d("App-Log", info.toString());
                }
            }
        });

        //On click email -> signin or log out
        Preference aboutPreference = findPreference("email");
        // Without an email, the tap explains account creation and then asks for a name if the
        // stored one has 3 or fewer characters; otherwise it goes straight to sign-in. With an
        // email, it offers either server-side deletion or disconnecting, which revokes Google
        // access and then starts a fresh sign-in.
        aboutPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                scheduleMakeUneditableWork();
                if (prefs.getString("email", "").length() == 0) {
                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(getContext());
                    builder.setTitle(R.string.fit_name);
                    builder.setMessage(getString(R.string.explain_create_account));
                    builder.setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    if (prefs.getString("name", "").length() <= 3)
                                        showNameDialog(getContext());
                                    else restartSignIn();
                                }
                            });
                    builder.setNegativeButton(R.string.abort,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();

                                }
                            });
                    builder.show();
                } else {
                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(getContext());
                    builder.setTitle(R.string.account);
                    builder.setMessage(R.string.delete_account_prompt);
                    builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            new DeleteAccountTask().execute();

                        }
                    });
                    builder.setNegativeButton(R.string.disconnect_account,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    google.revokeAccess()
                                            .addOnCompleteListener(new OnCompleteListener() {
                                                @Override
                                                public void onComplete(Task task) {
                                                    restartSignIn();

                                                }
                                            });
                                }
                            });
                    builder.show();

                }
                // Returning true marks the click as handled.
                return true;
            }
        });
        //Encryption of database
        Preference backUpSettings = findPreference("backup_pw");
        backUpSettings.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showPasswordDialog();
                return true;
            }
        });
        // Same "enrcypted" key that both password listeners set, so the dialog comes up each time
        // the preferences are created until a key is chosen.
        if (!prefs.getBoolean("enrcypted", false)) {
            showPasswordDialog();
        }
        Preference dataDeletion = findPreference("delete_data");
        dataDeletion.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                TaxUtils.showResetDatabaseDialog(getActivity());
                // Returning false leaves the click unhandled.
                return false;
            }
        });

        Preference notificationsSettings = findPreference("Benachrichtigungen");
        notificationsSettings.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent();
                Context context = getContext();

                // API 26 and later use the public action with EXTRA_APP_PACKAGE; older releases
                // get the raw action string with app_package and app_uid extras.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.setAction(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                } else {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("app_package", context.getPackageName());
                    intent.putExtra("app_uid", context.getApplicationInfo().uid);
                }
                context.startActivity(intent);
                return false;
            }
        });

    }


    /**
     * Static, so the background work holds no fragment reference. It expects the new key first and
     * the current key second, rekeys entry_database, then sets newDbInstance to true in the
     * default preferences.
     */
    public static class EncryptDatabaseTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... pw) {
            String newpw = pw[0];
            String oldpw = pw[1];
            TaxUtils.rekeyDatabase(App.getAppContext(), "entry_database", newpw, oldpw);
            androidx.preference.PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).edit().putBoolean("newDbInstance", true).apply();
            return null;
        }

    }

    /**
     * Inner class, so it reads prefs and updates the email and name entries of the fragment that
     * started it.
     */
    private class DeleteAccountTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            String response = "";
            try {
                // The body {"email": ..., "del": true} is posted as JSON with timeout 7000, its
                // unit set by RemoteFetcher.
                JSONObject profile = new JSONObject();
                profile.put("email", prefs.getString("email", ""));
                profile.put("del", true);
                HttpResponse resp = new RemoteFetcher().post("https://accounts.example:8444",
                        null, null, profile.toString(), new ArrayList<String[]>() {{
                            add(new String[]{"Content-Type", "application/json"});
                        }}, 7000);
                // Lines are joined with no separator, so a reply of "deleted" compares exactly in
                // onPostExecute.
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(resp.getBody()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response += line;
                    }
                }
            } catch (IOException io) {
                io.printStackTrace();
                // Failures come back as text starting with "ERROR: ", which lands in the failure
                // branch.
                return "ERROR: "+io.toString();

            } catch (JSONException e) {
                e.printStackTrace();
                return "ERROR: "+e.toString();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only the exact reply "deleted" counts as success.
            if (result.equals("deleted")){
                prefs.edit().putString("email", "").apply();
                // putString with null removes the accountName key.
                prefs.edit().putString("accountName", null).apply();
                prefs.edit().putBoolean("premium", false).apply();
                prefs.edit().putBoolean("elite", false).apply();
                emailPreference.setSummary(R.string.link_account);
                emailPreference.setIcon(R.drawable.ic_check_circle_green_700_24dp);
                namePreference.setVisible(true);
                Toast.makeText(getContext(), R.string.account_deleted, Toast.LENGTH_LONG).show();
                Log.d("App-Log", String.valueOf(prefs.getBoolean("premium", false)));
            }else{
                // Any other reply, errors included, shows the info dialog and the raw result as a
                // toast.
                App.showInfoDialog(getContext(), "");
                Toast.makeText(getContext(), result, Toast.LENGTH_LONG).show();
            }

        }
    }

}
