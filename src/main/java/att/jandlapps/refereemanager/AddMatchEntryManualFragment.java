/*
 * Drives a form for entering a new referee match entry, or editing one passed in the arguments,
 * and hands the built Entry to the AddMatchEntry activity's acceptEntry. The start and end live in
 * matchDate, matchTime, endDate and endTime. Pickers, role radios, reserve options and the youth
 * checkbox change these fields directly and copy them into the picker dialogs and button labels,
 * mostly by fixed shifts that an opposite action undoes. Each picker stores the old value before
 * it opens so a cancel can restore it. Saving a locked entry first asks for an edit reason through
 * ReasonDialogShowListener and ReasonConfirmClickListener, which unlock the form.
 */
package att.jandlapps.refereemanager;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoUnit;

public class AddMatchEntryManualFragment extends AddFragment {

    RadioGroup roleGroup;
    private int accountIndex;
    private boolean premium;
    private boolean elite;
    /**
     * Every input widget, disabled as a block when the entry is locked and enabled again by
     * ReasonConfirmClickListener; items are cast to View, so only views may be added.
     */
    List formControls;
    /**
     * Name fields in slot order SR, A1, A2, O4, VAR, AVAR, B; the indices used by selectFieldSlot
     * and selectSlotForRadio depend on this order.
     */
    private List<EditText> textFields;
    /**
     * Slot that currently shows the user's own name; selectFieldSlot resets it before it moves the
     * name elsewhere.
     */
    private int selectedFieldIndex;
    private EditText srField;
    private EditText a1Field;
    private EditText a2Field;
    private EditText o4Field;
    private EditText varField;
    private EditText avarField;
    private EditText bField;
    private EditText description;
    private EditText address;
    /**
     * Start of the working window, not kickoff; kickoff is derived at save by adding the pre-match
     * minutes.
     */
    private LocalDate matchDate;
    private LocalTime matchTime;
    private Button matchDateBtn;
    private LocalDate endDate;
    private LocalTime endTime;
    private Button endDateBtn;
    private Button matchTimeBtn;
    private Button endTimeBtn;
    private ImageButton nightsAddButton;
    private ImageButton nightsRemoveButton;
    private TextView nightsText;

    private Group premiumGroup;
    private EditText expensesText;
    private EditText praeText;
    private TextView praeLabel;
    private TextView expensesLabel;

    private CheckBox youthRefereeCheck;
    private RadioGroup reserveGroup;
    private CheckBox reserveCheck;
    private RadioButton reserveBeforeRadio;
    private RadioButton reserveNoneRadio;
    private CheckBox tripCheck;

    private RadioButton roleDefaultRadio;
    private RadioButton roleA1Radio;
    private RadioButton roleA2Radio;
    private RadioButton roleO4Radio;
    private RadioButton roleVarRadio;
    private RadioButton roleAvarRadio;
    private RadioButton roleBRadio;

    private TimePickerDialog matchTimePickerDialog;
    private TimePickerDialog endTimePickerDialog;

    /**
     * When true, the save button opens the reason prompt instead of saving;
     * ReasonConfirmClickListener clears it after a valid reason.
     */
    boolean locked;
    boolean isConnected;
    private Group connectedGroup;
    /**
     * Together with locked, turns the save button into a disabled grey lock, so the entry cannot
     * be changed here.
     */
    private boolean finalized;
    /**
     * Set only for edited entries; it hides the trip checkbox group and makes save reuse the
     * edited entry's tripId.
     */
    private boolean nextEntryConnected;

    /**
     * Snapshots taken just before a picker opens; the cancel listeners copy them back.
     */
    private LocalDate previousMatchDate;
    private LocalTime previousMatchTime;
    private LocalDate previousEndDate;
    private LocalTime previousEndTime;
    /**
     * Reason typed into the edit-reason dialog; it is written into the copy's notes and passed to
     * acceptEntry.
     */
    String editReason;
    private RadioButton srReserveRadio;
    private RadioGroup srGroup;
    private String playerName;
    /**
     * Adult minus youth pre-match minutes; with the defaults 75 and 45 this is 30, and
     * postmatchDiff is 90 - 45 = 45.
     */
    private int prematchDiff;
    private int postmatchDiff;
    /**
     * Only used in onCreateView to derive endTime and endDate, so an end past midnight lands on
     * the next day.
     */
    private LocalDateTime endDateTime;
    int workMinutes;
    private LocalTime matchBeginTime;
    FloatingActionButton saveButton;
    private RadioButton srSecondRadio;

    /**
     * Shortens the window by 120 minutes: with reserve-before checked the start moves later,
     * otherwise the end moves earlier. shiftTimesBack is its exact inverse, and callers pair the
     * two so the times return to where they were. Only the LocalTime changes, so a shift across
     * midnight wraps without touching the date; an end of 00:30 becomes 22:30 on the same endDate.
     */
    private void shiftTimesForward() {
        if (reserveBeforeRadio.isChecked()) {
            matchTime = matchTime.plus(120, ChronoUnit.MINUTES);
            // The dialog is updated as well as the label so that reopening the picker starts from
            // the shifted time.
            matchTimePickerDialog.updateTime(matchTime.getHour(), matchTime.getMinute());
            matchTimeBtn.setText(matchTime.format(DateTimeFormatter.ofPattern("HH:mm")));
        } else {
            endTime = endTime.minus(120, ChronoUnit.MINUTES);
            endTimePickerDialog.updateTime(endTime.getHour(), endTime.getMinute());
            endTimeBtn.setText(endTime.format(DateTimeFormatter.ofPattern("HH:mm")));
        }
    }

