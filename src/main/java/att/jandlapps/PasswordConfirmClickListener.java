/*
 * Handles OK in the database password dialog. It saves the typed password to the encrypted
 * preferences and reopens the database with it. If the connection test passes, it clears the email
 * preference and moves from the splash screen to MainActivity.
 */
package att.jandlapps;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.preference.PreferenceManager;

import att.jandlapps.refereemanager.EntryRoomDatabase;
import att.jandlapps.refereemanager.MainActivity;

class PasswordConfirmClickListener implements View.OnClickListener {
    final PasswordDialogShowListener parent;

    PasswordConfirmClickListener(PasswordDialogShowListener parent) {
        this.parent = parent;
    }
    @Override
    public void onClick(View view) {
        SharedPreferences encryptedPrefs = App.getEncryptedPrefs(parent.splashscreen.getApplicationContext());

        encryptedPrefs.getString("db_pw", "YOUR_DEFAULT_DB_PASSWORD");

        String databasePassword = parent.input.getText().toString();
        // The password is stored before it is tested, so a wrong entry also replaces the saved
        // value.
        encryptedPrefs.edit().putString("db_pw", databasePassword).apply();

        parent.splashscreen.entryDatabase = EntryRoomDatabase.reopenDatabaseWithKey(parent.splashscreen, databasePassword);

        // On failure only the message changes. The dialog stays open because this listener
        // replaced the button's default dismiss.
        if (parent.splashscreen.entryDatabase == null || !parent.splashscreen.entryDatabase.testConnection()) {
            parent.dialog.setMessage(parent.splashscreen.getString(R.string.errorIncorrectPassword));
            return;
        }

        PreferenceManager.getDefaultSharedPreferences(parent.splashscreen).edit().putString("email", "").apply();
        parent.splashscreen.startActivity(new Intent(parent.splashscreen, MainActivity.class));
        parent.splashscreen.finish();
    }
}
