/*
 * Holds an id and four integer income amounts, and lets them cross Android component boundaries as
 * a Parcelable. A Parcel carries values by position, not by name, so writeToParcel and the Parcel
 * constructor must handle the fields in the same order. CREATOR rebuilds instances through that
 * constructor.
 */
package att.jandlapps.refereemanager;

import android.os.Parcel;
import android.os.Parcelable;

public class Income implements Parcelable {

    /**
     * The public constructor does not set this, so it stays 0 until assigned elsewhere. It is
     * still written to and read from the parcel.
     */
    public int incomeId;
    public int realIncome;
    public int officialDrivingIncome;
    public int oefbAllowance;
    public int otherIncome;

    Income(int realIncome, int officialDrivingIncome, int oefbAllowance, int otherIncome) {
        this.realIncome = realIncome;
        this.officialDrivingIncome = officialDrivingIncome;
        this.oefbAllowance = oefbAllowance;
        this.otherIncome = otherIncome;
    }

    public void setOefbAllowance(int oefbAllowance) {
        this.oefbAllowance = oefbAllowance;
    }

    public void setOfficialDrivingIncome(int officialDrivingIncome) {
        this.officialDrivingIncome = officialDrivingIncome;
    }

    public void setOtherIncome(int otherIncome) {
        this.otherIncome = otherIncome;
    }

    public void setRealIncome(int realIncome) {
        this.realIncome = realIncome;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor exactly: id, real, official driving,
        // allowance, other. Adding a field means adding it at the same position in both places.
        dest.writeInt(incomeId);
        dest.writeInt(realIncome);
        dest.writeInt(officialDrivingIncome);
        dest.writeInt(oefbAllowance);
        dest.writeInt(otherIncome);
    }

    protected Income(Parcel in) {
        incomeId = in.readInt();
        realIncome = in.readInt();
        officialDrivingIncome = in.readInt();
        oefbAllowance = in.readInt();
        otherIncome = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Income> CREATOR = new Creator<Income>() {
        @Override
        public Income createFromParcel(Parcel in) {
            return new Income(in);
        }

        @Override
        public Income[] newArray(int size) {
            return new Income[size];
        }
    };
}
