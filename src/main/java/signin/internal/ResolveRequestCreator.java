/*
 * Rebuilds a ResolveRequest from the tagged record that ResolveRequest.writeToParcel produces,
 * mapping field id 1 to version and id 2 to the request.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import authdata.AccountRequest;
import parcelio.ParcelReader;

public final class ResolveRequestCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        int version = 0;
        AccountRequest request = null;

        // Fields are handled in whatever order they appear until the record's end offset. Any id
        // other than 1 or 2 is skipped, and a field that never appears keeps its default, version
        // 0 and request null.
        while(parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    ParcelReader.skipUnknownField(parcel, header);
                } else {
                    request = (AccountRequest)ParcelReader.createParcelable(parcel, header, AccountRequest.CREATOR);
                }
            } else {
                version = ParcelReader.readInt(parcel, header);
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);
        return new ResolveRequest(version, request);
    }

    public final Object[] newArray(int size) {
        return new ResolveRequest[size];
    }
}
