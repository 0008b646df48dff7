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

import app.search.EntryFilter;

import java.util.ArrayList;
import java.util.Arrays;

public class EntryViewModel extends AndroidViewModel {

    public EntryRepository2 repository;
    private LiveData entries;
    private LiveData totals;
    LiveData filteredEntries;
    LiveData entriesByYear;
    LiveData rangeTotals;
    LiveData rangeTotalsPaged;
    private MutableLiveData yearInput = new MutableLiveData();
    private MutableLiveData monthInput = new MutableLiveData();
    private YearMonthMediator yearMonthMediator = new YearMonthMediator(yearInput, monthInput);

    private MutableLiveData filterInput = new MutableLiveData();
    private FilterMediator filterMediator = new FilterMediator(yearInput, filterInput);


    private SharedPreferences preferences;
    ArrayList<String> accountNames;



    public EntryViewModel(Application application) {
        super(application);

        repository = new EntryRepository2(application);
        entries = repository.getEntryList();
        totals = repository.getTotals();

        filteredEntries = Transformations.a(filterMediator, new r3.l_2() {
            @Override
            public Object invoke(Object input) {
                D.d_2 inputs = (D.d_2) input;

                String year = (String) inputs.a;
                EntryFilter entryFilter = (EntryFilter) inputs.b;

                if (year != null && year.length() == 4) {
                    if (entryFilter == null)
                    {
                        return getEntryPagesByDate(g6.g_2.T(Integer.parseInt(year), 1, 1,0, 0));
                    }
                    else
                    {
                        return repository.getFilteredEntryPages(g6.g_2.T(Integer.parseInt(year), 1, 1,0, 0), entryFilter);
                    }
                }
                return null;
            }
        });

        entriesByYear = Transformations.a(yearInput, new r3.l_2() {
            @Override
            public Object invoke(Object input) {
                String year = (String) input;
                if (year.length() != 4) {
                    return null;
                }
                return getEntriesByDate(g6.g_2.T(Integer.parseInt(year), 1, 1,0, 0));
            }
        });

        rangeTotals = Transformations.a(yearMonthMediator, input -> {
            D.d_2 inputs = (D.d_2) input;
            String year = (String) inputs.a;
            int quarterInput = (Integer) inputs.b;

            String yearString = year != null && year.length() == 4 ? year : String.valueOf(g6.f_2.X().P());

            g6.f_2 startOfGroup = g6.f_2.Z(Integer.parseInt(yearString), quarterInput*3, 1);

            g6.f_2 startAnchor = startOfGroup.c(startOfGroup.M().k()).c(k6.g_2.a());
            g6.f_2 endAnchor = startAnchor.h0(2L).c(k6.g_2.b());

            return repository.queryEntriesBetween(startAnchor, endAnchor);
        });

        rangeTotalsPaged = Transformations.a(yearMonthMediator, input -> {
            D.d_2 inputs = (D.d_2) input;
            String year = (String) inputs.a;
            int quarterInput = (Integer) inputs.b;

            String yearString = year != null && year.length() == 4 ?
                    year : String.valueOf(g6.f_2.X().P());

            g6.f_2 startOfGroup = g6.f_2.Z(Integer.parseInt(yearString), quarterInput*3, 1);

            g6.f_2 startAnchor = startOfGroup.c(startOfGroup.M().k()).c(k6.g_2.a());
            g6.f_2 endAnchor = startAnchor.h0(2L).c(k6.g_2.b());

            return repository.queryEntryPagesBetween(startAnchor, endAnchor);
        });


        // Gets a handle to the default SharedPreferences
        preferences = PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());

        accountNames = new ArrayList<>();

