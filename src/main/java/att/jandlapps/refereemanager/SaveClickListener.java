/*
 * Copies the text from the dialog's hour and minute fields into the fragment's outbound fields
 * (index 0) or return fields (index 1), then dismisses the dialog.
 */
package att.jandlapps.refereemanager;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final DialogShowListener dialogListener;

    SaveClickListener(DialogShowListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(View v) {
        // Any other index writes nothing but still closes the dialog.
        if(dialogListener.index == 0) {
            // An empty field stores -1, which clears that value so the next dialog shows the hint.
            // Values are stored as typed, without range checks, so 90 minutes stays 90 rather than
            // being carried into hours.
            if(dialogListener.hoursInput.getText().toString().length() > 0)
                dialogListener.fragment.outboundHours = Integer.parseInt(dialogListener.hoursInput.getText().toString());
            else dialogListener.fragment.outboundHours = -1;
            if(dialogListener.minutesInput.getText().toString().length() > 0)
                dialogListener.fragment.outboundMinutes = Integer.parseInt(dialogListener.minutesInput.getText().toString());
            else dialogListener.fragment.outboundMinutes = -1;
        }
        else if(dialogListener.index == 1) {
            if(dialogListener.hoursInput.getText().toString().length() > 0)
                dialogListener.fragment.returnHours = Integer.parseInt(dialogListener.hoursInput.getText().toString());
            else dialogListener.fragment.returnHours = -1;
            if(dialogListener.minutesInput.getText().toString().length() > 0)
                dialogListener.fragment.returnMinutes = Integer.parseInt(dialogListener.minutesInput.getText().toString());
            else dialogListener.fragment.returnMinutes = -1;
        }
        dialogListener.dialog.dismiss();
    }
}
