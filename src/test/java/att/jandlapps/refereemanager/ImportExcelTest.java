package att.jandlapps.refereemanager;

import static att.jandlapps.refereemanager.testsupport.AppHost.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.navigation.NavigationView;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.LocalDateTime;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.List;

import att.jandlapps.Splashscreen;
import att.jandlapps.refereemanager.testsupport.AppHost;
import jxl.Workbook;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/** An .xls or .xlsx export picked in the drawer's import item is read and its rows are stored as entries. */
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

    /** 31 (with 28): an .xlsx carrying a signature the signing server gave passes the upload check; its entries and recurring templates are stored. */
    @Test
    public void signedXlsxIsCheckedByTheUploadServerAndImported() throws Exception {
        Entry signed = signedEntry();
        File xlsx = new File(context.getCacheDir(), "export.xlsx");
        writeXlsx(xlsx, 2200101, signed.getDate(), signed.getSignature(), signed.getSignatureDate());

        pick(Robolectric.buildActivity(MainActivity.class).setup().get(), xlsx);

        AppHost.waitFor(() -> ShadowToast.showedToast("Excel erfolgreich importiert.") && entries().size() == 2);
        Entry imported = entries().get(0).getId() != signed.getId() ? entries().get(0) : entries().get(1);
        assertEquals("SV Testdorf - FC Muster", imported.getDescription());
        assertEquals("Landesliga", imported.getTag());
        assertEquals(42 - 10, imported.getKm());
        assertEquals(signed.getSignature(), imported.getSignature());
        assertEquals(signed.getSignatureDate(), imported.getSignatureDate());
        AppHost.waitFor(() -> templates().size() == 1);
        RecurrentEntry template = templates().get(0);
        assertEquals("Lauftraining", template.getDescription());
        assertEquals(RecurrentEntry.WEEKLY, template.getMode());
        assertTrue(template.getWeekdays()[3]);
    }

    /** 31: a workbook of a too old version or with a forged seal is refused with its message, imports nothing, and a new import can start. */
    @Test
    public void refusedWorkbooksAreNotImported() throws Exception {
        Entry signed = signedEntry();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // signed, but of a version before 98: the import calls it a wrong workbook
        File old = new File(context.getCacheDir(), "old.xlsx");
        writeXlsx(old, 97, signed.getDate(), signed.getSignature(), signed.getSignatureDate());
        pick(main, old);
        AppHost.waitFor(() -> ShadowToast.showedToast(context.getString(R.string.wrong_excel)));

        // a seal that does not match its signature date: the upload server answers "0"
        File forged = new File(context.getCacheDir(), "forged.xlsx");
        writeXlsx(forged, 2200101, signed.getDate(), signed.getSignature(), signed.getSignatureDate() + 60_000);
        pick(main, forged);
        AppHost.waitFor(() -> ShadowToast.showedToast(
                "Excel konnte nicht validiert werden! Sie muss gültig von Beispiel Software GmbH signiert sein!"));

        // after a refusal the import can be started again
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_import_excel));
        assertFalse(ShadowToast.showedToast("Der vorherige Excel Import ist noch nicht abgeschlossen. Bitte warten!"));
        assertEquals(1, entries().size());
        assertEquals(0, templates().size());
    }

    @Test
    public void pickedXlsExportIsImportedIntoTheLogbook() throws Exception {
        File xls = new File(context.getCacheDir(), "export.xls");
        writeExport(xls);

        pick(Robolectric.buildActivity(MainActivity.class).setup().get(), xls);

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

    /** Picks the file in the drawer's import item, as the user does. */
    private static void pick(MainActivity main, File file) {
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_import_excel));
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Stores a match and has MakeUneditableWorker sign it (as before an export), signed in through the sign-in stand-in. */
    private Entry signedEntry() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("email", GoogleSignIn.STAND_IN_EMAIL).putString("name", "Max Mustermann").commit();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com").build();
        GoogleSignIn.getSignedInAccountFromIntent(GoogleSignIn.getClient(context, gso).getSignInIntent());
        off(() -> {
            Entry e = new Entry(LocalDateTime.now().minusDays(3));
            e.setDescription("SV Testdorf - FC Muster");
            e.setTag("Landesliga");
            e.setAccount(1);
            e.setCarNumber(1);
            EntryRoomDatabase.getDatabase(context).getRecurrentEntryDao().updateEntry(e, new IntValue(0));
            return null;
        });
        OneTimeWorkRequest sign = new OneTimeWorkRequest.Builder(MakeUneditableWorker.class)
                .setInputData(new Data.Builder().putBoolean("export", true).build()).build();
        WorkManager.getInstance(context).enqueue(sign).getResult().get();
        AppHost.waitFor(() -> !entries().get(0).hasNoSignature());
        return entries().get(0);
    }

    /**
     * The workbook as ExcelImportTask reads it, in the newest layout (version 2200101) whatever the version in E2 says:
     * the entries from the fourth row of the first sheet, the recurring templates below one header row of the eighth.
     */
    private static void writeXlsx(File file, int version, long day, String signature, long signatureDate) throws Exception {
        try (XSSFWorkbook book = new XSSFWorkbook()) {
            Sheet sheet = book.createSheet("Fahrtenbuch");
            sheet.createRow(0).createCell(0).setCellValue("Fahrtenbuch");
            sheet.createRow(1).createCell(4).setCellValue(version);
            sheet.createRow(2).createCell(0).setCellValue("Id");
            Row row = entryRow(sheet.createRow(3), day, "SV Testdorf - FC Muster");
            row.getCell(59).setCellValue(signature);
            row.getCell(60).setCellValue(new Date(signatureDate));
            for (int s = 1; s < 7; s++) book.createSheet("Blatt " + s);
            Sheet recurring = book.createSheet("Wiederkehrend");
            recurring.createRow(0).createCell(0).setCellValue("Id");
            row = entryRow(recurring.createRow(1), day, "Lauftraining");
            row.createCell(65).setCellValue(RecurrentEntry.WEEKLY); // mode, frequency, reminder minutes
            row.createCell(66).setCellValue(1);
            row.createCell(67).setCellValue(60);
            for (int d = 0; d < 7; d++) row.createCell(68 + d).setCellValue(d == 3 ? 1 : 0); // weekdays
            try (FileOutputStream out = new FileOutputStream(file)) {
                book.write(out);
            }
        }
    }

    private static Row entryRow(Row row, long day, String description) {
        for (int c = 0; c <= 64; c++) row.createCell(c).setCellValue(0);
        for (int c : new int[]{30, 31, 32, 33, 34, 35, 36, 37, 38, 43, 45, 46, 48, 59, 60, 63}) row.getCell(c).setCellValue("");
        for (int c = 0; c <= 3; c++) row.getCell(c).setCellValue(1); // id, group id, trip id, account
        row.getCell(4).setCellValue(new Date(day)); // date and match begin
        row.getCell(5).setCellValue(new Date(day));
        row.getCell(6).setCellValue(description);
        row.getCell(30).setCellValue("Landesliga"); // tag
        row.getCell(38).setCellValue("SR"); // role
        row.getCell(46).setCellValue("Sportplatz Eisenstadt"); // address
        row.getCell(49).setCellValue(42); // total km
        row.getCell(51).setCellValue(10); // km with passenger 1
        row.getCell(58).setCellValue(new Date(day)); // last edited
        row.getCell(62).setCellValue(2200101); // database version
        row.getCell(64).setCellValue(1); // paid
        return row;
    }

    private List<RecurrentEntry> templates() {
        return off(() -> EntryRoomDatabase.getDatabase(context).getTaxFieldsDao().getAll());
    }

    private List<Entry> entries() {
        return off(() -> EntryRoomDatabase.getDatabase(context).getRecurrentEntryDao().loadAll());
    }
}
