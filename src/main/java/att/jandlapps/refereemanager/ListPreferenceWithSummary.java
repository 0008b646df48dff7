package att.jandlapps.refereemanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

public class ListPreferenceWithSummary extends ListPreference {

    public ListPreferenceWithSummary(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ListPreferenceWithSummary(Context context) {
        super(context);
    }

    @Override
    public void X0(String newValue) {
        super.X0(newValue);
        // Refreshes the summary after every value change.
        A0(newValue);
    }

    @Override
    public void A0(CharSequence summary) {
        // The summary argument is discarded; super always receives T0() instead.
        super.A0(T0());
    }
}
