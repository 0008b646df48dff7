/*
 * Handles OK for action 0. A note of five or more characters is passed with the entry to
 * cancelEntry and the dialog closes; a shorter note shows a toast and keeps the dialog open.
 */
package att.jandlapps;

import android.view.View;
import android.widget.Toast;

class NotesClickListener implements View.OnClickListener {

    final EntryDialogShowListener parent;

    NotesClickListener(EntryDialogShowListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        if (parent.input.getText().toString().length() < 5) {
            Toast.makeText(parent.context, R.string.toast_note_too_short, Toast.LENGTH_LONG).show();
            return;
        }

        parent.viewModel.cancelEntry(parent.entry, parent.input.getText().toString());
        parent.dialog.dismiss();
    }
}
