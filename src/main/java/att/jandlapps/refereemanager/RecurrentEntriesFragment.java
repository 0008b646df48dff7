/*
 * Lists recurring entries and handles the actions on each row. The list layout is inflated off the
 * main thread into the view built by MainFragment. When that finishes, the list, the adapter and
 * the entry observer are wired up and the view is attached by hand. Row clicks can edit an entry,
 * duplicate it, turn it into a dated logbook entry, or open a dialog that switches the allowance
 * on or off and saves the result.
 */
package att.jandlapps.refereemanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import org.threeten.bp.LocalDateTime;

public class RecurrentEntriesFragment extends MainFragment implements ChangeListener {

    /**
     * Scoped to this fragment; holds the list and performs the copy and update calls.
     */
    private RecurrentEntryViewModel recurrentEntryViewModel;
    /**
     * Created only once async inflation finishes, so it is null until then; click callbacks come
     * from it and therefore arrive after that point.
     */
    private RecurrentEntryAdapter adapter;
    private SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Selection mode is not offered on this screen.
        MenuItem action = menu.findItem(R.id.action_select);
        action.setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base class builds the container into which the list layout is later added.
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        recurrentEntryViewModel = new ViewModelProvider(this).get(RecurrentEntryViewModel.class);

        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        int id = R.layout.fragment_recurrent_entries;
        // Inflation runs on a background thread and calls back on the main thread; the result is
        // not attached, hence the addView below.
        AsyncLayoutInflater inflater2 = new AsyncLayoutInflater(getContext());
        inflater2.inflate(id, (ViewGroup) view, new AsyncLayoutInflater.OnInflateFinishedListener(){
            @Override
            public void onInflateFinished(@NonNull View view, @LayoutRes int resid, @Nullable ViewGroup parent) {
                adapter = new RecurrentEntryAdapter(getContext());
                RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
                recyclerView.setAdapter(adapter);
                adapter.setListener(RecurrentEntriesFragment.this);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

                recurrentEntryViewModel.getEntries().observe(getViewLifecycleOwner(), new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        adapter.setEntries((List<RecurrentEntry>) o);
                        // Every list update reports tab 2 to the shared navigation state through
                        // the inherited viewModel.
                        viewModel.setTab(2);
                    }
                });

                parent.addView(view);
                // Called by hand because the framework already ran onViewCreated for the outer
                // view before this content existed.
                onViewCreated(view, savedInstanceState);
            }
        });

        // After a restore the navigation state may not yet know its current fragment; this one
        // claims the slot only if none is set.
        if (savedInstanceState != null && viewModel.getFragmentLive().getValue() == null) {
            viewModel.setFragment(this);
        }

        return view;
    }

    @Override
    public void onItemLongClick(int position, int actionId) {

    }

    @Override
    public void onItemClick(int position, int actionId) {

        // Edit opens AddUtilitiesActivity with the entry, its tag, a recurrent flag and the
        // premium status; the cast requires the host activity to be MainActivity.
        if (actionId == R.id.eventListEditButton) {
            Intent intent = new Intent(getContext(), AddUtilitiesActivity.class);
            RecurrentEntry entry = adapter.getEntry(position);

            intent.putExtra("editEntry", entry);
            intent.putExtra("tag", entry.getTag());
            intent.putExtra("recurrent", true);
            intent.putExtra("premium", ((MainActivity)getActivity()).isPremium());

            startActivity(intent);
        } else if (actionId == R.id.eventListCopyButton) {
            // Copy first clears any row selection, then hands the same entry to addEntry.
            adapter.clearSelection();
            recurrentEntryViewModel.addEntry(adapter.getEntry(position));
        } else if (actionId == R.id.eventListDeleteButton) {
            // The button with this id records the entry as a logbook entry: its date is set to the
            // current time, it is stored through EntryViewModel with the home address, and the
            // user is sent to the logbook.
            Entry entry =  adapter.getEntry(position);
            entry.setDate(Entry.convertToLong(LocalDateTime.now()));
            EntryViewModel entryViewModel = new ViewModelProvider(this).get(EntryViewModel.class);
            entryViewModel.createEntryWithHomeAddress(entry);

            Toast toast = Toast.makeText(getContext(), R.string.toast_applied, Toast.LENGTH_LONG);
            toast.show();

            Intent intent = new Intent(getContext(), MainActivity.class);
            intent.putExtra("navItem", R.id.nav_logbook);
            startActivity(intent);
        } else if (actionId == R.id.eventListAllowance) {
            // The dialog shows the computed diet text; the positive button turns the allowance on
            // and the neutral one turns it off, each saving and refreshing the row only when the
            // state actually changes.
            final RecurrentEntry recurrentEntry = adapter.getEntry(position);

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
            dialogBuilder.setTitle(R.string.labelNotice);
            dialogBuilder.setMessage(EntriesFragment.buildDietText(recurrentEntry.getDate(), recurrentEntry.getTime(),
                    recurrentEntry.getAllowanceRate(), recurrentEntry.isWithAllowance(),
                    recurrentEntry.getWorkTime(), recurrentEntry.getDrivingDuration(),
                    recurrentEntry.getDrivingDuration2(), recurrentEntry.getKmToHome(),
                    recurrentEntry.getMeals(), recurrentEntry.isWithPrae()));
            dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();  // Ignore and close dialog
                }
            });
            dialogBuilder.setPositiveButton(R.string.db_allowance, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    if (!recurrentEntry.isWithAllowance())  {
                        recurrentEntry.setWithAllowance(true);
                        // Recomputed before saving so that the stored amount matches the new flag,
                        // then saved via updateEntryAndAlarms.
                        recurrentEntry.updateAllowance();
                        recurrentEntryViewModel.updateEntryAndAlarms(recurrentEntry);
                        adapter.notifyItemChanged(position);
                    }

                    dialog.dismiss();
                }
            });
            dialogBuilder.setNeutralButton(R.string.btnYesR, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    if (recurrentEntry.isWithAllowance()) {
                        recurrentEntry.setWithAllowance(false);
                        recurrentEntry.updateAllowance();
                        recurrentEntryViewModel.updateEntryAndAlarms(recurrentEntry);
                        adapter.notifyItemChanged(position);
                    }
                }
            });

            dialogBuilder.show();
        }
    }
}
