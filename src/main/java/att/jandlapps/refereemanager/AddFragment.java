/*
 * Keeps the outbound and return travel times as separate hour and minute fields, where -1 means
 * not entered. Either edit button opens a dialog that is built in code and prefilled from these
 * fields. After the dialog shows, DialogShowListener attaches SaveClickListener, which writes the
 * typed values back into the same fields. A one-time tutorial hint is hidden once its key is in
 * the "hiddenTutorials" preference set.
 */
package att.jandlapps.refereemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import java.util.HashSet;
import java.util.Set;

/**
 * Base {@link Fragment} that lets the user edit the outbound and return travel times.
 */
public class AddFragment extends Fragment {
    /**
     * Package-private so that SaveClickListener can write the values entered in the dialog.
     */
    int outboundHours;
    int outboundMinutes;
    int returnHours;
    int returnMinutes;
    RecurrentEntry entry;
    /**
     * Read in onViewCreated, so it must be assigned before the view is created.
     */
    SharedPreferences prefs;
    ImageButton outboundTimesButton;
    ImageButton returnTimesButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Resetting on each attach makes every time start as "not entered" (-1).
        outboundHours = -1;
        outboundMinutes = -1;
        returnHours = -1;
        returnMinutes = -1;
    }

    /**
     * item 0 edits the outbound time and 1 the return time. Any other value gets the return title,
     * no prefilled values, and a Save that stores nothing.
     */
    public void showTravelTimeDialog(int item) {
        ConstraintLayout constraintLayout = new ConstraintLayout(getContext());
        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        // A width of 0 with start and end tied to the parent stretches the column between its 20dp
        // margins.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        // constrain start and end to the parent
        layoutParams.startToStart = 0;
        layoutParams.endToEnd = 0;
        layoutParams.setMarginStart(TaxUtils.dpToPx(getContext(), 20));
        layoutParams.setMarginEnd(TaxUtils.dpToPx(getContext(), 20));
        TextView hoursLabel = new TextView(getContext());
        hoursLabel.setText(R.string.travel_time_hours_description);
        ll.addView(hoursLabel);
        EditText hoursInput = new EditText(getContext());
        hoursInput.setHint(R.string.travel_time_hours_hint);
        hoursInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        ll.addView(hoursInput);
        TextView minutesLabel = new TextView(getContext());
        minutesLabel.setText(R.string.travel_time_minutes_description);
        ConstraintLayout.LayoutParams labelLayoutParams
                = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Puts an 8dp gap between the hours field and the minutes label.
        labelLayoutParams.setMargins(0, TaxUtils.dpToPx(getContext(), 8), 0, 0);
        ll.addView(minutesLabel, labelLayoutParams);
        EditText minutesInput = new EditText(getContext());
        minutesInput.setHint(getString(R.string.travel_time_hours_hint));
        minutesInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        ll.addView(minutesInput);
        // Only stored values are filled in; -1 leaves the field empty so its hint shows.
        if(item == 0) {
           if(outboundHours != -1) hoursInput.setText(String.valueOf(outboundHours));
           if(outboundMinutes != -1) minutesInput.setText(String.valueOf(outboundMinutes));
        }
        else if(item == 1) {
            if(returnHours != -1) hoursInput.setText(String.valueOf(returnHours));
            if(returnMinutes != -1) minutesInput.setText(String.valueOf(returnMinutes));
        }
        constraintLayout.addView(ll, layoutParams);
        String title = getString(item == 0 ? R.string.travel_time_outbound : R.string.travel_time_return);
        String message = getString(R.string.travel_time_dialog_message);
        // The buttons get null listeners here because their real handlers can be attached only
        // once the dialog is shown. Those handlers replace the default click behaviour, so they
        // must dismiss the dialog themselves.
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(message)
                .setView(constraintLayout)
                .setPositiveButton(R.string.save, null)
                .setNegativeButton(R.string.cancel, null)
                .setIcon(R.drawable.ic_directions_car_dark)
                .create();
        dialog.setOnShowListener(new DialogShowListener(this, dialog, item, hoursInput, minutesInput));
        dialog.show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // copy, since the set returned by SharedPreferences must not be modified
        Set<String> hiddenTutorials = new HashSet<>(prefs
                .getStringSet("hiddenTutorials", new HashSet<String>()));
        TextView tutorialView = view.findViewById(R.id.travel_time_tutorial);
        // Once "travelTimes" is stored, the hint stays hidden on later views.
        if (hiddenTutorials.contains("travelTimes"))
            tutorialView.setVisibility(View.GONE);
        outboundTimesButton = view.findViewById(R.id.editOutboundTime);
        outboundTimesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTravelTimeDialog(0);
                // Only the outbound button marks the hint as seen. The whole set is saved again,
                // so keys recorded earlier are kept.
                hiddenTutorials.add("travelTimes");
                prefs.edit().putStringSet("hiddenTutorials", hiddenTutorials).apply();
                tutorialView.setVisibility(View.GONE);
            }
        });
        returnTimesButton = view.findViewById(R.id.editReturnTime);
        returnTimesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same dialog, in its return-time mode.
                showTravelTimeDialog(1);
            }
        });
    }
}
