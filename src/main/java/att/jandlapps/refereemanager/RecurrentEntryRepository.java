package att.jandlapps.refereemanager;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import att.jandlapps.App;

/**
 * Repository for recurring entries. Every write runs on an AsyncTask background thread, and one
 * LiveData from observeAll is created here and shared by all callers.
 */
public class RecurrentEntryRepository {

    private RecurrentEntryDao entryDao;
    private LiveData entries;
    private EntryRepository entryRepository;

    RecurrentEntryRepository(Application application){
        EntryRoomDatabase db = EntryRoomDatabase.getDatabase(application);
        entryDao = db.getTaxFieldsDao();
        entryRepository = new EntryRepository(application);
        entries = entryDao.observeAll();
    }

    /**
     * Asynchronous function to add a reminder entry to the database.
     * @param entry
     *            Reminder entry to be added.
     */
    public void insert (RecurrentEntry entry) {
        new RecurrentEntryRepository.InsertEntryTask(entryDao).execute(entry);
    }

    LiveData getEntries() {
        return entries;
    }

    /**
     * Asynchronous function to update reminder entry in the database.
     *
     * @param entry
     *            Reminder entry to be updated.
     */
    public void updateAndReschedule(RecurrentEntry entry) {
        // Mode 1 makes SaveEntryTask.onPostExecute call generateRecurringEntries with false as the
        // last argument.
        new SaveEntryTask(entryDao, this, entryRepository, 1).execute(entry);
    }

    public void updateAndCancel(RecurrentEntry entry) {
        // Mode 0 makes SaveEntryTask.onPostExecute call generateRecurringEntries with true as the
        // last argument.
        new SaveEntryTask(entryDao, this, entryRepository, 0).execute(entry);
    }

    /**
     * Asynchronous function to write a changed reminder entry back to the database.
     *
     * @param entry
     *            Reminder entry to be written back.
     */
    public void update(RecurrentEntry entry) {
        new RecurrentEntryRepository.UpdateEntryTask(entryDao, this, entryRepository).execute(entry);
    }

    /**
     * Asynchronous function to insert entry to the database.
     */
    private class InsertEntryTask extends AsyncTask<RecurrentEntry, Void, Void> {
        private  RecurrentEntryDao dao;
        public InsertEntryTask(RecurrentEntryDao dao) { this.dao = dao;}
        @Override
        protected Void doInBackground(RecurrentEntry... entries) {
            // Only the first vararg is used. Calling execute with no entries throws
            // ArrayIndexOutOfBoundsException.
            dao.insert(entries[0]);
            return null;
        }
    }

    /**
     * Asynchronous function to save entry to the database.
     */
    private static class SaveEntryTask extends AsyncTask<RecurrentEntry, Void, Long> {
        private RecurrentEntry entry;
        private RecurrentEntryDao entryDao;
        private RecurrentEntryRepository repository;
        private EntryRepository entryRepository;
        private int updateMode;

        SaveEntryTask(RecurrentEntryDao entryDao, RecurrentEntryRepository repository, EntryRepository entryRepository, int updateMode) {
            this.entryDao = entryDao;
            this.repository = repository;
            this.entryRepository = entryRepository;
            this.updateMode = updateMode;
        }

        @Override
        protected Long doInBackground(RecurrentEntry... entries) {
            // Kept in a field because onPostExecute runs later on the main thread and needs the
            // same object.
            entry = entries[0];
            // The returned row id becomes the entry id in onPostExecute.
            long id = entryDao.insert(entry);
            return id;
        }

        @Override
        protected void onPostExecute(Long entityId) {
            super.onPostExecute(entityId);
            // The id must be set before scheduling, since alarm request codes are derived from it.
            // The long id is narrowed to int.
            entry.setId(entityId.intValue());
            // Any mode other than 0 or 1 skips generation but still schedules the alarm below.
            if (updateMode == 0) {
                TaxUtils.generateRecurringEntries(entry, repository, entryRepository, true);
            } else if (updateMode == 1) {
                TaxUtils.generateRecurringEntries(entry, repository, entryRepository, false);
            }
            // Always registers alarms (cancel false), after generation has run.
            RecurrentEntryViewModel.scheduleAlarm(entry, App.getAppContext(), false);
        }
    }

    /**
     * Asynchronous function to write a changed entry back to the database.
     */
    private class UpdateEntryTask extends AsyncTask<RecurrentEntry, Void, Void> {
        private RecurrentEntryDao dao;
        private RecurrentEntryRepository repository;
        private EntryRepository store;
        public UpdateEntryTask(RecurrentEntryDao dao, RecurrentEntryRepository repository, EntryRepository store) {
            this.dao = dao;
            this.repository = repository;
            this.store = store;
        }
        @Override
        protected Void doInBackground(RecurrentEntry... entries) {
            // Only the first entry passed to execute is written back.
            dao.update(entries[0]);
            return null;
        }
    }

}
