/*
 * Robolectric tests for adding and editing matches: the choice menu, a match typed by hand, a
 * signed match unlocked by a reason, the SMS and mail parsers of RefereeMatch, and a match made
 * from pasted mail text. Each test starts AppHost before it runs and stops it afterwards. A test
 * clicks views, idles the main looper, drains the activities started at launch, then waits for the
 * next started intent and checks the Entry it carries.
 */
package att.jandlapps.refereemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import att.jandlapps.Splashscreen;
import att.jandlapps.refereemanager.testsupport.AppHost;
import att.jandlapps.refereemanager.testsupport.Screens;

/** Choosing what to add, a match from an Intramail text, a match by hand, editing a match. */
@RunWith(RobolectricTestRunner.class)
public class AddMatchTest {

    /**
     * Reassigned for every test by AppHost.start.
     */
    private Context context;

    @Before
    public void startHost() throws Exception {
        context = AppHost.start();
    }

    @After
    public void stopHost() {
        AppHost.stop();
    }

    /**
     * Builds mail text with the teams and category in the title line, the kickoff as dd.MM.yyyy
     * HH:mm, the home team as the venue, and three fixed officials after the referee.
     */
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
        // The three arrays are read at the same index, so the button at i must start forms[i] with
        // tags[i]; the match form gets no tag, and the four utility choices differ only by their
        // tag.
        int[] buttons = {R.id.add_match, R.id.add_training_button, R.id.add_seminar_button, R.id.add_utilities_button, R.id.add_custom_button};
        Class<?>[] forms = {AddMatchEntry.class, AddUtilitiesActivity.class, AddUtilitiesActivity.class, AddUtilitiesActivity.class, AddUtilitiesActivity.class};
        String[] tags = {null, context.getString(R.string.tag_training), context.getString(R.string.tag_seminar),
                context.getString(R.string.tag_other), context.getString(R.string.tag_custom_activities_label)};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // the activity its own click started.
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(forms[i].getName(), next.getComponent().getClassName());
            assertEquals(tags[i], next.getStringExtra("tag"));
        }
    }

    @Test
    public void matchByHandIsCheckedThenRouted() throws Exception {
        AppHost.premium(context);
        // commit writes the preferences synchronously, so they are stored before the screen below
        // is built.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("home_address", "Wien").putString("name", "Max Mustermann").commit();

        AddMatchEntry screen = Robolectric.buildActivity(AddMatchEntry.class,
                new Intent(context, AddMatchEntry.class).putExtra("selectTab", 1)).setup().get();
        // Runs work posted to the main thread at startup; the loop that follows throws away every
        // activity started so far, so later checks see only what the form itself starts.
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(screen).getNextStartedActivity() != null) ; // what Splashscreen started
        ((EditText) screen.findViewById(R.id.name_sr)).setText("Max Mustermann");
        ((android.widget.RadioButton) screen.findViewById(R.id.role_default)).setChecked(true);
        ((EditText) screen.findViewById(R.id.address)).setText("Eisenstadt");

        // no description: refused, nothing is routed
        screen.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without a description the click must start nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());

        ((EditText) screen.findViewById(R.id.description)).setText("SC Eisenstadt - SV Mattersburg");
        screen.findViewById(R.id.fab).performClick();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand the intent out, since a lambda can only
        // capture effectively final locals.
        AppHost.waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);

        assertEquals(MapsActivity.class.getName(), next[0].getComponent().getClassName());
        Entry match = next[0].getParcelableExtra("entry");
        assertEquals("SC Eisenstadt - SV Mattersburg", match.getDescription());
        assertEquals("SR", match.getRole());
        assertTrue(match.getAddress().contains("Eisenstadt"));
        // Only a positive distance is required, so the test does not depend on an exact route
        // length.
        assertTrue(match.getKm() > 0);
    }

    @Test
    public void signedMatchIsEditedOnlyWithAReason() throws Exception {
        AppHost.premium(context);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("home_address", "Wien").putString("name", "Max Mustermann").commit();
        // Seconds and nanoseconds are zeroed so times compare equal after the entry is sent as a
        // parcelable.
        Entry signed = new Entry(LocalDateTime.now().minusDays(2).withHour(15).withMinute(0).withSecond(0).withNano(0));
        signed.setDescription("SC Eisenstadt - SV Mattersburg");
        signed.setAddress("Eisenstadt");
        signed.setSr("Max Mustermann");
        signed.setRole("SR");
        signed.setSignature("signed-by-server");

        // locked true opens the form read-only, which the description check below confirms.
        AddMatchEntry screen = Robolectric.buildActivity(AddMatchEntry.class, new Intent(context, AddMatchEntry.class)
                .putExtra("editEntry", signed).putExtra("locked", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(screen).getNextStartedActivity() != null) ; // what Splashscreen started
        assertTrue(!screen.findViewById(R.id.description).isEnabled());

        // On the locked form the save button asks for a reason instead of saving.
        screen.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog reason = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        EditText why = reason.findViewById(R.id.edittext_reason);
        // A four-character reason must be refused, and the next assertion expects the dialog still
        // open.
        why.setText("kurz");
        ((androidx.appcompat.app.AlertDialog) reason).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(reason.isShowing());
        // A longer reason closes the dialog and unlocks the form, so the description becomes
        // editable.
        why.setText("Anstoß verschoben");
        ((androidx.appcompat.app.AlertDialog) reason).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.findViewById(R.id.description).isEnabled());

        screen.findViewById(R.id.fab).performClick();
        Intent[] next = new Intent[1];
        AppHost.waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        Entry edited = next[0].getParcelableExtra("entry");
        // The typed reason reaches the saved entry as its notes, while the description is
        // unchanged.
        assertEquals("Anstoß verschoben", edited.getNotes());
        assertEquals(signed.getDescription(), edited.getDescription());
        // The original entry is passed on under editEntry with its signature intact.
        assertEquals("signed-by-server", ((Entry) next[0].getParcelableExtra("editEntry")).getSignature());
    }

    @Test
    public void smsAndBothMailLayoutsAreParsed() {
        // The true flag selects the SMS layout, where an empty A2 value gives an empty string.
        RefereeMatch sms = new RefereeMatch("Besetzung: Sa, 20.06.2026, 15:30: SC Eisenstadt - SV Mattersburg, Spielort: Eisenstadt, "
                + "LL. SR: Max Mustermann, A1: Hans Huber, A2: ", true);
        assertEquals(LocalDateTime.of(2026, 6, 20, 15, 30), sms.getStartTime());
        assertEquals("SC Eisenstadt - SV Mattersburg", sms.description);
        assertEquals("Eisenstadt", sms.location.trim());
        assertEquals("LL", sms.category);
        assertEquals("Max Mustermann", sms.referee);
        assertEquals("Hans Huber", sms.assistant1);
        assertEquals("", sms.assistant2);

        // The false flag selects the mail layout, which here has a competition line and indented
        // officials under a Besetzung heading.
        RefereeMatch mail = new RefereeMatch("Spiel SC Eisenstadt - SV Mattersburg (LL)\n"
                + "Bewerb: Landesliga\n"
                + "Anstoß: Sa, 20.06.2026 15:30\n"
                + "Spielort: Eisenstadt\n"
                + "Besetzung:\n"
                + " Schiedsrichter: Max Mustermann\n"
                + " Assistent 1: Hans Huber\n"
                + " Assistent 2: Franz Maier\n"
                + " Beobachter: Karl Berger\n", false);
        assertEquals(LocalDateTime.of(2026, 6, 20, 15, 30), mail.getStartTime());
        assertEquals("Max Mustermann", mail.referee);
        assertEquals("Franz Maier", mail.assistant2);
        // the observer is no fourth official (the entry's O4 slot)
        assertEquals("", mail.fourthOfficial);

        // The layout intramail builds has no Besetzung heading, and the venue is read as the home
        // team.
        RefereeMatch first = new RefereeMatch(intramail(LocalDateTime.of(2026, 6, 20, 15, 30), "Eisenstadt", "Mattersburg", "Max Mustermann"), false);
        assertEquals("", first.fourthOfficial);
        assertEquals("Eisenstadt", first.location);

        // Text without a match makes the constructor throw ArrayIndexOutOfBoundsException; if
        // nothing is thrown, the AssertionError is not caught and the test fails.
        try {
            new RefereeMatch("Spielbericht folgt", false);
            throw new AssertionError("text without a match was parsed");
        } catch (ArrayIndexOutOfBoundsException refused) {
            // the SMS screen shows "failed to process" for this
        }
    }

    @Test
    public void intramailTextBecomesARoutedMatchAndBadTextIsRefused() throws Exception {
        AppHost.premium(context);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("home_address", "Wien").commit();
        // The mail format carries only minutes, so seconds and nanoseconds must be zero for the
        // kickoff check below to hold.
        LocalDateTime kickoff = LocalDateTime.now().plusDays(3).withHour(15).withMinute(30).withSecond(0).withNano(0);

        AddMatchEntry screen = Robolectric.buildActivity(AddMatchEntry.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText text = screen.findViewById(R.id.text_box1);
        while (shadowOf(screen).getNextStartedActivity() != null) ; // what Splashscreen started

        // Text that is not a match must start nothing.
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

        // a match two months back is past its edit time: the notes dialog's OK stores the note and saves
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("latestKnownTime", Entry.convertToLong(LocalDateTime.now())).commit();
        // Set back two months from a kickoff three days ahead, this match lies well in the past,
        // while latestKnownTime was just set to now, so a notes dialog opens instead of routing at
        // once.
        text.setText(intramail(kickoff.minusMonths(2), "Oberwart", "Pinkafeld", "Max Mustermann"));
        screen.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog notes = Screens.dialog();
        Button ok = notes.getButton(DialogInterface.BUTTON_POSITIVE);
        // The dialog's positive button must carry the app's OK text.
        assertEquals(context.getString(R.string.ok), ok.getText().toString());
        ((EditText) notes.findViewById(R.id.notesInput)).setText("Nachgetragen");
        ok.performClick();
        AppHost.waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        // The note typed into the dialog is saved as the entry's notes.
        assertEquals("Nachgetragen", ((Entry) next[0].getParcelableExtra("entry")).getNotes());
    }
}
