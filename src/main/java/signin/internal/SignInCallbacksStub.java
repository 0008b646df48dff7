/*
 * Receiving side of the callbacks binder. dispatchTransaction decodes the arguments of each
 * incoming transaction code from the data Parcel. Only for code 8 does it pass the decoded
 * SignInCompleteResponse on to the subclass's onSignInResult. For codes 3, 4, 6, 7 and 9 it reads
 * the arguments and then drops them, and every handled code writes a no-exception reply and
 * returns true. Any other code returns false.
 */
package signin.internal;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class SignInCallbacksStub extends binder.BaseBinderStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Each branch reads the arguments for its code in sequence before calling ensureFullyRead;
        // Parcel reads are positional, so changing the order or the types would misread the data.
        if (code == 9) {
            binder.ParcelHelper.readParcelable(data, ScopeResult.CREATOR);
            binder.ParcelHelper.ensureFullyRead(data);
        } else {
            // Code 8 returns early, so writeNoException is written only after onSignInResult
            // returns.
            if (code == 8) {
                SignInCompleteResponse response = (SignInCompleteResponse)binder.ParcelHelper.readParcelable(data, SignInCompleteResponse.CREATOR);
                binder.ParcelHelper.ensureFullyRead(data);
                this.onSignInResult(response);
                reply.writeNoException();
                return true;
            }

            if (code != 3) {
                if (code != 4) {
                    if (code != 6) {
                        if (code != 7) {
                            // An unrecognised code returns false and writes no reply.
                            return false;
                        }

                        binder.ParcelHelper.readParcelable(data, Status.CREATOR);
                        binder.ParcelHelper.readParcelable(data, GoogleSignInAccount.CREATOR);
                        binder.ParcelHelper.ensureFullyRead(data);
                    } else {
                        binder.ParcelHelper.readParcelable(data, Status.CREATOR);
                        binder.ParcelHelper.ensureFullyRead(data);
                    }
                } else {
                    binder.ParcelHelper.readParcelable(data, Status.CREATOR);
                    binder.ParcelHelper.ensureFullyRead(data);
                }
            } else {
                binder.ParcelHelper.readParcelable(data, connection.ConnectionOutcome.CREATOR);
                binder.ParcelHelper.readParcelable(data, SignInResult.CREATOR);
                binder.ParcelHelper.ensureFullyRead(data);
            }
        }

        reply.writeNoException();
        return true;
    }
}
