/*
 * Shows a seven-row list of one tax year's vehicle deductions. Row 0 is a read-only total summed
 * over all entries, and rows 1 to 6 each edit entries[position - 1]. Each row starts as a
 * placeholder whose real layout is inflated in the background; bindViews then wires its widgets,
 * and loadAndBind attaches a LiveData observer that stores the year's list in the shared entries
 * field and refills the row through bindRow. Saves go through taxViewModel.saveVehicleDeduction
 * and are followed by a TaxReportTask for the year. Per-row choices are kept in SharedPreferences
 * under keys built from year and position, and setYear must run before any row binds.
 */
package att.jandlapps.refereemanager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.fields.TaxViewModel;
import app.fields.VehicleDeduction;

public class CostAdapter extends RecyclerView.Adapter<CostAdapter.CostViewHolder> {

    /**
     * Fixed running cost from the last save click, in cents: the typed whole number times 100.
     */
    private int pendingValue;
    /**
     * Shared by all rows, not kept per holder. Unchecking the switch starts a report only while
     * this is true; checking sets it, and bindViews and bindRow clear it.
     */
    private boolean switchChanged;
    /**
     * One total row plus six detail rows, so the constructor sets it to 7.
     */
    private static int itemCount;
    private TaxViewModel taxViewModel;
    /**
     * Whole number from the amount input; it is stored times 100 as cents.
     */
    private int pendingAmount;
    /**
     * Keys of hidden tutorials from the "hiddenTutorials" preference. Holding "runningCosts" hides
     * the info button on every row.
     */
    private Set hiddenTutorials;
    /**
     * Kilometre count from the distance input, stored without scaling.
     */
    private int pendingCount;
    /**
     * Holds one row's widgets. They stay null until the async inflation in onCreateViewHolder has
     * finished and bindViews has run, which also sets bound.
     */
    public static class CostViewHolder extends RecyclerView.ViewHolder {
        public TextView fixedCostTitle;
        public TextView fixedCostLabel;
        public TextView totalAmount;
        public TextView totalDistance;
        public TextView totalTrips;
        public TextView amountLabel;
        public TextView percentLabel;
        /**
         * Set at the end of bindViews. Until it is true, loadAndBind and its observer do not bind
         * because the widgets are still null.
         */
        public boolean bound;
        public TextView headerLabel;
        public TextView emptyHintLabel;
        public TextView categoryOneLabel;
        public TextView categoryTwoLabel;
        public TextView categoryThreeLabel;
        public TextView categoryFourLabel;
        public TextView categoryFiveLabel;
        public TextView categorySixLabel;

        private EditText distanceInput;
        private EditText amountInput;
        private EditText fixedCostInput;
        private ImageButton usageInfoButton;
        private ImageButton saveDistanceButton;
        private ImageButton hideTutorialButton;
        private ImageButton saveAmountButton;
        private ImageButton saveFixedCostButton;
        private RadioButton useActualRadio;
        private RadioButton useFlatRadio;
        private RadioGroup usageRadioGroup;
        private Switch fixedCostSwitch;
        /**
         * The LiveData and observer from the last loadAndBind, kept so that the next bind of a
         * recycled holder can detach them first.
         */
        private LiveData<List<VehicleDeduction>> entriesLiveData;
        private Observer<List<VehicleDeduction>> entriesObserver;
        public CostViewHolder(View v) {
            super(v);
        }
    }
    /**
     * Both are set in onCreateViewHolder, so prefs is null until the first holder has been
     * created.
     */
    private Context context;
    private SharedPreferences prefs;
    /**
     * The year's list from whichever holder's observer fired last. It is null before the first
     * emission; when filled, detail row n reads index n - 1.
     */
    private List<VehicleDeduction> entries;
    /**
     * Parsed as an int for every query and report, so it must hold a number once set.
     */
    private String year;

