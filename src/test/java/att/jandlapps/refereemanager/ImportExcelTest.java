package att.jandlapps.refereemanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import att.jandlapps.Splashscreen;
import att.jandlapps.refereemanager.testsupport.AppHost;
import jxl.Workbook;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/** Job 31: an .xls export picked in the drawer's import item is read and its rows are stored as entries. */
@RunWith(RobolectricTestRunner.class)
public class ImportExcelTest {

    private Context context;

    @Before
    public void startHost() throws Exception {
        context = AppHost.start();
        Robolectric.buildActivity(Splashscreen.class).setup();
        AppHost.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(context).getLong("latestKnownTime", 0) > 0);
        AppHost.firstStartDone();
    }

    @After
    public void stopHost() {
        AppHost.stop();
    }

    @Test
    public void pickedXlsExportIsImportedIntoTheLogbook() throws Exception {
        File xls = new File(context.getCacheDir(), "export.xls");
        writeExport(xls);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_import_excel));
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(xls)));

        AppHost.waitFor(() -> entries().size() == 1);
        Entry imported = entries().get(0);
        assertEquals("SV Testdorf - FC Muster", imported.getDescription());
        assertEquals("Landesliga", imported.getTag());
        assertEquals(42 - 10, imported.getKm());
    }

    /** One row in the layout of the app's own export: a protected sheet, date in A, description in B, the fields after. */
    private static void writeExport(File file) throws Exception {
        WritableWorkbook book = Workbook.createWorkbook(file);
        WritableSheet sheet = book.createSheet("Fahrtenbuch", 0);
        sheet.getSettings().setProtected(true);
        sheet.getSettings().setPasswordHash(55307);
        sheet.addCell(new Label(0, 0, "Datum"));
        Date day = new Date(System.currentTimeMillis() - 86_400_000L);
        int r = 1;
        sheet.addCell(new DateTime(0, r, day));
        sheet.addCell(new Label(1, r, "SV Testdorf - FC Muster"));
        for (int c = 3; c <= 43; c++) sheet.addCell(new Number(c, r, 0));
        sheet.addCell(new Label(16, r, "Landesliga"));
        sheet.addCell(new Label(17, r, "Schiedsrichter"));
        for (int c = 18; c <= 21; c++) sheet.addCell(new Label(c, r, ""));
        sheet.addCell(new Label(21, r, "SR"));
        sheet.addCell(new Label(22, r, "Nein"));
        sheet.addCell(new Label(26, r, "Wien"));
        sheet.addCell(new Label(28, r, "Sportplatz"));
        sheet.addCell(new Label(30, r, "Wien"));
        sheet.addCell(new Number(31, r, 42)); // total km
        sheet.addCell(new Label(33, r, ""));
        sheet.addCell(new Number(34, r, 10)); // km with passenger 1
        sheet.addCell(new Label(37, r, ""));
        sheet.addCell(new DateTime(42, r, day)); // last edited
        sheet.addCell(new Label(44, r, "Notiz"));
        sheet.addCell(new Label(45, r, ""));
        book.write();
        book.close();
    }

    private List<Entry> entries() {
        return off(() -> EntryRoomDatabase.getDatabase(context).getRecurrentEntryDao().loadAll());
    }

    private static <T> T off(Callable<T> read) {
        try {
            return Executors.newSingleThreadExecutor().submit(read).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
