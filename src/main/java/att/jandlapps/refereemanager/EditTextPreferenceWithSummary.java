/*
 * An EditTextPreference that shows its summary as a format string filled with the current text and
 * redraws it whenever the text is set; its three constructors pass straight through to the
 * superclass.
 */
package att.jandlapps.refereemanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.EditTextPreference;

public class EditTextPreferenceWithSummary extends EditTextPreference {

    public EditTextPreferenceWithSummary(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(String value) {
       super.setText(value);
       // Without notifyChanged the summary would keep showing the text from before this call.
       notifyChanged();
    }

    @Override
    public CharSequence getSummary() {
        CharSequence summary = super.getSummary();

        if (summary == null) {
            return null;
        } else {
            // A summary "Name: %s" with text "Ref" reads "Name: Ref"; a summary with no specifier
            // is shown unchanged.
            return String.format(summary.toString(), getText());
        }
    }

    public EditTextPreferenceWithSummary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextPreferenceWithSummary(Context context) {
        super(context);
    }
}