    /**
     * Restores the role radio and reserve widgets from a stored entry; it runs at load and again
     * after unlocking. A withReserve of 2 means SR in reserve mode. Because the role and SR-group
     * listeners are already attached when it runs, the radio changes here can fire them, which
     * moves the name slot and can shift the times.
     */
    final void checkRoleButton(Entry entry) {
        RadioButton r;
        switch (entry.getRole()) {
            case "SR":
                r = roleDefaultRadio;
                if (entry.getWithReserve() == 2) {
                    srGroup.setVisibility(View.VISIBLE);
                    reserveCheck.setChecked(true);
                    srReserveRadio.setChecked(true);
                }
                break;
            case "A1":
                r = roleA1Radio;
                break;
            case "A2":
                r = roleA2Radio;
                break;
            case "O4":
                r = roleO4Radio;
                break;
            case "VAR":
                r = roleVarRadio;
                break;
            case "AVAR":
                r = roleAvarRadio;
                break;
            case "B":
                r = roleBRadio;
                break;
            case "Res+A2":
                r = roleA2Radio;
                reserveCheck.setChecked(true);
                reserveGroup.setVisibility(View.VISIBLE);
                // A negative reserve mode means the no-earlier-arrival option, so that radio is
                // selected instead of reserve-before.
                if (entry.getWithReserve() < 0) reserveNoneRadio.setChecked(true);
                break;
            case "Res+KM":
                r = roleDefaultRadio;
                srGroup.setVisibility(View.VISIBLE);
                reserveCheck.setChecked(true);
                reserveGroup.setVisibility(View.VISIBLE);
                if (entry.getWithReserve() < 0) reserveNoneRadio.setChecked(true);
                break;
            default:
                r = roleDefaultRadio;
        }
        // Checking the radio triggers the role listener when the checked button changes, which
        // moves the user's name into the matching slot.
        r.setChecked(true);
    }

    /**
     * Moves the user's name from the current slot to slot index. The old slot is made editable and
     * emptied, so any text there is lost; the new slot gets playerName and TYPE_NULL input, so no
     * keyboard opens for it. Name fields of a loaded entry are filled after this runs at load, so
     * they win.
     */
    private void selectFieldSlot(int index) {
        textFields.get(selectedFieldIndex).setEnabled(true);
        textFields.get(selectedFieldIndex).setText("");
        textFields.get(selectedFieldIndex).setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        selectedFieldIndex = index;
        // With no stored name the slot stays enabled, although its input type is still set to
        // TYPE_NULL below.
        if (playerName.length() > 0) textFields.get(selectedFieldIndex).setEnabled(false);
        textFields.get(selectedFieldIndex).setText(playerName);
        textFields.get(selectedFieldIndex).setInputType(InputType.TYPE_NULL);
    }

