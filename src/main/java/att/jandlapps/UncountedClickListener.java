package att.jandlapps;

import android.view.View;
import android.widget.Toast;

import att.jandlapps.refereemanager.Entry;

/**
 * Action 7 sets counted to 0 and the notes on a copy of the entry held by the dialog. It then passes
 * that copy to duplicateEntry.
 */
class UncountedClickListener implements View.OnClickListener {
    final EntryDialogShowListener parent;

    UncountedClickListener(EntryDialogShowListener parent) {
        this.parent = parent;
    }
    @Override
    public void onClick(View view) {
        if (parent.input.getText().toString().length() < 5) {
            Toast.makeText(parent.context, R.string.toast_note_too_short, Toast.LENGTH_LONG).show();
            return;
        }
        Entry copy = new Entry(parent.entry);
        copy.setCounted(0);
        copy.setNotes(parent.input.getText().toString());
        parent.viewModel.duplicateEntry(copy);
        parent.dialog.dismiss();
    }
}
