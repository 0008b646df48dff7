/*
 * Robolectric test of the expense form in AddUtilitiesActivity, opened with the "other" tag. It
 * first saves with too short a description, which must store nothing, and then saves a valid one.
 * After that it reads the single row back from the database through AppHost.off, checking the
 * description, the tag, the amount converted to an integer and the business percentage.
 */
package att.jandlapps.refereemanager;

import static att.jandlapps.refereemanager.testsupport.AppHost.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import java.util.List;

import att.jandlapps.refereemanager.testsupport.AppHost;

/** An expense entry from AddUtilitiesActivity reaches the logbook's table. */
@RunWith(RobolectricTestRunner.class)
public class OtherEntriesTest {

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
    public void expenseWithoutAddressIsStored() throws Exception {
        // AppHost.premium is applied before the form is built.
        AppHost.premium(context);

        AddUtilitiesActivity form = Robolectric.buildActivity(AddUtilitiesActivity.class, new Intent(context, AddUtilitiesActivity.class)
                .putExtra("tag", context.getString(R.string.tag_other))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // a description under 4 characters is refused
        ((EditText) form.findViewById(R.id.descriptionField)).setText("Pfi");
        ((EditText) form.findViewById(R.id.expensesField)).setText("12.50");
        form.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The pause and the second idle give any asynchronous save time to finish, so the
        // emptiness check cannot pass too early.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entries().isEmpty());

        ((EditText) form.findViewById(R.id.descriptionField)).setText("Pfeife und Karten");
        ((EditText) form.findViewById(R.id.businessPercentField)).setText("40");
        form.findViewById(R.id.fab).performClick();
        // Saving finishes in the background, so the test polls until a row is there.
        AppHost.waitFor(() -> !entries().isEmpty());

        // The first attempt stored nothing, so the only row is the valid entry.
        Entry stored = entries().get(0);
        assertEquals("Pfeife und Karten", stored.getDescription());
        assertEquals(context.getString(R.string.tag_other), stored.getTag());
        // The typed "12.50" is stored as the integer 1250, with two decimal places moved into the
        // whole number.
        assertEquals(1250, stored.getExpenses());
        assertEquals(40, stored.getBusinessPercentage());
    }

    private List<Entry> entries() {
        return off(() -> EntryRoomDatabase.getDatabase(context).getRecurrentEntryDao().loadAll());
    }
}
