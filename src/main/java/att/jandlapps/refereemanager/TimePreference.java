/*
 * Preference that stores a time of day as an "HH:mm" string and mirrors it in the public hour and
 * minute fields. TimePreferenceDialogFragmentCompat reads those fields to seed its picker and
 * writes them back before calling setTime.
 */
package att.jandlapps.refereemanager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

public class TimePreference extends DialogPreference {
    public int hour = 0;
    public int minute = 0;

    public TimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Any parse failure yields 0: "7" gives hour 7, while parseMinute gets no second part and
     * returns 0; "x:30" gives hour 0.
     */
    public static int parseHour(String time) {
        try {
            return Integer.parseInt(time.split(":")[0]);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parseMinute(String time) {
        try {
            return Integer.parseInt(time.split(":")[1]);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Pads both parts to two digits, so formatTime(7, 5) is "07:05".
     */
    public static String formatTime(int hour, int minute) {
        return String.format("%02d", hour) + ":" + String.format("%02d", minute);
    }

    @Override
    public CharSequence getSummary() {
        CharSequence summary = super.getSummary();
        if (summary == null) {
            return null;
        } else {
            // The summary text is used as a format pattern, so a summary "Daily at %s" shows
            // "Daily at 07:05".
            return String.format(summary.toString(), formatTime(hour, minute));
        }
    }

    /**
     * Persists only the string; hour and minute are not parsed here, so callers set them first.
     */
    public void setTime(String time) {
        persistString(time);
        notifyChanged();
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        String time;
        if (restoreValue) {
            if (defaultValue == null) {
                // With no XML default, "00:00" is used when nothing was persisted.
                time = getPersistedString("00:00");
            } else {
                time = getPersistedString(defaultValue.toString());
            }
        } else {
            time = defaultValue.toString();
        }

        hour = parseHour(time);
        minute = parseMinute(time);
    }
}
