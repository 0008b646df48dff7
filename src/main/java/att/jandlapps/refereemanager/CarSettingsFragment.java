/*
 * Builds the car settings screen from R.xml.car_settings_preferences, rooted at the key it is
 * given, and logs which sub screen was created.
 */
package att.jandlapps.refereemanager;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

public class CarSettingsFragment extends PreferencesFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = CarSettingsFragment.class.getName();

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        setPreferencesFromResource(R.xml.car_settings_preferences, s);
        Log.d(TAG, "onCreatePreferences of the sub screen " + s);
    }

    /**
     * Left empty, so changes to these preferences get no handling here.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
    }
}
