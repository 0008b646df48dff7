/*
 * Binder interface whose single callback delivers a SignInCompleteResponse.
 */
package signin.internal;

import android.os.IInterface;

public interface SignInCallbacks extends IInterface {
    void onSignInResult(SignInCompleteResponse response);
}
