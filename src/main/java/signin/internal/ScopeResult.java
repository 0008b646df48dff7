/*
 * Holds a list and a message, reports a Status based only on whether the message is present, and
 * writes both to a Parcel as field ids 1 and 2, which ScopeResultCreator reads back.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.List;

import parcelio.ParcelWriter;
import parcelio.ParcelableBase;
import result.StatusResult;

public final class ScopeResult extends ParcelableBase implements StatusResult {
    public static final Parcelable.Creator<ScopeResult> CREATOR = new ScopeResultCreator();
    private final List scopes;
    private final String message;

    public ScopeResult(List scopes, String message) {
        this.scopes = scopes;
        this.message = message;
    }

    /**
     * Any non-null message yields Status.o4 and a null message yields Status.U7, so the list plays
     * no part in the status.
     */
    public final Status getStatus() {
        return this.message != null ? Status.o4 : Status.U7;
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        List scopes = this.scopes;
        int header = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeList(parcel, 1, scopes, false);
        ParcelWriter.writeString(parcel, 2, this.message, false);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
