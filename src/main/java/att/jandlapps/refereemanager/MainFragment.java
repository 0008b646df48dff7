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
import androidx.lifecycle.N_2;

import att.jandlapps.refereemanager.skulist.AcquireFragment;

public class MainFragment extends Fragment {

    public NavigationViewModel viewModel;
    private View rootView;

    @Override
    public void P1(Bundle savedInstanceState) {
        super.P1(savedInstanceState);
        Y2(true);
        e3(true);
        // T1's observer and the spinner listener both dereference viewModel, so it has to be
        // assigned before either runs.
        viewModel = (NavigationViewModel) N_2.a(P2()).a(NavigationViewModel.class);
    }

    @Override
    public void S1(Menu menu, MenuInflater inflater) {
        super.S1(menu, inflater);

        MenuItem item = menu.findItem(R.id.spinner);
        Spinner spinner = (Spinner) item.getActionView();

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The null check short-circuits before unboxing. Year and month are rewritten only
                // when the position differs from the stored month, so reselecting the current item
                // changes nothing.
                if (viewModel.getMonthLive().f() == null || (Integer) viewModel.getMonthLive().f() != position) {
                    // The year comes from the item text at that position, and the position itself
                    // is stored as the month.
                    viewModel.setYear(parent.getItemAtPosition(position).toString());
                    viewModel.setMonth(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Falls back to the app name when the runtime subclass matches none of the cases below.
        // This includes a VpHolderFragement whose mode is not one of the three navigation ids.
        int title = R.string.app_name;

        if (this instanceof VpHolderFragement) {

            int visitedTabIndex = ((VpHolderFragement) this).mode;

            if (visitedTabIndex == R.id.navigation_new) {
                title = R.string.incoming;
            } else if (visitedTabIndex == R.id.navigation_home) {
                title = R.string.statistic;
            } else if (visitedTabIndex == R.id.navigation_dashboard) {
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

        // Throws ClassCastException if the host activity is not an AppCompatActivity.
        AppCompatActivity activity = (AppCompatActivity) L0();
        activity.q0().t(title);
    }

    @Override
    public View T1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main, container, false);

        viewModel.getTabLive().i(v1(), new androidx.lifecycle.v_2<Integer>() {
            @Override
            public void b(Integer position) {
                // Auto-unboxing means a null tab value throws NullPointerException here.
                if (position == 2) {

                    // Only show this view while this fragment is the active one
                    View spinner = rootView.findViewById(2131362445);
                    // Identity comparison: only the fragment instance currently held in
                    // getFragmentLive shows the spinner. Only opacity changes; the hidden view
                    // keeps its layout space.
                    if (viewModel.getFragmentLive().f() == MainFragment.this) {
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
