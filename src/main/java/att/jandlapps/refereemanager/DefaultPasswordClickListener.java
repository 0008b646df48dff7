/*
 * Handles the password dialog's use-generated button: it closes the dialog, stores the generated
 * key as db_pw in the encrypted preferences, rekeys the database from the current key in the
 * background and sets the enrcypted flag.
 */
package att.jandlapps.refereemanager;

import android.view.View;

class DefaultPasswordClickListener implements View.OnClickListener {
    final PasswordDialogShowListener dialogListener;

    DefaultPasswordClickListener(PasswordDialogShowListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(View view) {
        dialogListener.dialog.dismiss();

        dialogListener.preferences.edit().putString("db_pw", dialogListener.generatedPassword).apply();
        new AppSettingsFragment.EncryptDatabaseTask().execute(dialogListener.generatedPassword, dialogListener.currentPassword);
        dialogListener.fragment.prefs.edit().putBoolean("enrcypted", true).apply();
    }
}
