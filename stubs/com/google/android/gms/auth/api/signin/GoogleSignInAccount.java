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
    private final String id;
    private final String email;
    private final String displayName;
    private final String idToken;

    GoogleSignInAccount(String id, String email, String displayName, String idToken) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIdToken() {
        return idToken;
    }

    String toJson() {
        try {
            return new JSONObject().put("id", id).put("email", email).put("displayName", displayName)
                    .put("idToken", idToken == null ? JSONObject.NULL : idToken).toString();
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
            return new GoogleSignInAccount(o.getString("id"), o.getString("email"), o.getString("displayName"),
                    o.isNull("idToken") ? null : o.getString("idToken"));
        } catch (JSONException e) {
            return null;
        }
    }
}
