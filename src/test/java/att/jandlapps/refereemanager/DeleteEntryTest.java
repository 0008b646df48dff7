package att.jandlapps.refereemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.threeten.bp.LocalDateTime;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import att.jandlapps.refereemanager.testsupport.AppHost;

/** Job 11 (the row's delete button removes an unsigned entry; a signed one is kept and a copy records the reason) and the logbook filter SQL. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // both rows on screen
public class DeleteEntryTest {

    private Context context;

    @Before
    public void startHost() throws Exception {
        context = AppHost.start();
    }

    @After
    public void stopHost() {
        AppHost.stop();
    }

    @Test
    public void unsignedEntryIsDeletedAndSignedOneKeptWithTheReason() throws Exception {
        store(entry("Training Mittwoch", 1, null));
        store(entry("Spiel Rapid II", 2, "signed-by-server"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("navItem", R.id.nav_logbook)).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        deleteButtonOf(list, "Training Mittwoch");
        AppHost.waitFor(() -> rows().stream().noneMatch(e -> "Training Mittwoch".equals(e.getDescription())));

        deleteButtonOf(list, "Spiel Rapid II");
        shadowOf(Looper.getMainLooper()).idle(); // the dialog wires its buttons once shown
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialogInput)).setText("Spiel abgesagt");
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> rows().size() == 2);

        Entry signed = rows().stream().filter(e -> "signed-by-server".equals(e.getSignature())).findFirst().get();
        Entry ghost = rows().stream().filter(e -> e.getId() != signed.getId()).findFirst().get();
        assertEquals("Spiel Rapid II", ghost.getDescription());
        assertEquals("Spiel abgesagt", ghost.getNotes());
        assertEquals(-1, ghost.getCounted());
        assertEquals(signed.getGroupId(), ghost.getGroupId());
        assertTrue(ghost.getLastEdited() >= signed.getLastEdited());
    }

    @Test
    public void logbookFilterCombinesRoleUnpaidAndKeyword() throws Exception {
        store(entry("Rapid - Austria", 1, null, "SR", Entry.UNPAID));
        store(entry("Rapid - Sturm", 2, null, "A1", Entry.UNPAID));
        store(entry("Rapid - LASK", 3, null, "SR", Entry.PAID));
        store(entry("Admira - Austria", 4, null, "SR", Entry.UNPAID));
        EntryViewModel filter = new EntryViewModel((android.app.Application) context);
        List<Object> shown = new java.util.ArrayList<>();
        filter.filteredEntries.observeForever(list -> { shown.clear(); shown.addAll((List<?>) list); });

        // one setting at a time: each setter posts the criteria it read back
        filter.setYear(String.valueOf(LocalDateTime.now().getYear()));
        filter.setRoleFilter(new boolean[]{true, false, false, false, false, false, false});
        shadowOf(Looper.getMainLooper()).idle();
        filter.setNoPraeFilter(true); // unpaid only
        shadowOf(Looper.getMainLooper()).idle();
        filter.setDescriptionFilter("Rapid");

        AppHost.waitFor(() -> shown.size() == 1);
        assertEquals("Rapid - Austria", ((Entry) shown.get(0)).getDescription());
    }

    /** Clicks the row's delete button once the list shows the row (a deletion reaches the list after its diff). */
    private static void deleteButtonOf(RecyclerView list, String description) throws InterruptedException {
        EntriesAdapter adapter = (EntriesAdapter) list.getAdapter();
        android.view.View[] button = new android.view.View[1];
        AppHost.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); // the next frame lays rows out
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
                if (row != null && description.equals(adapter.getEntry(i).getDescription())) {
                    button[0] = row.itemView.findViewById(R.id.deleteButton);
                }
            }
            return button[0] != null;
        });
        button[0].performClick();
    }

    private static Entry entry(String description, int group, String signature) {
        return entry(description, group, signature, "SR", Entry.PAID);
    }

    private static Entry entry(String description, int group, String signature, String role, int paid) {
        Entry entry = new Entry(LocalDateTime.now().minusHours(group));
        entry.setRole(role);
        entry.setPaid(paid);
        entry.setDescription(description);
        entry.setTag("Training");
        entry.setGroupId(group);
        entry.tripId = group;
        entry.setSignature(signature == null ? "" : signature);
        entry.updateLastEdited();
        return entry;
    }

    private void store(Entry entry) {
        off(() -> {
            EntryRoomDatabase.getDatabase(context).getRecurrentEntryDao().updateEntry(entry, new IntValue(entry.tripId));
            return null;
        });
    }

    private List<Entry> rows() {
        return off(() -> EntryRoomDatabase.getDatabase(context).getRecurrentEntryDao().loadAll());
    }

    /** Room refuses queries on the main thread, so the test reads the database from another one. */
    private static <T> T off(Callable<T> read) {
        try {
            return Executors.newSingleThreadExecutor().submit(read).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
