/*
 * Collects, checks and saves one entry from a form, either new or loaded from an edited entry,
 * with optional recurrence. onCreateView finds every view, fills the spinners and wires all
 * listeners, then copies an edited entry's values into the form. The floating button's handler
 * checks the input in a fixed order, builds pendingEntry, and then either asks for notes or calls
 * saveEntry. saveEntry passes the entry to SaveEntryTask or to a maps screen, and handleResult
 * picks the view model call and the next screen from the result intent's "navItem" extra. The date
 * and time pickers share the start and end fields with "previous" copies that a cancelled picker
 * restores.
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
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProvider;

import att.jandlapps.App;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoUnit;

/**
 * Fields used here but not declared, such as entry, prefs, outboundHours and returnMinutes, are
 * inherited from AddFragment.
 */
public class AddUtilitiesFragment extends AddFragment {
    /**
     * Holds the meals counter, its two buttons, its label and the day label. showExpenseFields
     * shows them and showIncomeFields hides them, always as one set.
     */
    List nonRecurrentViews;
    /**
     * Holds the car label and car spinner, toggled opposite to nonRecurrentViews.
     */
    List recurrentViews;
    private EditText realIncomeField;
    private EditText officialIncomeField;
    private EditText oefbAllowanceField;
    private EditText otherIncomeField;
    private EditText odometerStartField;
    private EditText odometerEndField;
    private TextView odometerLabel;
    private EditText drivingKmField;
    private TextView incomeLabel;
    private TextView expensesLabel;
    private EditText descriptionField;
    private EditText addressField;
    private EditText expensesField;
    private TextView startLabel;
    private TextView endLabel;
    private EditText businessPercentField;
    private SeekBar businessPercentSeekBar;
    private Spinner categorySpinner;
    /**
     * category is the last pick in the expense spinner and incomeCategory the last pick in the
     * income spinner; the save handler stores one of them depending on the income switch.
     */
    private String category;
    private String incomeCategory;
    private Button startDateButton;
    private Button endDateButton;
    private TextView dayLabel;
    private TextView carLabel;
    private TextView mealsText;
    private TextView mealsLabel;
    private ImageButton mealsIncrementButton;
    private ImageButton mealsDecrementButton;
    private CheckBox tripCheckBox;
    private Button startTimeButton;
    private Button endTimeButton;
    private Group incomeGroup;
    private Group businessGroup;
    private CheckBox recurrentCheckBox;
    private CheckBox overnightCheckBox;
    private Group connectionGroup;
    private RadioGroup recurrenceTypeGroup;
    private RadioGroup recurrenceModeGroup;
    private Spinner frequencySpinner;
    private CheckBox mondayCheckBox;
    private CheckBox tuesdayCheckBox;
    private CheckBox wednesdayCheckBox;
    private CheckBox thursdayCheckBox;
    private CheckBox fridayCheckBox;
    private CheckBox saturdayCheckBox;
    private CheckBox sundayCheckBox;
    private TextView categoryDescriptionLabel;
    private Switch incomeSwitch;
    /**
     * Holds expense category strings 3, 17 and 7. Only these show the business-percentage controls
     * and can store a percentage other than 100.
     */
    private ArrayList businessCategories;
    /**
     * Each start or end value has a "previous" twin holding the last confirmed pick; the cancel
     * listeners copy the twin back.
     */
    private LocalDate startDate;
    private LocalDate endDate;
    private LocalDate previousStartDate;
    private LocalDate previousEndDate;
    private LocalTime startTime;
    private LocalTime endTime;
    private LocalTime previousStartTime;
    private LocalTime previousEndTime;
    private Spinner carSpinner;
    /**
     * Set from cars_values by the car spinner's listener, then copied into pendingEntry on save.
     */
    private int carNumber;
    private EntryViewModel entryViewModel;
    private RecurrentEntryViewModel recurrentEntryViewModel;
    private Spinner notificationSpinner;
    /**
     * Monday-first (index 0 is Monday, 6 is Sunday), which matches DayOfWeek.getValue() minus 1
     * and the boolean array order built in saveEntry.
     */
    CheckBox[] weekdayCheckBoxes = new CheckBox[7];
    LocalDateTime startDateTime;
    LocalDateTime endDateTime;
    /**
     * Upper bound for the meals counter: two per calendar day the entry spans, so 2 when start and
     * end share a day.
     */
    int maxMeals;
    private TimePickerDialog endTimePicker;
    DatePickerDialog endDatePicker;
    String[] weekNames;
    String[] monthNames;
    /**
     * Views that are disabled while locked and re-enabled by the notes dialog's save handler.
     */
    ArrayList enabledViews;
    String[] yearNames;
    /**
     * Updated by the seek bar and used on save only when the percent field is empty.
     */
    private int businessPercent = 100;
    /**
     * Set only by the notes dialog; once non-null the save handler skips the notes prompt. It is
     * stored under "why" across recreation.
     */
    String notes;
    /**
     * Rebuilt on every save click; saveEntry and the notes save handler both read it, so neither
     * may run before a click has built it.
     */
    Entry pendingEntry;
    /**
     * From the "locked" argument; while true the save button only opens the notes dialog.
     */
    boolean locked;
    private String homeAddress;
    /**
     * Default account until the account spinner fires its first selection.
     */
    private int account = 1;
    FloatingActionButton saveButton;
    private ProgressBar progressBar;
    private Spinner accountSpinner;
    /**
     * isConnected presets the overnight box; nextEntryIsConnected swaps the connection group for
     * an info button. Both are read from arguments only when editing a non-recurrent entry.
     */
    private boolean isConnected;
    private boolean nextEntryIsConnected;
    private int meals;
    /**
     * When both locked and finalized, the save button gets a lock icon and is disabled.
     */
    private boolean finalized;

    /**
     * Returns true only when all four income fields are empty; any character, even a space, counts
     * as content.
     */
    private boolean isIncomeEmpty() {
        List<EditText> list = new ArrayList<>();
        list.add(realIncomeField);
        list.add(officialIncomeField);
        list.add(oefbAllowanceField);
        list.add(otherIncomeField);
        for (EditText field :
                list) {
            if (field.getText().toString().length() > 0)
                return false;
        }
        return true;
    }

    /**
     * Seek bar steps of 5 starting at 5: progress 0 gives 5, progress 9 gives 50, progress 19
     * gives 100.
     */
    private int progressToPercent(int p) {
        return 5 + p * 5;
    }

    /**
     * Inverse of progressToPercent using integer division: 50 gives 9, 100 gives 19, 52 also gives
     * 9, and 0 gives -1.
     */
    private int percentToProgress(int percent) {
        return (percent / 5) - 1;
    }

