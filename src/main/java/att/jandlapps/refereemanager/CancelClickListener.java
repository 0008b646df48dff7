/*
 * Dismisses the travel-time dialog held by the given DialogShowListener without writing any value
 * back to the fragment.
 */
package att.jandlapps.refereemanager;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final DialogShowListener dialogListener;

    CancelClickListener(DialogShowListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(View v) {
        dialogListener.dialog.dismiss();
    }
}
