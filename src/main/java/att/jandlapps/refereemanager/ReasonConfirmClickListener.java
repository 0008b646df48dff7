/*
 * Handles OK in the edit-reason dialog. A reason under five characters only shows a toast and
 * leaves the dialog open. Otherwise the reason goes to the fragment; a locked form is then
 * re-enabled and unlocked, an unlocked one passes the entry to acceptEntry, and the dialog closes.
 */
package att.jandlapps.refereemanager;

import android.view.View;
import android.widget.Toast;

class ReasonConfirmClickListener implements View.OnClickListener {

    final ReasonDialogShowListener showListener;

    ReasonConfirmClickListener(ReasonDialogShowListener showListener) {
        this.showListener = showListener;
    }
    @Override
    public void onClick(View v) {
        {
            if (showListener.text.getText().toString().length() < 5) {
                Toast.makeText(showListener.fragment.getContext(), R.string.toast_please_provide_reason, Toast.LENGTH_LONG).show();
            } else {
                showListener.fragment.editReason = showListener.text.getText().toString();
                if (showListener.fragment.locked) {
                    for (Object item : showListener.fragment.formControls)
                        ((View) item).setEnabled(true);
                    // Clearing first means re-checking the stored role fires the role listener
                    // again.
                    showListener.fragment.roleGroup.clearCheck();
                    showListener.fragment.checkRoleButton(showListener.entry);
                    showListener.fragment.locked = false;
                    showListener.fragment.saveButton.setImageResource(R.drawable.ic_baseline_done_24);
                } else {
                    ((AddMatchEntry) showListener.fragment.getActivity()).acceptEntry(showListener.entry, showListener.fragment.editReason);
                }
                showListener.dialog.dismiss();
            }
        }
    }
}
