/*
 * Fills a RecyclerView of tax-summary rows, one per entry of the TaxLabels array plus one final
 * row labelled with the taxexpenses string. Each row shows a label, a number from the anynumbers
 * array and an amount in cents. The amount is built from three sources: a list of exactly 21
 * TaxFields entries grouped in threes per tax mode, per-car VehicleDeduction data, and per-year
 * values in the default shared preferences. The setters redraw only once year, taxFields and
 * carData are all set; after that, mode and position choose which entry a row reads. In mode 0
 * each row shows a sum across modes from sumExpenses; in other modes it shows one entry, and the
 * depreciation and expenses rows open breakdown dialogs when tapped.
 */
package att.jandlapps.refereemanager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.PrecomputedTextCompat;
import androidx.recyclerview.widget.RecyclerView;

import att.jandlapps.App;
import att.jandlapps.refereemanager.data.TaxFields;

import app.fields.VehicleDeduction;

import java.util.List;

public class TaxSummaryAdapter extends RecyclerView.Adapter {

    private String labels[];
    private Context context;
    private SharedPreferences preferences;
    private String values[];

    /**
     * Only a list of exactly 21 TaxFields is read, as groups of three with group g at indices 3g
     * to 3g+2; sumExpenses reads groups 1 to 6.
     */
    private List taxFields;
    /**
     * Holds VehicleDeduction objects, with car n at index n-1; it is only read for cars 1 to 6
     * whose use_actual preference for the year is true.
     */
    private List carData;
    private String year;
    /**
     * Selects the group of taxFields a row reads; 0 shows sums across groups instead.
     */
    private int mode = 0;
    /**
     * Selects the entry within the mode's group; this is not the row position that bindRow passes
     * to getExpense.
     */
    private int position;

    // Sums one field over all entries whose mode matches the tax mode stored for the profile
    private int sumExpenses(int field){
        // Without the full 21-entry list the sum is 0, so every summary amount reads zero until
        // the data is complete.
        if (taxFields == null || taxFields.size() != 21)return 0;
        int sum = 0;
        for (int i = 3;i<21;i++) {
            // Entries 3 to 20 map to tax modes 1 to 6 by integer division, e.g. i = 7 gives 7 / 3
            // = 2, so entries 6, 7 and 8 belong to mode 2; the int stored for that mode, default
            // 0, decides which of them count.
            String M = TaxUtils.getTaxModePreferenceKey(i / 3, year);
            int thisMode = preferences.getInt(M, 0);

            if (((TaxFields) taxFields.get(i)).getMode() != thisMode) continue;
            // For field 6 the entries' own values are never added; that row is built only from the
            // car running costs below.
            if (field != 6) sum += ((TaxFields) taxFields.get(i)).getExpense(field);
        }

        // Each car set to actual costs adds its gross deduction once for every tax mode that is
        // relevant to the year.
        if (field==3){
            // AfA addieren
            for (int mode = 1;mode<=6;mode++){
                if (TaxUtils.isTaxModeRelevant(year,mode,0)) {
                    for (int carid = 1; carid <= 6; carid++) {

                        // The key joins the year string and the car number, so car 3 reads
                        // "use_actual" + year + "c3".
                        boolean useActual = preferences.getBoolean("use_actual" + year + "c" + carid, false);
                        if (useActual)
                            sum += ((VehicleDeduction)(carData.get(carid-1))).grossDeductionForPeriod(mode);
                    }

                }
            }

        }

        if (field==6){
            // laufende Kosten der Autos addieren
            for (int mode = 1;mode<=6;mode++){
                if (TaxUtils.isTaxModeRelevant(year,mode,0)) {
                    for (int carid = 1; carid <= 6; carid++) {
                        boolean useActual = preferences.getBoolean("use_actual" + year + "c" + carid, false);
                        if (useActual) sum += ((VehicleDeduction)(carData.get(carid-1))).runningCostsForPeriod(mode);
                    }

                }
            }

        }
        return sum;
    }

