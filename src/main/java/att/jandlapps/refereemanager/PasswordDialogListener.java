/*
 * Runs when the password dialog is shown and replaces its two button handlers, so the dialog
 * closes only when the handlers dismiss it. It holds everything those handlers need: the adapter,
 * the dialog, the input, the page button to recolor, the encrypted preferences, and the current
 * and generated passwords. The handlers reach all of these through their reference to this
 * listener.
 */
package att.jandlapps.refereemanager;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

class PasswordDialogListener implements AlertDialog.OnShowListener {
    final OnBoardingPagerAdapter adapter;
    final AlertDialog dialog;
    final EditText passwordInput;
    final Button button;
    final SharedPreferences preferences;
    final String storedPassword;
    final String generatedPassword;

    PasswordDialogListener(OnBoardingPagerAdapter pagerAdapter,
                           AlertDialog dialog,
                           EditText passwordInput,
                           Button button,
                           SharedPreferences preferences,
                           String current,
                           String generated){
        adapter = pagerAdapter;
        this.dialog = dialog;
        this.passwordInput = passwordInput;
        this.button = button;
        this.preferences = preferences;
        this.storedPassword = current;
        this.generatedPassword = generated;
    }

    @Override
    public void onShow(DialogInterface arg0) {
        // The dialog's buttons can be fetched once it is shown, which is why the handlers are
        // attached here and not in the builder.
        Button savePasswordButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        savePasswordButton.setOnClickListener(new SavePasswordClickListener(this));
        Button defaultPasswordButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        defaultPasswordButton.setOnClickListener(new DefaultPasswordClickListener(this));
    }

/**
 * Handles the default-password button: it stores the generated password in place of the user's
 * input. The steps match SavePasswordClickListener.
 */
class DefaultPasswordClickListener implements View.OnClickListener {
    final PasswordDialogListener dialogListener;

    DefaultPasswordClickListener (PasswordDialogListener dialogListener){
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(View view) {
        dialogListener.dialog.dismiss();
        dialogListener.button.setTextColor(dialogListener.adapter.context.getColor(R.color.blue));
        dialogListener.preferences.edit().putString("db_pw",dialogListener.generatedPassword).apply();
        // EncryptDatabaseTask gets the new password first and the old one second, the same order
        // the save handler uses.
        new AppSettingsFragment.EncryptDatabaseTask().execute(dialogListener.generatedPassword,dialogListener.storedPassword);
        dialogListener.adapter.prefs.edit().putBoolean("enrcypted",true).apply();
    }
}
}
