/*
 * Carries a version number and an AccountRequest across a Parcel as a tagged record. writeToParcel
 * stores version under field id 1 and the request under id 2, and ResolveRequestCreator reads the
 * same ids back, so both sides must change together.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import authdata.AccountRequest;
import parcelio.ParcelWriter;
import parcelio.ParcelableBase;

public final class ResolveRequest extends ParcelableBase {
    public static final Parcelable.Creator<ResolveRequest> CREATOR = new ResolveRequestCreator();
    final int version;
    final AccountRequest request;

    ResolveRequest(int version, AccountRequest request) {
        this.version = version;
        this.request = request;
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, this.version);
        ParcelWriter.writeParcelable(parcel, 2, this.request, flags, false);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
