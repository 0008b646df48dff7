/*
 * Sets up process-wide services at start-up and offers static helpers that other classes call.
 * ACRA starts in attachBaseContext. onCreate then stores the application context, registers the
 * notification channels, points the upload service at the upload channel and an OkHttp stack, and
 * loads ThreeTen time-zone data. getAppContext and getEncryptedPrefs read the stored context, so
 * they depend on onCreate having run. showEntryEditDialog hands its buttons to
 * EntryDialogShowListener, which picks a click handler from an action code.
 */
package att.jandlapps;

import okhttp3.OkHttpClient;

import att.jandlapps.refereemanager.BuildConfig;

import org.acra.annotation.AcraCore;
import org.acra.annotation.AcraToast;
import org.acra.annotation.AcraMailSender;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import android.app.Application;

import com.jakewharton.threetenabp.AndroidThreeTen;

import att.jandlapps.refereemanager.Entry;
import att.jandlapps.refereemanager.EntriesAdapter;
import att.jandlapps.refereemanager.EntryViewModel;
import att.jandlapps.refereemanager.MainActivity;

import java.util.concurrent.TimeUnit;

import net.gotev.uploadservice.UploadServiceConfig;
import net.gotev.uploadservice.data.RetryPolicyConfig;
import net.gotev.uploadservice.okhttp.OkHttpStack;

import org.acra.ACRA;

@AcraToast(resText = R.string.acraDialogText, length = 1)
@AcraMailSender(mailTo = "support@mailhost.example")
@AcraCore(buildConfigClass = BuildConfig.class)

public class App extends Application {
    /**
     * Null until onCreate assigns the application context. It is static so helpers can reach a
     * Context without one being passed in.
     */
    private static Context appContext;

