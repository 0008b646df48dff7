/*
 * Turns text pasted from an SMS or email into a match entry when the activity's floating button is
 * pressed. The primary text is parsed into a RefereeMatch and an Entry. Non-premium users with a
 * non-youth entry are sent to MainActivity. Otherwise an optional second text is parsed and
 * compared with the primary kickoff to set the reserve direction, and the entry is rejected if its
 * prematch start is too far ahead. Trip flag, account, role, VAR address and -1 placeholders for
 * distances are then set, and the entry goes to AddMatchEntry.acceptEntry with no notes. The same
 * view also manages a dismissible tutorial and an account spinner.
 */
package att.jandlapps.refereemanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.temporal.ChronoUnit;

/**
 * Allows to add a game by entering the text received via sms or email.
 */
public class AddMatchEntrySMSFragment extends Fragment {

    /**
     * Toggled by the add-trip button; while false the second text box is ignored even if it still
     * holds text.
     */
    private boolean secondFieldShown;
    private SharedPreferences preferences;
    private TextView tutorialText;
    /**
     * Account id taken from accountIdMap at the spinner position; it stays 0 until the selection
     * listener runs.
     */
    private int accountIndex;
    private boolean premium;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View parent = inflater.inflate(R.layout.fragment_add_match_sms_manual, container, false);
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        final EditText primaryText = parent.findViewById(R.id.text_box1);
        primaryText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        primaryText.setRawInputType(EditorInfo.TYPE_CLASS_TEXT);

        final EditText secondaryText = parent.findViewById(R.id.text_box2);
        // Hidden at start so that it matches secondFieldShown being false.
        secondaryText.setVisibility(View.GONE);
        secondFieldShown = false;

        tutorialText = parent.findViewById(R.id.tutorial_text_sms);
        final Button okButton = parent.findViewById(R.id.ok_tutorial_sms);
        tutorialText.setText(HtmlCompat.fromHtml(getString(R.string.tutorial_text_sms), 0));
        tutorialText.setMovementMethod(LinkMovementMethod.getInstance());

        // work on a copy, the set returned by the preferences must not be modified
        final Set<String> hiddenTutorials = new HashSet<>(preferences.getStringSet("hiddenTutorials", new HashSet<String>()));
        // The tutorial counts as dismissed when "intramail" is in the stored set.
        if (hiddenTutorials.contains("intramail")) {
            tutorialText.setVisibility(View.GONE);
            okButton.setVisibility(View.GONE);
        }

        // dismiss tutorial listener
        okButton.setOnClickListener(view -> {
            view.setVisibility(View.GONE);
            hiddenTutorials.add("intramail");
            // The modified copy replaces the stored set.
            preferences.edit().putStringSet("hiddenTutorials", hiddenTutorials).apply();
            tutorialText.setVisibility(View.GONE);
        });

        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
        premium = sharedPref.getBoolean("premium", false);

        final CheckBox isTrip = parent.findViewById(R.id.isTrip);

