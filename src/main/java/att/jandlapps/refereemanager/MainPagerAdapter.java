/*
 * Supplies the two pages of a ViewPager2 from a host fragment: position 0 is a FinancialFragment
 * and position 1 is a PraeFragment. createFragment builds a new instance on every call, and the
 * count, set to 2 by the constructor, keeps other positions from being requested.
 */
package att.jandlapps.refereemanager;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class MainPagerAdapter extends FragmentStateAdapter {
    private static int pageCount;


    public MainPagerAdapter(Fragment fragment) {

        super(fragment);
        this.pageCount = 2;
    }

    private Fragment createPage(int position) {
        if (position == 0) {
            return FinancialFragment.newInstance();
        } else if (position == 1){
            return PraeFragment.newInstance();
        }
        // Only reached for positions other than 0 and 1, which a count of 2 does not produce.
        return null;
    }

    @Override
    public Fragment createFragment(int position) {
        // Return a NEW fragment instance in createFragment(int)
        return createPage(position);
    }

    @Override
    public int getItemCount() {
        return pageCount;
    }
}
