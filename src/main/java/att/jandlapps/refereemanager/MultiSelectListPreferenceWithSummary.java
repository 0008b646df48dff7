/*
 * A multi-select list preference whose summary can hold a "%s" placeholder. The placeholder is
 * filled with the labels of the selected values, and the summary refreshes whenever values are
 * set. getSelectedPositions turns the selected entries into days of the week by their index in the
 * value list.
 */
package att.jandlapps.refereemanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.MultiSelectListPreference;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.threeten.bp.DayOfWeek;

public class MultiSelectListPreferenceWithSummary extends MultiSelectListPreference {

    public MultiSelectListPreferenceWithSummary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CharSequence getSummary() {
        // Without "%s" the summary is returned as it is.
        String summary = super.getSummary().toString();
        if (summary.contains("%s")) {
            StringBuilder values = new StringBuilder();
            CharSequence[] entries = getEntries();
            if (entries.length > 0) {
                CharSequence[] entryValues = getEntryValues();
                Set<String> selectedValues = getValues();
                // Each selected value is looked up in entryValues, and the label at the same index
                // is appended. For example, the values {"1","3"} with labels Mo, Tu, We give "Mo,
                // We", in the set's iteration order.
                for (String selectedValue : selectedValues) {
                    int index = -1;
                    for (int i = 0; i < entryValues.length; i++) {
                        if(entryValues[i].equals(selectedValue)) {
                            index = i;
                            break;
                        }
                    }

                    // Selected values missing from entryValues are skipped, so they add neither a
                    // label nor a comma.
                    if (index < 0)
                        continue;
                    if (values.length() > 0)
                        values.append(", ");
                    values.append(entries[index]);
                }
            }
            // With no entries or no selection, "%s" becomes an empty string.
            summary = String.format(summary, values.toString());
        }
        return summary;
    }

    @Override
    public void setValues(Set<String> values) {
        super.setValues(values);
        // notifyChanged makes the list redraw, so the summary above reflects the new selection at
        // once.
        notifyChanged();
    }

    public List getSelectedPositions() {
        getEntries();
        CharSequence[] entryValues = getEntryValues();
        List result = new ArrayList<>();
        Set<String> selectedValues = getValues();
        for (int i = 0; i < entryValues.length; i++) {
            if (selectedValues.contains(entryValues[i])) {
                // Index 0 maps to MONDAY and index 6 to SUNDAY. A selected value at index 7 or
                // later would make DayOfWeek.of throw.
                result.add(DayOfWeek.of(i + 1));
            }
        }

        return result;
    }
}
