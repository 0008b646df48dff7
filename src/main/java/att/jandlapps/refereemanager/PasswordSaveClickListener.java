/*
 * Handles the use-own-password button: it accepts the typed key and rekeys the database to it, or
 * rejects input that is too short.
 */
package att.jandlapps.refereemanager;

import android.view.View;
import android.widget.Toast;

class PasswordSaveClickListener implements View.OnClickListener {

    final PasswordDialogShowListener dialogListener;

    PasswordSaveClickListener(PasswordDialogShowListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(View view) {
        // Fewer than 5 characters, spaces included, only shows a toast and the dialog stays open.
        // Anything longer is stored as db_pw and becomes the new key, with the previous key passed
        // as the old password.
        if (dialogListener.passwordField.getText().length() < 5)
            Toast.makeText(dialogListener.fragment.getContext(), R.string.pw_invalid, Toast.LENGTH_LONG).show();
        else {
            dialogListener.dialog.dismiss();

            dialogListener.preferences.edit().putString("db_pw", dialogListener.passwordField.getText().toString()).apply();
            new AppSettingsFragment.EncryptDatabaseTask().execute(dialogListener.passwordField.getText().toString(), dialogListener.currentPassword);
            dialogListener.fragment.prefs.edit().putBoolean("enrcypted", true).apply();
        }
    }

}