        // spinner is filled with account names on creation
        final Spinner accountSpinner = parent.findViewById(R.id.accountSpinner);
        ArrayList<String> accountList = new ArrayList<>();
        final TypedArray defaultNames = getResources().obtainTypedArray(R.array.defaultAccountNames);
        // Reads slots "acc1" to "acc6"; a missing name falls back to the default at index i - 1,
        // so "acc3" falls back to the third default name.
        for (int i = 1; i <= 6; i++)
            accountList.add(sharedPref.getString("acc" + i, defaultNames.getString(i - 1)));
        defaultNames.recycle();
        // The list is copied into a String[] for the adapter.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getContext(), R.layout.spinner_entry, Arrays.copyOf(accountList.toArray(), accountList.toArray().length, String[].class));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        accountSpinner.setAdapter(adapter);
        // react to spinner changes
        final TypedArray array = getResources().obtainTypedArray(R.array.accountIdMap);
        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner position i maps to the id stored at index i of accountIdMap, or -1 if
                // that item holds no integer.
                accountIndex = array.getInt(i, -1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // The button belongs to the host activity, and this fragment installs its click handler on
        // it.
        FloatingActionButton addButton = getActivity().findViewById(R.id.fab);
        addButton.setOnClickListener(view -> {

            // try to parse SMS and abort if it is not formatted properly
            Entry entry;
            RefereeMatch item;
            try {
                // Text starting with "Besetzung:" is parsed with the flag set to true; any
                // exception during parsing ends the click with a snackbar.
                item = new RefereeMatch(primaryText.getText().toString(), primaryText.getText().toString().startsWith("Besetzung:"));
                entry = new Entry(item);
            } catch (Exception e) {
                Snackbar snackbar = Snackbar.make(((AddMatchEntry) getActivity()).findViewById(R.id.add_match_entry_root),
                        "KM-SMS/Email " + getString(R.string.failed_to_process), Snackbar.LENGTH_LONG);
                snackbar.show();
                return;
            }

            // redirect to main activity if not premium and task is a traveling task
            if ((!premium) && entry.getWithReserve() != Entry.YOUTH) {
                final Context context = getContext();
                Toast.makeText(context, R.string.traveling_games_only_premium, Toast.LENGTH_LONG).show();
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("navItem", R.id.nav_rate);
                intent.putExtra("back", true);
                // Sets a separate "hideTutorialIntramail" preference, not the "hiddenTutorials"
                // set used above.
                sharedPref.edit().putBoolean("hideTutorialIntramail", true).apply();
                context.startActivity(intent);

            } // otherwise perform further parsings on secondary text (if it exists)
            else {
                // An empty or hidden second field skips reserve matching completely.
                String secondaryTextTemp = secondFieldShown ? secondaryText.getText().toString() : "";
                if (!secondaryTextTemp.equals("")) {
                    RefereeMatch secondaryMatch;
                    try {
                        secondaryMatch = new RefereeMatch(secondaryTextTemp, secondaryTextTemp.startsWith("Besetzung:"));
                    } catch (ArrayIndexOutOfBoundsException e) {
                        Snackbar snackbar = Snackbar.make(((AddMatchEntry) getActivity()).findViewById(R.id.add_match_entry_root),
                                "Res-SMS/Email " + getString(R.string.failed_to_process), Snackbar.LENGTH_LONG);
                        snackbar.show();
                        return;
                    }
                    // hier erfolgt die Evaluierung ob Hin oder Rückspiel ist
                    LocalDateTime resTime = LocalDateTime.of(secondaryMatch.year, secondaryMatch.month, secondaryMatch.dayOfMonth, secondaryMatch.hour, secondaryMatch.minute);
                    // The second match must start exactly 120 minutes before or after the primary
                    // kickoff: with the primary at 15:00, 13:00 gives updateWithReserve(1), 17:00
                    // gives -1, and 14:30 shows a toast and aborts.
                    if (Entry.convertToLocalDateTime(entry.getMatchbegin()).minus(120L, ChronoUnit.MINUTES).isEqual(resTime))
                        entry.updateWithReserve(1);
                    else if (Entry.convertToLocalDateTime(entry.getMatchbegin()).plus(120L, ChronoUnit.MINUTES).isEqual(resTime))
                        entry.updateWithReserve(-1);
                    else {
                        Toast.makeText(getContext(), R.string.no_res_game, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // A match whose prematch start lies more than 15 days ahead is not submitted; a
                // notice says so.
                if (item.getPrematchStart().isAfter(LocalDate.now().atStartOfDay().plusDays(15L))) {
                    Toast.makeText(getContext(), getString(R.string.notify_imminent_task), Toast.LENGTH_LONG).show();
                    return;
                }
                // A checked trip box stores -3 as tripId, otherwise 0.
                entry.tripId = isTrip.isChecked() ? -3 : 0;
                entry.setAccount(accountIndex);
                // The role is refreshed first because the VAR check right after reads it.
                entry.updateRole();
                if (entry.getRole().equals("VAR") || entry.getRole().equals(("AVAR")))
                    entry.setAddress(Entry.VAR_ZENTRALE_ADDRESSE);

                // -1 marks driving durations and odometer readings as not yet known.
                entry.setDrivingDuration(-1);
                entry.setDrivingDuration2(-1);
                entry.setOdometerDestination(-1);
                entry.setOdometerEnd(-1);

                // hide the intramail tutorial from now on
                hiddenTutorials.add("intramail");
                // Written to the same set the tutorial's OK button updates.
                sharedPref.edit().putStringSet("hiddenTutorials", hiddenTutorials).apply();

                ((AddMatchEntry) getActivity()).acceptEntry(entry, null);

            }
        });

        // Shows or hides the second text box and switches the button label; hiding keeps the typed
        // text but makes the parser ignore it.
        final Button addTripButton = parent.findViewById(R.id.button_add_trip);
        addTripButton.setOnClickListener(v -> {
            if (!secondFieldShown) {
                secondaryText.setVisibility(View.VISIBLE);
                ((Button) v).setText(R.string.discard_trip);
            } else {
                secondaryText.setVisibility(View.GONE);
                ((Button) v).setText(R.string.add_trip);
            }
            secondFieldShown = !secondFieldShown;
        });

        return parent;
    }

}
