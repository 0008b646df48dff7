/*
 * Tests the app's start under Robolectric. It covers the splash screen's routing to onboarding or
 * MainActivity, the password dialog for a locked database with its reset path, and the full
 * onboarding flow. It also checks the crash-report annotations on App and two database migrations
 * run against hand-built old tables. Each test starts AppHost and sets only the preferences it
 * needs; idle() runs pending main-looper work, and next() names the activity another activity
 * started. Dialogs come from Screens.dialog() and the onboarding ViewPager's pages from
 * Screens.page().
 */
package att.jandlapps.refereemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;
import androidx.viewpager.widget.ViewPager;

import org.acra.annotation.AcraCore;
import org.acra.annotation.AcraMailSender;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import att.jandlapps.App;
import att.jandlapps.Splashscreen;
import att.jandlapps.refereemanager.testsupport.AppHost;
import static att.jandlapps.refereemanager.testsupport.Screens.dialog;
import static att.jandlapps.refereemanager.testsupport.Screens.editTexts;
import static att.jandlapps.refereemanager.testsupport.Screens.page;

/** Start and routing, unlocking the database, onboarding and crash reporting. */
@RunWith(RobolectricTestRunner.class)
public class StartAndOnboardingTest {

    private Context context;
    private SharedPreferences prefs;

