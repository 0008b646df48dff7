/*
 * Drives the logbook list of MainActivity, opened through the "navItem" extra, with entries
 * written straight to the DAO by store. Row buttons are found with buttonOf, which idles the main
 * looper a little at a time until a row whose description starts with the given text is laid out.
 * Dialogs are reached through ShadowDialog or Screens.dialog after the looper idles. Results are
 * always checked against the database through rows(), not the adapter. The exception is the sort
 * and filter test, which reads the adapter order.
 */
package att.jandlapps.refereemanager;

import static att.jandlapps.refereemanager.testsupport.AppHost.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.LocalDateTime;

import java.util.List;

import att.jandlapps.refereemanager.testsupport.AppHost;
import att.jandlapps.refereemanager.testsupport.Screens;

/** The row's delete button removes an unsigned entry (a signed one is kept and a copy records the reason), the PRAE switch, an entry as JSON, and the logbook's sort and filter SQL. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // both rows on screen
public class LogbookActionsTest {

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
        // The second entry carries a signature, so deleting it must keep it and add a copy instead
        // of removing it.
        store(entry("Spiel Rapid II", 2, "signed-by-server"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("navItem", R.id.nav_logbook)).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Waits for the adapter to exist and show both stored rows before any button is looked up.
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        buttonOf(list, "Training Mittwoch", R.id.deleteButton).performClick();
        // The unsigned entry is removed at once, without a reason dialog.
        AppHost.waitFor(() -> rows().stream().noneMatch(e -> "Training Mittwoch".equals(e.getDescription())));

        buttonOf(list, "Spiel Rapid II", R.id.deleteButton).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog wires its buttons once shown
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialogInput)).setText("Spiel abgesagt");
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Two rows are expected: the signed original and the copy that records the reason; the
        // unsigned row is gone.
        AppHost.waitFor(() -> rows().size() == 2);

        Entry signed = rows().stream().filter(e -> "signed-by-server".equals(e.getSignature())).findFirst().get();
        // The copy is whichever row does not share the signed row's id.
        Entry ghost = rows().stream().filter(e -> e.getId() != signed.getId()).findFirst().get();
        assertEquals("Spiel Rapid II", ghost.getDescription());
        assertEquals("Spiel abgesagt", ghost.getNotes());
        // A counted value of -1 marks the copy as a record rather than a trip, and it shares the
        // original's group id.
        assertEquals(-1, ghost.getCounted());
        assertEquals(signed.getGroupId(), ghost.getGroupId());
        assertTrue(ghost.getLastEdited() >= signed.getLastEdited());
    }

    // the PRAE switch flips an open match in place; a signed one only in a copy that carries a reason of 5 characters
    @Test
    public void praeSwitchFlipsOpenMatchesAndCopiesSignedOnesWithAReason() throws Exception {
        Entry open = entry("Spiel Admira", 1, null);
        open.setTag("Meisterschaft");
        store(open);
        Entry signed = entry("Spiel Rapid II", 2, "signed-by-server");
        signed.setTag("Meisterschaft");
        store(signed);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("navItem", R.id.nav_logbook)).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerView);

        buttonOf(list, "Spiel Admira", R.id.praeSwitch).performClick();
        // The open match is changed in place, so the test waits for its own row to show PRAE
        // rather than for a new row.
        AppHost.waitFor(() -> rows().stream().anyMatch(e -> "Spiel Admira".equals(e.getDescription()) && e.isWithPrae()));

        buttonOf(list, "Spiel Rapid II", R.id.praeSwitch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog reason = Screens.dialog();
        EditText notes = reason.findViewById(R.id.dialogInput);
        // "kurz" has 4 characters, one below the 5 required, so a toast appears and the dialog
        // stays open.
        notes.setText("kurz");
        reason.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(context.getString(R.string.toast_note_too_short), ShadowToast.getTextOfLatestToast());
        assertTrue(reason.isShowing());
        notes.setText("PRAE nachgereicht");
        reason.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Three rows are expected: the open match, the signed original and its PRAE copy.
        AppHost.waitFor(() -> rows().size() == 3);
        Entry copy = rows().stream().filter(e -> "PRAE nachgereicht".equals(e.getNotes())).findFirst().get();
        assertTrue(copy.isWithPrae());
        assertEquals(signed.getGroupId(), copy.getGroupId());
        // The signed original itself keeps PRAE off.
        assertTrue(rows().stream().anyMatch(e -> "signed-by-server".equals(e.getSignature()) && !e.isWithPrae()));
    }

    @Test
    public void entryShownAsJsonAndPastedBack() throws Exception {
        store(entry("Spiel Rapid II", 2, null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("navItem", R.id.nav_logbook)).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerView);

        buttonOf(list, "Spiel Rapid II", R.id.editButton).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The neutral button of the long-click dialog shows the entry as JSON in a message dialog.
        Screens.dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String json = ((TextView) Screens.dialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(json, json.contains("\"description\":\"Spiel Rapid II\""));

        // The pasted JSON keeps the id, so the existing row is updated and the row count stays at
        // 1.
        paste(list, json.replace("Spiel Rapid II", "Spiel Rapid III"));
        AppHost.waitFor(() -> rows().size() == 1 && "Spiel Rapid III".equals(rows().get(0).getDescription()));

        // JSON without an id is refused with the invalidEntry toast, and the table is left
        // unchanged.
        paste(list, "{\"description\":\"ohne Id\"}");
        assertEquals(context.getString(R.string.invalidEntry), ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows().size());
    }

    private static void paste(RecyclerView list, String json) throws InterruptedException {
        // The prefix "Spiel Rapid" finds the row whether its description currently ends in II or
        // III.
        buttonOf(list, "Spiel Rapid", R.id.editButton).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog edit = Screens.dialog();
        Screens.editTexts(edit.getWindow().getDecorView())[0].setText(json);
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logbookFilterCombinesRoleUnpaidAndKeyword() throws Exception {
        // Kick-offs are 12:00 minus the group number, so Admira (group 4) starts at 08:00 and is
        // the oldest; the other three start at 11:00, 10:00 and 09:00.
        store(entry("Rapid - Austria", 1, null, "SR", Entry.UNPAID));
        store(entry("Rapid - Sturm", 2, null, "A1", Entry.UNPAID));
        store(entry("Rapid - LASK", 3, null, "SR", Entry.PAID));
        store(entry("Admira - Austria", 4, null, "SR", Entry.UNPAID));
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("navItem", R.id.nav_logbook)).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);

        // sorting: the second mode lists the oldest first
        main.findViewById(R.id.sortFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 picks the second sort mode, which lists the oldest first, so Admira - Austria
        // moves to the top.
        Screens.dialog().getListView().performItemClick(null, 1, 1);
        AppHost.waitFor(() -> "Admira - Austria".equals(((EntriesAdapter) list.getAdapter()).getEntry(0).getDescription()));

        // the extended filter dialog's first use: referee role and unpaid only, then a keyword
        main.findViewById(R.id.extendedFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = Screens.dialog();
        ((CheckBox) dialog.findViewById(R.id.bReferee)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.unpraed)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ((EditText) main.findViewById(R.id.entrySearch)).setText("Rapid");

        // Only Rapid - Austria passes all three filters: Sturm has role A1, LASK is paid, and
        // Admira lacks "Rapid".
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Rapid - Austria", ((EntriesAdapter) list.getAdapter()).getEntry(0).getDescription());
    }

    /** The row's button once the list shows a row whose description starts so (a change reaches the list after its diff). */
    private static android.view.View buttonOf(RecyclerView list, String description, int id) throws InterruptedException {
        // A one-element array lets the polling lambda hand back the found view, since captured
        // locals must be effectively final.
        android.view.View[] button = new android.view.View[1];
        AppHost.waitFor(() -> {
            // Advances the main looper by 20 ms on each poll so that a pending diff and layout can
            // place the rows.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); // the next frame lays rows out
            EntriesAdapter adapter = (EntriesAdapter) list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
                // Rows that are not laid out have no view holder and are skipped; if several
                // descriptions match, the last one wins.
                if (row != null && adapter.getEntry(i).getDescription().startsWith(description)) {
                    button[0] = row.itemView.findViewById(id);
                }
            }
            return button[0] != null;
        });
        return button[0];
    }

    private static Entry entry(String description, int group, String signature) {
        // Defaults to the referee role "SR" and a paid entry.
        return entry(description, group, signature, "SR", Entry.PAID);
    }

    private static Entry entry(String description, int group, String signature, String role, int paid) {
        Entry entry = new Entry(LocalDateTime.now().withHour(12).minusHours(group));
        entry.setRole(role);
        entry.setPaid(paid);
        entry.setDescription(description);
        entry.setTag("Training");
        entry.setGroupId(group);
        // The trip id equals the group number and is handed to updateEntry as the IntValue in
        // store.
        entry.tripId = group;
        // A null signature is stored as an empty string, which marks the entry as unsigned in
        // these tests.
        entry.setSignature(signature == null ? "" : signature);
        entry.updateLastEdited();
        return entry;
    }

    private void store(Entry entry) {
        off(() -> {
            // Writes the entry through the DAO inside AppHost.off, passing its trip id wrapped in
            // an IntValue.
            EntryRoomDatabase.getDatabase(context).getRecurrentEntryDao().updateEntry(entry, new IntValue(entry.tripId));
            return null;
        });
    }

    private List<Entry> rows() {
        return off(() -> EntryRoomDatabase.getDatabase(context).getRecurrentEntryDao().loadAll());
    }
}
