/*
 * Defines the app's Room database, opened through SQLCipher when encryption is requested, and the
 * chain of schema migrations that carry an on-disk database from version 13 up to 2200325. Callers
 * use getDatabase, openDatabase, reopenDatabase or reopenDatabaseWithKey, and all four end in
 * buildDatabase, which keeps one shared static instance and rebuilds it when that instance is null
 * or the newDbInstance preference flag is set. Each Migration changes tables in plain SQL, and
 * several then walk entry_table or recurrent_entry_table with a cursor to fill new columns one row
 * at a time. From MIGRATION_68_69 on, each migration ends by calling updateDbVersion with its own
 * end version, which stamps that version on every unsigned entry.
 */
package att.jandlapps.refereemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import att.jandlapps.App;

import app.fields.VehicleDao;

import net.zetetic.database.sqlcipher.SupportOpenHelperFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.DayOfWeek;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

/**
 * Room supplies the concrete subclass of this abstract database. The abstract getters are
 * implemented by that generated code, and the static members manage one process-wide instance that
 * the rest of the app shares.
 */
public abstract class EntryRoomDatabase extends RoomDatabase {

    /**
     * Returns a VehicleDao. Room generates the body of this getter and of the two getters below
     * for this database.
     */
    public abstract VehicleDao getEntryDao();

    public abstract EntryDao getRecurrentEntryDao();

    public abstract RecurrentEntryDao getTaxFieldsDao();

    /**
     * Reports whether the shared database can be opened for writing. Opening the file applies the
     * passphrase and runs any pending migrations, so a wrong key, a failing migration or a version
     * with no migration path shows up here as an exception. The exception is printed and the
     * result becomes false. The method reads the static instance rather than this object. If the
     * instance is null, the resulting NullPointerException is caught the same way and the method
     * returns false.
     */
    public boolean testConnection() {
        boolean tmp = true;
        try {
            instance.getOpenHelper().getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            tmp = false;
        }
        return tmp;
    }

