/*
 * Robolectric tests of the logbook screen and of the daily-allowance text. The first test stores
 * three entries through EntryViewModel, opens the logbook from a MainActivity's drawer, and then
 * steps through search, the value-details dialog, the paid toggle, row expansion, the toolbar
 * category spinner and the extended filter's PRAE box. After each step it checks the adapter's row
 * count or the stored rows. Saving and list updates finish asynchronously, so each step polls a
 * condition through AppHost.waitFor and reads the database through AppHost.off. The second test
 * calls EntriesFragment.buildDietText directly with fixed times and compares the text it returns.
 */
package att.jandlapps.refereemanager;

import static att.jandlapps.refereemanager.testsupport.AppHost.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.threeten.bp.LocalDateTime;

import java.util.Arrays;
import java.util.List;

import att.jandlapps.refereemanager.testsupport.AppHost;

/** The logbook lists the year's entries, searches them, explains a value and toggles paid. */
@RunWith(RobolectricTestRunner.class)
public class LogbookTest {

    private Context context;

    @Before
    public void startHost() throws Exception {
        // AppHost.start gives the context used for the view model, the database and the string
        // lookups, and it is paired with AppHost.stop in the @After method.
        context = AppHost.start();
    }

    @After
    public void stopHost() {
        AppHost.stop();
    }

