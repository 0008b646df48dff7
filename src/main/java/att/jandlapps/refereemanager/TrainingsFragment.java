/*
 * Shows the training entries for a chosen quarter and year, lets the user tick them as counted,
 * edit or delete them, and compares the counts with a planned number of trainings per quarter. The
 * layout is inflated asynchronously. Inside the inflate callback the views are bound and LiveData
 * observers on the entry view model are registered, so the counts and totals they deliver drive
 * updateCounts and updateProgress. The planned count is stored in shared preferences under
 * "trainingsPerQuarter". It is changed with plus and minus buttons or recomputed by
 * TrainingCountTask, which walks the recurring training entries through the current quarter. A
 * recurring entry passed in the fragment arguments is inserted when the view is created.
 */
package att.jandlapps.refereemanager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import att.jandlapps.App;

import org.threeten.bp.temporal.TemporalAdjusters;
import androidx.paging.PagedList;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.DayOfWeek;
import org.threeten.bp.ZoneId;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import java.util.List;

public class TrainingsFragment extends MainFragment implements ExtendedChangeListener {
    private EntryViewModel entryViewModel;
    private EntryAdapter adapter;

    private TextView countedView, totalView, percentView, remainingView, progressView, quarterCountView, targetView;

    private SharedPreferences preferences;
    /**
     * countedTrainings comes from rangeTotals and is also adjusted locally when a box is ticked;
     * totalTrainings comes from rangeTotalsPaged; trainingsPerQuarter is the planned count, and 0
     * in preferences means it has not been computed yet.
     */
    private int countedTrainings, totalTrainings, trainingsPerQuarter;
    /**
     * Inclusive bounds of the calendar quarter that contains today; set in the inflate callback
     * and read by TrainingCountTask.
     */
    private LocalDate quarterStart, quarterEnd;
    /**
     * -2 when no recurrent insert was requested; 0 and 1 choose how a passed recurring entry is
     * inserted.
     */
    private int recurrentMode;

    /**
     * The entry whose counted box was toggled last, which is the one handed to saveEntry.
     */
    private Entry lastEntry;

    /**
     * Fills the four count labels: 7 counted of 10 gives 70 % and 3 remaining. With no entries it
     * shows zeros and "---" instead of dividing by zero, then refreshes progress in both cases.
     */
    private void updateCounts() {
        if (totalTrainings > 0) {
            countedView.setText(String.valueOf(countedTrainings));
            percentView.setText((int) (Math.floor(countedTrainings / (double) totalTrainings * 100)) + " %");
            remainingView.setText(String.valueOf(totalTrainings - countedTrainings));
            totalView.setText(String.valueOf(totalTrainings));
        } else {
            countedView.setText(String.valueOf(0));
            percentView.setText("---");
            remainingView.setText(String.valueOf(0));
            totalView.setText(String.valueOf(0));
        }

        updateProgress();
    }

    /**
     * The quarter input holds a quarter number from 1 to 4; the year input must parse
     * as an integer.
     */
    private void updateProgress() {
        // The quarter number times three is the quarter's last month, and one month after that
        // month's first day is the first day of the next quarter, so Q1 counts as over once the
        // first of April lies before today.
        boolean isQuarterOver = LocalDate.of(Integer.parseInt(viewModel.getYearLive().getValue()), entryViewModel.getQuarterInput().getValue()*3, 1)
                .plusMonths(1).isBefore(LocalDate.now());

        // Stays at 1, shown as 100 %, whenever there is nothing to divide by.
        double progress = 1;
        if (isQuarterOver) {
            // For a closed quarter the target is the preference percentage (default 70) of the
            // existing entries, floored, so 10 entries give 7. Progress reduces to counted over
            // total, so 7 of 10 gives 0.7.
            targetView.setText((int) (Math.floor(totalTrainings * preferences.getInt("trainingPercent", 70) / 100D)) + " " + getString(R.string.trainings));
            if (totalTrainings > 0) progress = (totalTrainings - (totalTrainings - countedTrainings)) / (double) (totalTrainings);
        } else {
            // For an open quarter the target is the uncounted share of the planned number. The
            // added 0.00001 keeps floor from losing a whole unit to rounding: at 90 percent, 1 -
            // 0.9 is slightly below 0.1, so 10 planned would floor to 0 instead of 1.
            targetView.setText((int) (Math.floor(trainingsPerQuarter * (1D - preferences.getInt("trainingPercent", 70) / 100D + 0.00001D)))
                    + " " + getString(R.string.trainings));
            // Open quarters count progress against the planned number: 12 planned, 10 total, 7
            // counted gives 1 - 3/12, shown as "75 %".
            // With no planned count yet, progress stays at 1.
            if (trainingsPerQuarter > 0) progress = 1D - (totalTrainings - countedTrainings) / (double) trainingsPerQuarter;
        }

        // Floors rather than rounds, so 0.999 is shown as 99 %.
        progressView.setText(((int) (Math.floor(progress * 100))) + " %");
    }

