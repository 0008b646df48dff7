/*
 * Declares the data access the repository uses: blocking list queries by year, LiveData queries by
 * year for observers, and a save method per record type. VehicleRepository gets its implementation
 * from EntryRoomDatabase.getEntryDao.
 */
package app.fields;

import androidx.lifecycle.LiveData;

import att.jandlapps.refereemanager.data.TaxFields;

import java.util.List;

public interface VehicleDao
{
    List<TaxFields> getAllYears();

    /**
     * Yields VehicleDeduction records; VehicleRepository.getVehiclesForYear reads through it.
     */
    List<VehicleDeduction> getRateTablesForYear(int year);

    LiveData<List<TaxFields>> observeTaxFields(int year);

    LiveData<List<VehicleDeduction>> observeVehicleDeduction(int year);

    LiveData<List<MonthlyTotals>> observeMonthlyTotals(int year);

    LiveData<List<RateTable>> observeRateTable(int year);

    List<MonthlyTotals> getVehiclesForYear(int year);

    void saveTaxFields(TaxFields taxFields);

    void saveVehicleDeduction(VehicleDeduction vehicleDeduction);

    void saveRateTable(RateTable rateTable);

    void saveMonthlyTotals(MonthlyTotals monthlyTotals);
}