    /**
     * Turns a save-validation code into a long Snackbar; codes 0 to 7 are the ones the save
     * handler passes, anything else shows the generic text. The anchor view is looked up through
     * the activity, which must be an AddMatchEntry for the cast to hold.
     */
    private void showValidationError(int errorCode) {
        String errorMsg;
        switch (errorCode) {
            case 0:
                errorMsg = getString(R.string.err_desc_too_short);
                break;
            case 1:
                errorMsg = getString(R.string.err_address_too_short);
                break;
            case 2:
                errorMsg = getString(R.string.err_end_before_start);
                break;
            case 3:
                errorMsg = getString(R.string.err_reserve_conflict);
                break;
            case 4:
                errorMsg = getString(R.string.err_reserve_conflict2);
                break;
            case 5:
                errorMsg = getString(R.string.err_reserve_conflict3);
                break;
            case 6:
                errorMsg = getString(R.string.err_added_within_two_weeks);
                break;
            case 7:
                // The message ends with the cent limit formatted by TaxUtils, so the user sees the
                // allowed maximum.
                errorMsg = getString(R.string.err_prae_too_high) + TaxUtils.formatCents(Entry.PRAE_DAILY_MAX);
                break;
            default:
                errorMsg = getString(R.string.err_unknown);
        }
        Snackbar snackbar = Snackbar.make(((AddMatchEntry) getActivity()).findViewById(R.id.fragment_enter_match_entry_manually),
                errorMsg,
                Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    /**
     * Maps a role radio id to its textFields index; any other id, such as the -1 RadioGroup
     * reports after clearCheck, leaves the slot alone.
     */
    private void selectSlotForRadio(int radioId) {
        switch (radioId) {
            case R.id.role_default:
                selectFieldSlot(0);
                break;
            case R.id.role_a1:
                selectFieldSlot(1);
                break;
            case R.id.role_a2:
                selectFieldSlot(2);
                break;
            case R.id.role_o4:
                selectFieldSlot(3);
                break;
            case R.id.role_var:
                selectFieldSlot(4);
                break;
            case R.id.role_avar:
                selectFieldSlot(5);
                break;
            case R.id.role_b:
                selectFieldSlot(6);
                break;
        }
    }

    /**
     * Widens the window by 120 minutes, undoing shiftTimesForward: with reserve-before checked the
     * start moves earlier, otherwise the end moves later.
     */
    private void shiftTimesBack() {
        if (reserveBeforeRadio.isChecked()) {
            matchTime = matchTime.minus(120, ChronoUnit.MINUTES);
            matchTimePickerDialog.updateTime(matchTime.getHour(), matchTime.getMinute());
            matchTimeBtn.setText(matchTime.format(DateTimeFormatter.ofPattern("HH:mm")));
        } else {
            endTime = endTime.plus(120, ChronoUnit.MINUTES);
            endTimePickerDialog.updateTime(endTime.getHour(), endTime.getMinute());
            endTimeBtn.setText(endTime.format(DateTimeFormatter.ofPattern("HH:mm")));
        }
    }

    /**
     * Asks for the reason required to change a locked entry. The positive button gets no listener
     * here; ReasonDialogShowListener replaces its click handler once the dialog is shown, so a
     * too-short reason leaves the dialog open instead of closing it.
     */
    private void promptEditReason(final Entry entry) {

        View layout = ((LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.alert_reason, null);

        final EditText text = layout.findViewById(R.id.edittext_reason);

        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.dialog_title_edit_reason)
                .setMessage(R.string.dialog_msg_edit_reason)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setView(layout)
                .create();

        // AlertDialog buttons exist only after show, so the positive button is wired in the show
        // callback.
        dialog.setOnShowListener(new ReasonDialogShowListener(this, dialog, text, entry));

        dialog.show();
    }

    /**
     * Builds the form in a fixed order: settings and arguments, spinner, default or loaded times,
     * widget lookup, picker dialogs, then the entry's values, and the reserve and save listeners
     * last. The order matters because setChecked calls fire only listeners already attached, and
     * several listeners shift the times.
     */
    @Override
    public View onCreateView(
            final LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        final View root = inflater.inflate(
                R.layout.fragment_enter_match_entry_manually, container, false);

        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        premium = prefs.getBoolean("premium", false);
        elite = prefs.getBoolean("elite", false);
        playerName = prefs.getString("name", "");

        // Without arguments both flags stay false, so a new entry is never locked.
        locked = getArguments() != null && getArguments().getBoolean("locked", false);
        finalized = getArguments() != null && getArguments().getBoolean("final", false);
        // A RecurrentEntry is used as it is; a plain Entry is wrapped in a RecurrentEntry with its
        // id copied. Only the plain-Entry branch reads the connection flags, so for a
        // RecurrentEntry they stay false.
        if (getArguments() != null && getArguments().getParcelable("editEntry") != null) {
            if (getArguments().getParcelable("editEntry") instanceof RecurrentEntry) {
                entry = getArguments().getParcelable("editEntry");
            } else if (getArguments().getParcelable("editEntry") instanceof Entry) {
                entry = new RecurrentEntry(getArguments().getParcelable("editEntry"));
                entry.setId(((Entry) getArguments().getParcelable("editEntry")).getId());
                isConnected = getArguments().getBoolean("isConnected");
                nextEntryConnected = getArguments().getBoolean("nextEntryIsConnected");
            }
        } else entry = null;

        // Spinner labels come from prefs keys acc1 to acc6, falling back to the same position in
        // R.array.accounts, which therefore needs at least six items.
        Spinner spinnerAccount = root.findViewById(R.id.entry_spinner);
        ArrayList<String> spinnerArray = new ArrayList<String>();
        TypedArray accountNames = getResources().obtainTypedArray(R.array.accounts);
        for (int i = 1; i <= 6; i++) {
            spinnerArray.add(prefs.getString("acc" + i,
                    accountNames.getString(i - 1)));
        }
        accountNames.recycle();
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
                this.getContext(), R.layout.spinner_entry, Arrays.copyOf(spinnerArray.toArray(), spinnerArray.toArray().length, String[].class));
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAccount.setAdapter(spinnerAdapter);
        // Not recycled, because the selection listener keeps reading it; position pos maps to the
        // account value, or -1 if the array has none there.
        final TypedArray accountValues = getResources().obtainTypedArray(R.array.account_values);
        spinnerAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // accountIndex is set only here, and save stores it as the entry's account.
                accountIndex = accountValues.getInt(pos, -1);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // A new entry defaults to today; an edited entry overwrites this below.
        matchDate = LocalDate.from(LocalDate.now());
        // Default start: 17:00 minus the pre-match time
        matchTime = LocalTime.of(17, 0).minus(prefs.getInt("prematch", 75), ChronoUnit.MINUTES);
        previousMatchDate = LocalDate.from(matchDate);
        previousMatchTime = LocalTime.from(matchTime);
        // Used by the youth checkbox to narrow or widen the window, and at load to widen a stored
        // youth entry.
        prematchDiff = prefs.getInt("prematch", 75) - prefs.getInt("prematchYouth", 45);
        postmatchDiff = prefs.getInt("postmatch", 90) - prefs.getInt("postmatchYouth", 45);

        description = root.findViewById(R.id.description);
        address = root.findViewById(R.id.address);
        // Fields are added in slot order; formControls and selectFieldSlot rely on it.
        textFields = new ArrayList<>();
        srField = root.findViewById(R.id.name_sr);
        textFields.add(srField);
        a1Field = root.findViewById(R.id.name_a1);
        textFields.add(a1Field);
        a2Field = root.findViewById(R.id.name_a2);
        textFields.add(a2Field);
        o4Field = root.findViewById(R.id.name_o4);
        textFields.add(o4Field);
        varField = root.findViewById(R.id.name_var);
        textFields.add(varField);
        avarField = root.findViewById(R.id.name_avar);
        textFields.add(avarField);
        bField = root.findViewById(R.id.name_b);
        textFields.add(bField);

        roleGroup = root.findViewById(R.id.role_group);
        reserveCheck = root.findViewById(R.id.reserve_checkbox);
        youthRefereeCheck = root.findViewById(R.id.youth_referee_checkbox);
        srGroup = root.findViewById(R.id.sr_role_group);
        srReserveRadio = root.findViewById(R.id.sr_reserve_radio);
        srSecondRadio = root.findViewById(R.id.sr_second_radio);
        reserveGroup = root.findViewById(R.id.reserve_options);
        reserveBeforeRadio = root.findViewById(R.id.reserve_before);
        reserveNoneRadio = root.findViewById(R.id.reserve_none);

        roleDefaultRadio = root.findViewById(R.id.role_default);
        roleA1Radio = root.findViewById(R.id.role_a1);
        roleA2Radio = root.findViewById(R.id.role_a2);
        roleO4Radio = root.findViewById(R.id.role_o4);
        roleVarRadio = root.findViewById(R.id.role_var);
        roleAvarRadio = root.findViewById(R.id.role_avar);
        roleBRadio = root.findViewById(R.id.role_b);

        premiumGroup = root.findViewById(R.id.premium_group);
        expensesText = root.findViewById(R.id.expenses);
        praeText = root.findViewById(R.id.prae_value);
        expensesLabel = root.findViewById(R.id.expenses_label);
        praeLabel = root.findViewById(R.id.prae_label);

        matchDateBtn = root.findViewById(R.id.matchdate_button);
        tripCheck = root.findViewById(R.id.trip_checkbox);
        connectedGroup = root.findViewById(R.id.connected_group);

        if (entry == null) {
            // New entry: end = start + pre-match + match + post-match minutes. With the defaults,
            // 17:00 - 75 gives 15:45, and 15:45 + 265 minutes gives 20:10 on the same day.
            endDateTime = LocalDateTime.of(matchDate, matchTime).plus(prefs.getInt("prematch", 75) + prefs.getInt("match", 100) + prefs.getInt("postmatch", 90), ChronoUnit.MINUTES);
            // Non-elite users get no premium section, prae or expenses label, and no O4, VAR or
            // AVAR roles on new entries.
            if (!elite) {
                premiumGroup.setVisibility(View.GONE);
                praeText.setVisibility(View.GONE);
                praeLabel.setVisibility(View.GONE);
                expensesLabel.setVisibility(View.GONE);
                roleO4Radio.setVisibility(View.GONE);
                roleVarRadio.setVisibility(View.GONE);
                roleAvarRadio.setVisibility(View.GONE);
            }
            endTime = LocalTime.from(endDateTime);
        } else {
            // Travel values of the edited entry are copied into the fields the save handler writes
            // back.
            outboundHours = entry.getDrivingDuration();
            outboundMinutes = entry.getKm1();
            returnHours = entry.getDrivingDuration2();
            returnMinutes = entry.getKm2();
            // Stored dates are epoch millis, shown in Vienna local time
            matchDate = LocalDate.from(LocalDateTime.ofInstant(Instant.ofEpochMilli(entry.getDate()), ZoneId.of("Europe/Vienna")));
            matchTime = LocalTime.from(LocalDateTime.ofInstant(Instant.ofEpochMilli(entry.getDate()), ZoneId.of("Europe/Vienna")));
            // End = stored start + stored work time; the same expression also sets endDateTime and
            // workMinutes. A start of 18:00 with 240 minutes ends at 22:00.
            endTime = LocalTime.from(endDateTime = LocalDateTime.of(matchDate, matchTime).plus(workMinutes = entry.getWorkTime(), ChronoUnit.MINUTES));

            // A youth entry stores the shorter youth window; widening it by the differences here
            // lets the youth checkbox listener, fired when the box is ticked further down, narrow
            // it back, so the shown times match what was stored.
            if (entry.isYouth()) {
                matchTime = matchTime.minusMinutes(prematchDiff);
                endTime = endTime.plusMinutes(postmatchDiff);
            }

            // The loaded times reflect the stored reserve mode: modes 1 and 2 adjust the start,
            // and -1 with role Res+A2 adjusts the end.
            if (entry.getWithReserve() == 1) matchTime = matchTime.plusHours(2);
            // endDateTime moves too, so endDate follows if the earlier end crosses back over
            // midnight.
            if (entry.getWithReserve() < 0 && entry.getRole().equals("Res+A2")) {
                endDateTime = endDateTime.minusHours(2);
                endTime = endTime.minusHours(2);
            }
            if (entry.getWithReserve() == 2) matchTime = matchTime.minusHours(2);

            // Non-elite users editing an entry keep the premium section and the O4, VAR and AVAR
            // roles only if the entry already has an O4 name.
            if (!elite && (entry.getO4() == null || (entry.getO4() != null && entry.getO4().equals(""))) ) {
                premiumGroup.setVisibility(View.GONE);
                roleO4Radio.setVisibility(View.GONE);
                roleAvarRadio.setVisibility(View.GONE);
                roleVarRadio.setVisibility(View.GONE);
            }
            tripCheck.setChecked(isConnected);
            // When the next entry is connected, the trip checkbox group is hidden but keeps its
            // space, and an info button explaining this is shown.
            connectedGroup.setVisibility(nextEntryConnected ? View.INVISIBLE : View.VISIBLE);
            final ImageButton infoButton = root.findViewById(R.id.connected_options);
            infoButton.setVisibility(nextEntryConnected ? View.VISIBLE : View.GONE);
            infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog alert = new AlertDialog.Builder(getContext())
                            .setTitle(R.string.dialog_title_connected_help)
                            .setMessage(R.string.dialog_msg_connected_help)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            })
                            .create();
                    alert.show();
                }
            });
        }
        // Taken from endDateTime, so an end past midnight shows the next day.
        endDate = LocalDate.from(endDateTime);
        previousEndDate = LocalDate.from(endDate);
        previousEndTime = LocalTime.from(endTime);

        matchTimeBtn = root.findViewById(R.id.matchtime_button);
        endTimeBtn = root.findViewById(R.id.endtime_button);
        endDateBtn = root.findViewById(R.id.enddate_button);
        nightsAddButton = root.findViewById(R.id.add_night_btn);
        nightsText = root.findViewById(R.id.nights_text);
        nightsRemoveButton = root.findViewById(R.id.rmo_night_btn);
        // The minus button is visible only while the count is above zero.
        nightsRemoveButton.setVisibility(View.GONE);
        nightsAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nightsRemoveButton.setVisibility(View.VISIBLE);
                nightsText.setText(String.valueOf(Integer.valueOf(nightsText.getText().toString()) + 1));
            }
        });
        nightsRemoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count never drops below zero, and the minus button hides again at zero.
                if (!nightsText.getText().toString().equals("0")) {
                    nightsText.setText(String.valueOf(Integer.valueOf(nightsText.getText().toString()) - 1));
                    if (nightsText.getText().toString().equals("0")) nightsRemoveButton.setVisibility(View.GONE);
                }
            }
        });

        // Puts the user's name into the SR slot before any entry values are loaded.
        selectSlotForRadio(R.id.role_default);
        selectedFieldIndex = 0;

        // Runs after the slot selection, so the SR slot gets the name input type back while its
        // enabled state stays as set.
        for (EditText f : textFields) {
            f.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        }

        // Role change: the name slot follows the role, an address auto-filled for VAR is cleared,
        // and the reserve state is adjusted per role. SR with reserve shows the SR options and, in
        // SR-reserve mode, narrows the window; A1 and B clear the reserve box; A2 with reserve
        // shows the reserve options and widens the window; VAR and AVAR fill the address constant.
        roleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int radioId) {
                selectSlotForRadio(radioId);
                // Only an exact match is cleared, so an address the user typed stays.
                if (address.getText().toString().equals(Entry.VAR_ZENTRALE_ADDRESSE))
                    address.setText("");
                if (radioId == R.id.role_default && reserveCheck.isChecked()) {
                    srGroup.setVisibility(View.VISIBLE);
                    if (srReserveRadio.isChecked()) {
                        shiftTimesForward();
                        reserveGroup.setVisibility(View.GONE);
                    }
                } else if (radioId == R.id.role_a1 && reserveCheck.isChecked()) {
                    // Unchecking fires the reserve checkbox listener, which may shift the times
                    // forward again.
                    reserveCheck.setChecked(false);
                } else if (radioId == R.id.role_a2 && reserveCheck.isChecked()) {
                    reserveGroup.setVisibility(View.VISIBLE);
                    srGroup.setVisibility(View.GONE);
                    shiftTimesBack();
                } else if (radioId == R.id.role_var || radioId == R.id.role_avar) {
                    address.setText(Entry.VAR_ZENTRALE_ADDRESSE);
                } else if (radioId == R.id.role_b) {
                    reserveCheck.setChecked(false);
                }
            }
        });
        // SR-reserve narrows the window and hides the reserve options; second SR widens it and
        // shows them, so the two choices undo each other.
        srGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int radioId) {
                if (radioId == R.id.sr_reserve_radio) {
                    shiftTimesForward();
                    reserveGroup.setVisibility(View.GONE);
                } else if (radioId == R.id.sr_second_radio) {
                    shiftTimesBack();
                    reserveGroup.setVisibility(View.VISIBLE);
                }
            }
        });
        // DatePicker months are 0-based and LocalDate months 1-based, hence the +1 here and the -1
        // when seeding. Picking a start date also sets the end date to the same day, so an end
        // that ran into the next day is pulled back to the start day.
        final DatePickerDialog matchDateDialog = new DatePickerDialog(
                getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                previousMatchDate = LocalDate.from(matchDate);
                matchDate = LocalDate.of(year, month + 1, day);
                matchDateBtn.setText(matchDate.format((DateTimeFormatter.ofPattern("dd.MM.yyyy"))));
                // The end date is snapshotted too, because this callback changes it.
                previousEndDate = LocalDate.from(endDate);
                endDate = matchDate;
                endDateBtn.setText(endDate.format((DateTimeFormatter.ofPattern("dd.MM.yyyy"))));
            }
        }, matchDate.getYear(), matchDate.getMonthValue() - 1, matchDate.getDayOfMonth());
        matchDateBtn.setText(matchDate.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
        matchDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Snapshots are taken on open as well, so a cancel restores the values as they
                // were before this dialog.
                previousMatchDate = LocalDate.from(matchDate);
                previousEndDate = LocalDate.from(endDate);
                matchDateDialog.show();
            }
        });

        final DatePickerDialog endDateDialog = new DatePickerDialog(
                getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                previousEndDate = LocalDate.from(endDate);
                endDate = LocalDate.of(year, month + 1, day);
                endDateBtn.setText(endDate.format((DateTimeFormatter.ofPattern("dd.MM.yyyy"))));
            }
        }, endDate.getYear(), endDate.getMonthValue() - 1, endDate.getDayOfMonth());
        endDateBtn.setText(endDate.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
        endDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                previousEndDate = LocalDate.from(endDate);
                endDateDialog.show();
            }
        });

        // The last argument selects the 24-hour clock, matching the HH:mm labels.
        matchTimePickerDialog = new TimePickerDialog(
                getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minutes) {
                previousMatchTime = LocalTime.from(matchTime);
                matchTime = LocalTime.of(hour, minutes);
                matchTimeBtn.setText(matchTime.format(DateTimeFormatter.ofPattern("HH:mm")));
            }
        }, matchTime.getHour(), matchTime.getMinute(), true);
        matchTimeBtn.setText(matchTime.format(DateTimeFormatter.ofPattern("HH:mm")));
        matchTimeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                previousMatchTime = LocalTime.from(matchTime);
                matchTimePickerDialog.show();
            }
        });

        endTimePickerDialog = new TimePickerDialog(
                getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minutes) {
                previousEndTime = LocalTime.from(endTime);
                endTime = LocalTime.of(hour, minutes);
                endTimeBtn.setText(endTime.format(DateTimeFormatter.ofPattern("HH:mm")));
            }
        }, endTime.getHour(), endTime.getMinute(), true);
        endTimeBtn.setText(endTime.format(DateTimeFormatter.ofPattern("HH:mm")));
        endTimeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                previousEndTime = LocalTime.from(endTime);
                endTimePickerDialog.show();
            }
        });

        // A cancel restores both dates and resets both dialogs, since picking a start date also
        // moved the end date.
        matchDateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                matchDate = LocalDate.from(previousMatchDate);
                endDate = LocalDate.from(previousEndDate);
                matchDateDialog.updateDate(matchDate.getYear(), matchDate.getMonthValue() - 1, matchDate.getDayOfMonth());
                endDateDialog.updateDate(endDate.getYear(), endDate.getMonthValue() - 1, endDate.getDayOfMonth());
            }
        });
        endDateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                endDate = LocalDate.from(previousEndDate);
                endDateDialog.updateDate(endDate.getYear(), endDate.getMonthValue() - 1, endDate.getDayOfMonth());
            }
        });
        matchTimePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                // The dialog is reset too, so the next open starts from the restored time and not
                // the cancelled choice.
                matchTime = LocalTime.from(previousMatchTime);
                matchTimePickerDialog.updateTime(matchTime.getHour(), matchTime.getMinute());
            }
        });
        endTimePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                endTime = LocalTime.from(previousEndTime);
                endTimePickerDialog.updateTime(endTime.getHour(), endTime.getMinute());
            }
        });

        // Collected once all widgets exist so locking and unlocking toggle them together.
        formControls = new ArrayList<>();
        formControls.add(spinnerAccount);
        formControls.addAll(textFields);
        formControls.add(description);
        formControls.add(address);
        formControls.add(matchDateBtn);
        formControls.add(endDateBtn);
        formControls.add(matchTimeBtn);
        formControls.add(endTimeBtn);
        formControls.add(nightsAddButton);
        formControls.add(nightsRemoveButton);
        formControls.add(expensesText);
        formControls.add(praeText);
        formControls.add(roleDefaultRadio);
        formControls.add(roleA1Radio);
        formControls.add(roleA2Radio);
        formControls.add(roleO4Radio);
        formControls.add(roleVarRadio);
        formControls.add(roleAvarRadio);
        formControls.add(roleBRadio);
        formControls.add(reserveCheck);
        formControls.add(reserveBeforeRadio);
        formControls.add(reserveNoneRadio);
        formControls.add(tripCheck);
        formControls.add(youthRefereeCheck);

        // The save button belongs to the activity, so it is found through getActivity and not in
        // this fragment's view.
        saveButton = getActivity().findViewById(
                R.id.fab);

        // Ticking youth narrows the window by the youth differences; with the defaults 15:45 to
        // 20:10 becomes 16:15 to 19:25. Unticking widens it back. Youth and reserve exclude each
        // other, so the reserve box is hidden while youth is ticked.
        youthRefereeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Unchecking the reserve box first fires its listener, so any reserve shift is
                    // undone before the youth shift applies.
                    reserveCheck.setChecked(false);
                    reserveCheck.setVisibility(View.INVISIBLE);
                    matchTime = matchTime.plus(prematchDiff, ChronoUnit.MINUTES);
                    endTime = endTime.minus(postmatchDiff, ChronoUnit.MINUTES);
                    matchTimePickerDialog.updateTime(matchTime.getHour(), matchTime.getMinute());
                    matchTimeBtn.setText(matchTime.format(DateTimeFormatter.ofPattern("HH:mm")));
                    endTimePickerDialog.updateTime(endTime.getHour(), endTime.getMinute());
                    endTimeBtn.setText(endTime.format(DateTimeFormatter.ofPattern("HH:mm")));
                } else {
                    reserveCheck.setVisibility(View.VISIBLE);
                    matchTime = matchTime.minus(prematchDiff, ChronoUnit.MINUTES);
                    endTime = endTime.plus(postmatchDiff, ChronoUnit.MINUTES);
                    matchTimePickerDialog.updateTime(matchTime.getHour(), matchTime.getMinute());
                    matchTimeBtn.setText(matchTime.format(DateTimeFormatter.ofPattern("HH:mm")));
                    endTimePickerDialog.updateTime(endTime.getHour(), endTime.getMinute());
                    endTimeBtn.setText(endTime.format(DateTimeFormatter.ofPattern("HH:mm")));
                }
            }
        });

        if (entry != null) {
            if (locked) {
                // ReasonConfirmClickListener enables these again after a valid reason.
                for (Object item : formControls)
                    ((View) item).setEnabled(false);
                // A finalized entry gets a grey, disabled closed lock; a locked but not finalized
                // one gets an open lock that leads to the reason prompt.
                if (finalized) {
                    saveButton.setImageResource(R.drawable.ic_lock_closed_24dp);
                    saveButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.md_grey_600)));
                    saveButton.setEnabled(false);
                }
                else
                    saveButton.setImageResource(R.drawable.ic_lock_open_24dp);
            }
            getActivity().setTitle(R.string.title_edit_match_entry);

            // Stored accounts are 1-based here: account 1 selects the first spinner item.
            spinnerAccount.setSelection(entry.getAccount() - 1);
            // The reserve checkbox listener is attached only further down, so the reserve changes
            // made here and just below do not shift the times.
            checkRoleButton(entry);

            if (entry.getWithReserve() != 0 && entry.getWithReserve() != Entry.YOUTH)
                reserveCheck.setChecked(true);
            // Ticking youth fires its listener, which narrows the window widened at load.
            if (entry.getWithReserve() == Entry.YOUTH)
                youthRefereeCheck.setChecked(true);

            nightsText.setText(String.valueOf(entry.getNights()));
            if (entry.getNights() > 0) nightsRemoveButton.setVisibility(View.VISIBLE);
            praeText.setVisibility(View.VISIBLE);
            praeLabel.setVisibility(View.VISIBLE);
            expensesLabel.setVisibility(View.VISIBLE);
            // Amounts are stored in cents; whole amounts are shown without ".0"
            expensesText.setText(("" + entry.getBillableExpenses() / 100.0d).replaceAll("\\.0$", ""));
            // Same cent formatting as expenses: 2550 shows as 25.5 and 3000 as 30.
            praeText.setText(("" + entry.getPrae() / 100.0d).replaceAll("\\.0$", ""));

            description.setText(entry.getDescription());
            address.setText(entry.getAddress());
            srField.setText(entry.getSr());
            a1Field.setText(entry.getA1());
            a2Field.setText(entry.getA2());
            o4Field.setText(entry.getO4());
            varField.setText(entry.getVar());
            avarField.setText(entry.getAVar());
            // For an edited entry, the B field, label and radio appear only when its role is B;
            // new entries keep them.
            if (!entry.getRole().equals("B")) {
                bField.setVisibility(View.GONE);
                roleBRadio.setVisibility(View.GONE);
                root.findViewById(R.id.b_label).setVisibility(View.GONE);
            }
        }

        // Ticking reserve always makes A2 the role and widens the window exactly once: either here
        // when A2 was already checked, or through the role listener when checking A2 changes the
        // role. It also clears and hides youth. Unticking hides the reserve groups, shows youth
        // and narrows the window again when the second-SR or A2 mode had widened it.
        reserveCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                if (isChecked) {
                    RadioButton second_role = root.findViewById(R.id.role_a2);
                    if (second_role.isChecked()) shiftTimesBack();
                    second_role.setChecked(true);
                    reserveGroup.setVisibility(View.VISIBLE);
                    youthRefereeCheck.setChecked(false);
                    youthRefereeCheck.setVisibility(View.INVISIBLE);
                    if (roleDefaultRadio.isChecked())
                        srGroup.setVisibility(View.VISIBLE);
                } else if (!isChecked) {
                    reserveGroup.setVisibility(View.GONE);
                    srGroup.setVisibility(View.GONE);
                    youthRefereeCheck.setVisibility(View.VISIBLE);
                    if (srSecondRadio.isChecked() || roleA2Radio.isChecked())
                        shiftTimesForward();
                }
            }
        });
        // Reserve-before moves the whole window two hours earlier, and none moves it two hours
        // later; the length stays the same, and switching back and forth returns to the start.
        reserveGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int radioId) {
                switch (radioId) {
                    case R.id.reserve_before:
                        matchTime = matchTime.minus(120, ChronoUnit.MINUTES);
                        matchTimePickerDialog.updateTime(matchTime.getHour(), matchTime.getMinute());
                        matchTimeBtn.setText(matchTime.format(DateTimeFormatter.ofPattern("HH:mm")));
                        endTime = endTime.minus(120, ChronoUnit.MINUTES);
                        endTimePickerDialog.updateTime(endTime.getHour(), endTime.getMinute());
                        endTimeBtn.setText(endTime.format(DateTimeFormatter.ofPattern("HH:mm")));
                        break;
                    case R.id.reserve_none:
                        matchTime = matchTime.plus(120, ChronoUnit.MINUTES);
                        matchTimePickerDialog.updateTime(matchTime.getHour(), matchTime.getMinute());
                        matchTimeBtn.setText(matchTime.format(DateTimeFormatter.ofPattern("HH:mm")));
                        endTime = endTime.plus(120, ChronoUnit.MINUTES);
                        endTimePickerDialog.updateTime(endTime.getHour(), endTime.getMinute());
                        endTimeBtn.setText(endTime.format(DateTimeFormatter.ofPattern("HH:mm")));
                        break;
                }
            }
        });

        // Validates the form, builds the Entry and passes it to acceptEntry; each validation
        // failure shows its message and returns without saving anything.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A locked entry is not saved here; after a valid reason unlocks the form, a
                // second press saves.
                if (locked)
                    promptEditReason(entry);
                else {
                    // Empty amount fields count as zero.
                    String expensesStr = expensesText.getText().toString().length() != 0 ? expensesText.getText().toString() : "0";
                    String praeStr = praeText.getText().toString().length() != 0 ? praeText.getText().toString() : "0";
                    int nights = Integer.parseInt(nightsText.getText().toString());
                    // Amounts are converted to cents with rounding: 12.5 becomes 1250.
                    int expenses = (int) Math.round(Double.parseDouble(expensesStr) * 100);
                    int prae = (int) Math.round(Double.parseDouble(praeStr) * 100);
                    // Code 2 is shown only when the start is strictly after the end; a zero-length
                    // window passes.
                    if (LocalDateTime.of(matchDate, matchTime).isAfter(LocalDateTime.of(endDate, endTime))) {
                        showValidationError(2);
                        return;
                    }
                    // Starts after midnight 15 days from today are rejected: on the 1st, the 16th
                    // at 00:00 passes and 00:01 does not.
                    if (LocalDateTime.of(matchDate, matchTime).isAfter(LocalDate.now().atStartOfDay().plusDays(15))) {
                        showValidationError(6);
                        return;
                    }
                    Entry newEntry;
                    if (entry != null) {
                        // The copy keeps every field not set below; the date is rebuilt from the
                        // current start.
                        newEntry = entry.copy();
                        if (editReason != null) newEntry.setNotes(editReason);
                        newEntry.setDate(Entry.convertToLong(LocalDateTime.of(matchDate, matchTime)));
                    } else {
                        newEntry = new Entry(LocalDateTime.of(matchDate, matchTime));
                    }
                    // Account value from the spinner listener, not the spinner position.
                    newEntry.setAccount(accountIndex);
                    // Work time is the whole window in minutes, across dates; 15:45 to 20:10 on
                    // one day gives 265.
                    workMinutes = (int) LocalDateTime.of(matchDate, matchTime).until(LocalDateTime.of(endDate, endTime), ChronoUnit.MINUTES);
                    newEntry.setWorkTime(workMinutes);

                    // Kickoff is the start plus youth or adult pre-match minutes, 15:45 + 75
                    // giving 17:00; only a new entry stores it here.
                    matchBeginTime = matchTime.plus(youthRefereeCheck.isChecked() ? prefs.getInt("prematchYouth", 45) : prefs.getInt("prematch", 75), ChronoUnit.MINUTES);
                    if (entry == null) newEntry.setMatchbegin(LocalDateTime.of(matchDate, matchBeginTime));

                    newEntry.setSr(srField.getText().toString());
                    newEntry.setA1(a1Field.getText().toString());
                    newEntry.setA2(a2Field.getText().toString());
                    newEntry.setO4(o4Field.getText().toString());
                    newEntry.setVar(varField.getText().toString());
                    newEntry.setAVar(avarField.getText().toString());
                    // prae is in cents: 0 means no prae, and the limit PRAE_DAILY_MAX is 12000 cents,
                    // i.e. 120.00.
                    if (prae == 0)
                        newEntry.setWithPrae(false);
                    else if (prae > Entry.PRAE_DAILY_MAX) {
                        showValidationError(7);
                        return;
                    } else
                        newEntry.setWithPrae(true);
                    // Stored even when zero, with the flag set above telling whether it counts.
                    newEntry.setPrae(prae);

                    // With reserve, an O4 name, nights or expenses each block the save with codes
                    // 3, 4 and 5, checked in that order.
                    if (reserveCheck.isChecked()) {
                        if (o4Field.getText().toString().length() > 0) {
                            showValidationError(3);
                            return;
                        } else if (nights > 0) {
                            showValidationError(4);
                            return;
                        } else if (expenses > 0) {
                            showValidationError(5);
                            return;
                        }
                        // Reserve modes: A2 or second SR with reserve-before store 1, otherwise
                        // -1; SR-reserve stores 2.
                        if (roleA2Radio.isChecked()) {
                            if (reserveBeforeRadio.isChecked()) {
                                newEntry.setWithReserve(1);
                                // matchBeginTime was taken from a start already moved two hours
                                // earlier, so two hours are added back: start 13:45 + 75 is 15:00,
                                // stored as 17:00.
                                newEntry.setMatchbegin(LocalDateTime.of(matchDate, matchBeginTime).plus(2, ChronoUnit.HOURS));
                            } else
                                newEntry.setWithReserve(-1);
                        } else if (roleDefaultRadio.isChecked() && srReserveRadio.isChecked()) {
                            newEntry.setWithReserve(2);
                        } else if (roleDefaultRadio.isChecked() && srSecondRadio.isChecked()) {
                            if (reserveBeforeRadio.isChecked()) {
                                newEntry.setWithReserve(1);
                                newEntry.setMatchbegin(LocalDateTime.of(matchDate, matchBeginTime).plus(2, ChronoUnit.HOURS));
                            } else
                                newEntry.setWithReserve(-1);
                        }
                    } else if (youthRefereeCheck.isChecked()) {
                        // Youth entries have the same three restrictions as reserve entries and
                        // store the YOUTH reserve mode.
                        if (o4Field.getText().toString().length() > 0) {
                            showValidationError(3);
                            return;
                        } else if (nights > 0) {
                            showValidationError(4);
                            return;
                        } else if (expenses > 0) {
                            showValidationError(5);
                            return;
                        }
                        newEntry.setWithReserve(Entry.YOUTH);
                    } else {
                        // Only plain entries store nights, expenses and an Income; otherwise an
                        // edited copy keeps its old values.
                        newEntry.setWithReserve(0);
                        newEntry.setNights(nights);
                        newEntry.setBillableExpenses(expenses);
                        newEntry.setIncomes(new Income(0, 0, 0, expenses));
                    }
                    // Description and address need at least four characters and are checked after
                    // the rules above, so those errors show first.
                    if (description.getText().toString().length() < 4) {
                        showValidationError(0);
                        return;
                    } else newEntry.setDescription(description.getText().toString());
                    newEntry.setAddress(address.getText().toString());
                    if (address.getText().toString().length() < 4) {
                        showValidationError(1);
                        return;
                    } else newEntry.setAddress(address.getText().toString());
                    // Trip id: -3 when the checkbox is ticked, otherwise the edited entry's id
                    // when the next entry is connected, else 0. nextEntryConnected is only set
                    // with an edited entry, so entry is not null in that branch.
                    if (tripCheck.isChecked())
                        newEntry.tripId = -3;
                    else if (nextEntryConnected)
                        newEntry.tripId = entry.tripId;
                    else newEntry.tripId = 0;
                    // The role is set after names and reserve mode, and the name prompt below
                    // reads it.
                    newEntry.updateRole();

                    // Odometer readings are derived from the start value, or -1 when a leg is not
                    // positive: start 1000, outbound 30 and return 25 give 1030 and 1055.
                    newEntry.setDrivingDuration(outboundHours);
                    newEntry.setOdometerDestination(outboundMinutes > 0 ? newEntry.getOdometerStart() + outboundMinutes : -1);
                    newEntry.setDrivingDuration2(returnHours);
                    newEntry.setOdometerEnd(returnMinutes > 0 ? newEntry.getOdometerStart() +
                            Math.max(outboundMinutes, 0) + returnMinutes : -1);
                    newEntry.updateKm();
                    newEntry.setCounted(-4);

                    // On a save with no stored name while save_name is on, the user is asked to
                    // remember the name from the field of their role; roles not listed leave it
                    // empty. Both buttons still save the entry, and No also turns save_name off so
                    // the question does not come back.
                    if (prefs.getString("name", "").length() == 0 && prefs.getBoolean("save_name", true)) {
                        String name = "";
                        if (newEntry.getRole().equals("SR"))
                            name = newEntry.getSr();
                        else if (newEntry.getRole().equals("A1"))
                            name = newEntry.getA1();
                        else if (newEntry.getRole().startsWith("A2"))
                            name = newEntry.getA2();
                        else if (newEntry.getRole().equals("O4"))
                            name = newEntry.getO4();
                        else if (newEntry.getRole().equals("B"))
                            name = bField.getText().toString();
                        // Final copies so the dialog callbacks can use them.
                        final String nameToSave = name;
                        final Entry entryToAccept = newEntry;
                        new AlertDialog.Builder(getContext())
                                .setTitle(R.string.dialog_setname_title)
                                .setMessage(getString(R.string.dialog_setname_body) + " " + name + getString(R.string.dialog_setname_body2))
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        prefs.edit().putString("name", nameToSave).apply();
                                        dialog.dismiss();
                                        ((AddMatchEntry) getActivity()).acceptEntry(entryToAccept, editReason);
                                    }
                                })
                                .setNegativeButton(R.string.dialog_setname_no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        prefs.edit().putBoolean("save_name", false).apply();
                                        dialog.dismiss();
                                        ((AddMatchEntry) getActivity()).acceptEntry(entryToAccept, editReason);
                                    }
                                })
                                .show();
                    } else
                        ((AddMatchEntry) getActivity()).acceptEntry(newEntry, editReason);
                }

            }
        });
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // editReason survives recreation under the key "why". After a restore it keeps its saved
        // value, which may be null.
        outState.putString("why", editReason);
    }

    /**
     * On a first creation the state is null and editReason keeps its current value.
     */
    @Override
    public void onViewStateRestored(Bundle state) {
        super.onViewStateRestored(state);
        if (state != null) editReason = state.getString("why");
    }

}
