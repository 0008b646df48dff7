/*
 * Static helpers for a bookkeeping app, working on entries with income, expenses, driving and
 * allowances. They build SharedPreferences keys per year, account and car, and classify category
 * names by comparing them with both the German and the English string resources. They also map
 * recurrence modes to and from radio-button ids, format and parse cent amounts, roll recurring
 * entries forward to now, and encrypt or rekey the SQLCipher database before reopening
 * EntryRoomDatabase. The nested TaxReportTask runs in the background and reads every entry from
 * the recurrent-entry DAO. Per year, it writes car mileage deductions, per-account tax fields, a
 * rate table and monthly totals through VehicleRepository, and sets the relevance flags that
 * isTaxModeRelevant reads.
 */
package att.jandlapps.refereemanager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.util.Log;
import android.util.TypedValue;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import app.fields.MonthlyTotals;
import app.fields.RateTable;
import app.fields.VehicleDeduction;
import app.fields.VehicleRepository;

import att.jandlapps.App;
import att.jandlapps.refereemanager.data.TaxFields;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.temporal.TemporalAdjusters;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import net.zetetic.database.sqlcipher.SQLiteConnection;
import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteDatabaseHook;

/**
 * Declared abstract and made up only of static members plus a nested task class, so it acts as a
 * namespace rather than a type to instantiate.
 */
public abstract class TaxUtils {


    /**
     * The year string and account number are appended in that order, so account 2 gives a key
     * ending in "Acc2"; saveAccountTaxFields reads the stored int with default 0.
     */
    public static String getIncomePreferenceKey(int accountNumber, String year) {
        return "Income9050Y" + year + "Acc" + accountNumber;
    }

    /**
     * The flag under this key is set to true by saveAccountTaxFields (code 0) and by
     * saveTaxFieldsForMode (codes 1 and 2) when income minus expenses is nonzero. Nothing in this
     * class sets it back to false.
     */
    public static String getRelevantPreferenceKey(String year, int accountNumber, int taxSpecsCode) {
        return "RelevantY" + year + "Acc" + accountNumber + "M" + taxSpecsCode;
    }

    /**
     * A nonzero int stored under this key makes TaxReportTask leave that car's car-category
     * expenses out of the running costs and the real car expenses it sums.
     */
    public static String getRunningCostsPreferenceKey(String year, int carNumber) {
        return "runningCostsY" + year + "car" + carNumber;
    }

    /**
     * Holds the tax mode chosen for an account and year; readers here default to -1, so an unset
     * mode matches no taxSpecsCode.
     */
    public static String getTaxModePreferenceKey(int accountNumber, String year) {
        return "TaxModeY" + year + "Acc" + accountNumber;
    }

