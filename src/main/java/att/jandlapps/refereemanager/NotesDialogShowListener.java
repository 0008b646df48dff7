package att.jandlapps.refereemanager;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

//the confirm listener is set once the dialog is shown, so the dialog only closes after a valid reason
class NotesDialogShowListener implements DialogInterface.OnShowListener {
    final AlertDialog dialog;
    final EditText text;
    final AddTrainingFragment fragment;

    NotesDialogShowListener(AddTrainingFragment fragment, AlertDialog dialog, EditText text) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.text = text;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The positive button can be fetched only once the dialog is shown, so the listener is
        // attached here.
        Button okButton = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setOnClickListener(new NotesConfirmListener(this));
    }
}
