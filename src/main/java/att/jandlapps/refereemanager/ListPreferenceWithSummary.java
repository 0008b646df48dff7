/*
 * Keeps a list preference's summary showing the label of the currently selected entry.
 */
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
    public void setValue(String newValue) {
        super.setValue(newValue);
        setSummary(newValue);
    }

    @Override
    public void setSummary(CharSequence summary) {
        // Whatever summary is passed in, the shown summary is getEntry(), the label for the
        // current value. This is why setValue above refreshes it.
        super.setSummary(getEntry());
    }
}
