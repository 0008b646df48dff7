/*
 * Data-access contract for RecurrentEntry: insert returns a long; it also covers update, delete, a
 * full list, an observable list and lookups by name or int id.
 */
package att.jandlapps.refereemanager;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface RecurrentEntryDao {

    public long insert(RecurrentEntry entry);

    public void update(RecurrentEntry entry);

    public void delete(RecurrentEntry entry);

    public List<RecurrentEntry> getAll();

    public LiveData observeAll();

    public List<RecurrentEntry> getByName(String address);

    public RecurrentEntry getById(int id);

}
