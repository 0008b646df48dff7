/*
 * Handles the save-password button. Input shorter than five characters ("abcd") shows a toast and
 * keeps the dialog open. Input of five or more ("abcde") closes the dialog and marks the button
 * blue. It then stores the text as "db_pw", starts EncryptDatabaseTask with the new and the old
 * password, and sets the "enrcypted" flag.
 */
package att.jandlapps.refereemanager;

import android.view.View;
import android.widget.Toast;

class SavePasswordClickListener implements View.OnClickListener {
    final PasswordDialogListener dialogListener;

    SavePasswordClickListener(PasswordDialogListener dialogListener){
        this.dialogListener = dialogListener;
    }
    @Override
    public void onClick(View view) {
        if (dialogListener.passwordInput.getText().length()<5){
            Toast.makeText(dialogListener.adapter.context.getApplicationContext(),R.string.password_too_short,Toast.LENGTH_LONG).show();
        }else{
            dialogListener.dialog.dismiss();
            dialogListener.button.setTextColor(dialogListener.adapter.context.getColor(R.color.blue));
            dialogListener.preferences.edit().putString("db_pw",dialogListener.passwordInput.getText().toString()).apply();
            new AppSettingsFragment.EncryptDatabaseTask().execute(dialogListener.passwordInput.getText().toString(),dialogListener.storedPassword);
            dialogListener.adapter.prefs.edit().putBoolean("enrcypted",true).apply();
        }
    }
}