    /**
     * Pairs of an umlaut or sharp s and its two-letter ASCII form, applied in array order by
     * replaceUmlauts.
     */
    private static String[][] umlautReplacements = {{new String("Ä"), "Ae"}, {new String("Ü"), "Ue"}, {new String("Ö"), "Oe"}, {new String("ä"), "ae"}, {new String("ü"), "ue"}, {new String("ö"), "oe"}, {new String("ß"), "ss"}};

/**
 * Notification channels exist only from API 26, so on older devices nothing is registered.
 * Creating a channel whose ID already exists does not add a second one, so this runs on every
 * start without piling up channels.
 */
private void createNotificationChannels() {
    NotificationManager notificationManager =
            (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        String trainingName = getString(R.string.channel_name);
        String trainingDescription = getString(R.string.channel_description);
        NotificationChannel channel = new NotificationChannel("Trainingnotifications", trainingName, NotificationManager.IMPORTANCE_HIGH);

        channel.setDescription(trainingDescription);
        notificationManager.createNotificationChannel(channel);

        String matchName = getString(R.string.matchnotificationName);
        String matchDescription = getString(R.string.matchnotificationDescription);
        NotificationChannel matchChannel = new NotificationChannel("Matchnotifications", matchName, NotificationManager.IMPORTANCE_DEFAULT);

        matchChannel.setDescription(matchDescription);
        notificationManager.createNotificationChannel(matchChannel);

        String uploadName = getString(R.string.uploadNotificationName);
        String uploadDescription = getString(R.string.uploadNotificationDescription);
        // This ID must match the channel passed to UploadServiceConfig.initialize in onCreate,
        // which runs after this method. The null sound keeps upload notifications silent.
        NotificationChannel uploadChannel = new NotificationChannel("Upload-Notifications", uploadName, NotificationManager.IMPORTANCE_DEFAULT);

        uploadChannel.setSound(null, null);
        uploadChannel.setDescription(uploadDescription);
        notificationManager.createNotificationChannel(uploadChannel);

        String dailyName = getString(R.string.channel_name_daily);
        String dailyDescription = getString(R.string.channel_description_daily);
        NotificationChannel dailyChannel = new NotificationChannel("Wiederkehrende-Notifications", dailyName, NotificationManager.IMPORTANCE_HIGH);

        dailyChannel.setDescription(dailyDescription);
        notificationManager.createNotificationChannel(dailyChannel);
    }
}

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Opens encrypted_prefs, with keys encrypted by AES-256-SIV and values by AES-256-GCM under a
     * keystore master key. The master key is built from the stored application context, not the
     * argument, so onCreate must have run first. Any exception during setup is printed, and a
     * plain private file named fallback_prefs is returned instead.
     */
    public static SharedPreferences getEncryptedPrefs(Context context) {
        try {
            MasterKey masterKey = new MasterKey.Builder(App.getAppContext(), "_androidx_security_master_key_")
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build();

            return EncryptedSharedPreferences.create(
                    context,
                    "encrypted_prefs",
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (Exception e) {
            e.printStackTrace();
            return getAppContext().getSharedPreferences("fallback_prefs", Context.MODE_PRIVATE);
        }
    }

    /**
     * Returns a string with Umlauts alternatively coded with string representations
     *
     * @param text String to be converted
     * @return String with no umlauts
     */
    public static String replaceUmlauts(String text) {
        // Each pair is replaced across the whole string before the next pair is tried. For
        // example, Größe becomes Groeße after the ö pass and Groesse after the ß pass. A null text
        // throws NullPointerException on the first replace.
        for (int i = 0; i < umlautReplacements.length; i++) {
            text = text.replace(umlautReplacements[i][0], umlautReplacements[i][1]);
        }
        return text;
    }

    /**
     * Shows a small dialog with additional information
     *
     * @param context Context
     * @param info    description about what happened
     */
    public static void showInfoDialog(Context context, String info) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(R.string.info);
        // The message is the errorIntro string, a space, then info. Because setCancelable(false)
        // is set below, only OK closes the dialog.
        alert.setMessage(context.getString(R.string.errorIntro) + " " + info);

        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Shows a toast and opens the main activity.
     *
     * @param context Context
     */
    public static void showToastAndOpenMain(Context context) {
        Toast.makeText(context, R.string.errorNoDBFile, Toast.LENGTH_LONG).show();
        Intent intent = new Intent(context, MainActivity.class);
        // Passes the logbook navigation item's resource ID under the navItem extra.
        intent.putExtra("navItem", R.id.nav_logbook);
        context.startActivity(intent);
    }

    /**
     * Shows a dialog with a text field for a note on entry and lets action decide what OK does.
     * The OK listener is left null here and is attached by EntryDialogShowListener.
     */
    public static void showEntryEditDialog(Entry entry, int action, Context context,
                                           EntryViewModel mEntriesViewModel, EntriesAdapter adapter) {
        //first we create a dialog and a corresponding Layout
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View dialogLayout = inflater.inflate(R.layout.edittext_layout, null);
        EditText input = dialogLayout.findViewById(R.id.dialogInput);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.entryEditDialogTitle)
                .setMessage(R.string.entryEditDialogQuestion)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setView(dialogLayout)
                .create();

        // Dialog buttons exist only after show, so the OK handler is attached from an
        // OnShowListener. Replacing the button's click listener there also stops the automatic
        // dismiss, so a too-short note keeps the dialog open.
        dialog.setOnShowListener(new EntryDialogShowListener(dialog, action, input, context, mEntriesViewModel, entry, adapter));

        dialog.show();

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so crash reporting is already active during the rest of start-up.
        ACRA.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so getAppContext works for the start-up steps below and for every later
        // caller.
        appContext = getApplicationContext();
        // If any step throws IllegalStateException, the remaining steps in this block are skipped.
        try {
            createNotificationChannels();

            UploadServiceConfig.initialize(this, "Upload-Notifications", false);

            OkHttpClient httpClientConfig = new OkHttpClient.Builder()
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .build();

            UploadServiceConfig.setHttpStack(new OkHttpStack(httpClientConfig));

            // In the upload library's argument order: first wait 1 second, longest wait 60
            // seconds, multiplier 2, and up to 3 retries. That gives waits of 1, 2 and 4 seconds.
            UploadServiceConfig.setRetryPolicy(new RetryPolicyConfig(1, 60, 2, 3));
            // Loads the time-zone data the ThreeTen backport needs before calls such as
            // LocalDateTime.now are used.
            AndroidThreeTen.init(this);

            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        } catch (IllegalStateException ex) {
            // ignored
        }
    }
}
