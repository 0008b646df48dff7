package att.jandlapps.refereemanager;

import static att.jandlapps.refereemanager.testsupport.AppHost.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.LocalDateTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import att.jandlapps.refereemanager.testsupport.AppHost;

/**
 * The fee IncomeActivity stores for a picked item of assets/Income.json, by state, role, weekday, kick-off
 * time, youth and reserve: fixum (real income), Fahrtkostenersatz (official driving income) and Verpflegung (ÖFB
 * allowance), all in cents, worked out by hand from Income.json and the rules in IncomeActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class FeeRulesTest {

    private static final LocalDateTime WEDNESDAY = LocalDateTime.of(2030, 1, 16, 15, 30);
    private static final LocalDateTime FRIDAY = LocalDateTime.of(2030, 1, 18, 15, 30);
    private static final LocalDateTime SATURDAY = LocalDateTime.of(2030, 1, 19, 15, 30);

    private Context context;
    private SharedPreferences prefs;

    @Before
    public void startWithPremium() throws Exception {
        context = AppHost.start();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean("setup", true).putString("versionName", "2.21.5-26").putBoolean("enrcypted", true)
                .putString("name", "Max Mustermann").putString("home_address", "Domplatz 1, 7000 Eisenstadt").commit();
        // adult games list their fees for premium users only
        AppHost.premium(context);
    }

    @After
    public void stopHost() {
        AppHost.stop();
    }

    @Test
    public void weekdayEveningAndWeekendRules() throws Exception {
        // Regionalliga O: weekday flat rate on a weekday only; 42 ct a km, at most 300 km
        fee("Burgenland", match("SR", WEDNESDAY, 400), "Regionalliga O", 11000, 300 * 42, 2000);
        fee("Burgenland", match("SR", SATURDAY, 100), "Regionalliga O", 11000, 100 * 42, 0);
        fee("Niederösterreich", match("SR", WEDNESDAY, 100), "1. Landesliga", 6000, 0, 1500);
        // Upper Austria's RLM: Friday is a weekday, but for the derby Friday is weekend
        fee("Oberösterreich", match("SR", FRIDAY, 100), "RLM", 9000, 0, 0);
        fee("Oberösterreich", match("SR", FRIDAY, 100), "RLM Derby", 8000, 0, 0);
        // friendlies: day before 17:00, evening from 17:00, weekend; 42 ct for every km
        fee("Oberösterreich", match("SR", WEDNESDAY, 100), "FS RL:Int.", 6000, 4200, 0);
        fee("Oberösterreich", match("SR", WEDNESDAY.withHour(19).withMinute(0), 100), "FS RL:Int.", 7000, 4200, 0);
        fee("Oberösterreich", match("SR", SATURDAY, 100), "FS RL:BL/BL2", 6500, 4200, 0);
    }

    @Test
    public void travelCostsAndMealsByState() throws Exception {
        prefs.edit().putInt("mileage", 30).commit();
        // Styria: 44 ct a km alone, plus 5 ct per passenger; its women's friendly pays no travel
        Entry carpool = match("SR", WEDNESDAY, 100);
        carpool.setKmInCarpool1(50);
        fee("Steiermark", carpool, "Landesliga", 5600, 100 * 44 + 50 * 49, 0);
        fee("Steiermark", match("SR", WEDNESDAY, 100), "FS Frauenspiel StFV", 2500, 0, 0);
        // Carinthia: 24 EUR on Monday to Thursday except U17+4; the derby pays the own mileage setting
        fee("Kärnten", match("SR", WEDNESDAY, 100), "Landesliga", 5600, 4200, 2400);
        fee("Kärnten", match("SR", WEDNESDAY, 100), "U17+4", 3000, 4200, 0);
        fee("Kärnten", match("SR", FRIDAY, 100), "RLM Derby", 7000, 100 * 30, 0);
        fee("Oberösterreich", match("SR", WEDNESDAY, 100), "Landesliga", 5600, 4200, 0);
        // Salzburg: 45 ct a km; meals 7 / 10 / 16 EUR up to 15 / 70 / more km one way, on Monday to Thursday
        // plus 6 EUR (youth) or 10 EUR; its short friendly (at most 20 km one way) pays neither
        Entry youth = match("SR", WEDNESDAY, 100);
        youth.setWithReserve(Entry.YOUTH);
        fee("Salzburg", youth, "U14", 2000, 4500, 1000 + 600);
        fee("Salzburg", match("SR", WEDNESDAY, 20), "Landesliga", 5600, 900, 700 + 1000);
        fee("Salzburg", match("SR", SATURDAY, 200), "Landesliga", 5600, 9000, 1600);
        fee("Salzburg", match("SR", WEDNESDAY, 40), "FS NW", 1500, 0, 0);
        // Tyrol: 42 ct for the km as driver (not those as passenger); friendlies pay no travel
        Entry driver = match("SR", WEDNESDAY, 100);
        driver.setKmInCarpool1(50);
        driver.setKmInCarpool0(30);
        fee("Tirol", driver, "Landesliga", 5600, 150 * 42, 0);
        fee("Tirol", match("SR", WEDNESDAY, 100), "FS Kampfmannschaft", 2500, 0, 0);
        // fixed travel money from Income.json
        fee("Wien", match("SR", WEDNESDAY, 100), "Wiener Stadtliga + FK", 5600, 1500, 0);
        fee("Vorarlberg", match("SR", WEDNESDAY, 100), "AKA U15", 3000, 1000, 0);
    }

    @Test
    public void nationwideAndBundesligaFees() throws Exception {
        // table of Bundesweit/Reisekostenersatz by the one-way km (first limit not below it); overnight
        // 15 EUR from 201 km, 30 EUR from 401 km, plus 15 EUR a night; such games are not paid on the spot
        Entry cup = fee("Burgenland", match("SR", WEDNESDAY, 500), "ÖFB Cup", 12000, 12000, 1500);
        assertEquals(0, cup.getPaid());
        // an assistant in the women's league gets the first step of the table only
        fee("Burgenland", match("A1", WEDNESDAY, 500), "ÖFB Frauenliga", 5400, 1000, 0);
        Entry tournament = match("SR", WEDNESDAY, 900);
        tournament.setWithReserve(Entry.YOUTH);
        tournament.setNights(2);
        fee("Burgenland", tournament, "ÖFB Nachwuchsturnier", 3000, 0, 3000 + 2 * 1500);
        fee("Niederösterreich", match("SR", WEDNESDAY, 180), "Freundschaftsspiel BL", 8000, 4000, 0);
        // an observer is offered the Bundesliga without elite
        Entry observed = fee("Burgenland", match("B", SATURDAY, 850), "Bundesliga", 15000, 20000, 3000);
        assertEquals(0, observed.getPaid());
    }

    @Test
    public void offeredFeesFollowRoleYouthAndReserve() throws Exception {
        Entry reserve = match("SR", SATURDAY, 60);
        reserve.setWithReserve(2);
        assertEquals(Arrays.asList("Reserve 1. Klasse", "Reserve Unterliga", "Reserve Landesliga"), offered("Burgenland", reserve));
        fee("Burgenland", reserve, "Reserve Landesliga", 2400, 0, 0);

        Entry youth = match("SR", SATURDAY, 60);
        youth.setWithReserve(Entry.YOUTH);
        assertEquals(Arrays.asList("U10", "U12", "U14", "U16", "U18", "ÖFB Jugendliga", "ÖFB Nachwuchsturnier"),
                offered("Burgenland", youth));

        Entry both = match("Res+KM", SATURDAY, 60);
        both.setWithReserve(1);
        assertEquals(Arrays.asList("Reserve + Kampfmannschaft"), offered("Burgenland", both));

        assertEquals(Arrays.asList("Bundesliga", "2. Liga", "Beobachtung Landesliga", "Beobachtung Regionalliga"),
                offered("Burgenland", match("B", SATURDAY, 60)));

        // a fourth official outside the Bundesliga (no elite) has nothing to pick
        IncomeActivity fourth = open("Burgenland", match("O4", SATURDAY, 60));
        assertNull(((ListView) fourth.findViewById(R.id.options)).getAdapter());
        assertEquals(View.VISIBLE, fourth.findViewById(R.id.tvNoItems).getVisibility());
    }

    @Test
    public void handEnteredFeeIsCheckedAndStored() throws Exception {
        Entry match = match("SR", SATURDAY, 60);
        IncomeActivity income = open("Burgenland", match);
        EditText tag = income.findViewById(R.id.tagInput);
        EditText real = income.findViewById(R.id.realIncomeInput);
        EditText official = income.findViewById(R.id.officialIncomeInput);
        EditText oefb = income.findViewById(R.id.oefbAllowanceInput);
        View send = income.findViewById(R.id.sendButton);

        tag.setText("T");
        real.setText("25");
        send.performClick();
        assertEquals(context.getString(R.string.enterFull), ShadowToast.getTextOfLatestToast());
        tag.setText("Turnier");
        real.setText("25.");
        send.performClick();
        assertEquals(context.getString(R.string.enterPositiveAmount), ShadowToast.getTextOfLatestToast());
        // at most 400 EUR together
        real.setText("300");
        official.setText("80");
        oefb.setText("20.01");
        send.performClick();
        assertEquals(context.getString(R.string.maximumRespected), ShadowToast.getTextOfLatestToast());

        real.setText("25.5");
        official.setText("10");
        oefb.setText("");
        send.performClick();
        AppHost.waitFor(() -> stored(match.getDescription()) != null);
        Entry stored = stored(match.getDescription());
        assertEquals("Turnier", stored.getTag());
        assertEquals(2550, stored.getRealIncome());
        assertEquals(1000, stored.getOfficialDrivingIncome());
        assertEquals(0, stored.getOefbAllowance());
    }

    /** A match of the given role, kick-off and round-trip km, with a description of its own (the database may still hold the matches of an earlier test). */
    private Entry match(String role, LocalDateTime kickoff, int km) {
        Entry match = new Entry(kickoff);
        match.setMatchbegin(kickoff);
        match.setDescription("Spiel " + UUID.randomUUID());
        match.setAddress("Sportplatz");
        match.setRole(role);
        match.setKm(km);
        return match;
    }

    private IncomeActivity open(String state, Entry match) {
        prefs.edit().putString("state", state).commit();
        return Robolectric.buildActivity(IncomeActivity.class,
                new Intent(context, IncomeActivity.class).putExtra("entry", match)).setup().get();
    }

    private List<String> offered(String state, Entry match) {
        return items(open(state, match).findViewById(R.id.options));
    }

    private static List<String> items(ListView options) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < options.getAdapter().getCount(); i++) items.add((String) options.getAdapter().getItem(i));
        return items;
    }

    /** Picks the item for the match and checks fixum, Fahrtkostenersatz and Verpflegung as stored. */
    private Entry fee(String state, Entry match, String item, int fixum, int travel, int meals) throws Exception {
        ListView options = open(state, match).findViewById(R.id.options);
        int position = items(options).indexOf(item);
        assertTrue(item, position >= 0);
        shadowOf(options).performItemClick(position);
        AppHost.waitFor(() -> stored(match.getDescription()) != null);
        Entry stored = stored(match.getDescription());
        String what = state + ", " + match.getRole() + ", " + item;
        assertEquals(what, item, stored.getTag());
        assertEquals(what, fixum, stored.getRealIncome());
        assertEquals(what, travel, stored.getOfficialDrivingIncome());
        assertEquals(what, meals, stored.getOefbAllowance());
        return stored;
    }

    private Entry stored(String description) {
        List<Entry> entries = off(() -> EntryRoomDatabase.getDatabase(context).getRecurrentEntryDao().loadAll());
        for (Entry entry : entries) {
            if (description.equals(entry.getDescription())) return entry;
        }
        return null;
    }
}
