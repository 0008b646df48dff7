/*
 * Shows one car's yearly vehicle deduction figures and lets the user edit three of them: a
 * purchase-cost value saved through a save button, a running-cost amount saved while the
 * actual-cost switch is on, and a manual private-km value saved on each edit. The fragment finds
 * its views in onViewCreated and passes the chosen year from NavigationViewModel to
 * CarFragmentObserver. That observer fills the views from TaxViewModel and sets car. The text
 * watchers here write changes back through TaxViewModel.saveVehicleDeduction. Per-year choices,
 * the running-cost mode and hidden tutorials are kept in the default SharedPreferences, and car
 * number 0 gives a read-only view.
 */
package att.jandlapps.refereemanager;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

import app.fields.TaxViewModel;
import app.fields.VehicleDeduction;

import org.threeten.bp.LocalDateTime;

public class CarFragment extends Fragment {

    /**
     * Result views filled by CarFragmentObserver; what each shows is set there and does not follow
     * its field name, e.g. fuelCostView gets the deduction limit and repairCostView the mileage
     * amount.
     */
    public TextView businessValueView;
    public TextView privateValueView;
    public TextView totalValueView;
    public TextView percentView;
    public TextView runningCostView;
    public TextView fuelCostView;
    public TextView insuranceView;
    public TextView repairCostView;
    public TextView taxView;
    public TextView depreciationView;
    public TextView actualCostLabel;
    public TextView actualCostView;
    public TextView actualCostHint;
    public TextView titleView;
    /**
     * Editable inputs: totalDistanceInput holds the purchase cost in whole units, and
     * businessDistanceInput holds the manual private km value.
     */
    EditText businessDistanceInput;
    EditText totalDistanceInput;
    EditText actualCostInput;
    /**
     * Deduction for this car in the selected year, set by CarFragmentObserver; it is null until
     * the first data arrives, which is why the watchers and the info dialog check it.
     */
    VehicleDeduction car;
    Switch actualCostSwitch;
    /**
     * 1-based car position; 0, which is also the default when no argument was given, selects the
     * read-only view where inputs are disabled and no car is loaded.
     */
    int carNumber;
    /**
     * Set by CarFragmentObserver.loadCar so that the next data update overwrites the input fields
     * once; it is then cleared.
     */
    boolean reloadInputs;
    TaxViewModel viewModel;
    private SharedPreferences preferences;
    /**
     * Last parsed input values; totalDistance and actualCost are in cents (input times 100), while
     * businessDistance is kept as typed.
     */
    private int businessDistance;
    private int totalDistance;
    private int actualCost;
    /**
     * Keys of dismissed tutorials, persisted under hiddenTutorials.
     */
    private Set hiddenTutorials;
    private RadioButton actualUseRadio;
    private RadioButton estimatedUseRadio;
    private ImageButton saveButton;
    private ImageButton infoButton;
    private ImageButton tutorialHideButton;

    /**
     * Selected year as text, starting at the current year; CarFragmentObserver.loadCar replaces
     * it, and every preference key and TaxReportTask call here uses it.
     */
    String year = String.valueOf(LocalDateTime.now().getYear());

