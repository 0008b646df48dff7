/*
 * An EditTextPreference whose summary is a format string filled with the stored text, redrawn each
 * time the text is set.
 */
package att.jandlapps.refereemanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.EditTextPreference;

public class EditIntegerPreferenceWithSummary extends EditTextPreference {

    public EditIntegerPreferenceWithSummary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(String value) {
       super.setText(value);
       // notifyChanged makes the preference read getSummary again, so the shown summary follows
       // the new text.
       notifyChanged();
    }

    @Override
    public CharSequence getSummary() {
        CharSequence summary = super.getSummary();

        if (summary == null) {
            return null;
        } else {
            // getText() fills the first %s, so a summary "Limit: %s" with text "90" reads "Limit:
            // 90".
            return String.format(summary.toString(), getText());
        }
    }
}
