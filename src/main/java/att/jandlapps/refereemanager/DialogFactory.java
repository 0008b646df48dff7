package att.jandlapps.refereemanager;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

/**
 * Builds the follow-up dialog shown once training-day alarms are set. Battery optimisation can
 * hold the alarms back, so the dialog leads to the system setting that exempts the app. Returns
 * null when there is nothing to ask, so callers check before showing it.
 */
class DialogFactory {

    static Dialog create(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return null;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null || powerManager.isIgnoringBatteryOptimizations(context.getPackageName()))
            return null;
        return new AlertDialog.Builder(context)
                .setTitle(R.string.battery_optimization_title)
                .setMessage(R.string.battery_optimization_text)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        context.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