    /**
     * Codes 0 to 6 each pick a message and 8 asks for recurrence days; 7 and any other code fall
     * to enter_description. The host must be AddUtilitiesActivity, because the snackbar is
     * anchored in its coordinatorLayout.
     */
    private void showValidationMessage(int m) {
        String message;
        switch (m) {
            case 0: {
                message = getString(R.string.please_enter_description);
                break;
            }
            case 1: {
                message = getString(R.string.please_enter_address);
                break;
            }
            case 2: {
                message = getString(R.string.enter_income);
                break;
            }
            case 3: {
                message = getString(R.string.income_price_expense_category_mismatch);
                break;
            }
            case 4: {
                message = getString(R.string.enter_price);
                break;
            }
            case 5: {
                message = getString(R.string.category_not_selectable);
                break;
            }
            case 6: {
                message = getString(R.string.minimum_distance_error);
                break;
            }
            default: {
                if (m == 8) {
                    message = getString(R.string.select_recurrence_days);
                } else {
                    message = getString(R.string.enter_description);
                    break;
                }
            }
        }

        AddUtilitiesActivity activity = (AddUtilitiesActivity) getActivity();
        Snackbar.make(activity.findViewById(R.id.coordinatorLayout), message, Snackbar.LENGTH_LONG)
                .show();
    }

    /**
     * Needs pendingEntry built by the save handler. Premium users always save through
     * SaveEntryTask, wrapped as a RecurrentEntry when the recurrent box is checked. Other users
     * save only when the address is empty; otherwise ManualMapsActivity opens with both entries
     * and the save button stays visible.
     */
    final void saveEntry() {
        if (prefs.getBoolean("premium", false)) {
            saveButton.hide();
            progressBar.setVisibility(View.VISIBLE);
            if (recurrentCheckBox.isChecked()) {
                // Wraps the draft built by the save handler, so pendingEntry must already be filled
                // before this runs.
                RecurrentEntry re = new RecurrentEntry(this.pendingEntry);
                // Carries over the edited entry's id; a new entry keeps whatever id the
                // constructor gave it.
                if (entry != null) {
                    re.setId(entry.getId());
                }
                re.setMode(TaxUtils.idToRecurrence(recurrenceModeGroup.getCheckedRadioButtonId()));
                String[] notificationLabels = getResources().getStringArray(R.array.TAGS2);
                // TAGS2 entries are parsed as minute counts and the spinner position indexes the
                // same array, so the spinner order must match TAGS2. The edit path looks the value
                // up again in TAGS2.
                re.setNotificationMinutes(Integer.parseInt(notificationLabels[notificationSpinner.getSelectedItemPosition()]));
                // Stored 1-based: position 0 saves frequency 1. The edit path subtracts 1 again.
                re.setFrequency(frequencySpinner.getSelectedItemPosition() + 1);
                // Weekdays are stored only in weekday mode, in Monday-first order, matching
                // weekdayCheckBoxes.
                if (recurrenceModeGroup.getCheckedRadioButtonId() == R.id.weekdaysRadioButton) {
                    boolean[] weekdays = new boolean[]{
                            mondayCheckBox.isChecked(),
                            tuesdayCheckBox.isChecked(),
                            wednesdayCheckBox.isChecked(),
                            thursdayCheckBox.isChecked(),
                            fridayCheckBox.isChecked(),
                            saturdayCheckBox.isChecked(),
                            sundayCheckBox.isChecked()
                    };
                    re.setWeekdays(weekdays);
                }
                new SaveEntryTask().execute(re, entry);
            } else {
                new SaveEntryTask().execute(this.pendingEntry, entry);
            }
        } else {
            // A non-premium save runs the task directly only when no address was typed.
            if (addressField.getText().toString().length() == 0) {
                saveButton.hide();
                progressBar.setVisibility(View.VISIBLE);
                new SaveEntryTask().execute(this.pendingEntry, entry);
            } else {
                Toast.makeText(getContext(), R.string.choose_address, Toast.LENGTH_LONG).show();
                Intent i = new Intent(getContext(), ManualMapsActivity.class);
                i.putExtra("entry", this.pendingEntry);
                i.putExtra("editEntry", entry);
                i.putExtra("needIncome", false);
                startActivity(i);
            }
        }

    }

    /**
     * Picks the default expense category by the "tag" argument: position 17 for carpool, and
     * position 3 for car_driver and for any other tag.
     */
    private void selectDefaultCategory() {
        if (getArguments().getString("tag").equals(getString(R.string.car_driver)))
            categorySpinner.setSelection(3);
        else if (getArguments().getString("tag").equals(getString(R.string.carpool))){
            categorySpinner.setSelection(17);
        } else
            categorySpinner.setSelection(3);
    }

