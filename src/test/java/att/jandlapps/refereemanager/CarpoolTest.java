/*
 * Checks that odometer readings typed into AddCarpool are validated and saved on a stored match. A
 * match is stored through EntryViewModel and read back from the Room DAO. AddCarpool is then
 * opened on that stored copy through the "editEntry" extra. A click on the add button with an end
 * reading below the destination reading leaves the screen open. A valid end reading finishes the
 * screen, and all three readings reappear on the row in the database. AppHost is started before
 * and stopped after each test.
 */
package att.jandlapps.refereemanager;

import static att.jandlapps.refereemanager.testsupport.AppHost.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.LocalDateTime;

import java.util.List;

import att.jandlapps.refereemanager.testsupport.AppHost;

/** Odometer readings of a drive are checked and stored on its entry. */
@RunWith(RobolectricTestRunner.class)
public class CarpoolTest {

    private Context context;

    @Before
    public void startHost() throws Exception {
        // AppHost.start supplies the context used for the view model, the intent and every
        // database read.
        context = AppHost.start();
    }

    @After
    public void stopHost() {
        AppHost.stop();
    }

    @Test
    public void odometerReadingsAreCheckedAndStored() throws Exception {
        Entry match = new Entry(LocalDateTime.now().minusHours(5));
        match.setDescription("SC Eisenstadt - SV Mattersburg");
        match.setAddress("Eisenstadt");
        match.setKm(80);
        new EntryViewModel((Application) context).createEntry(match);
        // Polls until the database lists the single new row, so that reading it back below does
        // not see an empty table.
        AppHost.waitFor(() -> entries().size() == 1);
        Entry stored = entries().get(0);

        // The stored copy is passed rather than match, so the screen edits the row that the
        // database actually holds.
        AddCarpool screen = Robolectric.buildActivity(AddCarpool.class,
                new Intent(context, AddCarpool.class).putExtra("editEntry", stored)).setup().get();
        // Runs the work that setup queued on the main looper before the fields are filled in.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.odometerStartInput)).setText("1000");
        ((EditText) screen.findViewById(R.id.odometerDestinationInput)).setText("1040");

        // the end reading before the destination reading is refused
        ((EditText) screen.findViewById(R.id.odometerEndInput)).setText("1030");
        // 1030 is below the destination reading of 1040, so this click must be rejected.
        screen.findViewById(R.id.b_add_car).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A screen that is not finishing shows that the readings were refused and nothing was
        // saved.
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.odometerEndInput)).setText("1080");
        screen.findViewById(R.id.b_add_car).performClick();
        // The screen is already finishing right after the click, but the row may be written later,
        // so the test waits on the stored end reading next.
        assertTrue(screen.isFinishing());
        AppHost.waitFor(() -> entries().get(0).getOdometerEnd() == 1080);
        Entry saved = entries().get(0);
        assertEquals(1000, saved.getOdometerStart());
        assertEquals(1040, saved.getOdometerDestination());
    }

    private List<Entry> entries() {
        // Reads every entry row through the DAO inside AppHost.off; the tests use the result for
        // both counting and lookup.
        return off(() -> EntryRoomDatabase.getDatabase(context).getRecurrentEntryDao().loadAll());
    }
}
