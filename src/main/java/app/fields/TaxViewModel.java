/*
 * Gives the UI per-year tax, vehicle deduction, rate table and monthly total data as LiveData and
 * passes saves of tax fields and vehicle deductions on. Every call goes straight to a
 * VehicleRepository that the constructor builds from the Application.
 */
package app.fields;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import att.jandlapps.refereemanager.data.TaxFields;

import java.util.List;

public class TaxViewModel extends AndroidViewModel
{
    private VehicleRepository repository;

    public TaxViewModel(Application application) {
        super(application);
        repository = new VehicleRepository(application);
    }

    public LiveData<List<TaxFields>> observeTaxFields(int year) {
        return repository.observeTaxFields(year);
    }

    public LiveData<List<VehicleDeduction>> observeVehicleDeduction(int year) {
        return repository.observeVehicleDeduction(year);
    }

    public LiveData<List<RateTable>> observeRateTable(int year) {
        return repository.observeRateTable(year);
    }

    public LiveData<List<MonthlyTotals>> observeMonthlyTotals(int year) {
        return repository.observeMonthlyTotals(year);
    }

    public void saveTaxFields(TaxFields taxFields) {
        // Returns at once; the write runs in a background task, and its result shows up only
        // through the observe methods.
        repository.saveTaxFields(taxFields);
    }

    public void saveVehicleDeduction(VehicleDeduction vehicleDeduction) {
        repository.saveVehicleDeduction(vehicleDeduction);
    }
}
