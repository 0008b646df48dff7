/*
 * Attaches the confirm and reset handlers to the database password dialog's buttons once it is
 * shown, because the buttons do not exist earlier. It also holds the splash screen, dialog and
 * input that both handlers read through their parent field.
 */
package att.jandlapps;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

class PasswordDialogShowListener implements DialogInterface.OnShowListener {

    final Splashscreen splashscreen;
    final AlertDialog dialog;
    final EditText input;

    PasswordDialogShowListener(Splashscreen splashscreen, AlertDialog dialog, EditText input) {
        this.splashscreen = splashscreen;
        this.dialog = dialog;
        this.input = input;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        positiveButton.setOnClickListener(new PasswordConfirmClickListener(this));

        negativeButton.setOnClickListener(new PasswordCancelClickListener(this));
    }
}
