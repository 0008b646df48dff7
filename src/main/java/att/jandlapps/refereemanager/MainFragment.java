/*
 * Base fragment for several screens. It links a year spinner in the action bar to a shared
 * NavigationViewModel, sets the action bar title from the concrete subclass, and fades a view in
 * or out when the shared tab value changes. The ViewModel is taken from the activity, so every
 * fragment built on this class reads and writes the same year, year index, tab and
 * current-fragment values.
 */
package att.jandlapps.refereemanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import att.jandlapps.refereemanager.skulist.AcquireFragment;

public class MainFragment extends Fragment {

    public NavigationViewModel viewModel;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A retained fragment is kept as the same object across configuration changes, so its
        // fields survive them.
        setRetainInstance(true);
        viewModel = new ViewModelProvider(requireActivity()).get(NavigationViewModel.class);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        MenuItem item = menu.findItem(R.id.action_spinner);
        Spinner spinner = (Spinner) item.getActionView();

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Updates only when the selected position differs from the stored index. For
                // example, a stored index of 2 and a selection of 2 leave the year untouched. A
                // null stored index always counts as a change.
                if (viewModel.getYearIndexLive().getValue() == null || (Integer) viewModel.getYearIndexLive().getValue() != position) {
                    // The year is stored as the item's display text, and the position is kept so
                    // that repeats can be detected above.
                    viewModel.setYear(parent.getItemAtPosition(position).toString());
                    viewModel.setYearIndex(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        int title = R.string.app_name;

        // The title is chosen from the runtime class of this fragment. A VpHolderFragement chooses
        // by its mode, compared with navigation item ids. Any class or mode not listed keeps the
        // app name.
        if (this instanceof VpHolderFragement) {

            int navItemId = ((VpHolderFragement) this).mode;

            if (navItemId == R.id.nav_income) {
                title = R.string.incoming;
            } else if (navItemId == R.id.nav_kmlist) {
                title = R.string.statistic;
            } else if (navItemId == R.id.nav_tax) {
                title = R.string.overview;
            }
        } else if (this instanceof TrainingsFragment) {
            title = R.string.trainings;
        } else if (this instanceof EntriesFragment) {
            title = R.string.entries;
        } else if (this instanceof AcquireFragment) {
            title = R.string.alien_match;
        } else if (this instanceof FaqFragment) {
            title = R.string.frequently_asked_questions;
        } else if (this instanceof ImpressumFragment) {
            title = R.string.impressum;
        } else if (this instanceof RecurrentEntriesFragment) {
            title = R.string.recurrent_entries;
        }

        // This assumes the host is an AppCompatActivity with a support action bar, because both
        // the cast and the setTitle call depend on it.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setTitle(title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main, container, false);

        viewModel.getTabLive().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer position) {
                // Only tab position 2 changes the view's alpha. Other positions leave it as it
                // was.
                if (position == 2) {

                    // Only show this view while this fragment is the active one
                    View spinner = rootView.findViewById(2131362445);
                    // This is an identity comparison, so the view fades in only when the
                    // ViewModel's current fragment is this exact instance.
                    if (viewModel.getFragmentLive().getValue() == MainFragment.this) {
                        spinner.animate().alpha(1);
                    } else {
                        spinner.animate().alpha(0);
                    }
                }
            }
        });

        return rootView;
    }
}
