package att.jandlapps.refereemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import com.android.billingclient.api.TestPurchases;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import att.jandlapps.Splashscreen;
import att.jandlapps.refereemanager.testsupport.AppHost;

/** Jobs 12-15: choosing what to add, a match from an Intramail text, a match by hand, editing a match. */
@RunWith(RobolectricTestRunner.class)
public class AddMatchTest {

    private Context context;

    @Before
    public void startHost() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        context = AppHost.start();
    }

    @After
    public void stopHost() {
        AppHost.stop();
    }

    private void grantPremium() throws Exception {
        // premium only as the app grants it: a purchase the billing stand-in reports to Splashscreen
        TestPurchases.give(context, "premium_yearly", System.currentTimeMillis());
        Robolectric.buildActivity(Splashscreen.class).setup();
        AppHost.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(context).getBoolean("premium", false));
    }

    static String intramail(LocalDateTime kickoff, String home, String away, String referee) {
        return "Spiel " + home + " - " + away + " (LL)\n"
                + "Anstoß: Sa, " + kickoff.format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")) + "\n"
                + "Spielort: " + home + "\n"
                + "Schiedsrichter: " + referee + "\n"
                + "Assistent 1: Hans Huber\n"
                + "Assistent 2: Franz Maier\n"
                + "Beobachter: Karl Berger\n";
    }

    @Test
    public void eachAddChoiceOpensItsForm() throws Exception {
        AddEntryActivity menu = Robolectric.buildActivity(AddEntryActivity.class).setup().get();
        int[] buttons = {R.id.add_match, R.id.add_training_button, R.id.add_seminar_button, R.id.add_utilities_button, R.id.add_custom_button};
        Class<?>[] forms = {AddMatchEntry.class, AddUtilitiesActivity.class, AddUtilitiesActivity.class, AddUtilitiesActivity.class, AddUtilitiesActivity.class};
        String[] tags = {null, context.getString(R.string.tag_training), context.getString(R.string.tag_seminar),
                context.getString(R.string.tag_other), context.getString(R.string.tag_custom_activities_label)};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(forms[i].getName(), next.getComponent().getClassName());
            assertEquals(tags[i], next.getStringExtra("tag"));
        }
    }

    @Test
    public void matchByHandIsCheckedThenRouted() throws Exception {
        grantPremium();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("home_address", "Wien").putString("name", "Max Mustermann").commit();

        AddMatchEntry screen = Robolectric.buildActivity(AddMatchEntry.class,
                new Intent(context, AddMatchEntry.class).putExtra("selectTab", 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(screen).getNextStartedActivity() != null) ; // what Splashscreen started
        ((EditText) screen.findViewById(R.id.name_sr)).setText("Max Mustermann");
        ((android.widget.RadioButton) screen.findViewById(R.id.role_default)).setChecked(true);
        ((EditText) screen.findViewById(R.id.address)).setText("Eisenstadt");

        // no description: refused, nothing is routed
        screen.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());

        ((EditText) screen.findViewById(R.id.description)).setText("SC Eisenstadt - SV Mattersburg");
        screen.findViewById(R.id.fab).performClick();
        Intent[] next = new Intent[1];
        AppHost.waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);

        assertEquals(MapsActivity.class.getName(), next[0].getComponent().getClassName());
        Entry match = next[0].getParcelableExtra("entry");
        assertEquals("SC Eisenstadt - SV Mattersburg", match.getDescription());
        assertEquals("SR", match.getRole());
        assertEquals("Eisenstadt", match.getAddress());
        assertTrue(match.getKm() > 0);
    }

    @Test
    public void intramailTextBecomesARoutedMatchAndBadTextIsRefused() throws Exception {
        grantPremium();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("home_address", "Wien").commit();
        LocalDateTime kickoff = LocalDateTime.now().plusDays(3).withHour(15).withMinute(30).withSecond(0).withNano(0);

        AddMatchEntry screen = Robolectric.buildActivity(AddMatchEntry.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText text = screen.findViewById(R.id.text_box1);
        while (shadowOf(screen).getNextStartedActivity() != null) ; // what Splashscreen started

        text.setText("Hallo, bitte melde dich");
        screen.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());

        text.setText(intramail(kickoff, "Eisenstadt", "Mattersburg", "Max Mustermann"));
        screen.findViewById(R.id.fab).performClick();
        Intent[] next = new Intent[1];
        AppHost.waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);

        assertEquals(MapsActivity.class.getName(), next[0].getComponent().getClassName());
        Entry match = next[0].getParcelableExtra("entry");
        assertEquals("Eisenstadt - Mattersburg", match.getDescription());
        assertEquals(kickoff, match.getLocalDateTime());
        assertEquals("Max Mustermann", match.getSr());
        assertEquals("Hans Huber", match.getA1());
        assertTrue(match.getKm() > 0);
    }
}
