package att.jandlapps.refereemanager;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

/**
 * Base for preference screens. It shows its own dialog for TimePreference and leaves every other
 * preference type to the library.
 */
public abstract class PreferencesFragment extends PreferenceFragmentCompat {

    @Override
    public void onDisplayPreferenceDialog(@NonNull Preference preference) {

        DialogFragment dialogFragment = null;

        if (preference instanceof TimePreference) {
            //Create a new instance of TimePreferenceDialogFragment with the key of the related preference
            dialogFragment = new TimePreferenceDialogFragmentCompat();
            Bundle bundle = new Bundle(1);
            // The dialog gets the preference key as the "key" argument.
            bundle.putString("key", preference.getKey());
            dialogFragment.setArguments(bundle);
        }

        //If it was one of our cutom Preferences, show its dialog
        if (dialogFragment != null) {
            dialogFragment.setTargetFragment(this, 0);
            // Reuses the dialog tag string of the preference library. The target fragment lets the
            // dialog reach this screen.
            dialogFragment.show(getParentFragmentManager(), "androidx.preference.PreferenceFragment.DIALOG");
        }
        //Could not be handled here. Try with the super method.
        else {
            super.onDisplayPreferenceDialog(preference);
        }
    }
}
