package att.jandlapps.refereemanager;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

class DialogShowListener implements DialogInterface.OnShowListener
{
    final EditText name;
    final AddCarpoolFragment fragment;
    final AlertDialog dialog;

    DialogShowListener(AddCarpoolFragment f, AlertDialog d, EditText n)
    {
        fragment = f;
        dialog = d;
        name = n;
    }

    @Override
    public void onShow(DialogInterface dialogInterface)
    {
        // The dialog's buttons exist only once it is shown. A listener set here stops the button
        // from closing the dialog by itself.
        Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(new NameConfirmListener(this));
    }
}
