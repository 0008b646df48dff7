/*
 * Covers trainings entered through AddUtilitiesActivity with the training tag, and their count in
 * MainActivity's trainings view. save fills the form's radio button, text fields and checkbox and
 * presses the fab. Each test then polls the database with waitFor until the expected number of
 * entries is stored. The quarter test writes its entries directly through EntryViewModel instead
 * of the form and then opens the trainings screen.
 */
package att.jandlapps.refereemanager;

import static att.jandlapps.refereemanager.testsupport.AppHost.off;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.LocalDateTime;

import java.util.List;

import att.jandlapps.refereemanager.testsupport.AppHost;

/** A training is stored as counted or not counted, and the quarter view counts them. */
@RunWith(RobolectricTestRunner.class)
public class TrainingsTest {

    private Context context;

    @Before
    public void startHost() throws Exception {
        context = AppHost.start();
        AppHost.premium(context);
    }

    @After
    public void stopHost() {
        AppHost.stop();
    }

    @Test
    public void countedAndIndividualTrainingsAreStoredWithTheirTags() throws Exception {
        // The saves are awaited one at a time, so the second form is opened only after the first
        // entry is stored.
        save("Lauftraining Gruppe", true);
        AppHost.waitFor(() -> entries().size() == 1);
        save("Lauftraining allein", false);
        AppHost.waitFor(() -> entries().size() == 2);

        for (Entry training : entries()) {
            boolean together = training.getDescription().equals("Lauftraining Gruppe");
            // The group training must carry the counted tag and counted value 1; the individual
            // one must carry the not-counted tag and value 2.
            assertEquals(context.getString(together ? R.string.counted : R.string.notCounted), training.getTag());
            assertEquals(together ? 1 : 2, training.getCounted());
        }
    }

    @Test
    public void quarterViewCountsTheCountedTrainings() throws Exception {
        // Three trainings, one, two and three hours ago, all tagged counted. Only the third has
        // counted 0, so the view should show 2 counted out of 3 in total.
        for (int day = 1; day <= 3; day++) {
            Entry training = new Entry(LocalDateTime.now().minusHours(day));
            training.setDescription("Training " + day);
            training.setTag(context.getString(R.string.counted));
            training.setCounted(day == 3 ? 0 : 1);
            new EntryViewModel((android.app.Application) context).createEntry(training);
        }
        AppHost.waitFor(() -> entries().size() == 3);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_trainings));
        // The counted view is filled after the screen opens, so the test waits for it to be shown
        // with the text 2. The total is checked once afterwards.
        AppHost.waitFor(() -> shown(main.findViewById(R.id.counted_trainings))
                && "2".equals(((TextView) main.findViewById(R.id.counted_trainings)).getText().toString()));
        assertEquals("3", ((TextView) main.findViewById(R.id.total_trainings)).getText().toString());
    }

    // expenses typed with the decimal comma of the app's locale
    @Test
    public void expensesWithADecimalCommaAreStored() throws Exception {
        save("Lauftraining Gruppe", true, "12,50");
        AppHost.waitFor(() -> entries().size() == 1);
        // 12,50 typed with a decimal comma is stored in cents as 1250.
        assertEquals(1250, entries().get(0).getExpenses());
    }

    private void save(String description, boolean together) {
        save(description, together, "");
    }

    private void save(String description, boolean together, String expenses) {
        // The tag extra opens the form for a training, whose training_ fields are filled below.
        // The idle lets setup work posted to the main looper finish first.
        AddUtilitiesActivity form = Robolectric.buildActivity(AddUtilitiesActivity.class, new Intent(context, AddUtilitiesActivity.class)
                .putExtra("tag", context.getString(R.string.tag_training))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((RadioButton) form.findViewById(together ? R.id.training_countedRadio : R.id.training_notCountedRadio)).setChecked(true);
        ((EditText) form.findViewById(R.id.training_description)).setText(description);
        ((EditText) form.findViewById(R.id.training_address)).setText("");
        ((EditText) form.findViewById(R.id.training_expensesField)).setText(expenses);
        ((android.widget.CheckBox) form.findViewById(R.id.training_countedCheck)).setChecked(together);
        // Pressing the fab saves the form. Nothing waits here; the callers poll entries() instead.
        form.findViewById(R.id.fab).performClick();
    }

    private static boolean shown(View view) {
        // A missing view counts as not shown, so waitFor keeps polling instead of throwing.
        return view != null && view.isShown();
    }

    private List<Entry> entries() {
        return off(() -> EntryRoomDatabase.getDatabase(context).getRecurrentEntryDao().loadAll());
    }
}
