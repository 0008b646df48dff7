package att.jandlapps.refereemanager;

import android.view.View;

/**
 * Same steps as saving a typed password, but with the generated 10-character one. That password
 * needs no length check.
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
        new AppSettingsFragment.EncryptDatabaseTask().execute(dialogListener.generatedPassword,dialogListener.storedPassword);
        dialogListener.adapter.prefs.edit().putBoolean("enrcypted",true).apply();
    }
}
