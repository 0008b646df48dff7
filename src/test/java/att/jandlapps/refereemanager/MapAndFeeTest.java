/*
 * Robolectric tests of the route lookup and map screen, distance entered by hand, and the choice
 * of referee fee. A match Entry built by match() goes through DirectionsIntentTask.doInBackground
 * off the main thread to get the intent for MapsActivity, or goes straight into
 * ManualMapsActivity. Each of these passes the entry on to IncomeActivity in the "entry" extra.
 * There a fee is picked from the options list, and the test reads the stored Entry back from the
 * database by its description to check the fee, the allowance and the calendar intent that
 * follows. The preferences set before each test include the state, which selects the fee list.
 */
package att.jandlapps.refereemanager;

import static att.jandlapps.refereemanager.testsupport.AppHost.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.CalendarContract;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.LocalDateTime;

import java.util.List;

import att.jandlapps.refereemanager.testsupport.AppHost;

/** Route on the map, distance by hand and referee fee. */
@RunWith(RobolectricTestRunner.class)
public class MapAndFeeTest {

    private Context context;
    private SharedPreferences prefs;

    @Before
    public void startHost() throws Exception {
        context = AppHost.start();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes the values at once, so they are set before any activity in the test reads
        // them; "state" holds the state name used for the fee list.
        prefs.edit().putBoolean("setup", true).putString("versionName", "2.21.5-26").putBoolean("enrcypted", true)
                .putString("name", "Max Mustermann").putString("home_address", "Domplatz 1, 7000 Eisenstadt")
                .putString("state", "Burgenland").commit();
    }

    @After
    public void stopHost() {
        AppHost.stop();
    }

