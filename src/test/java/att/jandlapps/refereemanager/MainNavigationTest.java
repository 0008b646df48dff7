/*
 * Robolectric tests of MainActivity's drawer, year spinner, FAQ and impressum screens, the
 * settings prompt on resume, and saving a picked profile picture. Before each test the default
 * preferences are filled so that the app counts as set up, with a name and a home address; one
 * test then blanks the address again. Each test builds the activity, calls settle so that content
 * built on background threads is posted back, opens screens through onNavigationItemSelected, and
 * then checks the toolbar title, toasts, preferences, started intents or files.
 */
package att.jandlapps.refereemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.LocalDate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import att.jandlapps.refereemanager.testsupport.AppHost;

/** Main navigation and year, profile picture, FAQ, impressum and dialogs on resume. */
@RunWith(RobolectricTestRunner.class)
public class MainNavigationTest {

    private Context context;
    private SharedPreferences prefs;

    @Before
    public void startHost() throws Exception {
        // The context comes from AppHost.start and is torn down again by AppHost.stop in the
        // @After method.
        context = AppHost.start();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes the preferences at once, so they are in place before any activity in the
        // test reads them.
        prefs.edit().putBoolean("setup", true).putString("versionName", "2.21.5-26").putBoolean("enrcypted", true)
                .putString("name", "Max Mustermann").putString("home_address", "Domplatz 1, 7000 Eisenstadt").commit();
    }

    @After
    public void stopHost() {
        AppHost.stop();
    }

    @Test
    public void drawerOpensEachFreeScreenKeepsLockedOnesLockedAndSetsTheYear() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals(context.getString(R.string.incoming), main.getSupportActionBar().getTitle());
        Spinner years = (Spinner) main.findViewById(R.id.action_spinner);
        String thisYear = String.valueOf(LocalDate.now().getYear());
        assertEquals(thisYear, years.getSelectedItem());
        // The year shared through NavigationViewModel must match the spinner, as the current year
        // in string form.
        assertEquals(thisYear, new ViewModelProvider(main).get(NavigationViewModel.class).getYearLive().getValue());

        open(main, R.id.nav_logbook);
        assertEquals(context.getString(R.string.entries), main.getSupportActionBar().getTitle());
        open(main, R.id.nav_info);
        assertEquals(context.getString(R.string.frequently_asked_questions), main.getSupportActionBar().getTitle());

        open(main, R.id.nav_tax);
        // Opening the tax screen does not switch screens: a toast appears, the title stays
        // "incoming", and IncomeActivity is started for a result instead.
        assertEquals(context.getString(R.string.entry_not_unlocked), ShadowToast.getTextOfLatestToast());
        assertEquals(context.getString(R.string.incoming), main.getSupportActionBar().getTitle());
        assertEquals(IncomeActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void faqResetsTutorialsAndImpressumOpensTheLicences() throws Exception {
        Set<String> hidden = new HashSet<>();
        hidden.add("manual");
        // One tutorial is stored as hidden so that the reset has something to clear.
        prefs.edit().putStringSet("hiddenTutorials", hidden).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        open(main, R.id.nav_info);
        main.findViewById(R.id.reset_tutorials).performClick();
        // The non-empty set is passed as the default, so a removed key would return it and fail;
        // only a stored empty set passes.
        assertTrue(prefs.getStringSet("hiddenTutorials", hidden).isEmpty());

        open(main, R.id.nav_impressum);
        main.findViewById(R.id.more_credits).performClick();
        assertEquals("com.google.android.gms.oss.licenses.OssLicensesMenuActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void incompleteProfileAsksForSettingsOnResume() throws Exception {
        // A blank home address is what leads to the settings prompt checked below.
        prefs.edit().putString("home_address", "").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        AlertDialog dialog = null;
        // Searches every dialog shown so far for the one whose message is the settings-required
        // text. If none matches, dialog stays null and the click below throws, which fails the
        // test.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && context.getString(R.string.settings_required_text).equals(
                    ((android.widget.TextView) shown.findViewById(android.R.id.message)).getText().toString())) {
                dialog = (AlertDialog) shown;
            }
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // Confirming the prompt must start AppSettings for a result.
        assertEquals(AppSettings.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void pickedProfilePictureIsSaved() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        settle();
        // The View argument is passed as null, which the method's Intent.ACTION_PICK path accepts
        // here.
        main.pickFromGallery(null);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri image = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes a small 8 × 8 bitmap as PNG so that the content resolver has real image bytes
        // for the picked URI.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(context.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        // Hands the pick result back to the activity as if the gallery had returned the registered
        // image.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        settle();
        // Success means a non-empty profile.png in the app's private imageDir.
        assertTrue(new File(context.getDir("imageDir", Context.MODE_PRIVATE), "profile.png").length() > 0);
    }

    private static void open(MainActivity main, int item) throws Exception {
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // Passes the drawer's own menu item to the handler, so the item IDs must exist in
        // nav_view's menu.
        main.onNavigationItemSelected(drawer.getMenu().findItem(item));
        settle();
    }

    /** The screens inflate their content on a background thread and post it back. */
    private static void settle() throws InterruptedException {
        // Ten rounds of idling the main looper and sleeping 50 ms give background threads about
        // half a second to post results. A final idle then runs anything they posted during the
        // last sleep.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
