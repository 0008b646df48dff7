/*
 * Handles a tap on the reason dialog's confirm button: a valid reason either unlocks the
 * fragment's form or is attached to the pending entry and saved.
 */
package att.jandlapps.refereemanager;

import android.view.View;
import android.widget.Toast;

class NotesConfirmListener implements View.OnClickListener {
    final NotesDialogShowListener listener;

    NotesConfirmListener(NotesDialogShowListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // At least five characters are required: "Delay" passes and "Late" only shows a toast,
        // leaving the dialog open.
        if (listener.text.getText().toString().length() < 5) {
            Toast.makeText(listener.fragment.getContext(), R.string.whyRequired, Toast.LENGTH_LONG).show();
        } else {
            listener.fragment.notes = listener.text.getText().toString();
            // A locked form is only unlocked here; the next tap on the save button then skips the
            // dialog because notes is set.
            if (listener.fragment.isLocked) {
                for (Object view : listener.fragment.lockableViews) {
                    ((View) view).setEnabled(true);
                }
                listener.fragment.isLocked = false;
                listener.fragment.addFab.setImageResource(R.drawable.ic_save_black_24dp);
            } else {
                listener.fragment.pendingEntry.setNotes(listener.fragment.notes);
                listener.fragment.saveEntry();
            }
            listener.dialog.dismiss();
        }
    }
}
