/*
 * Checks that match entries created through EntryViewModel reach the stored yearly tax tables and
 * the income, car and tax pages of MainActivity. Each test creates entries, then polls the
 * database with waitFor until the full-mode table of account 1 shows the expected income in cents,
 * because the tables are not updated at once. page opens MainActivity on one navigation item, lays
 * it out and joins every visible text into one string with " | " between texts, and the assertions
 * search that string for row fragments. Setup stores a finished set-up state, a name, a home
 * address and a version in preferences, and applies AppHost.premium.
 */
package att.jandlapps.refereemanager;

import static att.jandlapps.refereemanager.testsupport.AppHost.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.threeten.bp.LocalDateTime;

import java.util.List;

import att.jandlapps.refereemanager.data.TaxFields;
import att.jandlapps.refereemanager.testsupport.AppHost;

/** Income overview, car cost deduction, tax summary and recomputation. */
@RunWith(RobolectricTestRunner.class)
public class TaxOverviewTest {

    private Context context;
    private SharedPreferences prefs;
    /**
     * Tables are looked up by this year in fields(), compared with TaxFields.getYear.
     */
    private final int year = LocalDateTime.now().getYear();

    @Before
    public void startHost() throws Exception {
        context = AppHost.start();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously, so these values are stored before any activity or worker
        // reads them.
        prefs.edit().putBoolean("setup", true).putString("versionName", "2.21.5-26").putBoolean("enrcypted", true)
                .putString("name", "Max Mustermann").putString("home_address", "Domplatz 1, 7000 Eisenstadt").commit();
        AppHost.premium(context);
    }

    @After
    public void stopHost() {
        AppHost.stop();
    }

    @Test
    public void incomeOverviewShowsTheEntriesIncome() throws Exception {
        addMatch(2, 5000, 70);
        addMatch(4, 3000, 30);
        // Amounts are in cents: fees of 5000 and 3000 add up to 8000, shown as 80,00 € on the
        // page. waitFor polls because the table is recomputed after the entries are created.
        AppHost.waitFor(() -> income() == 8000);
        String page = page(R.id.nav_income);
        // matches: income 80 €, mileage 100 km at 0.42 € = 42 €, net 38 €
        assertTrue(page, page.contains("Spiele | 80,00 € | 0,00 € | 42,00 € | 0,00 € | 0,00 € | 38,00 € | "));
        assertTrue(page, page.contains("Summe netto: | 38,00 € | "));
    }

