/*
 * Holds a version, a ConnectionOutcome and a SessionInfo in final fields; this is the object
 * SignInCallbacks.onSignInResult receives. writeToParcel emits them as field ids 1, 2 and 3, the
 * same ids SignInCompleteResponseCreator decodes.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import authdata.SessionInfo;
import connection.ConnectionOutcome;
import parcelio.ParcelWriter;
import parcelio.ParcelableBase;

public final class SignInCompleteResponse extends ParcelableBase {
    public static final Parcelable.Creator<SignInCompleteResponse> CREATOR = new SignInCompleteResponseCreator();
    final int version;
    private final ConnectionOutcome account;
    private final SessionInfo sessionInfo;

    SignInCompleteResponse(int version, ConnectionOutcome account, SessionInfo sessionInfo) {
        this.version = version;
        this.account = account;
        this.sessionInfo = sessionInfo;
    }

    /**
     * Returns the ConnectionOutcome stored under field id 2, which is null if the decoded parcel
     * did not contain that field.
     */
    public final ConnectionOutcome getAccount() {
        return this.account;
    }

    public final SessionInfo getSessionInfo() {
        return this.sessionInfo;
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, this.version);
        ParcelWriter.writeParcelable(parcel, 2, this.account, flags, false);
        ParcelWriter.writeParcelable(parcel, 3, this.sessionInfo, flags, false);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
