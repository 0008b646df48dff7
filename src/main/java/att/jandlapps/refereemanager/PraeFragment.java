/*
 * Shows one progress bar per month and a yearly total for the year chosen in the activity-wide
 * navigation state. Once the view exists, it collects the twelve bars in calendar order and
 * records each bar's starting label colour. A year change switches which monthly-totals query is
 * observed. Each totals update sets every bar's value, fill colour and label, decides whether the
 * label fits inside the filled part, fills in the total and reports tab 2. Year changes are
 * ignored unless the navigation state's current fragment is this fragment's parent.
 */
package att.jandlapps.refereemanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.akexorcist.roundcornerprogressbar.TextRoundCornerProgressBar;

import java.util.ArrayList;
import java.util.List;

import app.fields.MonthlyTotals;
import app.fields.TaxViewModel;

public class PraeFragment extends Fragment {

    /**
     * Bars for January to December in that order; index i receives the i-th monthly value, so the
     * list must hold as many bars as the totals array has entries.
     */
    private ArrayList progressBars;
    private TextView totalView;
    private NavigationViewModel viewModel;
    /**
     * The totals query currently observed; kept so its observers can be removed when the year
     * changes, leaving only one year to feed the bars.
     */
    private LiveData<List<MonthlyTotals>> observedTotals;
    /**
     * Each bar's label colour as read from the layout, restored whenever the label does not fit
     * inside the fill.
     */
    private int[] defaultTextColors;


    /**
     * Creates a plain instance; no arguments are set on it.
     */
    public static PraeFragment newInstance() {
        PraeFragment fragment = new PraeFragment();
        Bundle args = new Bundle();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prae, container, false);

        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressBars = new ArrayList();

        progressBars.add((TextRoundCornerProgressBar) view.findViewById(R.id.jan));
        progressBars.add((TextRoundCornerProgressBar) view.findViewById(R.id.feb));
        progressBars.add((TextRoundCornerProgressBar) view.findViewById(R.id.mar));
        progressBars.add((TextRoundCornerProgressBar) view.findViewById(R.id.apr));
        progressBars.add((TextRoundCornerProgressBar) view.findViewById(R.id.mai));
        progressBars.add((TextRoundCornerProgressBar) view.findViewById(R.id.jun));
        progressBars.add((TextRoundCornerProgressBar) view.findViewById(R.id.jul));
        progressBars.add((TextRoundCornerProgressBar) view.findViewById(R.id.aug));
        progressBars.add((TextRoundCornerProgressBar) view.findViewById(R.id.sep));
        progressBars.add((TextRoundCornerProgressBar) view.findViewById(R.id.okt));
        progressBars.add((TextRoundCornerProgressBar) view.findViewById(R.id.nov));
        progressBars.add((TextRoundCornerProgressBar) view.findViewById(R.id.dez));

        totalView = view.findViewById(R.id.total);

        // Read before any update changes them, so the layout's original colours are the ones kept.
        defaultTextColors = new int[progressBars.size()];
        for (int i = 0; i < defaultTextColors.length; ++i)
            defaultTextColors[i] = ((TextRoundCornerProgressBar) progressBars.get(i)).getTextProgressColor();

        // Scoped to the activity, so the year and the current fragment are shared by all fragments
        // of that activity.
        viewModel = new ViewModelProvider(requireActivity()).get(NavigationViewModel.class);
        viewModel.getYearLive().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                String year = (String) o;

                // Only the page whose parent is the navigation's current fragment reacts;
                // otherwise the year is ignored and the earlier query stays observed.
                if (viewModel.getFragmentLive().getValue() != getParentFragment())
                    return;

                // Scoped to this fragment, so the same TaxViewModel instance is returned on every
                // year change.
                TaxViewModel taxViewModel = new ViewModelProvider(PraeFragment.this).get(TaxViewModel.class);
                LiveData<List<MonthlyTotals>> monthlyTotals = taxViewModel.observeMonthlyTotals(
                        Integer.parseInt(year));

                // Drops the previous year's query first; otherwise updates for both years would
                // keep overwriting the bars.
                if (observedTotals != null)
                    observedTotals.removeObservers(getViewLifecycleOwner());
                observedTotals = monthlyTotals;

                monthlyTotals.observe(getViewLifecycleOwner(), new Observer() {
                    @Override
                    public void onChanged(Object o) {

                        List<MonthlyTotals> list = (List<MonthlyTotals>) o;
                        int[] monthlies;

                        // No row for the year means twelve months of zero.
                        if (list.size() == 0)
                            monthlies = new int[12];
                        else
                            monthlies = list.get(0).toArray();

                        for (int i = 0; i < monthlies.length; ++i) {
                            TextRoundCornerProgressBar bar = (TextRoundCornerProgressBar) progressBars.get(i);

                            bar.setProgress(monthlies[i]);

                            // Values above the bar's maximum are drawn in the highlight colour,
                            // all others in the primary colour.
                            if (monthlies[i] > bar.getMax())
                                bar.setProgressColor(ContextCompat.getColor(getContext(), R.color.highlight));
                            else
                                bar.setProgressColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));

                            bar.setProgressText(TaxUtils.formatCents(monthlies[i]));

                            // Reaches into the bar's own children: the first child's first child
                            // holds the fill line at index 1 and the label at index 2, and these
                            // casts rely on that internal structure of the library.
                            TextView text = (TextView) ((RelativeLayout) ((LinearLayout)bar.getChildAt(0)).getChildAt(0)).getChildAt(2);
                            LinearLayout line = ((LinearLayout)((RelativeLayout) ((LinearLayout)bar.getChildAt(0)).getChildAt(0)).getChildAt(1));
                            // measure(0, 0) passes unspecified specs, so the label reports its
                            // natural text width.
                            text.measure(0, 0);
                            line.measure(0, 0);

                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)text.getLayoutParams();

                            int margins = params.leftMargin + params.rightMargin;
                            int measure = text.getMeasuredWidth() + margins;
                            int lineMargin = bar.getTextProgressMargin();
                            // The fill covers 1/ratio of the inner width. Example: max 1000 and
                            // progress 250 give ratio 4; with width 440 and padding 20 the fill is
                            // (440 - 40) / 4 = 100, so a label 60 wide with margins 8 and line
                            // margin 10 needs 78 and turns white.
                            double ratio = bar.getMax() / bar.getProgress();

                            // Use the light text colour only when the label fits inside the filled part
                            if (measure + lineMargin <= (int)((bar.getLayoutWidth() - bar.getPadding() * 2) / ratio)) {
                                bar.setTextProgressColor(ContextCompat.getColor(getContext(), R.color.white));
                            } else {
                                bar.setTextProgressColor(defaultTextColors[i]);
                            }
                        }

                        // The total uses the same empty-list rule and shows zero.
                        if (list.size() == 0)
                            totalView.setText(TaxUtils.formatCents(0));
                        else
                            totalView.setText(TaxUtils.formatCents(list.get(0).getTotal()));
                        // Checked again because the navigation may have moved to another fragment
                        // while the query was loading.
                        if (viewModel.getFragmentLive().getValue() == getParentFragment())
                            viewModel.setTab(2);
                    }
                });
            }
        });
    }
}