    @Test
    public void listSearchDetailsAndPaidToggle() throws Exception {
        String[] descriptions = {"SC Eisenstadt - SV Mattersburg", "ASK Baumgarten - SC Pinkafeld", "Regelseminar Oberwart"};
        for (int i = 0; i < descriptions.length; i++) {
            // Each entry starts a different number of hours back (2, 3 and 4), so the three rows
            // never share a start time.
            Entry entry = new Entry(LocalDateTime.now().minusHours(2 + i));
            entry.setDescription(descriptions[i]);
            entry.setAddress("Eisenstadt");
            entry.setKm(60);
            // Only the third entry gets this category, so the category pick further down must
            // leave just the "Regelseminar" row.
            if (i == 2) entry.setCategory("9244 Telefon und Internet");
            // Only the first entry is marked with PRAE (value 5000), which is why the PRAE filter
            // at the end must leave only the "Mattersburg" row.
            if (i == 0) {
                entry.setWithPrae(true);
                entry.setPrae(5000);
            }
            new EntryViewModel((Application) context).createEntry(entry);
        }
        // The list is opened only once all three rows are in the database; otherwise the later row
        // counts could see a partial list.
        AppHost.waitFor(() -> entries().size() == 3);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The logbook is opened through the activity's own navigation handler rather than a tap on
        // the drawer.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_logbook));
        // rows returns -1 until the RecyclerView and its adapter exist, so this also waits for the
        // screen to be built.
        AppHost.waitFor(() -> rows(main) == 3);

        // search on the description
        ((EditText) main.findViewById(R.id.entrySearch)).setText("Pinkafeld");
        AppHost.waitFor(() -> rows(main) == 1);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // The entryDate view's text is expected to contain the entry's description, so this checks
        // that the one remaining row is the Pinkafeld entry.
        assertTrue(((TextView) row.itemView.findViewById(R.id.entryDate)).getText().toString().contains("Pinkafeld"));

        // a tapped value explains itself
        row.itemView.findViewById(R.id.drivingExpensesText).performClick();
        // Idling the main looper runs the work posted by the click, so the dialog is showing
        // before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details.isShowing());
        assertEquals(context.getString(R.string.drivingExpensesDetails),
                ((TextView) details.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        details.dismiss();

        // new entries count as paid; tapping the paid mark stores this one as unpaid
        row.itemView.findViewById(R.id.paidIcon).performClick();
        // Only the tapped entry may change to paid 0; the next line checks that the other two stay
        // at 1.
        AppHost.waitFor(() -> entries().stream().anyMatch(e -> e.getDescription().contains("Pinkafeld") && e.getPaid() == 0));
        assertEquals(2, entries().stream().filter(e -> e.getPaid() == 1).count());

        // the row is shown; a tap on it shows its action buttons
        View shown = list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(shown.isShown() && shown.getHeight() > 0);
        // The edit button starts hidden, and it appears only after the row container has been
        // tapped.
        assertFalse(shown.findViewById(R.id.editButton).isShown());
        shown.findViewById(R.id.rowContainer).performClick();
        AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.editButton).isShown());

        // the toolbar's category pick keeps that category's entries; "Alle" shows all again
        ((EditText) main.findViewById(R.id.entrySearch)).setText("");
        // Clearing the search text must bring back all three rows before the category filter is
        // tried on its own.
        AppHost.waitFor(() -> rows(main) == 3);
        Spinner category = main.findViewById(R.id.categorySpinner);
        assertTrue(category.isShown());
        // Position 0 of the spinner comes before the array's entries, so an entry at array index k
        // sits at spinner position k + 1. If the name were missing, indexOf would give -1, this
        // would select position 0, and the count would stay at 3.
        category.setSelection(1 + Arrays.asList(context.getResources().getStringArray(R.array.categories)).indexOf("9244 Telefon und Internet"));
        AppHost.waitFor(() -> rows(main) == 1);
        assertTrue(((Entry) ((EntriesAdapter) list.getAdapter()).getEntry(0)).getDescription().contains("Regelseminar"));
        // the extended filter opens on the chosen category, so OK keeps it
        main.findViewById(R.id.extendedFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog categoryDialog = ShadowDialog.getLatestDialog();
        // The dialog's categoryFilter spinner must already show the category picked in the
        // toolbar.
        assertEquals("9244 Telefon und Internet", ((Spinner) categoryDialog.findViewById(R.id.categoryFilter)).getSelectedItem());
        categoryDialog.dismiss();
        // Position 0 resets the category filter, so the PRAE check starts again from three rows.
        category.setSelection(0);

        // the extended filter: only entries with PRAE
        AppHost.waitFor(() -> rows(main) == 3);
        main.findViewById(R.id.extendedFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog filter = ShadowDialog.getLatestDialog();
        ((android.widget.CheckBox) filter.findViewById(R.id.praed)).setChecked(true);
        ((androidx.appcompat.app.AlertDialog) filter).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Of the three entries, only the first had setWithPrae(true).
        AppHost.waitFor(() -> rows(main) == 1);
        assertTrue(((Entry) ((EntriesAdapter) list.getAdapter()).getEntry(0)).getDescription().contains("Mattersburg"));
    }

    @Test
    public void allowanceRules() {
        // The same date at 20:00 and at 09:00 gives start times for the over-midnight case and the
        // one-day case.
        long evening = Entry.convertToLong(LocalDateTime.of(2026, 3, 14, 20, 0));
        long morning = Entry.convertToLong(LocalDateTime.of(2026, 3, 14, 9, 0));
        // one day: per started hour, each meal takes half of a 12 h day
        assertTrue(EntriesFragment.buildDietText(morning, 8, 250, true, 480, 0, 0, 40, 1, false)
                .endsWith("Summe: " + TaxUtils.formatCents(8 * 250 - 6 * 250)));
        // over midnight: a full first day, then the rest per hour
        assertTrue(EntriesFragment.buildDietText(evening, 26, 250, true, 26 * 60, 0, 0, 40, 0, false)
                .endsWith("Summe: " + TaxUtils.formatCents(12 * 250 + 2 * 250)));
        // below 4 h, under 25 km, with PRAE: nothing
        assertTrue(EntriesFragment.buildDietText(morning, 3, 250, true, 180, 0, 0, 40, 0, false).contains("< 4 h"));
        // Here the only change from the passing 8 h case is the distance argument, 20 instead of
        // 40. In the next line it is the final flag, set to true.
        assertTrue(EntriesFragment.buildDietText(morning, 8, 250, true, 480, 0, 0, 20, 0, false).contains("< 25 km"));
        assertTrue(EntriesFragment.buildDietText(morning, 8, 250, true, 480, 0, 0, 40, 0, true).contains("PRAE"));
    }

    /**
     * Returns the adapter's item count, or -1 while the list or its adapter is still null, so a
     * waitFor on an exact count cannot pass too early.
     */
    private static int rows(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private List<Entry> entries() {
        // The DAO is read through AppHost.off and not on the test thread.
        return off(() -> EntryRoomDatabase.getDatabase(context).getRecurrentEntryDao().loadAll());
    }
}
