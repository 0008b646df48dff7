/*
 * Runs the form that creates or edits a training entry, either single or recurring, and hands the
 * finished entry to a background save. onCreateView wires every widget, fills defaults from shared
 * preferences, and when an entry is passed in the arguments loads its values and applies the lock
 * state. The floating action button checks the input in a fixed order, builds pendingEntry, then
 * either calls saveEntry or first asks for a reason through showNotesDialog. saveEntry wraps the
 * entry as a RecurrentEntry when needed and starts SaveEntryTask, whose result picks the view
 * model call and the next activity. The notes, isLocked, lockableViews, addFab and pendingEntry
 * fields are shared with NotesConfirmListener.
 */
package att.jandlapps.refereemanager;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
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
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProvider;

import att.jandlapps.App;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;

import java.util.ArrayList;
import java.util.Arrays;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoUnit;

public class AddTrainingFragment extends AddFragment {
    private Spinner accountSpinner, frequencySpinner, notificationSpinner, categorySpinner;
    private CheckBox countedCheck, connectionCheck, mondayCheck, tuesdayCheck, wednesdayCheck,
            thursdayCheck, fridayCheck, saturdayCheck, sundayCheck, recurrentCheck;
    private RadioButton countedRadio, notCountedRadio;
    private EditText descriptionField, addressField, expensesField;
    private Button startDateButton, endDateButton, startTimeButton, endTimeButton;
    private RadioGroup countedGroup, recurrenceGroup;
    /**
     * Index 0 is Monday and index 6 is Sunday, matching DayOfWeek.getValue() - 1 and the order of
     * the boolean array built in saveEntry.
     */
    CheckBox[] weekdayChecks = new CheckBox[7];

    private TextView summaryText;
    private ProgressBar progressBar;
    FloatingActionButton addFab;
    private TimePickerDialog endTimePicker;
    private Group connectionGroup;

    /**
     * Each backup holds the value from before a picker was opened, so that the picker's cancel
     * listener can restore it.
     */
    private LocalDate startDate, endDate, startDateBackup, endDateBackup;
    private LocalTime startTime, endTime, startTimeBackup, endTimeBackup;
    /**
     * nextEntryConnected comes from the arguments and only affects the connection controls of an
     * edited entry.
     */
    private boolean isPremium, nextEntryConnected;

