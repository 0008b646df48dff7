/*
 * Holds the state of one travel-time dialog: its fragment, which time it edits, and the two input
 * fields. When the dialog shows, it replaces the default button actions with SaveClickListener and
 * CancelClickListener, which read these fields. The buttons are looked up at this point because
 * the dialog provides them only after it is shown.
 */
package att.jandlapps.refereemanager;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

class DialogShowListener implements DialogInterface.OnShowListener {
    final EditText hoursInput;
    final EditText minutesInput;
    final AlertDialog dialog;
    /**
     * 0 selects the outbound time and 1 the return time.
     */
    final int index;
    final AddFragment fragment;

    DialogShowListener(AddFragment fragment, AlertDialog dialog, int index,
                               EditText hoursInput, EditText minutesInput) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.index = index;
        this.hoursInput = hoursInput;
        this.minutesInput = minutesInput;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new SaveClickListener(DialogShowListener.this));
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setOnClickListener(new CancelClickListener(DialogShowListener.this));
    }
}
