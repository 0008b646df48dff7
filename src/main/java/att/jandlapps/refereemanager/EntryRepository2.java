package att.jandlapps.refereemanager;

import android.app.Application;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.lifecycle.LiveData;

import att.jandlapps.App;

import app.fields.MonthlyTotals;
import app.fields.PraeDao;
import app.search.EntryFilter;

import g6.q_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EntryRepository2 {

    private EntryDao entryDao;
    private PraeDao praeDao;
    private LiveData totals;
    private LiveData entryList;
    private LiveData entryPages;

    EntryRepository2(Application application) {
        EntryRoomDatabase db = EntryRoomDatabase.getDatabase(application);
        entryDao = db.getRecurrentEntryDao();
        praeDao = db.getEntryDao();
        entryPages = new U.e_2(entryDao.pagedSource(), 25).a();
        entryList = entryDao.observeAll();
        totals = entryDao.observeAllRows();
    }

    public void deleteEntry(Entry deleted) {
        new DeleteEntryTask(entryDao).execute(deleted);
    }

    LiveData queryEntriesBetween(g6.f_2 start, g6.f_2 end) {
        return entryDao.observeInRange(
                TaxUtils.getLocalizedResources(Locale.GERMAN).getString(R.string.restricted_account),
                g6.g_2.V(start, g6.h_2.H(0, 0)).o(q_2.r("Europe/Vienna"))
                        .t().I(),
                g6.g_2.V(end, g6.h_2.H(23, 59)).o(q_2.r("Europe/Vienna"))
                        .t().I()
        );
    }

    LiveData queryEntryPagesBetween(g6.f_2 start, g6.f_2 end) {

        return entryDao.observeInRangeLive(
                TaxUtils.getLocalizedResources(Locale.GERMAN).getString(R.string.restricted_account),
                g6.g_2.V(start, g6.h_2.H(0, 0)).o(q_2.r("Europe/Vienna"))
                        .t().I(),
                g6.g_2.V(end, g6.h_2.H(23, 59)).o(q_2.r("Europe/Vienna"))
                        .t().I()
        );
    }

    LiveData getEntryList() {
        return entryList;
    }

    public LiveData getTotals() {
        return totals;
    }

    public int getMaxGroupId() {
        return entryDao.count();
    }

    public int getMaxAccountId() {
        return entryDao.getSize();
    }

    public int getMaxTripId() {
        return entryDao.getLastId();
    }

    LiveData getEntryPagesForRange(g6.g_2 rangeStart) {
        return new U.e_2(entryDao.pagedSourceInRange(
                Entry.convertToLong(rangeStart),
                Entry.convertToLong((rangeStart.h0(1L)))
        ), 15).a();
    }

    LiveData getFilteredEntryPages(g6.g_2 rangeStart, EntryFilter entryFilter) {
            int logAccount = entryFilter.getPage();
            int logMonth = entryFilter.getLimit();
            String logKey = entryFilter.getKeywordPattern();
            String logTitle = entryFilter.getTitlePattern();
            boolean[] logRole = entryFilter.getRoles();

        List<Object> args = new ArrayList<>();
        String rawSql = "";

         rawSql = rawSql + "SELECT *, (realIncome+oefbAllowance+officialDrivingIncome+otherIncome) as totalIncome, " +
                 "strftime('%m', datetime(ROUND(date / 1000), 'unixepoch', 'localtime')) as month, " +
                 "(km+kmInCarpool0+kmInCarpool1+kmInCarpool2+kmInCarpool3) as totalKm from entry_table ";

         if (entryFilter.isActive()) {
             rawSql = rawSql + " a INNER JOIN (SELECT groupId, MAX(lastEdited) lastEdited FROM entry_table GROUP BY groupId) b WHERE a.groupId = b.groupId AND a.lastEdited = b.lastEdited AND counted > 0 AND ";
         } else {
             rawSql = rawSql + "WHERE ";
         }

        args.add(Entry.convertToLong(rangeStart));
        args.add(Entry.convertToLong((rangeStart.h0(1L))));

        rawSql = rawSql + "date >= ? AND date < ?";

         if (logAccount != 0) {
             args.add((logAccount));
             rawSql = rawSql + " AND account = ?";
         }

         if (logMonth != 0) {
             args.add(String.format("%02d", logMonth));
             rawSql = rawSql + " AND month = ?";
         }
        //also search sr, a1, a2, o4
        if (logKey.length() > 2) {
            args.add(logKey);
            rawSql = rawSql + "AND (description LIKE ?";
            args.add(logKey);
            rawSql = rawSql + " OR sr LIKE ?";
            args.add(logKey);
            rawSql = rawSql + " OR a1 LIKE ?";
            args.add(logKey);
            rawSql = rawSql + " OR a2 LIKE ?";
            args.add(logKey);
            rawSql = rawSql + " OR o4 LIKE ?";
            args.add(logKey);
            rawSql = rawSql + " OR tag LIKE ?)";
        }

         if (entryFilter.isSaved()) {
             rawSql = rawSql + " AND paid == 0";
         }

         if (entryFilter.isFeatured()) {
             rawSql = rawSql + " AND withPrae == 1";
         }

         if (entryFilter.isPinned()) {
             rawSql = rawSql + " AND withPrae == 0";
         }

        if (logTitle.length() > 2) {
            args.add(logTitle);
            rawSql = rawSql + " AND category LIKE ?";
        }

        if (logRole != null) {
            if (logRole[0] || logRole[1] || logRole[2] || logRole[3] || logRole[4]) {

                rawSql = rawSql + " AND (";

                if (logRole[0]) {
                    rawSql = rawSql + "role LIKE 'SR'";
                    if (logRole[1] || logRole[2] || logRole[3] || logRole[4]) {
                        rawSql = rawSql + " OR ";
                    } else {
                        rawSql = rawSql + ")";
                    }
                }

                if (logRole[1]) {
                    rawSql = rawSql + "role LIKE 'A1'";
                    if (logRole[2] || logRole[3] || logRole[4]) {
                        rawSql = rawSql + " OR ";
                    } else {
                        rawSql = rawSql + ")";
                    }
                }

                if (logRole[2]) {
                    rawSql = rawSql + "role LIKE '%A2'";
                    if (logRole[3] || logRole[4]) {
                        rawSql = rawSql + " OR ";
                    } else {
                        rawSql = rawSql + ")";
                    }
                }

                if (logRole[3]) {
                    rawSql = rawSql + "role LIKE 'O4'";
                    if (logRole[4]) {
                        rawSql = rawSql + " OR ";
                    } else {
                        rawSql = rawSql + ")";
                    }
                }

                if (logRole[4]) {
                    rawSql = rawSql + "role LIKE 'B')";
                }

            }
        }

        if (logRole[5]) {
            rawSql = rawSql + " AND withReserve = -2";
        }

        if (logRole[6]) {
            rawSql = rawSql + " AND (withReserve = 1 OR withReserve = -1 OR withReserve = 2)";
        }

         rawSql = rawSql + " order by "+ entryFilter.getSortOrder() + ", lastEdited desc";

        d0.a_2 query = new d0.a_2(rawSql, args.toArray());

        return new U.e_2(entryDao.pagedSourceFor(query), 15).a();
    }

    LiveData getEntriesForRange(g6.g_2 rangeStart) {
        return new U.e_2(entryDao.pagedSourceBetween(Entry.convertToLong(rangeStart), Entry.convertToLong((rangeStart.h0(1L)))), 15).a();
    }

    public void addEntry(Entry entry) {
        new AddEntryTask(entryDao).execute(entry);
    }

    public void addEntryWithGroup(Entry entry) {
        new CreateEntryTask(entryDao, praeDao).execute(entry);
    }

    public void updateEntry(Entry entry) {
        new UpdateEntryTask(entryDao, praeDao).execute(entry);
    }


    public void saveEntry(Entry entry) {
        new SaveEntryTask(entryDao, praeDao).execute(entry);
    }

    private static class DeleteEntryTask extends AsyncTask<Entry, Void, Boolean> {
        private EntryDao entryDao;

        DeleteEntryTask(EntryDao entryDao) {
            this.entryDao = entryDao;
        }

        @Override
        protected Boolean doInBackground(final Entry... params) {
            entryDao.insert(params);
            return true;
        }

    }

    private static class CreateEntryTask extends AsyncTask<Entry, Void, Integer> {
        private EntryDao entryDao;
        private PraeDao praeDao;
        private int praeExceeded;

        CreateEntryTask(EntryDao entryDao, PraeDao praeDao) {
            this.entryDao = entryDao;
            this.praeDao = praeDao;

        }

        @Override
        protected Integer doInBackground(final Entry... params) {
            //first get the correct group id from the max id + 1
            params[0].setGroupId(entryDao.count() + 1);
            params[0].setDbVersion(2200325);
            if (params[0].businessPercentage == 0) params[0].businessPercentage = 100;
            //assign the next trip id by adding one to the highest one
            if (params[0].tripId == 0) params[0].tripId = entryDao.getLastId() + 1;

            //check if prae amount is exceeded
            praeExceeded = 0;
            List<MonthlyTotals> monthlyTotals = praeDao.getVehiclesForYear(params[0].getLocalDateTime().L());

            if (!monthlyTotals.isEmpty()) {
                MonthlyTotals lifetimePrae = monthlyTotals.get(0);
                int currentMonth = params[0].getLocalDateTime().I() - 1;
                int currentPrae = lifetimePrae.toArray()[currentMonth];
                if ((currentPrae + params[0].getPrae()) > 72000 && params[0].isWithPrae()) {
                    params[0].setPrae(72000 - currentPrae);
                    praeExceeded = 1;
                }
            }

            entryDao.updateEntry(params[0], new TripId(params[0].tripId));

            return praeExceeded;
        }

        @Override
        protected void onPostExecute(Integer result) {

            if (praeExceeded == 1) {
                Toast.makeText(App.getAppContext(), R.string.prae_exceeded, Toast.LENGTH_LONG).show();
            }
        }
    }

    private class UpdateEntryTask extends AsyncTask<Entry, Void, Integer> {
        private EntryDao entryDao;
        private PraeDao praeDao;
        private int praeExceeded;

        public UpdateEntryTask(EntryDao entryDao, PraeDao praeDao) {
            this.entryDao = entryDao;
            this.praeDao = praeDao;
        }

        @Override
        protected Integer doInBackground(final Entry... params) {

            //assign the next trip id by adding one to the highest one
            if (params[0].tripId == 0) params[0].tripId = entryDao.getLastId() + 1;

            //check if prae amount is exceeded
            praeExceeded = 0;
            List<MonthlyTotals> monthlyTotals = praeDao.getVehiclesForYear(params[0].getLocalDateTime().L());

            if (!monthlyTotals.isEmpty()) {
                MonthlyTotals lifetimePrae = monthlyTotals.get(0);
                int currentMonth = params[0].getLocalDateTime().I() - 1;
                int oldPraeAmount = 0;

                Entry original = entryDao.getByIndex(params[0].getId());
                if (original != null) {
                    if (original.getLocalDateTime().I() - 1 == currentMonth &&
                            original.getLocalDateTime().L() == params[0].getLocalDateTime().L()) {
                        oldPraeAmount = original.getPrae();
                    }
                }

                int currentPrae = lifetimePrae.toArray()[currentMonth];
                if ((currentPrae - oldPraeAmount + params[0].getPrae()) > 72000 && params[0].isWithPrae()) {
                    params[0].setPrae(Math.max(0, 72000 - currentPrae));
                    praeExceeded = 1;
                }
            }

            entryDao.deleteMatching(new TripId(params[0].tripId));

            entryDao.delete(params[0]);

            return praeExceeded;
        }

        @Override
        protected void onPostExecute(Integer result) {

            if (praeExceeded == 1) {
                Toast.makeText(App.getAppContext(), R.string.prae_exceeded, Toast.LENGTH_LONG).show();
            }
        }
    }

    private static class SaveEntryTask extends AsyncTask<Entry, Void, Integer> {
        private EntryDao entryDao;
        private PraeDao praeDao;
        private int praeExceeded;

        SaveEntryTask(EntryDao entryDao, PraeDao praeDao) {
            this.entryDao = entryDao;
            this.praeDao = praeDao;
        }

        @Override
        protected Integer doInBackground(final Entry... params) {
            params[0].setDbVersion(2200325);
            //assign the next trip id by adding one to the highest one
            if (params[0].tripId == 0) params[0].tripId = entryDao.getLastId() + 1;

            //check if prae amount is exceeded
            praeExceeded = 0;
            List<MonthlyTotals> monthlyTotals = praeDao.getVehiclesForYear(params[0].getLocalDateTime().L());

            if (!monthlyTotals.isEmpty()) {
                MonthlyTotals lifetimePrae = monthlyTotals.get(0);
                int currentMonth = params[0].getLocalDateTime().I() - 1;
                int oldPraeAmount = 0;

                Entry original = entryDao.getByIndex(params[0].getId());
                if (original != null) {
                    if (original.getLocalDateTime().I() - 1 == currentMonth &&
                            original.getLocalDateTime().L() == params[0].getLocalDateTime().L())
                        oldPraeAmount = original.getPrae();
                }

                int currentPrae = lifetimePrae.toArray()[currentMonth];
                if ((currentPrae - oldPraeAmount + params[0].getPrae()) > 72000 && params[0].isWithPrae()) {
                    params[0].setPrae(Math.max(0, 72000 - currentPrae));
                    praeExceeded = 1;
                }
            }

            entryDao.updateEntry(params[0], new TripId(params[0].tripId));
            return praeExceeded;
        }

        @Override
        protected void onPostExecute(Integer result) {

            if (praeExceeded == 1) {
                Toast.makeText(App.getAppContext(), R.string.prae_exceeded, Toast.LENGTH_LONG).show();
            }
        }
    }

    private static class AddEntryTask extends AsyncTask<Entry, Void, Void> {
        private EntryDao entryDao;


        AddEntryTask(EntryDao entryDao) {
            this.entryDao = entryDao;

        }

        @Override
        protected Void doInBackground(final Entry... params) {
            if (params[0].getGroupId() == 0) {
                params[0].setGroupId(entryDao.count() + 1);
            }
            entryDao.updateEntry(params[0], new TripId(params[0].tripId));
            return null;
        }
    }

}
