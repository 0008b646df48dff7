/*
 * STAND-IN, not the real library. Plain stand-in for GoogleSignInClient of Google Sign-In
 * (play-services-auth), which needs Google Play services. See GoogleSignIn for what it does.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.options = options;
    }

    /**
     * The intent carries the stand-in account in the extra {@link GoogleSignIn#EXTRA_ACCOUNT}; given
     * back as the activity result's data, GoogleSignIn.getSignedInAccountFromIntent signs it in.
     */
    public Intent getSignInIntent() {
        GoogleSignInAccount account = GoogleSignIn.standInAccount(options);
        return new Intent(GoogleSignIn.ACTION_SIGN_IN)
                .setPackage(context.getPackageName())
                .putExtra(GoogleSignIn.EXTRA_ACCOUNT, account.toJson());
    }

    /** The account signed in before, or ApiException with status 4 (SIGN_IN_REQUIRED). */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(4, "SIGN_IN_REQUIRED")));
        }
        return Tasks.forResult(account);
    }

    public Task<Void> signOut() {
        GoogleSignIn.store(context, null);
        return Tasks.forResult(null);
    }

    public Task<Void> revokeAccess() {
        GoogleSignIn.store(context, null);
        return Tasks.forResult(null);
    }
}
