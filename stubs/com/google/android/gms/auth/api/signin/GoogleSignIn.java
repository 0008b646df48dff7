/*
 * STAND-IN, not the real library. Plain stand-in for GoogleSignIn of Google Sign-In
 * (play-services-auth), which needs Google Play services and a Google account.
 *
 * It gives one fixed stand-in account (STAND_IN_EMAIL, STAND_IN_NAME) so the code runs:
 * getSignInIntent() returns an Intent holding that account; fed back to
 * getSignedInAccountFromIntent(Intent) (the activity result's data) it signs the account in.
 * The signed-in account is kept in the app's private SharedPreferences file "stand_in_google_sign_in"
 * (nothing static, so each fresh install starts signed out); silentSignIn() and
 * getLastSignedInAccount(Context) read it, signOut()/revokeAccess() clear it.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public final class GoogleSignIn {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    /** Extra of the sign-in intent holding the account as JSON (its idToken). */
    public static final String EXTRA_ACCOUNT = "stand_in.googleSignInAccount";
    public static final String STAND_IN_EMAIL = "schiri@example.com";
    public static final String STAND_IN_NAME = "Max Mustermann";
    static final String STAND_IN_ID = "100000000000000000001";
    private static final String PREFS = "stand_in_google_sign_in";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return GoogleSignInAccount.fromJson(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("account", null));
    }

    /** Status 12501 (SIGN_IN_CANCELLED) when the data holds no account, e.g. the user went back. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null : GoogleSignInAccount.fromJson(data.getStringExtra(EXTRA_ACCOUNT));
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(12501, "SIGN_IN_CANCELLED")));
        }
        Context context = currentApplication();
        if (context != null) {
            store(context, account);
        }
        return Tasks.forResult(account);
    }

    static void store(Context context, GoogleSignInAccount account) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("account", account == null ? null : account.toJson()).commit();
    }

    static GoogleSignInAccount standInAccount(GoogleSignInOptions options) {
        String idToken = null;
        if (options.serverClientId != null) {
            try {
                JSONObject header = new JSONObject().put("alg", "none").put("typ", "JWT");
                JSONObject payload = new JSONObject().put("iss", "stand-in").put("aud", options.serverClientId)
                        .put("sub", STAND_IN_ID).put("email", STAND_IN_EMAIL).put("name", STAND_IN_NAME)
                        .put("iat", System.currentTimeMillis() / 1000);
                idToken = base64(header.toString()) + "." + base64(payload.toString()) + ".";
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return new GoogleSignInAccount(idToken);
    }

    private static String base64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
