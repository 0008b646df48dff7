/*
 * Wraps the Room DAOs for entries. Shared LiveData and paged lists are built once in the
 * constructor, further paged lists are built per call for a one-year window, and
 * getFilteredEntryPages assembles a raw SQL query from SearchCriteria. Writes run on AsyncTasks.
 * Creating, updating and saving also assign a trip id and cap an entry's prae amount against the
 * monthly totals read from praeDao, showing a toast when they cut it. The max-id getters query the
 * DAO directly on the caller's thread.
 */
package att.jandlapps.refereemanager;

import android.app.Application;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.lifecycle.LiveData;

import att.jandlapps.App;

import app.fields.MonthlyTotals;
import androidx.paging.LivePagedListBuilder;
import androidx.sqlite.db.SimpleSQLiteQuery;
import app.fields.VehicleDao;
import app.search.SearchCriteria;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EntryRepository {

    /**
     * entryDao comes from getRecurrentEntryDao and praeDao from getEntryDao; here praeDao is used
     * only for monthly prae totals.
     */
    private EntryDao entryDao;
    private VehicleDao praeDao;
    private LiveData totals;
    private LiveData entryList;
    private LiveData entryPages;

    EntryRepository(Application application) {
        EntryRoomDatabase db = EntryRoomDatabase.getDatabase(application);
        entryDao = db.getRecurrentEntryDao();
        praeDao = db.getEntryDao();
        // Shared across callers, with 25 rows per page for the full list.
        entryPages = new LivePagedListBuilder(entryDao.pagedSource(), 25).build();
        entryList = entryDao.observeAll();
        totals = entryDao.observeAllRows();
    }

    public void deleteEntry(Entry deleted) {
        new DeleteEntryTask(entryDao).execute(deleted);
    }

    /**
     * Bounds run from 00:00 on start to 23:59 on end in Europe/Vienna time, as epoch milliseconds.
     * The restricted_account text is always read in German, whatever the device language, and
     * passed as the first query argument.
     */
    LiveData queryEntriesBetween(LocalDate start, LocalDate end) {
        return entryDao.observeInRange(
                TaxUtils.getLocalizedResources(Locale.GERMAN).getString(R.string.restricted_account),
                LocalDateTime.of(start, LocalTime.of(0, 0)).atZone(ZoneId.of("Europe/Vienna"))
                        .toInstant().toEpochMilli(),
                LocalDateTime.of(end, LocalTime.of(23, 59)).atZone(ZoneId.of("Europe/Vienna"))
                        .toInstant().toEpochMilli()
        );
    }

    /**
     * Same bounds and account text as queryEntriesBetween, but through observeInRangeLive.
     */
    LiveData queryEntryPagesBetween(LocalDate start, LocalDate end) {

        return entryDao.observeInRangeLive(
                TaxUtils.getLocalizedResources(Locale.GERMAN).getString(R.string.restricted_account),
                LocalDateTime.of(start, LocalTime.of(0, 0)).atZone(ZoneId.of("Europe/Vienna"))
                        .toInstant().toEpochMilli(),
                LocalDateTime.of(end, LocalTime.of(23, 59)).atZone(ZoneId.of("Europe/Vienna"))
                        .toInstant().toEpochMilli()
        );
    }

    LiveData getEntryList() {
        return entryList;
    }

    public LiveData getTotals() {
        return totals;
    }

    public int getMaxGroupId() {
        return entryDao.getMaxGroupId();
    }

    public int getMaxId() {
        return entryDao.getMaxId();
    }

    public int getMaxTripId() {
        return entryDao.getMaxTripId();
    }

    /**
     * Covers rangeStart up to one year later, in pages of 15.
     */
    LiveData getEntryPagesForRange(LocalDateTime rangeStart) {
        return new LivePagedListBuilder(entryDao.pagedSourceInRange(
                Entry.convertToLong(rangeStart),
                Entry.convertToLong((rangeStart.plusYears(1L)))
        ), 15).build();
    }

    LiveData getFilteredEntryPages(LocalDateTime rangeStart, SearchCriteria entryFilter) {
            int logAccount = entryFilter.getAccount();
            int logMonth = entryFilter.getMonth();
            String logKey = entryFilter.getKeywordPattern();
            String logTitle = entryFilter.getCategoryPattern();
            boolean[] logRole = entryFilter.getRoles();

        // Holds a value for each ? in the order the placeholders are appended, so a new filter
        // must add its value at the same point.
        List<Object> args = new ArrayList<>();
        String rawSql = "";

         // Derives month as a two-digit string from the millisecond date in local time, along with
         // summed income and km columns, so later conditions can filter on month.
         rawSql = rawSql + "SELECT *, (realIncome+oefbAllowance+officialDrivingIncome+otherIncome) as totalIncome, " +
                 "strftime('%m', datetime(ROUND(date / 1000), 'unixepoch', 'localtime')) as month, " +
                 "(km+kmInCarpool0+kmInCarpool1+kmInCarpool2+kmInCarpool3) as totalKm from entry_table ";

         if (entryFilter.isLatestOnly()) {
             // The self-join keeps, for each groupId, only the row with the latest lastEdited, and
             // only if counted is above 0; the trailing AND joins the date condition.
             rawSql = rawSql + " a INNER JOIN (SELECT groupId, MAX(lastEdited) lastEdited FROM entry_table GROUP BY groupId) b WHERE a.groupId = b.groupId AND a.lastEdited = b.lastEdited AND counted > 0 AND ";
         } else {
             rawSql = rawSql + "WHERE ";
         }

        args.add(Entry.convertToLong(rangeStart));
        args.add(Entry.convertToLong((rangeStart.plusYears(1L))));

        // The upper bound is exclusive, so the window is exactly one year from rangeStart.
        rawSql = rawSql + "date >= ? AND date < ?";

         if (logAccount != 0) {
             args.add((logAccount));
             rawSql = rawSql + " AND account = ?";
         }

         if (logMonth != 0) {
             // Padded to match the strftime output, so month 3 becomes "03".
             args.add(String.format("%02d", logMonth));
             rawSql = rawSql + " AND month = ?";
         }
        //also search sr, a1, a2, o4
        if (logKey.length() > 2) {
            // Only patterns longer than two characters are searched. The same pattern is bound six
            // times, once per column, and is used as given, so any wildcards must already be in
            // it.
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

         // These flags add fixed conditions that need no bound values.
         if (entryFilter.isUnpaidOnly()) {
             rawSql = rawSql + " AND paid == 0";
         }

         if (entryFilter.isWithPraeOnly()) {
             rawSql = rawSql + " AND withPrae == 1";
         }

         if (entryFilter.isWithoutPraeOnly()) {
             rawSql = rawSql + " AND withPrae == 0";
         }

        // Category filter, again applied only for patterns longer than two characters.
        if (logTitle.length() > 2) {
            args.add(logTitle);
            rawSql = rawSql + " AND category LIKE ?";
        }

        if (logRole != null) {
            // Flags 0 to 4 select the roles SR, A1, any role ending in A2, O4 and B, joined by OR
            // inside one parenthesis. Each branch adds OR if a later flag is set and closes the
            // parenthesis otherwise. With only flags 1 and 3 set, the result is " AND (role LIKE
            // 'A1' OR role LIKE 'O4')".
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

        // Flags 5 and 6 filter on withReserve, so a non-null role array needs at least seven
        // entries.
        if (logRole != null && logRole[5]) {
            rawSql = rawSql + " AND withReserve = -2";
        }

        if (logRole != null && logRole[6]) {
            rawSql = rawSql + " AND (withReserve = 1 OR withReserve = -1 OR withReserve = 2)";
        }

         // The sort order is inserted as SQL text, not bound, so it must be a valid ORDER BY term;
         // lastEdited desc breaks ties.
         rawSql = rawSql + " order by "+ entryFilter.getSortOrder() + ", lastEdited desc";

        SimpleSQLiteQuery query = new SimpleSQLiteQuery(rawSql, args.toArray());

        return new LivePagedListBuilder(entryDao.pagedSourceFor(query), 15).build();
    }

    LiveData getEntriesForRange(LocalDateTime rangeStart) {
        return new LivePagedListBuilder(entryDao.pagedSourceBetween(Entry.convertToLong(rangeStart), Entry.convertToLong((rangeStart.plusYears(1L)))), 15).build();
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

    /**
     * Deletes every entry passed to execute in one DAO call.
     */
    private static class DeleteEntryTask extends AsyncTask<Entry, Void, Boolean> {
        private EntryDao entryDao;

        DeleteEntryTask(EntryDao entryDao) {
            this.entryDao = entryDao;
        }

        @Override
        protected Boolean doInBackground(final Entry... params) {
            entryDao.deleteEntries(params);
            return true;
        }

    }

    /**
     * Prepares a new entry and writes it with its trip id through updateEntry; the result is also
     * kept in praeExceeded for onPostExecute.
     */
    private static class CreateEntryTask extends AsyncTask<Entry, Void, Integer> {
        private EntryDao entryDao;
        private VehicleDao praeDao;
        private int praeExceeded;

        CreateEntryTask(EntryDao entryDao, VehicleDao praeDao) {
            this.entryDao = entryDao;
            this.praeDao = praeDao;

        }

        @Override
        protected Integer doInBackground(final Entry... params) {
            //first get the correct group id from the max id + 1
            params[0].setGroupId(entryDao.getMaxGroupId() + 1);
            params[0].setDbVersion(2200325);
            // A businessPercentage of 0 is treated as unset and becomes 100.
            if (params[0].businessPercentage == 0) params[0].businessPercentage = 100;
            //assign the next trip id by adding one to the highest one
            if (params[0].tripId == 0) params[0].tripId = entryDao.getMaxTripId() + 1;

            //check if prae amount is exceeded
            praeExceeded = 0;
            // Only the first MonthlyTotals for the entry's year is used, indexed by month minus
            // one, so January is 0.
            List<MonthlyTotals> monthlyTotals = praeDao.getVehiclesForYear(params[0].getLocalDateTime().getYear());

            if (!monthlyTotals.isEmpty()) {
                MonthlyTotals lifetimePrae = monthlyTotals.get(0);
                int currentMonth = params[0].getLocalDateTime().getMonthValue() - 1;
                int currentPrae = lifetimePrae.toArray()[currentMonth];
                // Cuts prae to what the month leaves below PRAE_MONTHLY_MAX, never below 0. If the
                // month already holds 40 less than the maximum and the entry brings 100, prae
                // becomes 40. Entries without prae are never cut.
                if ((currentPrae + params[0].getPrae()) > Entry.PRAE_MONTHLY_MAX && params[0].isWithPrae()) {
                    params[0].setPrae(Math.max(0, Entry.PRAE_MONTHLY_MAX - currentPrae));
                    praeExceeded = 1;
                }
            }

            entryDao.updateEntry(params[0], new IntValue(params[0].tripId));

            return praeExceeded;
        }

        @Override
        protected void onPostExecute(Integer result) {

            // Runs on the main thread, so the toast can be shown here.
            if (praeExceeded == 1) {
                Toast.makeText(App.getAppContext(), R.string.prae_exceeded, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Unlike the other tasks this is a non-static inner class, so it holds a reference to the
     * repository.
     */
    private class UpdateEntryTask extends AsyncTask<Entry, Void, Integer> {
        private EntryDao entryDao;
        private VehicleDao praeDao;
        private int praeExceeded;

        public UpdateEntryTask(EntryDao entryDao, VehicleDao praeDao) {
            this.entryDao = entryDao;
            this.praeDao = praeDao;
        }

        @Override
        protected Integer doInBackground(final Entry... params) {

            //assign the next trip id by adding one to the highest one
            if (params[0].tripId == 0) params[0].tripId = entryDao.getMaxTripId() + 1;

            //check if prae amount is exceeded
            praeExceeded = 0;
            List<MonthlyTotals> monthlyTotals = praeDao.getVehiclesForYear(params[0].getLocalDateTime().getYear());

            if (!monthlyTotals.isEmpty()) {
                MonthlyTotals lifetimePrae = monthlyTotals.get(0);
                int currentMonth = params[0].getLocalDateTime().getMonthValue() - 1;
                int oldPraeAmount = 0;

                // The stored copy's prae is already part of the month total. It is subtracted only
                // when the entry stays in the same month and year; otherwise the total belongs to
                // a different month.
                Entry original = entryDao.getByIndex(params[0].getId());
                if (original != null) {
                    if (original.getLocalDateTime().getMonthValue() - 1 == currentMonth &&
                            original.getLocalDateTime().getYear() == params[0].getLocalDateTime().getYear()) {
                        oldPraeAmount = original.getPrae();
                    }
                }

                int currentPrae = lifetimePrae.toArray()[currentMonth];
                // When the check fails, prae is cut as in CreateEntryTask, using the month total
                // before subtraction.
                if ((currentPrae - oldPraeAmount + params[0].getPrae()) > Entry.PRAE_MONTHLY_MAX && params[0].isWithPrae()) {
                    params[0].setPrae(Math.max(0, Entry.PRAE_MONTHLY_MAX - currentPrae));
                    praeExceeded = 1;
                }
            }

            // Registers the trip id before the entry row is updated.
            entryDao.insertTrip(new IntValue(params[0].tripId));

            entryDao.update(params[0]);

            return praeExceeded;
        }

        @Override
        protected void onPostExecute(Integer result) {

            if (praeExceeded == 1) {
                Toast.makeText(App.getAppContext(), R.string.prae_exceeded, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Uses the same prae check as UpdateEntryTask, but also stamps dbVersion and writes through
     * updateEntry with the trip id, as CreateEntryTask does; the group id is left as it is.
     */
    private static class SaveEntryTask extends AsyncTask<Entry, Void, Integer> {
        private EntryDao entryDao;
        private VehicleDao praeDao;
        private int praeExceeded;

        SaveEntryTask(EntryDao entryDao, VehicleDao praeDao) {
            this.entryDao = entryDao;
            this.praeDao = praeDao;
        }

        @Override
        protected Integer doInBackground(final Entry... params) {
            params[0].setDbVersion(2200325);
            //assign the next trip id by adding one to the highest one
            if (params[0].tripId == 0) params[0].tripId = entryDao.getMaxTripId() + 1;

            //check if prae amount is exceeded
            praeExceeded = 0;
            List<MonthlyTotals> monthlyTotals = praeDao.getVehiclesForYear(params[0].getLocalDateTime().getYear());

            if (!monthlyTotals.isEmpty()) {
                MonthlyTotals lifetimePrae = monthlyTotals.get(0);
                int currentMonth = params[0].getLocalDateTime().getMonthValue() - 1;
                int oldPraeAmount = 0;

                Entry original = entryDao.getByIndex(params[0].getId());
                if (original != null) {
                    if (original.getLocalDateTime().getMonthValue() - 1 == currentMonth &&
                            original.getLocalDateTime().getYear() == params[0].getLocalDateTime().getYear())
                        oldPraeAmount = original.getPrae();
                }

                int currentPrae = lifetimePrae.toArray()[currentMonth];
                if ((currentPrae - oldPraeAmount + params[0].getPrae()) > Entry.PRAE_MONTHLY_MAX && params[0].isWithPrae()) {
                    params[0].setPrae(Math.max(0, Entry.PRAE_MONTHLY_MAX - currentPrae));
                    praeExceeded = 1;
                }
            }

            entryDao.updateEntry(params[0], new IntValue(params[0].tripId));
            return praeExceeded;
        }

        @Override
        protected void onPostExecute(Integer result) {

            if (praeExceeded == 1) {
                Toast.makeText(App.getAppContext(), R.string.prae_exceeded, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Writes an entry without any prae check. A group id of 0 is replaced by the next free one,
     * and the trip id is passed as it is, even when 0.
     */
    private static class AddEntryTask extends AsyncTask<Entry, Void, Void> {
        private EntryDao entryDao;


        AddEntryTask(EntryDao entryDao) {
            this.entryDao = entryDao;

        }

        @Override
        protected Void doInBackground(final Entry... params) {
            if (params[0].getGroupId() == 0) {
                params[0].setGroupId(entryDao.getMaxGroupId() + 1);
            }
            entryDao.updateEntry(params[0], new IntValue(params[0].tripId));
            return null;
        }
    }

}
