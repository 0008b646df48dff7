/*
 * Handles the reason dialog's confirm button: a text under five characters only shows a toast. A
 * longer one re-enables the fragment's inputs, clears isLocked, switches the save icon, stores the
 * reason and closes the dialog, so the next save click goes through.
 */
package att.jandlapps.refereemanager;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

class CarpoolReasonConfirmListener implements View.OnClickListener
{
    final AddCarpoolFragment.DialogShowListener d;

    CarpoolReasonConfirmListener(AddCarpoolFragment.DialogShowListener d)
    {
        this.d = d;
    }

    @Override
    public void onClick(View v)
    {
        String reason = d.reasonInput.getText().toString();
        // Whitespace counts toward the five characters.
        if (reason.length() < 5)
        {
            Toast.makeText(d.fragment.getContext(), R.string.error_name_too_short, Toast.LENGTH_LONG).show();
        }
        else
        {
            // Enables the same list the lock disabled.
            for (View inputView : (ArrayList<View>) d.fragment.updatableViews) { inputView.setEnabled(true); }
            d.fragment.isLocked = false;
            d.fragment.saveButton.setImageResource(R.drawable.ic_check_white_24px);
            d.fragment.reason = d.reasonInput.getText().toString();
            d.dialog.dismiss();
        }
    }
}
