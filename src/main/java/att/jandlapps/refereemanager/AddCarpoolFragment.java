/*
 * Lets the user edit the driving part of an existing entry, either as a private trip or as a
 * carpool with one to three passengers, and then saves or duplicates it. onCreateView reads the
 * "editEntry" parcel plus the "locked", "final" and "logbook" flags, fills the inputs from that
 * entry and wires listeners that keep the odometer fields in step with the distance and passenger
 * inputs. The save button in the host activity turns the inputs into resultEntry, checks them and
 * hands the entry to EntryViewModel before finishing the activity. While the entry is locked, save
 * opens a reason dialog instead, and DialogShowListener with CarpoolReasonConfirmListener unlocks
 * the inputs and sets reason once a long enough text is confirmed.
 */
package att.jandlapps.refereemanager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class AddCarpoolFragment extends Fragment
{
    FloatingActionButton saveButton;
    private EditText odometerStartInput, odometerEndInput, startLocationInput, endLocationInput, odometerDestinationInput, odometerAddressInput, incomeInput, kmInput;
    private CheckBox privateCheck, officialIncomeCheck;
    private Switch carpoolSwitch;
    /**
     * carNumber is 1 until the spinner reports a selection, and privateKm tracks kmInput through
     * the text watcher.
     */
    private int destinationOdometer, startOdometer, endOdometer, privateKm, carNumber = 1;
    private boolean isPrivate = false, isFinal, isLogbook;
    /**
     * Package-visible along with reason, saveButton and updatableViews so that
     * CarpoolReasonConfirmListener can unlock the form and store the reason.
     */
    boolean isLocked;
    private Entry originalEntry, resultEntry;
    private String startOdometerText, endOdometerText, startLocationText, endLocationText, odometerAddressText, destinationOdometerText;
    String reason;
    private Group cpGroup, cp3Group, cp2Group, cp1Group;
    private Spinner carSpinner;
    private ConstraintLayout privateDetailsLayout, detailsLayout;
    private ImageButton cpMinusButton, cpPlusButton, toggleDetailsButton;
    private TextView cpSelectedText;
    private Group detailsGroup;
    private EditText kmCP1Input, kmCP2Input, kmCP3Input;
    /**
     * Raw list of every input that the lock disables and that the reason dialog enables again.
     */
    ArrayList updatableViews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_add_carpool, container, false);
        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        //noinspection ConstantConditions
        originalEntry = (Entry) ((getArguments() != null) ? getArguments().getParcelable("editEntry") : null);
        //noinspection ConstantConditions
        isLocked = (getArguments() != null) && getArguments().getBoolean("locked", false);
        //noinspection ConstantConditions
        isFinal = (getArguments() != null) && getArguments().getBoolean("final", false);
        // If we're adding a new entry, notice how default distance is filled in automatically, so variable determines that entry.
        final int maxKm = originalEntry.getTotalKm();
        String startLocationHint = sharedPrefs.getString("home_address", "");
        originalEntry.getOdometerAddress();
        // The arguments must carry an "editEntry" parcel, because its total km becomes maxKm and
        // it is dereferenced without a check; the save click replaces resultEntry before using it.
        resultEntry = originalEntry.copy();

        // Basic
        odometerStartInput = view.findViewById(R.id.odometerStartInput);
        carSpinner = view.findViewById(R.id.car_spinner);
        // Six car names, each falling back to a numbered default when its preference is missing.
        String[] carNames = { sharedPrefs.getString("car1", "Auto 1"), sharedPrefs.getString("car2", "Auto 2"), sharedPrefs.getString("car3", "Auto 3"), sharedPrefs.getString("car4", "Auto 4"), sharedPrefs.getString("car5", "Auto 5"), sharedPrefs.getString("car6", "Auto 6") };
        final ArrayAdapter<String> carAdapter = new ArrayAdapter<>(getContext(), R.layout.support_simple_spinner_dropdown_item, carNames);
        carAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        carSpinner.setAdapter(carAdapter);
        final TypedArray carIds = getResources().obtainTypedArray(R.array.carIds);
        // Spinner positions are car numbers minus one, so car 1 selects position 0.
        carSpinner.setSelection(originalEntry.getCarNumber() - 1);
        carSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Maps the spinner position to the car number in R.array.carIds, or -1 when that
                // array has no entry there.
                carNumber = carIds.getInt(position, -1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        odometerDestinationInput = view.findViewById(R.id.odometerDestinationInput);
        odometerAddressInput = view.findViewById(R.id.odometerAddressInput);
        odometerEndInput = view.findViewById(R.id.odometerEndInput);
        startLocationInput = view.findViewById(R.id.startLocationInput);
        endLocationInput = view.findViewById(R.id.endLocationInput);
        carpoolSwitch = view.findViewById(R.id.carpoolSwitch);
        incomeInput = view.findViewById(R.id.incomeInput);
        kmInput = view.findViewById(R.id.distanceTotalInput);

        // Carpool
        cpGroup = view.findViewById(R.id.cpGroup);
        cp1Group = view.findViewById(R.id.cp1Group);
        cp2Group = view.findViewById(R.id.cp2Group);
        cp3Group = view.findViewById(R.id.cp3Group);
        cpSelectedText = view.findViewById(R.id.cpSelectedText);
        cpPlusButton = view.findViewById(R.id.cpPlus);
        cpMinusButton = view.findViewById(R.id.cpMinus);
        cpSelectedInt = 1;
        kmCP1Input = view.findViewById(R.id.cp1KmInput);
        kmCP2Input = view.findViewById(R.id.cp2KmInput);
        kmCP3Input = view.findViewById(R.id.cp3KmInput);

        // Private
        privateCheck = view.findViewById(R.id.privateCheck);
        privateDetailsLayout = view.findViewById(R.id.privateDetailsLayout);

        // Details
        detailsLayout = view.findViewById(R.id.detailsLayout);
        toggleDetailsButton = view.findViewById(R.id.toggleDetailsButton);
        detailsGroup = view.findViewById(R.id.detailsGroup);
        officialIncomeCheck = view.findViewById(R.id.officialIncomeCheck);

        // -----------------------------------------------------------------------

        //noinspection ConstantConditions
        isLogbook = (getArguments() != null) && getArguments().getBoolean("logbook", false);

        if (isLogbook)
        {
            // At this point the input has not been filled yet, so this gives 0 unless the layout
            // supplies text.
            startOdometer = (odometerStartInput.getText().length() > 0) ? Integer.valueOf(odometerStartInput.getText().toString()) : 0;
            odometerStartInput.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    // Recomputes both readings from the new start. With start 1000, km1 20 and km2
                    // 20 the destination is 1020 and the end is 1040; if private is checked with
                    // privateKm 15, they become 1015 and 1030.
                    startOdometer = (odometerStartInput.getText().length() > 0) ? Integer.valueOf(odometerStartInput.getText().toString()) : 0;
                    if (privateCheck.isChecked())
                    {
                        endOdometer = startOdometer + privateKm * 2;
                        destinationOdometer = startOdometer + privateKm;
                    }
                    else
                    {
                        endOdometer = startOdometer + originalEntry.getKm1() + originalEntry.getKm2();
                        destinationOdometer = startOdometer + originalEntry.getKm1();
                    }
                    odometerEndInput.setText(String.valueOf(endOdometer));
                    odometerDestinationInput.setText(String.valueOf(destinationOdometer));
                }

                @Override
                public void afterTextChanged(Editable s)
                {
                }
            });
            toggleDetailsButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Toggles the details group: it opens when hidden and closes when shown.
                    if  (detailsGroup.getVisibility() != View.VISIBLE)
                    {
                        setDetailsVisible(true, view);
                    }
                    else
                    {
                        setDetailsVisible(false, view);
                    }
                }
            });

            // Fill in data if editing existing
            if (originalEntry.getOdometerStart() > 0) { odometerStartInput.setText(String.valueOf(originalEntry.getOdometerStart())); }
            // Setting the start text above fires the watcher, which overwrites end and
            // destination, so the stored readings are written back afterwards. An end reading is
            // only restored if it lies above the start.
            if (originalEntry.getOdometerEnd() > originalEntry.getOdometerStart()) { odometerEndInput.setText(String.valueOf(originalEntry.getOdometerEnd())); }
            if (originalEntry.getOdometerDestination() > 0) { odometerDestinationInput.setText(String.valueOf(originalEntry.getOdometerDestination())); }
        }
        else
        {
            // Without a logbook there are no readings, so the details stay open, the odometer
            // group is hidden and the labels switch to times.
            setDetailsVisible(true, view);
            ((Group) view.findViewById(R.id.odometerGroup)).setVisibility(View.GONE);
            TextView startLabel = view.findViewById(R.id.centerLabel);
            startLabel.setText(R.string.timeStartLabel);
            TextView endLabel = view.findViewById(R.id.endLabel);
            endLabel.setText(R.string.timeEndLabel);
            // Outside logbook mode these inputs hold distances, not readings: with km1 25 and km2
            // 25 they show 25 and 50.
            odometerDestinationInput.setText(String.valueOf(originalEntry.getKm1()));
            odometerEndInput.setText(String.valueOf(originalEntry.getKm1() + originalEntry.getKm2()));
        }
        // The home address is the hint for both locations, and a stored location equal to it is
        // left out so that the hint shows instead.
        startLocationInput.setHint(startLocationHint);
        endLocationInput.setHint(startLocationHint);
        if (!originalEntry.getStartLocation().equals(startLocationHint)) { startLocationInput.setText(originalEntry.getStartLocation()); }
        if (!originalEntry.getEndLocation().equals(startLocationHint)) { endLocationInput.setText(originalEntry.getEndLocation()); }
        // A stored odometer address is shown as text; otherwise the entry's address becomes the
        // hint.
        if (originalEntry.getOdometerAddress() != null && originalEntry.getOdometerAddress().length() > 0) { odometerAddressInput.setText(originalEntry.getOdometerAddress()); }
        else { odometerAddressInput.setHint(originalEntry.getAddress()); }

        String state = sharedPrefs.getString("state", "");
        // The official-income checkbox only appears for these two state values, and the save path
        // computes official income only while it is visible.
        if (state.equals("Steiermark") || state.equals("Kärnten")) { officialIncomeCheck.setVisibility(View.VISIBLE); }

        // When toggled, recalculate the odometer values from the private KM
        privateCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton btn, boolean isChecked)
            {
                // With km "15" and start 1000 the end becomes 1030 and the destination 1015, which
                // is a round trip to the private stop. When carpool is on, the end is instead set
                // to start plus maxKm.
                if (isChecked)
                {
                    isPrivate = true;
                    privateDetailsLayout.setVisibility(View.VISIBLE);
                    // An empty distance counts as "0", so Integer.valueOf does not see an empty
                    // string.
                    String km = (kmInput.getText().toString().length() > 0) ? kmInput.getText().toString() : "0";
                    odometerEndInput.setText(String.valueOf(startOdometer + Integer.valueOf(km) * 2));
                    odometerDestinationInput.setText(String.valueOf(startOdometer + Integer.valueOf(km)));
                    if (carpoolSwitch.isChecked()) { odometerEndInput.setText(String.valueOf(startOdometer + maxKm)); }
                    else { setDetailsVisible(true, view); }
                }
                else
                {
                    // Unchecking restores the readings from the entry's own km1 and km2.
                    isPrivate = false;
                    privateDetailsLayout.setVisibility(View.GONE);
                    odometerEndInput.setText(String.valueOf(startOdometer + originalEntry.getKm1() + originalEntry.getKm2()));
                    odometerDestinationInput.setText(String.valueOf(startOdometer + originalEntry.getKm1()));
                }
            }
        });
        carpoolSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                TextView distanceInput = view.findViewById(R.id.distanceTextView);
                Group distanceGroup = view.findViewById(R.id.distanceGroup);
                if (isChecked)
                {
                    distanceInput.setText(R.string.totalDistanceLabel);
                    distanceGroup.setVisibility(View.GONE);
                    cpGroup.setVisibility(View.VISIBLE);
                    // Rebuilds the passenger rows from the count shown in cpSelectedText, so that
                    // text must hold a number.
                    setCpSelected(Integer.valueOf(cpSelectedText.getText().toString()));
                    odometerEndInput.setText(String.valueOf(startOdometer + originalEntry.getKm1() + originalEntry.getKm2()));
                    odometerDestinationInput.setText(String.valueOf(startOdometer + originalEntry.getKm1()));
                    // In logbook mode, switching carpool on collapses the details.
                    if (isLogbook) { setDetailsVisible(false, view); }
                    // The income text is in the primary colour for carpool and in the income
                    // colour for private driving.
                    incomeInput.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
                else
                {
                    distanceInput.setText(R.string.distanceTripLabel);
                    distanceGroup.setVisibility(View.VISIBLE);
                    cpGroup.setVisibility(View.GONE);
                    cpMinusButton.setVisibility(View.GONE);
                    cpPlusButton.setVisibility(View.GONE);
                    // A count of 0 hides every passenger row, and the plus and minus buttons are
                    // hidden just above.
                    setCpSelected(0);
                    setDetailsVisible(true, view);
                    // If the carpool checkbox is unchecked, make sure to account for private driving, too
                    odometerEndInput.setText(String.valueOf(startOdometer + privateKm * 2));
                    odometerDestinationInput.setText(String.valueOf(startOdometer + privateKm));
                    incomeInput.setTextColor(getResources().getColor(R.color.income));
                }
            }
        });
        TextWatcher textWatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // An empty start counts as 0, so privateKm 15 gives a destination of 15 and an end
                // of 30.
                privateKm = (kmInput.getText().length() > 0) ? Integer.valueOf(kmInput.getText().toString()) : 0;
                endOdometer = (odometerStartInput.getText().length() > 0) ? Integer.valueOf(odometerStartInput.getText().toString()) + privateKm * 2 : privateKm * 2;
                odometerEndInput.setText(String.valueOf(endOdometer));
                destinationOdometer = (odometerStartInput.getText().length() > 0) ? Integer.valueOf(odometerStartInput.getText().toString()) + privateKm : privateKm;
                odometerDestinationInput.setText(String.valueOf(destinationOdometer));
            }

            @Override
            public void afterTextChanged(Editable s)
            { }
        };
        // Only the distance field drives this watcher, and the odometer start has its own watcher
        // in logbook mode.
        kmInput.addTextChangedListener(textWatcher);

        // Carpool plus/minus buttons
        cpPlusButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Keeps the passenger count within 1 to 3, and setCpSelected shows the matching
                // rows and buttons.
                if (cpSelectedInt < 3) { setCpSelected(++cpSelectedInt); }
            }
        });
        cpMinusButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (cpSelectedInt > 1) { setCpSelected(--cpSelectedInt); }
            }
        });
        // Any drive mode other than 1 checks the private box, which fires its listener and
        // recomputes the readings at once.
        if (originalEntry.getDriveMode() != 1) { privateCheck.setChecked(true); }
        if (originalEntry.getDriveMode() == 0)
        {
            // Private income is stored negative in hundredths, so -1250 shows as 12.5 and -1500
            // shows as 15 once the trailing ".0" is removed.
            double intIncome = -originalEntry.getDrivingIncome() / 100.0;
            if (originalEntry.getDrivingIncome() != 0) { incomeInput.setText(("" + intIncome).replaceAll("\\.0$", "")); }
            // One-way distance: the destination reading minus the start reading when a start
            // exists, otherwise half of getKm().
            int kmWorth = (originalEntry.getOdometerStart() > 0) ? originalEntry.getOdometerDestination() - originalEntry.getOdometerStart() : originalEntry.getKm() / 2;
            kmInput.setText("" + kmWorth);
        }
        else if (originalEntry.getDriveMode() == -1)
        {
            // Drive mode -1 is carpool, and checking the switch fires its listener before the
            // passenger count is applied.
            carpoolSwitch.setChecked(true);
            cpSelectedText.setText("" + originalEntry.getPassengers());
            setCpSelected(originalEntry.getPassengers());
            if (originalEntry.getDrivingIncome() != 0) { incomeInput.setText(("" + originalEntry.getDrivingIncome() / 100.0).replaceAll("\\.0$", "")); }
            // Figure out how many km were actually driven alone
            int totalAloneKm;
            // Distance driven alone is the total (from readings when both exist) minus all carpool
            // km. For example, start 1000, end 1100, cp1 30, cp2 20 and cp3 0 give 50.
            if (originalEntry.getOdometerEnd() > 0 && originalEntry.getOdometerDestination() > 0)
            {
                totalAloneKm = originalEntry.getOdometerEnd() - originalEntry.getOdometerStart() - originalEntry.getKmInCarpool3() - originalEntry.getKmInCarpool2() - originalEntry.getKmInCarpool1();
            }
            else
            {
                totalAloneKm = originalEntry.getTotalKm() - originalEntry.getKmInCarpool3() - originalEntry.getKmInCarpool2() - originalEntry.getKmInCarpool1();
            }
            // Put the one-way km of each passenger into the carpool inputs
            kmCP1Input.setText(String.valueOf(totalAloneKm / 2));
            kmCP2Input.setText(String.valueOf((totalAloneKm + originalEntry.getKmInCarpool1()) / 2));
            kmCP3Input.setText(String.valueOf((totalAloneKm + originalEntry.getKmInCarpool1() + originalEntry.getKmInCarpool2()) / 2));
        }
        // The save button lives in the host activity's layout, not in this fragment's view.
        saveButton = getActivity().findViewById(R.id.b_add_car);
        // The view model is scoped to this fragment.
        final EntryViewModel viewModel = new ViewModelProvider(this).get(EntryViewModel.class);

        // This runs after the listeners fired by the setup above, so the stored end reading
        // replaces whatever they computed when one is stored.
        if (originalEntry.getOdometerEnd() > 0) { odometerEndInput.setText(String.valueOf(originalEntry.getOdometerEnd())); }
        // In logbook mode the stored destination reading always replaces the one the listeners
        // computed, even when it is 0.
        if (isLogbook) { odometerDestinationInput.setText(String.valueOf(originalEntry.getOdometerDestination())); }

        saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each click starts from a fresh copy of the original entry, so a click that
                // failed validation leaves nothing behind.
                resultEntry = Entry.resetCarpoolForNewEntry(originalEntry);

                // If entry is locked, ask for a reason first
                if (isLocked)
                {
                    // A locked entry saves nothing on this click; once the dialog unlocks it, the
                    // next click takes the path below.
                    showReasonDialog();
                }
                // Else just continue processing
                else
                {
                    startOdometerText = odometerStartInput.getText().toString();
                    destinationOdometerText = odometerDestinationInput.getText().toString();
                    endOdometerText = odometerEndInput.getText().toString();
                    if (startOdometerText.length() > 0) { startOdometer = Integer.valueOf(startOdometerText); } else { startOdometer = 0; }
                    // A missing destination lies halfway between start and end, so end 1100 and
                    // start 1000 give 1050. Without an end it is start plus half of maxKm.
                    if (destinationOdometerText.length() > 0) { destinationOdometer = Integer.valueOf(destinationOdometerText); } else { if (endOdometerText.length() > 0) { destinationOdometer = startOdometer + (Integer.valueOf(endOdometerText) - startOdometer) / 2; } else { destinationOdometer = startOdometer + maxKm / 2; }}
                    // A missing end mirrors the destination, so destination 1040 and start 1000
                    // give 1080. Without both it is start plus maxKm.
                    if (endOdometerText.length() > 0) { endOdometer = Integer.valueOf(endOdometerText); } else { if (destinationOdometerText.length() > 0) { endOdometer = destinationOdometer + (destinationOdometer - startOdometer); } else { endOdometer = startOdometer + maxKm; }}
                    startLocationText = (startLocationInput.getText().toString().length() == 0) ? startLocationHint : startLocationInput.getText().toString();
                    // Typed text wins. Otherwise a stored odometer address is kept, except that a
                    // destination of 0 uses the start location. With no stored address and a
                    // positive destination, the entry's address is used.
                    if (odometerAddressInput.getText().toString().length() > 0) { odometerAddressText = odometerAddressInput.getText().toString(); }
                    else if (originalEntry.getOdometerAddress() != null && originalEntry.getOdometerAddress().length() != 0 || destinationOdometer <= 0)
                    {
                        if (destinationOdometer == 0) { odometerAddressText = startLocationText; }
                        else { odometerAddressText = originalEntry.getOdometerAddress(); }
                    }
                    else { odometerAddressText = originalEntry.getAddress(); }
                    endLocationText = (endLocationInput.getText().toString().length() == 0) ? startLocationHint : endLocationInput.getText().toString();

                    // Do some checks on the input
                    if ((startLocationText.length() > 0 && startLocationText.length() < 3) || (endLocationText.length() > 0 && endLocationText.length() < 3) || (odometerAddressText.length() > 0 && odometerAddressText.length() < 3)) { showValidationError(3); return; }
                    // Readings must satisfy start <= destination <= end, otherwise code 4 is
                    // shown.
                    if (endOdometer < destinationOdometer || destinationOdometer < startOdometer) { showValidationError(4); return; }

                    if (isPrivate)
                    {
                        int income;
                        if (incomeInput.getText().toString().length() == 0)
                        {
                            income = 0;
                        } else {
                            // Income is kept in hundredths. "12.5" becomes 1250, and any
                            // further fraction is rounded.
                            income = (int) Math.round(Double.valueOf(incomeInput.getText().toString()) * 100);
                        }
                        privateKm = (kmInput.getText().toString().length() == 0) ? 0 : Integer.valueOf(kmInput.getText().toString());

                        // Total private distance: odometer difference in logbook mode, otherwise twice the one-way distance
                        int totalPrivateKm = (isLogbook) ? endOdometer - startOdometer : (destinationOdometer - startOdometer) * 2;

                        // For carpool...
                        if (carpoolSwitch.isChecked())
                        {
                            resultEntry.setKmInCarpool0(0);
                            resultEntry.setDrivingIncome(income);

                            // Determine real distance associated with each carpooler, starting with CP3
                            int kmCP3, kmCP2, kmCP1, cp3A = 0, cp3B = 0;
                            // The passenger inputs are cumulative one-way km, and empty ones count
                            // as 0.
                            kmCP3 = (kmCP3Input.getText().toString().length() == 0) ? 0 : Integer.valueOf(kmCP3Input.getText().toString());
                            kmCP2 = (kmCP2Input.getText().toString().length() == 0) ? 0 : Integer.valueOf(kmCP2Input.getText().toString());
                            kmCP1 = (kmCP1Input.getText().toString().length() == 0) ? 0 : Integer.valueOf(kmCP1Input.getText().toString());
                            // With readings 1000, 1050 and 1100 and kmCP3 40, each leg leaves 10
                            // km with three aboard, so kmInCarpool3 is 20. kmCP3 must stay below
                            // half of maxKm and must not be less than kmCP2.
                            if (Integer.valueOf(cpSelectedText.getText().toString()) == 3)
                            {
                                if (destinationOdometer > 0 && endOdometer > 0)
                                {
                                    cp3A = destinationOdometer - startOdometer - kmCP3;
                                    cp3B = endOdometer - destinationOdometer - kmCP3;
                                }
                                else { cp3A = totalPrivateKm / 2 - kmCP3; }
                                if (kmCP3 >= maxKm / 2) { showValidationError(0); return; }
                                if (kmCP3 < kmCP2) { showValidationError(1); return; }
                                // This is stored before the passenger 2 checks, and a later error
                                // return discards it through the reset at the next click.
                                resultEntry.setKmInCarpool3(cp3A + cp3B);
                            }
                            int cp2A = 0;
                            int cp2B = 0;
                            if (Integer.valueOf(cpSelectedText.getText().toString()) >= 2)
                            {
                                if (destinationOdometer > 0 && endOdometer > 0)
                                {
                                    // The legs already counted for three passengers are
                                    // subtracted. Continuing with kmCP2 30: 50-30-10 = 10 per leg,
                                    // so 20 km.
                                    cp2A = destinationOdometer - startOdometer - kmCP2 - cp3A;
                                    cp2B = endOdometer - destinationOdometer - kmCP2 - cp3B;
                                }
                                else { cp2A = totalPrivateKm / 2 - kmCP2 - cp3A; }
                                if (kmCP2 >= maxKm / 2) { showValidationError(0); return; }
                                if (kmCP2 < kmCP1) { showValidationError(1); return; }
                                resultEntry.setKmInCarpool2(cp2A + cp2B);
                            }
                            int cp1A = 0;
                            int cp1B = 0;
                            if (destinationOdometer > 0 && endOdometer > 0)
                            {
                                // What remains of each leg after kmCP1 and the larger groups: with
                                // kmCP1 25 this is 50-25-10-10 = 5 per leg, so 10 km.
                                cp1A = destinationOdometer - startOdometer - kmCP1 - cp2A - cp3A;
                                cp1B = endOdometer - destinationOdometer - kmCP1 - cp2B - cp3B;
                            }
                            else { cp1A = totalPrivateKm / 2 - kmCP1 - cp2A - cp3A; }
                            if (Integer.valueOf(cpSelectedText.getText().toString()) >= 1)
                            {
                                if (kmCP1 >= maxKm / 2) { showValidationError(0); return; }
                                resultEntry.setKmInCarpool1(cp1A + cp1B);
                            }
                            // The km totals are recomputed from the carpool values just set, and
                            // the common path below recomputes them again.
                            resultEntry.updateKm();
                        }

                        // For private...
                        else
                        {
                            // Private income is stored negative, which is the reverse of the sign
                            // flip used when loading it.
                            resultEntry.setDrivingIncome(income * -1);
                            // Check if the entered private KM value is correct
                            if (privateKm >= (maxKm / 2)) { showValidationError(0); return; }
                            // With maxKm 100 and privateKm 15 this stores 70, and privateKm must
                            // stay below 50 or code 0 is shown.
                            int kmCarpool0 = ((maxKm / 2) - privateKm) * 2;   // Private KM entered = half of all = only a single trip, only once!
                            resultEntry.setKmInCarpool0(kmCarpool0);
                        }
                    }
                    else
                    {
                        // When unchecked, reset all carpool or private KM
                        resultEntry = Entry.resetCarpoolForNewEntry(originalEntry);
                    }
                    // The readings, locations and odometer address are written in every mode,
                    // after any carpool or private figures.
                    resultEntry.setOdometerStart(startOdometer);
                    resultEntry.setOdometerDestination(destinationOdometer);
                    resultEntry.setOdometerEnd(endOdometer);
                    resultEntry.setStartLocation(startLocationText);
                    resultEntry.setOdometerAddress(odometerAddressText);
                    resultEntry.setEndLocation(endLocationText);

                    // If private driving and not carpool, do some more checks & calculations
                    if (isPrivate && !carpoolSwitch.isChecked())
                    {
                        // First of all, we really want an address for the private KM.
                        if (odometerAddressInput.getText().toString().length() < 3 && privateKm > 0) { showValidationError(8); return; }
                        else if (privateKm == 0) { resultEntry.setOdometerAddress(startLocationText); }

                        // Store the part of the trip's total distance that the odometer distance doesn't cover
                        int carpoolDriveKm = maxKm - (endOdometer - startOdometer);
                        // Replaces the value stored at the private branch: with readings 1000 and
                        // 1030 and maxKm 100 it stores 70.
                        resultEntry.setKmInCarpool0(carpoolDriveKm);

                        if (resultEntry.getStartLocation().equals(sharedPrefs.getString("home_address", "Zuhause")))
                        {
                            int customerKm = privateKm - (endOdometer - startOdometer);
                            int customerIncome = privateKm - (destinationOdometer - startOdometer);
                        }
                    }
                    // The car number comes from the spinner listener and stays 1 if that listener
                    // never ran.
                    resultEntry.setCarNumber(carNumber);
                    resultEntry.updateKm();

                    // Calculate official income
                    if (officialIncomeCheck.getVisibility() == View.VISIBLE && officialIncomeCheck.isChecked())
                    {
                        Income income = resultEntry.getIncomes();
                        int officialKmIncome = 0;
                        if (sharedPrefs.getString("state", "").equals("Steiermark")) { officialKmIncome = 44; }
                        else if (sharedPrefs.getString("state", "").equals("Kärnten")) { officialKmIncome = sharedPrefs.getInt("mileage", 42); }
                        // Each distance is multiplied by a per-km rate, and each passenger adds
                        // passengerMileage to it. With rate 44, passengerMileage 5, 60 km, cp1 10
                        // and cp2 20 the result is 2640 + 490 + 1080 = 4210.
                        income.officialDrivingIncome = (
                                resultEntry.getKm() * officialKmIncome +
                                resultEntry.getKmInCarpool1() * (officialKmIncome + sharedPrefs.getInt("passengerMileage", 5)) +
                                resultEntry.getKmInCarpool2() * (officialKmIncome + (sharedPrefs.getInt("passengerMileage", 5) * 2)) +
                                resultEntry.getKmInCarpool3() * (officialKmIncome + (sharedPrefs.getInt("passengerMileage", 5) * 3))
                        );
                        resultEntry.setIncomes(income);
                    }

                    // Editable entries are saved...
                    if (originalEntry.shouldBeEditable())
                    {
                        viewModel.saveEntry(resultEntry);
                    }

                    // ...or Duplicate
                    else
                    {
                        resultEntry.setNotes(reason);       // Always add note when duplicating
                        viewModel.duplicateEntry(resultEntry);
                    }
                    // The activity closes only after a successful save or duplicate, because every
                    // validation error returns earlier.
                    getActivity().finish();
                }
            }
        });

        // All input properties as a list so that they can be enabled/disabled en masse
        updatableViews = new ArrayList();
        updatableViews.add(odometerStartInput);
        updatableViews.add(carSpinner);
        updatableViews.add(startLocationInput);
        updatableViews.add(odometerDestinationInput);
        updatableViews.add(odometerAddressInput);
        updatableViews.add(odometerEndInput);
        updatableViews.add(endLocationInput);
        updatableViews.add(privateCheck);
        updatableViews.add(carpoolSwitch);
        updatableViews.add(incomeInput);
        updatableViews.add(kmInput);
        updatableViews.add(cpPlusButton);
        updatableViews.add(cpMinusButton);
        updatableViews.add(kmCP1Input);
        updatableViews.add(kmCP2Input);
        updatableViews.add(kmCP3Input);

        // If locked, disable inputs and ask for a reason when saving
        if (isLocked)
        {
            // A locked entry starts with all listed inputs disabled until the reason dialog
            // enables them again.
            for (View inputView: (ArrayList<View>) updatableViews) { inputView.setEnabled(false); }
            // Final entries cannot be unlocked, so the save button is greyed out and disabled.
            if (isFinal) {
                saveButton.setImageResource(R.drawable.ic_block_white_24px);
                saveButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.finalEntry)));
                saveButton.setEnabled(false);
            } else {
                saveButton.setImageResource(R.drawable.ic_lock_outline_white_24px);
            }
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outInstanceState)
    {
        super.onSaveInstanceState(outInstanceState);
        // The reason survives recreation under the key "why" and is restored as "" when missing.
        outInstanceState.putString("why", reason);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null)
        {
            reason = savedInstanceState.getString("why", "");
        }
    }

    /**
     * Maps an error code to its message, and any unlisted code falls back to the generic
     * validation text. The snackbar is anchored on the activity's container view, so the host must
     * be an AddCarpool.
     */
    private void showValidationError(int errorCode)
    {
        String msg;
        switch (errorCode)
        {
            case 0: msg = getString(R.string.error_driving_income); break;
            case 1: msg = getString(R.string.error_carpool_km_ordering); break;
            case 2: msg = getString(R.string.error_carpool_count_crew); break;
            case 3: msg = getString(R.string.error_too_few_chars); break;
            case 4: msg = getString(R.string.error_odometer_ordering); break;
            case 5: msg = getString(R.string.error_carpool_income_crew); break;
            case 6: msg = getString(R.string.error_carpool_km_match); break;
            case 8: msg = getString(R.string.error_no_customer_address); break;
            default: msg = getString(R.string.inputValidationError);
        }
        Snackbar snackbar = Snackbar.make(((AddCarpool) getActivity()).findViewById(R.id.container), msg, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    private int cpSelectedInt;
    /**
     * Below 1 only the passenger rows are hidden, and 1 to 3 shows that many rows with plus hidden
     * at 3 and minus at 1. Larger values change only cpSelectedInt.
     */
    private void setCpSelected(int cpAmount)
    {
        cpSelectedInt = cpAmount;
        if (cpAmount < 1) { cp1Group.setVisibility(View.GONE); cp2Group.setVisibility(View.GONE); cp3Group.setVisibility(View.GONE); }
        else if (cpAmount == 1) { cpMinusButton.setVisibility(View.GONE); cpPlusButton.setVisibility(View.VISIBLE); cpSelectedText.setText(String.valueOf(1)); cp1Group.setVisibility(View.VISIBLE); cp2Group.setVisibility(View.GONE); cp3Group.setVisibility(View.GONE); }
        else if (cpAmount == 2) { cpPlusButton.setVisibility(View.VISIBLE); cpMinusButton.setVisibility(View.VISIBLE); cpSelectedText.setText(String.valueOf(2)); cp1Group.setVisibility(View.VISIBLE); cp2Group.setVisibility(View.VISIBLE); cp3Group.setVisibility(View.GONE); }
        else if (cpAmount == 3) { cpPlusButton.setVisibility(View.GONE); cpMinusButton.setVisibility(View.VISIBLE); cpSelectedText.setText(String.valueOf(3)); cp1Group.setVisibility(View.VISIBLE); cp2Group.setVisibility(View.VISIBLE); cp3Group.setVisibility(View.VISIBLE); }
    }

    /**
     * The arrow icon shows the direction the next toggle will move the details group.
     */
    private void setDetailsVisible(boolean isVisible, View view)
    {
        if (isVisible)
        {
            detailsGroup.setVisibility(View.VISIBLE);
            toggleDetailsButton.setImageResource(R.drawable.ic_arrow_drop_up_primary_24dp);
        }
        else
        {
            detailsGroup.setVisibility(View.GONE);
            toggleDetailsButton.setImageResource(R.drawable.ic_arrow_drop_down_light_24dp);
        }
    }

    private void showReasonDialog()
    {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.fragment_rewrite_name, null);
        EditText reasonInput = view.findViewById(R.id.nameInput);

        // The positive button gets no listener here, because AlertDialog would dismiss on any
        // click; the real one is attached once the dialog is shown.
        AlertDialog dialog = new AlertDialog.Builder(getContext())
            .setTitle(R.string.enter_reason_title)
            .setMessage(R.string.enter_reason_message)
            .setPositiveButton(R.string.add_button, null)
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() { @Override public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }}).setView(view).create();

        dialog.setOnShowListener(new DialogShowListener(this, dialog, reasonInput));
        dialog.show();
    }

/**
 * Holds the fragment, dialog and input so the confirm listener can reach them after the dialog is
 * shown.
 */
class DialogShowListener implements DialogInterface.OnShowListener
{
    final EditText reasonInput;
    final AddCarpoolFragment fragment;
    final AlertDialog dialog;

    DialogShowListener(AddCarpoolFragment f, AlertDialog d, EditText n)
    {
        fragment = f;
        dialog = d;
        reasonInput = n;
    }

    @Override
    public void onShow(DialogInterface dialogInterface)
    {
        // The positive button exists only after the dialog is shown, so its listener is set here.
        Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(new CarpoolReasonConfirmListener(this));
    }
}
}
