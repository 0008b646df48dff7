/*
 * Supplies seven pages to a ViewPager2; only the drawer_sommer group gets CarFragment pages, and
 * every other group gets blank fragments.
 */
package att.jandlapps.refereemanager;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class MainPagerAdapter2 extends FragmentStateAdapter {

    private static int pageCount;
    private int tabGroupId;

    public MainPagerAdapter2(Fragment fragment, int groupId) {
        super(fragment);
        this.tabGroupId = groupId;
        // Static, so every instance shares the count that the last construction set.
        pageCount = 7;
    }

    @Override
    public Fragment createFragment(int position) {
        if (tabGroupId == R.id.drawer_sommer) {
            return CarFragment.newInstance(position);
        }
        else {
            return new Fragment();//default fragment create
        }
    }

    @Override
    public int getItemCount() {
        return pageCount;
    }

}
