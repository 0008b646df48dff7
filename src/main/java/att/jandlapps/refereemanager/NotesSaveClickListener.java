/*
 * Handles the notes dialog's OK button: notes shorter than five characters raise a toast and keep
 * the dialog open; otherwise the notes are stored on the fragment, which is either unlocked or
 * saves its pending entry, and the dialog closes.
 */
package att.jandlapps.refereemanager;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

class NotesSaveClickListener implements View.OnClickListener {
    final AddUtilitiesFragment.NotesDialogShowListener listener;

    NotesSaveClickListener(AddUtilitiesFragment.NotesDialogShowListener l) {
        this.listener = l;
    }

    @Override
    public void onClick(View v) {
        if (this.listener.text.getText().toString().length() < 5) {
            Toast.makeText(
                    this.listener.fragment.getContext(),
                    R.string.please_enter_notes,
                    Toast.LENGTH_LONG
            ).show();
            return;
        }
        listener.fragment.notes = this.listener.text.getText().toString();
        // A locked form is only unlocked here. The button turns into a done button, and the next
        // click runs the full checks, where the stored notes skip the notes prompt.
        if (this.listener.fragment.locked) {
            for (View view :
                    (ArrayList<View>) this.listener.fragment.enabledViews) {
                view.setEnabled(true);
            }
            this.listener.fragment.locked = false;
            listener.fragment.saveButton.setImageResource(R.drawable.ic_done_24dp);
        } else {
            listener.fragment.pendingEntry.setNotes(this.listener.fragment.notes);
            this.listener.fragment.saveEntry();
        }
        this.listener.dialog.dismiss();
    }
}