    /**
     * Holds the one shared database object. Only buildDatabase assigns it. The two reopen methods
     * set it to null so that the next build creates a new object.
     */
    private static EntryRoomDatabase instance;
    /**
     * Adds carNumber. A NOT NULL column added with ALTER TABLE must have a non-null default, so
     * every existing row gets carNumber 1.
     */
    static final Migration MIGRATION_13_14 = new Migration(13, 14) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE entry_table ADD COLUMN carNumber INTEGER DEFAULT 1 NOT NULL");
        }
    };

    /**
     * Adds odometerAddress and fills it from each row's existing address. Then it adds
     * passengerNames and driverName, which stay NULL for old rows.
     */
    static final Migration MIGRATION_14_15 = new Migration(14, 15) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE entry_table ADD COLUMN odometerAddress TEXT");
            // This UPDATE depends on the ADD COLUMN just above it. Without that earlier step,
            // odometerAddress would not exist yet and the UPDATE would fail.
            database.execSQL("UPDATE entry_table SET odometerAddress = address");
            database.execSQL("ALTER TABLE entry_table ADD COLUMN passengerNames TEXT");
            database.execSQL("ALTER TABLE entry_table ADD COLUMN driverName TEXT");
        }
    };

    /**
     * Adds lastEdited and editable. Every existing row receives the fixed lastEdited default
     * written in the statement, plus editable = 1.
     */
    static final Migration MIGRATION_15_16 = new Migration(15, 16) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE entry_table ADD COLUMN lastEdited INTEGER DEFAULT 1560157779855 NOT NULL");
            database.execSQL("ALTER TABLE entry_table ADD COLUMN editable INTEGER DEFAULT 1 NOT NULL");
        }
    };

    /**
     * Adds the nullable text column o4. Existing rows read NULL for it.
     */
    static final Migration MIGRATION_16_17 = new Migration(16, 17) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE entry_table ADD COLUMN o4 TEXT");
        }
    };

    /**
     * Rebuilds entry_table so that its primary key becomes the composite (date, description,
     * version), because ALTER TABLE cannot change a primary key in place. The steps run in this
     * order: create the new table, add to the old table the two columns the copy selects, copy the
     * rows, drop the old table, then rename the new one into its place.
     */
    static final Migration MIGRATION_17_18 = new Migration(17, 18) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE tmp_table (version INTEGER NOT NULL,date INTEGER NOT NULL,description TEXT NOT NULL,odometerStart INTEGER NOT NULL,startLocation TEXT,odometerDestination INTEGER NOT NULL,address TEXT,odometerAddress TEXT,odometerEnd INTEGER NOT NULL,endLocation TEXT,kmInCarpool0 INTEGER NOT NULL,driverName TEXT,kmInCarpool1 INTEGER NOT NULL,kmInCarpool2 INTEGER NOT NULL,kmInCarpool3 INTEGER NOT NULL,passengerNames TEXT,km INTEGER NOT NULL,mileage INTEGER NOT NULL,passengerMileage INTEGER NOT NULL,drivingExpenses INTEGER NOT NULL,drivingDuration INTEGER NOT NULL,time INTEGER NOT NULL,workTime INTEGER NOT NULL,withAllowance INTEGER NOT NULL,allowanceRate INTEGER NOT NULL,allowance INTEGER NOT NULL,travelExpenses INTEGER NOT NULL,drivingIncome INTEGER NOT NULL,income INTEGER NOT NULL,expenses INTEGER NOT NULL,net INTEGER NOT NULL,tag TEXT,sr TEXT,a1 TEXT,a2 TEXT,o4 TEXT,role TEXT,withReserve INTEGER NOT NULL,counted INTEGER NOT NULL,carNumber INTEGER NOT NULL,lastEdited INTEGER NOT NULL,editable INTEGER NOT NULL,notes TEXT,PRIMARY KEY(date, description, version));");
            // version and notes must exist on the old table before the INSERT ... SELECT below
            // names them, or that statement fails on an unknown column. version defaults to 0, so
            // every copied row is keyed by (date, description, 0) after the copy.
            database.execSQL("ALTER TABLE entry_table ADD COLUMN version DEFAULT 0");
            // notes is added without a type or default, so old rows read NULL. The TEXT notes
            // column of tmp_table accepts that NULL.
            database.execSQL("ALTER TABLE entry_table ADD COLUMN notes");
            // The column lists on both sides of this INSERT ... SELECT are in the same order, and
            // values are matched by position. A column added to one list must be added at the same
            // position in the other.
            database.execSQL("INSERT INTO tmp_table (version,date,description,odometerStart,startLocation,odometerDestination,address,odometerAddress,odometerEnd,endLocation,kmInCarpool0,driverName,kmInCarpool1,kmInCarpool2,kmInCarpool3,passengerNames,km,mileage,passengerMileage,drivingExpenses,drivingDuration,time,workTime,withAllowance,allowanceRate,allowance,travelExpenses,drivingIncome,income,expenses,net,tag,sr,a1,a2,o4,role,withReserve,counted,carNumber,lastEdited,editable,notes)SELECT version,date,description,odometerStart,startLocation,odometerDestination,address,odometerAddress,odometerEnd,endLocation,kmInCarpool0,driverName,kmInCarpool1,kmInCarpool2,kmInCarpool3,passengerNames,km,mileage,passengerMileage,drivingExpenses,drivingDuration,time,workTime,withAllowance,allowanceRate,allowance,travelExpenses,drivingIncome,income,expenses,net,tag,sr,a1,a2,o4,role,withReserve,counted,carNumber,lastEdited,editable,notes FROM entry_table;");
            // The old table is dropped before the rename so that the name entry_table is free for
            // the rebuilt table.
            database.execSQL("DROP TABLE entry_table");
            database.execSQL("ALTER TABLE tmp_table RENAME TO entry_table");
        }
    };

    /**
     * Adds nights, with 0 for every existing row.
     */
    static final Migration MIGRATION_18_19 = new Migration(18, 19) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE entry_table ADD COLUMN nights INTEGER DEFAULT 0 NOT NULL");
        }
    };

    /**
     * Adds matchbegin, with 0 for every existing row.
     */
    static final Migration MIGRATION_19_20 = new Migration(19, 20) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE entry_table ADD COLUMN matchbegin INTEGER DEFAULT 0 NOT NULL");
        }
    };

    /**
     * Adds billableExpenses, with 0 for every existing row.
     */
    static final Migration MIGRATION_20_21 = new Migration(20, 21) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE entry_table ADD COLUMN billableExpenses INTEGER DEFAULT 0 NOT NULL");
        }
    };

    /**
     * Adds signature, which stays NULL for old rows. updateDbVersion later treats NULL as
     * unsigned.
     */
    static final Migration MIGRATION_21_22 = new Migration(21, 22) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE entry_table ADD COLUMN signature TEXT");
        }
    };
    /**
     * Rebuilds entry_table around a new integer id key. The new table drops version and editable
     * and adds groupId, meals, hyperlink, account, category and signatureDate. It then fills
     * meals, groupId and category for each row from values already stored.
     */
    static final Migration MIGRATION_22_23 = new Migration(22, 23) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // id is declared INTEGER PRIMARY KEY and the INSERT below does not list it. SQLite
            // therefore gives each copied row its own id, normally one above the largest id so far
            // and starting at 1, so ids are unique after the copy.
            database.execSQL("CREATE TABLE tmp_table (id INTEGER PRIMARY KEY NOT NULL,groupId INTEGER NOT NULL DEFAULT 0,date INTEGER NOT NULL,description TEXT NOT NULL,odometerStart INTEGER NOT NULL,startLocation TEXT,odometerDestination INTEGER NOT NULL,address TEXT,odometerAddress TEXT,odometerEnd INTEGER NOT NULL,endLocation TEXT,kmInCarpool0 INTEGER NOT NULL,driverName TEXT,kmInCarpool1 INTEGER NOT NULL,kmInCarpool2 INTEGER NOT NULL,kmInCarpool3 INTEGER NOT NULL,passengerNames TEXT,km INTEGER NOT NULL,mileage INTEGER NOT NULL,passengerMileage INTEGER NOT NULL,drivingExpenses INTEGER NOT NULL,drivingDuration INTEGER NOT NULL,time INTEGER NOT NULL,workTime INTEGER NOT NULL,withAllowance INTEGER NOT NULL,allowanceRate INTEGER NOT NULL,allowance INTEGER NOT NULL,meals INTEGER NOT NULL DEFAULT 0,travelExpenses INTEGER NOT NULL,drivingIncome INTEGER NOT NULL,income INTEGER NOT NULL,expenses INTEGER NOT NULL,net INTEGER NOT NULL,tag TEXT,sr TEXT,a1 TEXT,a2 TEXT,o4 TEXT,role TEXT,withReserve INTEGER NOT NULL,counted INTEGER NOT NULL,carNumber INTEGER NOT NULL,lastEdited INTEGER NOT NULL,notes TEXT,nights INTEGER NOT NULL,matchbegin INTEGER NOT NULL,billableExpenses INTEGER NOT NULL,signature TEXT,hyperlink TEXT,account INTEGER NOT NULL DEFAULT 1,category TEXT,signatureDate INTEGER NOT NULL DEFAULT 0)");
            // The old table gets an id column of zeros only so that the SELECT below can name it.
            // That zero is copied into groupId and is overwritten with the real id in the loop.
            database.execSQL("ALTER TABLE entry_table ADD id INTEGER DEFAULT 0 NOT NULL");
            database.execSQL("INSERT INTO tmp_table (groupId,date,description,odometerStart,startLocation,odometerDestination,address,odometerAddress,odometerEnd,endLocation,kmInCarpool0,driverName,kmInCarpool1,kmInCarpool2,kmInCarpool3,passengerNames,km,mileage,passengerMileage,drivingExpenses,drivingDuration,time,workTime,withAllowance,allowanceRate,allowance,travelExpenses,drivingIncome,income,expenses,net,tag,sr,a1,a2,o4,role,withReserve,counted,carNumber,lastEdited,notes,nights,matchbegin,billableExpenses,signature)SELECT id, date,description,odometerStart,startLocation,odometerDestination,address,odometerAddress,odometerEnd,endLocation,kmInCarpool0,driverName,kmInCarpool1,kmInCarpool2,kmInCarpool3,passengerNames,km,mileage,passengerMileage,drivingExpenses,drivingDuration,time,workTime,withAllowance,allowanceRate,allowance,travelExpenses,drivingIncome,income,expenses,net,tag,sr,a1,a2,o4,role,withReserve,counted,carNumber,lastEdited,notes,nights,matchbegin,billableExpenses,signature FROM entry_table;");
            database.execSQL("DROP TABLE entry_table");
            database.execSQL("ALTER TABLE tmp_table RENAME TO entry_table");

            // Get Cursor
            Cursor cursor = database.query("SELECT * FROM entry_table");

            // Each row receives up to three UPDATEs keyed by its own id, for meals, groupId and
            // category. The loop reads from the cursor while writing through the same database
            // handle.
            while (cursor.moveToNext()) {

                // Get required data from database
                int index = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                long millis = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
                int minutes = cursor.getInt(cursor.getColumnIndexOrThrow("time"));
                int allowanceRate = cursor.getInt(cursor.getColumnIndexOrThrow("allowanceRate"));
                int allowance = cursor.getInt(cursor.getColumnIndexOrThrow("allowance"));
                // withAllowance is stored as an integer, and any non-zero value counts as true
                // here.
                boolean grossCompensation = cursor.getInt(cursor.getColumnIndexOrThrow("withAllowance")) != 0;
                int fixedMeals = cursor.getInt(cursor.getColumnIndexOrThrow("workTime"));
                // meals is computed by TaxUtils.calculateMeals from the date, time, the allowance
                // fields, workTime, drivingDuration and the total distance. The total distance is
                // km plus all four kmInCarpool columns, for example 40 + 10 + 0 + 0 + 0 = 50.
                int roundedMinutes = cursor.getInt(cursor.getColumnIndexOrThrow("drivingDuration"));

                // Write meal amount to database
                database.execSQL("UPDATE entry_table SET meals = " + TaxUtils.calculateMeals(
                        millis,
                        minutes,
                        allowanceRate,
                        grossCompensation,
                        fixedMeals,
                        roundedMinutes,
                        roundedMinutes,
                        cursor.getInt(cursor.getColumnIndexOrThrow("km")) + cursor.getInt(cursor.getColumnIndexOrThrow("kmInCarpool0")) + cursor.getInt(cursor.getColumnIndexOrThrow("kmInCarpool1")) + cursor.getInt(cursor.getColumnIndexOrThrow("kmInCarpool2")) + cursor.getInt(cursor.getColumnIndexOrThrow("kmInCarpool3")),
                        allowance) + " WHERE id = " + index + ";");

                // Write entry id to groupId
                database.execSQL("UPDATE entry_table SET groupId = " + index + " WHERE id = " + index + ";");

                // Adjust category
                String tag = cursor.getString(cursor.getColumnIndexOrThrow("tag"));

                // The first TaxUtils test that accepts the tag decides the category, and later
                // tests are not tried. The text stored is read from the app's resource arrays for
                // the configuration in effect during the migration. A tag that none of the five
                // tests accept leaves category NULL, since the column has no default.
                if (TaxUtils.isRegularCategory(tag)) {
                    database.execSQL("UPDATE entry_table SET category = \"" + App.getAppContext().getResources().getStringArray(R.array.category_items)[0] + "\" WHERE id = " + index + ";");
                }
                else if (TaxUtils.isSpecialCategory(tag)) {
                    // The special, seminar and private branches all store the same tag_items
                    // entry, at index 17. The utilities branch uses tag_items index 3, and the
                    // regular branch uses category_items index 0.
                    database.execSQL("UPDATE entry_table SET category = \"" + App.getAppContext().getResources().getStringArray(R.array.tag_items)[17] + "\" WHERE id = " + index + ";");
                }
                else if (TaxUtils.isUtilitiesCategory(tag)) {
                    database.execSQL("UPDATE entry_table SET category = \"" + App.getAppContext().getResources().getStringArray(R.array.tag_items)[3] + "\" WHERE id = " + index + ";");
                }
                else if (TaxUtils.isSeminarCategory(tag)) {
                    database.execSQL("UPDATE entry_table SET category = \"" + App.getAppContext().getResources().getStringArray(R.array.tag_items)[17] + "\" WHERE id = " + index + ";");
                }
                else if (TaxUtils.isPrivateCategory(tag)) {
                    database.execSQL("UPDATE entry_table SET category = \"" + App.getAppContext().getResources().getStringArray(R.array.tag_items)[17] + "\" WHERE id = " + index + ";");
                }
            }
        }
    };

    /**
     * Creates taxfields keyed by (year, account, mode) and adds five nullable income columns to
     * entry_table. It then fills realIncome for each entry. Entries tagged Regionalliga O are
     * split into fixum, km money and weekday amount when those parts add up exactly to the stored
     * income.
     */
    static final Migration MIGRATION_23_60 = new Migration(23, 60) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE taxfields(year INTEGER NOT NULL, account INTEGER NOT NULL,mode INTEGER NOT NULL,kz9040 INTEGER NOT NULL,kz9050 INTEGER NOT NULL,kz9060 INTEGER NOT NULL,kz9090 INTEGER NOT NULL,kz9100 INTEGER NOT NULL,kz9110 INTEGER NOT NULL,kz9120 INTEGER NOT NULL,kz9130 INTEGER NOT NULL,kz9160 INTEGER NOT NULL,kz9180 INTEGER NOT NULL,kz9220 INTEGER NOT NULL,kz9225 INTEGER NOT NULL,kz9243 INTEGER NOT NULL,kz9244 INTEGER NOT NULL,kz9245 INTEGER NOT NULL,kz9246 INTEGER NOT NULL,kz9261 INTEGER NOT NULL,kz9262 INTEGER NOT NULL,kz9230 INTEGER NOT NULL,kz9259 INTEGER NOT NULL, PRIMARY KEY(year, account, mode))");
            database.execSQL("ALTER TABLE entry_table ADD COLUMN incomeId INTEGER");
            database.execSQL("ALTER TABLE entry_table ADD COLUMN realIncome INTEGER");
            database.execSQL("ALTER TABLE entry_table ADD COLUMN oefbAllowance INTEGER");
            database.execSQL("ALTER TABLE entry_table ADD COLUMN officialDrivingIncome INTEGER");
            database.execSQL("ALTER TABLE entry_table ADD COLUMN otherIncome INTEGER");



            // Get Cursor
            Cursor cursor = database.query("SELECT * FROM entry_table");
            // The state preference names the top-level object of the income JSON that each row
            // looks up below.
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());

            while (cursor.moveToNext()) {

                // Get required data
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                long date = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
                int income = cursor.getInt(cursor.getColumnIndexOrThrow("income"));
                String tag = cursor.getString(cursor.getColumnIndexOrThrow("tag"));
                String role = cursor.getString(cursor.getColumnIndexOrThrow("role"));
                // The total distance is km plus the four carpool columns, computed the same way as
                // in MIGRATION_22_23.
                int km = cursor.getInt(cursor.getColumnIndexOrThrow("km")) + cursor.getInt(cursor.getColumnIndexOrThrow("kmInCarpool0")) + cursor.getInt(cursor.getColumnIndexOrThrow("kmInCarpool1")) + cursor.getInt(cursor.getColumnIndexOrThrow("kmInCarpool2")) + cursor.getInt(cursor.getColumnIndexOrThrow("kmInCarpool3"));

                // Any JSONException ends the work for the current row without any message. It can
                // come from parsing or from a missing state, role or rate key. Because the parsing
                // happens before the tag check, a JSON text that cannot be parsed also leaves
                // realIncome NULL for untagged rows.
                try {
                    // The income JSON is read and parsed again for every row.
                    JSONObject jsonObjectAllowances = new JSONObject(IncomeActivity.readIncomeJson(App.getAppContext()));

                    // Older "Regionalliga O" income
                    if (tag != null && tag.startsWith("Regionalliga O")) {
                        JSONArray allowancesArray = jsonObjectAllowances.getJSONObject(sharedPref.getString("state", "")).getJSONObject(role).getJSONArray("KM");
                        // Only the first element of the KM array, at index 0, is read for the
                        // Regionalliga O rates.
                        int regionalligaIndex = 0;
                        JSONObject regionalligaOObject = allowancesArray.getJSONObject(regionalligaIndex).getJSONObject("Regionalliga O");

                        int fixum = regionalligaOObject.getInt("Fixum");

                        int kmLimitAllowance;
                        int kmLimit = regionalligaOObject.getInt("km-Maximum");
                        int kmCorrectedLimit;
                        int kmUnit = regionalligaOObject.getInt("km-Geld");


                        // kmCorrectedLimit ends up as min(km, kmLimit) * kmUnit. Example: with
                        // kmLimit 200, kmUnit 42 and km 130, it first becomes 200 * 42 = 8400.
                        // Because 130 * 42 = 5460 is smaller, it is then replaced by 5460.
                        kmCorrectedLimit = kmLimit*kmUnit;

                        if (km*kmUnit < kmCorrectedLimit) {
                            kmCorrectedLimit = km*kmUnit;
                        }

                        // Rounds up to the next multiple of 100. Example: 5460 / 100d = 54.6, ceil
                        // gives 55, and 55 * 100 = 5500. An exact 5400 stays 5400.
                        kmLimitAllowance = (int)Math.ceil(kmCorrectedLimit/100d)*100;

                       // The day of the week is taken in the Europe/Vienna zone, not in UTC. An
                       // instant late on a Friday in UTC can therefore count as Saturday here and
                       // lose the weekday amount.
                       ZonedDateTime zonedDateTime = ZonedDateTime
                                .ofInstant(Instant.ofEpochMilli(date),
                                        ZoneId.of("Europe/Vienna"));
                       DayOfWeek dayOfWeek = zonedDateTime.getDayOfWeek();

                        int oefbAllowance = 0;
                        // Only Monday to Friday add Wochentagspauschale. Saturday and Sunday keep
                        // oefbAllowance at 0.
                        if (!dayOfWeek.equals(DayOfWeek.valueOf("SATURDAY")) && !dayOfWeek.equals(DayOfWeek.valueOf("SUNDAY"))) {
                            oefbAllowance = regionalligaOObject.getInt("Wochentagspauschale");
                        }

                        // The split is written only when the parts match the stored income
                        // exactly. Example: fixum 10000 + 5500 + 0 = 15500 against an income of
                        // 15500. On any mismatch, the whole income goes to realIncome and
                        // officialDrivingIncome and oefbAllowance stay NULL.
                        if ((fixum + kmLimitAllowance + oefbAllowance) == income) {
                            database.execSQL("UPDATE entry_table SET realIncome = " + fixum + " WHERE id = " + id + ";");
                            database.execSQL("UPDATE entry_table SET officialDrivingIncome = " + kmLimitAllowance + " WHERE id = " + id + ";");
                            database.execSQL("UPDATE entry_table SET oefbAllowance = " + oefbAllowance + " WHERE id = " + id + ";");
                        }
                        else {
                            database.execSQL("UPDATE entry_table SET realIncome = " + income + " WHERE id = " + id + ";");
                        }
                    }

                    // All other older income
                    else {
                        // Every entry not tagged Regionalliga O keeps its full stored income as
                        // realIncome.
                        database.execSQL("UPDATE entry_table SET realIncome = " + income + " WHERE id = " + id + ";");
                    }
                } catch (JSONException e) {
                }
            }
        }
    };

    /**
     * Creates financialfields with one row per year. No entry data changes. dbVersion does not
     * exist yet, so no updateDbVersion call follows.
     */
    static final Migration MIGRATION_60_68 = new Migration(60, 68) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE financialfields(year INTEGER NOT NULL,matchIncome INTEGER NOT NULL,matchCosts INTEGER NOT NULL, matchDrivingExpenses INTEGER NOT NULL, matchAllowance INTEGER NOT NULL, trainingCosts INTEGER NOT NULL, trainingDrivingExpenses INTEGER NOT NULL, trainingAllowance INTEGER NOT NULL, utilitiesIncome INTEGER NOT NULL, utilitiesCosts INTEGER NOT NULL, utilitiesDrivingExpenses INTEGER NOT NULL, utilitiesAllowance INTEGER NOT NULL, seminarIncome INTEGER NOT NULL, seminarCosts INTEGER NOT NULL, seminarDrivingExpenses INTEGER NOT NULL, seminarAllowance INTEGER NOT NULL, otherIncome INTEGER NOT NULL, otherCosts INTEGER NOT NULL, otherDrivingExpenses INTEGER NOT NULL, otherAllowance INTEGER NOT NULL,PRIMARY KEY(year))");
        }
    };

    /**
     * Adds dbVersion with default 68, so every existing row starts at 68. updateDbVersion then
     * raises unsigned rows to 69, while signed rows keep 68.
     */
    static final Migration MIGRATION_68_69 = new Migration(68, 69) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE entry_table ADD COLUMN dbVersion INTEGER NOT NULL DEFAULT 68");
            updateDbVersion(database, 69);
        }
    };

    /**
     * Creates carfields keyed by (year, car). Only the dbVersion of unsigned entries changes
     * beyond that.
     */
    static final Migration MIGRATION_69_70 = new Migration(69, 70) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE carfields(year INTEGER NOT NULL,car INTEGER NOT NULL,footballKm INTEGER NOT NULL,privateKm INTEGER NOT NULL,manualPrivateKm INTEGER NOT NULL,totalKm INTEGER NOT NULL,percent INTEGER NOT NULL,purchaseCosts INTEGER NOT NULL,runningCosts INTEGER NOT NULL,deductionActual INTEGER NOT NULL,deductionMileage INTEGER NOT NULL,netActual INTEGER NOT NULL,netMileage INTEGER NOT NULL,netActualDeduction INTEGER NOT NULL,netMileageDeduction INTEGER NOT NULL,PRIMARY KEY(year, car))");
            updateDbVersion(database, 70);
        }
    };

    /**
     * Adds kz9160real to taxfields with 0 for existing rows. MIGRATION_2170102_2170201 later
     * renames this column to runningCosts.
     */
    static final Migration MIGRATION_70_71 = new Migration(70, 71) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE taxfields ADD COLUMN kz9160real INTEGER NOT NULL DEFAULT 0");
            updateDbVersion(database, 71);
        }
    };

    /**
     * Rebuilds entry_table through a temporary table with PRIMARY KEY(id). It copies every
     * remaining column together with each row's existing id, so driverName, passengerNames and
     * hyperlink do not reach the new table. dbVersion defaults to 68 on the new table, but the
     * copy carries each row's current value across.
     */
    static final Migration MIGRATION_71_98 = new Migration(71, 98) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE tmp_table (id INTEGER NOT NULL,groupId INTEGER NOT NULL DEFAULT 0," +
                                                "date INTEGER NOT NULL,description TEXT NOT NULL," +
                                                "odometerStart INTEGER NOT NULL,startLocation TEXT," +
                                                "odometerDestination INTEGER NOT NULL,address TEXT," +
                                                "odometerAddress TEXT,odometerEnd INTEGER NOT NULL," +
                                                "endLocation TEXT,kmInCarpool0 INTEGER NOT NULL," +
                                                "kmInCarpool1 INTEGER NOT NULL," +
                                                "kmInCarpool2 INTEGER NOT NULL," +
                                                "kmInCarpool3 INTEGER NOT NULL," +
                                                "km INTEGER NOT NULL,mileage INTEGER NOT NULL," +
                                                "passengerMileage INTEGER NOT NULL," +
                                                "drivingExpenses INTEGER NOT NULL," +
                                                "drivingDuration INTEGER NOT NULL," +
                                                "time INTEGER NOT NULL," +
                                                "workTime INTEGER NOT NULL," +
                                                "withAllowance INTEGER NOT NULL," +
                                                "allowanceRate INTEGER NOT NULL," +
                                                "allowance INTEGER NOT NULL," +
                                                "meals INTEGER NOT NULL DEFAULT 0," +
                                                "travelExpenses INTEGER NOT NULL," +
                                                "drivingIncome INTEGER NOT NULL," +
                                                "income INTEGER NOT NULL," +
                                                "incomeId INTEGER," +
                                                "realIncome INTEGER," +
                                                "oefbAllowance INTEGER," +
                                                "officialDrivingIncome INTEGER," +
                                                "otherIncome INTEGER," +
                                                "expenses INTEGER NOT NULL," +
                                                "net INTEGER NOT NULL,tag TEXT,sr TEXT," +
                                                "a1 TEXT,a2 TEXT,o4 TEXT,role TEXT," +
                                                "withReserve INTEGER NOT NULL," +
                                                "counted INTEGER NOT NULL," +
                                                "carNumber INTEGER NOT NULL," +
                                                "lastEdited INTEGER NOT NULL," +
                                                "notes TEXT,nights INTEGER NOT NULL," +
                                                "matchbegin INTEGER NOT NULL," +
                                                "billableExpenses INTEGER NOT NULL," +
                                                "account INTEGER NOT NULL DEFAULT 1,category TEXT," +
                                                "dbVersion INTEGER NOT NULL DEFAULT 68," +
                                                "signature TEXT," +
                                                "signatureDate INTEGER NOT NULL DEFAULT 0," +
                                                "PRIMARY KEY(id))");
            // The two column lists are matched by position. Any column added to one side must be
            // added at the same place on the other side.
            database.execSQL("INSERT INTO tmp_table (id,groupId,date,description,odometerStart,startLocation,odometerDestination,address,odometerAddress,odometerEnd,endLocation,kmInCarpool0,kmInCarpool1,kmInCarpool2,kmInCarpool3,km,mileage,passengerMileage,drivingExpenses,drivingDuration,time,workTime,withAllowance,allowanceRate,allowance,meals,travelExpenses,drivingIncome,income,incomeId,realIncome,oefbAllowance,officialDrivingIncome,otherIncome,expenses,net,tag,sr,a1,a2,o4,role,withReserve,counted,carNumber,lastEdited,notes,nights,matchbegin,billableExpenses,account,category,dbVersion,signature,signatureDate)SELECT id,groupId, date,description,odometerStart,startLocation,odometerDestination,address,odometerAddress,odometerEnd,endLocation,kmInCarpool0,kmInCarpool1,kmInCarpool2,kmInCarpool3,km,mileage,passengerMileage,drivingExpenses,drivingDuration,time,workTime,withAllowance,allowanceRate,allowance,meals,travelExpenses,drivingIncome,income,incomeId,realIncome,oefbAllowance,officialDrivingIncome,otherIncome,expenses,net,tag,sr,a1,a2,o4,role,withReserve,counted,carNumber,lastEdited,notes,nights,matchbegin,billableExpenses,account,category,dbVersion,signature,signatureDate FROM entry_table;");
            database.execSQL("DROP TABLE entry_table");
            database.execSQL("ALTER TABLE tmp_table RENAME TO entry_table");
            // updateDbVersion runs after the rename, so it scans the rebuilt entry_table.
            updateDbVersion(database, 98);
        }
    };

    /**
     * Creates recurrent_entry_table, empty, with the entry columns plus mon, die, mit, don, fre,
     * sam, son, frequency and mode. updateDbVersion only scans entry_table, so this new table is
     * not touched by it.
     */
    static final Migration MIGRATION_98_118 = new Migration(98, 118) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE recurrent_entry_table(id INTEGER NOT NULL," +
                                        "groupId INTEGER NOT NULL," +
                                        "date INTEGER NOT NULL," +
                                        "description TEXT NOT NULL," +
                                        "odometerStart INTEGER NOT NULL," +
                                        "startLocation TEXT," +
                                        "odometerDestination INTEGER NOT NULL," +
                                        "address TEXT,odometerAddress TEXT," +
                                        "odometerEnd INTEGER NOT NULL," +
                                        "endLocation TEXT," +
                                        "kmInCarpool0 INTEGER NOT NULL," +
                                        "kmInCarpool1 INTEGER NOT NULL," +
                                        "kmInCarpool2 INTEGER NOT NULL," +
                                        "kmInCarpool3 INTEGER NOT NULL," +
                                        "km INTEGER NOT NULL," +
                                        "mileage INTEGER NOT NULL," +
                                        "passengerMileage INTEGER NOT NULL," +
                                        "drivingExpenses INTEGER NOT NULL," +
                                        "drivingDuration INTEGER NOT NULL," +
                                        "time INTEGER NOT NULL," +
                                        "workTime INTEGER NOT NULL," +
                                        "withAllowance INTEGER NOT NULL," +
                                        "allowanceRate INTEGER NOT NULL," +
                                        "allowance INTEGER NOT NULL," +
                                        "meals INTEGER NOT NULL," +
                                        "travelExpenses INTEGER NOT NULL," +
                                        "drivingIncome INTEGER NOT NULL," +
                                        "income INTEGER NOT NULL," +
                                        "incomeId INTEGER," +
                                        "realIncome INTEGER," +
                                        "oefbAllowance INTEGER," +
                                        "officialDrivingIncome INTEGER," +
                                        "otherIncome INTEGER," +
                                        "expenses INTEGER NOT NULL," +
                                        "net INTEGER NOT NULL," +
                                        "tag TEXT,sr TEXT,a1 TEXT,a2 TEXT,o4 TEXT,role TEXT," +
                                        "withReserve INTEGER NOT NULL," +
                                        "counted INTEGER NOT NULL," +
                                        "carNumber INTEGER NOT NULL," +
                                        "lastEdited INTEGER NOT NULL," +
                                        "notes TEXT,nights INTEGER NOT NULL," +
                                        "matchbegin INTEGER NOT NULL," +
                                        "billableExpenses INTEGER NOT NULL," +
                                        "account INTEGER NOT NULL DEFAULT 1," +
                                        "category TEXT,dbVersion INTEGER NOT NULL DEFAULT 68," +
                                        "mon INTEGER NOT NULL,die INTEGER NOT NULL," +
                                        "mit INTEGER NOT NULL,don INTEGER NOT NULL," +
                                        "fre INTEGER NOT NULL,sam INTEGER NOT NULL," +
                                        "son INTEGER NOT NULL,frequency INTEGER NOT NULL," +
                                        "mode INTEGER NOT NULL,signature TEXT," +
                                        "signatureDate INTEGER NOT NULL," +
                                        "PRIMARY KEY(id))");
            updateDbVersion(database, 118);
        }
    };

    static final Migration MIGRATION_118_119 = new Migration(118, 119) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            // Converts each recurrent entry's mode from a stored R.id button value to a day count,
            // then adds notificationMinutes.
            Cursor cursor = database.query("SELECT * FROM recurrent_entry_table");

            while (cursor.moveToNext()) {

            // Get required data from db
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                String description = cursor.getString(cursor.getColumnIndexOrThrow("description"));

                // Save old mode
                int oldMode = cursor.getInt(cursor.getColumnIndexOrThrow("mode"));
                int newMode = 0;

                // The mapping is one_day_button to 1, one_week_button to 7, four_weeks_button to
                // 31 and one_year_button to 365. A mode equal to none of the four stays at newMode
                // 0 and is written as 0.
                switch(oldMode) {
                    case R.id.one_day_button:
                        newMode = 1;
                        break;
                    case R.id.one_week_button:
                        newMode = 7;
                        break;
                    case R.id.four_weeks_button:
                        newMode = 31;
                        break;
                    case R.id.one_year_button:
                        newMode = 365;
                        break;
                }

                // Each row is updated by its id, so the cursor still yields the old mode for rows
                // not yet visited.
                database.execSQL("UPDATE recurrent_entry_table SET mode = " + newMode + " WHERE id = " + id + ";");

                // Logs the description with the old and new mode for each converted row.
                Log.d("App-Log", "Description: " + description + " oldMode: " + oldMode + " newMode: " + newMode);
            }

            // Add notificationMinutes field
            database.execSQL("ALTER TABLE recurrent_entry_table ADD COLUMN notificationMinutes INTEGER NOT NULL DEFAULT 0");

            // notificationMinutes is added after the loop, and existing recurrent entries get 0
            // for it.
            updateDbVersion(database, 119);
        }
    };

    /**
     * Adds drivingDuration2 to both entry tables and copies drivingDuration into it row by row.
     * After this step the two columns hold the same value in every row.
     */
    static final Migration MIGRATION_119_137 = new Migration(119, 137) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            // Add field drivingDuration2
            database.execSQL("ALTER TABLE entry_table ADD COLUMN drivingDuration2 INTEGER NOT NULL DEFAULT 0");

            // Get required data from entries db
            Cursor cursor = database.query("SELECT * FROM entry_table");

            while (cursor.moveToNext()) {

                // Get required data from db
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));

                int drivingDuration = cursor.getInt(cursor.getColumnIndexOrThrow("drivingDuration"));
                // Reading drivingDuration2 works only because the ALTER TABLE above runs before
                // the query. Otherwise getColumnIndexOrThrow would throw IllegalArgumentException.
                int drivingDuration2 = cursor.getInt(cursor.getColumnIndexOrThrow("drivingDuration2"));

                // Copy drivingDuration to drivingDuration2 in entry db
                database.execSQL("UPDATE entry_table SET drivingDuration2 = " + drivingDuration  + " WHERE id = " + id + ";");
            }

            // Add field drivingDuration2
            database.execSQL("ALTER TABLE recurrent_entry_table ADD COLUMN drivingDuration2 INTEGER NOT NULL DEFAULT 0");

            // Get required data from recurring entries db
            cursor = database.query("SELECT * FROM recurrent_entry_table");

            // This loop repeats the copy for recurrent_entry_table, whose drivingDuration2 column
            // is added just before its query.
            while (cursor.moveToNext()) {

                // Get required data from db
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));

                int drivingDuration = cursor.getInt(cursor.getColumnIndexOrThrow("drivingDuration"));

                // Copy drivingDuration to drivingDuration2 in recurring entry db
                database.execSQL("UPDATE recurrent_entry_table SET drivingDuration2 = " + drivingDuration  + " WHERE id = " + id + ";");

            }

            updateDbVersion(database, 137);
        }
    };

    /**
     * Introduces trips. Each existing entry becomes its own trip, with tripId equal to its id and
     * a matching trip_table row, and kmToHome is set to half its total distance. Recurrent entries
     * get the same three columns and the kmToHome value, but their tripId stays 0 and no
     * trip_table row is created for them.
     */
    static final Migration MIGRATION_137_2100300 = new Migration(137, 2100300) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {


            // Create trip table
            database.execSQL("CREATE TABLE trip_table(tripId INTEGER NOT NULL, PRIMARY KEY(tripId))");

            // Add fields tripId, kmToHome and businessPercentage to database
            database.execSQL("ALTER TABLE entry_table ADD COLUMN tripId INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE entry_table ADD COLUMN kmToHome INTEGER NOT NULL DEFAULT 0");
            // businessPercentage starts at 100 for every existing entry.
            database.execSQL("ALTER TABLE entry_table ADD COLUMN businessPercentage INTEGER NOT NULL DEFAULT 100");


            // Get required data from entries db
            Cursor cursor = database.query("SELECT * FROM entry_table");

            // ids are unique in entry_table, so inserting one trip_table row per entry cannot
            // collide on the tripId key of the freshly created table.
            while (cursor.moveToNext()) {

                // Get required data from db
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));

                int km = cursor.getInt(cursor.getColumnIndexOrThrow("km"));
                int kmInCarpool0 = cursor.getInt(cursor.getColumnIndexOrThrow("kmInCarpool0"));
                int kmInCarpool1 = cursor.getInt(cursor.getColumnIndexOrThrow("kmInCarpool1"));
                int kmInCarpool2 = cursor.getInt(cursor.getColumnIndexOrThrow("kmInCarpool2"));
                int kmInCarpool3 = cursor.getInt(cursor.getColumnIndexOrThrow("kmInCarpool3"));

                // The total distance is then halved with integer division, so odd totals round
                // down. For example, 125 km gives kmToHome 62.
                int totalKm = km + kmInCarpool0 + kmInCarpool1 + kmInCarpool2 + kmInCarpool3;

                //Write tripId
                database.execSQL("UPDATE entry_table SET tripId = " + id  + " WHERE id = " + id + ";");

                // Assume kmToHome is half of the total km
                int kmToGame = totalKm / 2;

                // Write kmToHome to database
                database.execSQL("UPDATE entry_table SET kmToHome = " + kmToGame + " WHERE id = " + id + ";");

                // Insert tripId to trip_table
                database.execSQL("INSERT INTO trip_table (tripId) VALUES (" + id + ")");
            }

            database.execSQL("ALTER TABLE recurrent_entry_table ADD COLUMN tripId INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE recurrent_entry_table ADD COLUMN kmToHome INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE recurrent_entry_table ADD COLUMN businessPercentage INTEGER NOT NULL DEFAULT 100");


            // The query runs after the three ALTER statements, so the recurrent rows it returns
            // already carry the new columns.
            cursor = database.query("SELECT * FROM recurrent_entry_table");

            while (cursor.moveToNext()) {

                // Get required data from db
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));

                int km = cursor.getInt(cursor.getColumnIndexOrThrow("km"));
                int kmInCarpool0 = cursor.getInt(cursor.getColumnIndexOrThrow("kmInCarpool0"));
                int kmInCarpool1 = cursor.getInt(cursor.getColumnIndexOrThrow("kmInCarpool1"));
                int kmInCarpool2 = cursor.getInt(cursor.getColumnIndexOrThrow("kmInCarpool2"));
                int kmInCarpool3 = cursor.getInt(cursor.getColumnIndexOrThrow("kmInCarpool3"));

                // Same calculation as for entries: the total of km and the four carpool columns,
                // halved with integer division.
                int totalKm = km + kmInCarpool0 + kmInCarpool1 + kmInCarpool2 + kmInCarpool3;

                // Assume kmToHome is half of the total km
                int kmToGame = totalKm / 2;

                // Write kmToHome to database
                database.execSQL("UPDATE recurrent_entry_table SET kmToHome = " + kmToGame + " WHERE id = " + id + ";");
            }

            // The version stamp covers entry_table only. Recurrent entries keep whatever dbVersion
            // they already had.
            updateDbVersion(database, 2100300);
        }
    };

    /**
     * Adds paid to both entry tables, and every existing row gets 1.
     */
    static final Migration MIGRATION_2100300_2110101 = new Migration(2100300, 2110101) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE entry_table ADD COLUMN paid INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE recurrent_entry_table ADD COLUMN paid INTEGER NOT NULL DEFAULT 1");
            updateDbVersion(database, 2110101);
        }
    };

    /**
     * Adds the nullable text columns var and avar to both entry tables.
     */
    static final Migration MIGRATION_2110101_2130101 = new Migration(2110101, 2130101) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE entry_table ADD COLUMN var TEXT");
            database.execSQL("ALTER TABLE entry_table ADD COLUMN avar TEXT");

            database.execSQL("ALTER TABLE recurrent_entry_table ADD COLUMN var TEXT");
            database.execSQL("ALTER TABLE recurrent_entry_table ADD COLUMN avar TEXT");

            updateDbVersion(database, 2130101);
        }
    };

    /**
     * Adds kz9275 to taxfields with 0 for existing rows.
     */
    static final Migration MIGRATION_2130101_2130304 = new Migration(2130101, 2130304) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE taxfields ADD COLUMN kz9275 INTEGER NOT NULL DEFAULT 0");
            updateDbVersion(database, 2130304);
        }
    };

    /**
     * Changes no schema and only advances dbVersion on unsigned entries to 2140101. Room still
     * needs this step, because it walks only from one migration's end version to the next one's
     * start version.
     */
    static final Migration MIGRATION_2130304_2140101 = new Migration(2130304, 2140101) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            updateDbVersion(database, 2140101);
        }
    };

    /**
     * Adds kz9165 to taxfields with 0 for existing rows.
     */
    static final Migration MIGRATION_2140101_2160101 = new Migration(2140101, 2160101) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE taxfields ADD COLUMN kz9165 INTEGER NOT NULL DEFAULT 0");
            updateDbVersion(database, 2160101);
        }
    };

    /**
     * Adds kmGeld, accomodationCost, percent and allowance to taxfields, with 0 for every existing
     * row.
     */
    static final Migration MIGRATION_2160101_2170101 = new Migration(2160101, 2170101) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE taxfields ADD COLUMN kmGeld INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE taxfields ADD COLUMN accomodationCost INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE taxfields ADD COLUMN percent INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE taxfields ADD COLUMN allowance INTEGER NOT NULL DEFAULT 0");
            updateDbVersion(database, 2170101);
        }
    };

    /**
     * Adds carpoolCosts and billableExpenses to taxfields, with 0 for every existing row.
     */
    static final Migration MIGRATION_2170101_2170102 = new Migration(2170101, 2170102) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE taxfields ADD COLUMN carpoolCosts INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE taxfields ADD COLUMN billableExpenses INTEGER NOT NULL DEFAULT 0");
            updateDbVersion(database, 2170102);
        }
    };

    static final Migration MIGRATION_2170102_2170201 = new Migration(2170102, 2170201) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE taxfields ADD COLUMN kz9170 INTEGER NOT NULL DEFAULT 0");
            // The rename keeps the values stored under kz9160real, and only the column name
            // changes to runningCosts.
            database.execSQL("ALTER TABLE taxfields RENAME COLUMN kz9160real TO runningCosts");

            updateDbVersion(database, 2170201);
        }
    };

    /**
     * Adds the six integer columns a1 to a6 to carfields, with 0 for every existing row.
     */
    static final Migration MIGRATION_2170201_2170301 = new Migration(2170201, 2170301) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE carfields ADD COLUMN a1 INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE carfields ADD COLUMN a2 INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE carfields ADD COLUMN a3 INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE carfields ADD COLUMN a4 INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE carfields ADD COLUMN a5 INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE carfields ADD COLUMN a6 INTEGER NOT NULL DEFAULT 0");

            updateDbVersion(database, 2170301);
        }
    };

    /**
     * Adds withPrae and prae to both entry tables, with 0 for every existing row.
     */
    static final Migration MIGRATION_2170301_2200125 = new Migration(2170301, 2200125) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE entry_table ADD COLUMN withPrae INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE entry_table ADD COLUMN prae INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE recurrent_entry_table ADD COLUMN withPrae INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE recurrent_entry_table ADD COLUMN prae INTEGER NOT NULL DEFAULT 0");

            updateDbVersion(database, 2200125);
        }
    };

    /**
     * Adds prae to financialfields, with 0 for every existing year row.
     */
    static final Migration MIGRATION_2200125_2200225 = new Migration(2200125, 2200225) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE financialfields ADD COLUMN prae INTEGER NOT NULL DEFAULT 0");

            updateDbVersion(database, 2200225);
        }
    };

    /**
     * Creates praefields, keyed by year, with twelve integer columns from januar to dezember.
     */
    static final Migration MIGRATION_2200225_2200325 = new Migration(2200225, 2200325) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE praefields(year INTEGER NOT NULL,januar INTEGER NOT NULL,februar INTEGER NOT NULL,maerz INTEGER NOT NULL,april INTEGER NOT NULL,mai INTEGER NOT NULL,juni INTEGER NOT NULL,juli INTEGER NOT NULL,august INTEGER NOT NULL,september INTEGER NOT NULL,oktober INTEGER NOT NULL,november INTEGER NOT NULL,dezember INTEGER NOT NULL,PRIMARY KEY (year))");

            updateDbVersion(database, 2200325);
        }
    };

    // Sets dbVersion on all entries that have no signature
    private static final void updateDbVersion(SupportSQLiteDatabase database, int version) {
        // Only entry_table is scanned, and recurrent_entry_table is never touched here. Each row
        // is updated separately by its id.
        Cursor cursor = database.query("SELECT * FROM entry_table");

        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));

            String signature = cursor.getString(cursor.getColumnIndexOrThrow("signature"));

            // A NULL signature and an empty signature both count as unsigned. A signed row keeps
            // whatever dbVersion it had before the step. For example, migrating 68 to 69 to 70
            // leaves a row that was already signed at 68 throughout.
            if (signature == null || signature.length() == 0) {
                database.execSQL("UPDATE entry_table SET dbVersion = " + version + " WHERE id = " + id + ";");
            }
        }
    }

    /**
     * Default entry point: always encrypted, with the passphrase taken from preferences through
     * openDatabase.
     */
    public static EntryRoomDatabase getDatabase(final Context context) {
        return openDatabase(context, true);
    }

    /**
     * Reads the passphrase stored under db_pw and hands it to buildDatabase. It prefers the
     * preferences returned by App.getEncryptedPrefs and falls back to the private
     * fallback_prefs.xml file when that call returns null. In either store, a missing key yields
     * the literal default given in the call.
     */
    public static EntryRoomDatabase openDatabase(final Context context, boolean isEncrypted) {
        SharedPreferences sharedPreferences;

        String dbPassword;

        // The assignment inside the condition both stores the preferences and tests them for null,
        // so the else branch runs only when App.getEncryptedPrefs returns null.
        if ((sharedPreferences = App.getEncryptedPrefs(context)) != null) {
            dbPassword = sharedPreferences.getString("db_pw", "DB_PASSWORD_PLACEHOLDER");
        }
        else {
            dbPassword = context.getSharedPreferences("fallback_prefs.xml", Context.MODE_PRIVATE).getString("db_pw", "DB_PASSWORD_PLACEHOLDER");
        }

        return buildDatabase(context, isEncrypted, dbPassword);
    }

    /**
     * Returns the shared instance, building it first when none exists or when the newDbInstance
     * preference is true. isEncrypted and dbPassword matter only on a call that actually builds.
     * Otherwise the existing instance is returned unchanged, even if it was opened with another
     * key or without encryption.
     */
    public static EntryRoomDatabase buildDatabase(final Context context, boolean isEncrypted, String dbPassword) {


        // Loads the SQLCipher native library that SupportOpenHelperFactory depends on. The Java
        // runtime ignores a repeated load of a library already loaded, so calling this on every
        // request has no further effect.
        System.loadLibrary("sqlcipher");
        // The same test is repeated inside the class lock below. When two threads both see the
        // need to build, the second one finds the new instance and the flag already cleared, so
        // only one build happens.
        if (instance == null || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("newDbInstance", false)) {
            synchronized (EntryRoomDatabase.class) {
                if (instance == null || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("newDbInstance", false)) {

                    // Room chains these migrations by their start and end versions to reach the
                    // database's current version. No destructive fallback is configured, so an
                    // on-disk version with no chain to that version makes opening fail instead of
                    // wiping data. Every new migration must be registered here.
                    Builder<EntryRoomDatabase> builder = Room.databaseBuilder(context.getApplicationContext(), EntryRoomDatabase.class, "entry_database")
                            .addMigrations(MIGRATION_13_14)
                            .addMigrations(MIGRATION_14_15)
                            .addMigrations(MIGRATION_15_16)
                            .addMigrations(MIGRATION_16_17)
                            .addMigrations(MIGRATION_17_18)
                            .addMigrations(MIGRATION_18_19)
                            .addMigrations(MIGRATION_19_20)
                            .addMigrations(MIGRATION_20_21)
                            .addMigrations(MIGRATION_21_22)
                            .addMigrations(MIGRATION_22_23)
                            .addMigrations(MIGRATION_23_60)
                            .addMigrations(MIGRATION_60_68)
                            .addMigrations(MIGRATION_68_69)
                            .addMigrations(MIGRATION_69_70)
                            .addMigrations(MIGRATION_70_71)
                            .addMigrations(MIGRATION_71_98)
                            .addMigrations(MIGRATION_98_118)
                            .addMigrations(MIGRATION_118_119)
                            .addMigrations(MIGRATION_119_137)
                            .addMigrations(MIGRATION_137_2100300)
                            .addMigrations(MIGRATION_2100300_2110101)
                            .addMigrations(MIGRATION_2110101_2130101)
                            .addMigrations(MIGRATION_2130101_2130304)
                            .addMigrations(MIGRATION_2130304_2140101)
                            .addMigrations(MIGRATION_2140101_2160101)
                            .addMigrations(MIGRATION_2160101_2170101)
                            .addMigrations(MIGRATION_2170101_2170102)
                            .addMigrations(MIGRATION_2170102_2170201)
                            .addMigrations(MIGRATION_2170201_2170301)
                            .addMigrations(MIGRATION_2170301_2200125)
                            .addMigrations(MIGRATION_2200125_2200225)
                            .addMigrations(MIGRATION_2200225_2200325);

                    // This line runs once the builder is configured. Building does not open the
                    // file, so the migrations themselves run later, on the first access to the
                    // database.
                    Log.d("App-Log", "Migration finished");

                    // When isEncrypted is false, no factory is set and Room uses its default open
                    // helper, which reads the file as plain SQLite.
                    if (isEncrypted) {
                        // getBytes uses the platform default charset, which is UTF-8 on Android.
                        // The passphrase bytes must be identical on every open for the key to
                        // match the file.
                        final byte[] passphrase = dbPassword.getBytes();
                        final SupportOpenHelperFactory factory = new SupportOpenHelperFactory(passphrase);
                        builder.openHelperFactory(factory);
                    }

                    instance = builder.build();

                    // apply writes the cleared flag in the background, but the in-memory
                    // preference value changes at once. The next check in this method therefore
                    // already sees false, and a rebuild requested through the flag happens only
                    // once.
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("newDbInstance", false).apply();
                }
            }
        }

        return instance;
    }

    /**
     * Clearing instance makes buildDatabase construct a new database object, using the passphrase
     * currently stored in preferences, with encryption on.
     */
    public static EntryRoomDatabase reopenDatabase(final Context context) {
        instance = null;
        return openDatabase(context, true);
    }

    /**
     * Like reopenDatabase, but it skips the preference lookup and builds with the passphrase given
     * by the caller, always encrypted.
     */
    public static EntryRoomDatabase reopenDatabaseWithKey(final Context context, String dbPassword) {
        instance = null;
        return buildDatabase(context, true, dbPassword);
    }
}
