/*
 * Shows a yearly table of amounts in cents, taken from the TaxViewModel rate table for the year
 * selected in the shared NavigationViewModel. On each year change it asks for that year's rate
 * table. When the table arrives, it writes each cell to a TextView, computes per-row totals as the
 * first column minus the others, and shows the grand total and a deduction derived from it. It
 * then marks tab 2 as active. All of this runs only while the navigation model's current fragment
 * is this fragment's parent, and a tutorial group stays hidden once the "manual" tutorial is in
 * the hidden set.
 */
package att.jandlapps.refereemanager;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import app.fields.RateTable;
import app.fields.TaxViewModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FinancialFragment extends Fragment {

    private NavigationViewModel viewModel;
    private TextView totalText, deductionText;
    private Group tutorialGroup;
    /**
     * Cells and row totals are matched to views purely by list position, so the order of the add
     * calls below decides which view shows which value.
     */
    private ArrayList<TextView> amountViews, totalViews;

    /**
     * Works in cents. A total below 73000 gives 0, from 73000 to 145999 the result is twice the
     * excess, and from 146000 on it is the whole total. Example: 100000 gives 54000, 145999 gives
     * 145998 and 146000 gives 146000, so the steps join without a jump.
     */
    private int computeDeduction(int total) {
        if (total < 73000) {
            return 0;
        } else if (total < 146000) {
            return 2 * (total - 73000);
        }
        return total;
    }

    public static FinancialFragment newInstance() {
        FinancialFragment fragment = new FinancialFragment();
        Bundle args = new Bundle();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.financial_viewer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        amountViews = new ArrayList<>();
        totalViews = new ArrayList<>();
        amountViews.add(view.findViewById(R.id.expenses_1));
        amountViews.add(view.findViewById(R.id.expenses_2));
        // expenses_4 is added before expenses_3, so the third cell (index 2) is shown in
        // expenses_4 and the fourth (index 3) in expenses_3.
        amountViews.add(view.findViewById(R.id.expenses_4));
        amountViews.add(view.findViewById(R.id.expenses_3));
        amountViews.add(view.findViewById(R.id.expenses_5));
        // Keeps index 5 occupied so that the month views start at index 6; text written to it is
        // not displayed.
        amountViews.add(new TextView(getContext())); // placeholder, not part of the layout
        amountViews.add(view.findViewById(R.id.april));
        amountViews.add(view.findViewById(R.id.may));
        amountViews.add(view.findViewById(R.id.june));
        amountViews.add(view.findViewById(R.id.july));
        amountViews.add(view.findViewById(R.id.august));
        amountViews.add(view.findViewById(R.id.september));
        amountViews.add(view.findViewById(R.id.october));
        amountViews.add(view.findViewById(R.id.november));
        amountViews.add(view.findViewById(R.id.december));
        amountViews.add(view.findViewById(R.id.january));
        amountViews.add(view.findViewById(R.id.february));
        totalViews.add(view.findViewById(R.id.spring));
        totalViews.add(view.findViewById(R.id.summer));
        totalViews.add(view.findViewById(R.id.autumn));
        totalViews.add(view.findViewById(R.id.winter));
        tutorialGroup = view.findViewById(R.id.tutorial_group);
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(getContext());
        Set<String> hiddenTutorials = preferences.getStringSet("hiddenTutorials", new HashSet<>());
        // FaqFragment's tutorial reset writes this set empty, which makes the group visible again
        // the next time the view is created.
        if (hiddenTutorials.contains("manual")) {
            tutorialGroup.setVisibility(View.GONE);
        }
        // Added after the months, so these take indices 17 to 20.
        amountViews.add(view.findViewById(R.id.advance_1));
        amountViews.add(view.findViewById(R.id.advance_2));
        amountViews.add(view.findViewById(R.id.advance_3));
        amountViews.add(view.findViewById(R.id.advance_4));
        // Fifth total view, paired with row index 4 of the table.
        totalViews.add(view.findViewById(R.id.advance_total));
        totalText = view.findViewById(R.id.charges_total);
        deductionText = view.findViewById(R.id.deduction_total);
        viewModel = new ViewModelProvider(requireActivity()).get(NavigationViewModel.class);
        viewModel.getYearLive().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Skips the update unless this fragment's parent is the fragment currently
                // registered in the navigation model.
                if (viewModel.getFragmentLive().getValue() != getParentFragment()) return;
                // TaxViewModel is scoped to this fragment, not to the activity; the year string is
                // parsed as an int, so a non-numeric value throws NumberFormatException.
                new ViewModelProvider(FinancialFragment.this)
                        .get(TaxViewModel.class)
                        .observeRateTable(Integer.parseInt(s))
                        .observe(getViewLifecycleOwner(), new Observer<List>() {
                            @Override
                            public void onChanged(List list) {
                                int[][] rate;
                                // With no table for the year, a 5 by 4 table of zeros is used,
                                // which fills 20 cells and all five totals with 0.
                                if (list.size() == 0) {
                                    rate = new int[5][4];
                                } else {
                                    rate = ((RateTable) list.get(0)).getRows();
                                }
                                int[] totals = new int[rate.length];
                                int k = 0;
                                for (int i = 0; i < rate.length; i++) {
                                    for (int j = 0; j < rate[i].length; j++) {
                                        // k walks the cells row by row across all rows; with 4
                                        // columns, row 1 column 2 goes to index 6.
                                        amountViews.get(k++).setText(
                                                TaxUtils.formatCents(rate[i][j]));
                                        // A row's total is its first column minus every later
                                        // column. Example: a row of 50000, 10000, 5000, 0 totals
                                        // 35000.
                                        if (j == 0) {
                                            totals[i] = rate[i][j];
                                        } else {
                                            totals[i] -= rate[i][j];
                                        }
                                    }
                                }
                                int total = 0;
                                // Runs over the five total views and reads totals by the same
                                // index, so row i's total appears in totalViews i.
                                for (int i = 0; i < totalViews.size(); ++i) {
                                    int t = totals[i];
                                    totalViews.get(i).setText(TaxUtils.formatCents(t));
                                    total += t;
                                }
                                totalText.setText(TaxUtils.formatCents(total));
                                deductionText.setText(TaxUtils.formatCents(computeDeduction(total)));
                                // Checked again because the registered fragment may have changed
                                // while the table was loading.
                                if (viewModel.getFragmentLive().getValue() == getParentFragment()) {
                                    viewModel.setTab(2);
                                }
                            }
                        });
            }
        });
    }
}
