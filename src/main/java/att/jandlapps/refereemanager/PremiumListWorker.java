/*
 * Background job that sets the stored premium and elite flags according to whether the stored user
 * name appears in the stored premium and elite name sets. Both flags are rewritten on every run,
 * so a name removed from a set clears its flag. The job always reports success.
 */
package att.jandlapps.refereemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.HashSet;
import java.util.Set;

public class PremiumListWorker extends Worker {

    public PremiumListWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Set<String> premiumNames = sp.getStringSet("premiumNames", new HashSet<String>());
        Set<String> eliteNames = sp.getStringSet("eliteNames", new HashSet<String>());
        // A missing name defaults to "-", which is then looked up in both sets like any other
        // name.
        String name = sp.getString("name", "-");

        if (premiumNames.contains(name)) {
            sp.edit().putBoolean("premium", true).apply();
        }
        else {
            sp.edit().putBoolean("premium", false).apply();
        }

        if (eliteNames.contains(name)) {
            sp.edit().putBoolean("elite", true).apply();
        }
        else {
            sp.edit().putBoolean("elite", false).apply();
        }

        return Result.success();
    }
}
