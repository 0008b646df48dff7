/*
 * Keeps navigation state — current fragment, tab, year and year index — in LiveData that is
 * created lazily. Getters and setters both create a missing holder, so either may be called first.
 * setValue requires the main thread.
 */
package att.jandlapps.refereemanager;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class NavigationViewModel extends AndroidViewModel {

    private MutableLiveData yearIndexLive;
    private MutableLiveData yearLive;
    private MutableLiveData fragmentLive;
    private MutableLiveData tabLive;
    private Fragment currentFragment;

    public NavigationViewModel(Application application) {
        super(application);

    }

    public LiveData getFragmentLive() {
        if (fragmentLive == null) {
            fragmentLive = new MutableLiveData<>();
        }
        return fragmentLive;
    }

    public LiveData<Integer> getTabLive() {
        if (tabLive == null) {
            tabLive = new MutableLiveData<>();
        }
        return tabLive;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public LiveData getYearIndexLive() {
        if (yearIndexLive == null) {
            yearIndexLive = new MutableLiveData<>();
        }
        return yearIndexLive;
    }

    public LiveData<String> getYearLive() {
        if (yearLive == null) {
            yearLive = new MutableLiveData<>();
        }
        return yearLive;
    }

    /**
     * Saves the previously shown fragment before replacing it, so getCurrentFragment returns the
     * prior fragment, not newFragment; after the first call it is null.
     */
    public void setFragment(Fragment newFragment) {
        if (fragmentLive == null) {
            fragmentLive = new MutableLiveData<>();
        }
        currentFragment = (Fragment) fragmentLive.getValue();
        fragmentLive.setValue(newFragment);
    }

    public void setTab(int index) {
        if (tabLive == null) {
            tabLive = new MutableLiveData<>();
        }
        tabLive.setValue(index);
    }

    public void setYearIndex(int yearIndex) {
        if (yearIndexLive == null) {
            yearIndexLive = new MutableLiveData<>();
        }
        yearIndexLive.setValue(yearIndex);
    }

    public void setYear(String year) {
        if (yearLive == null) {
            yearLive = new MutableLiveData<>();
        }
        yearLive.setValue(year);
    }



}
