/*
 * Drives a seven-row RecyclerView of tax figures for one year: row 0 sums all periods, and rows 1
 * to 6 each show one period with a choice of three modes (job, business, sideline). TaxFields
 * entries come as a flat list of 21 read at position*3+mode, and the mode picked for each row is
 * kept in SharedPreferences, so the totals count only the entry whose getMode() matches that
 * stored value. Each holder's layout is inflated asynchronously, while LiveData from TaxViewModel
 * fills adapter-wide fields and calls bindRow once both views and data exist. Editing a row's
 * amount or mode writes back through the view model and preferences, then rebinds row 0. Nothing
 * is bound until setYear has been called.
 */
package att.jandlapps.refereemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import att.jandlapps.refereemanager.data.TaxFields;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import app.fields.MonthlyTotals;
import app.fields.TaxViewModel;
import app.fields.VehicleDeduction;

import java.util.ArrayList;
import java.util.List;

public class TaxSummaryAdapter2 extends RecyclerView.Adapter {
    /**
     * Fixed at seven rows, one summary plus six periods; being static, the count is shared by
     * every instance of the adapter.
     */
    private static int itemCount;
    /**
     * Context and prefs are taken from the parent in onCreateViewHolder, so both are null until
     * the first holder exists; every bind reads them.
     */
    private SharedPreferences prefs;
    private Context context;
    /**
     * Latest TaxFields list from the view model, shared by all holders; most code acts only when
     * it holds exactly 21 entries, read as position*3+mode.
     */
    private List taxFields;
    /**
     * Latest MonthlyTotals list; only its first entry is shown, in row 0.
     */
    private List summaries;
    /**
     * Latest VehicleDeduction list, read at car number minus one for each of cars 1 to 6 flagged
     * in preferences.
     */
    private List actualRecords;
    private NavigationViewModel navigationViewModel;
    private TaxViewModel taxViewModel;
    /**
     * Per-mode figures for the row being bound (suffix 1 job, 2 business, 3 sideline), shared
     * across holders and recomputed in each bind before they fill the row headers.
     */
    private int income1, expenses1, allowance1, income2, expenses2, allowance2, income3, expenses3, allowance3;
    /**
     * Year as a numeric string, parsed with Integer.parseInt; while it is null nothing is observed
     * or bound.
     */
    private String year;
    private MainFragment mainFragment;

    /**
     * mainFragment is the lifecycle owner of every observer and is also compared with the
     * navigation model's current fragment.
     */
    public TaxSummaryAdapter2(MainFragment mainFragment, NavigationViewModel navigationViewModel, TaxViewModel taxViewModel) {
        itemCount = 7;
        this.navigationViewModel = navigationViewModel;
        this.taxViewModel = taxViewModel;
        this.mainFragment = mainFragment;
    }

    /**
     * One holder can show row 0 and later a period row, so bindRow sets every visibility, colour
     * and enabled state it relies on rather than trusting what a previous bind left.
     */
    public static class SummaryViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set at the end of bindViews; observers skip binding until then because the async layout
         * may not be attached yet.
         */
        public boolean listenersBound;
        /**
         * Lets the amount field be filled at most once per bind; reset in onBindViewHolder.
         */
        public boolean textFilled;
        /**
         * Nested list adapter, reconfigured with this row's year, lists and mode on each bind.
         */
        private final TaxSummaryAdapter rowAdapter = new TaxSummaryAdapter();
        /**
         * Value views in the order valueView1, inputField, valueView2, valueView3; index i matches
         * the i passed to getIncome and incomeFor.
         */
        private ArrayList valueViews;
        private RecyclerView recycler;
        private TextView headerA, headerB, headerC, headerD, headerE, headerF,
                valueView1, valueView2, valueView3, totalIncomeView, totalExpensesView, resultView, balanceView,
                codeLabel, deductionView1, deductionView2, sumView, remainderView,
                allowanceLabel, allowanceView, balanceView2, summaryView;
        private EditText inputField;
        /**
         * Original colours of the amount field, so a period row can undo the grey set for row 0.
         */
        private ColorStateList inputTextColors;
        private Group group;
        private ImageView icon1, icon2, icon3;
        private RadioGroup modeGroup;
        private CardView cardTotal, cardA, cardB, cardC;
        /** The lists observed for this holder's last bind. */
        private LiveData<List<TaxFields>> taxFieldsData;
        private LiveData<List<VehicleDeduction>> carData;
        private LiveData<List<MonthlyTotals>> summariesData;

