/*
 * Wires the OK button of the entry edit dialog once it is shown, and for one action the Cancel
 * button too, choosing the handler from the action code. The listener classes read this object's
 * fields directly through their parent reference. That makes the dialog, input, view model, entry
 * and adapter shared state for every handler. Each handler checks the note length, changes the
 * entry or a copy, passes it to the view model and dismisses the dialog.
 */
package att.jandlapps;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import att.jandlapps.refereemanager.Entry;
import att.jandlapps.refereemanager.EntriesAdapter;
import att.jandlapps.refereemanager.EntryViewModel;

class EntryDialogShowListener implements DialogInterface.OnShowListener {
    final AlertDialog dialog;
    final int action;
    final EditText input;
    final Context context;
    final EntryViewModel viewModel;
    final Entry entry;
    final EntriesAdapter adapter;

    EntryDialogShowListener(AlertDialog dialog, int action, EditText input, Context context,
                            EntryViewModel viewModel, Entry entry, EntriesAdapter adapter) {
        this.dialog = dialog;
        this.action = action;
        this.input = input;
        this.context = context;
        this.viewModel = viewModel;
        this.entry = entry;
        this.adapter = adapter;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        // An action code not listed here attaches nothing, so OK keeps the builder's default
        // behaviour of closing the dialog without changing data.
        switch (action) {
            case 0 -> positiveButton.setOnClickListener(new NotesClickListener(this));
            case 6 -> positiveButton.setOnClickListener(new CountedClickListener(this));
            case 7 -> positiveButton.setOnClickListener(new UncountedClickListener(this));
            // Action 4 copies the entry, turns the allowance on and recalculates it before saving
            // the note. A note under five characters only shows a toast and leaves the dialog
            // open.
            case 4 -> positiveButton.setOnClickListener((view) -> {
                if (input.getText().toString().length() < 5) {
                    Toast.makeText(context, R.string.toast_note_too_short, Toast.LENGTH_LONG).show();
                    return;
                }
                Entry exchangeEntry = new Entry(entry);
                exchangeEntry.setWithAllowance(true);
                exchangeEntry.updateAllowance();
                exchangeEntry.setNotes(input.getText().toString());
                viewModel.duplicateEntry(exchangeEntry);
                dialog.dismiss();
            });
            // Action 5 does the same with the allowance turned off.
            case 5 -> positiveButton.setOnClickListener((view) -> {
                if (input.getText().toString().length() < 5) {
                    Toast.makeText(context, R.string.toast_note_too_short, Toast.LENGTH_LONG).show();
                    return;
                }
                Entry exchangeEntry = new Entry(entry);
                exchangeEntry.setWithAllowance(false);
                exchangeEntry.updateAllowance();
                exchangeEntry.setNotes(input.getText().toString());
                viewModel.duplicateEntry(exchangeEntry);
                dialog.dismiss();
            });
            case 8 -> {
                positiveButton.setOnClickListener(new PraeToggleClickListener(this));
                // Replacing Cancel here means the builder's cancel listener does not run. The
                // adapter redraws all rows before the dialog closes.
                negativeButton.setOnClickListener((view) -> {
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                });
            }
        }
    }
}
