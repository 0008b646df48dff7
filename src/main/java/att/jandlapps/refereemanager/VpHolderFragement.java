/*
 * Hosts a ViewPager2 with tabs whose adapter and tab titles are chosen by a mode: a navigation
 * menu id passed through newInstance and kept across recreation in the saved state. The pager
 * layout is inflated asynchronously and set up in the callback. Year changes from the shared
 * navigation view model reach the tax or cost adapter only while this fragment is the one
 * registered as current. A tab value of 2 from the same view model fades a parallax view in or
 * out, depending on whether this fragment is current.
 */
package att.jandlapps.refereemanager;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;

import app.fields.TaxViewModel;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class VpHolderFragement extends MainFragment {
    public int mode;
    private SharedPreferences preferences;

    private MainPagerAdapter pagerAdapter;
    private MainPagerAdapter2 generalAdapter;

    private ViewPager2 viewPager;

    private TaxSummaryAdapter2 taxSummaryAdapter;
    private CostAdapter costAdapter;

    private FragmentManager fragmentManager;

    private NavigationViewModel navigationViewModel;
    private TaxViewModel taxViewModel;

    private int lastPosition = -1;

    /**
     * Stores the mode in the arguments, where onCreate reads it.
     */
    public static VpHolderFragement newInstance(int newMode) {
        VpHolderFragement f = new VpHolderFragement();
        Bundle b = new Bundle();
        b.putInt("mode", newMode);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A nonzero mode in the arguments takes priority; a zero mode falls back to the bundle
        // written by onSaveInstanceState, so savedInstanceState must be present in that case.
        if (getArguments().getInt("mode") != 0) {
            savedInstanceState = getArguments();
        }

        mode = savedInstanceState.getInt("mode");

        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        fragmentManager = getActivity().getSupportFragmentManager();
        navigationViewModel = viewModel;
        // Scoped to the activity, so this tax view model is shared with other fragments of the
        // same activity.
        taxViewModel = new ViewModelProvider(requireActivity()).get(TaxViewModel.class);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The holder layout is returned at once; the pager is added into it later by the async
        // callback.
        View child = inflater.inflate(R.layout.fragment_vp_holder, container, false);

        new AsyncLayoutInflater(getContext()).inflate(R.layout.view_pager, (ViewGroup) child, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(@NonNull View view, int position, @Nullable ViewGroup viewGroup) {
                viewPager = view.findViewById(R.id.viewpager);

                // Income, tax and km list modes each get their own adapter, and any other mode
                // goes to MainPagerAdapter2 with the mode passed along; only the tax and cost
                // adapters receive year updates.
                if (mode == R.id.nav_income) {
                    pagerAdapter = new MainPagerAdapter(VpHolderFragement.this);
                    viewPager.setAdapter(pagerAdapter);
                } else if (mode == R.id.nav_tax) {
                    taxSummaryAdapter = new TaxSummaryAdapter2(VpHolderFragement.this, navigationViewModel, taxViewModel);
                    viewPager.setAdapter(taxSummaryAdapter);
                } else if (mode == R.id.nav_kmlist) {
                    costAdapter = new CostAdapter(VpHolderFragement.this, navigationViewModel, taxViewModel);
                    viewPager.setAdapter(costAdapter);
                } else {
                    generalAdapter = new MainPagerAdapter2(VpHolderFragement.this, mode);
                    viewPager.setAdapter(generalAdapter);
                }

                TabLayout tabLayout = view.findViewById(R.id.tabs);

                // Tab titles: income names only positions 0 and 1, as settings and overview; km
                // list and the other modes put a general or total tab at 0 and user-named tabs
                // after it.
                new TabLayoutMediator(tabLayout, viewPager, (tab, position2) -> {
                    if (mode == R.id.nav_income) {
                        if (position2 == 0) {
                            tab.setText(R.string.settings);
                        } else if (position2 == 1) {
                            tab.setText(R.string.overview);
                        }
                    } else if (mode == R.id.nav_kmlist) {
                        if (position2 == 0) {
                            tab.setText(R.string.general);
                        } else {
                            // Car names come from preferences keyed by position: position 1 reads
                            // "car1" and falls back to "Auto 0".
                            tab.setText(preferences.getString("car" + position2, "Auto " + (position2-1)));
                        }
                    } else {
                        if (position2 == 0) {
                            tab.setText(R.string.total);
                        } else {
                            // Position p reads "acc" + p and falls back to item p - 1 of
                            // accompaniment_names, so the array needs at least as many items as
                            // there are tabs after the first.
                            tab.setText(preferences.getString("acc" + position2, getResources().getStringArray(R.array.accompaniment_names)[position2-1]));
                        }
                    }
                }).attach();

                navigationViewModel.getYearLive().observe(getViewLifecycleOwner(), new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        // Only the fragment registered as current passes the year on.
                        if (navigationViewModel.getFragmentLive().getValue() != VpHolderFragement.this) return;

                        // Null unless the matching mode created this adapter.
                        if (taxSummaryAdapter != null) {
                            taxSummaryAdapter.setYear(s);
                        }
                        if (costAdapter != null) {
                            costAdapter.setYear(s);
                        }
                    }
                });

                viewGroup.addView(view);
                onViewCreated(view, savedInstanceState);
            }
        });

        navigationViewModel.getTabLive().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer pos) {
                // Only tab value 2 is handled; other values leave the parallax view as it is.
                if (pos == 2) {
                    final View parallaxView = child.findViewById(R.id.parallax_view);
                    if (navigationViewModel.getFragmentLive().getValue() == VpHolderFragement.this) {
                        parallaxView.animate().alpha(1);
                    } else {
                        parallaxView.animate().alpha(0);
                    }
                }
            }
        });

        // After recreation, claims the current-fragment slot only if it is empty.
        if (savedInstanceState != null && navigationViewModel.getFragmentLive().getValue() == null) {
            navigationViewModel.setFragment(this);
        }

        return child;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept so onCreate can restore the mode when the arguments carry 0.
        outState.putInt("mode", mode);
    }

}