    @Test
    public void carPageShowsTheBusinessKilometres() throws Exception {
        addMatch(2, 5000, 70);
        addMatch(4, 3000, 30);
        AppHost.waitFor(() -> income() == 8000);
        String page = page(R.id.nav_kmlist);
        // The 100 km are the 70 and 30 of the two matches. With no private kilometres the business
        // share is 100 %, and 42,00 € is those 100 km at 0.42 € each.
        assertTrue(page, page.contains("Fahrten: | 100 km | "));
        assertTrue(page, page.contains("Dienstlicher Anteil: | 100 % | "));
        assertTrue(page, page.contains("| 42,00 € |"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void taxSummaryShowsTheIncomeFields() throws Exception {
        addMatch(2, 5000, 70);
        addMatch(4, 3000, 30);
        AppHost.waitFor(() -> income() == 8000);
        String page = page(R.id.nav_tax);
        // The summary repeats the same 80,00 € income and 42,00 € travel expense, giving 80 − 42 =
        // 38,00 € profit.
        assertTrue(page, page.contains("9040 | 80,00 € | "));
        assertTrue(page, page.contains("Reise- und Fahrtspesen | 42,00 € | 9160 | "));
        assertTrue(page, page.contains("Ausgaben gesamt | 42,00 € | "));
        assertTrue(page, page.contains("Einnahmen gesamt | 80,00 € | "));
        assertTrue(page, page.contains("Gewinn/Verlust | 38,00 € | "));
    }

    @Test
    public void changedEntryIsRecomputedIntoTheStoredTables() throws Exception {
        addMatch(2, 5000, 70);
        AppHost.waitFor(() -> income() == 5000);
        // The entry is read back from the database, changed and saved. The test then waits for an
        // income of 7500, not 5000 + 7500, which shows that the change replaced the old amount.
        Entry stored = entries().get(0);
        stored.setIncomes(new Income(7500, 0, 0, 0));
        new EntryViewModel((Application) context).saveEntry(stored);
        AppHost.waitFor(() -> income() == 7500);
        // the flat-rate modes are recomputed too: 12 % and 20 % of the income
        assertEquals(900, fields(1).getExpense(18));
        assertEquals(1500, fields(2).getExpense(18));
    }

    @Test
    public void flatRateTaxIsCapped() throws Exception {
        // 25,000,000 cents of income and no km. Uncapped, 12 % would be 3,000,000 and 20 % would
        // be 5,000,000, so the expected 2,640,000 and 700,000 show that both flat rates are
        // capped.
        addMatch(2, 25_000_000, 0);
        AppHost.waitFor(() -> income() == 25_000_000);
        // The mode 2 table is awaited on its own, since the full-mode table can reach the income
        // before the flat-rate tables are written.
        AppHost.waitFor(() -> fields(2) != null && fields(2).getIncomeSum() == 25_000_000);
        assertEquals(2_640_000, fields(1).getExpense(18));
        assertEquals(700_000, fields(2).getExpense(18));
    }

    private void addMatch(int daysAgo, int fee, int km) {
        // The time is fixed at exactly 15:00, so the entry date depends only on daysAgo. The day
        // number in the description keeps the two matches apart.
        Entry match = new Entry(LocalDateTime.now().minusDays(daysAgo).withHour(15).withMinute(0).withSecond(0).withNano(0));
        match.setDescription("SC Eisenstadt - SV Mattersburg " + daysAgo);
        match.setAddress("Mattersburg");
        match.setRole("SR");
        match.setKm(km);
        match.setIncomes(new Income(fee, 0, 0, 0));
        new EntryViewModel((Application) context).createEntry(match);
    }

    /** The stored income of account 1 in the full income/expense mode for this year. */
    private int income() {
        TaxFields fields = fields(0);
        // -1 means no table is stored yet. No expected income equals it, so waitFor keeps polling.
        return fields == null ? -1 : fields.getIncomeSum();
    }

    /** The stored tax table of account 1 for this year in the given mode (0 full, 1 and 2 flat rate). */
    private TaxFields fields(int mode) {
        // The DAO is called through off, and every stored table is scanned for the one with this
        // year, account 1 and the given mode. null means none is stored.
        List<TaxFields> all = off(() -> EntryRoomDatabase.getDatabase(context).getEntryDao().getAllYears());
        for (TaxFields fields : all) {
            if (fields.getYear() == year && fields.getAccount() == 1 && fields.getMode() == mode) return fields;
        }
        return null;
    }

    private String page(int navItem) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("navItem", navItem)).setup().get();
        // Twenty rounds of idle with 50 ms sleeps give about one second of real time for
        // background loads to post their results to the main looper before the texts are read.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = main.getWindow().getDecorView();
        // The window has no real screen under the test runner, so it is measured and laid out at a
        // fixed 1080 by 1920 before its texts are collected.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        StringBuilder texts = new StringBuilder();
        texts(root, texts);
        return texts.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // Only the view's own visibility is checked, and every TextView is appended even when
        // empty, each followed by " | ". The assertions rely on that separator: "Summe netto: |
        // 38,00 € | " is a label text followed by an amount text.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append(" | ");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private List<Entry> entries() {
        // Reads every stored entry through the recurrent-entry DAO's loadAll, called through off
        // as in fields().
        return off(() -> EntryRoomDatabase.getDatabase(context).getRecurrentEntryDao().loadAll());
    }
}
