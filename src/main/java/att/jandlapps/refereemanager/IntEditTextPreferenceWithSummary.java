/*
 * Stores this preference's text as an int rather than a String, converting on write and again on
 * read.
 */
package att.jandlapps.refereemanager;

import android.content.Context;
import android.util.AttributeSet;

public class IntEditTextPreferenceWithSummary extends EditTextPreferenceWithSummary {

    public IntEditTextPreferenceWithSummary(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected boolean persistString(String newValue) {
        try {
            // Text that is not a valid int, such as empty input, is not persisted, and false is
            // returned.
            return persistInt(Integer.valueOf(newValue));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    protected String getPersistedString(String key) {
        // Reads the int stored under this preference's key and returns "-1" when nothing is
        // stored.
        return String.valueOf(getPersistedInt(-1));
    }
}
