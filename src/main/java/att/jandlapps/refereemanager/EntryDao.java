package att.jandlapps.refereemanager;

import androidx.lifecycle.LiveData;

import java.util.List;

import model.DateRange;

/**
 * Abstract queries over Entry. Range methods take start and end as long timestamps, and
 * observeInRange and observeAllInRange also filter by referee. LiveData results are for observing;
 * the List results are single reads.
 */
public abstract class EntryDao {

    abstract void insert(Entry... entry);

    abstract List getAllEntries();

    abstract LiveData observeInRange(String referee, long startTs, long endTs);

    abstract Entry getByIndex(int id);

    abstract List getAllRows();

    abstract LiveData observeAllInRange(String referee, long startTs, long endTs);

    abstract List getByPeriod(long start, int i);

    abstract LiveData observeAllRows();

    abstract int getLastId();

    abstract int count();

    abstract int getSize();

    abstract U.d_2.a_2 pagedSource();

    abstract U.d_2.a_2 pagedSourceInRange(long start, long end);

    abstract U.d_2.a_2 pagedSourceFor(DateRange range);

    abstract U.d_2.a_2 pagedSourceBetween(long start, long end);

    abstract List loadAll();

    abstract LiveData observeAll();

    abstract void updateEntry(Entry thisEntry, IntValue value);

    abstract void deleteMatching(IntValue id);

    abstract void delete(Entry entry);
}
