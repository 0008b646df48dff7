/*
 * Holds the referee entry data for the UI. It turns a year, a quarter and a set of search criteria
 * into LiveData queries on EntryRepository, and it passes edits on to that repository. Year and
 * quarter feed YearQuarterMediator, and year plus filter feed FilterMediator. Each mediator emits
 * a Pair that switchMap turns into a new repository query, so changing any input swaps the
 * observed query. The filter setters all mutate one SearchCriteria held in filterInput, and the
 * is/get methods read it back, with defaults when no filter exists. Most edit methods start a
 * TaxReportTask for the entry's year after writing.
 */
package att.jandlapps.refereemanager;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.preference.PreferenceManager;

import att.jandlapps.App;

import androidx.core.util.Pair;
import app.search.SearchCriteria;
import kotlin.jvm.functions.Function1;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.temporal.TemporalAdjusters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EntryViewModel extends AndroidViewModel {

    /**
     * Created in the constructor before any LiveData is derived; every query and write below goes
     * through it.
     */
    public EntryRepository repository;
    private LiveData entries;
    private LiveData totals;
    /**
     * Paged entries for the selected year, narrowed by the current SearchCriteria once one has
     * been set.
     */
    LiveData filteredEntries;
    LiveData entriesByYear;
    LiveData rangeTotals;
    LiveData rangeTotalsPaged;
    /**
     * Shared by both mediators and by entriesByYear, so one setYear call re-triggers every
     * year-based query that is being observed.
     */
    private MutableLiveData yearInput = new MutableLiveData();
    private MutableLiveData quarterInput = new MutableLiveData();
    private YearQuarterMediator yearQuarterMediator = new YearQuarterMediator(yearInput, quarterInput);

    private MutableLiveData filterInput = new MutableLiveData();
    private FilterMediator filterMediator = new FilterMediator(yearInput, filterInput);


    private SharedPreferences preferences;
    /**
     * Index 0 is the filter label, followed by the volleyball names and then the football names;
     * getSelectedAccountIndex returns positions in this order.
     */
    ArrayList<String> accountNames;



    public EntryViewModel(Application application) {
        super(application);

        repository = new EntryRepository(application);
        entries = repository.getEntryList();
        totals = repository.getTotals();

        // Re-runs on every year or filter change and replaces the previous page source with the
        // query built here.
        filteredEntries = Transformations.switchMap(filterMediator, new Function1() {
            @Override
            public Object invoke(Object input) {
                Pair inputs = (Pair) input;

                String year = (String) inputs.first;
                SearchCriteria entryFilter = (SearchCriteria) inputs.second;

                // Only a four-character year is parsed; any other value, including null, falls
                // through to return null.
                if (year != null && year.length() == 4) {
                    if (entryFilter == null)
                    {
                        // With no criteria, the query is unfiltered and starts at January 1 of the
                        // year; for example "2023" gives 2023-01-01T00:00.
                        return getEntryPagesByDate(LocalDateTime.of(Integer.parseInt(year), 1, 1,0, 0));
                    }
                    else
                    {
                        return repository.getFilteredEntryPages(LocalDateTime.of(Integer.parseInt(year), 1, 1,0, 0), entryFilter);
                    }
                }
                // When switchMap gets null, it drops the old source and the result keeps its last
                // value instead of emitting an empty list.
                return null;
            }
        });

        entriesByYear = Transformations.switchMap(yearInput, new Function1() {
            @Override
            public Object invoke(Object input) {
                String year = (String) input;
                // For a year that is not four characters long, no query is made and entriesByYear
                // keeps its previous value.
                if (year.length() != 4) {
                    return null;
                }
                return getEntriesByDate(LocalDateTime.of(Integer.parseInt(year), 1, 1,0, 0));
            }
        });

        // Turns a year and a quarter number into the quarter's first and last day. For example,
        // year "2023" and quarter 2 give month 6, then April 1 through June 30.
        rangeTotals = Transformations.switchMap(yearQuarterMediator, input -> {
            Pair inputs = (Pair) input;
            String year = (String) inputs.first;
            // Nothing is queried until setQuarter has been called at least once.
            if (inputs.second == null) return null;
            int quarter = (Integer) inputs.second;

            // A missing or malformed year falls back to the current calendar year, so a quarter
            // alone still yields a range.
            String yearString = year != null && year.length() == 4 ? year : String.valueOf(LocalDate.now().getYear());

            // quarter*3 is the last month of the quarter. quarter must be 1–4, otherwise
            // LocalDate.of throws a DateTimeException (0 gives month 0, 5 gives month 15).
            LocalDate startOfGroup = LocalDate.of(Integer.parseInt(yearString), quarter*3, 1);

            // Moves back to the quarter's first month, e.g. a date in June becomes April 1; the
            // end anchor is two months later at the month's last day, June 30.
            LocalDate startAnchor = startOfGroup.with(startOfGroup.getMonth().firstMonthOfQuarter()).with(TemporalAdjusters.firstDayOfMonth());
            LocalDate endAnchor = startAnchor.plusMonths(2L).with(TemporalAdjusters.lastDayOfMonth());

            return repository.queryEntriesBetween(startAnchor, endAnchor);
        });

        // Same range calculation as rangeTotals, but it returns the paged query; both observe the
        // same mediator and update together.
        rangeTotalsPaged = Transformations.switchMap(yearQuarterMediator, input -> {
            Pair inputs = (Pair) input;
            String year = (String) inputs.first;
            if (inputs.second == null) return null;
            int quarter = (Integer) inputs.second;

            String yearString = year != null && year.length() == 4 ?
                    year : String.valueOf(LocalDate.now().getYear());

            LocalDate startOfGroup = LocalDate.of(Integer.parseInt(yearString), quarter*3, 1);

            LocalDate startAnchor = startOfGroup.with(startOfGroup.getMonth().firstMonthOfQuarter()).with(TemporalAdjusters.firstDayOfMonth());
            LocalDate endAnchor = startAnchor.plusMonths(2L).with(TemporalAdjusters.lastDayOfMonth());

            return repository.queryEntryPagesBetween(startAnchor, endAnchor);
        });


        // Gets a handle to the default SharedPreferences
        preferences = PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());

        // Built once from resources so that its order matches the account list that
        // getSelectedAccountIndex searches.
        accountNames = new ArrayList<>();

        accountNames.add(App.getAppContext().getString(R.string.filter_account));
        String[] array = App.getAppContext().getResources().getStringArray(R.array.acc_volleyball_names);
        accountNames.addAll(Arrays.asList(array));
        array = App.getAppContext().getResources().getStringArray(R.array.acc_football_names);
        accountNames.addAll(Arrays.asList(array));

    }



    /**
     * Reuses the existing SearchCriteria when there is one, so settings made earlier stay in
     * place. postValue delivers the change to the mediator later on the main thread, not right
     * away.
     */
    public void setAccountFilter(int account) {
        SearchCriteria entryFilter = (SearchCriteria) filterInput.getValue();
        if (entryFilter == null) entryFilter = new SearchCriteria();
        entryFilter.setAccount(account);
        filterInput.postValue(entryFilter);
    }

    public void setMonthFilter(int month) {
        SearchCriteria entryFilter = (SearchCriteria) filterInput.getValue();
        if (entryFilter == null) entryFilter = new SearchCriteria();
        entryFilter.setMonth(month);
        filterInput.postValue(entryFilter);
    }

    public void setCategoryFilter(String subcategory) {
        SearchCriteria entryFilter = (SearchCriteria) filterInput.getValue();
        if (entryFilter == null) entryFilter = new SearchCriteria();
        entryFilter.setCategory(subcategory);
        filterInput.postValue(entryFilter);
    }

    public void setSortOrderFilter(String sortOrder) {
        SearchCriteria entryFilter = (SearchCriteria) filterInput.getValue();
        if (entryFilter == null) entryFilter = new SearchCriteria();
        entryFilter.setSortOrder(sortOrder);
        filterInput.postValue(entryFilter);
    }

    /**
     * The roles array is stored as given; getFilterFlags returns this same array when a filter
     * exists.
     */
    public void setRoleFilter(boolean[] filter) {

        SearchCriteria entryFilter = (SearchCriteria) filterInput.getValue();
        if (entryFilter == null) entryFilter = new SearchCriteria();
        entryFilter.setRoles(filter);
        filterInput.postValue(entryFilter);

    }

    public void setDescriptionFilter(String text) {

        SearchCriteria entryFilter = (SearchCriteria) filterInput.getValue();
        if (entryFilter == null) entryFilter = new SearchCriteria();
        entryFilter.setKeyword(text);
        filterInput.postValue(entryFilter);

    }

    public void setLatestOnlyFilter(boolean latestOnly) {

        SearchCriteria entryFilter = (SearchCriteria) filterInput.getValue();
        if (entryFilter == null) entryFilter = new SearchCriteria();
        entryFilter.setLatestOnly(latestOnly);
        filterInput.postValue(entryFilter);

    }

    public void setWithPraeFilter(boolean withPraeOnly) {

        SearchCriteria entryFilter = (SearchCriteria) filterInput.getValue();
        if (entryFilter == null) entryFilter = new SearchCriteria();
        entryFilter.setWithPraeOnly(withPraeOnly);
        filterInput.postValue(entryFilter);

    }

    public void setUnpaidFilter(boolean unpaidOnly) {

        SearchCriteria entryFilter = (SearchCriteria) filterInput.getValue();
        if (entryFilter == null) entryFilter = new SearchCriteria();
        entryFilter.setUnpaidOnly(unpaidOnly);
        filterInput.postValue(entryFilter);

    }

    public void setWithoutPraeFilter(boolean withoutPraeOnly) {

        SearchCriteria entryFilter = (SearchCriteria) filterInput.getValue();
        if (entryFilter == null) entryFilter = new SearchCriteria();
        entryFilter.setWithoutPraeOnly(withoutPraeOnly);
        filterInput.postValue(entryFilter);

    }

    /**
     * setValue notifies synchronously and must be called on the main thread, unlike the filter
     * setters, which use postValue.
     */
    public void setYear(String year) {
        yearInput.setValue(year);
    }

    public void setQuarter(int quarter) {
        quarterInput.setValue(quarter);
    }

    /**
     * False until a filter exists; the other is…Only getters follow the same rule.
     */
    public boolean isLatestOnly() {
        SearchCriteria entryFilter = (SearchCriteria) filterInput.getValue();
        return entryFilter != null && entryFilter.isLatestOnly();
    }

    public boolean isWithPraeOnly() {
        SearchCriteria entryFilter = (SearchCriteria) filterInput.getValue();
        return entryFilter != null && entryFilter.isWithPraeOnly();
    }

    public boolean isUnpaidOnly() {
        SearchCriteria entryFilter = (SearchCriteria) filterInput.getValue();
        return entryFilter != null && entryFilter.isUnpaidOnly();
    }

    /**
     * Marks the entry as edited before writing it, then regenerates the tax report for the entry's
     * year.
     */
    public void saveEntry(Entry entry) {
        entry.updateLastEdited();
        repository.updateEntry(entry);

        //also run the export function to prepare for upload

        new TaxUtils.TaxReportTask().execute(entry.getLocalDateTime().getYear());
    }

    public void duplicateEntry(Entry entry) {

        // An entry without notes is logged and left unsaved, and no tax report is triggered.
        if (entry.getNotes() == null || entry.getNotes().length() == 0) {
            Log.e("App-Log","Old Entry " + entry.getId() + " has no notes on update! Updating aborted.");
            return;
        }

        // Id 0, an empty signature and signature date 0 make the copy an unsigned entry, written
        // through saveEntry rather than updateEntry.
        entry.setId(0);
        entry.updateLastEdited();
        entry.setSignature("");
        entry.setSignatureDate(0L);
        repository.saveEntry(entry);
        //also run the export function to prepare for upload
        new TaxUtils.TaxReportTask().execute(entry.getLocalDateTime().getYear());
    }

    /**
     * Writes as given, with no last-edited stamp and no tax report, unlike saveEntry.
     */
    public void updateEntry(Entry entry) {

        repository.updateEntry(entry);

    }

    public void addEntry(Entry entry) {
        repository.addEntry(entry);
    }

    /**
     * Adds the entry through the group-aware repository call, then refreshes the tax report for
     * its year.
     */
    public void createEntry(Entry entry) {
        entry.updateLastEdited();
        repository.addEntryWithGroup(entry);
        //also run the export function to prepare for upload
        new TaxUtils.TaxReportTask().execute(entry.getLocalDateTime().getYear());

    }

    /**
     * Both locations come from the "home_address" preference, falling back to "Zuhause"; notes are
     * cleared and the id reset before createEntry stamps and stores it.
     */
    public void createEntryWithHomeAddress(Entry entry) {
        entry.setId(0);
        entry.setNotes("");
        entry.setStartLocation(preferences.getString("home_address", "Zuhause"));
        entry.setEndLocation(preferences.getString("home_address", "Zuhause"));
        createEntry(entry);
    }

    public boolean isWithoutPraeOnly() {
        SearchCriteria entryFilter = (SearchCriteria) filterInput.getValue();
        return entryFilter != null && entryFilter.isWithoutPraeOnly();
    }


    public void deleteUnsignedEntry(Entry entry) {
        // Signed entries, meaning those with a non-empty signature, are left untouched and no
        // report runs; only null or empty signatures reach the delete.
        if (!(entry.getSignature() == null || entry.getSignature().length() <= 0))
        {
            return;
        }
        repository.deleteEntry(entry);

        //also run the export function to prepare for upload
        new TaxUtils.TaxReportTask().execute(entry.getLocalDateTime().getYear());

    }

    /**
     * Saves a copy marked with counted -1 and appends the reason to its notes instead of deleting
     * the entry. For example, notes "A" and reason "B" give "A; Gelöscht weil: B", while empty
     * notes give just "B".
     */
    public void cancelEntry(Entry entry, String cancelNote) {

        //copy entry without id then
        Entry ghost = new Entry(entry);
        ghost.setNotes(entry.getNotes() != null && !entry.getNotes().equals("") ? entry.getNotes() + "; Gelöscht weil: " + cancelNote : cancelNote);
        ghost.setCounted(-1);
        ghost.updateLastEdited();
        repository.saveEntry(ghost);

        //also run the export function to prepare for upload
        new TaxUtils.TaxReportTask().execute(entry.getLocalDateTime().getYear());
    }

    /**
     * Returns the repository's full entry list obtained in the constructor.
     */
    LiveData<List<Entry>> getCountedIds() {
        return entries;
    }

    public LiveData<List<EntryGroup>> getTrips() {
        return totals;
    }

    public int getMaxGroupIdValue() {
        return repository.getMaxGroupId();
    }

    public int getMaxIdValue() {
        return repository.getMaxId();
    }

    public int getMaxTripIdValue() {
        return repository.getMaxTripId();
    }

    LiveData getEntryPagesByDate(LocalDateTime rangeStart) {
        return repository.getEntryPagesForRange(rangeStart);
    }

    LiveData getEntriesByDate(LocalDateTime rangeStart) {
        return repository.getEntriesForRange(rangeStart);
    }

    /**
     * With no filter set, this returns seven false flags so callers always get an array.
     */
    public boolean[] getFilterFlags() {
        SearchCriteria filter = (SearchCriteria) filterInput.getValue();
        if (filter == null) {
            return new boolean[]{false, false, false, false, false, false, false};
        } else return filter.getRoles();
    }

    public LiveData getYearInput() {
        return yearInput;
    }

    public LiveData<Integer> getQuarterInput() {
        return quarterInput;
    }

    /**
     * Returns an empty string, not null, when no filter has been set.
     */
    public String getCategoryFilter() {
        SearchCriteria filter = (SearchCriteria) filterInput.getValue();
        return filter == null ? "" : filter.getCategory();
    }

    /**
     * Matches the filter's category text against accountNames. It returns 0, the label position,
     * when there is no filter or no match.
     */
    public int getSelectedAccountIndex()
    {
        String subtitle = "";
        int selected = 0;
        if (filterInput.getValue() == null) {
            return selected;
        } else {
            subtitle = ((SearchCriteria) filterInput.getValue()).getCategory();
            for(int i = 0; i < accountNames.size(); i++){

                if (subtitle.equals(accountNames.get(i)))
                {
                    return i;
                }
            }
        }

        return selected;
    }

    /**
     * Emits Pair(year, quarter) whenever either input changes, reading the other input's current
     * value, which may still be null.
     */
    private static class YearQuarterMediator extends MediatorLiveData {

        public YearQuarterMediator(LiveData yearLive, LiveData quarterLive) {
            addSource(yearLive, new Observer<String>() {
                @Override
                public void onChanged(String year) {
                    setValue(Pair.create(year, (Integer) quarterLive.getValue()));
                }
            });

            addSource(quarterLive, new Observer<Integer>() {
                @Override
                public void onChanged(Integer month) {
                    setValue(Pair.create((String) yearLive.getValue(), month));
                }
            });
        }
    }

    /**
     * Emits Pair(year, criteria) on either change, so a new year re-runs the query with the filter
     * that is already set.
     */
    private static class FilterMediator extends MediatorLiveData {

        public FilterMediator(LiveData yearLive, LiveData filterLive) {
            addSource(yearLive, new Observer<String>() {
                @Override
                public void onChanged(String year) {
                    setValue(Pair.create(year, (SearchCriteria) filterLive.getValue()));
                }
            });

            addSource(filterLive, new Observer<SearchCriteria>() {
                @Override
                public void onChanged(SearchCriteria entryFilter) {
                    setValue(Pair.create((String) yearLive.getValue(), entryFilter));
                }
            });
        }
    }

}