    /**
     * Passes carNumber through the arguments bundle so it survives fragment recreation; onCreate
     * reads it back.
     */
    public static CarFragment newInstance(int carNumber) {
        CarFragment carFragment = new CarFragment();
        Bundle args = new Bundle();
        args.putInt("carNumber", carNumber);
        carFragment.setArguments(args);

        return carFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        this.carNumber = 0;
        if (getArguments() != null) {
            this.carNumber = getArguments().getInt("carNumber");
        }

        viewModel = new ViewModelProvider(requireActivity()).get(TaxViewModel.class);
        // Copies the stored set, since SharedPreferences forbids modifying the instance
        // getStringSet returns, and this set is later added to and written back.
        hiddenTutorials = new HashSet<>(preferences.getStringSet("hiddenTutorials", new HashSet<>()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.taxinfo_car_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // tutorialHideButton is assigned in onViewCreated, which runs before onResume.
        if (hiddenTutorials.contains("runningCosts")) {
            tutorialHideButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = view.findViewById(R.id.labelCarSettingsTitle);
        businessValueView = view.findViewById(R.id.value_business_km);
        privateValueView = view.findViewById(R.id.value_private_km);
        totalValueView = view.findViewById(R.id.value_km);
        percentView = view.findViewById(R.id.value_business_percent);
        infoButton = view.findViewById(R.id.infoButtonPercent);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                // The builder is created first, but nothing is shown until car has been loaded.
                if (car == null) {
                    return;
                }
                builder.setTitle("Berufliche Nutzung des Autos");
                // Lists percentForPeriod for periods 1 to 6, labeled as accounts 1 to 6.
                String summary = "Account 1: " + car.percentForPeriod(1) + "%" + "\n" +
                        "Account 2: " + car.percentForPeriod(2) + "%" + "\n" +
                        "Account 3: " + car.percentForPeriod(3) + "%" + "\n" +
                        "Account 4: " + car.percentForPeriod(4) + "%" + "\n" +
                        "Account 5: " + car.percentForPeriod(5) + "%" + "\n" +
                        "Account 6: " + car.percentForPeriod(6) + "%";
                builder.setMessage(summary);
                builder.setPositiveButton(R.string.notDefined, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();

            }
        });

        actualCostSwitch = view.findViewById(R.id.enableActualCost);
        actualCostLabel = view.findViewById(R.id.labelActualCost);
        actualCostView = view.findViewById(R.id.value_km_cost);
        // Car 0 hides the actual-cost switch and its label; below, all three inputs are disabled
        // for it too.
        if (this.carNumber == 0) {
            actualCostSwitch.setVisibility(View.GONE);
            actualCostLabel.setVisibility(View.GONE);
        }

        runningCostView = view.findViewById(R.id.value_running_cost);
        fuelCostView = view.findViewById(R.id.value_fuel_cost);
        insuranceView = view.findViewById(R.id.value_insurer_cost);
        repairCostView = view.findViewById(R.id.value_repair_cost);
        businessDistanceInput = view.findViewById(R.id.input_business_km);
        if (this.carNumber == 0) {
            businessDistanceInput.setEnabled(false);
        }
        totalDistanceInput = view.findViewById(R.id.input_odo);
        if (this.carNumber == 0) {
            totalDistanceInput.setEnabled(false);
        }
        actualCostInput = view.findViewById(R.id.input_actual_cost);
        actualCostHint = view.findViewById(R.id.labelActualCostHint);
        if (this.carNumber == 0) {
            actualCostInput.setEnabled(false);
        }
        taxView = view.findViewById(R.id.value_tax_cost);
        depreciationView = view.findViewById(R.id.value_depreciation);
        actualUseRadio = view.findViewById(R.id.radio_actual);
        // Stores the choice per year under use_actual plus the year, keeps the estimated radio
        // opposite, and reruns the tax report for that year.
        actualUseRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                preferences.edit().putBoolean("use_actual" + year, b).apply();
                estimatedUseRadio.setChecked(!b);
                new TaxUtils.TaxReportTask().execute(Integer.parseInt(year));
            }
        });

        estimatedUseRadio = view.findViewById(R.id.radio_estimated);
        // The two radio listeners set each other to the opposite state; setChecked only calls a
        // listener when the state actually changes, so the chain stops after one round.
        estimatedUseRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                actualUseRadio.setChecked(!b);
                if (!b) {
                    return;
                }
                // Keeps only the leading digits of the percent text, so "62 %" becomes "62" and a
                // business share of 50 or more shows the warning; text without leading digits
                // skips it.
                String percentDigits = percentView.getText().toString().trim().replaceAll("\\D.*", "");
                if (percentDigits.isEmpty() || Integer.parseInt(percentDigits) < 50) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.useEstimatedWarningTitle);
                builder.setMessage(R.string.useEstimatedWarningMessage);
                builder.setIcon(R.drawable.ic_unsure);
                builder.setPositiveButton(R.string.notDefined, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        RadioGroup modeSelect = view.findViewById(R.id.tax_mode);
        TextView modeLabel = view.findViewById(R.id.tax_mode_label_view);
        // Only the read-only car 0 shows the tax mode selector.
        if (this.carNumber == 0) {
            modeSelect.setVisibility(View.VISIBLE);
            modeLabel.setVisibility(View.VISIBLE);
        }

        NavigationViewModel navigationViewModel = new ViewModelProvider(requireActivity()).get(NavigationViewModel.class);

        saveButton = view.findViewById(R.id.savePurchaseCost);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // totalDistance already holds the input times 100, matching the cent value
                // CarFragmentObserver divides by 100 when it fills this field.
                car.setPurchaseCostsDeduction(totalDistance);
                viewModel.saveVehicleDeduction(car);
                saveButton.setVisibility(View.INVISIBLE);
            }
        });

        totalDistanceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Drops commas and dots before parsing: "1.234" gives 1234 and totalDistance
                // 123400, while empty text gives 0.
                String number = totalDistanceInput.getText().toString().replace(",", "").replace(".", "");
                totalDistance = number.length() > 0 ? Integer.parseInt(number) * 100 : 0;
                // The save button appears only when the parsed value differs from the stored one.
                if (car != null && car.getPurchaseCostsDeduction() != totalDistance) {
                    saveButton.setVisibility(View.VISIBLE);
                }
            }
        });

        actualCostSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    actualCostInput.setVisibility(View.VISIBLE);
                    actualCostHint.setVisibility(View.VISIBLE);
                    actualCostView.setVisibility(View.GONE);
                    // Setting "0" and then the old text makes the actual-cost watcher run, so the
                    // value already in the field is saved as soon as the switch is turned on.
                    String initialInput = actualCostInput.getText().toString();
                    actualCostInput.setText("0");
                    actualCostInput.setText(initialInput);
                    // The running-cost mode is kept per year and car: 1 for actual costs, 0
                    // otherwise.
                    preferences.edit().putInt(TaxUtils.getRunningCostsPreferenceKey(year, carNumber), 1).apply();
                } else {
                    actualCostInput.setVisibility(View.INVISIBLE);
                    actualCostHint.setVisibility(View.INVISIBLE);
                    actualCostView.setVisibility(View.VISIBLE);
                    preferences.edit().putInt(TaxUtils.getRunningCostsPreferenceKey(year, carNumber), 0).apply();
                    // Only turning the switch off reruns the tax report for the year.
                    new TaxUtils.TaxReportTask().execute(Integer.parseInt(year));
                }
            }
        });

        // Restores the switch before the actual-cost watcher below is attached, so the switch
        // listener sets the view visibility, but neither the setText calls inside it nor the one
        // here save anything.
        if (preferences.getInt(TaxUtils.getRunningCostsPreferenceKey(year, carNumber), 0) == 1) {
            actualCostSwitch.setChecked(true);
            actualCostInput.setText(actualCostInput.getText().toString());
        }

        actualCostInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Removes dots and scales to cents, so "1.250" becomes 125000; empty text gives 0.
                actualCost = actualCostInput.getText().toString().length() > 0 ? 100 * Integer.valueOf(actualCostInput.getText().toString().replace(".","")) : 0;
                // Saves only once a car is loaded and actual costs are enabled, so values typed
                // while the switch is off stay unsaved.
                if (car == null || !actualCostSwitch.isChecked()) {
                    return;
                }
                car.setRunningCostsDeduction(actualCost);
                viewModel.saveVehicleDeduction(car);
            }
        });

        businessDistanceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Parsed like the cost field, with dots removed but no scaling: "1.200" gives
                // 1200.
                businessDistance = businessDistanceInput.getText().toString().length() > 0 ? Integer.valueOf(businessDistanceInput.getText().toString().replace(".","")) : 0;
                if (car == null) {
                    return;
                }
                // Every edit saves the car at once, with no save button involved.
                car.setManualPrivateKmDeduction(businessDistance);
                viewModel.saveVehicleDeduction(car);
            }
        });


        tutorialHideButton = view.findViewById(R.id.runningCostTutorialHide);
        tutorialHideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The positive button only closes the dialog; the negative one hides the tutorial
                // for good by storing runningCosts in hiddenTutorials.
                new AlertDialog.Builder(getContext()).setMessage(
                        R.string.hideTutorialConfirmText
                ).setPositiveButton(
                        R.string.notDefined, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                ).setNegativeButton(
                        R.string.confirmButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                hiddenTutorials.add("runningCosts");
                                preferences.edit().putStringSet("hiddenTutorials", hiddenTutorials).apply();
                                tutorialHideButton.setVisibility(View.GONE);
                                dialog.cancel();
                            }
                        }
                ).show();
            }
        });

        // After recreation with no year chosen yet, seeds the chosen year from this one.
        if (savedInstanceState != null && navigationViewModel.getYearLive().getValue() == null) {
            navigationViewModel.setYear(this.year);
        }

        // Each year change, and the current value once observing starts if one is set, reaches
        // CarFragmentObserver.onChanged, which reloads this car; the observer is tied to the
        // view's lifecycle.
        navigationViewModel.getYearLive().observe(
                getViewLifecycleOwner(),
                new CarFragmentObserver(
                    this,
                    navigationViewModel
                )
        );
    }
}
