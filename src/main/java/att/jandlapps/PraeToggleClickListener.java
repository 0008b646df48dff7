/*
 * Handles OK for action 8. It saves the note, flips the entry's withPrae flag and passes the entry
 * to duplicateEntry. Unlike the other handlers it changes the dialog's entry object itself rather
 * than a copy, so the caller's entry also carries the new note and flag.
 */
package att.jandlapps;

import android.view.View;
import android.widget.Toast;

class PraeToggleClickListener implements View.OnClickListener {
    final EntryDialogShowListener parent;

    PraeToggleClickListener(EntryDialogShowListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        if (parent.input.getText().toString().length() < 5) {
            Toast.makeText(parent.context, R.string.toast_note_too_short, Toast.LENGTH_LONG).show();
            return;
        }
        parent.entry.setNotes(parent.input.getText().toString());

        if (!parent.entry.isWithPrae()) {
            parent.entry.setWithPrae(true);
            parent.viewModel.duplicateEntry(parent.entry);
        } else {
            parent.entry.setWithPrae(false);
            parent.viewModel.duplicateEntry(parent.entry);
        }

        parent.dialog.dismiss();
    }
}
