/*
 * Sits between the view model and the dao obtained from EntryRoomDatabase. Read methods return the
 * dao's LiveData unchanged, and getVehiclesForYear queries on the caller's thread. Each save wraps
 * the dao call in its own AsyncTask subclass and returns at once, so a saved record reaches the UI
 * only through the LiveData observers.
 */
package app.fields;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import att.jandlapps.refereemanager.EntryRoomDatabase;
import att.jandlapps.refereemanager.data.TaxFields;

import java.util.List;

public class VehicleRepository
{
    private VehicleDao dao;

    public VehicleRepository(Application application) {
        EntryRoomDatabase db = EntryRoomDatabase.getDatabase(application);
        dao = db.getEntryDao();
    }

    public LiveData<List<TaxFields>> observeTaxFields(int year) {
        return dao.observeTaxFields(year);
    }

    public LiveData<List<VehicleDeduction>> observeVehicleDeduction(int year) {
        return dao.observeVehicleDeduction(year);
    }

    public LiveData<List<RateTable>> observeRateTable(int year) {
        return dao.observeRateTable(year);
    }

    public LiveData<List<MonthlyTotals>> observeMonthlyTotals(int year) {
        return dao.observeMonthlyTotals(year);
    }

    public List<VehicleDeduction> getVehiclesForYear(int year) {
        // Returns VehicleDeduction records from the dao's getRateTablesForYear query and blocks
        // until the query finishes.
        return dao.getRateTablesForYear(year);
    }

    public void saveTaxFields(TaxFields taxFields) {
        // execute passes the single record as the varargs array; AsyncTask's default serial
        // executor runs saves one after another in call order.
        new SaveTaxFieldsTask(dao).execute(taxFields);
    }

    public void saveVehicleDeduction(VehicleDeduction vehicleDeduction) {
        new SaveVehicleDeductionTask(dao).execute(vehicleDeduction);
    }

    public void saveRateTable(RateTable rateTable) {
        new SaveRateTableTask(dao).execute(rateTable);
    }

    public void saveMonthlyTotals(MonthlyTotals monthlyTotals) {
        new SaveMonthlyTotalsTask(dao).execute(monthlyTotals);
    }

    /**
     * Static nested, so each task holds only the dao and not the repository.
     */
    private static class SaveTaxFieldsTask extends AsyncTask<TaxFields, Void, Void> {
        private VehicleDao dao;

        public SaveTaxFieldsTask(VehicleDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(TaxFields ... taxFields) {
            // Only the first argument is written; saveTaxFields passes exactly one.
            dao.saveTaxFields(taxFields[0]);
            return null;
        }
    }

    private static class SaveVehicleDeductionTask extends AsyncTask<VehicleDeduction, Void, Void> {
        private VehicleDao dao;

        public SaveVehicleDeductionTask(VehicleDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(VehicleDeduction ... vehicleDeduction) {
            dao.saveVehicleDeduction(vehicleDeduction[0]);
            return null;
        }
    }

    private static class SaveRateTableTask extends AsyncTask<RateTable, Void, Void> {
        private VehicleDao dao;

        public SaveRateTableTask(VehicleDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(RateTable ... rateTables) {
            dao.saveRateTable(rateTables[0]);
            return null;
        }
    }

    private static class SaveMonthlyTotalsTask extends AsyncTask<MonthlyTotals, Void, Void> {
        private VehicleDao dao;

        public SaveMonthlyTotalsTask(VehicleDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(MonthlyTotals ... monthlyTotals) {
            dao.saveMonthlyTotals(monthlyTotals[0]);
            return null;
        }
    }
}