    /**
     * The adapter needs no data up front. The count is fixed, and the rows fill in when setYear
     * and the observers provide data.
     */
    public CostAdapter(MainFragment mainFragment, NavigationViewModel navigationViewModel, TaxViewModel taxViewModel) {
        this.itemCount = 7;
        this.navigationViewModel = navigationViewModel;
        this.taxViewModel = taxViewModel;
        this.mainFragment = mainFragment;
    }
    private MainFragment mainFragment;
    private NavigationViewModel navigationViewModel;
    /**
     * Runs once per holder, after its real layout is inflated. Every listener reads
     * holder.getBindingAdapterPosition() when the event fires, not when it is attached, so it
     * follows the row the holder is currently showing after recycling.
     */
    private void bindViews(CostAdapter.CostViewHolder holder, View view) {
        switchChanged = false;
        holder.headerLabel = view.findViewById(R.id.tax_label);
        holder.totalAmount = view.findViewById(R.id.total_amount_label);
        holder.totalDistance = view.findViewById(R.id.total_distance_label);
        holder.saveDistanceButton = view.findViewById(R.id.save_distance_button);

        holder.totalTrips = view.findViewById(R.id.total_trips_label);
        holder.percentLabel = view.findViewById(R.id.percentage_label);

        holder.usageInfoButton = view.findViewById(R.id.usage_info_button);
        holder.fixedCostSwitch = view.findViewById(R.id.fixed_amount_switch);
        holder.fixedCostLabel = view.findViewById(R.id.fixed_label);
        holder.amountLabel = view.findViewById(R.id.amount_label);
        holder.categoryOneLabel = view.findViewById(R.id.category_one_label);
        holder.categoryTwoLabel = view.findViewById(R.id.category_two_label);
        holder.categoryThreeLabel = view.findViewById(R.id.category_three_label);
        holder.categoryFourLabel = view.findViewById(R.id.category_four_label);
        holder.distanceInput = view.findViewById(R.id.distance_input);
        holder.amountInput = view.findViewById(R.id.costs_input);
        holder.fixedCostInput = view.findViewById(R.id.fixed_cost_input);
        holder.fixedCostTitle = view.findViewById(2131362693);

        holder.categoryFiveLabel = view.findViewById(R.id.category_five_label);
        holder.categorySixLabel = view.findViewById(R.id.category_six_label);
        holder.useActualRadio = view.findViewById(R.id.actual_deduction_radio_button);
        // Keeps the two radio buttons opposite each other and saves the choice for this year and
        // row.
        holder.useActualRadio.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener()   {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The choice is stored per year and row. For example, year "2024" with
                // row 3 gives the key "use_actual2024c3", which bindRow reads back.
                prefs.edit()
                        .putBoolean("use_actual" + year + "c" + holder.getBindingAdapterPosition(),isChecked)
                        .apply();
                // This fires the flat button's listener once. That listener sets this button back
                // to the state it already has, which fires nothing more, so the pair settles.
                holder.useFlatRadio.setChecked(!isChecked);
            }
        });
        holder.useFlatRadio = view.findViewById(R.id.flat_deduction_radio_button);
        holder.useFlatRadio.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener()   {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                holder.useActualRadio.setChecked(!isChecked);
                // Reads the leading number of percentLabel, which bindRow writes as "NN %". "63 %"
                // gives 63, "7 %" gives 7 and "100 %" gives 100. At 50 or more the
                // dialog is shown.
                if (isChecked && Integer.parseInt(holder.percentLabel.getText().toString().replace("%", "").trim()) >= 50) {
                    // The dialog is only informational; the flat choice stays selected after it
                    // closes.
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                    builder.setTitle(R.string.flat_deduction_usage);
                    builder.setMessage(R.string.flat_deduction_usage_information);
                    builder.setIcon(R.drawable.ic_thumb_down_black_24dp);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });
        holder.usageRadioGroup = view.findViewById(R.id.usage_method_radio_group);
        holder.emptyHintLabel = view.findViewById(R.id.empty_hint_label);
        holder.saveAmountButton = view.findViewById(R.id.save_amount_button);
        holder.saveAmountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dots are removed before parsing, so "1.200" gives 1200 and an empty field gives
                // 0. Text with any other non-digit makes Integer.valueOf throw
                // NumberFormatException.
                pendingAmount = holder.amountInput.getText().toString().length() > 0 ?
                        Integer.valueOf(holder.amountInput.getText().toString().replace(".","")) : 0;
                // Row n edits list index n - 1. The value is kept in cents, so 1200 is stored as
                // 120000.
                entries.get(holder.getBindingAdapterPosition() - 1).setPurchaseCostsDeduction(pendingAmount * 100);
                taxViewModel.saveVehicleDeduction(entries.get(holder.getBindingAdapterPosition() - 1));
                holder.saveAmountButton.setVisibility(View.INVISIBLE);
                // The save alone does not refresh the derived figures, so a tax report is run for
                // the year.
                new TaxUtils.TaxReportTask().execute(Integer.parseInt(year));
            }
        });

        // Shows the save button only while the typed amount differs from the stored one. For
        // example, 150000 cents compares as "1500", so typing "1500" hides the button and "1600"
        // shows it. The total row never shows it.
        holder.amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                String entry = "";
                if (!entries.isEmpty()) {

                    if (holder.getBindingAdapterPosition() > 0) {
                        // Integer division drops the cents, matching the whole-euro text that
                        // bindRow writes.
                        entry = String.valueOf(entries.get(holder.getBindingAdapterPosition() - 1).getPurchaseCostsDeduction() / 100);

                    } else { //total
                        int sum = 0;
                        for (int i = 0; i < entries.size(); i++) {
                            sum += entries.get(i).getPurchaseCostsDeduction();
                        }
                        entry = String.valueOf(sum);
                    }

                    if (entry.equals(holder.amountInput.getText().toString()) || holder.getBindingAdapterPosition() == 0) {
                        holder.saveAmountButton.setVisibility(View.INVISIBLE);
                    } else {
                        if (holder.getBindingAdapterPosition() != 0) {
                            holder.saveAmountButton.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    holder.saveAmountButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        holder.fixedCostSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The total row falls back to list index 0, so the lookup below stays in range.
                int listIndex = holder.getBindingAdapterPosition() > 0 ? holder.getBindingAdapterPosition() - 1 : 0;
                if (isChecked) {
                    holder.fixedCostInput.setVisibility(View.VISIBLE);
                    holder.fixedCostTitle.setVisibility(View.VISIBLE);
                    holder.amountLabel.setVisibility(View.GONE);
                    // The stored value is shown in whole euros: 12345 cents appears as "123", and
                    // an empty list shows "0".
                    String fixedCostsString = (entries.isEmpty() ? "0" : String.valueOf(entries.get(listIndex).getRunningCostsDeduction() / 100));
                    holder.fixedCostInput.setText(fixedCostsString);
                    // A flag of 1 under this year's and row's key lets bindRow restore the checked
                    // state later.
                    prefs.edit()
                            .putInt(TaxUtils.getRunningCostsPreferenceKey(year, (holder.getBindingAdapterPosition())), 1)
                            .apply();
                    switchChanged = true;
                } else {
                    holder.fixedCostInput.setVisibility(View.INVISIBLE);
                    holder.fixedCostTitle.setVisibility(View.INVISIBLE);
                    holder.amountLabel.setVisibility(View.VISIBLE);
                    // Placeholder text until the next observer emission or bind writes the real
                    // amount.
                    holder.amountLabel.setText("... \u20ac");
                    prefs.edit()
                            .putInt(TaxUtils.getRunningCostsPreferenceKey(year, (holder.getBindingAdapterPosition())), 0)
                            .apply();
                    // The first uncheck after the flag was cleared only sets it, so no report
                    // runs. Later unchecks run one.
                    if (switchChanged) {
                        new TaxUtils.TaxReportTask().execute(Integer.parseInt(year));
                    } else {
                        switchChanged = true;
                    }
                }
            }
        });

        // Works like the amount watcher, except that with no entries yet any value other than "0"
        // shows the save button, so a first save can create the year's entries.
        holder.fixedCostInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                String entry = "";
                String inputValue = holder.fixedCostInput.getText().toString();

                if (!entries.isEmpty()) {
                    if (holder.getBindingAdapterPosition() > 0) {
                        entry = String.valueOf(entries.get(holder.getBindingAdapterPosition() - 1).getRunningCostsDeduction() / 100);
                    } else { //total
                        int sum = 0;
                        for (int i = 0; i < entries.size(); i++) {
                            sum += entries.get(i).getRunningCostsDeduction();
                        }
                        entry = String.valueOf(sum);
                    }
                    if (entry.equals(inputValue) || holder.getBindingAdapterPosition() == 0) {
                        holder.saveFixedCostButton.setVisibility(View.INVISIBLE);
                    } else {
                        if (holder.getBindingAdapterPosition() != 0) {
                            holder.saveFixedCostButton.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (entries.isEmpty() && !inputValue.equals("0")) {
                    holder.saveFixedCostButton.setVisibility(View.VISIBLE);
                } else {
                    holder.saveFixedCostButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        holder.saveFixedCostButton = view.findViewById(R.id.save_fixed_cost_button);
        holder.saveFixedCostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "80" becomes 8000 cents, and "1.000" becomes 100000.
                pendingValue = holder.fixedCostInput.getText().toString().length() > 0 ?
                        Integer.valueOf(holder.fixedCostInput.getText().toString().replace(".","")) * 100 : 0;
                // With no stored entries for the year, six are created for periods 1 to 6 and
                // saved, so that the index position - 1 below exists.
                if (entries == null || entries.isEmpty()) {
                    entries = new ArrayList<VehicleDeduction>();
                    for (int i = 0; i < 6; i++) {
                        entries.add(new VehicleDeduction(Integer.parseInt(year), i + 1));
                        taxViewModel.saveVehicleDeduction(entries.get(i));
                    }
                }
                entries.get(holder.getBindingAdapterPosition() - 1).setRunningCostsDeduction(pendingValue);
                taxViewModel.saveVehicleDeduction(entries.get(holder.getBindingAdapterPosition() - 1));
                holder.saveFixedCostButton.setVisibility(View.INVISIBLE);
                new TaxUtils.TaxReportTask().execute(Integer.parseInt(year));
            }
        });

        holder.hideTutorialButton = view.findViewById(2131363060);
        holder.hideTutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setMessage(R.string.running_costs_info_label)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.hide, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The set from getStringSet must not be changed in place, so a
                                // copy is edited and written back.
                                hiddenTutorials = new HashSet<String>(hiddenTutorials);
                                hiddenTutorials.add("runningCosts");
                                prefs.edit().putStringSet("hiddenTutorials",hiddenTutorials).apply();
                                // Rebinds every row so that bindRow hides the info button
                                // everywhere.
                                notifyDataSetChanged();
                                dialog.cancel();
                            }
                        });
                builder.show();
            }
        });

        // Same comparison as the amount watcher, but on plain kilometres without scaling by 100.
        holder.distanceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                String entry = "";
                if (!entries.isEmpty()) {
                    if (holder.getBindingAdapterPosition() > 0) {
                        entry = String.valueOf(entries.get(holder.getBindingAdapterPosition() - 1).getManualPrivateKmDeduction());
                    } else { //total
                        int sum = 0;
                        for (int i = 0; i < entries.size(); i++) {
                            sum += entries.get(i).getManualPrivateKmDeduction();
                        }
                        entry = String.valueOf(sum);
                    }
                    if (entry.equals(holder.distanceInput.getText().toString()) || holder.getBindingAdapterPosition() == 0) {
                        holder.saveDistanceButton.setVisibility(View.INVISIBLE);
                    } else {
                        if (holder.getBindingAdapterPosition() != 0) {
                            holder.saveDistanceButton.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    holder.saveDistanceButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        holder.saveDistanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dots are removed before parsing, so "12.500" gives 12500 and an empty field
                // gives 0.
                pendingCount = holder.distanceInput.getText().toString().length() > 0 ?
                        Integer.valueOf(holder.distanceInput.getText().toString().replace(".","")) : 0;
                entries.get(holder.getBindingAdapterPosition() - 1).setManualPrivateKmDeduction(pendingCount);
                taxViewModel.saveVehicleDeduction(entries.get(holder.getBindingAdapterPosition() - 1));
                holder.saveDistanceButton.setVisibility(View.INVISIBLE);
                new TaxUtils.TaxReportTask().execute(Integer.parseInt(year));
            }
        });

        // Locks the total row at creation time. bindRow repeats the enable and visibility
        // switching on each bind because holders are recycled between rows.
        if (holder.getBindingAdapterPosition() == 0) {
            holder.emptyHintLabel.setVisibility(View.VISIBLE);
            holder.fixedCostSwitch.setVisibility(View.GONE);
            holder.fixedCostLabel.setVisibility(View.GONE);
            holder.distanceInput.setEnabled(false);
            holder.amountInput.setEnabled(false);
            holder.fixedCostInput.setEnabled(false);
        }

        // Observes for the fragment's view lifetime and refreshes the running-cost label on each
        // change. Math.max sends the total row to index 0; an empty list shows 0 cents.
        taxViewModel.observeVehicleDeduction(Integer.valueOf(year)).observe(mainFragment.getViewLifecycleOwner(), new Observer<List<VehicleDeduction>>() {
            @Override
            public void onChanged(List<VehicleDeduction> filteredEntries) {
                if (!filteredEntries.isEmpty()) {
                    holder.amountLabel.setText(TaxUtils.formatCents(filteredEntries.get(Math.max(holder.getBindingAdapterPosition() - 1,0)).getRunningCostsDeduction()));
                    }
                else {
                    holder.amountLabel.setText(TaxUtils.formatCents(0));
                    }
                }
            });
        holder.bound = true;
    }

    /**
     * Binds from the cached list only when it has data, so an empty or missing list leaves the row
     * as it is.
     */
    private void rebindRow(CostAdapter.CostViewHolder holder, int position) {
        if (entries != null && !entries.isEmpty()) {
            bindRow(holder,position, entries);
        }
    }

    /**
     * Fills one row from filteredEntries. It returns early while year is null, because every
     * preference key and report call needs it.
     */
    private void bindRow(CostAdapter.CostViewHolder holder, int position, List<VehicleDeduction> filteredEntries) {
        if (year == null) return;
        // Rows are recycled between the total row and detail rows, so each branch restores every
        // widget that the other one changes.
        if (position == 0) {
            holder.usageRadioGroup.setVisibility(View.GONE);
            holder.emptyHintLabel.setVisibility(View.GONE);
            holder.fixedCostSwitch.setVisibility(View.GONE);
            holder.fixedCostLabel.setVisibility(View.GONE);
            holder.distanceInput.setEnabled(false);
            holder.amountInput.setEnabled(false);
            holder.fixedCostInput.setEnabled(false);
        } else if (position != 0) {
            holder.usageRadioGroup.setVisibility(View.VISIBLE);
            holder.emptyHintLabel.setVisibility(View.VISIBLE);
            holder.fixedCostSwitch.setVisibility(View.VISIBLE);
            holder.fixedCostLabel.setVisibility(View.VISIBLE);
            holder.distanceInput.setEnabled(true);
            holder.amountInput.setEnabled(true);
            holder.fixedCostInput.setEnabled(true);

        }
        // Restores the switch from this row's flag. Checking fires the switch listener, which
        // reloads the fixed-cost input and writes the flag again.
        if (prefs.getInt(TaxUtils.getRunningCostsPreferenceKey(year, (holder.getBindingAdapterPosition())), 0) == 1) {
            holder.fixedCostSwitch.setChecked(true);
        } else {
            // Cleared first, so an uncheck caused here rather than by the user does not start a
            // report.
            switchChanged = false;
            holder.fixedCostSwitch.setChecked(false);
        }
        // This only hides the button and never shows it again; the button stays visible until the
        // set contains the key.
        if (hiddenTutorials.contains("runningCosts")) holder.hideTutorialButton.setVisibility(View.GONE);

        // && binds tighter than ||, so this runs for the total row, or for a detail row whose list
        // is empty and whose totalAmount text is still blank.
        if (position == 0 || filteredEntries.isEmpty() && !(holder.totalAmount.getText().length() != 0)) {
            int actualKm = 0;
            int privateKmCents = 0;
            int manualKmCents = 0;
            int totalAmountCents = 0;
            int totalPurchaseCosts = 0;
            int grossDeductionCents = 0;
            int runningCosts = 0;
            int flatDeductionCents = 0;
            double usagePercentage = 0;
            int actualPercentageDeductionCents = 0;
            int deductionLimitCents = 0;
            int mileageDeductionCents = 0;
            int totalDeductionCents = 0;
            for (VehicleDeduction ded : filteredEntries) {
                actualKm += ded.getFootballKmDeduction();
                privateKmCents += ded.getPrivateKmDeduction();
                manualKmCents += ded.getManualPrivateKmDeduction();
                totalAmountCents += ded.getTotalAmount();
                totalPurchaseCosts += ded.getPurchaseCostsDeduction();
                grossDeductionCents += ded.getGrossDeduction();
                runningCosts += ded.getRunningCostsDeduction();
                flatDeductionCents += ded.getBaseDeduction();
                actualPercentageDeductionCents += ded.getPercentDeduction();
                deductionLimitCents += ded.getDeductionLimit();
                mileageDeductionCents += ded.getMileageAmount();
                totalDeductionCents += ded.getTotalDeduction();
                // Recomputed on each pass, so the value after the loop uses the full totals. 6300
                // and 10000 give 63.0, shown as "63 %". With an empty list the loop never runs and
                // it stays 0.
                usagePercentage = (double) actualKm / (double) totalAmountCents * 100.00d;
            }
            holder.totalAmount.setText(TaxUtils.formatKm(actualKm));
            holder.totalDistance.setText(TaxUtils.formatKm(privateKmCents));
            holder.distanceInput.setText(String.valueOf(manualKmCents));
            holder.totalTrips.setText(TaxUtils.formatKm(totalAmountCents));
            // The (int) cast truncates, so 63.9 shows as "63 %". The flat radio listener parses
            // this text.
            holder.percentLabel.setText(String.valueOf((int) usagePercentage) + " %");
            // Whole euros, with the cents dropped by integer division.
            holder.amountInput.setText(String.valueOf(totalPurchaseCosts / 100));
            holder.categoryOneLabel.setText(TaxUtils.formatCents(grossDeductionCents));
            holder.categoryTwoLabel.setText(TaxUtils.formatCents(deductionLimitCents));
            holder.categoryThreeLabel.setText(TaxUtils.formatCents(flatDeductionCents));
            holder.categoryFourLabel.setText(TaxUtils.formatCents(mileageDeductionCents));
            holder.categoryFiveLabel.setText(TaxUtils.formatCents(actualPercentageDeductionCents));
            holder.categorySixLabel.setText(TaxUtils.formatCents(totalDeductionCents));
            holder.amountLabel.setText(TaxUtils.formatCents(runningCosts));
            // The total row shows the sum of running costs over the shared entries list in the
            // label, with the input hidden and no save button.
            if (position == 0) {
                holder.usageInfoButton.setVisibility(View.GONE);
                holder.saveFixedCostButton.setVisibility(View.INVISIBLE);
                int sum = 0;
                for  (int i=0; i < entries.size(); i++) {
                    VehicleDeduction e = entries.get(i);
                    sum += e.getRunningCostsDeduction();
                }
                holder.amountLabel.setText(TaxUtils.formatCents(sum));
                holder.fixedCostInput.setVisibility(View.INVISIBLE);
                holder.amountLabel.setVisibility(View.VISIBLE);
            }
        }

        // Detail values are filled only when all six entries exist, because the row reads index
        // position - 1.
        if (position != 0 && filteredEntries.size() == 6) {
            VehicleDeduction ded = filteredEntries.get((position - 1));
            // Replaced on each bind, so the dialog always lists the entry bound last, with one
            // percentage for each of periods 1 to 6.
            holder.usageInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                    builder.setTitle("Berufliche Nutzung des Autos");
                    builder.setMessage("Account 1: " + ded.percentForPeriod(1) + " %\n" +
                            "Account 2: " + ded.percentForPeriod(2) + " %\n" +
                            "Account 3: " + ded.percentForPeriod(3) + " %\n" +
                            "Account 4: " + ded.percentForPeriod(4) + " %\n" +
                            "Account 5: " + ded.percentForPeriod(5) + " %\n" +
                            "Account 6: " + ded.percentForPeriod(6) + " %\n"
                    );
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            });
            holder.totalAmount.setText(TaxUtils.formatKm(ded.getFootballKmDeduction()));
            holder.totalDistance.setText(TaxUtils.formatKm(ded.getPrivateKmDeduction()));
            holder.distanceInput.setText(String.valueOf(ded.getManualPrivateKmDeduction()));
            holder.totalTrips.setText(TaxUtils.formatKm(ded.getTotalAmount()));
            holder.percentLabel.setText(String.valueOf(ded.getPercentage()) + " %");
            holder.amountInput.setText(String.valueOf(ded.getPurchaseCostsDeduction() / 100));

            holder.categoryOneLabel.setText(TaxUtils.formatCents(ded.getGrossDeduction()));
            int cachedVariableDeduction = ded.getRunningCostsDeduction();
            String formattedCachedVariableDeduction = TaxUtils.formatCents(cachedVariableDeduction);
            String cachedVariableString = String.valueOf(cachedVariableDeduction / 100);
            // The label always shows the running cost. The input is refilled, in whole euros, only
            // while the switch is on, and the save button is hidden otherwise.
            if (holder.fixedCostSwitch.isChecked()) {
                holder.fixedCostInput.setText(cachedVariableString);
                holder.amountLabel.setText(formattedCachedVariableDeduction);
            } else {
                holder.amountLabel.setText(formattedCachedVariableDeduction);
                holder.saveFixedCostButton.setVisibility(View.INVISIBLE);
            }
            holder.categoryThreeLabel.setText(TaxUtils.formatCents(ded.getBaseDeduction()));

            holder.categoryFiveLabel.setText(TaxUtils.formatCents(ded.getPercentDeduction()));
            holder.categoryTwoLabel.setText(TaxUtils.formatCents(ded.getDeductionLimit()));
            holder.categoryFourLabel.setText(TaxUtils.formatCents(ded.getMileageAmount()));
            holder.categorySixLabel.setText(TaxUtils.formatCents(ded.getTotalDeduction()));
            // Without a stored choice, the actual method is preselected when the entry's
            // percentage is above 50. Both buttons are set explicitly, and their listeners also
            // keep them opposite.
            holder.useActualRadio.setChecked(prefs.getBoolean("use_actual" + year + "c" + (position),ded.getPercentage() > 50));
            holder.useFlatRadio.setChecked(!prefs.getBoolean("use_actual" + year + "c" + (position),ded.getPercentage() > 50));
        }
        // Only binding the total row while mainFragment is the current fragment switches the
        // navigation to tab 2.
        if ((navigationViewModel.getFragmentLive().getValue() == mainFragment) && (position == 0)) navigationViewModel.setTab(2);
    }

    /**
     * Called for every bind. The position argument is not used; the row is read from
     * getBindingAdapterPosition() so that it stays current when the observer fires later.
     */
    public void loadAndBind(CostAdapter.CostViewHolder holder, int position) {
        if (year == null) return;
        // Detaches the observer from the previous bind, so a recycled holder is not also refilled
        // with an earlier row's data.
        if (holder.entriesObserver != null) holder.entriesLiveData.removeObserver(holder.entriesObserver);
        holder.entriesLiveData = taxViewModel.observeVehicleDeduction(Integer.parseInt(year));
        holder.entriesObserver = new Observer<List<VehicleDeduction>>() {
            @Override
            public void onChanged(List<VehicleDeduction> filteredEntries) {
                // Each emission replaces the list shared by all rows, even one that arrives before
                // the views exist or that is empty.
                entries = filteredEntries;
                if (!filteredEntries.isEmpty() && holder.bound && holder.getBindingAdapterPosition() >= 0) bindRow(holder, holder.getBindingAdapterPosition(), filteredEntries);
            }
        };
        // Bound to mainFragment's own lifecycle rather than its view's, unlike the observer added
        // in bindViews.
        holder.entriesLiveData.observe(mainFragment, holder.entriesObserver);
        // Fills the row right away from the cached list, without waiting for the next emission.
        if (holder.bound) rebindRow(holder, holder.getBindingAdapterPosition());
    }


    @Override
    public CostAdapter.CostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Preferences and hidden tutorials are reloaded each time a holder is created.
        context = parent.getContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        hiddenTutorials = prefs.getStringSet("hiddenTutorials",new HashSet<String>());
        // A placeholder is returned at once, and the real layout is added to it once the
        // background inflation has finished.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_placeholder, parent, false);
        CostViewHolder holder = new CostViewHolder(view);
        AsyncLayoutInflater asyncInflater = new AsyncLayoutInflater(parent.getContext());
        asyncInflater.inflate(2131558476, (ViewGroup) view, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int resid, ViewGroup parent) {
                parent.addView(view);
                CostAdapter.this.bindViews(holder, view);
                // Binds right after the widgets exist, if a list is cached and the holder is still
                // attached to a position (position -1 otherwise).
                if (entries != null && holder.getBindingAdapterPosition() >= 0) bindRow(holder, holder.getBindingAdapterPosition(), entries);
            }
        });
        return holder;
    }

    /**
     * Nothing binds while year is null. Once set, it must parse as an int for
     * observeVehicleDeduction and TaxReportTask.
     */
    public void setYear(String year) {
        this.year = year;
        // Rebinds all rows so that they load the new year's data.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Always 7 after construction.
        return itemCount;
    }

    @Override
    public void onBindViewHolder(CostAdapter.CostViewHolder holder, int position) {
        loadAndBind(holder, position);
    }
}
