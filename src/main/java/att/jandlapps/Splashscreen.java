/*
 * Launch screen that prepares stored state and decides where to go next. onCreate runs the update
 * receiver for version names that are not 2.x. It then starts an asynchronous subscription check
 * that writes the premium and elite flags, keeps latestKnownTime from moving backwards and opens
 * the entry database. If the database cannot be opened or tested, a password dialog takes over,
 * and its listeners later reopen the database and go to MainActivity. Otherwise the setup flag
 * decides between onboarding and MainActivity.
 */
package att.jandlapps;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import att.jandlapps.refereemanager.AppUpdateReceiver;
import att.jandlapps.refereemanager.BaseActivity;
import att.jandlapps.refereemanager.DatedRecord;
import att.jandlapps.refereemanager.Entry;
import att.jandlapps.refereemanager.EntryRoomDatabase;
import att.jandlapps.refereemanager.MainActivity;
import att.jandlapps.refereemanager.OnBoardingForthActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneOffset;

import org.threeten.bp.format.DateTimeFormatter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.QueryPurchasesParams;

public class Splashscreen extends BaseActivity {
    /**
     * Set in onCreate before checkPremiumStatus runs; the billing callbacks rely on it.
     */
    SharedPreferences prefs;
    /**
     * Replaced by PasswordConfirmClickListener when the user enters a password.
     */
    EntryRoomDatabase entryDatabase;
    BillingClient billingClient;

    private static void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, List<Purchase> purchases) {

    }

    /**
     * Connects to Play Billing and queries subscriptions only if setup returns OK. The result
     * arrives on a callback after onCreate has moved on, so navigation does not wait for it.
     */
    void checkPremiumStatus() {
        billingClient = BillingClient.newBuilder(Splashscreen.this)

                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())

                .setListener(Splashscreen::onPurchasesUpdated)

                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), this::handlePurchases);
                }
            }

            private void handlePurchases(BillingResult billingResult, List<Purchase> purchases) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d("testOffer", purchases.size() + " size");
                    if (purchases.size() > 0) {
                        int j = 0;
                        // This branch only ever sets flags to true. A purchase without either
                        // product leaves the stored values unchanged.
                        for (Purchase pru : purchases) {
                            Log.d("testOffer", pru.getOriginalJson());
                            Log.d("testOffer", " index" + j);
                            j++;

                            if (pru.getProducts().contains("premium_yearly")) {
                                prefs.edit().putBoolean("premium", true).apply();
                                // Purchase time is in milliseconds, so dividing by 1000 gives
                                // epoch seconds. These are read as UTC and stored as a dd.MM.yyyy
                                // string.
                                prefs.edit().putString("profi", LocalDateTime.ofEpochSecond(pru.getPurchaseTime() / 1000, 0, ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))).apply();
                            }
                            if (pru.getProducts().contains("elite_yearly")) {
                                prefs.edit().putBoolean("elite", true).apply();
                            }
                        }
                    } else {
                        // With no subscriptions, the cached account decides. A stored empty string
                        // is first turned into {} so the JSON parse succeeds. An empty object
                        // clears both flags; otherwise both are cleared only when the record built
                        // from email, name, profi and elite is not active. A missing key throws
                        // JSONException, which is rethrown unchecked.
                        try {
                            if (prefs.getString("cacheAccount", "{}").equals("")) {
                                prefs.edit().putString("cacheAccount", "{}").apply();
                            }
                            JSONObject cacheAccount = new JSONObject(prefs.getString("cacheAccount", "{}"));
                            if (cacheAccount.toString().equals("{}")) {

                                prefs.edit().putBoolean("premium", false).apply();
                                prefs.edit().putBoolean("elite", false).apply();
                            } else {
                                DatedRecord record = new DatedRecord(cacheAccount.getString("email"), cacheAccount.getString("name"), cacheAccount.getString("profi"), cacheAccount.getBoolean("elite"));
                                if (!record.isActive()) {
                                    prefs.edit().putBoolean("premium", false).apply();
                                    prefs.edit().putBoolean("elite", false).apply();
                                }
                            }
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lays the content out behind the status and navigation bars.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        prefs = PreferenceManager.getDefaultSharedPreferences(Splashscreen.this);
        // A missing versionName falls back to 1.3.11, which counts as not 2.x, so the update
        // receiver is also run directly, with an empty Intent.
        if (!prefs.getString("versionName", "1.3.11").startsWith("2.")) {
            AppUpdateReceiver appUpdate = new AppUpdateReceiver();
            appUpdate.onReceive(Splashscreen.this, new Intent());
        }

        checkPremiumStatus();

        // Stores the current time only when it is later than the saved value, so latestKnownTime
        // never moves backwards.
        long latestKnownTime = prefs.getLong("latestKnownTime", 0);
        if (latestKnownTime < Entry.convertToLong(LocalDateTime.now())) {
            prefs.edit().putLong("latestKnownTime", Entry.convertToLong(LocalDateTime.now())).apply();
        }
        entryDatabase = EntryRoomDatabase.getDatabase(this);

        // On a null database or failed connection test the method returns after showing the
        // dialog, and navigation then happens from PasswordConfirmClickListener.
        if (entryDatabase == null || !entryDatabase.testConnection()) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            alert.setTitle(this.getString(R.string.errorDatabasePasswordRequired));
            alert.setMessage(this.getString(R.string.errorDatabasePasswordInfo));
// Set an EditText view to get user input
            EditText input = new EditText(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            input.setLayoutParams(params);
            input.setHint(R.string.databasePasswordHint);
            alert.setView(input);
            // Both buttons get null listeners here. PasswordDialogShowListener replaces them after
            // show, so a wrong password does not close the dialog.
            alert.setPositiveButton(R.string.ok, null);
            alert.setNegativeButton(R.string.resetDatabase, null);

            AlertDialog dialog = alert.create();

            // Cancelling, for example with Back, closes the dialog and ends the activity.
            dialog.setOnCancelListener(dialogInterface -> {
                dialog.dismiss();
                finish();
            });
            dialog.setOnShowListener(new PasswordDialogShowListener(this, dialog, input));

            dialog.show();
            return;
        }
        // Without the setup flag the onboarding screen starts and this activity is not finished.
        // With the flag, MainActivity starts and this activity finishes.
        if (!prefs.getBoolean("setup", false)) {
            Intent intent = new Intent(this, OnBoardingForthActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
