/*
 * Dialog fragment that edits a TimePreference with a 24-hour TimePicker. onCreateDialogView builds
 * the picker, and onBindDialogView then loads the preference's hour and minute into it.
 * onDialogClosed writes the chosen time back only when the positive button closed the dialog.
 */
package att.jandlapps.refereemanager;

import android.content.Context;
import android.view.View;
import android.widget.TimePicker;

import androidx.preference.DialogPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;

public class TimePreferenceDialogFragmentCompat extends PreferenceDialogFragmentCompat implements DialogPreference.TargetFragment {
    TimePicker timePicker = null;

    /**
     * Relies on onCreateDialogView having run first, since timePicker stays null until then.
     */
    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        timePicker.setIs24HourView(Boolean.TRUE);
        TimePreference timePref = (TimePreference) getPreference();
        timePicker.setCurrentHour(timePref.hour);
        timePicker.setCurrentMinute(timePref.minute);
    }

    @Override
    protected View onCreateDialogView(Context context) {
        timePicker = new TimePicker(context);
        return timePicker;
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            TimePreference timePref = (TimePreference) getPreference();
            int hour = timePicker.getCurrentHour();
            int minute = timePicker.getCurrentMinute();
            timePref.hour = hour;
            timePref.minute = minute;
            String time = TimePreference.formatTime(hour, minute);
            // The new "HH:mm" string is persisted only if the preference's change listener accepts
            // it.
            if (timePref.callChangeListener(time)) {
                timePref.setTime(time);
            }
        }
    }

    @Override
    public Preference findPreference(CharSequence key) {
        return getPreference();
    }
}
