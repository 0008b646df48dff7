/*
 * Bundles what the password dialog's two buttons need. Once the dialog is shown, it replaces their
 * auto-dismissing defaults with PasswordSaveClickListener and DefaultPasswordClickListener.
 */
package att.jandlapps.refereemanager;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

class PasswordDialogShowListener implements DialogInterface.OnShowListener {

    final AppSettingsFragment fragment;
    final AlertDialog dialog;
    final EditText passwordField;
    final SharedPreferences preferences;
    /**
     * The key in effect before this dialog opened; it is passed as the old password to the rekey
     * task.
     */
    final String currentPassword;
    /**
     * The random key shown in the dialog message.
     */
    final String generatedPassword;

    PasswordDialogShowListener(AppSettingsFragment fragment, AlertDialog dialog, EditText passwordField, SharedPreferences preferences, String currentPassword, String generatedPassword) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.passwordField = passwordField;
        this.preferences = preferences;
        this.currentPassword = currentPassword;
        this.generatedPassword = generatedPassword;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Buttons exist only after show, so they are wired here; a View listener replaces the
        // builder's handler and lets invalid input keep the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new PasswordSaveClickListener(this));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DefaultPasswordClickListener(this));
    }

}
