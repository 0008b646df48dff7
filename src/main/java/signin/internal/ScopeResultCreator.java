/*
 * Rebuilds a ScopeResult from a Parcel, reading field id 1 as the list and id 2 as the string.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import parcelio.ParcelReader;

public final class ScopeResultCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        String message = null;
        ArrayList scopes = null;

        // Ids may arrive in any order and other ids are skipped. A missing field stays null; if
        // that field is the message, ScopeResult.getStatus returns Status.U7.
        while(parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    ParcelReader.skipUnknownField(parcel, header);
                } else {
                    message = ParcelReader.createString(parcel, header);
                }
            } else {
                scopes = ParcelReader.createList(parcel, header);
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);
        return new ScopeResult(scopes, message);
    }

    public final Object[] newArray(int size) {
        return new ScopeResult[size];
    }
}
