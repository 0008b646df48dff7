/*
 * Defines the Room database behind the entry, tax, financial, car, recurring-entry, trip and
 * monthly "prae" tables, and supplies the pieces Room asks a database class for. createOpenHelper
 * wraps a RoomOpenHelper.Delegate in a SupportSQLiteOpenHelper. The framework then drives that
 * delegate to create, drop, validate and open the seven tables plus room_master_table. On open,
 * the delegate stores the live database in mDatabase and starts the invalidation tracker before
 * any registered callback runs. Three DAO getters each build their implementation at most once,
 * using a volatile field checked again under synchronized(this). clearAllTables empties the data
 * tables but keeps the schema and the identity row.
 */
package att.jandlapps.refereemanager;

import androidx.room.InvalidationTracker;
import app.fields.FieldsDaoImpl;
import app.fields.VehicleDao;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Raw HashMap, List and Set types are used throughout, and mCallbacks is cast to
 * List<RoomDatabase.Callback>, so the unchecked and deprecation warnings are suppressed for the
 * whole class.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EntryRoomDatabase_Impl extends EntryRoomDatabase {
    // Cached EntryDao, built lazily by getRecurrentEntryDao. It is volatile so the unsynchronized
    // fast-path read sees a fully constructed instance.
    private volatile EntryDao entryDao;
    // Cached RecurrentEntryDao, built lazily by getTaxFieldsDao, and volatile for the same
    // double-checked read.
    private volatile RecurrentEntryDao recurrentEntryDao;
    // Cached VehicleDao, built lazily by getEntryDao as a FieldsDaoImpl. It is volatile so readers
    // outside the lock never see a half-built object.
    private volatile VehicleDao tripDao;

    // Builds the tracker that records writes to the listed tables so observers of those tables can
    // be told their data changed.
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Shadow-table map for FTS tables; it is empty because none of the tables is declared as
        // FTS.
        HashMap hashMap = new HashMap(0);
        // View-to-table map; it is empty because no database views are declared.
        HashMap hashMap2 = new HashMap(0);
        // A table missing from this list would still be written, but observers of it would get no
        // change notifications. The names must match the CREATE TABLE statements exactly,
        // backticks aside.
        return new InvalidationTracker(this, hashMap, hashMap2, "entry_table", "taxfields", "financialfields", "carfields", "recurrent_entry_table", "trip_table", "praefields");
    }

    // Room calls this once while building the database. The returned helper opens the file lazily,
    // on the first getWritableDatabase or getReadableDatabase.
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The integer given to the Delegate is the schema version RoomOpenHelper compares with the
        // file's stored version to choose between create, migrate or drop-and-recreate.
        RoomOpenHelper openHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(2200325) {
            @Override
            public void createAllTables(SupportSQLiteDatabase sqliteDatabase) {
                // Main entry table. id autoincrements, so deleted ids are not reused. Columns
                // declared without NOT NULL (for example startLocation, notes, incomeId) accept
                // null. dbVersion gets DEFAULT 68 when an insert omits it, and onValidateSchema
                // expects that same default as the string "68".
                sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `entry_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tripId` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `date` INTEGER NOT NULL, `matchbegin` INTEGER NOT NULL, `description` TEXT NOT NULL, `odometerStart` INTEGER NOT NULL, `startLocation` TEXT, `odometerDestination` INTEGER NOT NULL, `address` TEXT, `odometerAddress` TEXT, `odometerEnd` INTEGER NOT NULL, `endLocation` TEXT, `kmToHome` INTEGER NOT NULL, `kmInCarpool0` INTEGER NOT NULL, `kmInCarpool1` INTEGER NOT NULL, `kmInCarpool2` INTEGER NOT NULL, `kmInCarpool3` INTEGER NOT NULL, `km` INTEGER NOT NULL, `mileage` INTEGER NOT NULL, `passengerMileage` INTEGER NOT NULL, `withPrae` INTEGER NOT NULL, `prae` INTEGER NOT NULL, `drivingExpenses` INTEGER NOT NULL, `drivingDuration` INTEGER NOT NULL, `drivingDuration2` INTEGER NOT NULL, `time` INTEGER NOT NULL, `workTime` INTEGER NOT NULL, `withAllowance` INTEGER NOT NULL, `allowanceRate` INTEGER NOT NULL, `allowance` INTEGER NOT NULL, `meals` INTEGER NOT NULL, `travelExpenses` INTEGER NOT NULL, `drivingIncome` INTEGER NOT NULL, `income` INTEGER NOT NULL, `expenses` INTEGER NOT NULL, `billableExpenses` INTEGER NOT NULL, `net` INTEGER NOT NULL, `tag` TEXT, `sr` TEXT, `a1` TEXT, `a2` TEXT, `o4` TEXT, `var` TEXT, `avar` TEXT, `role` TEXT, `withReserve` INTEGER NOT NULL, `counted` INTEGER NOT NULL, `carNumber` INTEGER NOT NULL, `lastEdited` INTEGER NOT NULL, `notes` TEXT, `nights` INTEGER NOT NULL, `signature` TEXT, `account` INTEGER NOT NULL, `category` TEXT, `signatureDate` INTEGER NOT NULL, `businessPercentage` INTEGER NOT NULL, `paid` INTEGER NOT NULL, `dbVersion` INTEGER NOT NULL DEFAULT 68, `incomeId` INTEGER, `realIncome` INTEGER, `oefbAllowance` INTEGER, `officialDrivingIncome` INTEGER, `otherIncome` INTEGER)");
                // The key is composite over year, account and mode, in that order, so one row
                // exists per combination. The validation below assigns these columns primary-key
                // positions 1, 2 and 3 to match.
                sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `taxfields` (`year` INTEGER NOT NULL, `account` INTEGER NOT NULL, `mode` INTEGER NOT NULL, `kz9040` INTEGER NOT NULL, `kz9050` INTEGER NOT NULL, `kz9060` INTEGER NOT NULL, `kz9090` INTEGER NOT NULL, `kz9100` INTEGER NOT NULL, `kz9110` INTEGER NOT NULL, `kz9120` INTEGER NOT NULL, `kz9130` INTEGER NOT NULL, `kz9160` INTEGER NOT NULL, `kz9165` INTEGER NOT NULL, `kz9170` INTEGER NOT NULL, `kz9180` INTEGER NOT NULL, `kz9220` INTEGER NOT NULL, `kz9225` INTEGER NOT NULL, `kz9243` INTEGER NOT NULL, `kz9244` INTEGER NOT NULL, `kz9245` INTEGER NOT NULL, `kz9246` INTEGER NOT NULL, `kz9261` INTEGER NOT NULL, `kz9262` INTEGER NOT NULL, `kz9275` INTEGER NOT NULL, `kz9230` INTEGER NOT NULL, `kz9259` INTEGER NOT NULL, `kmGeld` INTEGER NOT NULL, `accomodationCost` INTEGER NOT NULL, `percent` INTEGER NOT NULL, `allowance` INTEGER NOT NULL, `carpoolCosts` INTEGER NOT NULL, `billableExpenses` INTEGER NOT NULL, `runningCosts` INTEGER NOT NULL, PRIMARY KEY(`year`, `account`, `mode`))");
                // One row per year, keyed on year alone.
                sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `financialfields` (`year` INTEGER NOT NULL, `matchIncome` INTEGER NOT NULL, `matchCosts` INTEGER NOT NULL, `matchDrivingExpenses` INTEGER NOT NULL, `matchAllowance` INTEGER NOT NULL, `prae` INTEGER NOT NULL, `trainingCosts` INTEGER NOT NULL, `trainingDrivingExpenses` INTEGER NOT NULL, `trainingAllowance` INTEGER NOT NULL, `utilitiesIncome` INTEGER NOT NULL, `utilitiesCosts` INTEGER NOT NULL, `utilitiesDrivingExpenses` INTEGER NOT NULL, `utilitiesAllowance` INTEGER NOT NULL, `seminarIncome` INTEGER NOT NULL, `seminarCosts` INTEGER NOT NULL, `seminarDrivingExpenses` INTEGER NOT NULL, `seminarAllowance` INTEGER NOT NULL, `otherIncome` INTEGER NOT NULL, `otherCosts` INTEGER NOT NULL, `otherDrivingExpenses` INTEGER NOT NULL, `otherAllowance` INTEGER NOT NULL, PRIMARY KEY(`year`))");
                // One row per year and car pair. The a1 to a6 columns here are INTEGER, unlike the
                // TEXT a1/a2 columns of entry_table.
                sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `carfields` (`year` INTEGER NOT NULL, `car` INTEGER NOT NULL, `a1` INTEGER NOT NULL, `a2` INTEGER NOT NULL, `a3` INTEGER NOT NULL, `a4` INTEGER NOT NULL, `a5` INTEGER NOT NULL, `a6` INTEGER NOT NULL, `footballKm` INTEGER NOT NULL, `privateKm` INTEGER NOT NULL, `manualPrivateKm` INTEGER NOT NULL, `totalKm` INTEGER NOT NULL, `percent` INTEGER NOT NULL, `purchaseCosts` INTEGER NOT NULL, `runningCosts` INTEGER NOT NULL, `deductionActual` INTEGER NOT NULL, `deductionMileage` INTEGER NOT NULL, `netActual` INTEGER NOT NULL, `netMileage` INTEGER NOT NULL, `netActualDeduction` INTEGER NOT NULL, `netMileageDeduction` INTEGER NOT NULL, PRIMARY KEY(`year`, `car`))");
                // Carries every column of entry_table, in the same order and with the same
                // constraints. Ten extra leading columns come first: mode, frequency,
                // notificationMinutes and seven day columns. That gives 74 columns, matching
                // hashMap5's capacity, against entry_table's 64.
                sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `recurrent_entry_table` (`mode` INTEGER NOT NULL, `frequency` INTEGER NOT NULL, `notificationMinutes` INTEGER NOT NULL, `mon` INTEGER NOT NULL, `die` INTEGER NOT NULL, `mit` INTEGER NOT NULL, `don` INTEGER NOT NULL, `fre` INTEGER NOT NULL, `sam` INTEGER NOT NULL, `son` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tripId` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `date` INTEGER NOT NULL, `matchbegin` INTEGER NOT NULL, `description` TEXT NOT NULL, `odometerStart` INTEGER NOT NULL, `startLocation` TEXT, `odometerDestination` INTEGER NOT NULL, `address` TEXT, `odometerAddress` TEXT, `odometerEnd` INTEGER NOT NULL, `endLocation` TEXT, `kmToHome` INTEGER NOT NULL, `kmInCarpool0` INTEGER NOT NULL, `kmInCarpool1` INTEGER NOT NULL, `kmInCarpool2` INTEGER NOT NULL, `kmInCarpool3` INTEGER NOT NULL, `km` INTEGER NOT NULL, `mileage` INTEGER NOT NULL, `passengerMileage` INTEGER NOT NULL, `withPrae` INTEGER NOT NULL, `prae` INTEGER NOT NULL, `drivingExpenses` INTEGER NOT NULL, `drivingDuration` INTEGER NOT NULL, `drivingDuration2` INTEGER NOT NULL, `time` INTEGER NOT NULL, `workTime` INTEGER NOT NULL, `withAllowance` INTEGER NOT NULL, `allowanceRate` INTEGER NOT NULL, `allowance` INTEGER NOT NULL, `meals` INTEGER NOT NULL, `travelExpenses` INTEGER NOT NULL, `drivingIncome` INTEGER NOT NULL, `income` INTEGER NOT NULL, `expenses` INTEGER NOT NULL, `billableExpenses` INTEGER NOT NULL, `net` INTEGER NOT NULL, `tag` TEXT, `sr` TEXT, `a1` TEXT, `a2` TEXT, `o4` TEXT, `var` TEXT, `avar` TEXT, `role` TEXT, `withReserve` INTEGER NOT NULL, `counted` INTEGER NOT NULL, `carNumber` INTEGER NOT NULL, `lastEdited` INTEGER NOT NULL, `notes` TEXT, `nights` INTEGER NOT NULL, `signature` TEXT, `account` INTEGER NOT NULL, `category` TEXT, `signatureDate` INTEGER NOT NULL, `businessPercentage` INTEGER NOT NULL, `paid` INTEGER NOT NULL, `dbVersion` INTEGER NOT NULL DEFAULT 68, `incomeId` INTEGER, `realIncome` INTEGER, `oefbAllowance` INTEGER, `officialDrivingIncome` INTEGER, `otherIncome` INTEGER)");
                // A single-column table whose only column, tripId, is also its primary key.
                sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `trip_table` (`tripId` INTEGER NOT NULL, PRIMARY KEY(`tripId`))");
                // One row per year with twelve monthly INTEGER columns, all NOT NULL.
                sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `praefields` (`year` INTEGER NOT NULL, `januar` INTEGER NOT NULL, `februar` INTEGER NOT NULL, `maerz` INTEGER NOT NULL, `april` INTEGER NOT NULL, `mai` INTEGER NOT NULL, `juni` INTEGER NOT NULL, `juli` INTEGER NOT NULL, `august` INTEGER NOT NULL, `september` INTEGER NOT NULL, `oktober` INTEGER NOT NULL, `november` INTEGER NOT NULL, `dezember` INTEGER NOT NULL, PRIMARY KEY(`year`))");
                // Room's bookkeeping table. It holds the identity hash that RoomOpenHelper checks
                // on every open to detect a schema that changed without a version bump.
                sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id 42 keeps exactly one row even when
                // createAllTables runs again. The string written here must equal the identity hash
                // passed to the RoomOpenHelper constructor below, or opening the file fails.
                sqliteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1cdd792f5a2d6cb3858bf2e867be79ad')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase sqliteDatabase) {
                // IF EXISTS lets the drop succeed on a file where some tables were never created.
                // room_master_table is not dropped, because createAllTables rewrites its row.
                sqliteDatabase.execSQL("DROP TABLE IF EXISTS `entry_table`");
                sqliteDatabase.execSQL("DROP TABLE IF EXISTS `taxfields`");
                sqliteDatabase.execSQL("DROP TABLE IF EXISTS `financialfields`");
                sqliteDatabase.execSQL("DROP TABLE IF EXISTS `carfields`");
                sqliteDatabase.execSQL("DROP TABLE IF EXISTS `recurrent_entry_table`");
                sqliteDatabase.execSQL("DROP TABLE IF EXISTS `trip_table`");
                sqliteDatabase.execSQL("DROP TABLE IF EXISTS `praefields`");
                // mCallbacks is the builder's callback list inherited from RoomDatabase; the null
                // check skips notification when no list was set.
                List callbacks = EntryRoomDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    // Callbacks see onDestructiveMigration only after every table is gone, so they
                    // observe the empty state.
                    for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) callbacks) {
                        callback.onDestructiveMigration(sqliteDatabase);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase sqliteDatabase) {
                List callbacks = EntryRoomDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) callbacks) {
                        callback.onCreate(sqliteDatabase);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase sqliteDatabase) {
                // Must precede the tracker initialization, because the rest of RoomDatabase reads
                // mDatabase to reach the open connection.
                EntryRoomDatabase_Impl.this.mDatabase = sqliteDatabase;
                // Sets up the tracker's change-tracking state on this connection. Callbacks run
                // afterwards, so any writes they make are already tracked.
                EntryRoomDatabase_Impl.this.internalInitInvalidationTracker(sqliteDatabase);
                List callbacks = EntryRoomDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) callbacks) {
                        callback.onOpen(sqliteDatabase);
                    }
                }
            }

            // No preparation is needed before migrations run.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase sqliteDatabase) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase sqliteDatabase) {
                // Removes any full-text-search sync triggers left behind after migrating. The
                // tracker's shadow-table map is empty, so none are expected to be rebuilt.
                DBUtil.dropFtsSyncTriggers(sqliteDatabase);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase sqliteDatabase) {
                // Expected columns of entry_table, 64 in all. Each Column takes name, SQL type,
                // not-null flag, primary-key position (0 means not part of the key), default
                // value, and a source flag.
                HashMap hashMap = new HashMap(64);
                // id is the only key column, so its position is 1; every other column of this
                // table uses 0.
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap.put("tripId", new TableInfo.Column("tripId", "INTEGER", true, 0, null, 1));
                hashMap.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 0, null, 1));
                hashMap.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
                hashMap.put("matchbegin", new TableInfo.Column("matchbegin", "INTEGER", true, 0, null, 1));
                hashMap.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                hashMap.put("odometerStart", new TableInfo.Column("odometerStart", "INTEGER", true, 0, null, 1));
                // Nullable columns pass false as the not-null flag, mirroring TEXT columns
                // declared without NOT NULL in the DDL.
                hashMap.put("startLocation", new TableInfo.Column("startLocation", "TEXT", false, 0, null, 1));
                hashMap.put("odometerDestination", new TableInfo.Column("odometerDestination", "INTEGER", true, 0, null, 1));
                hashMap.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, 1));
                hashMap.put("odometerAddress", new TableInfo.Column("odometerAddress", "TEXT", false, 0, null, 1));
                hashMap.put("odometerEnd", new TableInfo.Column("odometerEnd", "INTEGER", true, 0, null, 1));
                hashMap.put("endLocation", new TableInfo.Column("endLocation", "TEXT", false, 0, null, 1));
                hashMap.put("kmToHome", new TableInfo.Column("kmToHome", "INTEGER", true, 0, null, 1));
                hashMap.put("kmInCarpool0", new TableInfo.Column("kmInCarpool0", "INTEGER", true, 0, null, 1));
                hashMap.put("kmInCarpool1", new TableInfo.Column("kmInCarpool1", "INTEGER", true, 0, null, 1));
                hashMap.put("kmInCarpool2", new TableInfo.Column("kmInCarpool2", "INTEGER", true, 0, null, 1));
                hashMap.put("kmInCarpool3", new TableInfo.Column("kmInCarpool3", "INTEGER", true, 0, null, 1));
                hashMap.put("km", new TableInfo.Column("km", "INTEGER", true, 0, null, 1));
                hashMap.put("mileage", new TableInfo.Column("mileage", "INTEGER", true, 0, null, 1));
                hashMap.put("passengerMileage", new TableInfo.Column("passengerMileage", "INTEGER", true, 0, null, 1));
                hashMap.put("withPrae", new TableInfo.Column("withPrae", "INTEGER", true, 0, null, 1));
                hashMap.put("prae", new TableInfo.Column("prae", "INTEGER", true, 0, null, 1));
                hashMap.put("drivingExpenses", new TableInfo.Column("drivingExpenses", "INTEGER", true, 0, null, 1));
                hashMap.put("drivingDuration", new TableInfo.Column("drivingDuration", "INTEGER", true, 0, null, 1));
                hashMap.put("drivingDuration2", new TableInfo.Column("drivingDuration2", "INTEGER", true, 0, null, 1));
                hashMap.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                hashMap.put("workTime", new TableInfo.Column("workTime", "INTEGER", true, 0, null, 1));
                hashMap.put("withAllowance", new TableInfo.Column("withAllowance", "INTEGER", true, 0, null, 1));
                hashMap.put("allowanceRate", new TableInfo.Column("allowanceRate", "INTEGER", true, 0, null, 1));
                hashMap.put("allowance", new TableInfo.Column("allowance", "INTEGER", true, 0, null, 1));
                hashMap.put("meals", new TableInfo.Column("meals", "INTEGER", true, 0, null, 1));
                hashMap.put("travelExpenses", new TableInfo.Column("travelExpenses", "INTEGER", true, 0, null, 1));
                hashMap.put("drivingIncome", new TableInfo.Column("drivingIncome", "INTEGER", true, 0, null, 1));
                hashMap.put("income", new TableInfo.Column("income", "INTEGER", true, 0, null, 1));
                hashMap.put("expenses", new TableInfo.Column("expenses", "INTEGER", true, 0, null, 1));
                hashMap.put("billableExpenses", new TableInfo.Column("billableExpenses", "INTEGER", true, 0, null, 1));
                hashMap.put("net", new TableInfo.Column("net", "INTEGER", true, 0, null, 1));
                hashMap.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, 1));
                hashMap.put("sr", new TableInfo.Column("sr", "TEXT", false, 0, null, 1));
                hashMap.put("a1", new TableInfo.Column("a1", "TEXT", false, 0, null, 1));
                hashMap.put("a2", new TableInfo.Column("a2", "TEXT", false, 0, null, 1));
                hashMap.put("o4", new TableInfo.Column("o4", "TEXT", false, 0, null, 1));
                hashMap.put("var", new TableInfo.Column("var", "TEXT", false, 0, null, 1));
                hashMap.put("avar", new TableInfo.Column("avar", "TEXT", false, 0, null, 1));
                hashMap.put("role", new TableInfo.Column("role", "TEXT", false, 0, null, 1));
                hashMap.put("withReserve", new TableInfo.Column("withReserve", "INTEGER", true, 0, null, 1));
                hashMap.put("counted", new TableInfo.Column("counted", "INTEGER", true, 0, null, 1));
                hashMap.put("carNumber", new TableInfo.Column("carNumber", "INTEGER", true, 0, null, 1));
                hashMap.put("lastEdited", new TableInfo.Column("lastEdited", "INTEGER", true, 0, null, 1));
                hashMap.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, 1));
                hashMap.put("nights", new TableInfo.Column("nights", "INTEGER", true, 0, null, 1));
                hashMap.put("signature", new TableInfo.Column("signature", "TEXT", false, 0, null, 1));
                hashMap.put("account", new TableInfo.Column("account", "INTEGER", true, 0, null, 1));
                hashMap.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
                hashMap.put("signatureDate", new TableInfo.Column("signatureDate", "INTEGER", true, 0, null, 1));
                hashMap.put("businessPercentage", new TableInfo.Column("businessPercentage", "INTEGER", true, 0, null, 1));
                hashMap.put("paid", new TableInfo.Column("paid", "INTEGER", true, 0, null, 1));
                // The default is compared as text, so "68" here must stay identical to DEFAULT 68
                // in createAllTables; changing only one side fails validation on the next open.
                hashMap.put("dbVersion", new TableInfo.Column("dbVersion", "INTEGER", true, 0, "68", 1));
                hashMap.put("incomeId", new TableInfo.Column("incomeId", "INTEGER", false, 0, null, 1));
                hashMap.put("realIncome", new TableInfo.Column("realIncome", "INTEGER", false, 0, null, 1));
                hashMap.put("oefbAllowance", new TableInfo.Column("oefbAllowance", "INTEGER", false, 0, null, 1));
                hashMap.put("officialDrivingIncome", new TableInfo.Column("officialDrivingIncome", "INTEGER", false, 0, null, 1));
                hashMap.put("otherIncome", new TableInfo.Column("otherIncome", "INTEGER", false, 0, null, 1));
                // The two empty sets declare no foreign keys and no indices for this table.
                TableInfo tableInfo = new TableInfo("entry_table", hashMap, new HashSet(0), new HashSet(0));
                // Reads the live layout from the open file, columns and key positions included,
                // for comparison.
                TableInfo existingTableInfo = TableInfo.read(sqliteDatabase, "entry_table");
                // Any difference in a column's name, type, nullability, key position or default
                // makes the two TableInfo values unequal.
                if (!tableInfo.equals(existingTableInfo)) {
                    // The message names the table and its entity class, and prints both layouts so
                    // the differing column can be spotted.
                    return new RoomOpenHelper.ValidationResult(false, "entry_table(att.jandlapps.refereemanager.Entry).\n Expected:\n" + tableInfo + "\n Found:\n" + existingTableInfo);
                }
                // Expected taxfields layout, 33 columns.
                HashMap hashMap2 = new HashMap(33);
                // year, account and mode get key positions 1, 2 and 3. Swapping them, or
                // reordering PRIMARY KEY in the DDL, fails validation.
                hashMap2.put("year", new TableInfo.Column("year", "INTEGER", true, 1, null, 1));
                hashMap2.put("account", new TableInfo.Column("account", "INTEGER", true, 2, null, 1));
                hashMap2.put("mode", new TableInfo.Column("mode", "INTEGER", true, 3, null, 1));
                hashMap2.put("kz9040", new TableInfo.Column("kz9040", "INTEGER", true, 0, null, 1));
                hashMap2.put("kz9050", new TableInfo.Column("kz9050", "INTEGER", true, 0, null, 1));
                hashMap2.put("kz9060", new TableInfo.Column("kz9060", "INTEGER", true, 0, null, 1));
                hashMap2.put("kz9090", new TableInfo.Column("kz9090", "INTEGER", true, 0, null, 1));
                hashMap2.put("kz9100", new TableInfo.Column("kz9100", "INTEGER", true, 0, null, 1));
                hashMap2.put("kz9110", new TableInfo.Column("kz9110", "INTEGER", true, 0, null, 1));
                hashMap2.put("kz9120", new TableInfo.Column("kz9120", "INTEGER", true, 0, null, 1));
                hashMap2.put("kz9130", new TableInfo.Column("kz9130", "INTEGER", true, 0, null, 1));
                hashMap2.put("kz9160", new TableInfo.Column("kz9160", "INTEGER", true, 0, null, 1));
                hashMap2.put("kz9165", new TableInfo.Column("kz9165", "INTEGER", true, 0, null, 1));
                hashMap2.put("kz9170", new TableInfo.Column("kz9170", "INTEGER", true, 0, null, 1));
                hashMap2.put("kz9180", new TableInfo.Column("kz9180", "INTEGER", true, 0, null, 1));
                hashMap2.put("kz9220", new TableInfo.Column("kz9220", "INTEGER", true, 0, null, 1));
                hashMap2.put("kz9225", new TableInfo.Column("kz9225", "INTEGER", true, 0, null, 1));
                hashMap2.put("kz9243", new TableInfo.Column("kz9243", "INTEGER", true, 0, null, 1));
                hashMap2.put("kz9244", new TableInfo.Column("kz9244", "INTEGER", true, 0, null, 1));
                hashMap2.put("kz9245", new TableInfo.Column("kz9245", "INTEGER", true, 0, null, 1));
                hashMap2.put("kz9246", new TableInfo.Column("kz9246", "INTEGER", true, 0, null, 1));
                hashMap2.put("kz9261", new TableInfo.Column("kz9261", "INTEGER", true, 0, null, 1));
                hashMap2.put("kz9262", new TableInfo.Column("kz9262", "INTEGER", true, 0, null, 1));
                hashMap2.put("kz9275", new TableInfo.Column("kz9275", "INTEGER", true, 0, null, 1));
                hashMap2.put("kz9230", new TableInfo.Column("kz9230", "INTEGER", true, 0, null, 1));
                hashMap2.put("kz9259", new TableInfo.Column("kz9259", "INTEGER", true, 0, null, 1));
                hashMap2.put("kmGeld", new TableInfo.Column("kmGeld", "INTEGER", true, 0, null, 1));
                hashMap2.put("accomodationCost", new TableInfo.Column("accomodationCost", "INTEGER", true, 0, null, 1));
                hashMap2.put("percent", new TableInfo.Column("percent", "INTEGER", true, 0, null, 1));
                hashMap2.put("allowance", new TableInfo.Column("allowance", "INTEGER", true, 0, null, 1));
                hashMap2.put("carpoolCosts", new TableInfo.Column("carpoolCosts", "INTEGER", true, 0, null, 1));
                hashMap2.put("billableExpenses", new TableInfo.Column("billableExpenses", "INTEGER", true, 0, null, 1));
                hashMap2.put("runningCosts", new TableInfo.Column("runningCosts", "INTEGER", true, 0, null, 1));
                // Built with no foreign keys and no indices, like every table here.
                TableInfo tableInfo2 = new TableInfo("taxfields", hashMap2, new HashSet(0), new HashSet(0));
                TableInfo existingTableInfo2 = TableInfo.read(sqliteDatabase, "taxfields");
                // A mismatch here returns at once, so the remaining tables are not checked.
                if (!tableInfo2.equals(existingTableInfo2)) {
                    return new RoomOpenHelper.ValidationResult(false, "taxfields(att.jandlapps.refereemanager.data.TaxFields).\n Expected:\n" + tableInfo2 + "\n Found:\n" + existingTableInfo2);
                }
                // Expected financialfields layout: year as the single key column plus 20 NOT NULL
                // integer amounts.
                HashMap hashMap3 = new HashMap(21);
                hashMap3.put("year", new TableInfo.Column("year", "INTEGER", true, 1, null, 1));
                hashMap3.put("matchIncome", new TableInfo.Column("matchIncome", "INTEGER", true, 0, null, 1));
                hashMap3.put("matchCosts", new TableInfo.Column("matchCosts", "INTEGER", true, 0, null, 1));
                hashMap3.put("matchDrivingExpenses", new TableInfo.Column("matchDrivingExpenses", "INTEGER", true, 0, null, 1));
                hashMap3.put("matchAllowance", new TableInfo.Column("matchAllowance", "INTEGER", true, 0, null, 1));
                hashMap3.put("prae", new TableInfo.Column("prae", "INTEGER", true, 0, null, 1));
                hashMap3.put("trainingCosts", new TableInfo.Column("trainingCosts", "INTEGER", true, 0, null, 1));
                hashMap3.put("trainingDrivingExpenses", new TableInfo.Column("trainingDrivingExpenses", "INTEGER", true, 0, null, 1));
                hashMap3.put("trainingAllowance", new TableInfo.Column("trainingAllowance", "INTEGER", true, 0, null, 1));
                hashMap3.put("utilitiesIncome", new TableInfo.Column("utilitiesIncome", "INTEGER", true, 0, null, 1));
                hashMap3.put("utilitiesCosts", new TableInfo.Column("utilitiesCosts", "INTEGER", true, 0, null, 1));
                hashMap3.put("utilitiesDrivingExpenses", new TableInfo.Column("utilitiesDrivingExpenses", "INTEGER", true, 0, null, 1));
                hashMap3.put("utilitiesAllowance", new TableInfo.Column("utilitiesAllowance", "INTEGER", true, 0, null, 1));
                hashMap3.put("seminarIncome", new TableInfo.Column("seminarIncome", "INTEGER", true, 0, null, 1));
                hashMap3.put("seminarCosts", new TableInfo.Column("seminarCosts", "INTEGER", true, 0, null, 1));
                hashMap3.put("seminarDrivingExpenses", new TableInfo.Column("seminarDrivingExpenses", "INTEGER", true, 0, null, 1));
                hashMap3.put("seminarAllowance", new TableInfo.Column("seminarAllowance", "INTEGER", true, 0, null, 1));
                hashMap3.put("otherIncome", new TableInfo.Column("otherIncome", "INTEGER", true, 0, null, 1));
                hashMap3.put("otherCosts", new TableInfo.Column("otherCosts", "INTEGER", true, 0, null, 1));
                hashMap3.put("otherDrivingExpenses", new TableInfo.Column("otherDrivingExpenses", "INTEGER", true, 0, null, 1));
                hashMap3.put("otherAllowance", new TableInfo.Column("otherAllowance", "INTEGER", true, 0, null, 1));
                // Compared against the live table exactly as above.
                TableInfo tableInfo3 = new TableInfo("financialfields", hashMap3, new HashSet(0), new HashSet(0));
                TableInfo existingTableInfo3 = TableInfo.read(sqliteDatabase, "financialfields");
                if (!tableInfo3.equals(existingTableInfo3)) {
                    return new RoomOpenHelper.ValidationResult(false, "financialfields(att.jandlapps.refereemanager.data.FinancialFields).\n Expected:\n" + tableInfo3 + "\n Found:\n" + existingTableInfo3);
                }
                // Expected carfields layout: 21 columns, with year at key position 1 and car at
                // position 2.
                HashMap hashMap4 = new HashMap(21);
                // The key positions must follow PRIMARY KEY(`year`, `car`) in the DDL.
                hashMap4.put("year", new TableInfo.Column("year", "INTEGER", true, 1, null, 1));
                hashMap4.put("car", new TableInfo.Column("car", "INTEGER", true, 2, null, 1));
                // In this table a1 is INTEGER and NOT NULL, unlike the nullable TEXT a1 of the
                // entry tables, so the two layouts cannot be shared.
                hashMap4.put("a1", new TableInfo.Column("a1", "INTEGER", true, 0, null, 1));
                hashMap4.put("a2", new TableInfo.Column("a2", "INTEGER", true, 0, null, 1));
                hashMap4.put("a3", new TableInfo.Column("a3", "INTEGER", true, 0, null, 1));
                hashMap4.put("a4", new TableInfo.Column("a4", "INTEGER", true, 0, null, 1));
                hashMap4.put("a5", new TableInfo.Column("a5", "INTEGER", true, 0, null, 1));
                hashMap4.put("a6", new TableInfo.Column("a6", "INTEGER", true, 0, null, 1));
                hashMap4.put("footballKm", new TableInfo.Column("footballKm", "INTEGER", true, 0, null, 1));
                hashMap4.put("privateKm", new TableInfo.Column("privateKm", "INTEGER", true, 0, null, 1));
                hashMap4.put("manualPrivateKm", new TableInfo.Column("manualPrivateKm", "INTEGER", true, 0, null, 1));
                hashMap4.put("totalKm", new TableInfo.Column("totalKm", "INTEGER", true, 0, null, 1));
                hashMap4.put("percent", new TableInfo.Column("percent", "INTEGER", true, 0, null, 1));
                hashMap4.put("purchaseCosts", new TableInfo.Column("purchaseCosts", "INTEGER", true, 0, null, 1));
                hashMap4.put("runningCosts", new TableInfo.Column("runningCosts", "INTEGER", true, 0, null, 1));
                hashMap4.put("deductionActual", new TableInfo.Column("deductionActual", "INTEGER", true, 0, null, 1));
                hashMap4.put("deductionMileage", new TableInfo.Column("deductionMileage", "INTEGER", true, 0, null, 1));
                hashMap4.put("netActual", new TableInfo.Column("netActual", "INTEGER", true, 0, null, 1));
                hashMap4.put("netMileage", new TableInfo.Column("netMileage", "INTEGER", true, 0, null, 1));
                hashMap4.put("netActualDeduction", new TableInfo.Column("netActualDeduction", "INTEGER", true, 0, null, 1));
                hashMap4.put("netMileageDeduction", new TableInfo.Column("netMileageDeduction", "INTEGER", true, 0, null, 1));
                // The expected carfields layout, compared next with the table read from the file.
                TableInfo tableInfo4 = new TableInfo("carfields", hashMap4, new HashSet(0), new HashSet(0));
                TableInfo existingTableInfo4 = TableInfo.read(sqliteDatabase, "carfields");
                if (!tableInfo4.equals(existingTableInfo4)) {
                    return new RoomOpenHelper.ValidationResult(false, "carfields(att.jandlapps.refereemanager.data.CarFields).\n Expected:\n" + tableInfo4 + "\n Found:\n" + existingTableInfo4);
                }
                // Expected recurrent_entry_table layout, 74 columns: the ten leading recurrence
                // columns plus the full entry column set.
                HashMap hashMap5 = new HashMap(74);
                // mode is listed first but has key position 0; only id, further down, is the key.
                hashMap5.put("mode", new TableInfo.Column("mode", "INTEGER", true, 0, null, 1));
                hashMap5.put("frequency", new TableInfo.Column("frequency", "INTEGER", true, 0, null, 1));
                hashMap5.put("notificationMinutes", new TableInfo.Column("notificationMinutes", "INTEGER", true, 0, null, 1));
                hashMap5.put("mon", new TableInfo.Column("mon", "INTEGER", true, 0, null, 1));
                hashMap5.put("die", new TableInfo.Column("die", "INTEGER", true, 0, null, 1));
                hashMap5.put("mit", new TableInfo.Column("mit", "INTEGER", true, 0, null, 1));
                hashMap5.put("don", new TableInfo.Column("don", "INTEGER", true, 0, null, 1));
                hashMap5.put("fre", new TableInfo.Column("fre", "INTEGER", true, 0, null, 1));
                hashMap5.put("sam", new TableInfo.Column("sam", "INTEGER", true, 0, null, 1));
                hashMap5.put("son", new TableInfo.Column("son", "INTEGER", true, 0, null, 1));
                // id is the sole primary-key column here, at position 1, as in entry_table.
                hashMap5.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap5.put("tripId", new TableInfo.Column("tripId", "INTEGER", true, 0, null, 1));
                hashMap5.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 0, null, 1));
                hashMap5.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
                hashMap5.put("matchbegin", new TableInfo.Column("matchbegin", "INTEGER", true, 0, null, 1));
                hashMap5.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                hashMap5.put("odometerStart", new TableInfo.Column("odometerStart", "INTEGER", true, 0, null, 1));
                hashMap5.put("startLocation", new TableInfo.Column("startLocation", "TEXT", false, 0, null, 1));
                hashMap5.put("odometerDestination", new TableInfo.Column("odometerDestination", "INTEGER", true, 0, null, 1));
                hashMap5.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, 1));
                hashMap5.put("odometerAddress", new TableInfo.Column("odometerAddress", "TEXT", false, 0, null, 1));
                hashMap5.put("odometerEnd", new TableInfo.Column("odometerEnd", "INTEGER", true, 0, null, 1));
                hashMap5.put("endLocation", new TableInfo.Column("endLocation", "TEXT", false, 0, null, 1));
                hashMap5.put("kmToHome", new TableInfo.Column("kmToHome", "INTEGER", true, 0, null, 1));
                hashMap5.put("kmInCarpool0", new TableInfo.Column("kmInCarpool0", "INTEGER", true, 0, null, 1));
                hashMap5.put("kmInCarpool1", new TableInfo.Column("kmInCarpool1", "INTEGER", true, 0, null, 1));
                hashMap5.put("kmInCarpool2", new TableInfo.Column("kmInCarpool2", "INTEGER", true, 0, null, 1));
                hashMap5.put("kmInCarpool3", new TableInfo.Column("kmInCarpool3", "INTEGER", true, 0, null, 1));
                hashMap5.put("km", new TableInfo.Column("km", "INTEGER", true, 0, null, 1));
                hashMap5.put("mileage", new TableInfo.Column("mileage", "INTEGER", true, 0, null, 1));
                hashMap5.put("passengerMileage", new TableInfo.Column("passengerMileage", "INTEGER", true, 0, null, 1));
                hashMap5.put("withPrae", new TableInfo.Column("withPrae", "INTEGER", true, 0, null, 1));
                hashMap5.put("prae", new TableInfo.Column("prae", "INTEGER", true, 0, null, 1));
                hashMap5.put("drivingExpenses", new TableInfo.Column("drivingExpenses", "INTEGER", true, 0, null, 1));
                hashMap5.put("drivingDuration", new TableInfo.Column("drivingDuration", "INTEGER", true, 0, null, 1));
                hashMap5.put("drivingDuration2", new TableInfo.Column("drivingDuration2", "INTEGER", true, 0, null, 1));
                hashMap5.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                hashMap5.put("workTime", new TableInfo.Column("workTime", "INTEGER", true, 0, null, 1));
                hashMap5.put("withAllowance", new TableInfo.Column("withAllowance", "INTEGER", true, 0, null, 1));
                hashMap5.put("allowanceRate", new TableInfo.Column("allowanceRate", "INTEGER", true, 0, null, 1));
                hashMap5.put("allowance", new TableInfo.Column("allowance", "INTEGER", true, 0, null, 1));
                hashMap5.put("meals", new TableInfo.Column("meals", "INTEGER", true, 0, null, 1));
                hashMap5.put("travelExpenses", new TableInfo.Column("travelExpenses", "INTEGER", true, 0, null, 1));
                hashMap5.put("drivingIncome", new TableInfo.Column("drivingIncome", "INTEGER", true, 0, null, 1));
                hashMap5.put("income", new TableInfo.Column("income", "INTEGER", true, 0, null, 1));
                hashMap5.put("expenses", new TableInfo.Column("expenses", "INTEGER", true, 0, null, 1));
                hashMap5.put("billableExpenses", new TableInfo.Column("billableExpenses", "INTEGER", true, 0, null, 1));
                hashMap5.put("net", new TableInfo.Column("net", "INTEGER", true, 0, null, 1));
                hashMap5.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, 1));
                hashMap5.put("sr", new TableInfo.Column("sr", "TEXT", false, 0, null, 1));
                hashMap5.put("a1", new TableInfo.Column("a1", "TEXT", false, 0, null, 1));
                hashMap5.put("a2", new TableInfo.Column("a2", "TEXT", false, 0, null, 1));
                hashMap5.put("o4", new TableInfo.Column("o4", "TEXT", false, 0, null, 1));
                hashMap5.put("var", new TableInfo.Column("var", "TEXT", false, 0, null, 1));
                hashMap5.put("avar", new TableInfo.Column("avar", "TEXT", false, 0, null, 1));
                hashMap5.put("role", new TableInfo.Column("role", "TEXT", false, 0, null, 1));
                hashMap5.put("withReserve", new TableInfo.Column("withReserve", "INTEGER", true, 0, null, 1));
                hashMap5.put("counted", new TableInfo.Column("counted", "INTEGER", true, 0, null, 1));
                hashMap5.put("carNumber", new TableInfo.Column("carNumber", "INTEGER", true, 0, null, 1));
                hashMap5.put("lastEdited", new TableInfo.Column("lastEdited", "INTEGER", true, 0, null, 1));
                hashMap5.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, 1));
                hashMap5.put("nights", new TableInfo.Column("nights", "INTEGER", true, 0, null, 1));
                hashMap5.put("signature", new TableInfo.Column("signature", "TEXT", false, 0, null, 1));
                hashMap5.put("account", new TableInfo.Column("account", "INTEGER", true, 0, null, 1));
                hashMap5.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
                hashMap5.put("signatureDate", new TableInfo.Column("signatureDate", "INTEGER", true, 0, null, 1));
                hashMap5.put("businessPercentage", new TableInfo.Column("businessPercentage", "INTEGER", true, 0, null, 1));
                hashMap5.put("paid", new TableInfo.Column("paid", "INTEGER", true, 0, null, 1));
                // The same "68" default as entry_table's dbVersion; both tables and both DDL
                // strings must change together.
                hashMap5.put("dbVersion", new TableInfo.Column("dbVersion", "INTEGER", true, 0, "68", 1));
                hashMap5.put("incomeId", new TableInfo.Column("incomeId", "INTEGER", false, 0, null, 1));
                hashMap5.put("realIncome", new TableInfo.Column("realIncome", "INTEGER", false, 0, null, 1));
                hashMap5.put("oefbAllowance", new TableInfo.Column("oefbAllowance", "INTEGER", false, 0, null, 1));
                hashMap5.put("officialDrivingIncome", new TableInfo.Column("officialDrivingIncome", "INTEGER", false, 0, null, 1));
                hashMap5.put("otherIncome", new TableInfo.Column("otherIncome", "INTEGER", false, 0, null, 1));
                // Once more, no foreign keys or indices are expected.
                TableInfo tableInfo5 = new TableInfo("recurrent_entry_table", hashMap5, new HashSet(0), new HashSet(0));
                TableInfo existingTableInfo5 = TableInfo.read(sqliteDatabase, "recurrent_entry_table");
                if (!tableInfo5.equals(existingTableInfo5)) {
                    return new RoomOpenHelper.ValidationResult(false, "recurrent_entry_table(att.jandlapps.refereemanager.RecurrentEntry).\n Expected:\n" + tableInfo5 + "\n Found:\n" + existingTableInfo5);
                }
                // Expected trip_table layout: a single column.
                HashMap hashMap6 = new HashMap(1);
                // tripId is both the only column and the primary key, at position 1.
                hashMap6.put("tripId", new TableInfo.Column("tripId", "INTEGER", true, 1, null, 1));
                TableInfo tableInfo6 = new TableInfo("trip_table", hashMap6, new HashSet(0), new HashSet(0));
                TableInfo existingTableInfo6 = TableInfo.read(sqliteDatabase, "trip_table");
                // If trip_table is missing, TableInfo.read yields a layout with no columns, which
                // does not equal this one.
                if (!tableInfo6.equals(existingTableInfo6)) {
                    return new RoomOpenHelper.ValidationResult(false, "trip_table(att.jandlapps.refereemanager.Trip).\n Expected:\n" + tableInfo6 + "\n Found:\n" + existingTableInfo6);
                }
                // Expected praefields layout: year as key at position 1 plus twelve monthly
                // columns.
                HashMap hashMap7 = new HashMap(13);
                hashMap7.put("year", new TableInfo.Column("year", "INTEGER", true, 1, null, 1));
                hashMap7.put("januar", new TableInfo.Column("januar", "INTEGER", true, 0, null, 1));
                hashMap7.put("februar", new TableInfo.Column("februar", "INTEGER", true, 0, null, 1));
                hashMap7.put("maerz", new TableInfo.Column("maerz", "INTEGER", true, 0, null, 1));
                hashMap7.put("april", new TableInfo.Column("april", "INTEGER", true, 0, null, 1));
                hashMap7.put("mai", new TableInfo.Column("mai", "INTEGER", true, 0, null, 1));
                hashMap7.put("juni", new TableInfo.Column("juni", "INTEGER", true, 0, null, 1));
                hashMap7.put("juli", new TableInfo.Column("juli", "INTEGER", true, 0, null, 1));
                hashMap7.put("august", new TableInfo.Column("august", "INTEGER", true, 0, null, 1));
                hashMap7.put("september", new TableInfo.Column("september", "INTEGER", true, 0, null, 1));
                hashMap7.put("oktober", new TableInfo.Column("oktober", "INTEGER", true, 0, null, 1));
                hashMap7.put("november", new TableInfo.Column("november", "INTEGER", true, 0, null, 1));
                hashMap7.put("dezember", new TableInfo.Column("dezember", "INTEGER", true, 0, null, 1));
                // The last of the seven checks.
                TableInfo tableInfo7 = new TableInfo("praefields", hashMap7, new HashSet(0), new HashSet(0));
                TableInfo existingTableInfo7 = TableInfo.read(sqliteDatabase, "praefields");
                if (!tableInfo7.equals(existingTableInfo7)) {
                    return new RoomOpenHelper.ValidationResult(false, "praefields(att.jandlapps.refereemanager.data.PraeFields).\n Expected:\n" + tableInfo7 + "\n Found:\n" + existingTableInfo7);
                }
                // Reached only when all seven tables matched; the message is null because nothing
                // failed.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "1cdd792f5a2d6cb3858bf2e867be79ad", "76063eb4cca9ef07f5861d4374b250f9");
        // The RoomOpenHelper is registered as the callback, so the platform's create, upgrade and
        // open events pass through it to the delegate above. A null name from the configuration
        // gives an in-memory database.
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(openHelper).build();
        // The factory chosen on the builder creates the actual SQLite helper around this
        // configuration.
        return databaseConfiguration.sqliteOpenHelperFactory.create(configuration);
    }

    // Empties the seven tables in one transaction; room_master_table keeps its row.
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        // Getting the writable database may open the file first, which runs the delegate's create,
        // migrate, validate and open steps.
        final SupportSQLiteDatabase sqliteDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // Uses RoomDatabase's transaction methods rather than the raw connection's, so the
            // invalidation tracker can sync before the writes and report the changes afterwards.
            super.beginTransaction();
            // No foreign keys are declared, so the order of these deletes does not matter.
            sqliteDatabase.execSQL("DELETE FROM `entry_table`");
            sqliteDatabase.execSQL("DELETE FROM `taxfields`");
            sqliteDatabase.execSQL("DELETE FROM `financialfields`");
            sqliteDatabase.execSQL("DELETE FROM `carfields`");
            sqliteDatabase.execSQL("DELETE FROM `recurrent_entry_table`");
            sqliteDatabase.execSQL("DELETE FROM `trip_table`");
            sqliteDatabase.execSQL("DELETE FROM `praefields`");
            // Marked successful only after all seven deletes. If any of them throws,
            // endTransaction rolls the whole clear back and no table is half-emptied.
            super.setTransactionSuccessful();
        } finally {
            // Commits or rolls back depending on whether setTransactionSuccessful was reached.
            super.endTransaction();
            // Runs even after a failed clear. It forces a full write-ahead-log checkpoint, and the
            // cursor is closed at once because only the side effect is wanted.
            sqliteDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside an open transaction, so it is skipped when a caller still holds
            // an outer transaction on this connection.
            if (!sqliteDatabase.inTransaction()) {
                // Rebuilds the file so the pages freed by the deletes are returned.
                sqliteDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    public List getAutoMigrations(Map map) {
        return new ArrayList();
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    protected Map getRequiredTypeConverters() {
        HashMap map = new HashMap();
        // The EntryDao entry comes from EntryDaoImpl.getEmptyList().
        map.put(EntryDao.class, EntryDaoImpl.getEmptyList());
        map.put(RecurrentEntryDao.class, RecurrentEntryDaoImpl.getRequiredConverters());
        // The VehicleDao entry comes from FieldsDaoImpl, the class getEntryDao instantiates.
        map.put(VehicleDao.class, FieldsDaoImpl.getRequiredConverters());
        return map;
    }

    @Override
    public VehicleDao getEntryDao() {
        VehicleDao vehicleDao;
        // Lock-free fast path once the instance exists; volatile guarantees a fully constructed
        // object is seen.
        if (this.tripDao != null) {
            return this.tripDao;
        }
        // Threads that saw null contend here. The second check stops a thread that lost the race
        // from building a duplicate.
        synchronized (this) {
            if (this.tripDao == null) {
                this.tripDao = new FieldsDaoImpl(this);
            }
            // Copies the field into a local so the return happens outside the lock with the value
            // just published.
            vehicleDao = this.tripDao;
        }
        return vehicleDao;
    }

    @Override
    public EntryDao getRecurrentEntryDao() {
        EntryDao entryDao;
        if (this.entryDao != null) {
            return this.entryDao;
        }
        // Re-checks under the lock, so two threads racing past the first null check still produce
        // one instance.
        synchronized (this) {
            if (this.entryDao == null) {
                this.entryDao = new EntryDaoImpl(this);
            }
            entryDao = this.entryDao;
        }
        return entryDao;
    }

    @Override
    public RecurrentEntryDao getTaxFieldsDao() {
        RecurrentEntryDao recurrentEntryDao;
        if (this.recurrentEntryDao != null) {
            return this.recurrentEntryDao;
        }
        // All three getters lock on this same object, so building one DAO briefly blocks a
        // first-time call for another.
        synchronized (this) {
            if (this.recurrentEntryDao == null) {
                this.recurrentEntryDao = new RecurrentEntryDaoImpl(this);
            }
            recurrentEntryDao = this.recurrentEntryDao;
        }
        return recurrentEntryDao;
    }
}
