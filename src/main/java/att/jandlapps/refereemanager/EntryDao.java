/*
 * Declares, without bodies, the data access operations on Entry records: lookups, synchronous
 * lists and maximum ids, LiveData streams for observing changes, paging DataSource factories, and
 * updates and inserts. Everything is package-private and abstract, so a subclass in this package
 * supplies the implementation. The lists and LiveData are raw types, so callers cast their
 * elements.
 */
package att.jandlapps.refereemanager;

import androidx.lifecycle.LiveData;

import java.util.List;

import androidx.paging.DataSource;
import androidx.sqlite.db.SupportSQLiteQuery;

public abstract class EntryDao {

    abstract void deleteEntries(Entry... entry);

    abstract List getAllEntries();

    abstract LiveData observeInRange(String referee, long startTs, long endTs);

    abstract Entry getByIndex(int id);

    abstract List getAllRows();

    abstract LiveData observeInRangeLive(String referee, long startTs, long endTs);

    abstract List getLatestBefore(long date, int excludedId);

    abstract LiveData observeAllRows();

    abstract int getMaxTripId();

    abstract int getMaxGroupId();

    abstract int getMaxId();

    abstract DataSource.Factory pagedSource();

    abstract DataSource.Factory pagedSourceInRange(long start, long end);

    /**
     * Takes a complete SupportSQLiteQuery, so the caller provides the SQL and its arguments rather
     * than a fixed range.
     */
    abstract DataSource.Factory pagedSourceFor(SupportSQLiteQuery range);

    abstract DataSource.Factory pagedSourceBetween(long start, long end);

    abstract List loadAll();

    abstract LiveData observeAll();

    abstract void updateEntry(Entry thisEntry, IntValue value);

    abstract void insertTrip(IntValue tripId);

    abstract void update(Entry entry);
}
