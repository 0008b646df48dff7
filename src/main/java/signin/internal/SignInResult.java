/*
 * Holds a version, an integer result code and an optional Intent, and derives a Status from the
 * code. writeToParcel writes the three as field ids 1 to 3 for SignInResultCreator.
 */
package signin.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import parcelio.ParcelWriter;
import parcelio.ParcelableBase;
import result.StatusResult;

public final class SignInResult extends ParcelableBase implements StatusResult {
    public static final Parcelable.Creator<SignInResult> CREATOR = new SignInResultCreator();
    final int version;
    private int resultCode;
    private Intent resultData;

    SignInResult(int version, int resultCode, Intent resultData) {
        this.version = version;
        this.resultCode = resultCode;
        this.resultData = resultData;
    }

    /**
     * Only result code 0 gives Status.o4; any other value, such as -1 or 1, gives Status.U7.
     */
    public final Status getStatus() {
        return this.resultCode == 0 ? Status.o4 : Status.U7;
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        int version = this.version;
        int header = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, version);
        ParcelWriter.writeInt(parcel, 2, this.resultCode);
        ParcelWriter.writeParcelable(parcel, 3, this.resultData, flags, false);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
