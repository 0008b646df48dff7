package app.fields;

import androidx.lifecycle.LiveData;

import att.jandlapps.refereemanager.data.TaxFields;

import java.util.List;

/**
 * Data access keyed by year for tax fields, vehicle deductions, rate tables and monthly totals.
 */
public interface VehicleDao
{
    List<Integer> getAllYears();

    List<RateTable> getRateTablesForYear(int year);

    LiveData<TaxFields> observeTaxFields(int year);

    LiveData<VehicleDeduction> observeVehicleDeduction(int year);

    LiveData<MonthlyTotals> observeMonthlyTotals(int year);

    LiveData<RateTable> observeRateTable(int year);

    /**
     * Returns a plain list on the caller's thread, unlike the LiveData observe methods.
     */
    List<VehicleDeduction> getVehiclesForYear(int year);

    void saveTaxFields(TaxFields taxFields);

    void saveVehicleDeduction(VehicleDeduction vehicleDeduction);

    void saveRateTable(RateTable rateTable);

    void saveMonthlyTotals(MonthlyTotals monthlyTotals);
}