    @Test
    public void routeFromTheServerIsShownAndGoesOnToTheFee() throws Exception {
        Entry match = match();
        match.resetKmAndDurations(); // unknown until looked up, as the add-match screen leaves them
        // the lookup runs off the main thread, as the task's doInBackground does
        Intent route = off(() -> (Intent) new DirectionsIntentTask() { }.doInBackground(new Object[]{match}));
        assertEquals(MapsActivity.class.getName(), route.getComponent().getClassName());

        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, route).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // stand-in server: Eisenstadt to Neusiedl is 34263 m and 1762 s, i.e. 35 km and 30 min
        String stats = ((TextView) maps.findViewById(R.id.statsView)).getText().toString();
        // The stats view starts with the rounded kilometre figure, and the message of the
        // assertion prints the whole text if it fails.
        assertTrue(stats, stats.startsWith("35 km / "));
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, map[0].getRecordedMarkers().size());
        // The check allows a tolerance of 1e-4 degrees, so only the first four decimals of the
        // marker's latitude must match.
        assertEquals(47.9486, map[0].getRecordedMarkers().get(0).getPosition().latitude, 1e-4);

        // onOk is called with a null View, and it must start IncomeActivity with the routed entry.
        maps.onOk(null);
        Intent next = shadowOf(maps).getNextStartedActivity();
        assertEquals(IncomeActivity.class.getName(), next.getComponent().getClassName());
        Entry routed = next.getParcelableExtra("entry");
        // The distance shown on the map (35 km) is stored as the gap between the start and
        // destination odometer readings.
        assertEquals(35, routed.getOdometerDestination() - routed.getOdometerStart());
        // Only a lower bound is checked, so a driving time above the 30 minutes shown would also
        // pass.
        assertTrue(String.valueOf(routed.getDrivingDuration()), routed.getDrivingDuration() >= 30);
        assertEquals(1, routed.getAccount());
    }

    @Test
    public void addressTheServerCannotFindIsShownAsNotYetKnownAndCanBeLookedUpAgain() throws Exception {
        Entry match = match();
        match.setAddress("Sportplatz Nirgendwo");
        match.resetKmAndDurations();
        // The same lookup as in the route test, but with an address that the server answer below
        // treats as unknown.
        Intent route = off(() -> (Intent) new DirectionsIntentTask() { }.doInBackground(new Object[]{match}));
        // the server answers NOT_FOUND: the map opens with the typed text, no address, 0 km and no marker
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, route).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sportplatz Nirgendwo", ((TextView) maps.findViewById(R.id.inputView)).getText().toString());
        // addressView shows the tba string in place of a resolved address.
        assertEquals(maps.getString(R.string.tba), ((TextView) maps.findViewById(R.id.addressView)).getText().toString());
        String stats = ((TextView) maps.findViewById(R.id.statsView)).getText().toString();
        assertTrue(stats, stats.startsWith("0 km / 0 min"));
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        // With no address found, no marker is placed.
        assertEquals(0, map[0].getRecordedMarkers().size());

        // a new look-up (onFind) with an address the server knows fills the route in
        ((EditText) maps.findViewById(R.id.addressField)).setText("Sportplatz Parndorf");
        // The click runs the new lookup asynchronously, so the test polls until addressView shows
        // the resolved address.
        maps.findViewById(R.id.findButton).performClick();
        TextView address = maps.findViewById(R.id.addressView);
        AppHost.waitFor(() -> address.getText().toString().equals("7111 Parndorf Österreich"));
        // The same map object goes from zero markers to one, at the new site's latitude.
        assertEquals(1, map[0].getRecordedMarkers().size());
        assertEquals(47.9989, map[0].getRecordedMarkers().get(0).getPosition().latitude, 1e-4);
    }

    @Test
    public void distanceByHandNeedsTheFieldsAndGoesOnToTheFee() throws Exception {
        Entry match = match();
        match.setDescription("U14 SC Neusiedl - SV Parndorf");
        match.setWithReserve(Entry.YOUTH); // youth games get the fee list without premium
        // A work time of 265 minutes feeds the allowance's started-hours count further down.
        match.setWorkTime(265);
        ManualMapsActivity manual = Robolectric.buildActivity(ManualMapsActivity.class,
                new Intent(context, ManualMapsActivity.class).putExtra("entry", match)).setup().get();
        ((EditText) manual.findViewById(R.id.km1Input)).setText("42");
        // Only the first distance field is filled, so the click must be refused.
        manual.findViewById(R.id.maps_next).performClick();
        // time to animate out a snackbar that an earlier test left to the shared snackbar queue
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // No activity is started; the refusal shows only as a snackbar text.
        assertNull(shadowOf(manual).getNextStartedActivity());
        // shows searches the coordinator layout's whole view tree for a TextView with exactly this
        // text.
        assertTrue(shows(manual.findViewById(R.id.coordinatorLayout), manual.getString(R.string.please_fill_in_the_fields)));

        ((EditText) manual.findViewById(R.id.drivingDurationInput)).setText("30");
        ((EditText) manual.findViewById(R.id.km2Input)).setText("40");
        ((EditText) manual.findViewById(R.id.drivingDuration2Input)).setText("22");
        manual.findViewById(R.id.maps_next).performClick();
        Intent next = shadowOf(manual).getNextStartedActivity();
        assertEquals(IncomeActivity.class.getName(), next.getComponent().getClassName());
        Entry entry = next.getParcelableExtra("entry");
        // The two typed distances land as odometer differences: start to destination 42,
        // destination to end 40.
        assertEquals(42, entry.getOdometerDestination() - entry.getOdometerStart());
        assertEquals(40, entry.getOdometerEnd() - entry.getOdometerDestination());
        assertEquals(30, entry.getDrivingDuration());
        assertEquals(22, entry.getDrivingDuration2());
        // the distance from home is the way back in km, as the route from the server gives it
        assertEquals(40, entry.getKmToHome());

        IncomeActivity income = Robolectric.buildActivity(IncomeActivity.class, next).setup().get();
        ListView options = income.findViewById(R.id.options);
        // Clicks the row whose text is "U14"; indexOf would give -1 if the youth list lacked it.
        shadowOf(options).performItemClick(items(options).indexOf("U14"));
        // The chosen fee is saved asynchronously, so the test polls the database for an entry with
        // the match's description.
        AppHost.waitFor(() -> stored(match.getDescription()) != null);
        Entry stored = stored(match.getDescription());
        // The 30 + 265 + 22 = 317 minutes are 5 h 17 min, which make 6 started hours and give 6 ×
        // 220 = 1320.
        assertEquals(2000, stored.getRealIncome());
        // 30 + 265 + 22 min are 6 started hours, 40 km from home (at least 25): 6 x 2.20 EUR
        assertEquals(6 * 220, stored.getAllowance());
    }

    @Test
    public void chosenFeeIsStoredAndTheCalendarIsOffered() throws Exception {
        // AppHost.premium is applied to the context before IncomeActivity is built.
        AppHost.premium(context);

        Entry match = match();
        match.setKm(35);
        IncomeActivity income = Robolectric.buildActivity(IncomeActivity.class,
                new Intent(context, IncomeActivity.class).putExtra("entry", match)).setup().get();
        ListView options = income.findViewById(R.id.options);
        // The options must hold "Landesliga"; indexOf gives -1 if it is missing, which the next
        // assertion catches.
        int landesliga = items(options).indexOf("Landesliga");
        // Burgenland, SR, adult game (KM): the state's list from Income.json
        assertTrue(landesliga >= 0);
        // The adult list has more than eight options and no youth "U14" option.
        assertTrue(options.getAdapter().getCount() > 8);
        assertFalse(items(options).contains("U14"));

        shadowOf(options).performItemClick(landesliga);
        AppHost.waitFor(() -> stored(match.getDescription()) != null);
        Entry stored = stored(match.getDescription());
        assertEquals("Landesliga", stored.getTag());
        // The stored entry keeps both the chosen tag and its fee, 5600.
        assertEquals(5600, stored.getRealIncome());

        // After saving, a calendar insert is started for a result, with the match's description as
        // the event title.
        Intent calendar = shadowOf(income).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, calendar.getData());
        assertEquals(match.getDescription(), calendar.getStringExtra(CalendarContract.Events.TITLE));
    }

    private static List<String> items(ListView list) {
        List<String> items = new java.util.ArrayList<>();
        // Casts each adapter item to String, so a list with other item types would throw here.
        for (int i = 0; i < list.getAdapter().getCount(); i++) items.add((String) list.getAdapter().getItem(i));
        return items;
    }

    private static boolean shows(android.view.View view, String text) {
        // A depth-first search over the view tree: a TextView counts only if its whole text equals
        // the given string.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static Entry match() {
        // Three days ahead at 15:30 with seconds and nanos zeroed, so the start time is in the
        // future and has no sub-minute part.
        Entry match = new Entry(LocalDateTime.now().plusDays(3).withHour(15).withMinute(30).withSecond(0).withNano(0));
        match.setDescription("SC Neusiedl - SV Parndorf");
        match.setAddress("Sportplatz Neusiedl");
        // Role "SR" and the referee name are set, as the fee list for referees is chosen from
        // these.
        match.setRole("SR");
        match.setSr("Max Mustermann");
        return match;
    }

    private Entry stored(String description) {
        // Reads all rows through AppHost.off and returns the first one whose description matches,
        // or null. Tests poll this until it is non-null.
        List<Entry> entries = off(() -> EntryRoomDatabase.getDatabase(context).getRecurrentEntryDao().loadAll());
        for (Entry entry : entries) {
            if (description.equals(entry.getDescription())) return entry;
        }
        return null;
    }
}
