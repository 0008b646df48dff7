/*
 * Restores a SignInResult from a Parcel, decoding field ids 1 and 2 as ints and id 3 as an Intent
 * through Intent.CREATOR.
 */
package signin.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import parcelio.ParcelReader;

public final class SignInResultCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        int version = 0;
        // If field id 2 is missing, resultCode stays 0, and SignInResult.getStatus then returns
        // Status.o4, just as for an explicit 0.
        int resultCode = 0;
        Intent resultData = null;

        // Ids other than 1 to 3 are skipped, so a record with extra fields still decodes.
        while(parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        ParcelReader.skipUnknownField(parcel, header);
                    } else {
                        resultData = (Intent)ParcelReader.createParcelable(parcel, header, Intent.CREATOR);
                    }
                } else {
                    resultCode = ParcelReader.readInt(parcel, header);
                }
            } else {
                version = ParcelReader.readInt(parcel, header);
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);
        return new SignInResult(version, resultCode, resultData);
    }

    public final Object[] newArray(int size) {
        return new SignInResult[size];
    }
}
