/*
 * Holds a list of Entry records that belong together and derives group figures from it: the
 * allowance after meals, the net total, the largest km-to-home, the meal count, and the driving
 * hours from the first entry's driving start to the last entry's driving end. sortEntries orders
 * entries by date and builds uniqueEntries, which keeps only the most recently edited entry per
 * group id. The first and last accessors read entries in its current order, which is chronological
 * only after sortEntries. Those accessors expect a non-empty list, while the isFirst, isLast and
 * contains checks return false when the chosen list is empty.
 */
package att.jandlapps.refereemanager;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import att.jandlapps.App;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.temporal.ChronoUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EntryGroup {

    /**
     * Raw list of Entry; positions 0 and size-1 are read as the group's first and last entry.
     */
    public List entries;
    /**
     * Deduplicated, date-sorted copy that sortEntries builds; it stays empty until then.
     */
    public List uniqueEntries = new ArrayList();
    public IntValue summary;

    /**
     * latestOnly selects uniqueEntries over entries. Matching is by id. The isFirst result does
     * not depend on e, so the loop only tests membership.
     */
    public boolean containsNonFirst(Entry entry, boolean latestOnly) {
        if (latestOnly) {
            if (this.uniqueEntries.size() == 0) {
                return false;
            }
            for (Entry e : (List<Entry>) this.uniqueEntries) {
                if (e.getId() == entry.getId() && !isFirst(entry, true)) {
                    return true;
                }
            }
        } else {
            if (this.entries.size() == 0) {
                return false;
            }
            for (Entry e : (List<Entry>) this.entries) {
                if (e.getId() == entry.getId() && !isFirst(entry, false)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true when the chosen list holds an entry with the same id and that entry is not the
     * list's last element. Example: unique ids [4, 9, 2] give true for 4 and 9, and false for 2
     * and for any id not present.
     */
    public boolean containsNonLast(Entry entry, boolean latestOnly) {
        if (latestOnly) {
            if (this.uniqueEntries.size() == 0) {
                return false;
            }
            for (Entry e : (List<Entry>) this.uniqueEntries) {
                if (e.getId() == entry.getId() && !isLast(entry, true)) {
                    return true;
                }
            }
        } else {
            if (this.entries.size() == 0) {
                return false;
            }
            for (Entry e : (List<Entry>) this.entries) {
                if (e.getId() == entry.getId() && !isLast(entry, false)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Needs a non-empty entries list. The allowance is computed once for the whole group from the
     * first entry, the last entry's driving end time and the largest km-to-home. It is then
     * reduced by mealSubtraction per meal, a preference that defaults to 1500. Example: an
     * allowance of 4000 with 2 meals gives 1000; with 3 meals, 4000 - 4500 is clamped to 0. If any
     * entry is without allowance, the result is 0.
     */
    public int getAllowanceAfterMeals() {
        Entry last = (Entry)this.entries.get(this.entries.size() - 1);
        LocalDateTime endtime = last.getDrivingEndTime();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
        int mealSubtraction = preferences.getInt("mealSubtraction", 1500);
        if (isAllWithAllowance()) {
            Entry first = (Entry)this.entries.get(0);
            int allowanceBefore = Entry.calculateAllowance(first, endtime, getMaxKmToHome());
            int mealsTotal = getTotalMeals() * mealSubtraction;
            return Math.max(allowanceBefore - mealsTotal, 0);
        }
        return 0;
    }

    /**
     * Taken from the first entry only.
     */
    public int getDrivingDuration2() {
        Entry first = (Entry)this.entries.get(0);
        return first.getDrivingDuration();
    }

    /**
     * Reads the last entry's getDrivingDuration2, whereas getDrivingDuration2 above reads the
     * first entry's getDrivingDuration.
     */
    public int getLastDrivingDuration() {
        Entry last = (Entry)this.entries.get(this.entries.size() - 1);
        return last.getDrivingDuration2();
    }

    public LocalDateTime getBeginTime2() {
        Entry first = (Entry)this.entries.get(0);
        return first.getBeginTime();
    }

    public LocalDateTime getDrivingBeginTime2() {
        Entry first = (Entry)this.entries.get(0);
        return first.getDrivingBeginTime();
    }

    public LocalDateTime getLastDrivingEndTime() {
        Entry last = (Entry)this.entries.get(this.entries.size() - 1);
        return last.getDrivingEndTime();
    }

    public LocalDateTime getLastEndTime() {
        Entry last = (Entry)this.entries.get(this.entries.size() - 1);
        return last.getEndTime();
    }

    /**
     * Returns 0 for an empty list or when no entry has a positive distance.
     */
    public int getMaxKmToHome() {
        int max = 0;
        for (Entry entry : (List<Entry>) this.entries) {
            if (entry.getKmToHome() > max) {
                max = entry.getKmToHome();
            }
        }
        return max;
    }

    public int getTotalMeals() {
        int sum = 0;
        for (Entry entry : (List<Entry>) this.entries) {
            sum += entry.getMeals();
        }
        return sum;
    }

    /**
     * Replaces the sum of the per-entry allowances with the group allowance, as net - (group -
     * sum). Example: nets summing to 10000, per-entry allowances of 3000 and a group allowance of
     * 1000 give 10000 - (1000 - 3000) = 12000. An empty list throws inside getAllowanceAfterMeals.
     */
    public int getNetTotal() {
        int net = 0;
        int allowance = 0;
        for (Entry entry : (List<Entry>) this.entries) {
            net += entry.getNet();
            allowance += entry.getAllowance();
        }
        return net - (getAllowanceAfterMeals() - allowance);
    }

    /**
     * Partial hours round up: 61 minutes gives 2 and exactly 60 gives 1. The span is only
     * chronological when entries has been sorted.
     */
    public int getDrivingHours() {
        LocalDateTime first = ((Entry)this.entries.get(0)).getDrivingBeginTime();
        LocalDateTime last = ((Entry)this.entries.get(this.entries.size()-1)).getDrivingEndTime();
        long minutes = first.until(last, ChronoUnit.MINUTES);
        return (int)Math.ceil(minutes / 60.0);
    }

    /**
     * Matches by id against position 0 of the chosen list; returns false when that list is empty.
     */
    public boolean isFirst(Entry entry, boolean latestOnly) {
        if (latestOnly) {
            if (this.uniqueEntries.size() == 0) {
                return false;
            }
            Entry first = (Entry)this.uniqueEntries.get(0);
            return entry.getId() == first.getId();
        } else {
            if (this.entries.size() == 0) {
                return false;
            }
            Entry first = (Entry)this.entries.get(0);
            return entry.getId() == first.getId();
        }
    }

    public boolean isLast(Entry entry, boolean latestOnly) {
        if (latestOnly) {
            if (this.uniqueEntries.size() == 0) {
                return false;
            }
            Entry last = (Entry)this.uniqueEntries.get(this.uniqueEntries.size() - 1);
            return entry.getId() == last.getId();
        } else {
            if (this.entries.size() == 0) {
                return false;
            }
            Entry last = (Entry)this.entries.get(this.entries.size() - 1);
            return entry.getId() == last.getId();
        }
    }

    /**
     * Counts the list after deduplication, so several entries that share one group id still make
     * the group single.
     */
    public boolean isSingle() {
        return this.uniqueEntries.size() == 1;
    }

    /**
     * Returns true for an empty list, since no entry fails the check.
     */
    public boolean isAllWithAllowance() {
        for (Entry entry : (List<Entry>) this.entries) {
            if (!entry.isWithAllowance()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Does nothing when entries is null and leaves uniqueEntries as it was.
     */
    public void sortEntries() {
        if (this.entries == null) {
            return;
        }
        this.uniqueEntries = new ArrayList();
        // Copied before sorting and removal, so entries itself keeps every record.
        this.uniqueEntries.addAll(this.entries);
        // Orders by getLocalDateTime ascending, with equal times comparing as 0; Collections.sort
        // is stable, so such entries keep their prior relative order.
        Comparator<Entry> comparator = new Comparator<Entry>() {
            @Override
            public int compare(Entry e1, Entry e2) {
                if (e1.getLocalDateTime().isAfter(e2.getLocalDateTime())) {
                    return 1;
                }
                if (e1.getLocalDateTime().isBefore(e2.getLocalDateTime())) {
                    return -1;
                }
                return 0;
            }
        };
        Collections.sort(uniqueEntries, comparator);
        Collections.sort(entries, comparator);
        // keep only the most recently edited entry of each group
        for (Entry entry : (List<Entry>) this.entries) {
            // Each pair with the same group id is compared both ways, and the earlier-edited entry
            // is removed. Looping over entries while removing from uniqueEntries means the list
            // being iterated is never changed. Example: three entries of one group edited at t1 <
            // t2 < t3 leave only the t3 entry; two entries with equal edit times both stay, since
            // neither is before the other.
            for (Entry entry2 : (List<Entry>) this.entries) {
                if (entry != entry2) {
                    if (entry.getGroupId() == entry2.getGroupId()) {
                        if (entry.getLastEditedLocalDateTime()
                                .isBefore(entry2.getLastEditedLocalDateTime())) {
                            this.uniqueEntries.remove(entry);
                        }
                    }
                }
            }
        }
    }
}