    /**
     * True only when both tests pass: the stored mode equals taxSpecsCode, and the relevance flag
     * for that code is set. Missing values default to -1 and false, so an account with nothing
     * stored is never relevant.
     */
    public static boolean isTaxModeRelevant(String year, int accountNumber, int taxSpecsCode) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
        return settings.getInt(getTaxModePreferenceKey(accountNumber, year), -1) == taxSpecsCode
                && settings.getBoolean(getRelevantPreferenceKey(year, accountNumber, taxSpecsCode), false);
    }

    /**
     * Applies the same two tests as isTaxModeRelevant to accounts 1 through 5 and returns at the
     * first match; account 6 is not checked.
     */
    public static boolean isTaxModeRelevantForAnyAccount(String year, int taxSpecsCode) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
        for (int accountNumber = 1; accountNumber < 6; accountNumber++) {
            if (settings.getInt(getTaxModePreferenceKey(accountNumber, year), -1) == taxSpecsCode
                    && settings.getBoolean(getRelevantPreferenceKey(year, accountNumber, taxSpecsCode), false)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Steps the entry's stored date forward by its mode and frequency until it is no longer before
     * now. It copies the entry at each step and writes the last stepped date back, so the next
     * call resumes from there. Weekly example, frequency 2, Monday and Wednesday enabled: from a
     * Wednesday there is no later enabled day that week, so one extra week is added and the date
     * moves to the Monday after it, 12 days later. From that Monday it moves 2 days to the
     * Wednesday.
     */
    public static void generateRecurringEntries(RecurrentEntry recurrentEntry, RecurrentEntryRepository recurrentEntryRepository, EntryRepository entryRepository, boolean hasProVersion) {
        LocalDateTime dateTime = recurrentEntry.getLocalDateTime();
        while (dateTime.isBefore(LocalDateTime.now())) {


            // The copy is made after the step, so the occurrence on the stored start date itself
            // is not generated here.
            if (recurrentEntry.getMode() == RecurrentEntry.DAILY) {
                dateTime = dateTime.plusDays(recurrentEntry.getFrequency());
            } else if (recurrentEntry.getMode() == RecurrentEntry.MONTHLY) {
                dateTime = dateTime.plusMonths(recurrentEntry.getFrequency());
            } else if (recurrentEntry.getMode() == RecurrentEntry.YEARLY) {
                dateTime = dateTime.plusYears(recurrentEntry.getFrequency());
            } else if (recurrentEntry.getMode() == RecurrentEntry.WEEKLY) {
                DayOfWeek day = dateTime.getDayOfWeek();
                DayOfWeek nextDay = nextEnabledWeekday(day, recurrentEntry.getWeekdays());
                if (!hasLaterEnabledWeekday(day, recurrentEntry.getWeekdays())) {
                    dateTime = dateTime.plusWeeks(recurrentEntry.getFrequency() - 1);
                }
                dateTime = dateTime.with(TemporalAdjusters.next(nextDay));
            } else {
                // A mode outside the four known ones ends the loop, because the date would
                // otherwise never advance.
                break;
            }
            // The copy takes its fields from the recurrent entry, then gets the stepped date and
            // has its trip link and id cleared to 0 before insertion.
            Entry entry = new Entry(recurrentEntry);
            entry.setDate(Entry.convertToLong(dateTime));
            entry.tripId = 0;
            entry.setId(0);
            // Occurrences outside edit time and without notes are skipped, but the date has
            // already moved past them, so they are not retried on a later call.
            if (!entry.isInEditTime() && (entry.getNotes() == null || entry.getNotes().length() == 0)) {
                continue;
            }
            // A step that lands after now is not inserted; the loop ends and that future date
            // becomes the stored start date.
            if (entry.getLocalDateTime().isAfter(LocalDateTime.now())) {
                break;
            }
            if (entry.isInEditTime()) {
                entry.setNotes("");
            }
            // Without the pro flag nothing is inserted, yet the date still advances and is saved,
            // so those occurrences are consumed without any entries being created.
            if (hasProVersion) {
                entryRepository.addEntryWithGroup(entry);
            }
        }
        // The repository is only updated when at least one step happened, which avoids a write on
        // every call for entries already up to date.
        if (!dateTime.isEqual(recurrentEntry.getLocalDateTime())) {
            recurrentEntry.setDate(Entry.convertToLong(dateTime));
            recurrentEntryRepository.update(recurrentEntry);
        }
    }

    /**
     * Regular means none of special (training or alt), private, seminar or utilities; a null
     * category matches none of them and so counts as regular.
     */
    static boolean isRegularCategory(String category) {
        return !isSpecialCategory(category)
                && !isPrivateCategory(category)
                && !isSeminarCategory(category)
                && !isUtilitiesCategory(category);
    }


    static boolean isSpecialCategory(String category) {
        return isTrainingCategory(category)
                || isAltCategory(category);
    }

    /**
     * Matches when the category equals the resource string in either German or English, so entries
     * stored in either language classify the same way.
     */
    public static boolean isUtilitiesCategory(String category) {
        return matchesLocalizedString(category, 2131952212);
    }

    /**
     * Five characters long; stripPrefix cuts exactly this many characters, as in "9160 actual car
     * costs" becoming "actual car costs".
     */
    private static final String KM_PREFIX = "9160 ";

    static boolean isTrainingCategory(String category) {
        return matchesLocalizedString(category, 2131952392);
    }

    /**
     * Car means index 6 of the expense-category array, which getExpenseCategoryIndex also returns
     * for the two literal "9160" car-cost names. Unknown names map to 0, so they are never car
     * categories.
     */
    public static boolean isCarCategory(String category) {
        return getExpenseCategoryIndex(category) == 6;
    }

    static boolean isAltCategory(String category) {
        return matchesLocalizedString(category, 2131952386);
    }

    static boolean isSeminarCategory(String category) {
        return matchesLocalizedString(category, 2131952316);
    }

    static boolean isPrivateCategory(String category) {
        return matchesLocalizedString(category, 2131952412);
    }

    /**
     * Removes the first five characters without checking that they are the prefix; a string
     * shorter than five throws StringIndexOutOfBoundsException.
     */
    static String stripPrefix(String category) {
        return category.substring(KM_PREFIX.length());
    }

    /**
     * Asks for confirmation before wiping all data. Cancelling only dismisses the dialog.
     */
    public static void showResetDatabaseDialog(Activity activity) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
        alertBuilder.setTitle(2131951693);
        alertBuilder.setMessage(2131951659);
        alertBuilder.setPositiveButton(2131951661, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The database file is deleted before reopening, so
                // EntryRoomDatabase.reopenDatabase starts from an empty database. The preferences
                // are then reset to match an unencrypted, freshly imported state.
                activity.deleteDatabase("entry_database");
                EntryRoomDatabase.reopenDatabase(activity);
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
                settings.edit().putBoolean("enrcypted", false).apply();
                settings.edit().putString("email", "").apply();
                settings.edit().putString("ImportFertig", "true").apply();
                // MainActivity is started before the current activity is finished, so the app
                // restarts its main screen on the reset database.
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            }
        });
        alertBuilder.setNegativeButton(2131951658, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alertBuilder.show();
    }

    /**
     * A null category returns false before any lookup. Each call builds two localized Resources
     * objects through getLocalizedResources, one for German and one for English.
     */
    static boolean matchesLocalizedString(String expenseCategory, int id) {
        if (expenseCategory == null) return false;
        return expenseCategory.equals((getLocalizedResources(Locale.GERMAN)).getString(id))
                || expenseCategory.equals((getLocalizedResources(Locale.ENGLISH)).getString(id));
    }

    /**
     * German comes first, so getExpenseCategoryIndex and getIncomeCategoryIndex search the German
     * arrays before the English ones.
     */
    public static final Locale[] SUPPORTED_LOCALES = new Locale[]{Locale.GERMAN, Locale.ENGLISH};

    /**
     * Code 1 accepts six categories and code 2 a subset of three of them; any other code,
     * including 0, accepts none. Expenses in other categories then stay out of that mode's tax
     * fields.
     */
    private static boolean isDeductibleCategory(String category, int taxSpecsCode) {
        if (taxSpecsCode == 1) {
            return matchesLocalizedString(category, 2131951971)
                    || matchesLocalizedString(category, 2131952242)
                    || matchesLocalizedString(category, 2131952216)
                    || matchesLocalizedString(category, 2131952009)
                    || matchesLocalizedString(category, 2131951958)
                    || matchesLocalizedString(category, 2131952366);
        } else if (taxSpecsCode == 2) {
            return matchesLocalizedString(category, 2131952009)
                    || matchesLocalizedString(category, 2131951958)
                    || matchesLocalizedString(category, 2131952366);
        }
        return false;
    }


    public static void rekeyDatabase(Context context, String databaseName, String newPassphrase, String currentPassphrase) {
        File dbFile = context.getDatabasePath(databaseName);

        if (!dbFile.exists()) {
            return;
        }
        // Both hook callbacks are empty; the hook object only fills the parameter of this
        // openDatabase overload.
        SQLiteDatabaseHook hook = new SQLiteDatabaseHook() {
            @Override
            public void preKey(SQLiteConnection connection) {

            }

            @Override
            public void postKey(SQLiteConnection connection) {

            }
        };
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), currentPassphrase, null, 0, hook);

        // double quotes inside the passphrases are escaped for the quoted SQL literal
        String pass = String.format("PRAGMA key = \"%s\";",
                currentPassphrase == null ? null : currentPassphrase.replace("\"", "\"\""));
        String rekey = String.format("PRAGMA rekey = \"%s\";",
                newPassphrase == null ? null : newPassphrase.replace("\"", "\"\""));

        db.execSQL("BEGIN IMMEDIATE TRANSACTION;");
        db.rawExecSQL(pass);
        db.rawExecSQL(rekey);

        db.close();
        EntryRoomDatabase.reopenDatabase(context);
    }

    /**
     * Returns 0 straight away when the stored allowance equals the computed one. A negative gap
     * rounds toward zero: -13 at rate 2 gives ceil(-1.08) = -1.
     */
    static int calculateMealsRoundedUp(long date, int time, int allowanceRate, boolean withAllowance, int workTime, int drivingDuration, int drivingDuration2, int kmToHome, int
            allowance) {
        int missingAllowance = Entry.calculateAllowance(date, time, allowanceRate, withAllowance, workTime, drivingDuration, drivingDuration2, kmToHome) - allowance;
        if (missingAllowance == 0) return 0;
        // The missing allowance is turned into meals of six hours' rate each, rounding up: 13
        // missing at rate 2 gives ceil(13 / 12) = 2.
        return (int) Math.ceil(missingAllowance / (allowanceRate * 6.0));
    }

    /**
     * Rebuilds the number of meals from a stored allowance: the allowance without meals, less the
     * stored one, in units of the "mealSubtraction" preference (default 1500, as in Entry).
     */
    static int calculateMeals(long date, int time, int allowanceRate, boolean withAllowance, int workTime, int drivingDuration, int drivingDuration2, int kmToHome, int allowance) {
        int fullAllowance = Entry.calculateAllowance(date, time, allowanceRate, withAllowance, workTime, drivingDuration, drivingDuration2, kmToHome);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
        // Integer division truncates, and a negative difference is clamped to 0: a full allowance
        // of 5000 against a stored 2000 gives 3000 / 1500 = 2 meals.
        return Math.max(0, (fullAllowance - allowance) / settings.getInt("mealSubtraction", 1500));
    }

    /**
     * Maps a mode to the radio button of the regular entry form; any other mode returns 0, meaning
     * no button.
     */
    public static int recurrenceToId(int mode) {
        switch (mode) {
            case RecurrentEntry.DAILY:
                return R.id.daylyRadioButton;
            case RecurrentEntry.WEEKLY:
                return R.id.weekdaysRadioButton;
            case RecurrentEntry.MONTHLY:
                return R.id.monthlyRadioButton;
            case RecurrentEntry.YEARLY:
                return R.id.yearlyRadioButton;
        }
        return 0;
    }

    /**
     * recurrenceToId for the recurrence buttons of the training form.
     */
    public static int trainingRecurrenceToId(int mode) {
        switch (mode) {
            case RecurrentEntry.DAILY:
                return R.id.training_dayRecurBtn;
            case RecurrentEntry.WEEKLY:
                return R.id.training_weekRecurBtn;
            case RecurrentEntry.MONTHLY:
                return R.id.training_monthRecurBtn;
            case RecurrentEntry.YEARLY:
                return R.id.training_yearRecurBtn;
        }
        return 0;
    }

    /**
     * The float from applyDimension is truncated: 10 dp at a density of 2.625 gives 26.25,
     * returned as 26.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Accepts button ids from both the regular and the training form, so either form's selection
     * converts back to the same mode. Any other id returns 0.
     */
    public static int idToRecurrence(int id) {
        switch (id) {
            case R.id.daylyRadioButton:
            case R.id.training_dayRecurBtn:
                return RecurrentEntry.DAILY;
            case R.id.weekdaysRadioButton:
            case R.id.training_weekRecurBtn:
                return RecurrentEntry.WEEKLY;
            case R.id.monthlyRadioButton:
            case R.id.training_monthRecurBtn:
                return RecurrentEntry.MONTHLY;
            case R.id.yearlyRadioButton:
            case R.id.training_yearRecurBtn:
                return RecurrentEntry.YEARLY;
        }
        return 0;
    }

    /**
     * Only the expense categories at positions 3, 7 and 17 offer a business share
     * (AddUtilitiesFragment); every other category counts in full.
     */
    static boolean isFullBusinessCategory(String category) {
        // Unknown names map to index 0, so they count in full as business expenses.
        int index = getExpenseCategoryIndex(category);
        return index != 3 && index != 7 && index != 17;
    }

    /**
     * Converts a plaintext database into an encrypted one: it exports into a temp file keyed with
     * the passphrase, then deletes the original and moves the temp file into its place. An
     * IOException from creating the temp file propagates before the database is touched.
     */
    public static void encryptDatabase(Context context, String databaseName, String passphrase) throws IOException {

        File originalFile = context.getDatabasePath(databaseName);
        // Creates the databases directory so openOrCreateDatabase can open or create the file even
        // on a fresh install.
        originalFile.getParentFile().mkdirs();
        // Open the database with an empty password and export it to new, encrypted database
        SQLiteDatabaseHook hook = new SQLiteDatabaseHook() {
            @Override
            public void preKey(SQLiteConnection connection) {

            }

            @Override
            public void postKey(SQLiteConnection connection) {

            }
        };
        // The export target is placed in the cache directory, so the original file stays intact
        // until the export has finished.
        File newFile = File.createTempFile("sqlcipherutils", "tmp", context.getCacheDir());
        // Loads the native SQLCipher library before the first SQLiteDatabase call that needs it.
        System.loadLibrary("sqlcipher");
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openOrCreateDatabase(originalFile.getAbsolutePath(), "", null, null, hook);
            // single quotes inside the passphrase are escaped for the quoted SQL literal
            db.execSQL(String.format("ATTACH DATABASE '%s' AS encrypted KEY '%s';", newFile.getAbsolutePath(),
                    passphrase == null ? null : passphrase.replace("'", "''")));
            // sqlcipher_export copies the schema and data from the main database into the
            // attached, keyed database.
            db.rawExecSQL("SELECT sqlcipher_export('encrypted')");
            db.execSQL("DETACH DATABASE encrypted;");


            // The version is read from the plaintext database before it is closed, because the
            // exported copy is then stamped with it.
            int version = db.getVersion();
            db.close();

            // open the database with passphrase and set its version to the version from the original database
            SQLiteDatabase db2 = SQLiteDatabase.openOrCreateDatabase(newFile.getAbsolutePath(), passphrase, null, null, hook);
            db2.setVersion(version);
            db2.close();

            // Move the database back to the original location

            context.deleteDatabase(databaseName);
            newFile.renameTo(originalFile);
            Log.d("App-Log", "DB was encrypted");
            EntryRoomDatabase.reopenDatabase(App.getAppContext());
        } catch (SQLiteException e) {
            Log.d("App-Log", "" + e.getClass().getSimpleName());
            if (db != null && db.isOpen()) {
                db.close();
            }
            newFile.delete();
            EntryRoomDatabase.reopenDatabase(App.getAppContext());
            Log.d("App-Log", "Fesh DB loaded");
        }
    }

    /**
     * Formats cents with a comma and a euro sign. The integer division truncates toward zero: 1234
     * gives "12,34 €", 5 gives "0,05 €", and -250 gives "-2,50 €".
     */
    public static String formatCents(int cents) {
        String leadingSpace = "";
        // Amounts between -99 and -1 have integer part 0, which carries no sign, so the minus is
        // added here: -50 gives "-0,50 €".
        if (cents < 0 && cents > -100) {
            leadingSpace = "-";
        }
        return leadingSpace + Math.round(cents / 100) + ((Math.abs(cents % 100) < 10) ? ",0" : ",")
                + Math.abs(cents % 100) + " \u20AC";
    }

    public static String formatKm(int km) {
        return km + " km";
    }

    /**
     * Null or empty text gives 0. Double.parseDouble expects a dot, so "12.5" gives 1250, while
     * "12,5" throws NumberFormatException.
     */
    static int parseEuroToCents(String euroText) {
        if (euroText != null && euroText.length() != 0) {
            // Rounding absorbs binary error: "0.29" times 100 is 28.999999999999996 and becomes
            // 29, where a plain cast would give 28.
            return (int) Math.round(Double.parseDouble(euroText) * 100);
        } else {
            return 0;
        }
    }

    /**
     * Returns the position of the name in the expense-category array, checking German first and
     * then English. After each language's array it also maps the two literal car-cost names to 6.
     * An unknown name returns 0, the same as the first array entry.
     */
    public static int getExpenseCategoryIndex(String category) {
        for (Locale locale : SUPPORTED_LOCALES) {
            String[] array = getLocalizedResources(locale).getStringArray(2130903056);
            for (int i = 0; i < array.length; i++) {
                if (array[i].equals(category)) {
                    return i;

                }
            }
            if (category.equals("9160 tatsächliche Autokosten") || category.equals("9160 actual car costs")) {
                return 6;
            }
        }
        return 0;
    }

    /**
     * Same search over the income-category array, skipping null elements. An unknown name returns
     * 0, so TaxReportTask books such income under position 0.
     */
    public static int getIncomeCategoryIndex(String category) {
        for (Locale locale : SUPPORTED_LOCALES) {
            String[] array = getLocalizedResources(locale).getStringArray(2130903059);
            for (int i = 0; i < array.length; i++) {
                String cat = array[i];
                if (cat != null && cat.equals(category)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Copies the app's current configuration and replaces only its locale, so other settings such
     * as screen metrics stay the same in the returned Resources.
     */
    static Resources getLocalizedResources(Locale desiredLocale) {
        Resources myResources = App.getAppContext()
                .getResources();
        Configuration myConfiguration = new Configuration(myResources
                .getConfiguration());
        myConfiguration.setLocale(desiredLocale);

        return App.getAppContext()
                .createConfigurationContext(myConfiguration).getResources();
    }

    /**
     * The weekdays array is indexed by DayOfWeek ordinal, with Monday at 0; for Sunday (ordinal 6)
     * the scan is empty and the result is false.
     */
    public static boolean hasLaterEnabledWeekday(DayOfWeek currentDow, boolean[] weekdays) {
        for (int i = currentDow.ordinal() + 1; i < weekdays.length; i++) {
            if (weekdays[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches forward from the day after currentDow and wraps past Sunday. The array needs at
     * least one true entry. If only currentDow is enabled, the search wraps back to it: for a
     * Wednesday-only entry from a Wednesday it returns WEDNESDAY.
     */
    public static DayOfWeek nextEnabledWeekday(DayOfWeek currentDow, boolean[] weekdays) {
        int offset = 1;
        int firstDay = (currentDow.ordinal() + offset) % 7;
        int day = firstDay;
        while (!weekdays[day]) {
            day = (day + 1) % 7;
        }

        // Adds 1 to turn the 0-based array index into the 1-based value DayOfWeek.of expects,
        // where Monday is 1.
        int dow = day + offset;
        return DayOfWeek.of(dow);
    }


    /**
     * Recomputes the stored tax figures in the background. The db field is assigned in runUpdate
     * and must be set before saveAccountTaxFields or saveCarMileage run, because both query the
     * entry DAO through it.
     */
    static class TaxReportTask extends AsyncTask {
        private int[] hoursPerMonth = new int[4];
        private int[] expensesPerCategory = new int[15];

        EntryRoomDatabase db;


        /**
         * Builds the tax fields for mode 0 of one account and year. Car-category costs of every
         * account are first summed per car, then spread over accounts by the vehicle's
         * percentForPeriod share. Non-car entries add their business expenses, allowance and
         * driving figures. A stored income amount is moved from income position 0 to position 1.
         */
        private void saveAccountTaxFields(String year, List<Entry> taxrelevantEntries, int accountNumber) {
            TaxFields fields = new TaxFields(Integer.parseInt(year), accountNumber, 0);
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
            int incomeDC = settings.getInt(TaxUtils.getIncomePreferenceKey(accountNumber, year), 0);
            int[] expenses = fields.getExpenses();
            int[] incomes = fields.getIncomes();
            int officialDriverExpenses = 0;
            int accomodationExpenses = 0;
            int runningCosts = 0;
            int allowances = 0;
            int billableExpenses = 0;
            int[] realExpenses = new int[6];
            int carpoolCosts = 0;
            List<VehicleDeduction> vehicles = db.getEntryDao().getRateTablesForYear(Integer.parseInt(year));

            for (int i = 0; i < taxrelevantEntries.size(); i++) {

                Entry entry = taxrelevantEntries.get(i);

                // skip entries of other years
                if (!String.valueOf(entry.getLocalDateTime().getYear()).equals(year)) {
                    continue;
                }
                // Done before the account filter, so the per-car real expenses hold the costs of
                // all accounts. Car numbers must lie between 1 and 6 to index this array.
                if (isCarCategory(entry.getCategory()) && settings.getInt(TaxUtils.getRunningCostsPreferenceKey(year, entry.getCarNumber()), 0) == 0) {
                    realExpenses[entry.getCarNumber() - 1] += entry.getExpenses();
                }
                if (entry.getAccount() != accountNumber) {
                    continue;
                }

                int category = getExpenseCategoryIndex(entry.getCategory());

                // When no choice is stored, actual car costs are used unless
                // VehicleDeduction.isPrivateUseBelowHalf is true for the year.
                boolean usesActualCarCosts = settings.getBoolean("use_actual" + year + "c" + entry.getCarNumber(), !VehicleDeduction.isPrivateUseBelowHalf(Integer.parseInt(year)));
                if (!isCarCategory(entry.getCategory())) {


                    expenses[category] += entry.getBusinessExpenses();
                    allowances += entry.getAllowance();
                    if (!usesActualCarCosts) {
                        // Driving expenses count as the official rate only when the car is not
                        // deducted at actual costs, so the two methods never both apply to one
                        // entry.
                        officialDriverExpenses += entry.getDrivingExpenses();
                    }
                    if (category == 4) {
                        accomodationExpenses += entry.getExpenses();
                    }
                } else {
                    if (usesActualCarCosts && settings.getInt(TaxUtils.getRunningCostsPreferenceKey(year, entry.getCarNumber()), 0) == 0) {
                        runningCosts += entry.getExpenses();
                    }
                }


                int incomeCategory = getIncomeCategoryIndex(entry.getCategory());
                // Income is the real income less prae, plus official driving income, the oefb
                // allowance and other income.
                incomes[incomeCategory] += entry.getRealIncome() - entry.getPrae() + entry.getOfficialDrivingIncome() + entry.getOefbAllowance() + entry.getOtherIncome();
                if (entry.getDrivingIncome() > 0) {
                    incomes[TaxFields.DRIVING_INCOME_POSITION] += entry.getDrivingIncome();
                } else if (entry.getDrivingIncome() < 0) {
                    expenses[4] += -entry.getDrivingIncome();
                    carpoolCosts -= entry.getDrivingIncome();
                }
                billableExpenses += entry.getBillableExpenses();

            }
            int carExpenses = 0;
            for (int j = 1; j <= 6; j++) {

                if (settings.getBoolean("use_actual" + year + "c" + +j, !VehicleDeduction.isPrivateUseBelowHalf(Integer.parseInt(year))) && vehicles.size() >= j) {
                    // Each car's real expenses are scaled by this account's percentage: 100000 at
                    // 40 percent gives 40000. Cars without a stored VehicleDeduction are left out.
                    carExpenses += (int) Math.round(
                            realExpenses[j - 1] *
                                    vehicles.get(j - 1).percentForPeriod(accountNumber) / 100.);
                }
            }
            // Position 6 is overwritten rather than added to, so it holds only the prorated car
            // costs computed above.
            expenses[6] = carExpenses;
            fields.accomodationCost = accomodationExpenses;
            fields.allowance = allowances;
            fields.kmGeld = officialDriverExpenses;
            fields.carpoolCosts = carpoolCosts;
            fields.billableExpenses = billableExpenses;
            fields.runningCosts = runningCosts;
            fields.setExpenses(expenses);
            // Moves the stored amount from position 0 to position 1: 50000 at position 0 with
            // 20000 stored gives 30000 and 20000.
            incomes[0] -= incomeDC;
            incomes[1] = incomeDC;
            fields.setIncomes(incomes);
            if (fields.getIncomeSum() - fields.getExpensesSum() != 0) {
                settings.edit().putBoolean(getRelevantPreferenceKey(year, accountNumber, 0), true).apply();
            }
            VehicleRepository repository = new VehicleRepository((Application) App.getAppContext());
            repository.saveTaxFields(fields);
        }

        /**
         * Builds the tax fields of one account and year for taxSpecsCode 1 or 2. Only that code's
         * deductible categories add expenses, while all income counts. A flat tax derived from the
         * income sum is then placed in expenses position 18.
         */
        private void saveTaxFieldsForMode(String year, List<Entry> taxrelevantEntries, int accountNumber, int taxSpecsCode) {
            TaxFields fields = new TaxFields(Integer.parseInt(year), accountNumber, taxSpecsCode);
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());

            int[] expenses = fields.getExpenses();
            int[] incomes = fields.getIncomes();

            for (int i = 0; i < taxrelevantEntries.size(); i++) {
                Entry entry = taxrelevantEntries.get(i);

                // skip entries of other years
                if (!String.valueOf(entry.getLocalDateTime().getYear()).equals(year)) {
                    continue;
                }
                settings.getInt(TaxUtils.getTaxModePreferenceKey(entry.getAccount(), year), 0);
                if (entry.getAccount() != accountNumber) {
                    continue;
                }


                if (isDeductibleCategory(entry.getCategory(), taxSpecsCode)) {
                    int category = getExpenseCategoryIndex(entry.getCategory());
                    expenses[category] += entry.getBusinessExpenses();
                }
                int category = getIncomeCategoryIndex(entry.getCategory());
                incomes[category] += entry.getRealIncome();
                if (entry.getDrivingIncome() > 0) {
                    incomes[TaxFields.DRIVING_INCOME_POSITION] += entry.getDrivingIncome();
                }
            }
            int tax = 0;
            if (taxSpecsCode == 1) {
                // Code 1 takes 12 percent of the income sum, capped at 2640000; an income sum of
                // 1000000 gives 120000. The cast truncates fractions.
                tax = (int) (Math.min(fields.getIncomeSum() * 0.12, 2640000.0));
            } else if (taxSpecsCode == 2) {
                // Code 2 takes 20 percent, capped at 700000; the same income sum of 1000000 gives
                // 200000.
                tax = (int) (Math.min(fields.getIncomeSum() * 0.20, 700000.0));
            }
            expenses[18] = tax;

            fields.setIncomes(incomes);
            fields.setExpenses(expenses);
            if (fields.getIncomeSum() - fields.getExpensesSum() != 0) {
                settings.edit().putBoolean(getRelevantPreferenceKey(year, accountNumber, taxSpecsCode), true).apply();
            }
            VehicleRepository repository = new VehicleRepository((Application) App.getAppContext());
            repository.saveTaxFields(fields);

        }

        /**
         * Adds the prae of entries marked as having prae into twelve monthly slots, January at
         * index 0, and stores them for the year.
         */
        private void savePraeByMonth(String year, List<Entry> entries) {
            MonthlyTotals monthlyTotals = new MonthlyTotals(Integer.parseInt(year));
            int[] values = monthlyTotals.toArray();

            for (Entry entry : entries) {
                if (!String.valueOf(LocalDateTime.ofInstant(Instant
                        .ofEpochMilli(entry.getDate()), ZoneId.of("Europe/Vienna"))
                        .getYear()).equals(year)) {
                    continue;
                }
                if (entry.isWithPrae()) {
                    values[entry.getLocalDateTime().getMonthValue() - 1] += entry.getPrae();
                }
            }
            monthlyTotals.setValues(values);
            new VehicleRepository((Application) App.getAppContext()).saveMonthlyTotals(monthlyTotals);
        }

        /**
         * Sums the year's entries into rows of the rate table: 0 matches, 1 counted training, 2
         * utilities, 3 seminars and 4 other counted non-car entries. The if/else order means an
         * entry lands in the first row whose test it passes. The columns are income plus positive
         * driving income, expenses plus carpool costs, driving expenses, allowance, and prae for
         * matches only.
         */
        private void saveTaxOverview(String year, List<Entry> entries) {
            // The two arrays are replaced with fresh zeroed ones of the same length before each
            // run.
            hoursPerMonth = new int[hoursPerMonth.length];
            expensesPerCategory = new int[expensesPerCategory.length];

            RateTable rateTable = new RateTable(Integer.parseInt(year));
            int[][] savedTable = rateTable.getRows();


            for (Entry entry : entries) {
                if (!String.valueOf(LocalDateTime.ofInstant(Instant
                        .ofEpochMilli(entry.getDate()), ZoneId.of("Europe/Vienna")).getYear())
                        .equals(year)) {
                    continue;
                }
                if (entry.isMatch()) {
                    savedTable[0][0] += entry.getIncome() + (entry.getDrivingIncome() > 0 ? entry.getDrivingIncome() : 0);
                    savedTable[0][1] += entry.getExpenses() + (entry.getDrivingIncome() < 0 ? -entry.getDrivingIncome
                            () : 0);

                    savedTable[0][2] += entry.getDrivingExpenses();
                    savedTable[0][3] += entry.getAllowance();
                    savedTable[0][4] += entry.getPrae();


                } else if (entry.isTraining() && entry.getCounted() > 0) {
                    // Training rows get no income column; positive driving income of training
                    // entries is not summed.
                    savedTable[1][1] += entry.getExpenses();
                    savedTable[1][2] += entry.getDrivingExpenses();
                    savedTable[1][3] += entry.getAllowance();
                } else if (entry.isUtilities()) {
                    savedTable[2][0] += entry.getIncome() + (entry.getDrivingIncome() > 0 ? entry
                            .getDrivingIncome() : 0);
                    savedTable[2][1] += entry.getBusinessExpenses()
                            + (entry.getDrivingIncome() < 0 ? -entry.getDrivingIncome() : 0);
                    savedTable[2][2] += entry.getDrivingExpenses();
                    savedTable[2][3] += entry.getAllowance();

                } else if (entry.isSeminar()) {
                    savedTable[3][0] += entry.getIncome() + (entry.getDrivingIncome() > 0 ? entry
                            .getDrivingIncome() : 0);
                    savedTable[3][1] += entry.getExpenses() + (entry.getDrivingIncome() < 0 ? -entry
                            .getDrivingIncome() : 0);
                    savedTable[3][2] += entry.getDrivingExpenses();
                    savedTable[3][3] += entry.getAllowance();
                } else if (entry.getCounted() > 0 && !isCarCategory(entry.getCategory())) {
                    savedTable[4][0] += entry.getIncome() + (entry.getDrivingIncome() > 0 ? entry
                            .getDrivingIncome() : 0);
                    savedTable[4][1] += entry.getBusinessExpenses()
                            + (entry.getDrivingIncome() < 0 ? -entry.getDrivingIncome() : 0);
                    savedTable[4][2] += entry.getDrivingExpenses();
                    savedTable[4][3] += entry.getAllowance();

                }


            }

            rateTable.setRows(savedTable);

            VehicleRepository repository = new VehicleRepository((Application) App.getAppContext());
            repository.saveRateTable(rateTable);
        }


        /**
         * Recomputes one car's mileage deduction for a year. Entries must be sorted newest first:
         * the loop stops at the first older year, and lastKm points to the most recent later entry
         * with an odometer reading. The four summed fields are zeroed first so that repeated runs
         * do not add up.
         */
        public void saveCarMileage(String year, List<Entry> sortedEntries, int carNumber) {

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
            List<VehicleDeduction> vehicles = db.getEntryDao().getRateTablesForYear(Integer.parseInt(year));
            VehicleDeduction deduction = null;
            // Uses the stored deduction at position carNumber - 1 when the list is long enough;
            // otherwise it starts a new one for this year and car.
            if (vehicles.size() >= carNumber) {
                deduction = vehicles.get(carNumber - 1);
            } else {
                // no stored deduction for this car yet
                deduction = new VehicleDeduction(Integer.parseInt(year), carNumber);


            }

            int[] deductionValues = deduction.getDeductionValues();
            int[] allValues = new int[6];


            deductionValues[VehicleDeduction.indexOfField("footballKm")] = 0;
            deductionValues[VehicleDeduction.indexOfField("netMileageDeduction")] = 0;
            deductionValues[VehicleDeduction.indexOfField("running_costs")] = 0;
            deductionValues[VehicleDeduction.indexOfField("privateKm")] = 0;

            int privateKm = 0;
            int lastKm = -1;
            boolean odometerAvailable = false;
            int odometerAvailableKm = 0;
            for (int i = 0; i < sortedEntries.size(); i++) {
                String entryYear = String.valueOf(LocalDateTime.ofInstant(Instant
                        .ofEpochMilli(sortedEntries.get(i).getDate()), ZoneId.of("Europe/Vienna")).getYear());

                if (sortedEntries.get(i).getCarNumber() != carNumber) {
                    continue;
                }
                if (entryYear.equals(year)) {
                    if (sortedEntries.get(i).getOdometerStart() != 0) {
                        odometerAvailable = true;
                    }
                    deductionValues[VehicleDeduction.indexOfField("footballKm")] += sortedEntries.get(i).getKmAsDriver();
                    // Kilometres are split by account into six slots, so account numbers must lie
                    // between 1 and 6.
                    allValues[sortedEntries.get(i).getAccount() - 1] += sortedEntries.get(i).getKmAsDriver();
                    deductionValues[VehicleDeduction.indexOfField("netMileageDeduction")] += sortedEntries.get(i).getDrivingExpenses();

                    if (isCarCategory(sortedEntries.get(i).getCategory())) {
                        deductionValues[VehicleDeduction.indexOfField("running_costs")] += sortedEntries.get(i).getExpenses();
                    }

                    // After a reading has been seen, past trips without a reading collect their
                    // kilometres here; they are subtracted from the next odometer gap.
                    if (sortedEntries.get(i).getOdometerStart() == 0 &&
                            sortedEntries.get(i).getKmAsDriver() > 0 && odometerAvailable && sortedEntries.get(i).getLocalDateTime().isBefore(LocalDateTime.now())) {

                        odometerAvailableKm += sortedEntries.get(i).getKmAsDriver();
                    }

                    // Private km is the later entry's odometer start minus this entry's end, less
                    // the logged km in between. A start of 10500, an end of 10200 and 100 km
                    // logged give 200.
                    if (i > 0 && sortedEntries.get(i).getOdometerStart() != 0 && lastKm != -1 && sortedEntries.get(lastKm).getOdometerStart() >= sortedEntries.get(i).getOdometerEnd()) {

                        privateKm = sortedEntries.get(lastKm).getOdometerStart() - sortedEntries.get(i).getOdometerEnd() - odometerAvailableKm;
                        deductionValues[VehicleDeduction.indexOfField("privateKm")] += privateKm;
                        odometerAvailableKm = 0;

                    }

                } else if (Integer.parseInt(entryYear) < Integer.parseInt(year)) {

                    break;
                }
                // Updated outside the year test as well, so a reading from the following year's
                // entries can pair with the first reading of this year.
                if (sortedEntries.get(i).getOdometerStart() > 0) {
                    lastKm = i;
                }

            }


            deduction.setAllValues(allValues);


            deduction.setFootballKmDeduction(deductionValues[VehicleDeduction.indexOfField("footballKm")]);

            deduction.setTotalDeduction(deductionValues[VehicleDeduction.indexOfField("netMileageDeduction")]);

            deduction.setPrivateKm(deductionValues[VehicleDeduction.indexOfField("privateKm")]);
            // A running-costs override for this car keeps the stored running-costs deduction
            // instead of the summed car-category expenses.
            if (settings.getInt(TaxUtils.getRunningCostsPreferenceKey(year, carNumber), 0) == 0) {
                deduction.setRunningCostsDeduction(deductionValues[VehicleDeduction.indexOfField("running_costs")]);

            }

            VehicleRepository vehicleRepository = new VehicleRepository((Application) App.getAppContext());
            vehicleRepository.saveVehicleDeduction(deduction);

        }

        /**
         * Computes one account's fields for modes 1, 2 and 0, in that order.
         */
        void saveTaxForCar(String year, List<Entry> sortedEntries, int accountNumber) {
            saveTaxFieldsForMode(year, sortedEntries, accountNumber, 1);
            saveTaxFieldsForMode(year, sortedEntries, accountNumber, 2);
            saveAccountTaxFields(year, sortedEntries, accountNumber);
        }

        @Override
        protected Object doInBackground(Object[] o) {
            // Copies the raw parameters into an Integer array; a non-Integer argument throws
            // ArrayStoreException.
            return runUpdate(java.util.Arrays.copyOf(o, o.length, Integer[].class));
        }

        /**
         * With no argument every year from the newest to the oldest entry is recomputed; with an
         * argument only year[0] is, and a year outside that range changes nothing. It returns
         * early when the database connection test fails.
         */
        protected final Void runUpdate(Integer... year) {
            db = EntryRoomDatabase.getDatabase(App.getAppContext());
            if (!db.testConnection()) {
                return null;
            }
            List<Entry> recurrentEntries = db.getRecurrentEntryDao().getAllEntries();
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());

            // When there are no entries, or the newest entry is from an earlier year, the current
            // year is computed as well, so its stored figures are rebuilt from no current-year
            // entries.
            if (recurrentEntries.size() == 0 || recurrentEntries.get(0).getLocalDateTime().getYear() < LocalDateTime.now().getYear()) {
                for (int carNumber = 1; carNumber <= 6; carNumber++) {
                    saveCarMileage(String.valueOf(LocalDateTime.now().getYear()), recurrentEntries, carNumber);
                }
                for (int j = 0; j < 7; j++) {

                    saveTaxForCar(String.valueOf(LocalDateTime.now().getYear()), recurrentEntries, j);

                }
            }


            if (recurrentEntries.isEmpty())
                return null;

            Entry e = recurrentEntries.get(0);
            // The list is newest first, so firstYear receives the newest year and lastYear the
            // oldest.
            settings.edit().putInt("firstYear", e.getLocalDateTime().getYear()).apply();

            Entry e2 = recurrentEntries.get(recurrentEntries.size() - 1);
            settings.edit().putInt("lastYear", e2.getLocalDateTime().getYear()).apply();

            for (int carNumber = 1; carNumber <= 6; carNumber++) {
                for (int b_year = e.getLocalDateTime().getYear(); b_year >= e2.getLocalDateTime().getYear(); b_year--) {
                    if (year.length == 0 || year[0] == b_year) {
                        saveCarMileage(String.valueOf(b_year), recurrentEntries, carNumber);
                    }
                }
            }

            // saveTaxForCar receives j from 0 to 6 as the account number.
            for (int j = 0; j <= 6; j++) {

                for (int b_year = e.getLocalDateTime().getYear(); b_year >= e2.getLocalDateTime().getYear(); b_year--) {
                    if (year.length == 0 || year[0] == b_year) {
                        saveTaxOverview(String.valueOf(b_year), recurrentEntries);
                        saveTaxForCar(String.valueOf(b_year), recurrentEntries, j);
                        savePraeByMonth(String.valueOf(b_year), recurrentEntries);
                    }
                }
            }

            return null;
        }

    }

}
