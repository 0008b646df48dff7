/*
 * STAND-IN, not the real library. Plain stand-in for GoogleSignInAccount of Google Sign-In
 * (play-services-auth). The account is the stand-in's own (see GoogleSignIn); its id token is an
 * unsigned JWT ("alg":"none") whose payload names the e-mail, name and subject, so the local
 * stand-in server can read who calls.
 */
package com.google.android.gms.auth.api.signin;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }

    String toJson() {
        try {
            return new JSONObject().put("idToken", idToken == null ? JSONObject.NULL : idToken).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static GoogleSignInAccount fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            return new GoogleSignInAccount(o.isNull("idToken") ? null : o.getString("idToken"));
        } catch (JSONException e) {
            return null;
        }
    }
}