    @Override
    public void onItemLongClick(int position, int clickedId) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called, which installs the quarter spinner.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The menu's spinner_year action view is used here as a quarter picker.
        MenuItem item = menu.findItem(R.id.spinner_year);

        Spinner spin = (Spinner) item.getActionView();
        // Quarters are listed newest first, so position p maps to quarter 4 - p, and position 0 is
        // Q4.
        String[] months = {"Q4", "Q3", "Q2", "Q1"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_sorting, months);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(adapter);
        item.setVisible(true);
        // firstMonthOfQuarter value / 3 + 1 turns 1, 4, 7 and 10 into quarters 1 to 4. A day in
        // May gives quarter 2 and selects position 2, the "Q2" item.
        spin.setSelection(4 - (LocalDate.now().getMonth().firstMonthOfQuarter().getValue() / 3 + 1));
        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                entryViewModel.setQuarter(4 - pos);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View child = super.onCreateView(inflater, container, savedInstanceState);

        // Scoped to this fragment, so the quarter and year inputs last only as long as the
        // fragment does.
        entryViewModel = new ViewModelProvider(this).get(EntryViewModel.class);

        // Reads the recurrent insert request, defaulting to -2, and removes the same extra from
        // the activity's intent so it is not read again from there.
        if (getArguments() != null) {
            recurrentMode = getArguments().getInt("addRecurrent", -2);
            getActivity().getIntent().removeExtra("addRecurrent");
        } else {
            recurrentMode = -2;
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        if (recurrentMode >= 0) {
            RecurrentEntry newEntry = getArguments().getParcelable("insertMe");
            // Stamps the entry with the current local time, read as Vienna time, in epoch
            // milliseconds.
            newEntry.setLastEdited(LocalDateTime.now().atZone(ZoneId.of("Europe/Vienna")).toInstant().toEpochMilli());
            // Mode 0 inserts the entry as not counted; mode 1 keeps its counted value.
            if (recurrentMode == 0) newEntry.setCounted(0);
            // Entries trained together are always inserted, individually trained ones only in mode
            // 1, and entries with neither flag are not inserted.
            if (newEntry.isTrainingTogether() || (newEntry.isTrainingIndividually() && recurrentMode == 1)) entryViewModel.createEntry(newEntry);
        }

        // Clearing the arguments stops a later onCreateView on this same instance from inserting
        // the entry a second time.
        if (getArguments() != null) getArguments().clear();

        // Everything that touches the inflated views happens in this callback, which runs on the
        // main thread after inflation, so the observers and click handlers never see unset view
        // fields.
        new AsyncLayoutInflater(getContext()).inflate(R.layout.fragment_trainings, (ViewGroup) child, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(@NonNull View view, int i, @Nullable ViewGroup viewGroup) {
                adapter = new EntryAdapter();

                LocalDate today = LocalDate.now();
                // Inclusive bounds of today's quarter: a day in May gives the first of April
                // through the last of June.
                quarterStart = today.with(today.getMonth().firstMonthOfQuarter()).with(TemporalAdjusters.firstDayOfMonth());
                quarterEnd = quarterStart.plusMonths(2).with(TemporalAdjusters.lastDayOfMonth());

                RecyclerView recyclerView = view.findViewById(R.id.list);
                recyclerView.setAdapter(adapter);

                // Sends checkbox, click and long-click events from the list rows to this fragment.
                adapter.setListener(TrainingsFragment.this);

                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

                view.findViewById(R.id.add_training).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), AddUtilitiesActivity.class);
                        // Opens the add screen tagged as a training and passes the premium flag
                        // from the host activity, which must be a MainActivity.
                        intent.putExtra("premium", ((MainActivity)getActivity()).isPremium());
                        intent.putExtra("tag", getString(R.string.trainings_tag));
                        startActivity(intent);
                    }
                });

                countedView = view.findViewById(R.id.counted_trainings);
                totalView = view.findViewById(R.id.total_trainings);
                percentView = view.findViewById(R.id.percentage);
                remainingView = view.findViewById(R.id.remaining_trainings);
                targetView = view.findViewById(R.id.target_trainings);
                quarterCountView = view.findViewById(R.id.quarter_count);
                progressView = view.findViewById(R.id.progress);

                // Zero in preferences means no planned count has been stored, so one is computed
                // in the background. Until onPostExecute runs, the label below shows the field's
                // current value, which is 0 on a fresh instance.
                if (preferences.getInt("trainingsPerQuarter", 0) == 0) {
                    new TrainingCountTask().execute();
                } else {
                    trainingsPerQuarter = preferences.getInt("trainingsPerQuarter", 1);
                }

                quarterCountView.setText(String.valueOf(trainingsPerQuarter));

                final ImageButton addQuarter = view.findViewById(R.id.add_quarter),
                        minusQuarter = view.findViewById(R.id.minus_quarter),
                        recount = view.findViewById(R.id.recount);

                addQuarter.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.plus, getActivity().getTheme()));
                minusQuarter.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.cross, getActivity().getTheme()));
                recount.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.refresh, getActivity().getTheme()));

                addQuarter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each change is saved at once so the planned count survives recreation.
                        ++trainingsPerQuarter;
                        preferences.edit().putInt("trainingsPerQuarter", trainingsPerQuarter).apply();
                        quarterCountView.setText(String.valueOf(trainingsPerQuarter));
                        updateProgress();
                    }
                });

                recount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new TrainingCountTask().execute();
                    }
                });

                minusQuarter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The planned count cannot be lowered below the number of entries: with 10
                        // entries, 11 steps down to 10 and stops there.
                        if (trainingsPerQuarter > totalTrainings) {
                            --trainingsPerQuarter;
                            preferences.edit().putInt("trainingsPerQuarter", trainingsPerQuarter).apply();
                            quarterCountView.setText(String.valueOf(trainingsPerQuarter));
                            updateProgress();
                        }
                    }
                });

                // Forwards each year change from the shared view model into this fragment's entry
                // query.
                viewModel.getYearLive().observe(getViewLifecycleOwner(), new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        entryViewModel.setYear(s);
                    }
                });

                // Starts on today's quarter, which matches the spinner's first selection.
                entryViewModel.setQuarter(LocalDate.now().getMonth().firstMonthOfQuarter().getValue()/3 + 1);

                entryViewModel.entriesByYear.observe(getViewLifecycleOwner(), new Observer<PagedList<Entry>>() {
                    @Override
                    public void onChanged(PagedList<Entry> entries) {
                        adapter.submitList(entries);
                        // Reports tab 2 to the shared view model each time the list updates;
                        // VpHolderFragement fades its parallax view in or out on that value.
                        viewModel.setTab(2);
                    }
                });

                entryViewModel.rangeTotals.observe(getViewLifecycleOwner(), new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer count) {
                        // Replaces any local count from onItemChanged with the stored figure.
                        countedTrainings = count;
                        updateCounts();
                    }
                });

                entryViewModel.rangeTotalsPaged.observe(getViewLifecycleOwner(), new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer count) {
                        totalTrainings = count;
                        // The planned count and its buttons apply only to the current quarter, or
                        // before any quarter or year input is set. For other quarters the label
                        // shows the number of entries instead and the buttons are hidden;
                        // INVISIBLE keeps their layout space.
                        if (entryViewModel.getQuarterInput().getValue() == null || entryViewModel.getYearInput().getValue() == null ||
                                (entryViewModel.getYearInput().getValue().equals(String.valueOf(LocalDate.now().getYear())) &&
                                        entryViewModel.getQuarterInput().getValue() == (LocalDate.now().getMonth().firstMonthOfQuarter().getValue()/3 + 1))) {
                            quarterCountView.setText(String.valueOf(preferences.getInt("trainingsPerQuarter", trainingsPerQuarter)));
                            addQuarter.setVisibility(View.VISIBLE);
                            recount.setVisibility(View.VISIBLE);
                            minusQuarter.setVisibility(View.VISIBLE);
                        } else {
                            quarterCountView.setText(String.valueOf(totalTrainings));
                            addQuarter.setVisibility(View.INVISIBLE);
                            recount.setVisibility(View.INVISIBLE);
                            minusQuarter.setVisibility(View.INVISIBLE);
                        }
                        updateCounts();
                    }
                });

                // The inflated layout is attached by hand, and onViewCreated is run again now that
                // this content is in place.
                viewGroup.addView(view);
                onViewCreated(view, savedInstanceState);
            }
        });

        // After recreation, registers this fragment as the current one in the shared view model if
        // none is set.
        if (savedInstanceState != null && viewModel.getFragmentLive().getValue() == null) {
            viewModel.setFragment(this);
        }

        return child;
    }

    @Override
    public void onItemChanged(int position, boolean changeTo, int clickedId) {
        // Only the counted checkbox changes data; other views in the row are ignored here.
        if (clickedId == R.id.counted_box) {
            Entry entry = adapter.getEntry(position);
            lastEntry = entry;
            if (changeTo) {
                entry.setCounted(1);
                // Adjusts the count right away so the labels update without waiting for the
                // rangeTotals observer.
                ++countedTrainings;
            } else {
                entry.setCounted(0);
                --countedTrainings;
            }

            entryViewModel.saveEntry(lastEntry);
            updateCounts();
        }
    }

    @Override
    public void onItemClick(int position, int clickedId) {
        if (clickedId == R.id.edit_button) {
            Intent intent = new Intent(getContext(), AddUtilitiesActivity.class);
            final Entry entry = adapter.getEntry(position);
            // Entries that are not editable open the edit screen with a locked flag.
            if (!entry.shouldBeEditable()) intent.putExtra("locked", true);
            intent.putExtra("tag", entry.getTag());
            intent.putExtra("editEntry", entry);
            intent.putExtra("premium", ((MainActivity)getActivity()).isPremium());
            startActivity(intent);
        } else if (clickedId == R.id.delete_button) {
            // Non-editable entries go through the shared edit dialog instead of being deleted
            // directly.
            if (!adapter.getEntry(position).shouldBeEditable()) {
                App.showEntryEditDialog(adapter.getEntry(position), 0, getContext(), entryViewModel, new EntriesAdapter());
            } else {
                entryViewModel.deleteUnsignedEntry(adapter.getEntry(position));
            }
        }
    }

    /**
     * The count runs on a background thread, and onPostExecute applies it on the main thread,
     * where views may be touched.
     */
    private class TrainingCountTask extends AsyncTask<Void, Void, Integer> {

        // Counts the occurrences of all recurring trainings between quarterStart and quarterEnd
        protected Integer doInBackground(Void... nothing) {
            int counter = 0;
            List<RecurrentEntry> rawEntries = EntryRoomDatabase.getDatabase(getContext().getApplicationContext()).getTaxFieldsDao()
                    .getByName(App.getAppContext().getString(R.string.trainings_tag));
            // Each recurring entry is stepped from quarterStart while the date is on or before
            // quarterEnd, counting one per step. A 7-day daily entry over a 91-day quarter is
            // counted on days 0, 7 and so on up to 84, giving 13.
            for (RecurrentEntry e : rawEntries) {
                LocalDate current = quarterStart;
                while (current.isBefore(quarterEnd.plusDays(1))) {
                    if (e.getMode() == RecurrentEntry.DAILY) {
                        current = current.plusDays(e.getFrequency());
                    } else if (e.getMode() == RecurrentEntry.MONTHLY) {
                        current = current.plusMonths(e.getFrequency());
                    } else if (e.getMode() == RecurrentEntry.YEARLY) {
                        current = current.plusYears(e.getFrequency());
                    } else if (e.getMode() == RecurrentEntry.WEEKLY) {
                        DayOfWeek weekday = current.getDayOfWeek();
                        DayOfWeek nextDay = TaxUtils.nextEnabledWeekday(weekday, e.getWeekdays());

                        // Only when TaxUtils reports no later enabled weekday are frequency - 1
                        // extra weeks added before moving to nextDay; with frequency 2 that skips
                        // one week.
                        if (!TaxUtils.hasLaterEnabledWeekday(weekday, e.getWeekdays())) {
                            current = current.plusWeeks(e.getFrequency() - 1);
                        }

                        // TemporalAdjusters.next always moves strictly forward, so each weekly
                        // step advances at least one day.
                        current = current.with(TemporalAdjusters.next(nextDay));
                    } else break;
                    ++counter;
                }
            }
            return counter;
        }
        protected void onPostExecute(Integer counted) {
            super.onPostExecute(counted);

            trainingsPerQuarter = counted;
            // The result is saved so later views read it from preferences instead of counting
            // again.
            preferences.edit().putInt("trainingsPerQuarter", trainingsPerQuarter).apply();

            quarterCountView.setText(String.valueOf(trainingsPerQuarter));
            updateProgress();
        }
    }
}
