/*
 * Once the edit-reason dialog is shown, replaces its positive button's click handler with
 * ReasonConfirmClickListener, so OK no longer closes the dialog by itself. The fields it keeps are
 * what that listener reads and updates.
 */
package att.jandlapps.refereemanager;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

class ReasonDialogShowListener implements DialogInterface.OnShowListener {

    final AddMatchEntryManualFragment fragment;
    final AlertDialog dialog;
    final EditText text;
    final Entry entry;

    ReasonDialogShowListener(AddMatchEntryManualFragment fragment, AlertDialog dialog, EditText text, Entry entry) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.text = text;
        this.entry = entry;
    }
    @Override
    public void onShow(DialogInterface di) {
        Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(new ReasonConfirmClickListener(this));
    }
}
