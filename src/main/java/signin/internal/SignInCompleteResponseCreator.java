/*
 * Decodes the tagged record that SignInCompleteResponse.writeToParcel writes, mapping field id 1
 * to the version int, id 2 to a ConnectionOutcome and id 3 to a SessionInfo.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import authdata.SessionInfo;
import connection.ConnectionOutcome;
import parcelio.ParcelReader;

public final class SignInCompleteResponseCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        int version = 0;
        ConnectionOutcome account = null;
        SessionInfo sessionInfo = null;

        // Ids are matched as they arrive, so field order in the parcel does not matter. Unknown
        // ids are skipped, a repeated id overwrites the earlier value, and missing fields stay at
        // 0 or null.
        while(parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        ParcelReader.skipUnknownField(parcel, header);
                    } else {
                        sessionInfo = (SessionInfo)ParcelReader.createParcelable(parcel, header, SessionInfo.CREATOR);
                    }
                } else {
                    account = (ConnectionOutcome)ParcelReader.createParcelable(parcel, header, ConnectionOutcome.CREATOR);
                }
            } else {
                version = ParcelReader.readInt(parcel, header);
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);
        return new SignInCompleteResponse(version, account, sessionInfo);
    }

    public final Object[] newArray(int size) {
        return new SignInCompleteResponse[size];
    }
}