    @Before
    public void startHost() throws Exception {
        context = AppHost.start();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @After
    public void stopHost() {
        AppHost.stop();
    }

    @Test
    public void firstStartRoutesToOnboardingThenToMain() {
        Activity splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        // With empty preferences the splash screen routes to onboarding, grants no premium and
        // stores a version name beginning with "2.".
        idle();
        assertEquals(OnBoardingForthActivity.class.getName(), next(splash));
        assertFalse(prefs.getBoolean("premium", false));
        assertTrue(prefs.getString("versionName", "").startsWith("2."));

        // Once setup is true the splash screen routes to MainActivity and finishes itself.
        prefs.edit().putBoolean("setup", true).commit();
        Activity again = Robolectric.buildActivity(Splashscreen.class).setup().get();
        idle();
        assertEquals(MainActivity.class.getName(), next(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void lockedDatabaseOpensOnlyWithTheRightPassword() {
        prefs.edit().putBoolean("setup", true).putString("versionName", "2.21.5-26").commit();
        assertTrue(EntryRoomDatabase.getDatabase(context).testConnection());
        // The stored key no longer matches the database's key, and newDbInstance is set; the
        // splash screen then asks for a password.
        App.getEncryptedPrefs(context).edit().putString("db_pw", "vergessen").commit();
        prefs.edit().putBoolean("newDbInstance", true).commit();

        Activity splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        idle();
        AlertDialog dialog = dialog();
        EditText input = editTexts(dialog.getWindow().getDecorView())[0];
        input.setText("falsch");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // A wrong password keeps the dialog open and replaces its message with the error text.
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.errorIncorrectPassword),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The key that opened the database earlier lets the splash screen continue and is saved as
        // the new stored key.
        input.setText("DB_PASSWORD_PLACEHOLDER");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(MainActivity.class.getName(), next(splash));
        assertEquals("DB_PASSWORD_PLACEHOLDER", App.getEncryptedPrefs(context).getString("db_pw", ""));
    }

    @Test
    public void lockedDatabaseCanBeResetInstead() throws Exception {
        prefs.edit().putBoolean("setup", true).putString("versionName", "2.21.5-26").commit();
        assertTrue(EntryRoomDatabase.getDatabase(context).testConnection());
        App.getEncryptedPrefs(context).edit().putString("db_pw", "vergessen").commit();
        prefs.edit().putBoolean("newDbInstance", true).commit();

        Activity splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        idle();
        // Negative asks for a reset and the next dialog's positive confirms it; afterwards the
        // database opens again.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(MainActivity.class.getName(), next(splash));
        assertTrue(EntryRoomDatabase.getDatabase(context).testConnection());
    }

    @Test
    public void onboardingStoresTheProfileSignsInAndSetsAPassword() throws Exception {
        Activity splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        idle();
        // The onboarding activity is built from the Intent the splash screen started, as on a
        // first start.
        Activity onboarding = Robolectric.buildActivity(OnBoardingForthActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        idle();
        ViewPager pager = onboarding.findViewById(R.id.pager);
        Button nextButton = onboarding.findViewById(R.id.next);

        Spinner state = page(pager, R.id.stateSpinner);
        // Selecting index 1 and reading its text back keeps the assertion independent of the
        // list's contents.
        state.setSelection(1);
        idle();
        String chosenState = state.getSelectedItem().toString();
        nextButton.performClick();
        idle();
        ((EditText) page(pager, R.id.nameEdit)).setText("Max Mustermann");
        nextButton.performClick();
        idle();
        ((EditText) page(pager, R.id.homeEdit)).setText("Domplatz 1, 7000 Eisenstadt");
        nextButton.performClick();
        idle();

        page(pager, R.id.sign_in_button).performClick();
        idle();
        // A confirmation dialog comes before sign-in starts for a result; the test returns the
        // same Intent as the result data.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent signIn = shadowOf(onboarding).getNextStartedActivityForResult().intent;
        shadowOf(onboarding).receiveResult(signIn, Activity.RESULT_OK, signIn);
        // Another dialog follows sign-in asynchronously, so the wait polls for it.
        AppHost.waitFor(() -> dialog() != null);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        page(pager, R.id.secureButton).performClick();
        idle();
        AlertDialog password = dialog();
        // Every text field of the password dialog gets the same value, so any repeat field
        // matches.
        for (EditText field : editTexts(password.getWindow().getDecorView())) field.setText("geheim123");
        password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> !password.isShowing());
        // Two more pages end onboarding and start MainActivity.
        nextButton.performClick();
        idle();
        nextButton.performClick();
        idle();

        assertEquals(chosenState, prefs.getString("state", ""));
        assertEquals("Max Mustermann", prefs.getString("name", ""));
        assertEquals("Domplatz 1, 7000 Eisenstadt", prefs.getString("home_address", ""));
        assertTrue(prefs.getString("email", "").contains("@"));
        assertFalse(prefs.getBoolean("premium", false));
        assertEquals("geheim123", App.getEncryptedPrefs(context).getString("db_pw", ""));
        // Setting a password sets the "enrcypted" flag, and the finished flow sets setup.
        assertTrue(prefs.getBoolean("enrcypted", false));
        assertTrue(prefs.getBoolean("setup", false));
        assertEquals(MainActivity.class.getName(), next(onboarding));
    }

    @Test
    public void crashReportsAreSetUpWithTheBuildConfigAndMailTarget() {
        // The annotations are read by reflection: AcraCore must name BuildConfig, and
        // AcraMailSender must name the mail target.
        AcraCore core = App.class.getAnnotation(AcraCore.class);
        assertNotNull(core);
        assertEquals(BuildConfig.class, core.buildConfigClass());
        assertEquals("support@mailhost.example", App.class.getAnnotation(AcraMailSender.class).mailTo());
        // ACRA must also have been initialised when the app started.
        assertTrue(org.acra.ACRA.isInitialised());
    }

    @Test
    public void olderDatabasesKeepTheirEntriesOnUpgrade() {
        // version 23: an entry without a tag keeps its income as the real income
        SupportSQLiteDatabase v23 = oldDatabase("id INTEGER PRIMARY KEY,date,income,tag,role,km,kmInCarpool0,kmInCarpool1,kmInCarpool2,kmInCarpool3");
        // All columns but id are untyped; the row has tag NULL and income 5000, which the
        // migration must carry into realIncome.
        v23.execSQL("INSERT INTO entry_table VALUES (1, 0, 5000, NULL, 'SR', 40, 0, 0, 0, 0)");
        EntryRoomDatabase.MIGRATION_23_60.migrate(v23);
        assertEquals(5000, first(v23, "SELECT realIncome FROM entry_table").getInt(0));

        // version 71: a signed entry keeps its signature and the version it was signed in
        SupportSQLiteDatabase v71 = oldDatabase(("id,groupId,date,description,odometerStart,startLocation,odometerDestination,address,"
                + "odometerAddress,odometerEnd,endLocation,kmInCarpool0,kmInCarpool1,kmInCarpool2,kmInCarpool3,km,mileage,"
                + "passengerMileage,drivingExpenses,drivingDuration,time,workTime,withAllowance,allowanceRate,allowance,meals,"
                + "travelExpenses,drivingIncome,income,incomeId,realIncome,oefbAllowance,officialDrivingIncome,otherIncome,"
                + "expenses,net,tag,sr,a1,a2,o4,role,withReserve,counted,carNumber,lastEdited,notes,nights,matchbegin,"
                + "billableExpenses,account,category,dbVersion,signature,signatureDate").replace(",", " DEFAULT 0,") + " DEFAULT 0");
        // replace turns each comma into " DEFAULT 0," and the last column gets it appended, so
        // this four-column insert fills every other column with 0.
        v71.execSQL("INSERT INTO entry_table (id, dbVersion, signature, signatureDate) VALUES (1, 70, 'c0ffee', 1700000000000)");
        EntryRoomDatabase.MIGRATION_71_98.migrate(v71);
        Cursor signed = first(v71, "SELECT signature, signatureDate, dbVersion FROM entry_table");
        assertEquals("c0ffee", signed.getString(0));
        assertEquals(1700000000000L, signed.getLong(1));
        // dbVersion keeps the 70 the row was written with, not the version migrated to.
        assertEquals(70, signed.getInt(2));
    }

    /**
     * Opens a bare SQLite database at version 1 whose callbacks do nothing, then creates
     * entry_table with the given columns, so a migration runs against exactly that schema.
     */
    private SupportSQLiteDatabase oldDatabase(String entryColumns) {
        SupportSQLiteDatabase db = new FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration.builder(context)
                .callback(new SupportSQLiteOpenHelper.Callback(1) {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                    }

                    @Override
                    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                }).build()).getWritableDatabase();
        db.execSQL("CREATE TABLE entry_table (" + entryColumns + ")");
        return db;
    }

    private static Cursor first(SupportSQLiteDatabase db, String sql) {
        Cursor cursor = db.query(sql);
        // Fails the test if the query returned no row; otherwise the cursor is left on the first
        // row.
        assertTrue(cursor.moveToFirst());
        return cursor;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Class name of the next activity started, or null if none was.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
