/*
 * Stores and loads RecurrentEntry objects in the recurrent_entry_table SQLite table through Room.
 * Three statement adapters, built once in the constructor, turn an entry into 74 bound parameters
 * for insert, update and delete, and four read methods turn each cursor row back into an entry.
 * Every write runs in its own transaction on the shared database, begun, marked successful and
 * ended in that order, so a failing statement rolls back. The readers look up columns by name,
 * turn 0/1 integers back into booleans and rebuild the embedded Income from its five columns,
 * leaving it null only when all five are NULL. getAll, getById and getByName query once and
 * release their statement at once, while observeAll keeps one statement alive for a LiveData that
 * re-queries whenever the table changes.
 */
package att.jandlapps.refereemanager;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the RecurrentEntryDao contract on top of a single RoomDatabase. Apart from the
 * database and the three adapters, all set once in the constructor, the object holds no state, so
 * each call works only with its argument and the database. Every reader copies the same 74 columns
 * in the same way, so adding or renaming a column means changing both write adapters and all four
 * readers together.
 */
public final class RecurrentEntryDaoImpl implements RecurrentEntryDao {
  /**
   * The database that every method runs against. Writes open transactions on it, the blocking
   * reads take cursors from it, and observeAll reaches its invalidation tracker through it.
   */
  private final RoomDatabase database;

  /**
   * Writes a whole entry with INSERT OR REPLACE. Only insert uses it, and it asks the adapter for
   * the row id SQLite reports for the written row.
   */
  private final EntityInsertionAdapter insertAdapter;

  /**
   * Deletes by primary key alone. Only the id of the entry passed to delete is bound, so every
   * other field of that entry is ignored.
   */
  private final EntityDeletionOrUpdateAdapter deleteAdapter;