    /**
     * The setters redraw only once year, taxFields and carData are all set, so an earlier
     * mode or position change shows nothing yet.
     */
    private boolean isReady(){
        if (year == null || taxFields ==null || carData == null)return false;
        return true;
    }

    /**
     * Position here is the row and selects the label, number and expense field; this.position
     * selects the entry within the mode group.
     */
    public void bindRow(final RowViewHolder holder, int position) {
        // The one extra row that getItemCount adds past the labels shows the taxexpenses string
        // instead.
        if (position < labels.length) {
            final CharSequence bookText =
                    TaxUtils.stripPrefix(labels[position]);

            // Apply and Compute the text in the background.
            holder.labelView.setTextFuture(
                    PrecomputedTextCompat.getTextFuture(
                            bookText, holder.labelView.getTextMetricsParamsCompat(), null));
        } else {
            final CharSequence bookText = context.getResources().getString(R.string.taxexpenses);
            holder.labelView.setTextFuture(
                    PrecomputedTextCompat.getTextFuture(
                            bookText, holder.labelView.getTextMetricsParamsCompat(), null));
        }

        // The values array is indexed by row, so anynumbers needs at least as many entries as
        // getItemCount returns.
        final CharSequence bookText = String.valueOf(values[position]);

        holder.unitView.setTextFuture(
                PrecomputedTextCompat.getTextFuture(
                        bookText, holder.unitView.getTextMetricsParamsCompat(), null));

        int ecents = 0;
        if (taxFields != null && taxFields.size() == 21) {
            // The index combines group and entry, e.g. mode 2 and position 1 give 3 * 2 + 1 = 7.
            TaxFields entry = (TaxFields) taxFields.get(3 * mode + this.position);
            ecents = entry.getExpense(position);
        }
        final int valless = ecents;

        // Recycled holders keep their old listeners, so any dialog set by an earlier row is
        // cleared here; only rows 3 and 4 outside mode 0 set a new one.
        holder.amountView.setOnClickListener(null);
        // Mode 0 ignores the single entry and shows this row's field summed across modes.
        if (mode == 0) {
            String vals = TaxUtils.formatCents(sumExpenses(position));
            holder.amountView.setTextFuture(
                    PrecomputedTextCompat.getTextFuture(
                            vals, holder.amountView.getTextMetricsParamsCompat(), null));
        } else {

            // The depreciation row adds the gross deduction for this mode of each car using actual
            // costs to the entry's own value.
            if (position == 3) {
                int autoExpenses = 0;
                for (int carid = 1; carid <= 6; carid++) {

                    boolean useActual = preferences.getBoolean("use_actual" + year + "c" + carid, false);
                    if (useActual)
                        autoExpenses += ((VehicleDeduction)(carData.get(carid-1))).grossDeductionForPeriod(mode);
                }

                // The parts are copied into finals so the dialog can show cars, list entries and
                // their total.
                final int autoless = autoExpenses;
                int val = valless + autoExpenses;

                String vals = (TaxUtils.formatCents(val));

                holder.amountView.setTextFuture(
                        PrecomputedTextCompat.getTextFuture(
                                vals, holder.amountView.getTextMetricsParamsCompat(), null));
                final int total = val;
                holder.amountView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder a = new AlertDialog.Builder(holder.labelView.getContext());
                        a.setTitle("Aufschlüsselung der AfA");

                        String msg = "Autos: " + TaxUtils.formatCents(autoless) +"\n"
                                + "AfA Einträge d. Liste: " + TaxUtils.formatCents(valless)+ "\nSumme: " + TaxUtils.formatCents(total);
                        a.setMessage(msg);
                        a.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        a.show();
                    }
                });
            } else if (position == 4){

                String vals = (TaxUtils.formatCents(valless));

                holder.amountView.setTextFuture(
                        PrecomputedTextCompat.getTextFuture(
                                vals, holder.amountView.getTextMetricsParamsCompat(), null));

                holder.amountView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder a = new AlertDialog.Builder(holder.labelView.getContext());
                        a.setTitle("Aufschlüsselung der Spesen");

                        int OTickets = 0;
                        int KmGeld = 0;
                        int Diaeten = 0;
                        int CarpoolCosts = 0;
                        int BillableExpenses = 0;

                        // The dialog reads the same entry as the row amount and shows zeros if the
                        // list no longer holds 21 entries when tapped.
                        if (taxFields.size() == 21) {
                            OTickets = ((TaxFields) taxFields.get(3 * mode + TaxSummaryAdapter.this.position)).accomodationCost;
                            int runningCosts = ((TaxFields) taxFields.get(3 * mode + TaxSummaryAdapter.this.position)).runningCosts;
                            int percentages = ((TaxFields) taxFields.get(3 * mode + TaxSummaryAdapter.this.position)).percent;
                            Diaeten = ((TaxFields) taxFields.get(3 * mode + TaxSummaryAdapter.this.position)).allowance;
                            KmGeld = ((TaxFields) taxFields.get(3 * mode + TaxSummaryAdapter.this.position)).kmGeld;
                            CarpoolCosts = ((TaxFields) taxFields.get(3 * mode + TaxSummaryAdapter.this.position)).carpoolCosts;
                            BillableExpenses = ((TaxFields) taxFields.get(3 * mode + TaxSummaryAdapter.this.position)).billableExpenses;
                        }

                        // Summe adds the five listed parts and is computed here, not taken from
                        // the row amount.
                        String msg = "Öffi-Tickets: " + TaxUtils.formatCents(OTickets)
                                + "\nkm-Geld: " + TaxUtils.formatCents(KmGeld)
                                + "\nDiäten: " + TaxUtils.formatCents(Diaeten)
                                + "\nFahrgemeinschaftskosten: " + TaxUtils.formatCents(CarpoolCosts)
                                + "\nMit ÖFB abgerechnet: " + TaxUtils.formatCents(BillableExpenses)
                                + "\nSumme: " + TaxUtils.formatCents(OTickets+KmGeld+Diaeten+CarpoolCosts+BillableExpenses);


                        a.setMessage(msg);
                        a.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        a.show();
                    }
                });
            } else {
                // All other rows show the entry's expense for this field unchanged.
                String vals = (TaxUtils.formatCents(valless));

                holder.amountView.setTextFuture(
                        PrecomputedTextCompat.getTextFuture(
                                vals, holder.amountView.getTextMetricsParamsCompat(), null));

            }
        }
    }

    /**
     * Holds the label, number and amount views of one inflated taxexpenseitem row, looked up once
     * when the holder is created.
     */
    public static class RowViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView labelView;
        private AppCompatTextView unitView;
        private AppCompatTextView amountView;

        public RowViewHolder(View itemView) {
            super(itemView);

            labelView = itemView.findViewById(R.id.taxLabel);
            unitView = itemView.findViewById(R.id.taxEntry);
            amountView = itemView.findViewById(R.id.taxEntryTextView);

        }
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.taxexpenseitem, parent, false);
        // Context, preferences and values are set here rather than in the constructor, so bindRow
        // depends on RecyclerView creating a holder before it binds one.
        context = parent.getContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        values = context.getResources().getStringArray(R.array.anynumbers);
        return new RowViewHolder(view);
    }

    /**
     * Labels come from the application context, so the row count is known before any view exists.
     */
    TaxSummaryAdapter(){
        labels = App.getAppContext().getResources().getStringArray(R.array.TaxLabels);
    }

    /**
     * A mode of 0 switches every row to the sum across modes; other values select a group of three
     * entries.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (isReady())notifyDataSetChanged();
    }

    public void setCarData(List carData) {
        this.carData = carData;
        if (isReady())notifyDataSetChanged();
    }


    public void setPosition(int position){
        this.position = position;
        if (isReady())notifyDataSetChanged();
    }
    public void setTaxFields(List taxFields) {
        this.taxFields = taxFields;
        if (isReady())notifyDataSetChanged();
    }

    public void setYear(String year) {
        this.year = year;
        if (isReady())notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // One row per label plus the final row, e.g. 8 labels give 9 rows.
        if (labels != null) return labels.length + 1;
        else return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((RowViewHolder) holder,position);
    }

}