        accountNames.add(App.getAppContext().getString(R.string.filter_account));
        String[] array = App.getAppContext().getResources().getStringArray(R.array.acc_volleyball_names);
        accountNames.addAll(Arrays.asList(array));
        array = App.getAppContext().getResources().getStringArray(R.array.acc_football_names);
        accountNames.addAll(Arrays.asList(array));

    }



    public void setAccountFilter(int account) {
        EntryFilter entryFilter = (EntryFilter) filterInput.getValue();
        if (entryFilter == null) entryFilter = new EntryFilter();
        entryFilter.setPage(account);
        filterInput.m(entryFilter);
    }

    public void setGroupFilter(int group) {
        EntryFilter entryFilter = (EntryFilter) filterInput.getValue();
        if (entryFilter == null) entryFilter = new EntryFilter();
        entryFilter.setLimit(group);
        filterInput.m(entryFilter);
    }

    public void setCategoryFilter(String subcategory) {
        EntryFilter entryFilter = (EntryFilter) filterInput.getValue();
        if (entryFilter == null) entryFilter = new EntryFilter();
        entryFilter.setTitle(subcategory);
        filterInput.m(entryFilter);
    }

    public void setTextFilter(String text) {
        EntryFilter entryFilter = (EntryFilter) filterInput.getValue();
        if (entryFilter == null) entryFilter = new EntryFilter();
        entryFilter.setSortOrder(text);
        filterInput.m(entryFilter);
    }

    public void setRoleFilter(boolean[] filter) {

        EntryFilter entryFilter = (EntryFilter) filterInput.getValue();
        if (entryFilter == null) entryFilter = new EntryFilter();
        entryFilter.setRoles(filter);
        filterInput.m(entryFilter);

    }

    public void setDescriptionFilter(String text) {

        EntryFilter entryFilter = (EntryFilter) filterInput.getValue();
        if (entryFilter == null) entryFilter = new EntryFilter();
        entryFilter.setKeyword(text);
        filterInput.m(entryFilter);

    }

    public void setPaidFilter(boolean paid) {

        EntryFilter entryFilter = (EntryFilter) filterInput.getValue();
        if (entryFilter == null) entryFilter = new EntryFilter();
        entryFilter.setActive(paid);
        filterInput.m(entryFilter);

    }

    public void setPraeFilter(boolean paid) {

        EntryFilter entryFilter = (EntryFilter) filterInput.getValue();
        if (entryFilter == null) entryFilter = new EntryFilter();
        entryFilter.setFeatured(paid);
        filterInput.m(entryFilter);

    }

    public void setNoPraeFilter(boolean paid) {

        EntryFilter entryFilter = (EntryFilter) filterInput.getValue();
        if (entryFilter == null) entryFilter = new EntryFilter();
        entryFilter.setSaved(paid);
        filterInput.m(entryFilter);

    }

    public void setReserveFilter(boolean paid) {

        EntryFilter entryFilter = (EntryFilter) filterInput.getValue();
        if (entryFilter == null) entryFilter = new EntryFilter();
        entryFilter.setPinned(paid);
        filterInput.m(entryFilter);

    }

    public void setYear(String year) {
        yearInput.p(year);
    }

    public void setMonth(int month) {
        monthInput.p(month);
    }

    public boolean isLatestOnly() {
        EntryFilter entryFilter = (EntryFilter) filterInput.getValue();
        return entryFilter.isActive();
    }

    public boolean isWithPraeOnly() {
        EntryFilter entryFilter = (EntryFilter) filterInput.getValue();
        return entryFilter.isFeatured();
    }

    public boolean isUnpaidOnly() {
        EntryFilter entryFilter = (EntryFilter) filterInput.getValue();
        return entryFilter.isSaved();
    }

    public void saveEntry(Entry entry) {
        entry.updateLastEdited();
        repository.updateEntry(entry);

        //also run the export function to prepare for upload

        new TaxUtils.TaxReportTask().execute(entry.getLocalDateTime().L());
    }

    public void duplicateEntry(Entry entry) {

        if (entry.getNotes() == null || entry.getNotes().length() == 0) {
            Log.e("App-Log","Old Entry " + entry.getId() + " has no notes on update! Updating aborted.");
            return;
        }

        entry.setId(0);
        entry.updateLastEdited();
        entry.setSignature("");
        entry.setSignatureDate(0L);
        repository.saveEntry(entry);
        //also run the export function to prepare for upload
        new TaxUtils.TaxReportTask().execute(entry.getLocalDateTime().L());
    }

    public void updateEntry(Entry entry) {

        repository.updateEntry(entry);

    }

    public void addEntry(Entry entry) {
        repository.addEntry(entry);
    }

    public void createEntry(Entry entry) {
        entry.updateLastEdited();
        repository.addEntryWithGroup(entry);
        //also run the export function to prepare for upload
        new TaxUtils.TaxReportTask().execute(entry.getLocalDateTime().L());

    }

    public void createEntryWithHomeAddress(Entry entry) {
        entry.setId(0);
        entry.setNotes("");
        entry.setStartLocation(preferences.getString("home_address", "Zuhause"));
        entry.setEndLocation(preferences.getString("home_address", "Zuhause"));
        createEntry(entry);
    }

    public boolean isWithoutPraeOnly() {
        EntryFilter entryFilter = (EntryFilter) filterInput.getValue();
        return entryFilter.isPinned();
    }


    public void deleteUnsignedEntry(Entry entry) {
        if (!(entry.getSignature() == null || entry.getSignature().length() <= 0))
        {
            return;
        }
        repository.deleteEntry(entry);

        //also run the export function to prepare for upload
        new TaxUtils.TaxReportTask().execute(entry.getLocalDateTime().L());

    }

    public void cancelEntry(Entry entry, String cancelNote) {

        //copy entry without id then
        Entry ghost = new Entry(entry);
        ghost.setNotes(entry.getNotes() != null && !entry.getNotes().equals("") ? entry.getNotes() + "; Gelöscht weil: " + cancelNote : cancelNote);
        ghost.setCounted(-1);
        ghost.updateLastEdited();
        repository.saveEntry(ghost);

        //also run the export function to prepare for upload
        new TaxUtils.TaxReportTask().execute(entry.getLocalDateTime().L());
    }

    LiveData getEntries() {
        return entries;
    }

    public LiveData getTotalsLive() {
        return totals;
    }

    public int getMaxGroupIdValue() {
        return repository.getMaxGroupId();
    }

    public int getMaxAccountIdValue() {
        return repository.getMaxAccountId();
    }

    public int getMaxTripIdValue() {
        return repository.getMaxTripId();
    }

    LiveData getEntryPagesByDate(g6.g_2 rangeStart) {
        return repository.getEntryPagesForRange(rangeStart);
    }

    LiveData getEntriesByDate(g6.g_2 rangeStart) {
        return repository.getEntriesForRange(rangeStart);
    }

    public boolean[] getFilterFlags() {
        EntryFilter filter = (EntryFilter) filterInput.getValue();
        if (filter == null) {
            return new boolean[]{false, false, false, false, false, false, false};
        } else return filter.getRoles();
    }

    public LiveData getYearInput() {
        return yearInput;
    }

    public LiveData getMonthInput() {
        return monthInput;
    }

    public int getSelectedAccountIndex()
    {
        String subtitle = "";
        int selected = 0;
        if (filterInput.getValue() == null) {
            return selected;
        } else {
            subtitle = ((EntryFilter) filterInput.getValue()).getTitle();
            for(int i = 0; i < accountNames.size(); i++){

                if (subtitle.equals(accountNames.get(i)))
                {
                    return i;
                }
            }
        }

        return selected;
    }

    private static class YearMonthMediator extends MediatorLiveData {

        public YearMonthMediator(LiveData yearLive, LiveData monthLive) {
            addSource(yearLive, new Observer<String>() {
                @Override
                public void onChanged(String year) {
                    p(D.d_2.a(year, (Integer) monthLive.getValue()));
                }
            });

            addSource(monthLive, new Observer<Integer>() {
                @Override
                public void onChanged(Integer month) {
                    p(D.d_2.a((String) yearLive.getValue(), month));
                }
            });
        }
    }

    private static class FilterMediator extends MediatorLiveData {

        public FilterMediator(LiveData yearLive, LiveData filterLive) {
            addSource(yearLive, new Observer<String>() {
                @Override
                public void onChanged(String year) {
                    p(D.d_2.a(year, (EntryFilter) filterLive.getValue()));
                }
            });

            addSource(filterLive, new Observer<EntryFilter>() {
                @Override
                public void onChanged(EntryFilter entryFilter) {
                    p(D.d_2.a((String) yearLive.getValue(), entryFilter));
                }
            });
        }
    }

}