    /**
     * Initial state of connectionCheck when an existing single entry is edited; it is false for
     * new entries.
     */
    boolean wasConnected;
    private EntryViewModel entryViewModel;
    private RecurrentEntryViewModel recurrentEntryModel;
    /**
     * Set by the account spinner from the defaultAccountIndices resource; it is -1 if that
     * position holds no integer.
     */
    private int accountIndex;
    private String address, expensesText, entryTag;
    private boolean isFinal;
    String notes;  //reason the user enters before saving a locked or no longer editable entry
    String[] weekOptions, dayOptions, monthOptions;
    /**
     * Built by the save button handler and read later by saveEntry and NotesConfirmListener, so it
     * must be set before either runs.
     */
    Entry pendingEntry;
    private String category;
    /**
     * Views that are disabled while isLocked is true; NotesConfirmListener enables them again.
     */
    ArrayList lockableViews;
    boolean isLocked;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_add_training, container, false);
        progressBar = getActivity().findViewById(R.id.progress_bar);
        addFab = getActivity().findViewById(R.id.fab);

        // A recurrent edit uses the passed entry as it is. A single entry is wrapped in a new
        // RecurrentEntry with its id copied, and only in that case are the connection flags read.
        // Without editEntry, entry is not set here and the form starts in create mode.
        if (getArguments().getParcelable("editEntry") != null && getArguments().getBoolean("recurrent")) {
            entry = getArguments().getParcelable("editEntry");
        } else if (getArguments().getParcelable("editEntry") != null) {
            entry = new RecurrentEntry(getArguments().getParcelable("editEntry"));
            entry.setId(((Entry) getArguments().getParcelable("editEntry")).getId());
            wasConnected = getArguments().getBoolean("isConnected");
            nextEntryConnected = getArguments().getBoolean("nextEntryIsConnected");
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        accountSpinner = view.findViewById(R.id.training_account_spinner);
        ArrayList<String> spinnerList = new ArrayList<>();
        TypedArray defaultAccounts = getResources().obtainTypedArray(R.array.defaultAccounts);
        // Reads six account names from the keys acc1 to acc6, using the resource default at index
        // count - 1 when a key is absent.
        for (int count = 1; count <= 6; count++) {
            spinnerList.add(prefs.getString("acc" + count, defaultAccounts.getString(count - 1)));
        }
        // The typed array is recycled once all six defaults have been read.
        defaultAccounts.recycle();
        Object[] tempObjectArray = spinnerList.toArray();
        String[] accountOptions = Arrays.copyOf(tempObjectArray, tempObjectArray.length, String[].class);

        ArrayAdapter spinnerAdapter = new ArrayAdapter<>(
                getContext(), R.layout.support_simple_spinner_dropdown_item, accountOptions);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        accountSpinner.setAdapter(spinnerAdapter);

        // This array maps a spinner position to the stored account number. It stays open because
        // the listener reads it on every selection.
        final TypedArray accountArray = getResources().obtainTypedArray(R.array.defaultAccountIndices);
        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long thisId) {
                accountIndex = accountArray.getInt(position, -1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        categorySpinner = view.findViewById(R.id.category_spinner);
        // Only type 1 builds the category adapter; it also selects the default category, which
        // reads the tag argument.
        setupCategorySpinner(1);
        connectionGroup = view.findViewById(R.id.training_connectionGroup);
        connectionCheck = view.findViewById(R.id.training_connectionCheck);
        // Item 0 reads as "every week" (or day, month). Item i reads as "every (i + 1)", so item 1
        // is "every 2".
        // Saving stores position + 1 as the frequency and loading selects frequency - 1, which
        // keeps this offset in step.
        weekOptions = new String[52];
        weekOptions[0] = getString(R.string.everyDay);
        for (int i = 1; i < weekOptions.length; i++) {
            weekOptions[i] = getString(R.string.everyn) + (i + 1) + getString(R.string.day2);
        }
        // dayOptions is loaded for the day recurrence button and weekOptions for the week button;
        // see the recurrenceGroup listener below.
        dayOptions = new String[120];
        dayOptions[0] = getString(R.string.everyWeek);
        for (int i = 1; i < dayOptions.length; i++) {
            dayOptions[i] = getString(R.string.everyn) + (i + 1) + getString(R.string.week2);
        }
        // monthOptions has ten entries, so month recurrence can go up to every 10.
        monthOptions = new String[10];
        monthOptions[0] = getString(R.string.everyMonth);
        for (int i = 1; i < monthOptions.length; i++) {
            monthOptions[i] = getString(R.string.everyn) + (i + 1) + getString(R.string.month2);
        }
        notificationSpinner = view.findViewById(R.id.notification_spinner);
        // Default notification position; for a recurrent entry being edited it is replaced by the
        // entry's stored minutes further down.
        notificationSpinner.setSelection(6);
        // Without the premium flag the save button only shows a message and opens the main screen.
        isPremium = prefs.getBoolean("premium", false);
        isLocked = getArguments().getBoolean("locked", false);
        isFinal = getArguments().getBoolean("final", false);

        countedCheck = view.findViewById(R.id.training_countedCheck);

        countedGroup = view.findViewById(R.id.training_countedGroup);
        // Counted fills address and description from the training preferences and shows the extra
        // counted checkbox. Not counted clears the address and writes the not-counted text as
        // description.
        countedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.training_countedRadio: {
                        fillAddressFields(false);
                        countedCheck.setVisibility(View.VISIBLE);
                        break;
                    }
                    case R.id.training_notCountedRadio: {
                        if (entry == null || entry.shouldBeEditable()) { //entries that must not be edited keep their address and description
                            fillAddressFields(true);
                        }
                        // INVISIBLE rather than GONE keeps the checkbox's space in the layout.
                        countedCheck.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        countedRadio = view.findViewById(R.id.training_countedRadio);
        notCountedRadio = view.findViewById(R.id.training_notCountedRadio);
        addressField = view.findViewById(R.id.training_address);
        descriptionField = view.findViewById(R.id.training_description);
        summaryText = view.findViewById(R.id.training_summary);
        expensesField = view.findViewById(R.id.training_expensesField);
        // A radio checked in the layout does not call the listener above, so the default address
        // is filled here. This needs addressField and descriptionField, which are found just
        // before.
        if (countedRadio.isChecked()) {
            fillAddressFields(false);
        }

        // New entries start today; an edited entry overwrites these values further down.
        startDate = LocalDate.now();      // initialize date and time variables
        startDateBackup = LocalDate.from(startDate);
        // DatePickerDialog uses 0-based months, hence the -1 here and the +1 in the callback.
        final DatePickerDialog startDatePicker = new DatePickerDialog(getContext(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        startDateBackup = LocalDate.from(startDate);
                        // For example, picker month 0 with day 5 in 2024 becomes 5 January 2024.
                        startDate = LocalDate.of(year, month + 1, day);
                        startDateButton.setText(startDate.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
                        // Choosing a start date resets the end date to the same day: a start of
                        // 14.03 with an end of 16.03 leaves both on 14.03.
                        endDateBackup = LocalDate.from(endDate);
                        endDate = startDate;
                        endDateButton.setText(endDate.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
                        for (int i = 0; i < weekdayChecks.length; i++) {
                            // Only the start day's box is checked and it is locked. For a
                            // Wednesday, getValue() is 3, so index 2 is checked and disabled and
                            // the others are unchecked and enabled.
                            weekdayChecks[i].setChecked(startDate.getDayOfWeek().getValue() - 1 == i);
                            weekdayChecks[i].setEnabled(startDate.getDayOfWeek().getValue() - 1 != i); //checked instances must not be editable!
                        }
                    }
                }, startDate.getYear(), startDate.getMonthValue() - 1, startDate.getDayOfMonth());
        // Sharing the same LocalDate instance is harmless because LocalDate is immutable.
        endDate = startDate;
        endDateBackup = LocalDate.from(endDate);
        final DatePickerDialog endDatePicker = new DatePickerDialog(getContext(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        endDateBackup = LocalDate.from(endDate);
                        endDate = LocalDate.of(year, month + 1, day);
                        endDateButton.setText(endDate.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
                    }
                }, startDate.getYear(), startDate.getMonthValue() - 1, startDate.getDayOfMonth());

        startDateButton = view.findViewById(R.id.training_startDateBtn);
        startDateButton.setText(startDate.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
        startDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dates are saved before opening because setting a start date also changes
                // the end date, and cancel must undo both.
                startDateBackup = LocalDate.from(startDate);
                endDateBackup = LocalDate.from(endDate);
                startDatePicker.show();
            }
        });
        endDateButton = view.findViewById(R.id.training_endDateBtn);
        endDateButton.setText(startDate.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
        endDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endDateBackup = LocalDate.from(endDate);
                endDatePicker.show();
            }
        });
        // The default start time is the trainingTime preference, or 17:10; LocalTime.parse throws
        // DateTimeParseException if the stored text is not a time.
        startTime = LocalTime.parse(prefs.getString("trainingTime", "17:10"));
        startTimeBackup = LocalTime.from(startTime);
        // The last argument true puts the picker in 24-hour mode. Setting a start time moves the
        // end time to the same value.
        final TimePickerDialog startTimePicker = new TimePickerDialog(getContext(),
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        startTimeBackup = LocalTime.from(startTime);
                        startTime = LocalTime.of(hour, minute);
                        startTimeButton.setText(startTime.format(DateTimeFormatter.ofPattern("HH:mm")));
                        endTime = startTime;
                        endTimeButton.setText(endTime.format(DateTimeFormatter.ofPattern("HH:mm")));
                        // endTimePicker is read through the field, which is assigned below before
                        // any dialog can be shown.
                        endTimePicker.updateTime(endTime.getHour(), endTime.getMinute());
                    }
                }, startTime.getHour(), startTime.getMinute(), true);
        // The end defaults to start plus the trainingDuration preference: 17:10 plus 130 minutes
        // gives 19:20. LocalTime wraps at midnight, so 23:00 plus 130 gives 01:10 on the same
        // date, which the save check then rejects.
        endTime = startTime.plus(prefs.getInt("trainingDuration", 130), ChronoUnit.MINUTES);
        endTimeBackup = LocalTime.from(endTime);
        endTimePicker = new TimePickerDialog(getContext(),
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        endTimeBackup = LocalTime.from(endTime);
                        endTime = LocalTime.of(hour, minute);
                        endTimeButton.setText(endTime.format(DateTimeFormatter.ofPattern("HH:mm")));
                    }
                }, endTime.getHour(), endTime.getMinute(), true);
        startTimeButton = view.findViewById(R.id.training_startTimeBtn);
        startTimeButton.setText(startTime.format(DateTimeFormatter.ofPattern("HH:mm")));
        startTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTimeBackup = LocalTime.from(startTime);
                startTimePicker.show();
            }
        });
        endTimeButton = view.findViewById(R.id.training_endTimeBtn);
        endTimeButton.setText(endTime.format(DateTimeFormatter.ofPattern("HH:mm")));
        endTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endTimeBackup = LocalTime.from(endTime);
                endTimePicker.show();
            }
        });
        // Each cancel listener restores the backed-up value and resets its picker, so the next
        // time it opens it shows the restored value and not the abandoned choice.
        startDatePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The end date is restored too, because the start date callback may already have
                // overwritten it.
                startDate = LocalDate.from(startDateBackup);
                endDate = LocalDate.from(endDateBackup);
                startDatePicker.updateDate(startDate.getYear(), startDate.getMonthValue() - 1, startDate.getDayOfMonth());
                endDatePicker.updateDate(endDate.getYear(), endDate.getMonthValue() - 1, endDate.getDayOfMonth());
            }
        });
        endDatePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                endDate = LocalDate.from(endDateBackup);
                endDatePicker.updateDate(endDate.getYear(), endDate.getMonthValue() - 1, endDate.getDayOfMonth());
            }
        });
        startTimePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                startTime = LocalTime.from(startTimeBackup);
                startTimePicker.updateTime(startTime.getHour(), startTime.getMinute());
            }
        });
        endTimePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                endTime = LocalTime.from(endTimeBackup);
                endTimePicker.updateTime(endTime.getHour(), endTime.getMinute());
            }
        });

        // The weekday row only appears when recurrence is on and the week button is selected;
        // turning recurrence off hides both groups.
        recurrentCheck = view.findViewById(R.id.training_recurrentCheck);
        recurrentCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Group recurrenceGroup = view.findViewById(R.id.training_recurrenceGroup);
                Group weekdayGroup = view.findViewById(R.id.training_weekdayGroup);
                if (isChecked) {
                    recurrenceGroup.setVisibility(View.VISIBLE);
                    if (((RadioButton) view.findViewById(R.id.training_weekRecurBtn)).isChecked()) {
                        weekdayGroup.setVisibility(View.VISIBLE);
                    }
                } else {
                    recurrenceGroup.setVisibility(View.GONE);
                    weekdayGroup.setVisibility(View.GONE);
                }
            }
        });
        recurrenceGroup = view.findViewById(R.id.training_recurrenceRadioGroup);
        frequencySpinner = view.findViewById(R.id.frequencySpinner);
        String[] frequencyOptions = getResources().getStringArray(R.array.frequencyOptions);
        // The options are copied into an ArrayList because clear and addAll on the adapter need a
        // resizable list; the fixed-size list from Arrays.asList would throw
        // UnsupportedOperationException.
        final ArrayAdapter<String> frequencyAdapter = new ArrayAdapter<>(
                getContext(), R.layout.training_list_item, new ArrayList(Arrays.asList(frequencyOptions)));
        frequencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        frequencySpinner.setAdapter(frequencyAdapter);
        frequencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
               // Selection is only logged; saveEntry reads the position directly from the spinner.
               Log.d("App-Log","Selected "+position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Each mode change empties the adapter and refills it with that mode's options. Only week
        // mode shows the weekday row, and when editing it checks the entry's own weekday.
        recurrenceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Group intervalGroup = view.findViewById(R.id.training_weekdayGroup);
                frequencyAdapter.clear();
                if (checkedId == R.id.training_weekRecurBtn) {
                    intervalGroup.setVisibility(View.VISIBLE);
                    frequencyAdapter.addAll(weekOptions);
                    if (entry != null) {
                        // An entry on a Friday gives getValue() 5, so index 4 is checked.
                        weekdayChecks[entry.getLocalDateTime().getDayOfWeek().getValue() - 1].setChecked(true);
                    }
                } else {
                    intervalGroup.setVisibility(View.GONE);
                    if (checkedId == R.id.training_dayRecurBtn) {
                        frequencyAdapter.addAll(dayOptions);
                    } else if (checkedId == R.id.training_monthRecurBtn) {
                        frequencyAdapter.addAll(monthOptions);
                    } else if (checkedId == R.id.training_yearRecurBtn) {
                        frequencyAdapter.addAll(getResources().getStringArray(R.array.frequencyOptions));
                    }
                }
            }
        });
        mondayCheck = view.findViewById(R.id.training_mondayCheck);
        tuesdayCheck = view.findViewById(R.id.training_tuesdayCheck);
        wednesdayCheck = view.findViewById(R.id.training_wednesdayCheck);
        thursdayCheck = view.findViewById(R.id.training_thursdayCheck);
        fridayCheck = view.findViewById(R.id.training_fridayCheck);
        saturdayCheck = view.findViewById(R.id.training_saturdayCheck);
        sundayCheck = view.findViewById(R.id.training_sundayCheck);
        // The array order has to follow Monday to Sunday so that the DayOfWeek - 1 indexing and
        // the saved weekday array agree.
        weekdayChecks[0] = mondayCheck;
        weekdayChecks[1] = tuesdayCheck;
        weekdayChecks[2] = wednesdayCheck;
        weekdayChecks[3] = thursdayCheck;
        weekdayChecks[4] = fridayCheck;
        weekdayChecks[5] = saturdayCheck;
        weekdayChecks[6] = sundayCheck;
        // Today's box is checked and locked to match the default start date, which is today.
        weekdayChecks[LocalDate.now().getDayOfWeek().getValue() - 1].setChecked(true);
        weekdayChecks[LocalDate.now().getDayOfWeek().getValue() - 1].setEnabled(false);
        addFab = getActivity().findViewById(R.id.fab);
        // The checks run in this order: locked entries ask for a reason, non-premium users are
        // sent away, an end before the start is rejected, and so is a start too far ahead. Only
        // then is the entry built.
        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLocked) {
                    showNotesDialog();
                } else if (!isPremium) {
                    App.showToastAndOpenMain(getContext());
                } else if (LocalDateTime.of(startDate, startTime).isAfter(LocalDateTime.of(endDate, endTime))) {
                    showValidationMessage(3);
                } else if (LocalDateTime.of(startDate, startTime).isAfter(LocalDate.now().atStartOfDay().plusDays(15L))) {
                    showValidationMessage(6);
                } else {
                    prefs.getInt("prematch", 75);
                    // An edit works on a copy of the original, keeps any reason already entered,
                    // and moves its date to the chosen start.
                    if (entry != null) {
                        pendingEntry = entry.copy();
                        if (notes != null) {
                            pendingEntry.setNotes(notes);
                        }
                        pendingEntry.setDate(Entry.convertToLong(LocalDateTime.of(startDate, startTime)));
                    } else {
                        pendingEntry = new Entry(LocalDateTime.of(startDate, startTime));
                    }
                    pendingEntry.setAccount(accountIndex);

                    // The description needs at least four characters: "Club" passes and "Gym"
                    // shows message 0.
                    if (descriptionField.getText().toString().length() < 4) {
                        showValidationMessage(0);
                    } else {
                        // Work time is the minutes between the start and end date-times: 17:10 to
                        // 19:20 on the same day gives 130.
                        pendingEntry.setWorkTime((int) LocalDateTime.of(startDate, startTime).until(LocalDateTime.of(endDate, endTime), ChronoUnit.MINUTES));
                        pendingEntry.setDrivingDuration(outboundHours);
                        // The odometer readings are offsets from the start reading, or -1 when no
                        // value was entered. With a start of 1000, outbound 20 and return 25, the
                        // destination is 1020 and the end is 1045. updateKm runs only after both
                        // are set.
                        pendingEntry.setOdometerDestination(outboundMinutes > 0 ? pendingEntry.getOdometerStart() + outboundMinutes : -1);
                        pendingEntry.setOdometerEnd(returnMinutes > 0 ? pendingEntry.getOdometerStart() + outboundMinutes + returnMinutes : -1);
                        pendingEntry.updateKm();
                        pendingEntry.setDrivingDuration2(returnHours);
                        pendingEntry.setDescription(descriptionField.getText().toString());

                        //set address
                        address = addressField.getText().toString().replace(",", "");
                        // Commas are removed first, so "Main St, 5" is stored as "Main St 5". An
                        // empty field falls back to the home_address preference, or an empty
                        // string.
                        if (address.length() == 0) { //address has been left empty
                            address = prefs.getString("home_address", "");
                        }
                        pendingEntry.setAddress(address);
                        entryTag = countedRadio.isChecked() ? getString(R.string.counted) : getString(R.string.notCounted);
                        pendingEntry.setTag(entryTag);

                        //set expenses
                        expensesText = expensesField.getText().toString();
                        // Expenses are stored in hundredths: "12.5" becomes 1250 and an empty
                        // field becomes 0. A decimal comma is read as a point; other text that
                        // Double.parseDouble cannot read throws NumberFormatException here.
                        pendingEntry.setExpenses(expensesText.length() == 0 ? 0 : (int) (100 * Double.parseDouble(expensesText.replace(',', '.'))));
                        pendingEntry.setBusinessPercentage(100);
                        //set category
                        pendingEntry.setCategory(category);

                        // tripId is -3 when the connection box is checked, otherwise 0.
                        pendingEntry.tripId = connectionCheck.isChecked() ? -3 : 0;

                        // Counted is 1 and not counted is 2. The check below overrides this with 0
                        // when the counted radio is on but its checkbox is cleared, so it must run
                        // after this line.
                        pendingEntry.setCounted(countedRadio.isChecked() ? 1 : 2);
                        pendingEntry.setDrivingDuration(outboundHours);
                        pendingEntry.setDrivingDuration2(returnHours);
                        if (!countedCheck.isChecked() && countedRadio.isChecked()) {
                            pendingEntry.setCounted(0);
                        }
                        // The entry is saved straight away if it is editable and the edit does not
                        // leave an edit window the original was in, or if a reason is already
                        // present. Otherwise the reason dialog opens, and NotesConfirmListener
                        // saves once a reason is given.
                        if ((pendingEntry.shouldBeEditable() &&
                                (entry == null || !entry.isInEditTime() || pendingEntry.isInEditTime())) || (notes != null)) {
                            saveEntry();
                        } else {
                            showNotesDialog();
                        }
                    }
                }
            }
        });
        // Both view models are scoped to this fragment and are used only when the save task
        // returns.
        entryViewModel = new ViewModelProvider(this).get(EntryViewModel.class);
        recurrentEntryModel = new ViewModelProvider(this).get(RecurrentEntryViewModel.class);
        lockableViews = new ArrayList();

        //add fields to list that can be locked
        lockableViews.add(accountSpinner);
        lockableViews.add(connectionCheck);
        lockableViews.add(startDateButton);
        lockableViews.add(endDateButton);
        lockableViews.add(startTimeButton);
        lockableViews.add(endTimeButton);
        lockableViews.add(countedCheck);
        lockableViews.add(countedRadio);
        lockableViews.add(notCountedRadio);
        lockableViews.add(descriptionField);
        lockableViews.add(addressField);
        lockableViews.add(expensesField);
        lockableViews.add(categorySpinner);
        // Edit mode: the lock state is applied first, then every field is loaded from the entry.
        if (entry != null) { //open an existing entry
            if (isLocked) { //further edits of entry are locked
                for (Object v : lockableViews) {
                    ((View) v).setEnabled(false);
                }
                // A final entry gets a download icon, a blue tint and a disabled button, so no
                // click reaches the save handler.
                if (isFinal) { //entry is finally locked...
                    addFab.setImageResource(R.drawable.ic_file_download_black_48dp);
                    addFab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue200)));
                    addFab.setEnabled(false);
                } else {
                    // A locked entry that is not final still has a working button; its click opens
                    // the reason dialog, which unlocks the form.
                    addFab.setImageResource(R.drawable.ic_featured_play_list_black_48dp);
                }
            }
            // Stored accounts are one higher than spinner positions: account 3 selects position 2.
            accountSpinner.setSelection(entry.getAccount() - 1);
            getActivity().setTitle(getString(R.string.edit_training));
            // The stored epoch milliseconds are converted in the Europe/Vienna zone, and the end
            // is the start plus the stored work time in minutes.
            LocalDateTime startDateTime = LocalDateTime.from(LocalDateTime.ofInstant(Instant.ofEpochMilli(entry.getDate()),
                    ZoneId.of("Europe/Vienna")));
            LocalDateTime endDateTime = startDateTime.plus(entry.getWorkTime(), ChronoUnit.MINUTES);

            connectionCheck.setChecked(wasConnected);
            // When the next entry is connected, the connection controls are hidden and the refresh
            // button is shown instead. That button only opens an information dialog.
            connectionGroup.setVisibility(nextEntryConnected ? View.INVISIBLE : View.VISIBLE);
            ImageButton refreshButton = view.findViewById(R.id.training_refreshBtn);
            refreshButton.setVisibility(nextEntryConnected ? View.VISIBLE : View.GONE);
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(getContext())
                            .setTitle(R.string.connectionUpdateTitle)
                            .setMessage(R.string.connectionUpdateText)
                            .setPositiveButton(R.string.closeItem, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create().show();
                }
            });

            // Each value is written to its button text and to its picker, so the pickers open on
            // the stored values.
            startDate = LocalDate.from(startDateTime);
            startDateButton.setText(startDate.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
            startDatePicker.updateDate(startDate.getYear(), startDate.getMonthValue() - 1, startDate.getDayOfMonth());
            startTime = LocalTime.from(startDateTime);
            startTimeButton.setText(startTime.format(DateTimeFormatter.ofPattern("HH:mm")));
            startTimePicker.updateTime(startTime.getHour(), startTime.getMinute());
            endDate = LocalDate.from(endDateTime);
            endDateButton.setText(endDate.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
            endDatePicker.updateDate(endDate.getYear(), endDate.getMonthValue() - 1, endDate.getDayOfMonth());
            endTime = LocalTime.from(endDateTime);
            endTimeButton.setText(endTime.format(DateTimeFormatter.ofPattern("HH:mm")));
            endTimePicker.updateTime(endTime.getHour(), endTime.getMinute());

            // These are the four driving values that the save handler writes back into the copied
            // entry.
            outboundHours = entry.getDrivingDuration();
            outboundMinutes = entry.getKm1();
            returnHours = entry.getDrivingDuration2();
            returnMinutes = entry.getKm2();

            // Checking a radio runs its listener, which may overwrite the address and description
            // with defaults. That is why those fields are set after this.
            if (entry.isTrainingTogether()) {
                countedRadio.setChecked(true);
            } else {
                notCountedRadio.setChecked(true);
            }
            descriptionField.setText(entry.getDescription());
            addressField.setText(entry.getAddress());
            // Expenses are stored in hundredths: 1250 becomes "12.5", and 1200 becomes "12.0",
            // which is shown as "12".
            String expenses = entry.getExpenses() / 100.0 + "";
            expensesField.setText(expenses.endsWith(".0") ? expenses.substring(0, expenses.length() - 2) : expenses);
            if (entry.getCounted() == 0) {
                countedCheck.setChecked(false);
            }
            categorySpinner.setSelection(TaxUtils.getExpenseCategoryIndex(entry.getCategory()));
            // A mode other than 0 marks a recurring entry. Checking the mode radio refills the
            // frequency adapter, so the frequency selection has to come after it. Stored weekdays
            // are restored, with the start day locked.
            if (entry.getMode() != 0) {
                recurrentCheck.setChecked(true);
                recurrenceGroup.check(TaxUtils.trainingRecurrenceToId(entry.getMode()));
                boolean[] availableWeekdays = entry.getWeekdays();
                for (int i = 0; i < weekdayChecks.length; i++) {
                    weekdayChecks[i].setChecked(availableWeekdays[i]);
                    weekdayChecks[i].setEnabled(startDate.getDayOfWeek().getValue() - 1 != i); //checked instances must not be editable!
                }
                // indexOf returns -1 if the stored minutes are not one of the listed options.
                int notificationOption = Arrays.asList(getResources().getStringArray(R.array.minuteOptions)).indexOf(
                        String.valueOf(entry.getNotificationMinutes()));
                notificationSpinner.setSelection(notificationOption);
                frequencySpinner.setSelection(entry.getFrequency() - 1);
            } else {
                // A single entry being edited hides the recurrence box, so it cannot be turned
                // into a recurring one here.
                recurrentCheck.setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        progressBar.setVisibility(View.GONE);
        addFab.show();
    }

    /**
     * Message ids: 0 is description, 1 is save failed, 2 is account, 3 is time order, 5 is
     * category and 6 is too far ahead. Any other id, including 4, shows the general field warning.
     */
    private void showValidationMessage(int messageId) {
        String message = messageId == 0 ? getString(R.string.add_training_description_warning) :
                messageId == 1 ? getString(R.string.add_training_save_failed_warning) :
                        messageId == 2 ? getString(R.string.add_training_account_warning) :
                                messageId == 3 ? getString(R.string.add_training_time_warning) :
                                        messageId == 5 ? getString(R.string.invalidCategoryError) :
                                                messageId == 6 ? getString(R.string.oldEntryWarning) : getString(R.string.add_training_field_warning);
        Snackbar.make(getActivity().findViewById(R.id.fragment_add_training_layout),
                message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Gets the pair {entry to save, original entry or null} from saveEntry, and passes the Intent
     * it produces to handleResult.
     */
    private class SaveEntryTask extends DirectionsIntentTask {
        @Override
        protected void onPostExecute(Object responseIntent) {
            handleResult((Intent) responseIntent);
        }

        protected void handleResult(Intent responseIntent) {
            // A null result undoes saveEntry's loading state and shows an info dialog if the
            // fragment is still attached.
            if (responseIntent == null) {
                progressBar.setVisibility(View.GONE);
                addFab.show();
                if (!isDetached()) {
                    App.showInfoDialog(getContext(), "");
                }
            } else {
                // A single training. An edit first copies the carpool data from the original. An
                // editable result is saved over it; otherwise it is stored as a duplicate and the
                // trainings list opens. A new entry is created.
                if (responseIntent.getIntExtra("navItem", 0) == R.id.nav_trainings) {
                    Entry entry = responseIntent.getParcelableExtra("entry");
                    if (AddTrainingFragment.this.entry != null) { //copy the carpool info
                        Entry.copyCarpoolData(AddTrainingFragment.this.entry, entry);
                        if (entry.shouldBeEditable()) {
                            entryViewModel.saveEntry(entry);
                            // finishAffinity closes this activity and the ones below it in the
                            // task before the target opens.
                            getActivity().finishAffinity();
                            startActivity(responseIntent);
                        } else {
                            entryViewModel.duplicateEntry(entry);
                            Intent intent = new Intent(getContext(), MainActivity.class);
                            intent.putExtra("navItem", R.id.nav_trainings);
                            getActivity().finishAffinity();
                            startActivity(intent);
                        }
                    } else {
                        entryViewModel.createEntry(entry);
                        getActivity().finishAffinity();
                        startActivity(responseIntent);
                    }
                } else if (responseIntent.getIntExtra("navItem", 0) == R.id.nav_budget) {
                    RecurrentEntry entry = responseIntent.getParcelableExtra("entry");
                    if (AddTrainingFragment.this.entry == null) {
                        recurrentEntryModel.updateEntry(entry);
                    } else {
                        recurrentEntryModel.updateEntryAndAlarms(entry);
                    }
                    if (entry.getLocalDateTime().isBefore(LocalDateTime.now())) {
                        entryViewModel.createEntry(entry);
                    }
                    getActivity().finishAffinity();
                    startActivity(responseIntent);
                } else {
                    // Any other target opens without closing the current activities.
                    startActivity(responseIntent);
                }
            }
        }
    }

    /**
     * Needs pendingEntry to be built. It hides the button and shows the progress bar until the
     * task returns, and onResume or a null result undoes this.
     */
    final void saveEntry() {
        addFab.hide();
        progressBar.setVisibility(View.VISIBLE);
        if (recurrentCheck.isChecked()) {
            RecurrentEntry recurrentEntry = new RecurrentEntry(pendingEntry);
            if (entry != null) {
                recurrentEntry.setId(entry.getId());
            }
            // The frequency stored is the spinner position plus one, so position 1 ("every 2")
            // saves 2. Weekdays are saved only in week mode.
            recurrentEntry.setMode(TaxUtils.idToRecurrence(recurrenceGroup.getCheckedRadioButtonId()));
            recurrentEntry.setNotificationMinutes(Integer.parseInt(
                    getResources().getStringArray(R.array.minuteOptions)[notificationSpinner.getSelectedItemPosition()]));
            recurrentEntry.setFrequency(frequencySpinner.getSelectedItemPosition() + 1);
            if (recurrenceGroup.getCheckedRadioButtonId() == R.id.training_weekRecurBtn) {
                recurrentEntry.setWeekdays(new boolean[]{mondayCheck.isChecked(), tuesdayCheck.isChecked(),
                        wednesdayCheck.isChecked(), thursdayCheck.isChecked(), fridayCheck.isChecked(),
                        saturdayCheck.isChecked(), sundayCheck.isChecked()});
            }
            // The second element is the original entry, which is null when creating.
            new SaveEntryTask().execute(new Entry[]{recurrentEntry, entry});
        } else {
            new SaveEntryTask().execute(new Entry[]{pendingEntry, entry});
        }
    }

    /**
     * true clears the address and writes the not-counted text; false loads the training address
     * and description preferences.
     */
    private void fillAddressFields(boolean notCounted) {
        if (notCounted) {
            addressField.setText("");
            descriptionField.setText(getString(R.string.notCounted));
        } else {
            addressField.setText(prefs.getString("training_address", "Adresse leer (Einstellungen)!"));
            descriptionField.setText(prefs.getString("training_description", ""));
        }
    }

    /**
     * The tag argument must be present. A tournament tag selects category position 3 and every
     * other tag selects 17.
     */
    private void selectDefaultCategory() {
        if (getArguments().getString("tag").equals(getString(R.string.tournamentEntry))) {
            categorySpinner.setSelection(3);
        } else if (getArguments().getString("tag").equals(getString(R.string.kidHostEntry))) {
            categorySpinner.setSelection(17);
        } else {
            categorySpinner.setSelection(17);
        }
    }

    /**
     * The positive button gets no listener here; NotesDialogShowListener replaces its click
     * handler once the dialog is shown, so a short reason keeps the dialog open. Back closes it
     * without setting notes.
     */
    private void showNotesDialog() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View notesLayout = inflater.inflate(R.layout.notes_dialog_layout, null);
        EditText whyText = notesLayout.findViewById(R.id.notes_dialog_reason_text);

        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.why)
                .setMessage(R.string.whyText)
                .setPositiveButton(R.string.closeItem, null)
                .setNegativeButton(R.string.backItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setView(notesLayout) //add different layout containing EditText field for user to type the reason
                .create();
        dialog.setOnShowListener(new NotesDialogShowListener(this, dialog, whyText));
        dialog.show();
    }

    /**
     * Each selection is stored in category. Choosing a car category shows message 5 and the
     * default is selected again, which calls this listener once more with the default position.
     */
    private void setupCategorySpinner(int type) {
        if (type == 1) {
            final String[] categories = getResources().getStringArray(R.array.categories);
            ArrayAdapter categoryAdapter = new ArrayAdapter<>(getContext(), R.layout.support_simple_spinner_dropdown_item, categories);
            categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            categorySpinner.setAdapter(categoryAdapter);
            // category is null when the form is first created, so the default from the tag
            // argument is used.
            if (category != null) {
                categorySpinner.setSelection(TaxUtils.getExpenseCategoryIndex(category));
            } else {
                selectDefaultCategory();
            }
            categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,
                                           long id) {
                    category = categories[position];
                    if (TaxUtils.isCarCategory(category)) {
                        showValidationMessage(5);
                        selectDefaultCategory();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {  //keep the entered reason when the fragment is recreated
        super.onSaveInstanceState(outState);
        // Stored under "why" and read back in onViewStateRestored.
        outState.putString("why", notes);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {   //fragment has been recreated
            // A restored reason lets the next save skip the reason dialog.
            notes = savedInstanceState.getString("why");
        }
    }
}
