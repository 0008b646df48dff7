package att.jandlapps.refereemanager;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

/**
 * The OK button handler is attached on show, since the button does not exist earlier. With it, the
 * dialog only closes when NotesSaveClickListener dismisses it.
 */
class NotesDialogShowListener implements DialogInterface.OnShowListener{
    final AddUtilitiesFragment fragment;
    final AlertDialog dialog;
    final EditText text;

    NotesDialogShowListener(AddUtilitiesFragment fragment, AlertDialog dialog, EditText editText) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.text = editText;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        dialog.getButton(
                AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                new NotesSaveClickListener(this)
                );
    }
}