  /**
   * Rewrites every column of the row whose id equals the entry's id. Only update uses it, and it
   * binds one more parameter than the insert adapter, the key for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter updateAdapter;

  /**
   * Builds the three adapters once against the given database. Each adapter supplies its SQL
   * through createQuery and fills the placeholders through bind, so inside each adapter the column
   * order in the SQL text and the bind indexes must match one for one. Shifting a single column
   * without renumbering the rest would write every following value into the wrong column without
   * any error.
   */
  public RecurrentEntryDaoImpl(RoomDatabase __db) {
    this.database = __db;
    // Adapter for inserts. Its statement has 74 placeholders, one per column, and bindEntry below
    // fills all of them for each entry written.
    this.insertAdapter = new EntityInsertionAdapter(__db) {
      @Override
      protected String createQuery() {
        // With INSERT OR REPLACE, a row that clashes on a unique or primary key is deleted and the
        // new row is written in its place, so inserting an entry whose id already exists
        // overwrites that row instead of failing. The eleventh placeholder is wrapped in nullif(?,
        // 0), so an entry whose id is still 0 is written with a NULL id rather than a literal 0.
        // What a NULL id then becomes is decided by the table's definition.
        return "INSERT OR REPLACE INTO `recurrent_entry_table` (`mode`,`frequency`,`notificationMinutes`,`mon`,`die`,`mit`,`don`,`fre`,`sam`,`son`,`id`,`tripId`,`groupId`,`date`,`matchbegin`,`description`,`odometerStart`,`startLocation`,`odometerDestination`,`address`,`odometerAddress`,`odometerEnd`,`endLocation`,`kmToHome`,`kmInCarpool0`,`kmInCarpool1`,`kmInCarpool2`,`kmInCarpool3`,`km`,`mileage`,`passengerMileage`,`withPrae`,`prae`,`drivingExpenses`,`drivingDuration`,`drivingDuration2`,`time`,`workTime`,`withAllowance`,`allowanceRate`,`allowance`,`meals`,`travelExpenses`,`drivingIncome`,`income`,`expenses`,`billableExpenses`,`net`,`tag`,`sr`,`a1`,`a2`,`o4`,`var`,`avar`,`role`,`withReserve`,`counted`,`carNumber`,`lastEdited`,`notes`,`nights`,`signature`,`account`,`category`,`signatureDate`,`businessPercentage`,`paid`,`dbVersion`,`incomeId`,`realIncome`,`oefbAllowance`,`officialDrivingIncome`,`otherIncome`) VALUES (?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // The adapter is raw-typed, so the entity arrives as Object and is cast here. Passing
      // anything other than a RecurrentEntry fails with a ClassCastException before anything is
      // bound.
      @Override
      protected void bind(SupportSQLiteStatement statement, Object entity) {
        bindEntry(statement, (RecurrentEntry) entity);
      }

      // Fills placeholders 1 to 74 in the column order of the INSERT text. Every number goes
      // through bindLong, so int values widen to 64 bits without loss. Booleans become 1 or 0,
      // strings become NULL when absent, and the embedded Income fills the last five slots. Each
      // slot is set on every call because the statement object may be reused for the next entry,
      // and a skipped slot could keep a value bound from an earlier call.
      protected void bindEntry(SupportSQLiteStatement stmt, RecurrentEntry value) {
        // Placeholder indexes start at 1, as they do in SQLite, so index n here is the n-th column
        // named in the INSERT text: 1 is mode, 11 is id and 74 is otherIncome.
        stmt.bindLong(1, value.getMode());
        stmt.bindLong(2, value.getFrequency());
        stmt.bindLong(3, value.getNotificationMinutes());
        // SQLite has no boolean type, so each of the seven flags mon, die, mit, don, fre, sam and
        // son is stored as 1 for true and 0 for false in slots 4 to 10. The readers treat any
        // non-zero value as true, so a row written elsewhere with 2 in one of these columns still
        // reads back as true.
        final int _tmp;
        _tmp = value.mon ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.die ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.mit ? 1 : 0;
        stmt.bindLong(6, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.don ? 1 : 0;
        stmt.bindLong(7, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.fre ? 1 : 0;
        stmt.bindLong(8, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.sam ? 1 : 0;
        stmt.bindLong(9, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.son ? 1 : 0;
        stmt.bindLong(10, _tmp_6);
        // Slot 11 is the nullif(?, 0) placeholder. Binding 0 here stores NULL as the id, and any
        // other value, including a negative one, is stored as it is.
        stmt.bindLong(11, value.getId());
        // tripId, the seven day flags and avar are read and written as public fields rather than
        // through accessors, so the entry class has to keep these fields visible to this package.
        stmt.bindLong(12, value.tripId);
        stmt.bindLong(13, value.getGroupId());
        // date and matchbegin are read back with getLong rather than getInt, as are lastEdited and
        // signatureDate, so these four keep their full 64-bit range on the way back. Most other
        // numeric columns are read back with getInt.
        stmt.bindLong(14, value.getDate());
        stmt.bindLong(15, value.getMatchbegin());
        // A null description is bound as SQL NULL, and the readers turn NULL back into null.
        // getAll and observeAll sort on this column, and SQLite puts NULL before any text in
        // ascending order.
        if (value.getDescription() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDescription());
        }
        // The odometer columns odometerStart, odometerDestination and odometerEnd are bound as
        // numbers. odometerAddress, further down, is bound as text, so it is null-checked like the
        // other strings.
        stmt.bindLong(17, value.getOdometerStart());
        if (value.getStartLocation() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getStartLocation());
        }
        // odometerDestination sits between two text columns. The bind order follows the INSERT
        // column list, not the type of each value.
        stmt.bindLong(19, value.getOdometerDestination());
        if (value.getAddress() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getAddress());
        }
        // Although it sits among the numeric odometer columns, odometerAddress is written with
        // bindString or bindNull and read back with getString.
        if (value.getOdometerAddress() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getOdometerAddress());
        }
        // odometerEnd is the third numeric odometer value, bound in slot 22 directly before the
        // endLocation text in slot 23.
        stmt.bindLong(22, value.getOdometerEnd());
        if (value.getEndLocation() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getEndLocation());
        }
        // Slots 24 to 31 carry kmToHome, the four numbered kmInCarpool columns, km, mileage and
        // passengerMileage, all copied from their getters as they are. Nothing here checks that km
        // and the carpool values are consistent with one another.
        stmt.bindLong(24, value.getKmToHome());
        stmt.bindLong(25, value.getKmInCarpool0());
        stmt.bindLong(26, value.getKmInCarpool1());
        stmt.bindLong(27, value.getKmInCarpool2());
        stmt.bindLong(28, value.getKmInCarpool3());
        stmt.bindLong(29, value.getKm());
        stmt.bindLong(30, value.getMileage());
        stmt.bindLong(31, value.getPassengerMileage());
        final int _tmp_7;
        // withPrae is read through an isWithPrae accessor rather than a field and stored as 1 or 0
        // in slot 32. prae itself, in slot 33, is a separate numeric column.
        _tmp_7 = value.isWithPrae() ? 1 : 0;
        stmt.bindLong(32, _tmp_7);
        stmt.bindLong(33, value.getPrae());
        stmt.bindLong(34, value.getDrivingExpenses());
        // drivingDuration and drivingDuration2 are two independent numeric columns in slots 35 and
        // 36. Neither is derived from the other here.
        stmt.bindLong(35, value.getDrivingDuration());
        stmt.bindLong(36, value.getDrivingDuration2());
        stmt.bindLong(37, value.getTime());
        stmt.bindLong(38, value.getWorkTime());
        final int _tmp_8;
        // withAllowance is the second boolean read through an accessor. It is stored as 1 or 0 in
        // slot 39, next to the numeric allowanceRate and allowance.
        _tmp_8 = value.isWithAllowance() ? 1 : 0;
        stmt.bindLong(39, _tmp_8);
        stmt.bindLong(40, value.getAllowanceRate());
        stmt.bindLong(41, value.getAllowance());
        stmt.bindLong(42, value.getMeals());
        stmt.bindLong(43, value.getTravelExpenses());
        // Slots 44 to 48 hold drivingIncome, income, expenses, billableExpenses and net exactly as
        // the entry reports them. No totals are worked out here, so net is whatever the getter
        // returns.
        stmt.bindLong(44, value.getDrivingIncome());
        stmt.bindLong(45, value.getIncome());
        stmt.bindLong(46, value.getExpenses());
        stmt.bindLong(47, value.getBillableExpenses());
        stmt.bindLong(48, value.getNet());
        // tag is the column getByName filters with LIKE, so the text stored here, or NULL, decides
        // whether a later getByName call finds this entry. A NULL tag never matches any pattern.
        if (value.getTag() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.getTag());
        }
        // Slots 50 to 56 are nullable text columns handled the same way: a null getter result is
        // bound as NULL, anything else as its text.
        if (value.getSr() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.getSr());
        }
        if (value.getA1() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.getA1());
        }
        if (value.getA2() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.getA2());
        }
        if (value.getO4() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, value.getO4());
        }
        if (value.getVar() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindString(54, value.getVar());
        }
        // avar is read as a public field rather than through a getter, unlike var just above it,
        // but it is bound with the same null check.
        if (value.avar == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, value.avar);
        }
        if (value.getRole() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindString(56, value.getRole());
        }
        // withReserve and counted are bound as plain numbers and read back with getInt, not as
        // booleans, so any integer value survives the round trip unchanged.
        stmt.bindLong(57, value.getWithReserve());
        stmt.bindLong(58, value.getCounted());
        stmt.bindLong(59, value.getCarNumber());
        // lastEdited is stored as a long in slot 60 and read back with getLong. Nothing in this
        // class updates it on insert or update, so it holds whatever the caller set.
        stmt.bindLong(60, value.getLastEdited());
        if (value.getNotes() == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindString(61, value.getNotes());
        }
        stmt.bindLong(62, value.getNights());
        // The signature text goes to slot 63 and its signatureDate, a long, to slot 66. They are
        // written independently, so one can be set while the other is empty.
        if (value.getSignature() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindString(63, value.getSignature());
        }
        stmt.bindLong(64, value.getAccount());
        if (value.getCategory() == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindString(65, value.getCategory());
        }
        stmt.bindLong(66, value.getSignatureDate());
        // businessPercentage, paid and dbVersion in slots 67 to 69 are copied as they are. No
        // range is checked, so a percentage above 100 would be stored as given.
        stmt.bindLong(67, value.getBusinessPercentage());
        stmt.bindLong(68, value.getPaid());
        stmt.bindLong(69, value.getDbVersion());
        // The embedded Income is read once into a local. When it is present its five fields fill
        // slots 70 to 74, and when it is absent all five are bound NULL. For example, an entry
        // with no Income writes five NULLs and comes back with getIncomes() null. An Income whose
        // five fields are all 0 writes five zeros and comes back as a non-null Income holding
        // zeros.
        final Income _tmpIncomes = value.getIncomes();
        if (_tmpIncomes != null) {
          // incomeId is written with the other Income values but is not the entry's own key. The
          // readers set it back onto the Income after construction.
          stmt.bindLong(70, _tmpIncomes.incomeId);
          stmt.bindLong(71, _tmpIncomes.realIncome);
          stmt.bindLong(72, _tmpIncomes.oefbAllowance);
          stmt.bindLong(73, _tmpIncomes.officialDrivingIncome);
          stmt.bindLong(74, _tmpIncomes.otherIncome);
        } else {
          stmt.bindNull(70);
          stmt.bindNull(71);
          stmt.bindNull(72);
          stmt.bindNull(73);
          stmt.bindNull(74);
        }
      }
    };
    // Adapter for deletes. Only the key is bound, so an entry whose id matches no row deletes
    // nothing and raises no error.
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter(__db) {
      @Override
      protected String createQuery() {
        // The WHERE clause compares id with =, unlike getById, which uses LIKE. Exactly the row
        // with that key is removed.
        return "DELETE FROM `recurrent_entry_table` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, Object entity) {
        // Same raw-typed cast as in the other adapters: anything but a RecurrentEntry throws
        // before the DELETE runs.
        bindId(statement, (RecurrentEntry) entity);
      }

      protected void bindId(SupportSQLiteStatement stmt, RecurrentEntry value) {
        // The single placeholder takes the entry's id. An id of 0 is bound as 0 here, with no
        // nullif, so it only deletes a row that actually has 0 as its id.
        stmt.bindLong(1, value.getId());
      }
    };
    // Adapter for updates. It reuses the insert column order for slots 1 to 74 and adds slot 75
    // for the WHERE key.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter(__db) {
      @Override
      protected String createQuery() {
        // With UPDATE OR ABORT, a constraint violation stops this statement with an exception and
        // undoes its own changes, and the transaction in update is then left unmarked and rolls
        // back. The SET list assigns id as well, through slot 11, while the WHERE clause uses slot
        // 75. Both come from getId(), so the row keeps its key. An id that matches no row changes
        // nothing and is not reported as an error.
        return "UPDATE OR ABORT `recurrent_entry_table` SET `mode` = ?,`frequency` = ?,`notificationMinutes` = ?,`mon` = ?,`die` = ?,`mit` = ?,`don` = ?,`fre` = ?,`sam` = ?,`son` = ?,`id` = ?,`tripId` = ?,`groupId` = ?,`date` = ?,`matchbegin` = ?,`description` = ?,`odometerStart` = ?,`startLocation` = ?,`odometerDestination` = ?,`address` = ?,`odometerAddress` = ?,`odometerEnd` = ?,`endLocation` = ?,`kmToHome` = ?,`kmInCarpool0` = ?,`kmInCarpool1` = ?,`kmInCarpool2` = ?,`kmInCarpool3` = ?,`km` = ?,`mileage` = ?,`passengerMileage` = ?,`withPrae` = ?,`prae` = ?,`drivingExpenses` = ?,`drivingDuration` = ?,`drivingDuration2` = ?,`time` = ?,`workTime` = ?,`withAllowance` = ?,`allowanceRate` = ?,`allowance` = ?,`meals` = ?,`travelExpenses` = ?,`drivingIncome` = ?,`income` = ?,`expenses` = ?,`billableExpenses` = ?,`net` = ?,`tag` = ?,`sr` = ?,`a1` = ?,`a2` = ?,`o4` = ?,`var` = ?,`avar` = ?,`role` = ?,`withReserve` = ?,`counted` = ?,`carNumber` = ?,`lastEdited` = ?,`notes` = ?,`nights` = ?,`signature` = ?,`account` = ?,`category` = ?,`signatureDate` = ?,`businessPercentage` = ?,`paid` = ?,`dbVersion` = ?,`incomeId` = ?,`realIncome` = ?,`oefbAllowance` = ?,`officialDrivingIncome` = ?,`otherIncome` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, Object entity) {
        // Same cast as the insert adapter: a non-RecurrentEntry argument fails before any value is
        // bound.
        bindEntry(statement, (RecurrentEntry) entity);
      }

      // Binds slots 1 to 74 the way the insert adapter does, then the key in slot 75. Unlike
      // insert, slot 11 is a plain placeholder here, so an id of 0 is bound as 0 in both SET and
      // WHERE and only matches a row whose id is really 0.
      protected void bindEntry(SupportSQLiteStatement stmt, RecurrentEntry value) {
        stmt.bindLong(1, value.getMode());
        stmt.bindLong(2, value.getFrequency());
        stmt.bindLong(3, value.getNotificationMinutes());
        final int _tmp;
        // The day flags are again stored as 1 or 0. An update always writes all seven, so clearing
        // a flag in the entry clears it in the row.
        _tmp = value.mon ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.die ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.mit ? 1 : 0;
        stmt.bindLong(6, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.don ? 1 : 0;
        stmt.bindLong(7, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.fre ? 1 : 0;
        stmt.bindLong(8, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.sam ? 1 : 0;
        stmt.bindLong(9, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.son ? 1 : 0;
        stmt.bindLong(10, _tmp_6);
        // Slot 11 sets id to the entry's own id. Because slot 75 uses the same getter, the SET
        // never moves the row to a new key.
        stmt.bindLong(11, value.getId());
        stmt.bindLong(12, value.tripId);
        stmt.bindLong(13, value.getGroupId());
        stmt.bindLong(14, value.getDate());
        stmt.bindLong(15, value.getMatchbegin());
        // Nullable strings are written the same way as on insert. Updating with a null field
        // therefore erases the stored text instead of leaving it untouched, since every column is
        // rewritten.
        if (value.getDescription() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDescription());
        }
        stmt.bindLong(17, value.getOdometerStart());
        if (value.getStartLocation() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getStartLocation());
        }
        stmt.bindLong(19, value.getOdometerDestination());
        if (value.getAddress() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getAddress());
        }
        if (value.getOdometerAddress() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getOdometerAddress());
        }
        stmt.bindLong(22, value.getOdometerEnd());
        if (value.getEndLocation() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getEndLocation());
        }
        stmt.bindLong(24, value.getKmToHome());
        stmt.bindLong(25, value.getKmInCarpool0());
        stmt.bindLong(26, value.getKmInCarpool1());
        stmt.bindLong(27, value.getKmInCarpool2());
        stmt.bindLong(28, value.getKmInCarpool3());
        stmt.bindLong(29, value.getKm());
        stmt.bindLong(30, value.getMileage());
        stmt.bindLong(31, value.getPassengerMileage());
        final int _tmp_7;
        // The two accessor-based booleans, withPrae and withAllowance, are converted to 1 or 0
        // just as the public day flags are.
        _tmp_7 = value.isWithPrae() ? 1 : 0;
        stmt.bindLong(32, _tmp_7);
        stmt.bindLong(33, value.getPrae());
        stmt.bindLong(34, value.getDrivingExpenses());
        stmt.bindLong(35, value.getDrivingDuration());
        stmt.bindLong(36, value.getDrivingDuration2());
        stmt.bindLong(37, value.getTime());
        stmt.bindLong(38, value.getWorkTime());
        final int _tmp_8;
        _tmp_8 = value.isWithAllowance() ? 1 : 0;
        stmt.bindLong(39, _tmp_8);
        stmt.bindLong(40, value.getAllowanceRate());
        stmt.bindLong(41, value.getAllowance());
        stmt.bindLong(42, value.getMeals());
        stmt.bindLong(43, value.getTravelExpenses());
        stmt.bindLong(44, value.getDrivingIncome());
        stmt.bindLong(45, value.getIncome());
        stmt.bindLong(46, value.getExpenses());
        stmt.bindLong(47, value.getBillableExpenses());
        stmt.bindLong(48, value.getNet());
        if (value.getTag() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.getTag());
        }
        if (value.getSr() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.getSr());
        }
        if (value.getA1() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.getA1());
        }
        if (value.getA2() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.getA2());
        }
        if (value.getO4() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, value.getO4());
        }
        if (value.getVar() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindString(54, value.getVar());
        }
        if (value.avar == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, value.avar);
        }
        if (value.getRole() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindString(56, value.getRole());
        }
        stmt.bindLong(57, value.getWithReserve());
        stmt.bindLong(58, value.getCounted());
        stmt.bindLong(59, value.getCarNumber());
        stmt.bindLong(60, value.getLastEdited());
        if (value.getNotes() == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindString(61, value.getNotes());
        }
        stmt.bindLong(62, value.getNights());
        if (value.getSignature() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindString(63, value.getSignature());
        }
        stmt.bindLong(64, value.getAccount());
        if (value.getCategory() == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindString(65, value.getCategory());
        }
        stmt.bindLong(66, value.getSignatureDate());
        stmt.bindLong(67, value.getBusinessPercentage());
        stmt.bindLong(68, value.getPaid());
        stmt.bindLong(69, value.getDbVersion());
        // When the entry has no Income, all five Income columns are overwritten with NULL, so an
        // update can remove previously stored income values.
        final Income _tmpIncomes = value.getIncomes();
        if (_tmpIncomes != null) {
          stmt.bindLong(70, _tmpIncomes.incomeId);
          stmt.bindLong(71, _tmpIncomes.realIncome);
          stmt.bindLong(72, _tmpIncomes.oefbAllowance);
          stmt.bindLong(73, _tmpIncomes.officialDrivingIncome);
          stmt.bindLong(74, _tmpIncomes.otherIncome);
        } else {
          stmt.bindNull(70);
          stmt.bindNull(71);
          stmt.bindNull(72);
          stmt.bindNull(73);
          stmt.bindNull(74);
        }
        // Slot 75 feeds WHERE id = ? and picks the row to change. It must carry the same value as
        // slot 11, or the update would give the row a different key.
        stmt.bindLong(75, value.getId());
      }
    };
  }

  /**
   * Reports that this DAO needs no type converters. Every column maps straight to a number or a
   * string, and booleans and the embedded Income are converted inline by the adapters and readers.
   */
  public static List getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final RecurrentEntry entry) {
    // Room's guard against running this blocking call while a suspending transaction is open on
    // the database; in that case it throws instead of writing.
    database.assertNotSuspendingTransaction();
    long _result;
    // The transaction wraps the single statement so that a failure leaves no partial write. If
    // insert is called inside an outer transaction, the commit waits for the outermost one to end.
    database.beginTransaction();
    try {
      // insertAndReturnId binds the entry through bindEntry and executes the INSERT OR REPLACE. A
      // constraint it cannot resolve by replacing makes it throw, which skips the next line.
      _result = insertAdapter.insertAndReturnId(entry);
      // The transaction is marked successful only after the insert returns. If insertAndReturnId
      // throws, this line is skipped and endTransaction rolls the write back before the exception
      // leaves insert.
      database.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure alike, committing when the transaction was marked
      // successful and rolling back otherwise. Without the finally block, a thrown exception would
      // leave the transaction open on the database.
      database.endTransaction();
    }
    // The id is returned only after the transaction has ended. A caller inside an outer
    // transaction gets the id before that outer transaction commits.
    return _result;
  }

  @Override
  public void delete(final RecurrentEntry entry) {
    // Same guard as in insert: calling delete inside a suspending transaction throws instead of
    // running.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Binds only the id through bindId and runs the DELETE. An exception here skips the next
      // line, so the transaction rolls back.
      deleteAdapter.handle(entry);
      database.setTransactionSuccessful();
    } finally {
      // Ends the transaction in every case, so a failed delete never leaves the database inside an
      // open transaction.
      database.endTransaction();
    }
  }

  @Override
  public void update(final RecurrentEntry entry) {
    // Blocking calls like this one are refused inside a suspending transaction; the check throws
    // before the transaction is begun.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Runs the UPDATE OR ABORT built by updateAdapter. A constraint violation surfaces here as
      // an exception, so the transaction below ends without being marked successful.
      updateAdapter.handle(entry);
      database.setTransactionSuccessful();
    } finally {
      // Commits when the update succeeded and rolls back otherwise. Any exception from handle
      // still propagates to the caller after this runs.
      database.endTransaction();
    }
  }

  @Override
  public List<RecurrentEntry> getAll() {
    // Rows come back in ascending order of description. SQLite places NULL descriptions before any
    // text, and rows with equal descriptions come back in no defined order.
    final String _sql = "SELECT * FROM recurrent_entry_table ORDER BY description ASC";
    // Takes a query object from Room's pool with room for zero arguments. It has to be handed back
    // with release, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same suspending-transaction guard as the write methods: this blocking read throws instead of
    // running inside one.
    database.assertNotSuspendingTransaction();
    // false asks for the cursor not to be copied into memory first, and null means no cancellation
    // signal. The cursor is read in place and closed in the finally block.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the row loop uses plain
      // indexes. A missing column makes getColumnIndexOrThrow throw before any row is read, and
      // the finally block still closes the cursor.
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "frequency");
      final int _cursorIndexOfNotificationMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationMinutes");
      // The seven day flags are looked up under their column names mon, die, mit, don, fre, sam
      // and son. Only the local variable names differ from the column names.
      final int _cursorIndexOfMonday = CursorUtil.getColumnIndexOrThrow(_cursor, "mon");
      final int _cursorIndexOfTuesday = CursorUtil.getColumnIndexOrThrow(_cursor, "die");
      final int _cursorIndexOfWednesday = CursorUtil.getColumnIndexOrThrow(_cursor, "mit");
      final int _cursorIndexOfThursday = CursorUtil.getColumnIndexOrThrow(_cursor, "don");
      final int _cursorIndexOfFriday = CursorUtil.getColumnIndexOrThrow(_cursor, "fre");
      final int _cursorIndexOfSaturday = CursorUtil.getColumnIndexOrThrow(_cursor, "sam");
      final int _cursorIndexOfSunday = CursorUtil.getColumnIndexOrThrow(_cursor, "son");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMatchbegin = CursorUtil.getColumnIndexOrThrow(_cursor, "matchbegin");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfOdometerStart = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerStart");
      final int _cursorIndexOfStartLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "startLocation");
      final int _cursorIndexOfOdometerDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerDestination");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfOdometerAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerAddress");
      final int _cursorIndexOfOdometerEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerEnd");
      final int _cursorIndexOfEndLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "endLocation");
      final int _cursorIndexOfKmToHome = CursorUtil.getColumnIndexOrThrow(_cursor, "kmToHome");
      final int _cursorIndexOfKmInCarpool0 = CursorUtil.getColumnIndexOrThrow(_cursor, "kmInCarpool0");
      final int _cursorIndexOfKmInCarpool1 = CursorUtil.getColumnIndexOrThrow(_cursor, "kmInCarpool1");
      final int _cursorIndexOfKmInCarpool2 = CursorUtil.getColumnIndexOrThrow(_cursor, "kmInCarpool2");
      final int _cursorIndexOfKmInCarpool3 = CursorUtil.getColumnIndexOrThrow(_cursor, "kmInCarpool3");
      final int _cursorIndexOfKm = CursorUtil.getColumnIndexOrThrow(_cursor, "km");
      final int _cursorIndexOfMileage = CursorUtil.getColumnIndexOrThrow(_cursor, "mileage");
      final int _cursorIndexOfPassengerMileage = CursorUtil.getColumnIndexOrThrow(_cursor, "passengerMileage");
      final int _cursorIndexOfWithPrae = CursorUtil.getColumnIndexOrThrow(_cursor, "withPrae");
      final int _cursorIndexOfPrae = CursorUtil.getColumnIndexOrThrow(_cursor, "prae");
      final int _cursorIndexOfDrivingExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "drivingExpenses");
      final int _cursorIndexOfDrivingDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "drivingDuration");
      final int _cursorIndexOfDrivingDuration2 = CursorUtil.getColumnIndexOrThrow(_cursor, "drivingDuration2");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfWorkTime = CursorUtil.getColumnIndexOrThrow(_cursor, "workTime");
      final int _cursorIndexOfWithAllowance = CursorUtil.getColumnIndexOrThrow(_cursor, "withAllowance");
      final int _cursorIndexOfAllowanceRate = CursorUtil.getColumnIndexOrThrow(_cursor, "allowanceRate");
      final int _cursorIndexOfAllowance = CursorUtil.getColumnIndexOrThrow(_cursor, "allowance");
      final int _cursorIndexOfMeals = CursorUtil.getColumnIndexOrThrow(_cursor, "meals");
      final int _cursorIndexOfTravelExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "travelExpenses");
      final int _cursorIndexOfDrivingIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "drivingIncome");
      final int _cursorIndexOfIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "income");
      final int _cursorIndexOfExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "expenses");
      final int _cursorIndexOfBillableExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "billableExpenses");
      final int _cursorIndexOfNet = CursorUtil.getColumnIndexOrThrow(_cursor, "net");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfSr = CursorUtil.getColumnIndexOrThrow(_cursor, "sr");
      final int _cursorIndexOfA1 = CursorUtil.getColumnIndexOrThrow(_cursor, "a1");
      final int _cursorIndexOfA2 = CursorUtil.getColumnIndexOrThrow(_cursor, "a2");
      final int _cursorIndexOfO4 = CursorUtil.getColumnIndexOrThrow(_cursor, "o4");
      final int _cursorIndexOfVar = CursorUtil.getColumnIndexOrThrow(_cursor, "var");
      final int _cursorIndexOfAvar = CursorUtil.getColumnIndexOrThrow(_cursor, "avar");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfWithReserve = CursorUtil.getColumnIndexOrThrow(_cursor, "withReserve");
      final int _cursorIndexOfCounted = CursorUtil.getColumnIndexOrThrow(_cursor, "counted");
      final int _cursorIndexOfCarNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "carNumber");
      final int _cursorIndexOfLastEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEdited");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfNights = CursorUtil.getColumnIndexOrThrow(_cursor, "nights");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfSignatureDate = CursorUtil.getColumnIndexOrThrow(_cursor, "signatureDate");
      final int _cursorIndexOfBusinessPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "businessPercentage");
      final int _cursorIndexOfPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "paid");
      final int _cursorIndexOfDbVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "dbVersion");
      // The five Income columns are looked up like the others. They are only turned into an Income
      // object when at least one of them is non-NULL.
      final int _cursorIndexOfIncomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "incomeId");
      final int _cursorIndexOfRealIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "realIncome");
      final int _cursorIndexOfOefbAllowance = CursorUtil.getColumnIndexOrThrow(_cursor, "oefbAllowance");
      final int _cursorIndexOfOfficialDrivingIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "officialDrivingIncome");
      final int _cursorIndexOfOtherIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "otherIncome");
      // The list is sized to the row count up front, so it does not grow while rows are added. For
      // an empty table, getCount is 0 and the method returns an empty list.
      final List<RecurrentEntry> _result = new ArrayList<RecurrentEntry>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext both advances it and reports whether
      // a row exists. The loop ends after the last row.
      while (_cursor.moveToNext()) {
        final RecurrentEntry _item;
        final Income _tmpIncomes;
        final boolean _tmpIncomes_1;
        // The embedded Income is treated as absent only when all five of its columns are NULL. For
        // example, incomeId NULL but realIncome 300 makes this false, so an Income is built anyway
        // with whatever getInt returns for incomeId.
        _tmpIncomes_1 = _cursor.isNull(_cursorIndexOfIncomeId) && _cursor.isNull(_cursorIndexOfRealIncome) && _cursor.isNull(_cursorIndexOfOefbAllowance) && _cursor.isNull(_cursorIndexOfOfficialDrivingIncome) && _cursor.isNull(_cursorIndexOfOtherIncome);
        if (_tmpIncomes_1) {
          _tmpIncomes = null;
        } else {
          final int _tmpRealIncome;
          _tmpRealIncome = _cursor.getInt(_cursorIndexOfRealIncome);
          final int _tmpOefbAllowance;
          _tmpOefbAllowance = _cursor.getInt(_cursorIndexOfOefbAllowance);
          final int _tmpOfficialDrivingIncome;
          _tmpOfficialDrivingIncome = _cursor.getInt(_cursorIndexOfOfficialDrivingIncome);
          final int _tmpOtherIncome;
          _tmpOtherIncome = _cursor.getInt(_cursorIndexOfOtherIncome);
          // The constructor receives realIncome, officialDrivingIncome, oefbAllowance and
          // otherIncome in that order, which differs from the column order used to read them.
          // Reordering the arguments to match the columns would hand values to the wrong
          // parameters.
          _tmpIncomes = new Income(_tmpRealIncome,_tmpOfficialDrivingIncome,_tmpOefbAllowance,_tmpOtherIncome);
          // incomeId is not a constructor argument. It is assigned to the public field after
          // construction, so the Income that comes back carries its stored id.
          _tmpIncomes.incomeId = _cursor.getInt(_cursorIndexOfIncomeId);
        }
        // Each row gets a new entry, filled field by field through setters, or directly through
        // the public fields mon to son, tripId and avar.
        _item = new RecurrentEntry();
        final int _tmpMode;
        _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        _item.setMode(_tmpMode);
        final int _tmpFrequency;
        _tmpFrequency = _cursor.getInt(_cursorIndexOfFrequency);
        _item.setFrequency(_tmpFrequency);
        final int _tmpNotificationMinutes;
        _tmpNotificationMinutes = _cursor.getInt(_cursorIndexOfNotificationMinutes);
        _item.setNotificationMinutes(_tmpNotificationMinutes);
        final boolean _tmpMonday;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMonday);
        // A flag is true for any non-zero integer, so 1 and also a stray 2 read as true, and only
        // 0 reads as false.
        _tmpMonday = _tmp != 0;
        _item.mon = _tmpMonday;
        final boolean _tmpTuesday;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfTuesday);
        _tmpTuesday = _tmp_1 != 0;
        _item.die = _tmpTuesday;
        final boolean _tmpWednesday;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfWednesday);
        _tmpWednesday = _tmp_2 != 0;
        _item.mit = _tmpWednesday;
        final boolean _tmpThursday;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfThursday);
        _tmpThursday = _tmp_3 != 0;
        _item.don = _tmpThursday;
        final boolean _tmpFriday;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfFriday);
        _tmpFriday = _tmp_4 != 0;
        _item.fre = _tmpFriday;
        final boolean _tmpSaturday;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfSaturday);
        _tmpSaturday = _tmp_5 != 0;
        _item.sam = _tmpSaturday;
        final boolean _tmpSunday;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfSunday);
        _tmpSunday = _tmp_6 != 0;
        _item.son = _tmpSunday;
        final int _tmpId;
        // id is read with getInt and set through setId, so the entry returned carries the key that
        // delete and update later bind.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpTripId;
        _tmpTripId = _cursor.getInt(_cursorIndexOfTripId);
        _item.tripId = _tmpTripId;
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
        final long _tmpDate;
        // date is read with getLong, matching the long it was written from. Reading it with getInt
        // would cut off values outside the int range.
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final long _tmpMatchbegin;
        _tmpMatchbegin = _cursor.getLong(_cursorIndexOfMatchbegin);
        _item.setMatchbegin(_tmpMatchbegin);
        final String _tmpDescription;
        // Text columns are checked for NULL first, so a NULL in the row becomes a null field in
        // the entry explicitly.
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final int _tmpOdometerStart;
        _tmpOdometerStart = _cursor.getInt(_cursorIndexOfOdometerStart);
        _item.setOdometerStart(_tmpOdometerStart);
        final String _tmpStartLocation;
        if (_cursor.isNull(_cursorIndexOfStartLocation)) {
          _tmpStartLocation = null;
        } else {
          _tmpStartLocation = _cursor.getString(_cursorIndexOfStartLocation);
        }
        _item.setStartLocation(_tmpStartLocation);
        final int _tmpOdometerDestination;
        _tmpOdometerDestination = _cursor.getInt(_cursorIndexOfOdometerDestination);
        _item.setOdometerDestination(_tmpOdometerDestination);
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        _item.setAddress(_tmpAddress);
        final String _tmpOdometerAddress;
        if (_cursor.isNull(_cursorIndexOfOdometerAddress)) {
          _tmpOdometerAddress = null;
        } else {
          _tmpOdometerAddress = _cursor.getString(_cursorIndexOfOdometerAddress);
        }
        _item.setOdometerAddress(_tmpOdometerAddress);
        final int _tmpOdometerEnd;
        _tmpOdometerEnd = _cursor.getInt(_cursorIndexOfOdometerEnd);
        _item.setOdometerEnd(_tmpOdometerEnd);
        final String _tmpEndLocation;
        if (_cursor.isNull(_cursorIndexOfEndLocation)) {
          _tmpEndLocation = null;
        } else {
          _tmpEndLocation = _cursor.getString(_cursorIndexOfEndLocation);
        }
        _item.setEndLocation(_tmpEndLocation);
        final int _tmpKmToHome;
        _tmpKmToHome = _cursor.getInt(_cursorIndexOfKmToHome);
        _item.setKmToHome(_tmpKmToHome);
        final int _tmpKmInCarpool0;
        _tmpKmInCarpool0 = _cursor.getInt(_cursorIndexOfKmInCarpool0);
        _item.setKmInCarpool0(_tmpKmInCarpool0);
        final int _tmpKmInCarpool1;
        _tmpKmInCarpool1 = _cursor.getInt(_cursorIndexOfKmInCarpool1);
        _item.setKmInCarpool1(_tmpKmInCarpool1);
        final int _tmpKmInCarpool2;
        _tmpKmInCarpool2 = _cursor.getInt(_cursorIndexOfKmInCarpool2);
        _item.setKmInCarpool2(_tmpKmInCarpool2);
        final int _tmpKmInCarpool3;
        _tmpKmInCarpool3 = _cursor.getInt(_cursorIndexOfKmInCarpool3);
        _item.setKmInCarpool3(_tmpKmInCarpool3);
        final int _tmpKm;
        _tmpKm = _cursor.getInt(_cursorIndexOfKm);
        _item.setKm(_tmpKm);
        final int _tmpMileage;
        _tmpMileage = _cursor.getInt(_cursorIndexOfMileage);
        _item.setMileage(_tmpMileage);
        final int _tmpPassengerMileage;
        _tmpPassengerMileage = _cursor.getInt(_cursorIndexOfPassengerMileage);
        _item.setPassengerMileage(_tmpPassengerMileage);
        final boolean _tmpWithPrae;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfWithPrae);
        _tmpWithPrae = _tmp_7 != 0;
        // withPrae is restored through setWithPrae from the 1/0 column, turning the stored integer
        // back into a boolean for the accessor pair the write side used.
        _item.setWithPrae(_tmpWithPrae);
        final int _tmpPrae;
        _tmpPrae = _cursor.getInt(_cursorIndexOfPrae);
        _item.setPrae(_tmpPrae);
        final int _tmpDrivingExpenses;
        _tmpDrivingExpenses = _cursor.getInt(_cursorIndexOfDrivingExpenses);
        _item.setDrivingExpenses(_tmpDrivingExpenses);
        final int _tmpDrivingDuration;
        _tmpDrivingDuration = _cursor.getInt(_cursorIndexOfDrivingDuration);
        _item.setDrivingDuration(_tmpDrivingDuration);
        final int _tmpDrivingDuration2;
        _tmpDrivingDuration2 = _cursor.getInt(_cursorIndexOfDrivingDuration2);
        _item.setDrivingDuration2(_tmpDrivingDuration2);
        final int _tmpTime;
        _tmpTime = _cursor.getInt(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final int _tmpWorkTime;
        _tmpWorkTime = _cursor.getInt(_cursorIndexOfWorkTime);
        _item.setWorkTime(_tmpWorkTime);
        final boolean _tmpWithAllowance;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfWithAllowance);
        _tmpWithAllowance = _tmp_8 != 0;
        _item.setWithAllowance(_tmpWithAllowance);
        final int _tmpAllowanceRate;
        _tmpAllowanceRate = _cursor.getInt(_cursorIndexOfAllowanceRate);
        _item.setAllowanceRate(_tmpAllowanceRate);
        final int _tmpAllowance;
        _tmpAllowance = _cursor.getInt(_cursorIndexOfAllowance);
        _item.setAllowance(_tmpAllowance);
        final int _tmpMeals;
        _tmpMeals = _cursor.getInt(_cursorIndexOfMeals);
        _item.setMeals(_tmpMeals);
        final int _tmpTravelExpenses;
        _tmpTravelExpenses = _cursor.getInt(_cursorIndexOfTravelExpenses);
        _item.setTravelExpenses(_tmpTravelExpenses);
        final int _tmpDrivingIncome;
        _tmpDrivingIncome = _cursor.getInt(_cursorIndexOfDrivingIncome);
        _item.setDrivingIncome(_tmpDrivingIncome);
        final int _tmpIncome;
        _tmpIncome = _cursor.getInt(_cursorIndexOfIncome);
        _item.setIncome(_tmpIncome);
        final int _tmpExpenses;
        _tmpExpenses = _cursor.getInt(_cursorIndexOfExpenses);
        _item.setExpenses(_tmpExpenses);
        final int _tmpBillableExpenses;
        _tmpBillableExpenses = _cursor.getInt(_cursorIndexOfBillableExpenses);
        _item.setBillableExpenses(_tmpBillableExpenses);
        final int _tmpNet;
        _tmpNet = _cursor.getInt(_cursorIndexOfNet);
        _item.setNet(_tmpNet);
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
        }
        _item.setTag(_tmpTag);
        final String _tmpSr;
        if (_cursor.isNull(_cursorIndexOfSr)) {
          _tmpSr = null;
        } else {
          _tmpSr = _cursor.getString(_cursorIndexOfSr);
        }
        _item.setSr(_tmpSr);
        final String _tmpA1;
        if (_cursor.isNull(_cursorIndexOfA1)) {
          _tmpA1 = null;
        } else {
          _tmpA1 = _cursor.getString(_cursorIndexOfA1);
        }
        _item.setA1(_tmpA1);
        final String _tmpA2;
        if (_cursor.isNull(_cursorIndexOfA2)) {
          _tmpA2 = null;
        } else {
          _tmpA2 = _cursor.getString(_cursorIndexOfA2);
        }
        _item.setA2(_tmpA2);
        final String _tmpO4;
        if (_cursor.isNull(_cursorIndexOfO4)) {
          _tmpO4 = null;
        } else {
          _tmpO4 = _cursor.getString(_cursorIndexOfO4);
        }
        _item.setO4(_tmpO4);
        final String _tmpVar;
        if (_cursor.isNull(_cursorIndexOfVar)) {
          _tmpVar = null;
        } else {
          _tmpVar = _cursor.getString(_cursorIndexOfVar);
        }
        _item.setVar(_tmpVar);
        final String _tmpAvar;
        if (_cursor.isNull(_cursorIndexOfAvar)) {
          _tmpAvar = null;
        } else {
          _tmpAvar = _cursor.getString(_cursorIndexOfAvar);
        }
        // avar is assigned directly as a field, matching how the adapters read it. var just above
        // it goes through setVar.
        _item.avar = _tmpAvar;
        final String _tmpRole;
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _tmpRole = null;
        } else {
          _tmpRole = _cursor.getString(_cursorIndexOfRole);
        }
        _item.setRole(_tmpRole);
        final int _tmpWithReserve;
        _tmpWithReserve = _cursor.getInt(_cursorIndexOfWithReserve);
        _item.setWithReserve(_tmpWithReserve);
        final int _tmpCounted;
        _tmpCounted = _cursor.getInt(_cursorIndexOfCounted);
        _item.setCounted(_tmpCounted);
        final int _tmpCarNumber;
        _tmpCarNumber = _cursor.getInt(_cursorIndexOfCarNumber);
        _item.setCarNumber(_tmpCarNumber);
        final long _tmpLastEdited;
        _tmpLastEdited = _cursor.getLong(_cursorIndexOfLastEdited);
        _item.setLastEdited(_tmpLastEdited);
        final String _tmpNotes;
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _tmpNotes = null;
        } else {
          _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        }
        _item.setNotes(_tmpNotes);
        final int _tmpNights;
        _tmpNights = _cursor.getInt(_cursorIndexOfNights);
        _item.setNights(_tmpNights);
        final String _tmpSignature;
        if (_cursor.isNull(_cursorIndexOfSignature)) {
          _tmpSignature = null;
        } else {
          _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        }
        _item.setSignature(_tmpSignature);
        final int _tmpAccount;
        _tmpAccount = _cursor.getInt(_cursorIndexOfAccount);
        _item.setAccount(_tmpAccount);
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        _item.setCategory(_tmpCategory);
        final long _tmpSignatureDate;
        _tmpSignatureDate = _cursor.getLong(_cursorIndexOfSignatureDate);
        _item.setSignatureDate(_tmpSignatureDate);
        final int _tmpBusinessPercentage;
        _tmpBusinessPercentage = _cursor.getInt(_cursorIndexOfBusinessPercentage);
        _item.setBusinessPercentage(_tmpBusinessPercentage);
        final int _tmpPaid;
        _tmpPaid = _cursor.getInt(_cursorIndexOfPaid);
        _item.setPaid(_tmpPaid);
        final int _tmpDbVersion;
        _tmpDbVersion = _cursor.getInt(_cursorIndexOfDbVersion);
        _item.setDbVersion(_tmpDbVersion);
        // The Income built or nulled at the top of the loop is attached last, after every plain
        // column is set, so it cannot be overwritten by another setter in this loop.
        _item.setIncomes(_tmpIncomes);
        _result.add(_item);
      }
      // The list is returned from inside the try, so the finally block runs after it has been
      // built but before the caller receives it.
      return _result;
    } finally {
      // Runs whether the mapping succeeds or throws: the cursor is closed, and the query object
      // goes back to Room's pool. After release, _statement must not be used again.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RecurrentEntry getById(final int id) {
    final String _sql = "SELECT * FROM recurrent_entry_table WHERE id LIKE ?";
    // A pooled query object with room for one argument. Like getAll, it is released in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is widened to a long for binding. Negative ids are bound as they are and simply
    // match nothing unless such a row exists.
    _statement.bindLong(_argIndex, id);
    // The guard runs after binding but before the cursor opens, so a call inside a suspending
    // transaction throws without querying.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column indexes are looked up even when no row will match, so a missing column still throws
      // here rather than the method returning null.
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "frequency");
      final int _cursorIndexOfNotificationMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationMinutes");
      final int _cursorIndexOfMonday = CursorUtil.getColumnIndexOrThrow(_cursor, "mon");
      final int _cursorIndexOfTuesday = CursorUtil.getColumnIndexOrThrow(_cursor, "die");
      final int _cursorIndexOfWednesday = CursorUtil.getColumnIndexOrThrow(_cursor, "mit");
      final int _cursorIndexOfThursday = CursorUtil.getColumnIndexOrThrow(_cursor, "don");
      final int _cursorIndexOfFriday = CursorUtil.getColumnIndexOrThrow(_cursor, "fre");
      final int _cursorIndexOfSaturday = CursorUtil.getColumnIndexOrThrow(_cursor, "sam");
      final int _cursorIndexOfSunday = CursorUtil.getColumnIndexOrThrow(_cursor, "son");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMatchbegin = CursorUtil.getColumnIndexOrThrow(_cursor, "matchbegin");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfOdometerStart = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerStart");
      final int _cursorIndexOfStartLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "startLocation");
      final int _cursorIndexOfOdometerDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerDestination");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfOdometerAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerAddress");
      final int _cursorIndexOfOdometerEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerEnd");
      final int _cursorIndexOfEndLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "endLocation");
      final int _cursorIndexOfKmToHome = CursorUtil.getColumnIndexOrThrow(_cursor, "kmToHome");
      final int _cursorIndexOfKmInCarpool0 = CursorUtil.getColumnIndexOrThrow(_cursor, "kmInCarpool0");
      final int _cursorIndexOfKmInCarpool1 = CursorUtil.getColumnIndexOrThrow(_cursor, "kmInCarpool1");
      final int _cursorIndexOfKmInCarpool2 = CursorUtil.getColumnIndexOrThrow(_cursor, "kmInCarpool2");
      final int _cursorIndexOfKmInCarpool3 = CursorUtil.getColumnIndexOrThrow(_cursor, "kmInCarpool3");
      final int _cursorIndexOfKm = CursorUtil.getColumnIndexOrThrow(_cursor, "km");
      final int _cursorIndexOfMileage = CursorUtil.getColumnIndexOrThrow(_cursor, "mileage");
      final int _cursorIndexOfPassengerMileage = CursorUtil.getColumnIndexOrThrow(_cursor, "passengerMileage");
      final int _cursorIndexOfWithPrae = CursorUtil.getColumnIndexOrThrow(_cursor, "withPrae");
      final int _cursorIndexOfPrae = CursorUtil.getColumnIndexOrThrow(_cursor, "prae");
      final int _cursorIndexOfDrivingExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "drivingExpenses");
      final int _cursorIndexOfDrivingDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "drivingDuration");
      final int _cursorIndexOfDrivingDuration2 = CursorUtil.getColumnIndexOrThrow(_cursor, "drivingDuration2");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfWorkTime = CursorUtil.getColumnIndexOrThrow(_cursor, "workTime");
      final int _cursorIndexOfWithAllowance = CursorUtil.getColumnIndexOrThrow(_cursor, "withAllowance");
      final int _cursorIndexOfAllowanceRate = CursorUtil.getColumnIndexOrThrow(_cursor, "allowanceRate");
      final int _cursorIndexOfAllowance = CursorUtil.getColumnIndexOrThrow(_cursor, "allowance");
      final int _cursorIndexOfMeals = CursorUtil.getColumnIndexOrThrow(_cursor, "meals");
      final int _cursorIndexOfTravelExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "travelExpenses");
      final int _cursorIndexOfDrivingIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "drivingIncome");
      final int _cursorIndexOfIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "income");
      final int _cursorIndexOfExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "expenses");
      final int _cursorIndexOfBillableExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "billableExpenses");
      final int _cursorIndexOfNet = CursorUtil.getColumnIndexOrThrow(_cursor, "net");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfSr = CursorUtil.getColumnIndexOrThrow(_cursor, "sr");
      final int _cursorIndexOfA1 = CursorUtil.getColumnIndexOrThrow(_cursor, "a1");
      final int _cursorIndexOfA2 = CursorUtil.getColumnIndexOrThrow(_cursor, "a2");
      final int _cursorIndexOfO4 = CursorUtil.getColumnIndexOrThrow(_cursor, "o4");
      final int _cursorIndexOfVar = CursorUtil.getColumnIndexOrThrow(_cursor, "var");
      final int _cursorIndexOfAvar = CursorUtil.getColumnIndexOrThrow(_cursor, "avar");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfWithReserve = CursorUtil.getColumnIndexOrThrow(_cursor, "withReserve");
      final int _cursorIndexOfCounted = CursorUtil.getColumnIndexOrThrow(_cursor, "counted");
      final int _cursorIndexOfCarNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "carNumber");
      final int _cursorIndexOfLastEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEdited");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfNights = CursorUtil.getColumnIndexOrThrow(_cursor, "nights");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfSignatureDate = CursorUtil.getColumnIndexOrThrow(_cursor, "signatureDate");
      final int _cursorIndexOfBusinessPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "businessPercentage");
      final int _cursorIndexOfPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "paid");
      final int _cursorIndexOfDbVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "dbVersion");
      final int _cursorIndexOfIncomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "incomeId");
      final int _cursorIndexOfRealIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "realIncome");
      final int _cursorIndexOfOefbAllowance = CursorUtil.getColumnIndexOrThrow(_cursor, "oefbAllowance");
      final int _cursorIndexOfOfficialDrivingIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "officialDrivingIncome");
      final int _cursorIndexOfOtherIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "otherIncome");
      final RecurrentEntry _result;
      // Only the first row is mapped. If nothing matched, moveToFirst returns false and the method
      // returns null rather than throwing, so callers must check for null.
      if (_cursor.moveToFirst()) {
        final Income _tmpIncomes;
        final boolean _tmpIncomes_1;
        // Same all-five-NULL test as in the other readers: one non-NULL Income column is enough to
        // build an Income.
        _tmpIncomes_1 = _cursor.isNull(_cursorIndexOfIncomeId) && _cursor.isNull(_cursorIndexOfRealIncome) && _cursor.isNull(_cursorIndexOfOefbAllowance) && _cursor.isNull(_cursorIndexOfOfficialDrivingIncome) && _cursor.isNull(_cursorIndexOfOtherIncome);
        if (_tmpIncomes_1) {
          _tmpIncomes = null;
        } else {
          final int _tmpRealIncome;
          _tmpRealIncome = _cursor.getInt(_cursorIndexOfRealIncome);
          final int _tmpOefbAllowance;
          _tmpOefbAllowance = _cursor.getInt(_cursorIndexOfOefbAllowance);
          final int _tmpOfficialDrivingIncome;
          _tmpOfficialDrivingIncome = _cursor.getInt(_cursorIndexOfOfficialDrivingIncome);
          final int _tmpOtherIncome;
          _tmpOtherIncome = _cursor.getInt(_cursorIndexOfOtherIncome);
          // Argument order again differs from column order: realIncome, officialDrivingIncome,
          // oefbAllowance, otherIncome. The constructor's parameter order decides which value goes
          // where.
          _tmpIncomes = new Income(_tmpRealIncome,_tmpOfficialDrivingIncome,_tmpOefbAllowance,_tmpOtherIncome);
          _tmpIncomes.incomeId = _cursor.getInt(_cursorIndexOfIncomeId);
        }
        // The entry is only created once a row exists; on the no-row path, _result is assigned
        // null in the else branch instead.
        _result = new RecurrentEntry();
        final int _tmpMode;
        _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        _result.setMode(_tmpMode);
        final int _tmpFrequency;
        _tmpFrequency = _cursor.getInt(_cursorIndexOfFrequency);
        _result.setFrequency(_tmpFrequency);
        final int _tmpNotificationMinutes;
        _tmpNotificationMinutes = _cursor.getInt(_cursorIndexOfNotificationMinutes);
        _result.setNotificationMinutes(_tmpNotificationMinutes);
        final boolean _tmpMonday;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMonday);
        _tmpMonday = _tmp != 0;
        // The day flags are written straight into the public fields, with non-zero meaning true,
        // as in getAll.
        _result.mon = _tmpMonday;
        final boolean _tmpTuesday;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfTuesday);
        _tmpTuesday = _tmp_1 != 0;
        _result.die = _tmpTuesday;
        final boolean _tmpWednesday;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfWednesday);
        _tmpWednesday = _tmp_2 != 0;
        _result.mit = _tmpWednesday;
        final boolean _tmpThursday;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfThursday);
        _tmpThursday = _tmp_3 != 0;
        _result.don = _tmpThursday;
        final boolean _tmpFriday;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfFriday);
        _tmpFriday = _tmp_4 != 0;
        _result.fre = _tmpFriday;
        final boolean _tmpSaturday;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfSaturday);
        _tmpSaturday = _tmp_5 != 0;
        _result.sam = _tmpSaturday;
        final boolean _tmpSunday;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfSunday);
        _tmpSunday = _tmp_6 != 0;
        _result.son = _tmpSunday;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        // The id set here comes from the row, not from the argument. It equals the argument when
        // the LIKE comparison matched.
        _result.setId(_tmpId);
        final int _tmpTripId;
        _tmpTripId = _cursor.getInt(_cursorIndexOfTripId);
        _result.tripId = _tmpTripId;
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        _result.setGroupId(_tmpGroupId);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final long _tmpMatchbegin;
        _tmpMatchbegin = _cursor.getLong(_cursorIndexOfMatchbegin);
        _result.setMatchbegin(_tmpMatchbegin);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final int _tmpOdometerStart;
        _tmpOdometerStart = _cursor.getInt(_cursorIndexOfOdometerStart);
        _result.setOdometerStart(_tmpOdometerStart);
        final String _tmpStartLocation;
        if (_cursor.isNull(_cursorIndexOfStartLocation)) {
          _tmpStartLocation = null;
        } else {
          _tmpStartLocation = _cursor.getString(_cursorIndexOfStartLocation);
        }
        _result.setStartLocation(_tmpStartLocation);
        final int _tmpOdometerDestination;
        _tmpOdometerDestination = _cursor.getInt(_cursorIndexOfOdometerDestination);
        _result.setOdometerDestination(_tmpOdometerDestination);
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        _result.setAddress(_tmpAddress);
        final String _tmpOdometerAddress;
        if (_cursor.isNull(_cursorIndexOfOdometerAddress)) {
          _tmpOdometerAddress = null;
        } else {
          _tmpOdometerAddress = _cursor.getString(_cursorIndexOfOdometerAddress);
        }
        _result.setOdometerAddress(_tmpOdometerAddress);
        final int _tmpOdometerEnd;
        _tmpOdometerEnd = _cursor.getInt(_cursorIndexOfOdometerEnd);
        _result.setOdometerEnd(_tmpOdometerEnd);
        final String _tmpEndLocation;
        if (_cursor.isNull(_cursorIndexOfEndLocation)) {
          _tmpEndLocation = null;
        } else {
          _tmpEndLocation = _cursor.getString(_cursorIndexOfEndLocation);
        }
        _result.setEndLocation(_tmpEndLocation);
        final int _tmpKmToHome;
        _tmpKmToHome = _cursor.getInt(_cursorIndexOfKmToHome);
        _result.setKmToHome(_tmpKmToHome);
        final int _tmpKmInCarpool0;
        _tmpKmInCarpool0 = _cursor.getInt(_cursorIndexOfKmInCarpool0);
        _result.setKmInCarpool0(_tmpKmInCarpool0);
        final int _tmpKmInCarpool1;
        _tmpKmInCarpool1 = _cursor.getInt(_cursorIndexOfKmInCarpool1);
        _result.setKmInCarpool1(_tmpKmInCarpool1);
        final int _tmpKmInCarpool2;
        _tmpKmInCarpool2 = _cursor.getInt(_cursorIndexOfKmInCarpool2);
        _result.setKmInCarpool2(_tmpKmInCarpool2);
        final int _tmpKmInCarpool3;
        _tmpKmInCarpool3 = _cursor.getInt(_cursorIndexOfKmInCarpool3);
        _result.setKmInCarpool3(_tmpKmInCarpool3);
        final int _tmpKm;
        _tmpKm = _cursor.getInt(_cursorIndexOfKm);
        _result.setKm(_tmpKm);
        final int _tmpMileage;
        _tmpMileage = _cursor.getInt(_cursorIndexOfMileage);
        _result.setMileage(_tmpMileage);
        final int _tmpPassengerMileage;
        _tmpPassengerMileage = _cursor.getInt(_cursorIndexOfPassengerMileage);
        _result.setPassengerMileage(_tmpPassengerMileage);
        final boolean _tmpWithPrae;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfWithPrae);
        _tmpWithPrae = _tmp_7 != 0;
        _result.setWithPrae(_tmpWithPrae);
        final int _tmpPrae;
        _tmpPrae = _cursor.getInt(_cursorIndexOfPrae);
        _result.setPrae(_tmpPrae);
        final int _tmpDrivingExpenses;
        _tmpDrivingExpenses = _cursor.getInt(_cursorIndexOfDrivingExpenses);
        _result.setDrivingExpenses(_tmpDrivingExpenses);
        final int _tmpDrivingDuration;
        _tmpDrivingDuration = _cursor.getInt(_cursorIndexOfDrivingDuration);
        _result.setDrivingDuration(_tmpDrivingDuration);
        final int _tmpDrivingDuration2;
        _tmpDrivingDuration2 = _cursor.getInt(_cursorIndexOfDrivingDuration2);
        _result.setDrivingDuration2(_tmpDrivingDuration2);
        final int _tmpTime;
        _tmpTime = _cursor.getInt(_cursorIndexOfTime);
        _result.setTime(_tmpTime);
        final int _tmpWorkTime;
        _tmpWorkTime = _cursor.getInt(_cursorIndexOfWorkTime);
        _result.setWorkTime(_tmpWorkTime);
        final boolean _tmpWithAllowance;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfWithAllowance);
        _tmpWithAllowance = _tmp_8 != 0;
        _result.setWithAllowance(_tmpWithAllowance);
        final int _tmpAllowanceRate;
        _tmpAllowanceRate = _cursor.getInt(_cursorIndexOfAllowanceRate);
        _result.setAllowanceRate(_tmpAllowanceRate);
        final int _tmpAllowance;
        _tmpAllowance = _cursor.getInt(_cursorIndexOfAllowance);
        _result.setAllowance(_tmpAllowance);
        final int _tmpMeals;
        _tmpMeals = _cursor.getInt(_cursorIndexOfMeals);
        _result.setMeals(_tmpMeals);
        final int _tmpTravelExpenses;
        _tmpTravelExpenses = _cursor.getInt(_cursorIndexOfTravelExpenses);
        _result.setTravelExpenses(_tmpTravelExpenses);
        final int _tmpDrivingIncome;
        _tmpDrivingIncome = _cursor.getInt(_cursorIndexOfDrivingIncome);
        _result.setDrivingIncome(_tmpDrivingIncome);
        final int _tmpIncome;
        _tmpIncome = _cursor.getInt(_cursorIndexOfIncome);
        _result.setIncome(_tmpIncome);
        final int _tmpExpenses;
        _tmpExpenses = _cursor.getInt(_cursorIndexOfExpenses);
        _result.setExpenses(_tmpExpenses);
        final int _tmpBillableExpenses;
        _tmpBillableExpenses = _cursor.getInt(_cursorIndexOfBillableExpenses);
        _result.setBillableExpenses(_tmpBillableExpenses);
        final int _tmpNet;
        _tmpNet = _cursor.getInt(_cursorIndexOfNet);
        _result.setNet(_tmpNet);
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
        }
        _result.setTag(_tmpTag);
        final String _tmpSr;
        if (_cursor.isNull(_cursorIndexOfSr)) {
          _tmpSr = null;
        } else {
          _tmpSr = _cursor.getString(_cursorIndexOfSr);
        }
        _result.setSr(_tmpSr);
        final String _tmpA1;
        if (_cursor.isNull(_cursorIndexOfA1)) {
          _tmpA1 = null;
        } else {
          _tmpA1 = _cursor.getString(_cursorIndexOfA1);
        }
        _result.setA1(_tmpA1);
        final String _tmpA2;
        if (_cursor.isNull(_cursorIndexOfA2)) {
          _tmpA2 = null;
        } else {
          _tmpA2 = _cursor.getString(_cursorIndexOfA2);
        }
        _result.setA2(_tmpA2);
        final String _tmpO4;
        if (_cursor.isNull(_cursorIndexOfO4)) {
          _tmpO4 = null;
        } else {
          _tmpO4 = _cursor.getString(_cursorIndexOfO4);
        }
        _result.setO4(_tmpO4);
        final String _tmpVar;
        if (_cursor.isNull(_cursorIndexOfVar)) {
          _tmpVar = null;
        } else {
          _tmpVar = _cursor.getString(_cursorIndexOfVar);
        }
        _result.setVar(_tmpVar);
        final String _tmpAvar;
        if (_cursor.isNull(_cursorIndexOfAvar)) {
          _tmpAvar = null;
        } else {
          _tmpAvar = _cursor.getString(_cursorIndexOfAvar);
        }
        _result.avar = _tmpAvar;
        final String _tmpRole;
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _tmpRole = null;
        } else {
          _tmpRole = _cursor.getString(_cursorIndexOfRole);
        }
        _result.setRole(_tmpRole);
        final int _tmpWithReserve;
        _tmpWithReserve = _cursor.getInt(_cursorIndexOfWithReserve);
        _result.setWithReserve(_tmpWithReserve);
        final int _tmpCounted;
        _tmpCounted = _cursor.getInt(_cursorIndexOfCounted);
        _result.setCounted(_tmpCounted);
        final int _tmpCarNumber;
        _tmpCarNumber = _cursor.getInt(_cursorIndexOfCarNumber);
        _result.setCarNumber(_tmpCarNumber);
        final long _tmpLastEdited;
        _tmpLastEdited = _cursor.getLong(_cursorIndexOfLastEdited);
        _result.setLastEdited(_tmpLastEdited);
        final String _tmpNotes;
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _tmpNotes = null;
        } else {
          _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        }
        _result.setNotes(_tmpNotes);
        final int _tmpNights;
        _tmpNights = _cursor.getInt(_cursorIndexOfNights);
        _result.setNights(_tmpNights);
        final String _tmpSignature;
        if (_cursor.isNull(_cursorIndexOfSignature)) {
          _tmpSignature = null;
        } else {
          _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        }
        _result.setSignature(_tmpSignature);
        final int _tmpAccount;
        _tmpAccount = _cursor.getInt(_cursorIndexOfAccount);
        _result.setAccount(_tmpAccount);
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        _result.setCategory(_tmpCategory);
        final long _tmpSignatureDate;
        _tmpSignatureDate = _cursor.getLong(_cursorIndexOfSignatureDate);
        _result.setSignatureDate(_tmpSignatureDate);
        final int _tmpBusinessPercentage;
        _tmpBusinessPercentage = _cursor.getInt(_cursorIndexOfBusinessPercentage);
        _result.setBusinessPercentage(_tmpBusinessPercentage);
        final int _tmpPaid;
        _tmpPaid = _cursor.getInt(_cursorIndexOfPaid);
        _result.setPaid(_tmpPaid);
        final int _tmpDbVersion;
        _tmpDbVersion = _cursor.getInt(_cursorIndexOfDbVersion);
        _result.setDbVersion(_tmpDbVersion);
        // The Income, possibly null, is attached after all plain fields, exactly as in the list
        // readers.
        _result.setIncomes(_tmpIncomes);
      } else {
        // No matching row gives null. Because _result is final, both branches assign it exactly
        // once before the return.
        _result = null;
      }
      return _result;
    } finally {
      // Closing and releasing happen even when the entry is returned from inside the try, so no
      // cursor or pooled statement is left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RecurrentEntry> getByName(final String name) {
    final String _sql = "SELECT * FROM recurrent_entry_table WHERE tag LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument is bound as NULL. tag LIKE NULL is never true, so the method then returns an
    // empty list rather than all rows.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // The guard comes after binding and before the query, as in getById, so a call inside a
    // suspending transaction throws without touching the cursor.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are found by name, so the SELECT * column order does not matter to the
      // mapping below. Only the presence of each named column does.
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "frequency");
      final int _cursorIndexOfNotificationMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationMinutes");
      final int _cursorIndexOfMonday = CursorUtil.getColumnIndexOrThrow(_cursor, "mon");
      final int _cursorIndexOfTuesday = CursorUtil.getColumnIndexOrThrow(_cursor, "die");
      final int _cursorIndexOfWednesday = CursorUtil.getColumnIndexOrThrow(_cursor, "mit");
      final int _cursorIndexOfThursday = CursorUtil.getColumnIndexOrThrow(_cursor, "don");
      final int _cursorIndexOfFriday = CursorUtil.getColumnIndexOrThrow(_cursor, "fre");
      final int _cursorIndexOfSaturday = CursorUtil.getColumnIndexOrThrow(_cursor, "sam");
      final int _cursorIndexOfSunday = CursorUtil.getColumnIndexOrThrow(_cursor, "son");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMatchbegin = CursorUtil.getColumnIndexOrThrow(_cursor, "matchbegin");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfOdometerStart = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerStart");
      final int _cursorIndexOfStartLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "startLocation");
      final int _cursorIndexOfOdometerDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerDestination");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfOdometerAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerAddress");
      final int _cursorIndexOfOdometerEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerEnd");
      final int _cursorIndexOfEndLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "endLocation");
      final int _cursorIndexOfKmToHome = CursorUtil.getColumnIndexOrThrow(_cursor, "kmToHome");
      final int _cursorIndexOfKmInCarpool0 = CursorUtil.getColumnIndexOrThrow(_cursor, "kmInCarpool0");
      final int _cursorIndexOfKmInCarpool1 = CursorUtil.getColumnIndexOrThrow(_cursor, "kmInCarpool1");
      final int _cursorIndexOfKmInCarpool2 = CursorUtil.getColumnIndexOrThrow(_cursor, "kmInCarpool2");
      final int _cursorIndexOfKmInCarpool3 = CursorUtil.getColumnIndexOrThrow(_cursor, "kmInCarpool3");
      final int _cursorIndexOfKm = CursorUtil.getColumnIndexOrThrow(_cursor, "km");
      final int _cursorIndexOfMileage = CursorUtil.getColumnIndexOrThrow(_cursor, "mileage");
      final int _cursorIndexOfPassengerMileage = CursorUtil.getColumnIndexOrThrow(_cursor, "passengerMileage");
      final int _cursorIndexOfWithPrae = CursorUtil.getColumnIndexOrThrow(_cursor, "withPrae");
      final int _cursorIndexOfPrae = CursorUtil.getColumnIndexOrThrow(_cursor, "prae");
      final int _cursorIndexOfDrivingExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "drivingExpenses");
      final int _cursorIndexOfDrivingDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "drivingDuration");
      final int _cursorIndexOfDrivingDuration2 = CursorUtil.getColumnIndexOrThrow(_cursor, "drivingDuration2");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfWorkTime = CursorUtil.getColumnIndexOrThrow(_cursor, "workTime");
      final int _cursorIndexOfWithAllowance = CursorUtil.getColumnIndexOrThrow(_cursor, "withAllowance");
      final int _cursorIndexOfAllowanceRate = CursorUtil.getColumnIndexOrThrow(_cursor, "allowanceRate");
      final int _cursorIndexOfAllowance = CursorUtil.getColumnIndexOrThrow(_cursor, "allowance");
      final int _cursorIndexOfMeals = CursorUtil.getColumnIndexOrThrow(_cursor, "meals");
      final int _cursorIndexOfTravelExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "travelExpenses");
      final int _cursorIndexOfDrivingIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "drivingIncome");
      final int _cursorIndexOfIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "income");
      final int _cursorIndexOfExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "expenses");
      final int _cursorIndexOfBillableExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "billableExpenses");
      final int _cursorIndexOfNet = CursorUtil.getColumnIndexOrThrow(_cursor, "net");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfSr = CursorUtil.getColumnIndexOrThrow(_cursor, "sr");
      final int _cursorIndexOfA1 = CursorUtil.getColumnIndexOrThrow(_cursor, "a1");
      final int _cursorIndexOfA2 = CursorUtil.getColumnIndexOrThrow(_cursor, "a2");
      final int _cursorIndexOfO4 = CursorUtil.getColumnIndexOrThrow(_cursor, "o4");
      final int _cursorIndexOfVar = CursorUtil.getColumnIndexOrThrow(_cursor, "var");
      final int _cursorIndexOfAvar = CursorUtil.getColumnIndexOrThrow(_cursor, "avar");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfWithReserve = CursorUtil.getColumnIndexOrThrow(_cursor, "withReserve");
      final int _cursorIndexOfCounted = CursorUtil.getColumnIndexOrThrow(_cursor, "counted");
      final int _cursorIndexOfCarNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "carNumber");
      final int _cursorIndexOfLastEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEdited");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfNights = CursorUtil.getColumnIndexOrThrow(_cursor, "nights");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfSignatureDate = CursorUtil.getColumnIndexOrThrow(_cursor, "signatureDate");
      final int _cursorIndexOfBusinessPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "businessPercentage");
      final int _cursorIndexOfPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "paid");
      final int _cursorIndexOfDbVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "dbVersion");
      final int _cursorIndexOfIncomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "incomeId");
      final int _cursorIndexOfRealIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "realIncome");
      final int _cursorIndexOfOefbAllowance = CursorUtil.getColumnIndexOrThrow(_cursor, "oefbAllowance");
      final int _cursorIndexOfOfficialDrivingIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "officialDrivingIncome");
      final int _cursorIndexOfOtherIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "otherIncome");
      // Sized to the number of matching rows. With no match, the method returns an empty list,
      // never null.
      final List<RecurrentEntry> _result = new ArrayList<RecurrentEntry>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RecurrentEntry _item;
        final Income _tmpIncomes;
        final boolean _tmpIncomes_1;
        // The Income is treated as absent only when all five columns are NULL, the pattern the
        // adapters write for an entry without one.
        _tmpIncomes_1 = _cursor.isNull(_cursorIndexOfIncomeId) && _cursor.isNull(_cursorIndexOfRealIncome) && _cursor.isNull(_cursorIndexOfOefbAllowance) && _cursor.isNull(_cursorIndexOfOfficialDrivingIncome) && _cursor.isNull(_cursorIndexOfOtherIncome);
        if (_tmpIncomes_1) {
          _tmpIncomes = null;
        } else {
          final int _tmpRealIncome;
          _tmpRealIncome = _cursor.getInt(_cursorIndexOfRealIncome);
          final int _tmpOefbAllowance;
          _tmpOefbAllowance = _cursor.getInt(_cursorIndexOfOefbAllowance);
          final int _tmpOfficialDrivingIncome;
          _tmpOfficialDrivingIncome = _cursor.getInt(_cursorIndexOfOfficialDrivingIncome);
          final int _tmpOtherIncome;
          _tmpOtherIncome = _cursor.getInt(_cursorIndexOfOtherIncome);
          // Same argument order as elsewhere: realIncome, officialDrivingIncome, oefbAllowance,
          // otherIncome, followed by incomeId set on the field.
          _tmpIncomes = new Income(_tmpRealIncome,_tmpOfficialDrivingIncome,_tmpOefbAllowance,_tmpOtherIncome);
          _tmpIncomes.incomeId = _cursor.getInt(_cursorIndexOfIncomeId);
        }
        // A new entry per row, so the returned list shares no objects between rows or with earlier
        // calls.
        _item = new RecurrentEntry();
        final int _tmpMode;
        _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        _item.setMode(_tmpMode);
        final int _tmpFrequency;
        _tmpFrequency = _cursor.getInt(_cursorIndexOfFrequency);
        _item.setFrequency(_tmpFrequency);
        final int _tmpNotificationMinutes;
        _tmpNotificationMinutes = _cursor.getInt(_cursorIndexOfNotificationMinutes);
        _item.setNotificationMinutes(_tmpNotificationMinutes);
        final boolean _tmpMonday;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMonday);
        _tmpMonday = _tmp != 0;
        _item.mon = _tmpMonday;
        final boolean _tmpTuesday;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfTuesday);
        _tmpTuesday = _tmp_1 != 0;
        _item.die = _tmpTuesday;
        final boolean _tmpWednesday;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfWednesday);
        _tmpWednesday = _tmp_2 != 0;
        _item.mit = _tmpWednesday;
        final boolean _tmpThursday;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfThursday);
        _tmpThursday = _tmp_3 != 0;
        _item.don = _tmpThursday;
        final boolean _tmpFriday;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfFriday);
        _tmpFriday = _tmp_4 != 0;
        _item.fre = _tmpFriday;
        final boolean _tmpSaturday;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfSaturday);
        _tmpSaturday = _tmp_5 != 0;
        _item.sam = _tmpSaturday;
        final boolean _tmpSunday;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfSunday);
        _tmpSunday = _tmp_6 != 0;
        _item.son = _tmpSunday;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpTripId;
        _tmpTripId = _cursor.getInt(_cursorIndexOfTripId);
        _item.tripId = _tmpTripId;
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final long _tmpMatchbegin;
        _tmpMatchbegin = _cursor.getLong(_cursorIndexOfMatchbegin);
        _item.setMatchbegin(_tmpMatchbegin);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final int _tmpOdometerStart;
        _tmpOdometerStart = _cursor.getInt(_cursorIndexOfOdometerStart);
        _item.setOdometerStart(_tmpOdometerStart);
        final String _tmpStartLocation;
        if (_cursor.isNull(_cursorIndexOfStartLocation)) {
          _tmpStartLocation = null;
        } else {
          _tmpStartLocation = _cursor.getString(_cursorIndexOfStartLocation);
        }
        _item.setStartLocation(_tmpStartLocation);
        final int _tmpOdometerDestination;
        _tmpOdometerDestination = _cursor.getInt(_cursorIndexOfOdometerDestination);
        _item.setOdometerDestination(_tmpOdometerDestination);
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        _item.setAddress(_tmpAddress);
        final String _tmpOdometerAddress;
        if (_cursor.isNull(_cursorIndexOfOdometerAddress)) {
          _tmpOdometerAddress = null;
        } else {
          _tmpOdometerAddress = _cursor.getString(_cursorIndexOfOdometerAddress);
        }
        _item.setOdometerAddress(_tmpOdometerAddress);
        final int _tmpOdometerEnd;
        _tmpOdometerEnd = _cursor.getInt(_cursorIndexOfOdometerEnd);
        _item.setOdometerEnd(_tmpOdometerEnd);
        final String _tmpEndLocation;
        if (_cursor.isNull(_cursorIndexOfEndLocation)) {
          _tmpEndLocation = null;
        } else {
          _tmpEndLocation = _cursor.getString(_cursorIndexOfEndLocation);
        }
        _item.setEndLocation(_tmpEndLocation);
        final int _tmpKmToHome;
        _tmpKmToHome = _cursor.getInt(_cursorIndexOfKmToHome);
        _item.setKmToHome(_tmpKmToHome);
        final int _tmpKmInCarpool0;
        _tmpKmInCarpool0 = _cursor.getInt(_cursorIndexOfKmInCarpool0);
        _item.setKmInCarpool0(_tmpKmInCarpool0);
        final int _tmpKmInCarpool1;
        _tmpKmInCarpool1 = _cursor.getInt(_cursorIndexOfKmInCarpool1);
        _item.setKmInCarpool1(_tmpKmInCarpool1);
        final int _tmpKmInCarpool2;
        _tmpKmInCarpool2 = _cursor.getInt(_cursorIndexOfKmInCarpool2);
        _item.setKmInCarpool2(_tmpKmInCarpool2);
        final int _tmpKmInCarpool3;
        _tmpKmInCarpool3 = _cursor.getInt(_cursorIndexOfKmInCarpool3);
        _item.setKmInCarpool3(_tmpKmInCarpool3);
        final int _tmpKm;
        _tmpKm = _cursor.getInt(_cursorIndexOfKm);
        _item.setKm(_tmpKm);
        final int _tmpMileage;
        _tmpMileage = _cursor.getInt(_cursorIndexOfMileage);
        _item.setMileage(_tmpMileage);
        final int _tmpPassengerMileage;
        _tmpPassengerMileage = _cursor.getInt(_cursorIndexOfPassengerMileage);
        _item.setPassengerMileage(_tmpPassengerMileage);
        final boolean _tmpWithPrae;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfWithPrae);
        _tmpWithPrae = _tmp_7 != 0;
        _item.setWithPrae(_tmpWithPrae);
        final int _tmpPrae;
        _tmpPrae = _cursor.getInt(_cursorIndexOfPrae);
        _item.setPrae(_tmpPrae);
        final int _tmpDrivingExpenses;
        _tmpDrivingExpenses = _cursor.getInt(_cursorIndexOfDrivingExpenses);
        _item.setDrivingExpenses(_tmpDrivingExpenses);
        final int _tmpDrivingDuration;
        _tmpDrivingDuration = _cursor.getInt(_cursorIndexOfDrivingDuration);
        _item.setDrivingDuration(_tmpDrivingDuration);
        final int _tmpDrivingDuration2;
        _tmpDrivingDuration2 = _cursor.getInt(_cursorIndexOfDrivingDuration2);
        _item.setDrivingDuration2(_tmpDrivingDuration2);
        final int _tmpTime;
        _tmpTime = _cursor.getInt(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final int _tmpWorkTime;
        _tmpWorkTime = _cursor.getInt(_cursorIndexOfWorkTime);
        _item.setWorkTime(_tmpWorkTime);
        final boolean _tmpWithAllowance;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfWithAllowance);
        _tmpWithAllowance = _tmp_8 != 0;
        _item.setWithAllowance(_tmpWithAllowance);
        final int _tmpAllowanceRate;
        _tmpAllowanceRate = _cursor.getInt(_cursorIndexOfAllowanceRate);
        _item.setAllowanceRate(_tmpAllowanceRate);
        final int _tmpAllowance;
        _tmpAllowance = _cursor.getInt(_cursorIndexOfAllowance);
        _item.setAllowance(_tmpAllowance);
        final int _tmpMeals;
        _tmpMeals = _cursor.getInt(_cursorIndexOfMeals);
        _item.setMeals(_tmpMeals);
        final int _tmpTravelExpenses;
        _tmpTravelExpenses = _cursor.getInt(_cursorIndexOfTravelExpenses);
        _item.setTravelExpenses(_tmpTravelExpenses);
        final int _tmpDrivingIncome;
        _tmpDrivingIncome = _cursor.getInt(_cursorIndexOfDrivingIncome);
        _item.setDrivingIncome(_tmpDrivingIncome);
        final int _tmpIncome;
        _tmpIncome = _cursor.getInt(_cursorIndexOfIncome);
        _item.setIncome(_tmpIncome);
        final int _tmpExpenses;
        _tmpExpenses = _cursor.getInt(_cursorIndexOfExpenses);
        _item.setExpenses(_tmpExpenses);
        final int _tmpBillableExpenses;
        _tmpBillableExpenses = _cursor.getInt(_cursorIndexOfBillableExpenses);
        _item.setBillableExpenses(_tmpBillableExpenses);
        final int _tmpNet;
        _tmpNet = _cursor.getInt(_cursorIndexOfNet);
        _item.setNet(_tmpNet);
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
        }
        // The tag used to match this row is restored as it was stored, so the returned entries
        // carry their actual tags, not the pattern that matched them.
        _item.setTag(_tmpTag);
        final String _tmpSr;
        if (_cursor.isNull(_cursorIndexOfSr)) {
          _tmpSr = null;
        } else {
          _tmpSr = _cursor.getString(_cursorIndexOfSr);
        }
        _item.setSr(_tmpSr);
        final String _tmpA1;
        if (_cursor.isNull(_cursorIndexOfA1)) {
          _tmpA1 = null;
        } else {
          _tmpA1 = _cursor.getString(_cursorIndexOfA1);
        }
        _item.setA1(_tmpA1);
        final String _tmpA2;
        if (_cursor.isNull(_cursorIndexOfA2)) {
          _tmpA2 = null;
        } else {
          _tmpA2 = _cursor.getString(_cursorIndexOfA2);
        }
        _item.setA2(_tmpA2);
        final String _tmpO4;
        if (_cursor.isNull(_cursorIndexOfO4)) {
          _tmpO4 = null;
        } else {
          _tmpO4 = _cursor.getString(_cursorIndexOfO4);
        }
        _item.setO4(_tmpO4);
        final String _tmpVar;
        if (_cursor.isNull(_cursorIndexOfVar)) {
          _tmpVar = null;
        } else {
          _tmpVar = _cursor.getString(_cursorIndexOfVar);
        }
        _item.setVar(_tmpVar);
        final String _tmpAvar;
        if (_cursor.isNull(_cursorIndexOfAvar)) {
          _tmpAvar = null;
        } else {
          _tmpAvar = _cursor.getString(_cursorIndexOfAvar);
        }
        _item.avar = _tmpAvar;
        final String _tmpRole;
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _tmpRole = null;
        } else {
          _tmpRole = _cursor.getString(_cursorIndexOfRole);
        }
        _item.setRole(_tmpRole);
        final int _tmpWithReserve;
        _tmpWithReserve = _cursor.getInt(_cursorIndexOfWithReserve);
        _item.setWithReserve(_tmpWithReserve);
        final int _tmpCounted;
        _tmpCounted = _cursor.getInt(_cursorIndexOfCounted);
        _item.setCounted(_tmpCounted);
        final int _tmpCarNumber;
        _tmpCarNumber = _cursor.getInt(_cursorIndexOfCarNumber);
        _item.setCarNumber(_tmpCarNumber);
        final long _tmpLastEdited;
        _tmpLastEdited = _cursor.getLong(_cursorIndexOfLastEdited);
        _item.setLastEdited(_tmpLastEdited);
        final String _tmpNotes;
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _tmpNotes = null;
        } else {
          _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        }
        _item.setNotes(_tmpNotes);
        final int _tmpNights;
        _tmpNights = _cursor.getInt(_cursorIndexOfNights);
        _item.setNights(_tmpNights);
        final String _tmpSignature;
        if (_cursor.isNull(_cursorIndexOfSignature)) {
          _tmpSignature = null;
        } else {
          _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        }
        _item.setSignature(_tmpSignature);
        final int _tmpAccount;
        _tmpAccount = _cursor.getInt(_cursorIndexOfAccount);
        _item.setAccount(_tmpAccount);
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        _item.setCategory(_tmpCategory);
        final long _tmpSignatureDate;
        _tmpSignatureDate = _cursor.getLong(_cursorIndexOfSignatureDate);
        _item.setSignatureDate(_tmpSignatureDate);
        final int _tmpBusinessPercentage;
        _tmpBusinessPercentage = _cursor.getInt(_cursorIndexOfBusinessPercentage);
        _item.setBusinessPercentage(_tmpBusinessPercentage);
        final int _tmpPaid;
        _tmpPaid = _cursor.getInt(_cursorIndexOfPaid);
        _item.setPaid(_tmpPaid);
        final int _tmpDbVersion;
        _tmpDbVersion = _cursor.getInt(_cursorIndexOfDbVersion);
        _item.setDbVersion(_tmpDbVersion);
        _item.setIncomes(_tmpIncomes);
        _result.add(_item);
      }
      // The list is returned while the cursor is still open; the finally block then closes it and
      // releases the statement.
      return _result;
    } finally {
      // Cleanup happens on every exit, including when a column lookup throws before the loop
      // starts.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<RecurrentEntry>> observeAll() {
    final String _sql = "SELECT * FROM recurrent_entry_table ORDER BY description ASC";
    // One query object is acquired here and reused by every run of the Callable below. Unlike in
    // the other readers, it is not released in a finally block but only in finalize, because later
    // reruns still need it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array tells the tracker which table's changes trigger a rerun, so writes to
    // other tables do not refresh this LiveData. false means the query is not wrapped in a
    // transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{"recurrent_entry_table"}, false, new Callable<List<RecurrentEntry>>() {
      @Override
      public List<RecurrentEntry> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column positions are looked up again on every run, because each run works on a new
          // cursor.
          final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
          final int _cursorIndexOfFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "frequency");
          final int _cursorIndexOfNotificationMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationMinutes");
          final int _cursorIndexOfMonday = CursorUtil.getColumnIndexOrThrow(_cursor, "mon");
          final int _cursorIndexOfTuesday = CursorUtil.getColumnIndexOrThrow(_cursor, "die");
          final int _cursorIndexOfWednesday = CursorUtil.getColumnIndexOrThrow(_cursor, "mit");
          final int _cursorIndexOfThursday = CursorUtil.getColumnIndexOrThrow(_cursor, "don");
          final int _cursorIndexOfFriday = CursorUtil.getColumnIndexOrThrow(_cursor, "fre");
          final int _cursorIndexOfSaturday = CursorUtil.getColumnIndexOrThrow(_cursor, "sam");
          final int _cursorIndexOfSunday = CursorUtil.getColumnIndexOrThrow(_cursor, "son");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripId");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfMatchbegin = CursorUtil.getColumnIndexOrThrow(_cursor, "matchbegin");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfOdometerStart = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerStart");
          final int _cursorIndexOfStartLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "startLocation");
          final int _cursorIndexOfOdometerDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerDestination");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfOdometerAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerAddress");
          final int _cursorIndexOfOdometerEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerEnd");
          final int _cursorIndexOfEndLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "endLocation");
          final int _cursorIndexOfKmToHome = CursorUtil.getColumnIndexOrThrow(_cursor, "kmToHome");
          final int _cursorIndexOfKmInCarpool0 = CursorUtil.getColumnIndexOrThrow(_cursor, "kmInCarpool0");
          final int _cursorIndexOfKmInCarpool1 = CursorUtil.getColumnIndexOrThrow(_cursor, "kmInCarpool1");
          final int _cursorIndexOfKmInCarpool2 = CursorUtil.getColumnIndexOrThrow(_cursor, "kmInCarpool2");
          final int _cursorIndexOfKmInCarpool3 = CursorUtil.getColumnIndexOrThrow(_cursor, "kmInCarpool3");
          final int _cursorIndexOfKm = CursorUtil.getColumnIndexOrThrow(_cursor, "km");
          final int _cursorIndexOfMileage = CursorUtil.getColumnIndexOrThrow(_cursor, "mileage");
          final int _cursorIndexOfPassengerMileage = CursorUtil.getColumnIndexOrThrow(_cursor, "passengerMileage");
          final int _cursorIndexOfWithPrae = CursorUtil.getColumnIndexOrThrow(_cursor, "withPrae");
          final int _cursorIndexOfPrae = CursorUtil.getColumnIndexOrThrow(_cursor, "prae");
          final int _cursorIndexOfDrivingExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "drivingExpenses");
          final int _cursorIndexOfDrivingDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "drivingDuration");
          final int _cursorIndexOfDrivingDuration2 = CursorUtil.getColumnIndexOrThrow(_cursor, "drivingDuration2");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfWorkTime = CursorUtil.getColumnIndexOrThrow(_cursor, "workTime");
          final int _cursorIndexOfWithAllowance = CursorUtil.getColumnIndexOrThrow(_cursor, "withAllowance");
          final int _cursorIndexOfAllowanceRate = CursorUtil.getColumnIndexOrThrow(_cursor, "allowanceRate");
          final int _cursorIndexOfAllowance = CursorUtil.getColumnIndexOrThrow(_cursor, "allowance");
          final int _cursorIndexOfMeals = CursorUtil.getColumnIndexOrThrow(_cursor, "meals");
          final int _cursorIndexOfTravelExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "travelExpenses");
          final int _cursorIndexOfDrivingIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "drivingIncome");
          final int _cursorIndexOfIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "income");
          final int _cursorIndexOfExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "expenses");
          final int _cursorIndexOfBillableExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "billableExpenses");
          final int _cursorIndexOfNet = CursorUtil.getColumnIndexOrThrow(_cursor, "net");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfSr = CursorUtil.getColumnIndexOrThrow(_cursor, "sr");
          final int _cursorIndexOfA1 = CursorUtil.getColumnIndexOrThrow(_cursor, "a1");
          final int _cursorIndexOfA2 = CursorUtil.getColumnIndexOrThrow(_cursor, "a2");
          final int _cursorIndexOfO4 = CursorUtil.getColumnIndexOrThrow(_cursor, "o4");
          final int _cursorIndexOfVar = CursorUtil.getColumnIndexOrThrow(_cursor, "var");
          final int _cursorIndexOfAvar = CursorUtil.getColumnIndexOrThrow(_cursor, "avar");
          final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
          final int _cursorIndexOfWithReserve = CursorUtil.getColumnIndexOrThrow(_cursor, "withReserve");
          final int _cursorIndexOfCounted = CursorUtil.getColumnIndexOrThrow(_cursor, "counted");
          final int _cursorIndexOfCarNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "carNumber");
          final int _cursorIndexOfLastEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEdited");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfNights = CursorUtil.getColumnIndexOrThrow(_cursor, "nights");
          final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
          final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfSignatureDate = CursorUtil.getColumnIndexOrThrow(_cursor, "signatureDate");
          final int _cursorIndexOfBusinessPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "businessPercentage");
          final int _cursorIndexOfPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "paid");
          final int _cursorIndexOfDbVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "dbVersion");
          final int _cursorIndexOfIncomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "incomeId");
          final int _cursorIndexOfRealIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "realIncome");
          final int _cursorIndexOfOefbAllowance = CursorUtil.getColumnIndexOrThrow(_cursor, "oefbAllowance");
          final int _cursorIndexOfOfficialDrivingIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "officialDrivingIncome");
          final int _cursorIndexOfOtherIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "otherIncome");
          // Sized to the current row count. After every row is deleted, a rerun delivers an empty
          // list rather than null.
          final List<RecurrentEntry> _result = new ArrayList<RecurrentEntry>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RecurrentEntry _item;
            // Unlike the other readers, this loop sets all plain fields first and builds the
            // Income last. Both orders read the same row, so the resulting entry is the same.
            _item = new RecurrentEntry();
            final int _tmpMode;
            _tmpMode = _cursor.getInt(_cursorIndexOfMode);
            _item.setMode(_tmpMode);
            final int _tmpFrequency;
            _tmpFrequency = _cursor.getInt(_cursorIndexOfFrequency);
            _item.setFrequency(_tmpFrequency);
            final int _tmpNotificationMinutes;
            _tmpNotificationMinutes = _cursor.getInt(_cursorIndexOfNotificationMinutes);
            _item.setNotificationMinutes(_tmpNotificationMinutes);
            final boolean _tmpMonday;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMonday);
            _tmpMonday = _tmp != 0;
            // Day flags follow the same rule as elsewhere: the field is true exactly when the
            // stored integer is non-zero.
            _item.mon = _tmpMonday;
            final boolean _tmpTuesday;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfTuesday);
            _tmpTuesday = _tmp_1 != 0;
            _item.die = _tmpTuesday;
            final boolean _tmpWednesday;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfWednesday);
            _tmpWednesday = _tmp_2 != 0;
            _item.mit = _tmpWednesday;
            final boolean _tmpThursday;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfThursday);
            _tmpThursday = _tmp_3 != 0;
            _item.don = _tmpThursday;
            final boolean _tmpFriday;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfFriday);
            _tmpFriday = _tmp_4 != 0;
            _item.fre = _tmpFriday;
            final boolean _tmpSaturday;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfSaturday);
            _tmpSaturday = _tmp_5 != 0;
            _item.sam = _tmpSaturday;
            final boolean _tmpSunday;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfSunday);
            _tmpSunday = _tmp_6 != 0;
            _item.son = _tmpSunday;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpTripId;
            _tmpTripId = _cursor.getInt(_cursorIndexOfTripId);
            // tripId is assigned as a public field, matching how the adapters read it for writing.
            _item.tripId = _tmpTripId;
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            _item.setGroupId(_tmpGroupId);
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            _item.setDate(_tmpDate);
            final long _tmpMatchbegin;
            _tmpMatchbegin = _cursor.getLong(_cursorIndexOfMatchbegin);
            // matchbegin is restored with getLong, like date, so both keep their full long range
            // in the observed entries.
            _item.setMatchbegin(_tmpMatchbegin);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            // A NULL description becomes null here. Such entries appear at the start of each
            // delivered list because of the ascending sort.
            _item.setDescription(_tmpDescription);
            final int _tmpOdometerStart;
            _tmpOdometerStart = _cursor.getInt(_cursorIndexOfOdometerStart);
            _item.setOdometerStart(_tmpOdometerStart);
            final String _tmpStartLocation;
            if (_cursor.isNull(_cursorIndexOfStartLocation)) {
              _tmpStartLocation = null;
            } else {
              _tmpStartLocation = _cursor.getString(_cursorIndexOfStartLocation);
            }
            _item.setStartLocation(_tmpStartLocation);
            final int _tmpOdometerDestination;
            _tmpOdometerDestination = _cursor.getInt(_cursorIndexOfOdometerDestination);
            _item.setOdometerDestination(_tmpOdometerDestination);
            final String _tmpAddress;
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _tmpAddress = null;
            } else {
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            }
            _item.setAddress(_tmpAddress);
            final String _tmpOdometerAddress;
            if (_cursor.isNull(_cursorIndexOfOdometerAddress)) {
              _tmpOdometerAddress = null;
            } else {
              _tmpOdometerAddress = _cursor.getString(_cursorIndexOfOdometerAddress);
            }
            _item.setOdometerAddress(_tmpOdometerAddress);
            final int _tmpOdometerEnd;
            _tmpOdometerEnd = _cursor.getInt(_cursorIndexOfOdometerEnd);
            _item.setOdometerEnd(_tmpOdometerEnd);
            final String _tmpEndLocation;
            if (_cursor.isNull(_cursorIndexOfEndLocation)) {
              _tmpEndLocation = null;
            } else {
              _tmpEndLocation = _cursor.getString(_cursorIndexOfEndLocation);
            }
            _item.setEndLocation(_tmpEndLocation);
            final int _tmpKmToHome;
            _tmpKmToHome = _cursor.getInt(_cursorIndexOfKmToHome);
            _item.setKmToHome(_tmpKmToHome);
            final int _tmpKmInCarpool0;
            _tmpKmInCarpool0 = _cursor.getInt(_cursorIndexOfKmInCarpool0);
            _item.setKmInCarpool0(_tmpKmInCarpool0);
            final int _tmpKmInCarpool1;
            _tmpKmInCarpool1 = _cursor.getInt(_cursorIndexOfKmInCarpool1);
            _item.setKmInCarpool1(_tmpKmInCarpool1);
            final int _tmpKmInCarpool2;
            _tmpKmInCarpool2 = _cursor.getInt(_cursorIndexOfKmInCarpool2);
            _item.setKmInCarpool2(_tmpKmInCarpool2);
            final int _tmpKmInCarpool3;
            _tmpKmInCarpool3 = _cursor.getInt(_cursorIndexOfKmInCarpool3);
            _item.setKmInCarpool3(_tmpKmInCarpool3);
            final int _tmpKm;
            _tmpKm = _cursor.getInt(_cursorIndexOfKm);
            _item.setKm(_tmpKm);
            final int _tmpMileage;
            _tmpMileage = _cursor.getInt(_cursorIndexOfMileage);
            _item.setMileage(_tmpMileage);
            final int _tmpPassengerMileage;
            _tmpPassengerMileage = _cursor.getInt(_cursorIndexOfPassengerMileage);
            _item.setPassengerMileage(_tmpPassengerMileage);
            final boolean _tmpWithPrae;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfWithPrae);
            _tmpWithPrae = _tmp_7 != 0;
            _item.setWithPrae(_tmpWithPrae);
            final int _tmpPrae;
            _tmpPrae = _cursor.getInt(_cursorIndexOfPrae);
            _item.setPrae(_tmpPrae);
            final int _tmpDrivingExpenses;
            _tmpDrivingExpenses = _cursor.getInt(_cursorIndexOfDrivingExpenses);
            _item.setDrivingExpenses(_tmpDrivingExpenses);
            final int _tmpDrivingDuration;
            _tmpDrivingDuration = _cursor.getInt(_cursorIndexOfDrivingDuration);
            _item.setDrivingDuration(_tmpDrivingDuration);
            final int _tmpDrivingDuration2;
            _tmpDrivingDuration2 = _cursor.getInt(_cursorIndexOfDrivingDuration2);
            _item.setDrivingDuration2(_tmpDrivingDuration2);
            final int _tmpTime;
            _tmpTime = _cursor.getInt(_cursorIndexOfTime);
            _item.setTime(_tmpTime);
            final int _tmpWorkTime;
            _tmpWorkTime = _cursor.getInt(_cursorIndexOfWorkTime);
            _item.setWorkTime(_tmpWorkTime);
            final boolean _tmpWithAllowance;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfWithAllowance);
            _tmpWithAllowance = _tmp_8 != 0;
            _item.setWithAllowance(_tmpWithAllowance);
            final int _tmpAllowanceRate;
            _tmpAllowanceRate = _cursor.getInt(_cursorIndexOfAllowanceRate);
            _item.setAllowanceRate(_tmpAllowanceRate);
            final int _tmpAllowance;
            _tmpAllowance = _cursor.getInt(_cursorIndexOfAllowance);
            _item.setAllowance(_tmpAllowance);
            final int _tmpMeals;
            _tmpMeals = _cursor.getInt(_cursorIndexOfMeals);
            _item.setMeals(_tmpMeals);
            final int _tmpTravelExpenses;
            _tmpTravelExpenses = _cursor.getInt(_cursorIndexOfTravelExpenses);
            _item.setTravelExpenses(_tmpTravelExpenses);
            final int _tmpDrivingIncome;
            _tmpDrivingIncome = _cursor.getInt(_cursorIndexOfDrivingIncome);
            _item.setDrivingIncome(_tmpDrivingIncome);
            final int _tmpIncome;
            _tmpIncome = _cursor.getInt(_cursorIndexOfIncome);
            _item.setIncome(_tmpIncome);
            final int _tmpExpenses;
            _tmpExpenses = _cursor.getInt(_cursorIndexOfExpenses);
            _item.setExpenses(_tmpExpenses);
            final int _tmpBillableExpenses;
            _tmpBillableExpenses = _cursor.getInt(_cursorIndexOfBillableExpenses);
            _item.setBillableExpenses(_tmpBillableExpenses);
            final int _tmpNet;
            _tmpNet = _cursor.getInt(_cursorIndexOfNet);
            _item.setNet(_tmpNet);
            final String _tmpTag;
            if (_cursor.isNull(_cursorIndexOfTag)) {
              _tmpTag = null;
            } else {
              _tmpTag = _cursor.getString(_cursorIndexOfTag);
            }
            _item.setTag(_tmpTag);
            final String _tmpSr;
            if (_cursor.isNull(_cursorIndexOfSr)) {
              _tmpSr = null;
            } else {
              _tmpSr = _cursor.getString(_cursorIndexOfSr);
            }
            _item.setSr(_tmpSr);
            final String _tmpA1;
            if (_cursor.isNull(_cursorIndexOfA1)) {
              _tmpA1 = null;
            } else {
              _tmpA1 = _cursor.getString(_cursorIndexOfA1);
            }
            _item.setA1(_tmpA1);
            final String _tmpA2;
            if (_cursor.isNull(_cursorIndexOfA2)) {
              _tmpA2 = null;
            } else {
              _tmpA2 = _cursor.getString(_cursorIndexOfA2);
            }
            _item.setA2(_tmpA2);
            final String _tmpO4;
            if (_cursor.isNull(_cursorIndexOfO4)) {
              _tmpO4 = null;
            } else {
              _tmpO4 = _cursor.getString(_cursorIndexOfO4);
            }
            _item.setO4(_tmpO4);
            final String _tmpVar;
            if (_cursor.isNull(_cursorIndexOfVar)) {
              _tmpVar = null;
            } else {
              _tmpVar = _cursor.getString(_cursorIndexOfVar);
            }
            _item.setVar(_tmpVar);
            final String _tmpAvar;
            if (_cursor.isNull(_cursorIndexOfAvar)) {
              _tmpAvar = null;
            } else {
              _tmpAvar = _cursor.getString(_cursorIndexOfAvar);
            }
            _item.avar = _tmpAvar;
            final String _tmpRole;
            if (_cursor.isNull(_cursorIndexOfRole)) {
              _tmpRole = null;
            } else {
              _tmpRole = _cursor.getString(_cursorIndexOfRole);
            }
            _item.setRole(_tmpRole);
            final int _tmpWithReserve;
            _tmpWithReserve = _cursor.getInt(_cursorIndexOfWithReserve);
            _item.setWithReserve(_tmpWithReserve);
            final int _tmpCounted;
            _tmpCounted = _cursor.getInt(_cursorIndexOfCounted);
            _item.setCounted(_tmpCounted);
            final int _tmpCarNumber;
            _tmpCarNumber = _cursor.getInt(_cursorIndexOfCarNumber);
            _item.setCarNumber(_tmpCarNumber);
            final long _tmpLastEdited;
            _tmpLastEdited = _cursor.getLong(_cursorIndexOfLastEdited);
            _item.setLastEdited(_tmpLastEdited);
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            _item.setNotes(_tmpNotes);
            final int _tmpNights;
            _tmpNights = _cursor.getInt(_cursorIndexOfNights);
            _item.setNights(_tmpNights);
            final String _tmpSignature;
            if (_cursor.isNull(_cursorIndexOfSignature)) {
              _tmpSignature = null;
            } else {
              _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
            }
            _item.setSignature(_tmpSignature);
            final int _tmpAccount;
            _tmpAccount = _cursor.getInt(_cursorIndexOfAccount);
            _item.setAccount(_tmpAccount);
            final String _tmpCategory;
            if (_cursor.isNull(_cursorIndexOfCategory)) {
              _tmpCategory = null;
            } else {
              _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            }
            _item.setCategory(_tmpCategory);
            final long _tmpSignatureDate;
            _tmpSignatureDate = _cursor.getLong(_cursorIndexOfSignatureDate);
            _item.setSignatureDate(_tmpSignatureDate);
            final int _tmpBusinessPercentage;
            _tmpBusinessPercentage = _cursor.getInt(_cursorIndexOfBusinessPercentage);
            _item.setBusinessPercentage(_tmpBusinessPercentage);
            final int _tmpPaid;
            _tmpPaid = _cursor.getInt(_cursorIndexOfPaid);
            _item.setPaid(_tmpPaid);
            final int _tmpDbVersion;
            _tmpDbVersion = _cursor.getInt(_cursorIndexOfDbVersion);
            _item.setDbVersion(_tmpDbVersion);
            final Income _tmpIncomes;
            final boolean _tmpIncomes_1;
            // The all-NULL test runs after the plain fields here. A single non-NULL Income column
            // is still enough to build an Income.
            _tmpIncomes_1 = _cursor.isNull(_cursorIndexOfIncomeId) && _cursor.isNull(_cursorIndexOfRealIncome) && _cursor.isNull(_cursorIndexOfOefbAllowance) && _cursor.isNull(_cursorIndexOfOfficialDrivingIncome) && _cursor.isNull(_cursorIndexOfOtherIncome);
            if (_tmpIncomes_1) {
              _tmpIncomes = null;
            } else {
              final int _tmpRealIncome;
              _tmpRealIncome = _cursor.getInt(_cursorIndexOfRealIncome);
              final int _tmpOefbAllowance;
              _tmpOefbAllowance = _cursor.getInt(_cursorIndexOfOefbAllowance);
              final int _tmpOfficialDrivingIncome;
              _tmpOfficialDrivingIncome = _cursor.getInt(_cursorIndexOfOfficialDrivingIncome);
              final int _tmpOtherIncome;
              _tmpOtherIncome = _cursor.getInt(_cursorIndexOfOtherIncome);
              // The constructor again takes realIncome, officialDrivingIncome, oefbAllowance and
              // otherIncome in that order, then incomeId is set on the field.
              _tmpIncomes = new Income(_tmpRealIncome,_tmpOfficialDrivingIncome,_tmpOefbAllowance,_tmpOtherIncome);
              _tmpIncomes.incomeId = _cursor.getInt(_cursorIndexOfIncomeId);
            }
            // The Income is attached after all plain fields are set, the same final state the
            // other readers reach.
            _item.setIncomes(_tmpIncomes);
            _result.add(_item);
          }
          // The returned list becomes the LiveData's new value once the tracker's rerun completes.
          return _result;
        } finally {
          // Only the cursor is closed after each run. The shared statement must stay usable for
          // the next invalidation.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the shared query object back to Room's pool only once this Callable is
        // garbage-collected, at a time the garbage collector decides. Until then, every rerun
        // relies on the statement still being valid.
        _statement.release();
      }
    });
  }
}