        public SummaryViewHolder(View v) {
            super(v);
        }
    }

    @Override
    public SummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The stored context and prefs serve every holder, and are refreshed from each new parent.
        prefs = PreferenceManager.getDefaultSharedPreferences(context = parent.getContext());
        // The outer layout is inflated at once so a holder can be returned now; the summary layout
        // is inflated into it by AsyncLayoutInflater and delivered later on the main thread.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_content, parent, false);
        SummaryViewHolder holder = new SummaryViewHolder(root);
        AsyncLayoutInflater asyncViewInflater = new AsyncLayoutInflater(parent.getContext());
        asyncViewInflater.inflate(R.layout.tax_summary_fragment, (ViewGroup) root, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int resid, ViewGroup parent) {
                // parent here is root, the container handed to inflate.
                parent.addView(view);
                bindViews(holder, view);
                // Data may have arrived before the views existed, while observers skipped binding;
                // this call covers that order, so whichever of inflation or data comes last fills
                // the row.
                if (taxFields != null && holder.getBindingAdapterPosition() >= 0) {
                    bindRow(holder, holder.getBindingAdapterPosition(), taxFields, actualRecords, summaries);
                }
            }
        });
        return holder;
    }

    /**
     * Looks up and caches every view of the inflated summary layout and installs the amount
     * watcher; it must run before bindRow, which reads these fields directly.
     */
    private void bindViews(SummaryViewHolder holder, View v) {
        holder.modeGroup = v.findViewById(R.id.mode);
        holder.headerA = v.findViewById(R.id.header1_value);
        holder.headerB = v.findViewById(R.id.small_header1_value);
        holder.headerC = v.findViewById(R.id.big_header1_value);
        holder.headerD = v.findViewById(R.id.header2_value);
        holder.headerE = v.findViewById(R.id.small_header2_value);
        holder.headerF = v.findViewById(R.id.big_header2_value);
        holder.icon1 = v.findViewById(R.id.icon1);
        holder.icon2 = v.findViewById(R.id.icon2);
        holder.icon3 = v.findViewById(R.id.icon3);
        holder.group = v.findViewById(R.id.header_group);
        holder.balanceView = v.findViewById(R.id.header_balance);
        holder.recycler = v.findViewById(R.id.recycler);
        holder.valueViews = new ArrayList<View>();
        holder.codeLabel = v.findViewById(R.id.txt_header4);
        holder.valueView1 = v.findViewById(R.id.val_header4);
        holder.valueViews.add(holder.valueView1);
        holder.inputField = v.findViewById(R.id.val_header4_1);
        // Captured here, before row 0 can ever turn the field grey.
        holder.inputTextColors = holder.inputField.getTextColors();
        holder.valueViews.add(holder.inputField);
        holder.valueView2 = v.findViewById(R.id.val_header5);
        holder.valueViews.add(holder.valueView2);
        holder.valueView3 = v.findViewById(R.id.val_header7);
        holder.valueViews.add(holder.valueView3);
        holder.totalIncomeView = v.findViewById(R.id.total_balance_value);
        holder.cardA = v.findViewById(R.id.card_values);
        holder.cardB = v.findViewById(R.id.card_values2);
        holder.cardC = v.findViewById(R.id.payment);
        holder.deductionView1 = v.findViewById(R.id.val_header8);
        holder.deductionView2 = v.findViewById(R.id.val_header9);
        holder.sumView = v.findViewById(R.id.txt_summary_header);
        holder.remainderView = v.findViewById(R.id.sum_total_value);
        holder.totalExpensesView = v.findViewById(R.id.expenses_balance_value);
        holder.resultView = v.findViewById(R.id.income_value_header);
        holder.allowanceLabel = v.findViewById(R.id.freibetrag_header);
        holder.allowanceView = v.findViewById(R.id.freibetrag_value);
        holder.balanceView2 = v.findViewById(R.id.sum_total_value_two);
        holder.cardTotal = v.findViewById(R.id.total_card);
        holder.summaryView = v.findViewById(R.id.total_value);
        // The field holds a decimal amount that is converted to cents by rounding, so "12.34"
        // becomes 1234.
        holder.inputField.addTextChangedListener(new TextWatcher() {
            // Amount in cents before the current edit, so the selected entry's kz9040 can be
            // shifted by the difference.
            int previousValue = 0;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A text of a lone separator keeps the earlier previousValue; anything else is
                // parsed with a comma read as a decimal point, e.g. "7,5" gives 750.
                if (!charSequence.toString().equals(".") && !charSequence.toString().equals(",")) {
                    if (holder.inputField.getText().toString().length() > 0)
                        previousValue = (int) Math.round(Double.parseDouble(charSequence.toString().replace(',', '.'))*100);
                    else previousValue = 0;
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A text of only "." or "," is cleared, so the next parse starts from an empty
                // field.
                if (charSequence.toString().equals(".") || charSequence.toString().equals(",")) {
                    holder.inputField.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Row 0 is the read-only summary and -1 means the holder is unbound, so neither
                // writes data.
                int pos = holder.getBindingAdapterPosition();
                if (pos <= 0) return;
                String value = holder.inputField.getText().toString();
                if (value.equals(".")) return; //user is just typing
                int intValue;
                if (holder.inputField.getText().toString().length()>0)
                    intValue = (int) Math.round(Double.parseDouble(value.replace(',', '.'))*100);
                else intValue = 0;
                // The stored mode for this row (0 job, 1 business, 2 sideline) picks the entry at
                // pos*3+offset; e.g. row 2 in business mode uses entry 7.
                int offset = prefs.getInt(TaxUtils.getTaxModePreferenceKey(pos, year), 0);
                if (taxFields == null || taxFields.size() != 21) return;
                // An unchanged amount returns here, so setting the field to the value already
                // stored writes nothing.
                if (((TaxFields) taxFields.get(pos*3+offset)).kz9050 == intValue) return;
                // The first value view then shows the entry's getIncome(0) less the typed amount,
                // and kz9040 moves opposite to the change: previous 1000 and new 1500 lower it by
                // 500.
                if (taxFields.size() > pos*3+offset)
                    holder.valueView1 .setText(TaxUtils.formatCents(((TaxFields) taxFields.get(pos*3+offset)).getIncome(0)-intValue));
                ((TaxFields) taxFields.get(pos*3+offset)).kz9040 = ((TaxFields) taxFields.get(pos*3+offset)).kz9040 + previousValue - intValue;
                // The new amount is also kept in preferences under this row's income key.
                prefs.edit().putInt(TaxUtils.getIncomePreferenceKey(pos, year), intValue).apply();
                // kz9050 is set on all three mode entries of the row, not only the selected one,
                // and each is saved through the view model.
                for (int i = 0; i < 3; i++) {
                    ((TaxFields) taxFields.get(pos*3+i)).kz9050 = intValue;
                    taxViewModel.saveTaxFields((TaxFields) taxFields.get(pos*3+i));
                }
                // Row 0 sums all periods, so it is rebound to show the new amount.
                notifyItemChanged(0);
            }
        });
        holder.listenersBound = true;
    }

    /**
     * Sums getIncome(index) over entries 3 to 20 whose getMode() equals the mode stored for row
     * i/3, so each period adds only its selected entry and row 0's own entries 0 to 2 never count;
     * returns 0 unless the list holds 21 entries.
     */
    private int incomeFor(int index) {
        if (taxFields == null || taxFields.size() != 21) return 0;
        int sum = 0;
        for (int i = 3; i < 21; i++) {
            if (((TaxFields) taxFields.get(i)).getMode() == prefs.getInt(TaxUtils.getTaxModePreferenceKey(i / 3, year), 0)) {
                sum += ((TaxFields) taxFields.get(i)).getIncome(index);
            }
        }
        return sum;
    }

    /**
     * Car deductions for periods 1 to 6 where TaxUtils.isTaxModeRelevant(year, month, 0) holds,
     * summed over cars whose "use_actual"+year+"c"+car flag is set; e.g. year "2023" and car 2
     * read flag use_actual2023c2 and record index 1. actualRecords needs an entry for each flagged
     * car.
     */
    int actualExpenses() {
        int actualExpenses = 0;
        for (int month = 1; month <= 6; ++month) {
            if (TaxUtils.isTaxModeRelevant(year, month, 0)) {
                for (int car = 1; car <= 6; ++car) {
                    if (prefs.getBoolean("use_actual"+year+"c"+car, false)) {
                        actualExpenses += ((VehicleDeduction)actualRecords.get(car-1)).grossDeductionForPeriod(month);
                    }
                }
            }
        }
        return actualExpenses;
    }

    /**
     * The same car sum as actualExpenses for a single period, with no relevance check.
     */
    int actualTotalFor(int month) {
        int actualExpenses = 0;
        for (int car = 1; car <= 6; ++car) {
            if (prefs.getBoolean("use_actual"+year+"c"+car, false)) {
                actualExpenses += ((VehicleDeduction)actualRecords.get(car-1)).grossDeductionForPeriod(month);
            }
        }
        return actualExpenses;
    }

    /**
     * Expense sums of each period's selected entry, plus all car deductions from actualExpenses.
     */
    private int totalExpenses() {
        if (taxFields == null || taxFields.size() != 21) return 0;
        int sum = 0;
        for (int i = 3; i < 21; i++)
            if (((TaxFields) taxFields.get(i)).getMode()==prefs.getInt(TaxUtils.getTaxModePreferenceKey(i/3, year), 0)) {
                sum += ((TaxFields) taxFields.get(i)).getExpensesSum();
            }
        return sum + actualExpenses();
    }

    /**
     * Allowance of each period's selected entry, each given that period's car total from
     * actualTotalFor(i / 3) whatever the mode.
     */
    private int totalAllowance() {
        if (taxFields == null || taxFields.size() != 21) return 0;
        int sum = 0;
        for (int i = 3; i < 21; i++)
            if (((TaxFields) taxFields.get(i)).getMode() == prefs.getInt(TaxUtils.getTaxModePreferenceKey(i / 3, year), 0)) {
                sum += ((TaxFields) taxFields.get(i)).getFreibetrag(actualTotalFor(i / 3));
            }
        return sum;
    }

    /**
     * Income sums of each period's selected entry; 0 unless the list holds 21 entries.
     */
    private int totalIncome() {
        if (taxFields == null || taxFields.size() != 21) return 0;
        int sum = 0;
        for (int i = 3; i < 21; i++)
            if (((TaxFields) taxFields.get(i)).getMode()==prefs.getInt(TaxUtils.getTaxModePreferenceKey(i/3, year), 0)) {
                sum += ((TaxFields) taxFields.get(i)).getIncomeSum();
            }
        return sum;
    }

    /**
     * Fills one holder from the lists passed in, which observers hand over directly, and returns
     * with nothing changed while year or either list is null. Row 0 shows year-wide totals with
     * the amount locked; other rows show one period with a mode switch.
     */
    private void bindRow(SummaryViewHolder holder, int position, List taxFields, List carData, List summaries) {
        if (year == null) return; //not set yet
        if (taxFields == null) return; //not ready
        if (carData == null) return; //not ready
        holder.rowAdapter.setMode(position);
        holder.rowAdapter.setYear(year);
        holder.rowAdapter.setTaxFields(taxFields);
        holder.rowAdapter.setCarData(carData);
        holder.recycler.setAdapter(holder.rowAdapter);
        // Vertical scrolling is turned off so the nested list does not scroll inside the outer
        // one.
        holder.recycler.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        if(position == 0) {
            //headers
            holder.modeGroup.setVisibility(View.INVISIBLE);
            holder.headerA.setVisibility(View.VISIBLE);
            holder.headerD.setVisibility(View.INVISIBLE);
            holder.headerB.setVisibility(View.VISIBLE);
            holder.headerE.setVisibility(View.INVISIBLE);
            holder.headerC.setVisibility(View.VISIBLE);
            holder.headerF.setVisibility(View.INVISIBLE);
            holder.group.setVisibility(View.VISIBLE);
            // Each thumb shows whether TaxUtils.isTaxModeRelevantForAnyAccount holds for that mode
            // in this year.
            Drawable drawable1 = ResourcesCompat.getDrawable(context.getResources(),
                    TaxUtils.isTaxModeRelevantForAnyAccount(year, 0) ? R.drawable.ic_thumb_up : R.drawable.ic_thumb_down, context.getTheme());
            holder.icon1.setImageDrawable(drawable1);
            holder.icon1.setVisibility(View.VISIBLE);
            Drawable drawable2 = ResourcesCompat.getDrawable(context.getResources(),
                    TaxUtils.isTaxModeRelevantForAnyAccount(year, 1) ? R.drawable.ic_thumb_up : R.drawable.ic_thumb_down, context.getTheme());
            holder.icon2.setImageDrawable(drawable2);
            holder.icon2.setVisibility(View.VISIBLE);

            // When mode 2 is relevant, cardA and cardC are hidden in the summary row as well.
            int drawable3Res = R.drawable.ic_thumb_down;
            if (TaxUtils.isTaxModeRelevantForAnyAccount(year, 2)) {
                holder.cardA.setVisibility(View.GONE);
                holder.cardC.setVisibility(View.GONE);
                drawable3Res = R.drawable.ic_thumb_up;
            }
            holder.icon3.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(),
                    drawable3Res, context.getTheme()));
            holder.icon3.setVisibility(View.VISIBLE);
            // The summary amount is computed from all periods, so it cannot be edited.
            holder.inputField.setEnabled(false);
            holder.inputField.setTextColor(Color.GRAY);
            // EditText is a TextView subclass, so it is tested first; it gets a plain decimal
            // (123456 cents gives "1234.56") while the other views get formatCents.
            for (int i = 0; i < holder.valueViews.size(); i++) {
                View v = (View)holder.valueViews.get(i);
                if (v instanceof EditText) {
                    ((EditText) v).setText(""+incomeFor(i)/100.0);
                } else if (v instanceof TextView) {
                    ((TextView) v).setText(TaxUtils.formatCents(incomeFor(i)));
                }
            }
            // E.g. income 500000, expenses 120000 and allowance 30000 show a result of 380000 and
            // a balance of 350000.
            int totalIncome = totalIncome();
            int totalExpenses = totalExpenses();
            int totalAllowance = totalAllowance();
            holder.totalIncomeView.setText(TaxUtils.formatCents(totalIncome));
            holder.totalExpensesView.setText(TaxUtils.formatCents(totalExpenses));
            holder.balanceView.setText(TaxUtils.formatCents(totalIncome-totalExpenses-totalAllowance));
            holder.resultView.setText(TaxUtils.formatCents(totalIncome-totalExpenses));

            // From 2022 on the allowance row uses text_zu_versteuerndes_einkommen, earlier years
            // text_unterstellter_freibetrag; year must parse as an integer here.
            if (Integer.parseInt(year)>=2022) {
                holder.allowanceLabel.setText(context.getString(R.string.text_zu_versteuerndes_einkommen));
            } else {
                holder.allowanceLabel.setText(context.getString(R.string.text_unterstellter_freibetrag));
            }
            holder.allowanceView.setText(TaxUtils.formatCents(totalAllowance));
            holder.balanceView2.setText(TaxUtils.formatCents(totalIncome-totalExpenses-totalAllowance));
            holder.cardTotal.setVisibility(View.VISIBLE);
            // With no MonthlyTotals yet zero is shown, otherwise the first entry's total.
            if (summaries == null || summaries.isEmpty()) {
                holder.summaryView.setText(TaxUtils.formatCents(0));
            } else {
                holder.summaryView.setText(TaxUtils.formatCents(((MonthlyTotals)summaries.get(0)).getTotal()));
            }
        } else {
            // Period rows never show the total card, and their amount field is editable again.
            holder.cardTotal.setVisibility(View.GONE);
            holder.inputField.setEnabled(true);
            // Restores the colours saved in bindViews, undoing the grey if this holder last showed
            // row 0.
            holder.inputField.setTextColor(holder.inputTextColors);
            // The income, expense and allowance fields are reset so that a list not holding 21
            // entries shows zeros rather than another row's figures.
            income1 = 0;
            allowance1 = 0;
            allowance2 = 0;
            allowance3 = 0;
            expenses1 = 0;
            income2 = 0;
            expenses2 = 0;
            income3 = 0;
            expenses3 = 0;
            // Car deductions for this period, with the row position used as the period; they count
            // only toward the job entry's expenses and allowance.
            int actuals = 0;
            for (int i = 1; i <= 6; ++i) {
                if (prefs.getBoolean("use_actual"+year+"c"+i, false)) {
                    actuals += ((VehicleDeduction) actualRecords.get(i-1)).grossDeductionForPeriod(position);
                }
            }
            if (taxFields.size() == 21) {
                income1 = ((TaxFields) taxFields.get(position * 3)).getIncomeSum();
                expenses1 = ((TaxFields) taxFields.get(position * 3)).getExpensesSum() + actuals;
                income2 = ((TaxFields) taxFields.get(position * 3 + 1)).getIncomeSum();
                expenses2 = ((TaxFields) taxFields.get(position * 3 + 1)).getExpensesSum();
                income3 = ((TaxFields) taxFields.get(position * 3 + 2)).getIncomeSum();
                expenses3 = ((TaxFields) taxFields.get(position * 3 + 2)).getExpensesSum();
                allowance2 = ((TaxFields) taxFields.get(position*3 + 1)).getFreibetrag(0);
                allowance1 = ((TaxFields) taxFields.get(position*3)).getFreibetrag(actuals);
                allowance3 = ((TaxFields) taxFields.get(position*3 + 2)).getFreibetrag(0);
            }
            // The old listener is removed before clearCheck because clearing fires
            // onCheckedChanged with -1, which matches no branch, keeps offset 0 and would
            // overwrite the stored mode before it is read below.
            holder.modeGroup.setOnCheckedChangeListener(null);
            holder.modeGroup.clearCheck();
            holder.modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    // taxFields here is the list passed to this bindRow call, captured when the
                    // listener was made, not the adapter field.
                    if (taxFields.size() != 21) return;
                    int offset = 0;
                    int actuals = 0;
                    for (int i = 1; i <= 6; ++i) {
                        if (prefs.getBoolean("use_actual"+year+"c"+i, false)) {
                            actuals += ((VehicleDeduction) actualRecords.get(i-1)).grossDeductionForPeriod(position);
                        }
                    }
                    // Each branch sets offset for its mode, shows that mode's cards and code
                    // label, recomputes its shared per-mode fields and updates the totals on
                    // screen.
                    if (checkedId == R.id.business) {
                        offset = 1;
                        holder.codeLabel.setText("9040");
                        holder.cardA.setVisibility(View.GONE);
                        holder.cardB.setVisibility(View.VISIBLE);
                        holder.cardC.setVisibility(View.GONE);
                        income2 = ((TaxFields) taxFields.get(position * 3 + offset)).getIncomeSum();
                        holder.totalIncomeView.setText(TaxUtils.formatCents(income2));
                        expenses2 = ((TaxFields) taxFields.get(position * 3 + offset)).getExpensesSum();
                        holder.totalExpensesView.setText(TaxUtils.formatCents(expenses2));
                        holder.resultView.setText(TaxUtils.formatCents(income2 - expenses2));
                        allowance2 = ((TaxFields) taxFields.get(position * 3 + offset)).getFreibetrag(0);
                        holder.allowanceView.setText(TaxUtils.formatCents(allowance2));
                        holder.balanceView2.setText(TaxUtils.formatCents(income2-expenses2-allowance2));
                    } else if (checkedId == R.id.job) {
                        holder.codeLabel.setText("9040");
                        holder.cardA.setVisibility(View.GONE);
                        holder.cardB.setVisibility(View.VISIBLE);
                        holder.cardC.setVisibility(View.GONE);
                        // The job branch keeps offset 0 and adds this period's car deductions to
                        // expenses and allowance, as the setup above does.
                        income1 = ((TaxFields) taxFields.get(position * 3 + offset)).getIncomeSum();
                        holder.totalIncomeView.setText(TaxUtils.formatCents(income1));
                        expenses1 = ((TaxFields) taxFields.get(position * 3 + offset)).getExpensesSum() + actuals;
                        holder.totalExpensesView.setText(TaxUtils.formatCents(expenses1));
                        holder.resultView.setText(TaxUtils.formatCents(income1 - expenses1));
                        allowance1 = ((TaxFields) taxFields.get(position * 3 + offset)).getFreibetrag(actuals);
                        holder.allowanceView.setText(TaxUtils.formatCents(allowance1));
                        holder.balanceView2.setText(TaxUtils.formatCents(income1-expenses1-allowance1));
                    } else if (checkedId == R.id.sideline) {
                        offset = 2;
                        holder.cardA.setVisibility(View.VISIBLE);
                        holder.cardB.setVisibility(View.GONE);
                        holder.cardC.setVisibility(View.VISIBLE);
                        income3 = ((TaxFields) taxFields.get(position*3 + offset)).getIncomeSum();
                        holder.totalIncomeView.setText(TaxUtils.formatCents(income3));
                        expenses3 = ((TaxFields) taxFields.get(position*3 + offset)).getExpensesSum();
                        holder.totalExpensesView.setText(TaxUtils.formatCents(expenses3));
                        holder.codeLabel.setText("9027");
                        // Both deductions come from the adapter-wide list by category name;
                        // sumView shows their sum and remainderView income3 less both, e.g. 50000
                        // with 3000 and 2000 gives 45000.
                        int expensesA = TaxSummaryAdapter2.this.taxFields != null && TaxSummaryAdapter2.this.taxFields.size() != 0 ?
                                ((TaxFields) TaxSummaryAdapter2.this.taxFields.get(position * 3 + offset)).getExpense(TaxUtils.getExpenseCategoryIndex("9225 Versicherungsbeiträge")) : 0;
                        holder.deductionView1.setText(TaxUtils.formatCents(expensesA));
                        int expensesB = TaxSummaryAdapter2.this.taxFields != null && TaxSummaryAdapter2.this.taxFields.size() != 0 ?
                                ((TaxFields) TaxSummaryAdapter2.this.taxFields.get(position * 3 + offset)).getExpense(TaxUtils.getExpenseCategoryIndex("9165 Wochen- bis Jahreskarte Öffi")) : 0;
                        holder.deductionView2.setText(TaxUtils.formatCents(expensesB));
                        holder.sumView.setText(TaxUtils.formatCents(expensesA+expensesB));
                        holder.remainderView.setText(TaxUtils.formatCents(income3-expensesA-expensesB));
                        holder.resultView.setText(TaxUtils.formatCents(income3-expenses3));
                        allowance3 = ((TaxFields) taxFields.get(position*3 + offset)).getFreibetrag(0);
                        holder.allowanceView.setText(TaxUtils.formatCents(allowance3));
                        holder.balanceView2.setText(TaxUtils.formatCents(income3-expenses3-allowance3));
                    }
                    // The mode is stored per row and year; the totals, the amount watcher and the
                    // next bind read it back.
                    prefs.edit().putInt(TaxUtils.getTaxModePreferenceKey(position, year), offset).apply();
                    holder.rowAdapter.setPosition(offset);
                    if (taxFields.size() > 0) {
                        for (int i = 0; i < holder.valueViews.size(); i++) {
                            // The amount field is filled only on the first mode event of a bind,
                            // and a zero amount leaves it empty; the other value views always get
                            // formatCents of getIncome(i).
                            if (holder.valueViews.get(i) instanceof EditText && !holder.textFilled) {
                                double value = ((TaxFields) taxFields.get(position*3+offset)).getIncome(i)/100.0;
                                ((EditText) holder.valueViews.get(i)).setText("" + (value > 0 ? value : ""));
                                holder.textFilled = true;
                            } else if (!(holder.valueViews.get(i) instanceof EditText) && holder.valueViews.get(i) instanceof TextView) {
                                ((TextView) holder.valueViews.get(i)).setText(TaxUtils.formatCents(((TaxFields) taxFields.get(position * 3 + offset)).getIncome(i)));
                            }
                        }
                    } else {
                        for (int i = 0; i < holder.valueViews.size(); i++) {
                            if (holder.valueViews.get(i) instanceof TextView) {
                                ((TextView) holder.valueViews.get(i)).setText(TaxUtils.formatCents(0));
                            } else if (holder.valueViews.get(i) instanceof EditText) {
                                ((EditText) holder.valueViews.get(i)).setText("");
                            }
                        }
                    }
                    // Row 0 depends on every row's stored mode, so it is rebound.
                    notifyItemChanged(0);
                }
            });
            // check() calls the listener at once, so the views and per-mode fields are filled
            // before the headers below; a stored mode other than 0, 1 or 2 checks nothing.
            int mode = prefs.getInt(TaxUtils.getTaxModePreferenceKey(position, year), 0);
            if (mode == 0) {
                holder.modeGroup.check(R.id.job);
            } else if (mode == 1) {
                holder.modeGroup.check(R.id.business);
            } else if (mode == 2) {
                holder.modeGroup.check(R.id.sideline);
            }

            if (Integer.parseInt(year)>=2022) {
                holder.allowanceLabel.setText(context.getString(R.string.text_zu_versteuerndes_einkommen));
            } else {
                holder.allowanceLabel.setText(context.getString(R.string.text_unterstellter_freibetrag));
            }
            holder.modeGroup.setVisibility(View.VISIBLE);
            holder.headerA.setVisibility(View.INVISIBLE);
            holder.headerB.setVisibility(View.INVISIBLE);
            holder.headerC.setVisibility(View.INVISIBLE);
            holder.headerD.setVisibility(View.VISIBLE);
            // Headers D to F show each mode's income less expenses less allowance for this period,
            // e.g. 40000 − 10000 − 5000 = 25000.
            holder.headerD.setText(TaxUtils.formatCents(income1-expenses1-allowance1));
            holder.headerE.setVisibility(View.VISIBLE);
            holder.headerE.setText(TaxUtils.formatCents(income2-expenses2-allowance2));
            holder.headerF.setVisibility(View.VISIBLE);
            holder.headerF.setText(TaxUtils.formatCents(income3-expenses3-allowance3));
            holder.icon2.setVisibility(View.GONE);
            holder.icon1.setVisibility(View.GONE);
            holder.icon3.setVisibility(View.GONE);
            holder.group.setVisibility(View.GONE);
        }
        // Binding row 0 while the navigation model's current fragment is mainFragment selects tab
        // 2.
        if (navigationViewModel.getFragmentLive().getValue() == mainFragment && position == 0) {
            navigationViewModel.setTab(2);
        }
    }

    /**
     * textFilled is reset so the amount field may be filled once for the new position; the row
     * itself is filled by the observers, since LiveData hands its current value to a new observer
     * once the owner is active.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((SummaryViewHolder)vh).textFilled = false;
        observeData((SummaryViewHolder)vh, position);
    }

    /**
     * The observers of the holder's last bind are removed first.
     * Each call registers three observers owned by mainFragment. They store the latest lists in
     * adapter fields shared by all holders, then rebind this holder if its views exist and
     * holder.j() is not negative. Nothing is observed while year is null.
     */
    public void observeData(SummaryViewHolder holder, int position) {
        if(year == null) return;
        if (holder.taxFieldsData != null) {
            holder.taxFieldsData.removeObservers(mainFragment);
            holder.carData.removeObservers(mainFragment);
            holder.summariesData.removeObservers(mainFragment);
        }
        // Each bind asks the view model for fresh LiveData of the current year, so a holder
        // follows the year in force at its last bind.
        holder.taxFieldsData = taxViewModel.observeTaxFields(Integer.parseInt(year));
        holder.taxFieldsData.observe(mainFragment, new Observer<List>() {
            @Override
            public void onChanged(List taxFields) {
                TaxSummaryAdapter2.this.taxFields = taxFields;
                // Reading the position at delivery time means a holder that has moved renders the
                // row it now shows.
                if (holder.listenersBound && holder.getBindingAdapterPosition() >= 0) {
                    bindRow(holder, holder.getBindingAdapterPosition(), taxFields, actualRecords, summaries);
                }
            }
        });
        holder.carData = taxViewModel.observeVehicleDeduction(Integer.parseInt(year));
        holder.carData.observe(mainFragment, new Observer<List>() {
            @Override
            public void onChanged(List carData) {
                // The car list goes straight to bindRow, while the other two lists come from the
                // adapter fields and may still be null, which stops the bind.
                actualRecords = carData;
                if (holder.listenersBound && holder.getBindingAdapterPosition() >= 0) {
                    bindRow(holder, holder.getBindingAdapterPosition(), taxFields, carData, summaries);
                }
            }
        });
        holder.summariesData = taxViewModel.observeMonthlyTotals(Integer.parseInt(year));
        holder.summariesData.observe(mainFragment, new Observer<List>() {
            @Override
            public void onChanged(List summaries) {
                TaxSummaryAdapter2.this.summaries = summaries;
                if (holder.listenersBound && holder.getBindingAdapterPosition() >= 0) {
                    bindRow(holder, holder.getBindingAdapterPosition(), taxFields, actualRecords, summaries);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Rebinds every row, which re-registers observers for the new year; until this is called rows
     * stay empty.
     */
    public void setYear(String year) {
        this.year = year;
        notifyDataSetChanged();
    }
}
