/*
 * Handles the negative button of the database password dialog by showing the reset-database dialog
 * for the splash screen; the password dialog itself stays open.
 */
package att.jandlapps;

import android.view.View;

import att.jandlapps.refereemanager.TaxUtils;

class PasswordCancelClickListener implements View.OnClickListener {
    final PasswordDialogShowListener parent;

    PasswordCancelClickListener(PasswordDialogShowListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        TaxUtils.showResetDatabaseDialog(parent.splashscreen);
    }
}
