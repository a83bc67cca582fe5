/*
 * Parcelable creator that rebuilds an ApiFeatureRequest from a safe-parcel stream. It reads field
 * headers up to the object's end offset and maps field ids 1 to 4 to a Feature list, a boolean and
 * two strings. These go to the constructor in the order list, boolean, field 3, field 4.
 */
package app.featurerequest;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

import java.util.ArrayList;

public final class FeatureRequestCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // validateObjectHeader returns the absolute end position of this object's data.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList arrayList = null;
        String str = null;
        String str2 = null;
        boolean z = false;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            // Fields may arrive in any order, and an absent field stays null or false. Unknown ids
            // are skipped, so streams with additional fields still parse.
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        if (fieldId != 4) {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            str2 = SafeParcelReader.createString(parcel, header);
                        }
                    } else {
                        str = SafeParcelReader.createString(parcel, header);
                    }
                } else {
                    z = SafeParcelReader.readBoolean(parcel, header);
                }
            } else {
                arrayList = SafeParcelReader.createTypedList(parcel, header, Feature.CREATOR);
            }
        }
        // ensureAtEnd fails if reading stopped anywhere other than the end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ApiFeatureRequest(arrayList, z, str, str2);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Array factory required by Parcelable.Creator.
        return new ApiFeatureRequest[i];
    }
}