    /**
     * Type 1 installs the expense list and type 2 the income list; any other value does nothing.
     * Each call replaces both adapter and listener, so the income switch can rebuild the spinner
     * freely. A stored category string restores its position, otherwise a default is chosen.
     */
    private void setupCategorySpinner(int type) {
        if (type == 1) {
            final String[] values = getResources().getStringArray(R.array.EXPENSE_CATEGORIES);
            ArrayAdapter adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, values);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            categorySpinner.setAdapter(adapter);
            if (category != null) {
                categorySpinner.setSelection(TaxUtils.getExpenseCategoryIndex(category));
            } else {
                selectDefaultCategory();
            }
            categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // CATEGORY_LABELS_2 is indexed by the same position, so it must stay parallel
                    // to EXPENSE_CATEGORIES.
                    String[] labels = getResources().getStringArray(R.array.CATEGORY_LABELS_2);
                    categoryDescriptionLabel.setText(labels[position]);
                    category = values[position];
                    // The business controls show only when the tag is private or utilities and the
                    // chosen category is one of businessCategories.
                    if (TaxUtils.isPrivateCategory(getArguments().getString("tag")) || TaxUtils.isUtilitiesCategory(getArguments().getString("tag"))) {
                        if (businessCategories.contains(category)) {
                            businessGroup.setVisibility(View.VISIBLE);
                        } else {
                            businessGroup.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        businessGroup.setVisibility(View.INVISIBLE);
                    }
                    // For the category found by this name the percent is fixed at 50 and both
                    // controls are disabled. The field's watcher then moves the seek bar to
                    // progress 9.
                    if (position == TaxUtils.getExpenseCategoryIndex("9165 Wochen- bis Jahreskarte Öffi")) {
                        businessPercentField.setText("50");
                        businessPercentField.setEnabled(false);
                        businessPercentSeekBar.setEnabled(false);
                    } else {
                        businessPercentField.setEnabled(true);
                        businessPercentSeekBar.setEnabled(true);
                    }

                    // Ordinary categories re-enable the address and overnight box and show the
                    // meals views, unless the form is locked.
                    if (!TaxUtils.isCarCategory(category) && position != TaxUtils.getExpenseCategoryIndex("9165 Wochen- bis Jahreskarte Öffi")) {
                        if (!locked) {
                            addressField.setHint(R.string.address);
                            addressField.setEnabled(true);
                            overnightCheckBox.setEnabled(true);
                            showExpenseFields();
                        }
                    } else {
                        // Car categories and the fixed-50 category are accepted only under a
                        // utilities tag, which clears and disables the address and overnight box.
                        // Any other tag gets message 5 and the spinner is reset to its default.
                        if (TaxUtils.isCarCategory(category)) {
                            showIncomeFields();
                        }
                        if (TaxUtils.isUtilitiesCategory(getArguments().getString("tag"))) {
                            addressField.setHint(R.string.empty);
                            addressField.setText("");
                            addressField.setEnabled(false);
                            overnightCheckBox.setChecked(false);
                            overnightCheckBox.setEnabled(false);
                        } else {
                            showValidationMessage(5);
                            selectDefaultCategory();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else if (type == 2) {
            final String[] values = getResources().getStringArray(R.array.INCOME_CATEGORIES);
            ArrayAdapter adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, values);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            categorySpinner.setAdapter(adapter);
            // A stored income category wins. Otherwise car_driver and carpool start at position 0,
            // and other tags keep the adapter's default.
            if (incomeCategory != null) {
                categorySpinner.setSelection(TaxUtils.getIncomeCategoryIndex(incomeCategory));
            } else if (getArguments().getString("tag").equals(getString(R.string.car_driver))) {
                categorySpinner.setSelection(0);
            } else if (getArguments().getString("tag").equals(getString(R.string.carpool))) {
                categorySpinner.setSelection(0);
            }
            categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // INCOME_CATEGORY_LABELS_2 is indexed in parallel with INCOME_CATEGORIES.
                    String[] labels = getResources().getStringArray(R.array.INCOME_CATEGORY_LABELS_2);
                    categoryDescriptionLabel.setText(labels[position]);
                    incomeCategory = values[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Hides the meals and day views and shows the car label and spinner. INVISIBLE keeps their
     * layout space, so the form does not shift.
     */
    private void showIncomeFields() {
        for (View view :
                (List<View>) nonRecurrentViews) {
            view.setVisibility(View.INVISIBLE);
        }
        for (View view :
                (List<View>) recurrentViews) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the meals and day views and hides the car views, again with INVISIBLE.
     */
    private void showExpenseFields() {
        for (View view :
                (List<View>) nonRecurrentViews) {
            view.setVisibility(View.VISIBLE);
        }
        for (View view :
                (List<View>) recurrentViews) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The positive button gets a null listener here; NotesDialogShowListener replaces its click
     * handler once the dialog is shown, so notes that are too short keep the dialog open. The
     * negative button only dismisses, leaving notes null, so the next save asks again.
     */
    private void showNotesDialog() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.dialog_input_notes, null);
        EditText editText = view.findViewById(R.id.notesEditText);
        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.notes_label).setMessage(R.string.notes_label_info)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.next, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setView(view)
                .create();
        alertDialog.setOnShowListener(
                new NotesDialogShowListener(this, alertDialog, editText)
        );
        alertDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // progressBar and saveButton belong to the host activity and are shared with it, not
        // inflated here.
        final View rootView = inflater.inflate(R.layout.fragment_add_utilities, container, false);
        progressBar = getActivity().findViewById(R.id.progress_bar);
        saveButton = getActivity().findViewById(R.id.fab);
        String[] categories = getResources().getStringArray(R.array.EXPENSE_CATEGORIES);
        // Positions 3, 17 and 7 of EXPENSE_CATEGORIES form the business list.
        businessCategories = new ArrayList();
        businessCategories.add(categories[3]);
        businessCategories.add(categories[17]);
        businessCategories.add(categories[7]);
        // With "recurrent" set, the parcel is used as is. Without it, the entry is wrapped into a
        // RecurrentEntry that keeps the original id, and the connection flags are read. No
        // "editEntry" means a new entry.
        if (getArguments().getParcelable("editEntry") != null && getArguments().getBoolean("recurrent")) {
            entry = getArguments().getParcelable("editEntry");
        } else if (getArguments().getParcelable("editEntry") != null && !getArguments().getBoolean("recurrent")) {
            entry = new RecurrentEntry(getArguments().getParcelable("editEntry"));
            entry.setId(((Entry) getArguments().getParcelable("editEntry")).getId());
            this.isConnected = getArguments().getBoolean("isConnected");
            this.nextEntryIsConnected = getArguments().getBoolean("nextEntryIsConnected");
        } else {
            entry = null;
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        accountSpinner = rootView.findViewById(R.id.accountSpinner);
        List<String> accounts = new ArrayList<String>();
        TypedArray accountNames = getResources().obtainTypedArray(R.array.accounts);
        // Six account names come from preferences "acc1" to "acc6", each falling back to the
        // matching name in the accounts array.
        for (int i = 1; i <= 6; i++) {
            accounts.add(prefs.getString("acc" + i, accountNames.getString(i - 1)));
        }
        accountNames.recycle();
        ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.spinner_item, Arrays.copyOf(accounts.toArray(), accounts.toArray().length, String[].class));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        accountSpinner.setAdapter(adapter);
        // Maps spinner position to the stored account value, with -1 when the position has none.
        // It stays open because the listener reads it later.
        final TypedArray accountValues = getResources().obtainTypedArray(R.array.accounts_values);
        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                account = accountValues.getInt(position, -1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        categorySpinner = rootView.findViewById(R.id.categorySpinner);
        setupCategorySpinner(1);
        // Index 0 is "each week"; index i joins three strings around i + 1, so index 1 is built
        // from each, 2 and nth_week. There are 52 week, 120 month and 10 year labels.
        weekNames = new String[52];
        weekNames[0] = getString(R.string.each_week);
        for (int i = 1; i < weekNames.length; i++) {
            weekNames[i] = getString(R.string.each) + (i + 1) + getString(R.string.nth_week);
        }
        monthNames = new String[120];
        monthNames[0] = getString(R.string.each_month);
        for (int i = 1; i < monthNames.length; i++) {
            monthNames[i] = getString(R.string.each) + (i + 1) + getString(R.string.nth_month);
        }
        yearNames = new String[10];
        yearNames[0] = getString(R.string.each_year);
        for (int i = 1; i < yearNames.length; i++) {
            yearNames[i] = getString(R.string.each) + (i + 1) + getString(R.string.nth_year);
        }
        notificationSpinner = rootView.findViewById(R.id.notificationSpinner);
        // Default notification choice is position 6 of the spinner's list.
        notificationSpinner.setSelection(6);
        locked = getArguments().getBoolean("locked", false);
        finalized = getArguments().getBoolean("final", false);
        addressField = rootView.findViewById(R.id.addressField);
        addressField.setHint(R.string.address);
        descriptionField = rootView.findViewById(R.id.descriptionField);
        // This split is applied once, just below: nonCarViews are set GONE and carViews VISIBLE,
        // and nothing here changes them back.
        List<View> nonCarViews = new ArrayList();
        List<View> carViews = new ArrayList();
        carViews.add(startLabel = rootView.findViewById(R.id.startLabel));
        carViews.add(endLabel = rootView.findViewById(R.id.endLabel));
        carViews.add(expensesField = rootView.findViewById(R.id.expensesField));
        realIncomeField = rootView.findViewById(R.id.realIncomeField);
        officialIncomeField = rootView.findViewById(R.id.officialIncomeField);
        oefbAllowanceField = rootView.findViewById(R.id.oefbAllowanceField);
        otherIncomeField = rootView.findViewById(R.id.otherIncomeField);
        incomeGroup = rootView.findViewById(R.id.incomeGroup);
        incomeSwitch = rootView.findViewById(R.id.incomeSwitch);
        nonCarViews.add(odometerStartField = rootView.findViewById(R.id.odometerStartField));
        nonCarViews.add(odometerEndField = rootView.findViewById(R.id.odometerEndField));
        nonCarViews.add(drivingKmField = rootView.findViewById(R.id.drivingKmField));
        nonCarViews.add(incomeLabel = rootView.findViewById(R.id.incomeLabel));
        nonCarViews.add(expensesLabel = rootView.findViewById(R.id.expensesLabel));
        nonCarViews.add(odometerLabel = rootView.findViewById(R.id.odometerLabel));
        nonCarViews.add(tripCheckBox = rootView.findViewById(R.id.tripCheckBox));
        nonCarViews.add(recurrenceTypeGroup = rootView.findViewById(R.id.recurrenceTypeGroup));
        categoryDescriptionLabel = rootView.findViewById(R.id.categoryDescriptionLabel);
        businessPercentSeekBar = rootView.findViewById(R.id.businessPercentageSeekBar);
        businessPercentField = rootView.findViewById(R.id.businessPercentField);
        // Keeps the seek bar in step with typed text: an empty field counts as 0 and gives
        // progress -1, and "50" gives 9.
        businessPercentField.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        int percent = 0;
                        if (s.toString().length() > 0) {
                            percent = Integer.parseInt(s.toString());
                        }
                        businessPercentSeekBar.setProgress(percentToProgress(percent));
                    }
                }
        );
        businessGroup = rootView.findViewById(R.id.businessGroup);
        // Only user drags write back into the text field, so the watcher's own setProgress calls
        // do not rewrite the text in a loop.
        businessPercentSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                businessPercent = progressToPercent(progress);
                if (fromUser)
                    businessPercentField.setText("" + businessPercent);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        for (View v :
                nonCarViews) {
            v.setVisibility(View.GONE);
        }
        for (View v :
                carViews) {
            v.setVisibility(View.VISIBLE);
        }
        // New entries start today, now, with the end equal to the start and the "previous" copies
        // set to the same values.
        LocalDate currentDate = LocalDate.now();
        startDateButton = rootView.findViewById(R.id.startDateButton);
        startDateButton.setText(currentDate.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
        startDate = currentDate;
        previousStartDate = LocalDate.from(startDate);
        previousEndDate = LocalDate.from(endDate = startDate);

        endDateButton = rootView.findViewById(R.id.endDateButton);
        endDateButton.setText(currentDate.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));

        previousStartTime = LocalTime.from(startTime = LocalTime.now());
        previousEndTime = LocalTime.from(endTime = startTime);

        startTimeButton = rootView.findViewById(R.id.startTimeButton);
        startTimeButton.setText(startTime.format(DateTimeFormatter.ofPattern("HH:mm")));

        endTimeButton = rootView.findViewById(R.id.endTimeButton);
        endTimeButton.setText(endTime.format(DateTimeFormatter.ofPattern("HH:mm")));
        connectionGroup = rootView.findViewById(R.id.connectionGroup);
        overnightCheckBox = rootView.findViewById(R.id.overnightCheckBox);
        dayLabel = rootView.findViewById(R.id.dayLabel);
        mealsText = rootView.findViewById(R.id.mealsText);
        // Two meals for the default single day; dates picked later recompute this.
        maxMeals = 2;
        mealsIncrementButton = rootView.findViewById(R.id.mealsIncrementButton);
        mealsDecrementButton = rootView.findViewById(R.id.mealsDecrementButton);
        mealsLabel = rootView.findViewById(R.id.mealsLabel);
        nonRecurrentViews = new ArrayList();
        nonRecurrentViews.add(mealsText);
        nonRecurrentViews.add(mealsIncrementButton);
        nonRecurrentViews.add(mealsDecrementButton);
        nonRecurrentViews.add(mealsLabel);
        nonRecurrentViews.add(dayLabel);
        carLabel = rootView.findViewById(R.id.carLabel);
        carSpinner = rootView.findViewById(R.id.carSpinner);
        recurrentViews = new ArrayList();
        recurrentViews.add(carLabel);
        recurrentViews.add(carSpinner);
        // Car names come from preferences "car1" to "car6" with fixed defaults; carValues maps
        // positions back to car numbers.
        String[] cars = {prefs.getString("car1", "Auto 1"), prefs.getString("car2", "Auto 2"), prefs.getString("car3", "Auto 3"), prefs.getString("car4", "Auto 4"), prefs.getString("car5", "Auto 5"), prefs.getString("car6", "Auto 6")};
        ArrayAdapter carAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, cars);
        carAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        carSpinner.setAdapter(carAdapter);
        final TypedArray carValues = getResources().obtainTypedArray(R.array.cars_values);
        // Car numbers are 1-based and spinner positions 0-based: car 1 is position 0.
        carSpinner.setSelection(entry != null ? entry.getCarNumber() - 1 : 0);
        carSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                carNumber = carValues.getInt(position, -1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        recurrentCheckBox = rootView.findViewById(R.id.recurrentCheckBox);
        // Shows the recurrence options when checked; the weekday boxes appear only if weekday mode
        // is already chosen.
        recurrentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Group recurrenceGroup = rootView.findViewById(R.id.recurrenceGroup);
                Group weekdaysGroup = rootView.findViewById(R.id.weekDaysGroup);
                if (isChecked) {
                    recurrenceGroup.setVisibility(View.VISIBLE);
                    RadioButton weekdaysRadioButton = rootView.findViewById(R.id.weekdaysRadioButton);
                    if (weekdaysRadioButton.isChecked()) {
                        weekdaysGroup.setVisibility(View.VISIBLE);
                    }
                } else {
                    recurrenceGroup.setVisibility(View.GONE);
                    weekdaysGroup.setVisibility(View.GONE);
                }
            }
        });
        recurrenceModeGroup = rootView.findViewById(R.id.recurrenceModeGroup);
        frequencySpinner = rootView.findViewById(R.id.frequencySpinner);
        String[] frequencyNames = getResources().getStringArray(R.array.frequency);
        ArrayAdapter frequencySpinnerAdapter = new ArrayAdapter<String>(this.getContext(),
                R.layout.spinner_item_frequency,
                new ArrayList<>(Arrays.asList(frequencyNames))
        );
        frequencySpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        frequencySpinner.setAdapter(frequencySpinnerAdapter);
        frequencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("App-Log", "Selected " + i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Each mode change clears the frequency list and refills it with that mode's labels, so a
        // frequency position means a different interval in each mode.
        recurrenceModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                Group weekDaysGroup = rootView.findViewById(R.id.weekDaysGroup);
                frequencySpinnerAdapter.clear();
                if (i == R.id.weekdaysRadioButton) {
                    weekDaysGroup.setVisibility(View.VISIBLE);
                    frequencySpinnerAdapter.addAll(weekNames);

                    if (entry != null) {
                        // In weekday mode the edited entry's own weekday is ticked, e.g. a
                        // Wednesday date ticks index 2.
                        weekdayCheckBoxes[entry.getLocalDateTime().getDayOfWeek().getValue() - 1].setChecked(true);
                    }
                } else {
                    weekDaysGroup.setVisibility(View.GONE);
                    if (i == R.id.monthlyRadioButton) {
                        frequencySpinnerAdapter.addAll(monthNames);
                    } else if (i == R.id.yearlyRadioButton) {
                        frequencySpinnerAdapter.addAll(yearNames);
                    } else if (i == R.id.daylyRadioButton) {
                        frequencySpinnerAdapter.addAll(getResources().getStringArray(R.array.frequency));
                    }
                }
            }
        });
        mondayCheckBox = rootView.findViewById(R.id.mondayCheckbox);
        tuesdayCheckBox = rootView.findViewById(R.id.tuesdayCheckbox);
        wednesdayCheckBox = rootView.findViewById(R.id.wednesdayCheckbox);
        thursdayCheckBox = rootView.findViewById(R.id.thursdayCheckbox);
        fridayCheckBox = rootView.findViewById(R.id.fridayCheckbox);
        saturdayCheckBox = rootView.findViewById(R.id.saturdayCheckbox);
        sundayCheckBox = rootView.findViewById(R.id.sundayCheckbox);
        weekdayCheckBoxes[0] = mondayCheckBox;
        weekdayCheckBoxes[1] = tuesdayCheckBox;
        weekdayCheckBoxes[2] = wednesdayCheckBox;
        weekdayCheckBoxes[3] = thursdayCheckBox;
        weekdayCheckBoxes[4] = fridayCheckBox;
        weekdayCheckBoxes[5] = saturdayCheckBox;
        weekdayCheckBoxes[6] = sundayCheckBox;
        // Today's weekday is ticked and disabled so at least one day stays chosen; the start date
        // picker moves this lock to the picked date's weekday.
        weekdayCheckBoxes[LocalDate.now().getDayOfWeek().getValue() - 1].setChecked(true);
        weekdayCheckBoxes[LocalDate.now().getDayOfWeek().getValue() - 1].setEnabled(false);
        final FloatingActionButton fab = getActivity().findViewById(R.id.fab);
        // Checks run in this order: start after end (7), non-recurring start too far ahead (6), no
        // weekday ticked (8), then description, address and amounts after pendingEntry is built.
        // Any failure returns without saving.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locked) {
                    showNotesDialog();
                    return;
                }
                // Stored because the entry's work time is computed from these two fields below.
                startDateTime = LocalDateTime.of(startDate, startTime);
                endDateTime = LocalDateTime.of(endDate, endTime);
                if (LocalDateTime.of(startDate, startTime).isAfter(LocalDateTime.of(endDate, endTime))) {
                    showValidationMessage(7);
                    return;
                }
                // The limit is today's midnight plus 15 days: on 1 March a start at 16 March 00:01
                // is rejected. Recurring entries are exempt.
                if (LocalDateTime.of(startDate, startTime).isAfter(LocalDate.now().atStartOfDay().plusDays(15L)) && !recurrentCheckBox.isChecked()) {
                    showValidationMessage(6);
                    return;
                }
                if (recurrentCheckBox.isChecked() && recurrenceModeGroup.getCheckedRadioButtonId() == R.id.weekdaysRadioButton) {
                    if (!mondayCheckBox.isChecked()
                            && !tuesdayCheckBox.isChecked()
                            && !wednesdayCheckBox.isChecked()
                            && !thursdayCheckBox.isChecked()
                            && !fridayCheckBox.isChecked()
                            && !saturdayCheckBox.isChecked()
                            && !sundayCheckBox.isChecked()
                    ) {
                        showValidationMessage(8);
                        return;
                    }
                }
                // An edit starts from a copy of the entry, keeps any notes typed so far and takes
                // the new start as its date.
                if (entry != null) {
                    pendingEntry = entry.copy();
                    if (notes != null) {
                        pendingEntry.setNotes(notes);
                    }
                    pendingEntry.setDate(Entry.convertToLong(LocalDateTime.of(startDate, startTime)));
                } else {
                    pendingEntry = new Entry(startDateTime);
                }
                // Minutes from start to end: 08:00 to 10:30 gives 150.
                pendingEntry.setWorkTime((int) startDateTime.until(endDateTime, ChronoUnit.MINUTES));
                pendingEntry.setDrivingDuration(outboundHours);
                // -1 marks a missing distance. Otherwise, with odometer start 1000, outbound 20
                // and return 15, destination is 1020 and end 1035.
                pendingEntry.setOdometerDestination(outboundMinutes >= 0 ? pendingEntry.getOdometerStart() + outboundMinutes : -1);
                pendingEntry.setOdometerEnd(returnMinutes >= 0 ? pendingEntry.getOdometerStart() + outboundMinutes + returnMinutes : -1);
                pendingEntry.updateKm();
                pendingEntry.setDrivingDuration2(returnHours);
                pendingEntry.setAccount(account);
                pendingEntry.setCarNumber(carNumber);
                // pendingEntry is already partly filled when this check fails; the next click
                // rebuilds it from scratch.
                if (descriptionField.getText().toString().length() < 4) {
                    showValidationMessage(0);
                    return;
                }
                pendingEntry.setDescription(descriptionField.getText().toString());
                pendingEntry.setTag(getArguments().getString("tag"));
                // Carpool entries need an address of at least four characters.
                if (getArguments().getString("tag").equals(getString(R.string.carpool)) && addressField.getText().toString().length() < 4) {
                    showValidationMessage(1);
                    return;
                }
                // homeAddress falls back to the saved home address, but the entry stores the field
                // text as typed.
                homeAddress = addressField.getText().toString();
                if (homeAddress.length() == 0) {
                    homeAddress = prefs.getString("home_address", "");
                }
                pendingEntry.setAddress(addressField.getText().toString());
                // For car_driver and oefb_day_instructor tags with no address, the chosen amount
                // must be present: some income when the switch is on, an expense otherwise.
                if ((getArguments().getString("tag").equals(getString(R.string.car_driver)) || getArguments().getString("tag").equals(getResources().getString(R.string.oefb_day_instructor)))
                        && addressField.getText().toString().length() == 0) {
                    if (incomeSwitch.isChecked() && isIncomeEmpty()) {
                        showValidationMessage(2);
                        return;
                    } else if (!incomeSwitch.isChecked() && expensesField.getText().toString().length() == 0) {
                        showValidationMessage(4);
                        return;
                    }
                }
                // The switch decides which amounts are stored: the four incomes in cents, or the
                // expense with a business percentage.
                if (incomeSwitch.isChecked()) {
                    pendingEntry.getIncomes().realIncome = TaxUtils.parseEuroToCents(realIncomeField.getText().toString());
                    pendingEntry.getIncomes().officialDrivingIncome = TaxUtils.parseEuroToCents(officialIncomeField.getText().toString());
                    pendingEntry.getIncomes().oefbAllowance = TaxUtils.parseEuroToCents(oefbAllowanceField.getText().toString());
                    pendingEntry.getIncomes().otherIncome = TaxUtils.parseEuroToCents(otherIncomeField.getText().toString());
                } else {
                    pendingEntry.setExpenses(TaxUtils.parseEuroToCents(expensesField.getText().toString()));
                    if ((TaxUtils.isPrivateCategory(pendingEntry.getTag()) || TaxUtils.isUtilitiesCategory(pendingEntry.getTag())) && businessCategories.contains(category)) {
                        String percentText = businessPercentField.getText().toString();
                        // Typed percent text wins; the seek bar's value is used only when the
                        // field is empty.
                        pendingEntry.setBusinessPercentage(percentText.length() > 0 ? Integer.parseInt(percentText) : businessPercent);
                    } else {
                        pendingEntry.setBusinessPercentage(100);
                    }
                }
                // The meals counter text always holds a whole number, because only the meal
                // buttons and the date pickers write it.
                meals = Integer.parseInt(mealsText.getText().toString());
                pendingEntry.setMeals(meals);
                if (incomeSwitch.isChecked()) {
                    pendingEntry.setCategory(incomeCategory);
                } else {
                    pendingEntry.setCategory(category);
                }
                // -3 marks an overnight entry. A new entry otherwise gets 0, and an edited one
                // keeps the tripId copied from the original.
                if (overnightCheckBox.isChecked()) {
                    pendingEntry.tripId = -3;
                } else if (entry == null) {
                    pendingEntry.tripId = 0;
                }
                // Notes are required when the new entry is not editable, or when an edit moves an
                // entry out of its edit time. The dialog's save handler then calls saveEntry
                // itself.
                if (!pendingEntry.shouldBeEditable() || (entry != null && entry.isInEditTime() && !pendingEntry.isInEditTime())) {
                    if (notes == null) {
                        showNotesDialog();
                        return;
                    }
                }
                // Reached only after every check passed and any needed notes exist.
                saveEntry();
            }
        });
        entryViewModel = new ViewModelProvider(this).get(EntryViewModel.class);
        recurrentEntryViewModel = new ViewModelProvider(this).get(RecurrentEntryViewModel.class);
        enabledViews = new ArrayList();
        enabledViews.add(startDateButton);
        enabledViews.add(endDateButton);
        enabledViews.add(startTimeButton);
        enabledViews.add(endTimeButton);
        enabledViews.add(descriptionField);
        enabledViews.add(addressField);
        enabledViews.add(expensesField);
        enabledViews.add(businessPercentSeekBar);
        enabledViews.add(incomeSwitch);
        enabledViews.add(realIncomeField);
        enabledViews.add(officialIncomeField);
        enabledViews.add(oefbAllowanceField);
        enabledViews.add(otherIncomeField);
        enabledViews.add(mealsIncrementButton);
        enabledViews.add(mealsDecrementButton);
        enabledViews.add(carSpinner);
        enabledViews.add(accountSpinner);
        enabledViews.add(categorySpinner);
        enabledViews.add(overnightCheckBox);
        // A locked edit disables every enabledViews entry; a finalized one also disables the save
        // button, and otherwise the button becomes an add-notes button.
        if (entry != null) {
            if (locked) {
                for (View view :
                        (ArrayList<View>) enabledViews) {
                    view.setEnabled(false);
                }
                if (finalized) {
                    fab.setImageResource(R.drawable.ic_lock_24dp);
                    fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorLighterGray)));
                    fab.setEnabled(false);
                } else {
                    fab.setImageResource(R.drawable.ic_add_notes_24dp);
                }
            }
            // Stored numbers are 1-based: account 1 selects position 0.
            accountSpinner.setSelection(entry.getAccount() - 1);
            carSpinner.setSelection(entry.getCarNumber() - 1);
            // Non-car categories hide the car label and spinner.
            if (!TaxUtils.isCarCategory(entry.getCategory())) {
                for (View view :
                        (List<View>) recurrentViews) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
            if (getArguments().getString("tag").equals(getString(R.string.carpool))) {
                getActivity().setTitle(getString(R.string.edit_carpool_entry));
            } else if (getArguments().getString("tag").equals(getString(R.string.car_driver))) {
                getActivity().setTitle(getString(R.string.edit_drive_entry));
            } else {
                getActivity().setTitle(getString(R.string.edit_entry));
            }
            // Dates are read in the Europe/Vienna zone; the end is start plus work time, so 22:00
            // plus 180 minutes ends at 01:00 the next day.
            LocalDateTime dateTime = LocalDateTime.from(LocalDateTime.ofInstant(Instant.ofEpochMilli(entry.getDate()), ZoneId.of("Europe/Vienna")));
            LocalDateTime endDateTime = dateTime.plus(entry.getWorkTime(), ChronoUnit.MINUTES);
            // A connected entry presets the overnight box. If the next entry is connected, the
            // connection group is hidden and an info button explains why.
            overnightCheckBox.setChecked(isConnected);
            connectionGroup.setVisibility(this.nextEntryIsConnected ? View.INVISIBLE : View.VISIBLE);
            ImageButton connectionImageButton = rootView.findViewById(R.id.connectionInfo);
            connectionImageButton.setVisibility(this.nextEntryIsConnected ? View.VISIBLE : View.GONE);
            connectionImageButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new AlertDialog.Builder(getContext())
                                    .setTitle(R.string.connected_entries_info_title)
                                    .setMessage(R.string.connected_entries_info)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create()
                                    .show();
                        }
                    }
            );
            startDate = LocalDate.from(dateTime);
            previousStartDate = LocalDate.from(startDate);
            startDateButton.setText(startDate.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
            startTime = LocalTime.from(dateTime);
            previousStartTime = LocalTime.from(startTime);
            startTimeButton.setText(startTime.format(DateTimeFormatter.ofPattern("HH:mm")));
            endDate = LocalDate.from(endDateTime);
            previousEndDate = LocalDate.from(endDate);
            endDateButton.setText(endDate.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
            endTime = LocalTime.from(endDateTime);
            previousEndTime = LocalTime.from(endTime);
            endTimeButton.setText(endTime.format(DateTimeFormatter.ofPattern("HH:mm")));
            // Driving durations and km values go back into the inherited fields so the save
            // handler writes them back unchanged.
            outboundHours = entry.getDrivingDuration();
            outboundMinutes = entry.getKm1();
            returnHours = entry.getDrivingDuration2();
            returnMinutes = entry.getKm2();
            descriptionField.setText(entry.getDescription());
            addressField.setText(entry.getAddress());
            businessPercentField.setText("" + entry.getBusinessPercentage());
            // Amounts are stored in cents and shown in euros: 1250 shows as "12.5".
            realIncomeField.setText(String.valueOf((double) entry.getRealIncome() / 100));
            officialIncomeField.setText(String.valueOf((double) entry.getOfficialDrivingIncome() / 100));
            oefbAllowanceField.setText(String.valueOf((double) entry.getOefbAllowance() / 100));
            otherIncomeField.setText(String.valueOf((double) entry.getOtherIncome() / 100));
            expensesField.setText(String.valueOf((double) entry.getExpenses() / 100));
            // Two meals per calendar day covered, counting both ends: 1 to 3 March is 3 days, so
            // 6.
            maxMeals = (int) ChronoUnit.DAYS.between(
                    startDate.atStartOfDay(),
                    endDate.plusDays(1L).atStartOfDay()
            ) * 2;
            mealsText.setText("" + entry.getMeals());
            // Real income is shown only when the entry has income.
            if (entry.getIncome() > 0) {
                realIncomeField.setVisibility(View.VISIBLE);
            } else {
                realIncomeField.setVisibility(View.GONE);
            }
            // An expense selects its expense category. Pure income switches the form to income by
            // hand, because incomeSwitch gets its listener only later in this method and
            // setChecked here runs no listener.
            if (entry.getExpenses() > 0) {
                expensesField.setVisibility(View.VISIBLE);
                categorySpinner.setSelection(TaxUtils.getExpenseCategoryIndex(entry.getCategory()));
            } else if (entry.getIncome() > 0) {
                expensesField.setVisibility(View.GONE);
                incomeGroup.setVisibility(View.VISIBLE);
                incomeSwitch.setChecked(true);
                businessGroup.setVisibility(View.GONE);
                setupCategorySpinner(2);
                categorySpinner.setSelection(TaxUtils.getIncomeCategoryIndex(entry.getCategory()));
            }
            // A non-zero mode restores the recurrence settings; mode 0 hides the recurrent box, so
            // editing cannot turn the entry into a recurring one.
            if (entry.getMode() != 0) {
                recurrentCheckBox.setChecked(true);
                recurrenceModeGroup.check(TaxUtils.recurrenceToId(entry.getMode()));
                boolean[] weekdays = entry.getWeekdays();
                for (int i = 0; i < weekdayCheckBoxes.length; i++) {
                    weekdayCheckBoxes[i].setChecked(weekdays[i]);
                    // The start date's weekday box is disabled and the others stay editable, as in
                    // the start date picker.
                    weekdayCheckBoxes[i].setEnabled(
                            startDate.getDayOfWeek().getValue() - 1 == i ? false : true
                    );
                }
                int at = Arrays.asList(getResources().getStringArray(R.array.TAGS2)).indexOf(String.valueOf(entry.getNotificationMinutes()));
                notificationSpinner.setSelection(at);
                // Stored frequency is 1-based, so frequency 1 selects position 0.
                frequencySpinner.setSelection(entry.getFrequency() - 1);
            } else {
                recurrentCheckBox.setVisibility(View.GONE);
            }
        }
        // Picking a start time also sets the end time to the same value and moves the end picker
        // to it. endTimePicker is assigned below, before any click can open this dialog.
        final TimePickerDialog dialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                startTime = LocalTime.of(hourOfDay, minute);
                previousStartTime = LocalTime.from(startTime);
                startTimeButton.setText(startTime.format(DateTimeFormatter.ofPattern("HH:mm")));
                endTime = startTime;
                previousEndTime = LocalTime.from(endTime);
                endTimeButton.setText(endTime.format(DateTimeFormatter.ofPattern("HH:mm")));
                endTimePicker.updateTime(endTime.getHour(), endTime.getMinute());
                startDateTime = LocalDateTime.of(startDate, startTime);
            }
        }, startTime.getHour(), startTime.getMinute(), true);
        startTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
        this.endTimePicker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                endTime = LocalTime.of(hourOfDay, minute);
                previousEndTime = LocalTime.from(endTime);
                endTimeButton.setText(endTime.format(DateTimeFormatter.ofPattern("HH:mm")));
                endDateTime = LocalDateTime.of(endDate, endTime);
            }
        }, endTime.getHour(), endTime.getMinute(), true);
        endTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endTimePicker.show();
            }
        });
        // Picking a start date resets the end date to it, so maxMeals becomes 2 and the weekday
        // boxes follow the new date. DatePicker months are 0-based and LocalDate months 1-based,
        // hence the +1 and -1.
        final DatePickerDialog startDatePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                startDate = LocalDate.of(year, month + 1, dayOfMonth);
                previousStartDate = LocalDate.from(startDate);
                startDateButton.setText(startDate.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
                endDate = startDate;
                previousEndDate = LocalDate.from(endDate);
                endDateButton.setText(endDate.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
                maxMeals = (int) ChronoUnit.DAYS.between(
                        startDate.atStartOfDay(),
                        endDate.plusDays(1L).atStartOfDay()
                ) * 2;
                // Clamps the counter: with 4 meals and a new maxMeals of 2, the text becomes "2"
                // and the increment button hides.
                if (maxMeals < Integer.valueOf(mealsText.getText().toString())) {
                    mealsText.setText("" + maxMeals);
                    mealsIncrementButton.setVisibility(View.INVISIBLE);
                }
                // Shows the increment button again whenever the counter is below the new limit.
                if (maxMeals > Integer.valueOf(mealsText.getText().toString())) {
                    mealsIncrementButton.setVisibility(View.VISIBLE);
                }
                endDatePicker.updateDate(
                        startDate.getYear(),
                        startDate.getMonthValue() - 1,
                        startDate.getDayOfMonth()
                );
                startDateTime = LocalDateTime.of(startDate, startTime);
                //update weekDays
                for (int i = 0; i < weekdayCheckBoxes.length; i++) {
                    weekdayCheckBoxes[i].setChecked(startDate.getDayOfWeek().getValue() - 1 == i ? true : false);
                    weekdayCheckBoxes[i].setEnabled(
                            startDate.getDayOfWeek().getValue() - 1 == i ? false : true
                    );
                }
            }
        }, startDate.getYear(), startDate.getMonthValue() - 1, startDate.getDayOfMonth());
        startDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDatePickerDialog.show();
            }
        });
        // Picking an end date recomputes maxMeals from both dates and clamps the counter the same
        // way; an end before the start is caught on save by check 7.
        this.endDatePicker = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                endDate = LocalDate.of(year, month + 1, dayOfMonth);
                previousEndDate = LocalDate.from(endDate);
                endDateButton.setText(endDate.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
                endDateTime = LocalDateTime.of(endDate, endTime);
                maxMeals = (int) ChronoUnit.DAYS.between(
                        startDate.atStartOfDay(),
                        endDate.plusDays(1L).atStartOfDay()
                ) * 2;
                if (maxMeals < Integer.valueOf(mealsText.getText().toString())) {
                    mealsText.setText("" + maxMeals);
                    mealsIncrementButton.setVisibility(View.INVISIBLE);
                }
                if (maxMeals > Integer.valueOf(mealsText.getText().toString())) {
                    mealsIncrementButton.setVisibility(View.VISIBLE);
                }
            }
        }, endDate.getYear(), endDate.getMonthValue() - 1, endDate.getDayOfMonth());
        endDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endDatePicker.show();
            }
        });
        startDatePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancel reverts to the values of the last confirmed pick. The start
                // picker restores both dates because picking a start date also moved the end date.
                startDate = LocalDate.from(previousStartDate);
                endDate = LocalDate.from(previousEndDate);
                startDatePickerDialog.updateDate(startDate.getYear(), startDate.getMonthValue() - 1, startDate.getDayOfMonth());
                endDatePicker.updateDate(endDate.getYear(), endDate.getMonthValue() - 1, endDate.getDayOfMonth());
            }
        });
        // Cancel restores only the end date, because this picker changes nothing else.
        endDatePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                endDate = LocalDate.from(previousEndDate);
                endDatePicker.updateDate(endDate.getYear(), endDate.getMonthValue() - 1, endDate.getDayOfMonth());
            }
        });
        // Cancel restores the last confirmed start time and resets the picker to it.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                startTime = LocalTime.from(previousStartTime);
                dialog.updateTime(startTime.getHour(), startTime.getMinute());
            }
        });
        // Cancel restores the last confirmed end time.
        this.endTimePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                endTime = LocalTime.from(previousEndTime);
                endTimePicker.updateTime(endTime.getHour(), endTime.getMinute());
            }
        });
        // Flipping the switch carries the amount between the expense field and the real income
        // field, and rebuilds the category spinner for the new type.
        incomeSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            businessGroup.setVisibility(View.INVISIBLE);
                            realIncomeField.setText(expensesField.getText().toString());
                            incomeGroup.setVisibility(View.VISIBLE);
                            expensesField.setVisibility(View.GONE);
                            setupCategorySpinner(2);
                        } else {
                            setupCategorySpinner(1);
                            expensesField.setText(realIncomeField.getText().toString());
                            incomeGroup.setVisibility(View.GONE);
                            expensesField.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );
        // An edited entry already at its maximum starts with the increment button hidden.
        if (Integer.valueOf(mealsText.getText().toString()) == maxMeals) {
            mealsIncrementButton.setVisibility(View.INVISIBLE);
        }
        mealsIncrementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After an increment the button hides at maxMeals, and the decrement button
                // reappears once the count leaves 0.
                mealsText.setText("" + (1 + Integer.valueOf(mealsText.getText().toString())));
                if (Integer.valueOf(mealsText.getText().toString()) == maxMeals) {
                    mealsIncrementButton.setVisibility(View.INVISIBLE);
                }
                if (Integer.valueOf(mealsText.getText().toString()) == 1) {
                    mealsDecrementButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // The decrement button is shown at start only when there is something to remove.
        if (Integer.valueOf(mealsText.getText().toString()) > 0) {
            mealsDecrementButton.setVisibility(View.VISIBLE);
        }
        mealsDecrementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The counter never goes below 0; the decrement button hides at 0 and the
                // increment button shows again below maxMeals.
                if (Integer.valueOf(mealsText.getText().toString()) > 0) {
                    mealsText.setText("" + (Integer.valueOf(mealsText.getText().toString()) - 1));
                }
                if (Integer.valueOf(mealsText.getText().toString()) < maxMeals) {
                    mealsIncrementButton.setVisibility(View.VISIBLE);
                }
                if (Integer.valueOf(mealsText.getText().toString()) == 0) {
                    mealsDecrementButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Keeps startDateTime in step with the start fields for the save handler.
        this.startDateTime = LocalDateTime.of(startDate, startTime);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the save button and hides the progress bar, e.g. when coming back from the maps
        // screen while the entry was not saved.
        progressBar.setVisibility(View.GONE);
        saveButton.show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // notes is kept across recreation so a user who already gave notes is not asked again.
        outState.putString("why", notes);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Reads the same "why" key. A missing key gives null.
            notes = savedInstanceState.getString("why");
        }
    }


    /**
     * Started with the entry to save and the edited entry, which is null for a new one; the task's
     * result is treated as an Intent.
     */
    private class SaveEntryTask extends DirectionsIntentTask {
        @Override
        protected void onPostExecute(Object o) {
                handleResult((Intent) o);
        }

        protected void handleResult(Intent mapsIntent) {
            // No result intent: the controls are restored and an info dialog is shown, unless the
            // fragment is detached.
            if (mapsIntent == null) {
                progressBar.setVisibility(View.GONE);
                saveButton.show();
                if (!isDetached()) {
                    App.showInfoDialog(getContext(), "");
                }
            } else {
                // The "navItem" extra chooses the branch. A logbook edit saves the returned entry
                // when it is still editable and otherwise stores a duplicate; both clear the task
                // with finishAffinity before the next screen starts.
                if (mapsIntent.getIntExtra("navItem", 0) == R.id.nav_logbook
                        && entry != null
                ) {
                    Entry e = mapsIntent.getParcelableExtra("entry");
                    // The edited entry and the returned entry go to Entry.copyCarpoolData before
                    // the returned one is marked with an allowance and stored.
                    Entry.copyCarpoolData(entry, e);
                    e.setWithAllowance(true);
                    if (e.shouldBeEditable()) {
                        entryViewModel.saveEntry(e);
                        getActivity().finishAffinity();
                        startActivity(mapsIntent);
                    } else {
                        entryViewModel.duplicateEntry(e);
                        Intent i = new Intent(getContext(), MainActivity.class);
                        i.putExtra("navItem", R.id.nav_logbook);
                        getActivity().finishAffinity();
                        startActivity(i);
                    }
                } else if (mapsIntent.getIntExtra("navItem", 0) == R.id.nav_logbook && entry == null) {
                    // A new logbook entry is stored from pendingEntry, not from the intent's
                    // extra.
                    entryViewModel.createEntry(pendingEntry);
                    getActivity().finishAffinity();
                    startActivity(mapsIntent);
                } else if (mapsIntent.getIntExtra("navItem", 0) == R.id.nav_budget) {
                    // Budget results carry a RecurrentEntry. A new one goes to updateEntry and an
                    // edited one to updateEntryAndAlarms.
                    RecurrentEntry rentry = mapsIntent.getParcelableExtra("entry");
                    if (entry == null) {
                        recurrentEntryViewModel.updateEntry(rentry);
                    } else {
                        recurrentEntryViewModel.updateEntryAndAlarms(rentry);
                    }
                    // A start already in the past has occurrences generated right away into both
                    // repositories.
                    if (rentry.getLocalDateTime().isBefore(LocalDateTime.now())) {
                        TaxUtils.generateRecurringEntries(
                                rentry,
                                recurrentEntryViewModel.repository,
                                entryViewModel.repository,
                                true);
                    }
                    getActivity().finishAffinity();
                    startActivity(mapsIntent);
                } else {
                    // Any other navItem starts the intent without closing the current screens.
                    startActivity(mapsIntent);
                }
            }
        }
    }

/**
 * Runs when the notes dialog is shown, when its buttons exist, and replaces the OK button's click
 * handler with NotesSaveClickListener. That handler dismisses the dialog only when it chooses to.
 */
class NotesDialogShowListener implements DialogInterface.OnShowListener{
    final AddUtilitiesFragment fragment;
    final AlertDialog dialog;
    final EditText text;

    NotesDialogShowListener(AddUtilitiesFragment fragment, AlertDialog dialog, EditText editText) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.text = editText;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        dialog.getButton(
                AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                new NotesSaveClickListener(this)
                );
    }
}
}
