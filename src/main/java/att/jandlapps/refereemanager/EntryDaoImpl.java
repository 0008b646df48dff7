/*
 * Stores referee entries and their trips in entry_table and trip_table, and reads them back as
 * Entry objects, counts, LiveData and paged lists. Writes go through four adapters built once in
 * the constructor, and each DAO method wraps its adapter call in its own transaction. Reads bind
 * arguments to a RoomSQLiteQuery from Room's pool, walk the cursor into new Entry objects and then
 * release the query. Many reads keep only the newest version of each groupId by joining on
 * MAX(lastEdited), because one logical entry can have several stored rows. The observed and paged
 * reads keep their bound query while the returned object lives, and rerun it whenever the watched
 * tables change.
 */
package att.jandlapps.refereemanager;

import androidx.collection.LongSparseArray;
import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO implementation of EntryDao. Every member shares the one RoomDatabase handed to the
 * constructor. The adapters and the shared statement are created once and reused on every call, so
 * their SQL text and binding order are fixed for the object's lifetime.
 */
public final class EntryDaoImpl extends EntryDao {
  /**
   * The database that every query, transaction and invalidation-tracker call in this class goes
   * through. It is set once in the constructor and never replaced.
   */
  private final RoomDatabase db;

  /**
   * Writes a whole Entry with INSERT OR REPLACE; used by updateEntry. Its bind method must stay in
   * step, column for column, with the update adapter's.
   */
  private final EntityInsertionAdapter insertEntryAdapter;

  /**
   * Writes an IntValue as a single trip_table row keyed by tripId; used by updateEntry and
   * insertTrip.
   */
  private final EntityInsertionAdapter insertTripAdapter;

  /**
   * Deletes by id alone, so only the id of each Entry passed to deleteEntries affects which row
   * goes.
   */
  private final EntityDeletionOrUpdateAdapter deleteEntryAdapter;

  /**
   * Rewrites every column of the row whose id matches the Entry's id; used by update.
   */
  private final EntityDeletionOrUpdateAdapter updateEntryAdapter;

  /**
   * A reusable statement that empties entry_table. SharedSQLiteStatement lets repeated runs share
   * one compiled statement instead of compiling the DELETE each time.
   */
  private final SharedSQLiteStatement deleteAllEntriesStatement;

  /**
   * Builds the adapters and the shared statement against the given database. Nothing here touches
   * the database yet; each query is compiled only when a DAO method first uses the adapter or
   * statement.
   */
  public EntryDaoImpl(RoomDatabase __db) {
    db = __db;
    insertEntryAdapter = new EntityInsertionAdapter(__db) {
      @Override
      protected String createQuery() {
        // The 64 column names and the 64 placeholders must stay in the same order as the bind
        // calls below, because placeholder n takes the value bound at index n. nullif(?, 0) turns
        // an id of 0 into NULL, so an Entry that still carries id 0 is not stored with the literal
        // id 0; the table's own key rule then decides the id. OR REPLACE resolves a unique-key
        // clash by deleting the old row and writing this one in its place.
        return "INSERT OR REPLACE INTO `entry_table` (`id`,`tripId`,`groupId`,`date`,`matchbegin`,`description`,`odometerStart`,`startLocation`,`odometerDestination`,`address`,`odometerAddress`,`odometerEnd`,`endLocation`,`kmToHome`,`kmInCarpool0`,`kmInCarpool1`,`kmInCarpool2`,`kmInCarpool3`,`km`,`mileage`,`passengerMileage`,`withPrae`,`prae`,`drivingExpenses`,`drivingDuration`,`drivingDuration2`,`time`,`workTime`,`withAllowance`,`allowanceRate`,`allowance`,`meals`,`travelExpenses`,`drivingIncome`,`income`,`expenses`,`billableExpenses`,`net`,`tag`,`sr`,`a1`,`a2`,`o4`,`var`,`avar`,`role`,`withReserve`,`counted`,`carNumber`,`lastEdited`,`notes`,`nights`,`signature`,`account`,`category`,`signatureDate`,`businessPercentage`,`paid`,`dbVersion`,`incomeId`,`realIncome`,`oefbAllowance`,`officialDrivingIncome`,`otherIncome`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Bridge from the adapter's untyped API to the typed bind below. Passing anything other than
      // an Entry fails here with a ClassCastException.
      @Override
      protected void bind(SupportSQLiteStatement statement, Object entity) {
        bind(statement, (Entry) entity);
      }

      // Binds Entry fields to placeholders 1 to 64 in column order. Each text field is tested
      // first, so a null Java string is stored as SQL NULL and later read back as null.
      protected void bind(SupportSQLiteStatement stmt, final Entry value) {
        stmt.bindLong(1, value.getId());
        // tripId is read straight from the field; every other value in this method comes through a
        // getter.
        stmt.bindLong(2, value.tripId);
        stmt.bindLong(3, value.getGroupId());
        stmt.bindLong(4, value.getDate());
        stmt.bindLong(5, value.getMatchbegin());
        // The null test and bindNull pattern repeats for every text column below: description,
        // startLocation, address, odometerAddress, endLocation, tag, sr, a1, a2, o4, var, avar,
        // role, notes, signature and category.
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        stmt.bindLong(7, value.getOdometerStart());
        if (value.getStartLocation() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStartLocation());
        }
        stmt.bindLong(9, value.getOdometerDestination());
        if (value.getAddress() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAddress());
        }
        if (value.getOdometerAddress() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOdometerAddress());
        }
        stmt.bindLong(12, value.getOdometerEnd());
        if (value.getEndLocation() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getEndLocation());
        }
        stmt.bindLong(14, value.getKmToHome());
        stmt.bindLong(15, value.getKmInCarpool0());
        stmt.bindLong(16, value.getKmInCarpool1());
        stmt.bindLong(17, value.getKmInCarpool2());
        stmt.bindLong(18, value.getKmInCarpool3());
        stmt.bindLong(19, value.getKm());
        stmt.bindLong(20, value.getMileage());
        stmt.bindLong(21, value.getPassengerMileage());
        // SQLite has no boolean type, so withPrae is stored as 1 for true and 0 for false. The
        // readers turn any non-zero stored value back into true.
        final int _tmp;
        _tmp = value.isWithPrae() ? 1 : 0;
        stmt.bindLong(22, _tmp);
        stmt.bindLong(23, value.getPrae());
        stmt.bindLong(24, value.getDrivingExpenses());
        stmt.bindLong(25, value.getDrivingDuration());
        stmt.bindLong(26, value.getDrivingDuration2());
        stmt.bindLong(27, value.getTime());
        stmt.bindLong(28, value.getWorkTime());
        // withAllowance uses the same 1/0 encoding, at index 29.
        final int _tmp_1;
        _tmp_1 = value.isWithAllowance() ? 1 : 0;
        stmt.bindLong(29, _tmp_1);
        stmt.bindLong(30, value.getAllowanceRate());
        stmt.bindLong(31, value.getAllowance());
        stmt.bindLong(32, value.getMeals());
        stmt.bindLong(33, value.getTravelExpenses());
        stmt.bindLong(34, value.getDrivingIncome());
        stmt.bindLong(35, value.getIncome());
        stmt.bindLong(36, value.getExpenses());
        stmt.bindLong(37, value.getBillableExpenses());
        stmt.bindLong(38, value.getNet());
        if (value.getTag() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getTag());
        }
        if (value.getSr() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getSr());
        }
        if (value.getA1() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getA1());
        }
        if (value.getA2() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getA2());
        }
        if (value.getO4() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getO4());
        }
        if (value.getVar() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getVar());
        }
        // avar is read straight from the field rather than through a getter; what it holds is not
        // shown here.
        if (value.avar == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.avar);
        }
        if (value.getRole() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getRole());
        }
        // withReserve and counted are bound as integers, not booleans. The readers filter with
        // counted > 0 or counted == 1, so values other than 0 and 1 matter.
        stmt.bindLong(47, value.getWithReserve());
        stmt.bindLong(48, value.getCounted());
        stmt.bindLong(49, value.getCarNumber());
        // lastEdited is the value the newest-version queries compare within each groupId, so the
        // row with the largest lastEdited in its group is the one those reads return.
        stmt.bindLong(50, value.getLastEdited());
        if (value.getNotes() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.getNotes());
        }
        stmt.bindLong(52, value.getNights());
        if (value.getSignature() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, value.getSignature());
        }
        stmt.bindLong(54, value.getAccount());
        if (value.getCategory() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, value.getCategory());
        }
        stmt.bindLong(56, value.getSignatureDate());
        stmt.bindLong(57, value.getBusinessPercentage());
        stmt.bindLong(58, value.getPaid());
        stmt.bindLong(59, value.getDbVersion());
        // The Income object is flattened into the five trailing columns, 60 to 64. A null Income
        // binds all five as NULL, which is exactly the pattern the readers test to rebuild a null
        // Income. A non-null Income is always stored as five numbers, so it comes back as an
        // object even when every value is 0.
        final Income _tmpIncomes = value.getIncomes();
        if (_tmpIncomes != null) {
          // incomeId is the first of the five stored columns, even though the readers assign it
          // last, after the constructor runs.
          stmt.bindLong(60, _tmpIncomes.incomeId);
          stmt.bindLong(61, _tmpIncomes.realIncome);
          stmt.bindLong(62, _tmpIncomes.oefbAllowance);
          stmt.bindLong(63, _tmpIncomes.officialDrivingIncome);
          stmt.bindLong(64, _tmpIncomes.otherIncome);
        } else {
          // All five columns are nulled together; a partly null set would make the readers build
          // an Income from the non-null parts.
          stmt.bindNull(60);
          stmt.bindNull(61);
          stmt.bindNull(62);
          stmt.bindNull(63);
          stmt.bindNull(64);
        }
      }
    };
    insertTripAdapter = new EntityInsertionAdapter(__db) {
      @Override
      protected String createQuery() {
        // trip_table takes only tripId here. OR REPLACE means writing a tripId that clashes with a
        // unique key replaces the old row instead of raising an error.
        return "INSERT OR REPLACE INTO `trip_table` (`tripId`) VALUES (?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, Object entity) {
        // Casts to IntValue; any other object fails with a ClassCastException.
        bind(statement, (IntValue) entity);
      }

      protected void bind(SupportSQLiteStatement stmt, final IntValue value) {
        // IntValue.value becomes the tripId column. observeAllRows reads this column back to
        // decide which entries form each group.
        stmt.bindLong(1, value.value);
      }
    };
    deleteEntryAdapter = new EntityDeletionOrUpdateAdapter(__db) {
      @Override
      protected String createQuery() {
        // Matches on id only. An Entry whose other fields are out of date still deletes its row,
        // and an id with no row deletes nothing without raising an error.
        return "DELETE FROM `entry_table` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, Object entity) {
        // Same untyped-to-typed bridge as the insert adapter.
        bind(statement, (Entry) entity);
      }

      protected void bind(SupportSQLiteStatement stmt, final Entry value) {
        // Only the id is bound, so the Entry passed in need not be freshly loaded.
        stmt.bindLong(1, value.getId());
      }
    };
    updateEntryAdapter = new EntityDeletionOrUpdateAdapter(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint clash stop this statement with an error, and the caller's
        // transaction then rolls back. The SET list repeats the insert's 64 columns in the same
        // order, and the 65th placeholder is the WHERE id. If no row has that id, nothing changes
        // and nothing is inserted.
        return "UPDATE OR ABORT `entry_table` SET `id` = ?,`tripId` = ?,`groupId` = ?,`date` = ?,`matchbegin` = ?,`description` = ?,`odometerStart` = ?,`startLocation` = ?,`odometerDestination` = ?,`address` = ?,`odometerAddress` = ?,`odometerEnd` = ?,`endLocation` = ?,`kmToHome` = ?,`kmInCarpool0` = ?,`kmInCarpool1` = ?,`kmInCarpool2` = ?,`kmInCarpool3` = ?,`km` = ?,`mileage` = ?,`passengerMileage` = ?,`withPrae` = ?,`prae` = ?,`drivingExpenses` = ?,`drivingDuration` = ?,`drivingDuration2` = ?,`time` = ?,`workTime` = ?,`withAllowance` = ?,`allowanceRate` = ?,`allowance` = ?,`meals` = ?,`travelExpenses` = ?,`drivingIncome` = ?,`income` = ?,`expenses` = ?,`billableExpenses` = ?,`net` = ?,`tag` = ?,`sr` = ?,`a1` = ?,`a2` = ?,`o4` = ?,`var` = ?,`avar` = ?,`role` = ?,`withReserve` = ?,`counted` = ?,`carNumber` = ?,`lastEdited` = ?,`notes` = ?,`nights` = ?,`signature` = ?,`account` = ?,`category` = ?,`signatureDate` = ?,`businessPercentage` = ?,`paid` = ?,`dbVersion` = ?,`incomeId` = ?,`realIncome` = ?,`oefbAllowance` = ?,`officialDrivingIncome` = ?,`otherIncome` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, Object entity) {
        // Same bridge again; the update shares Entry as its entity type with the insert and delete
        // adapters.
        bind(statement, (Entry) entity);
      }

      protected void bind(SupportSQLiteStatement stmt, final Entry value) {
        // Placeholders 1 to 64 mirror the insert adapter's binding exactly. A column added to one
        // bind method must be added to the other at the same position, and to every reader.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.tripId);
        stmt.bindLong(3, value.getGroupId());
        stmt.bindLong(4, value.getDate());
        stmt.bindLong(5, value.getMatchbegin());
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        stmt.bindLong(7, value.getOdometerStart());
        if (value.getStartLocation() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStartLocation());
        }
        stmt.bindLong(9, value.getOdometerDestination());
        if (value.getAddress() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAddress());
        }
        if (value.getOdometerAddress() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOdometerAddress());
        }
        stmt.bindLong(12, value.getOdometerEnd());
        if (value.getEndLocation() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getEndLocation());
        }
        stmt.bindLong(14, value.getKmToHome());
        stmt.bindLong(15, value.getKmInCarpool0());
        stmt.bindLong(16, value.getKmInCarpool1());
        stmt.bindLong(17, value.getKmInCarpool2());
        stmt.bindLong(18, value.getKmInCarpool3());
        stmt.bindLong(19, value.getKm());
        stmt.bindLong(20, value.getMileage());
        stmt.bindLong(21, value.getPassengerMileage());
        final int _tmp;
        // Same 1/0 boolean encoding as the insert adapter uses for withPrae.
        _tmp = value.isWithPrae() ? 1 : 0;
        stmt.bindLong(22, _tmp);
        stmt.bindLong(23, value.getPrae());
        stmt.bindLong(24, value.getDrivingExpenses());
        stmt.bindLong(25, value.getDrivingDuration());
        stmt.bindLong(26, value.getDrivingDuration2());
        stmt.bindLong(27, value.getTime());
        stmt.bindLong(28, value.getWorkTime());
        final int _tmp_1;
        _tmp_1 = value.isWithAllowance() ? 1 : 0;
        stmt.bindLong(29, _tmp_1);
        stmt.bindLong(30, value.getAllowanceRate());
        stmt.bindLong(31, value.getAllowance());
        stmt.bindLong(32, value.getMeals());
        stmt.bindLong(33, value.getTravelExpenses());
        stmt.bindLong(34, value.getDrivingIncome());
        stmt.bindLong(35, value.getIncome());
        stmt.bindLong(36, value.getExpenses());
        stmt.bindLong(37, value.getBillableExpenses());
        stmt.bindLong(38, value.getNet());
        if (value.getTag() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getTag());
        }
        if (value.getSr() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getSr());
        }
        if (value.getA1() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getA1());
        }
        if (value.getA2() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getA2());
        }
        if (value.getO4() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getO4());
        }
        if (value.getVar() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getVar());
        }
        if (value.avar == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.avar);
        }
        if (value.getRole() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getRole());
        }
        stmt.bindLong(47, value.getWithReserve());
        stmt.bindLong(48, value.getCounted());
        stmt.bindLong(49, value.getCarNumber());
        stmt.bindLong(50, value.getLastEdited());
        if (value.getNotes() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.getNotes());
        }
        stmt.bindLong(52, value.getNights());
        if (value.getSignature() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, value.getSignature());
        }
        stmt.bindLong(54, value.getAccount());
        if (value.getCategory() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, value.getCategory());
        }
        stmt.bindLong(56, value.getSignatureDate());
        stmt.bindLong(57, value.getBusinessPercentage());
        stmt.bindLong(58, value.getPaid());
        stmt.bindLong(59, value.getDbVersion());
        // A null Income nulls all five income columns in place, just as an insert would.
        final Income _tmpIncomes = value.getIncomes();
        if (_tmpIncomes != null) {
          stmt.bindLong(60, _tmpIncomes.incomeId);
          stmt.bindLong(61, _tmpIncomes.realIncome);
          stmt.bindLong(62, _tmpIncomes.oefbAllowance);
          stmt.bindLong(63, _tmpIncomes.officialDrivingIncome);
          stmt.bindLong(64, _tmpIncomes.otherIncome);
        } else {
          stmt.bindNull(60);
          stmt.bindNull(61);
          stmt.bindNull(62);
          stmt.bindNull(63);
          stmt.bindNull(64);
        }
        // Binds the id a second time, for WHERE id = ?. SET id takes the same value, so the row
        // keeps its id. Example: an Entry with id 12 binds 12 at index 1 and index 65, so only row
        // 12 is rewritten.
        stmt.bindLong(65, value.getId());
      }
    };
    // The statement has no arguments. The table name is written in upper case, which still names
    // entry_table because SQLite table names ignore case.
    deleteAllEntriesStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ENTRY_TABLE";
        return _query;
      }
    };
  }

  /**
   * Returns the shared immutable empty list from Collections; adding to it throws
   * UnsupportedOperationException.
   */
  public static List getEmptyList() {
    return Collections.emptyList();
  }

  /**
   * Deletes each given entry by id inside one transaction, so either every matching row goes or,
   * if a delete throws, none does. An empty array opens and commits an empty transaction.
   */
  @Override
  void deleteEntries(final Entry... entry) {
    // Room check that this blocking call is not made from inside a suspending transaction. It runs
    // before beginTransaction so a misuse fails before any lock is taken.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // handleMultiple binds and runs the DELETE once per entry, reusing one compiled statement
      // for all of them.
      deleteEntryAdapter.handleMultiple(entry);
      // Only this mark makes endTransaction commit. If handleMultiple throws, the line is skipped
      // and endTransaction rolls back every delete already run.
      db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, even after an exception, so the database is not left locked.
      db.endTransaction();
    }
  }

  /**
   * Returns the newest version of each group whose counted is above 0, newest date first. The
   * query runs on the calling thread.
   */
  @Override
  List getAllEntries() {
    // Subquery b holds one row per groupId with that group's largest lastEdited, and the join
    // keeps each row of a whose lastEdited equals it. Example: group 7 with versions edited at 100
    // and 250 yields only the 250 version. counted > 0 is tested on that newest version only, so a
    // newest version with counted 0 drops the whole group instead of falling back to an older one.
    // Two versions sharing the top lastEdited both come back.
    final String _sql = "SELECT * from entry_table a INNER JOIN (SELECT groupId, MAX(lastEdited) lastEdited FROM entry_table GROUP BY groupId) b WHERE a.groupId = b.groupId AND a.lastEdited = b.lastEdited AND counted > 0 order by date desc";
    // Zero arguments. acquire hands out a query object from Room's pool, and the finally block
    // returns it with release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    // Runs synchronously. The false argument means the cursor is not copied into memory first, and
    // no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws here
      // instead of silently leaving defaults. The join adds a second groupId and lastEdited from
      // b, but the join condition makes them equal to a's, so whichever column the lookup finds
      // reads the same value.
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
      // The five income columns are looked up last. They feed the Income block that opens each
      // loop pass.
      final int _cursorIndexOfIncomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "incomeId");
      final int _cursorIndexOfRealIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "realIncome");
      final int _cursorIndexOfOefbAllowance = CursorUtil.getColumnIndexOrThrow(_cursor, "oefbAllowance");
      final int _cursorIndexOfOfficialDrivingIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "officialDrivingIncome");
      final int _cursorIndexOfOtherIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "otherIncome");
      // Sized to the cursor's row count, so the list never grows while it fills.
      final List _result = new ArrayList(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Income _tmpIncomes;
        // Income comes back null only when all five income columns are NULL, matching how the
        // adapters store a null Income. If any of them is non-NULL an Income is built, and the
        // other four are read with getInt without a null test of their own.
        if (_cursor.isNull(_cursorIndexOfIncomeId) && _cursor.isNull(_cursorIndexOfRealIncome) && _cursor.isNull(_cursorIndexOfOefbAllowance) && _cursor.isNull(_cursorIndexOfOfficialDrivingIncome) && _cursor.isNull(_cursorIndexOfOtherIncome)) {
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
          // The constructor takes officialDrivingIncome second and oefbAllowance third, the
          // reverse of their column order. incomeId is not a constructor argument, so it is
          // assigned afterwards.
          _tmpIncomes = new Income(_tmpRealIncome,_tmpOfficialDrivingIncome,_tmpOefbAllowance,_tmpOtherIncome);
          _tmpIncomes.incomeId = _cursor.getInt(_cursorIndexOfIncomeId);
        }
        final Entry _item;
        // Each row gets a fresh Entry filled through setters, so every column read here overrides
        // whatever Entry's no-argument constructor sets.
        _item = new Entry();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        // tripId is assigned directly to the field, mirroring how the adapters read it.
        _item.tripId = _cursor.getInt(_cursorIndexOfTripId);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
        final long _tmpDate;
        // date and matchbegin are read as long, while most numeric columns are read as int.
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final long _tmpMatchbegin;
        _tmpMatchbegin = _cursor.getLong(_cursorIndexOfMatchbegin);
        _item.setMatchbegin(_tmpMatchbegin);
        final String _tmpDescription;
        // Text columns check isNull first, so a stored NULL becomes a Java null rather than going
        // through getString.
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
        final int _tmp;
        // withPrae comes back true for any non-zero stored value, which undoes the 1/0 encoding
        // used when writing.
        _tmp = _cursor.getInt(_cursorIndexOfWithPrae);
        _tmpWithPrae = _tmp != 0;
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
        final int _tmp_1;
        // withAllowance is decoded the same way as withPrae: only 0 reads as false.
        _tmp_1 = _cursor.getInt(_cursorIndexOfWithAllowance);
        _tmpWithAllowance = _tmp_1 != 0;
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
        // avar is written straight to the field, as the adapters read it.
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
        // counted is stored back on the Entry even though the query only let through rows with
        // counted above 0.
        _tmpCounted = _cursor.getInt(_cursorIndexOfCounted);
        _item.setCounted(_tmpCounted);
        final int _tmpCarNumber;
        _tmpCarNumber = _cursor.getInt(_cursorIndexOfCarNumber);
        _item.setCarNumber(_tmpCarNumber);
        final long _tmpLastEdited;
        // lastEdited is read as long. It is the same value the join matched against the group
        // maximum.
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
        // The Income built at the top of the loop is attached last, after all scalar fields.
        _item.setIncomes(_tmpIncomes);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping throws, so a bad row
      // leaks neither.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a LiveData holding how many newest versions match the tag pattern, have a date from
   * start to end inclusive, and have counted equal to 1. It recounts whenever entry_table changes
   * while the LiveData is observed.
   */
  @Override
  LiveData observeInRange(final String tag, final long start, final long end) {
    // BETWEEN includes both ends: with start 1000 and end 2000, dates 1000 and 2000 both count.
    // tag is a LIKE pattern, so the caller's % and _ act as wildcards. counted == 1 is stricter
    // than the counted > 0 used by getAllEntries, so a row with counted 2 appears in that list but
    // not in this count.
    final String _sql = "SELECT COUNT(id) FROM entry_table a INNER JOIN (SELECT groupId, MAX(lastEdited) lastEdited FROM entry_table GROUP BY groupId) b WHERE a.groupId = b.groupId AND a.lastEdited = b.lastEdited AND tag LIKE ? AND date BETWEEN ? AND ? AND counted == 1";
    // Three placeholders. They are bound once here, and the same bound query is reused every time
    // the LiveData recomputes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null tag binds NULL. LIKE NULL is never true, so the count is then 0.
    if (tag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag);
    }
    _argIndex = 2;
    // start and end are bound as longs, matching the long date column.
    _statement.bindLong(_argIndex, start);
    _argIndex = 3;
    _statement.bindLong(_argIndex, end);
    // The invalidation tracker watches entry_table and reruns call when it changes while the
    // LiveData is active. The false flag means each run is not wrapped in a transaction.
    return this.db.getInvalidationTracker().createLiveData(new String[]{"entry_table"}, false, new Callable<Integer>() {
      @Override
      public Integer call() {
        // Each rerun opens a new cursor over the same bound statement.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT returns exactly one non-NULL row even when nothing matches, so this normally
          // yields 0 rather than null. The null branches cover a missing row or a NULL value.
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run; the statement has to survive for the next
          // rerun.
          _cursor.close();
        }
      }

      // Releases the pooled statement only when the callable is garbage-collected, because every
      // rerun needs it until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Loads one row by its id, from any version and whatever its counted value, or returns null when
   * no row has that id.
   */
  @Override
  Entry getByIndex(final int index) {
    // No version join: an older row of a group is returned if its id is asked for.
    final String _sql = "SELECT * FROM entry_table WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // index is bound as an id value, not as a position. getByIndex(5) loads the row whose id is 5,
    // whatever its place in the table.
    _statement.bindLong(_argIndex, index);
    // Same suspending-transaction guard as the other blocking reads.
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // The same strict by-name lookups as getAllEntries, so a missing column throws before any
      // row is read.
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
      // Declared final and assigned on both branches: the mapped Entry, or null.
      final Entry _result;
      // moveToFirst is false for an empty result, which leads to the null return. If several rows
      // matched, only the first would be mapped.
      if(_cursor.moveToFirst()) {
        final Income _tmpIncomes;
        // The same all-five-NULL rule decides whether this entry gets an Income.
        if (_cursor.isNull(_cursorIndexOfIncomeId) && _cursor.isNull(_cursorIndexOfRealIncome) && _cursor.isNull(_cursorIndexOfOefbAllowance) && _cursor.isNull(_cursorIndexOfOfficialDrivingIncome) && _cursor.isNull(_cursorIndexOfOtherIncome)) {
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
          // Constructor order again: realIncome, officialDrivingIncome, oefbAllowance,
          // otherIncome.
          _tmpIncomes = new Income(_tmpRealIncome,_tmpOfficialDrivingIncome,_tmpOefbAllowance,_tmpOtherIncome);
          _tmpIncomes.incomeId = _cursor.getInt(_cursorIndexOfIncomeId);
        }
        // A single Entry is built, with no list.
        _result = new Entry();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        _result.tripId = _cursor.getInt(_cursorIndexOfTripId);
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
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfWithPrae);
        // Non-zero means true, as in the list readers.
        _tmpWithPrae = _tmp != 0;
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
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfWithAllowance);
        _tmpWithAllowance = _tmp_1 != 0;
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
        // Income, possibly null, is attached after the scalar fields, as in the list readers.
        _result.setIncomes(_tmpIncomes);
      } else {
        // Empty result: the caller gets null and must test for it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and pooled query are freed on both the found and not-found paths.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every stored row, including older versions of each group and rows with any counted
   * value, ordered by id ascending.
   */
  @Override
  List loadAll() {
    // No version join here, unlike getAllEntries: a group edited three times gives three entries.
    final String _sql = "SELECT * from entry_table order by id asc";
    // No arguments to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // The column set is the same 64 as entry_table, so these by-name lookups all succeed on this
      // plain SELECT *.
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
      // One slot per stored row, including every older version.
      final List _result = new ArrayList(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Income _tmpIncomes;
        // A row whose five income columns are all NULL gets a null Income.
        if (_cursor.isNull(_cursorIndexOfIncomeId) && _cursor.isNull(_cursorIndexOfRealIncome) && _cursor.isNull(_cursorIndexOfOefbAllowance) && _cursor.isNull(_cursorIndexOfOfficialDrivingIncome) && _cursor.isNull(_cursorIndexOfOtherIncome)) {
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
          // Constructor order: realIncome, officialDrivingIncome, oefbAllowance, otherIncome;
          // incomeId follows separately.
          _tmpIncomes = new Income(_tmpRealIncome,_tmpOfficialDrivingIncome,_tmpOefbAllowance,_tmpOtherIncome);
          _tmpIncomes.incomeId = _cursor.getInt(_cursorIndexOfIncomeId);
        }
        final Entry _item;
        // Fresh Entry per row; no Entry is shared between rows.
        _item = new Entry();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _item.tripId = _cursor.getInt(_cursorIndexOfTripId);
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
        final int _tmp;
        // Stored 1/0 becomes a boolean, as in getAllEntries.
        _tmp = _cursor.getInt(_cursorIndexOfWithPrae);
        _tmpWithPrae = _tmp != 0;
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
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfWithAllowance);
        _tmpWithAllowance = _tmp_1 != 0;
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
        // Income is attached last, as in the other readers.
        _item.setIncomes(_tmpIncomes);
        _result.add(_item);
      }
      // Ordered by id, so rows come back in id order rather than by date.
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool on every path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts newest versions that match the tag pattern and fall from start to end inclusive, with
   * no counted filter at all, and recounts on every change to entry_table.
   */
  @Override
  LiveData observeInRangeLive(final String tag, final long start, final long end) {
    // Differs from observeInRange only by the missing counted == 1 test. Example: a group whose
    // newest version has counted 0 adds 1 here and 0 there.
    final String _sql = "SELECT COUNT(id) FROM entry_table a INNER JOIN (SELECT groupId, MAX(lastEdited) lastEdited FROM entry_table GROUP BY groupId) b WHERE a.groupId = b.groupId AND a.lastEdited = b.lastEdited AND tag LIKE ? AND date BETWEEN ? AND ?";
    // Three placeholders bound once: the tag pattern, then start, then end.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null tag binds NULL, so no row matches and the count is 0.
    if (tag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, start);
    _argIndex = 3;
    // end is inclusive under BETWEEN.
    _statement.bindLong(_argIndex, end);
    // Reruns when entry_table changes, outside a transaction, just like observeInRange.
    return this.db.getInvalidationTracker().createLiveData(new String[]{"entry_table"}, false, new Callable<Integer>() {
      @Override
      public Integer call() {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT returns one row, so a match-free range gives 0 rather than null.
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closes only the cursor; the statement is reused by the next recount.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released once the callable is collected.
        _statement.release();
      }
    });
  }

  @Override
  List getLatestBefore(final long milliSeconds, final int excludedId) {
    // Picks the single row with the latest date strictly before milliSeconds, skipping the row
    // whose id equals the second argument. There is no version filter, so an older version of a
    // group can be returned. The list holds zero or one entry. If two rows share that date, the
    // query does not fix which one comes back.
    final String _sql = "SELECT * from entry_table WHERE date < ? AND id != ? ORDER BY date desc LIMIT 1";
    // Two arguments: the date bound and the id to skip.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // milliSeconds binds to date < ?, so an entry dated exactly milliSeconds is not picked.
    _statement.bindLong(_argIndex, milliSeconds);
    _argIndex = 2;
    // excludedId binds to id != ?. Passing an id that no row has excludes nothing.
    _statement.bindLong(_argIndex, excludedId);
    // Runs blocking on the caller's thread after the usual guard.
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Strict by-name lookups, as for the other SELECT * reads.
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
      // LIMIT 1 caps this list at one element, but it is still filled through the general row
      // loop.
      final List _result = new ArrayList(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Income _tmpIncomes;
        // The usual all-five-NULL test for a null Income.
        if (_cursor.isNull(_cursorIndexOfIncomeId) && _cursor.isNull(_cursorIndexOfRealIncome) && _cursor.isNull(_cursorIndexOfOefbAllowance) && _cursor.isNull(_cursorIndexOfOfficialDrivingIncome) && _cursor.isNull(_cursorIndexOfOtherIncome)) {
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
          // Constructor order: realIncome, officialDrivingIncome, oefbAllowance, otherIncome.
          _tmpIncomes = new Income(_tmpRealIncome,_tmpOfficialDrivingIncome,_tmpOefbAllowance,_tmpOtherIncome);
          _tmpIncomes.incomeId = _cursor.getInt(_cursorIndexOfIncomeId);
        }
        final Entry _item;
        // The single returned row is mapped field by field like every other reader.
        _item = new Entry();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _item.tripId = _cursor.getInt(_cursorIndexOfTripId);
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
        final int _tmp;
        // 1/0 back to boolean.
        _tmp = _cursor.getInt(_cursorIndexOfWithPrae);
        _tmpWithPrae = _tmp != 0;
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
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfWithAllowance);
        _tmpWithAllowance = _tmp_1 != 0;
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
        // Income is attached last.
        _item.setIncomes(_tmpIncomes);
        _result.add(_item);
      }
      // Empty when no row has a date before milliSeconds apart from the excluded one.
      return _result;
    } finally {
      // The cursor and query are freed even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LiveData form of getAllEntries: newest version per group, counted above 0, newest date first.
   * The whole list is rebuilt on each change to entry_table, so observers get a new list object
   * each time.
   */
  @Override
  LiveData observeAll() {
    // Same newest-version join and counted > 0 filter as getAllEntries, so both return the same
    // rows for the same data.
    final String _sql = "SELECT * from entry_table a INNER JOIN (SELECT groupId, MAX(lastEdited) lastEdited FROM entry_table GROUP BY groupId) b WHERE a.groupId = b.groupId AND a.lastEdited = b.lastEdited AND counted > 0 order by date desc";
    // No arguments. The statement is kept until the callable is collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The raw LiveData return type carries no element type; the List<Entry> type appears only on
    // the Callable.
    return this.db.getInvalidationTracker().createLiveData(new String[]{"entry_table"}, false, new Callable<List<Entry>>() {
      @Override
      public List<Entry> call() {
        // Each rerun queries afresh, so an edit that moves a group's newest version changes which
        // row the list shows.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column indices are looked up on every rerun because each run has a new cursor.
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
          // Sized to this run's row count.
          final List<Entry> _result = new ArrayList<Entry>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Income _tmpIncomes;
            // Income is null only when all five income columns are NULL.
            if (_cursor.isNull(_cursorIndexOfIncomeId) && _cursor.isNull(_cursorIndexOfRealIncome) && _cursor.isNull(_cursorIndexOfOefbAllowance) && _cursor.isNull(_cursorIndexOfOfficialDrivingIncome) && _cursor.isNull(_cursorIndexOfOtherIncome)) {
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
              // Constructor order: realIncome, officialDrivingIncome, oefbAllowance, otherIncome.
              _tmpIncomes = new Income(_tmpRealIncome,_tmpOfficialDrivingIncome,_tmpOefbAllowance,_tmpOtherIncome);
              _tmpIncomes.incomeId = _cursor.getInt(_cursorIndexOfIncomeId);
            }
            final Entry _item;
            // A new Entry per row and per rerun, so entries from an earlier emission are never
            // modified by a later one.
            _item = new Entry();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _item.tripId = _cursor.getInt(_cursorIndexOfTripId);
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
            final int _tmp;
            // Non-zero stored values read as true.
            _tmp = _cursor.getInt(_cursorIndexOfWithPrae);
            _tmpWithPrae = _tmp != 0;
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
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfWithAllowance);
            _tmpWithAllowance = _tmp_1 != 0;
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
            // The Income is set last, possibly to null.
            _item.setIncomes(_tmpIncomes);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement stays for the next rerun.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled query when the callable is collected.
        _statement.release();
      }
    });
  }

  @Override
  int getMaxGroupId() {
    // With groupIds 1, 1 and 4 the result is 4.
    final String _sql = "SELECT MAX(groupId) FROM entry_table";
    // No arguments; like getMaxId and getMaxTripId, this reads every row and every version.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Blocking read, guarded against use inside a suspending transaction.
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _result;
      // MAX over an empty table still returns one row, holding NULL, so moveToFirst succeeds and
      // the value comes from getInt. The else branch covers only a cursor with no row.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  int getMaxId() {
    // With ids 3, 7 and 12 the result is 12.
    final String _sql = "SELECT MAX(id) FROM entry_table";
    // No arguments to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _result;
      // One aggregate row is expected, as with getMaxGroupId.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // 0 only when the cursor has no row at all.
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor and query are freed on every path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the largest tripId over every row of entry_table, including older versions; with
   * tripIds 2, 2 and 9 the result is 9. trip_table is not consulted, so a trip written there but
   * never used by an entry does not raise this value.
   */
  @Override
  int getMaxTripId() {
    // Aggregate over entry_table only.
    final String _sql = "SELECT MAX(tripId) from entry_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _result;
      // Same single-row MAX handling as the other max queries.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor and query are released whether or not getInt succeeds.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Paged list of every stored row, newest date first, with no version or counted filter. Each
   * data source the factory makes pages through the same bound query.
   */
  @Override
  DataSource.Factory pagedSource() {
    // Unlike the newest-version reads, this shows every stored version of a group.
    final String _sql = "SELECT * from entry_table order by date desc";
    // Acquired once, when the factory is built, and shared by every data source it creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The factory builds a new LimitOffsetDataSource whenever the paging library asks for one,
    // which happens after the previous source is invalidated by a change to entry_table.
    return new DataSource.Factory() {
      @Override
      public LimitOffsetDataSource create() {
        // The data source wraps the query in a count query and in a LIMIT/OFFSET select to load
        // pages. false means pages are not loaded inside a transaction, and entry_table is the
        // table whose changes invalidate it.
        return new LimitOffsetDataSource(db, _statement, false, true, new String[]{"entry_table"}) {
          @Override
          protected List<Entry> convertRows(final Cursor cursor) {
            // Indices are looked up on each page, because each page arrives as a new cursor.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(cursor, "tripId");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            final int _cursorIndexOfMatchbegin = CursorUtil.getColumnIndexOrThrow(cursor, "matchbegin");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfOdometerStart = CursorUtil.getColumnIndexOrThrow(cursor, "odometerStart");
            final int _cursorIndexOfStartLocation = CursorUtil.getColumnIndexOrThrow(cursor, "startLocation");
            final int _cursorIndexOfOdometerDestination = CursorUtil.getColumnIndexOrThrow(cursor, "odometerDestination");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(cursor, "address");
            final int _cursorIndexOfOdometerAddress = CursorUtil.getColumnIndexOrThrow(cursor, "odometerAddress");
            final int _cursorIndexOfOdometerEnd = CursorUtil.getColumnIndexOrThrow(cursor, "odometerEnd");
            final int _cursorIndexOfEndLocation = CursorUtil.getColumnIndexOrThrow(cursor, "endLocation");
            final int _cursorIndexOfKmToHome = CursorUtil.getColumnIndexOrThrow(cursor, "kmToHome");
            final int _cursorIndexOfKmInCarpool0 = CursorUtil.getColumnIndexOrThrow(cursor, "kmInCarpool0");
            final int _cursorIndexOfKmInCarpool1 = CursorUtil.getColumnIndexOrThrow(cursor, "kmInCarpool1");
            final int _cursorIndexOfKmInCarpool2 = CursorUtil.getColumnIndexOrThrow(cursor, "kmInCarpool2");
            final int _cursorIndexOfKmInCarpool3 = CursorUtil.getColumnIndexOrThrow(cursor, "kmInCarpool3");
            final int _cursorIndexOfKm = CursorUtil.getColumnIndexOrThrow(cursor, "km");
            final int _cursorIndexOfMileage = CursorUtil.getColumnIndexOrThrow(cursor, "mileage");
            final int _cursorIndexOfPassengerMileage = CursorUtil.getColumnIndexOrThrow(cursor, "passengerMileage");
            final int _cursorIndexOfWithPrae = CursorUtil.getColumnIndexOrThrow(cursor, "withPrae");
            final int _cursorIndexOfPrae = CursorUtil.getColumnIndexOrThrow(cursor, "prae");
            final int _cursorIndexOfDrivingExpenses = CursorUtil.getColumnIndexOrThrow(cursor, "drivingExpenses");
            final int _cursorIndexOfDrivingDuration = CursorUtil.getColumnIndexOrThrow(cursor, "drivingDuration");
            final int _cursorIndexOfDrivingDuration2 = CursorUtil.getColumnIndexOrThrow(cursor, "drivingDuration2");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            final int _cursorIndexOfWorkTime = CursorUtil.getColumnIndexOrThrow(cursor, "workTime");
            final int _cursorIndexOfWithAllowance = CursorUtil.getColumnIndexOrThrow(cursor, "withAllowance");
            final int _cursorIndexOfAllowanceRate = CursorUtil.getColumnIndexOrThrow(cursor, "allowanceRate");
            final int _cursorIndexOfAllowance = CursorUtil.getColumnIndexOrThrow(cursor, "allowance");
            final int _cursorIndexOfMeals = CursorUtil.getColumnIndexOrThrow(cursor, "meals");
            final int _cursorIndexOfTravelExpenses = CursorUtil.getColumnIndexOrThrow(cursor, "travelExpenses");
            final int _cursorIndexOfDrivingIncome = CursorUtil.getColumnIndexOrThrow(cursor, "drivingIncome");
            final int _cursorIndexOfIncome = CursorUtil.getColumnIndexOrThrow(cursor, "income");
            final int _cursorIndexOfExpenses = CursorUtil.getColumnIndexOrThrow(cursor, "expenses");
            final int _cursorIndexOfBillableExpenses = CursorUtil.getColumnIndexOrThrow(cursor, "billableExpenses");
            final int _cursorIndexOfNet = CursorUtil.getColumnIndexOrThrow(cursor, "net");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
            final int _cursorIndexOfSr = CursorUtil.getColumnIndexOrThrow(cursor, "sr");
            final int _cursorIndexOfA1 = CursorUtil.getColumnIndexOrThrow(cursor, "a1");
            final int _cursorIndexOfA2 = CursorUtil.getColumnIndexOrThrow(cursor, "a2");
            final int _cursorIndexOfO4 = CursorUtil.getColumnIndexOrThrow(cursor, "o4");
            final int _cursorIndexOfVar = CursorUtil.getColumnIndexOrThrow(cursor, "var");
            final int _cursorIndexOfAvar = CursorUtil.getColumnIndexOrThrow(cursor, "avar");
            final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(cursor, "role");
            final int _cursorIndexOfWithReserve = CursorUtil.getColumnIndexOrThrow(cursor, "withReserve");
            final int _cursorIndexOfCounted = CursorUtil.getColumnIndexOrThrow(cursor, "counted");
            final int _cursorIndexOfCarNumber = CursorUtil.getColumnIndexOrThrow(cursor, "carNumber");
            final int _cursorIndexOfLastEdited = CursorUtil.getColumnIndexOrThrow(cursor, "lastEdited");
            final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(cursor, "notes");
            final int _cursorIndexOfNights = CursorUtil.getColumnIndexOrThrow(cursor, "nights");
            final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(cursor, "signature");
            final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(cursor, "account");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(cursor, "category");
            final int _cursorIndexOfSignatureDate = CursorUtil.getColumnIndexOrThrow(cursor, "signatureDate");
            final int _cursorIndexOfBusinessPercentage = CursorUtil.getColumnIndexOrThrow(cursor, "businessPercentage");
            final int _cursorIndexOfPaid = CursorUtil.getColumnIndexOrThrow(cursor, "paid");
            final int _cursorIndexOfDbVersion = CursorUtil.getColumnIndexOrThrow(cursor, "dbVersion");
            final int _cursorIndexOfIncomeId = CursorUtil.getColumnIndexOrThrow(cursor, "incomeId");
            final int _cursorIndexOfRealIncome = CursorUtil.getColumnIndexOrThrow(cursor, "realIncome");
            final int _cursorIndexOfOefbAllowance = CursorUtil.getColumnIndexOrThrow(cursor, "oefbAllowance");
            final int _cursorIndexOfOfficialDrivingIncome = CursorUtil.getColumnIndexOrThrow(cursor, "officialDrivingIncome");
            final int _cursorIndexOfOtherIncome = CursorUtil.getColumnIndexOrThrow(cursor, "otherIncome");
            // Sized to this page's rows only, not the whole table.
            final List<Entry> _result = new ArrayList<Entry>(cursor.getCount());
            while (cursor.moveToNext()) {
              final Income _tmpIncomes;
              // Income is null only when all five income columns are NULL on this row.
              if (cursor.isNull(_cursorIndexOfIncomeId) && cursor.isNull(_cursorIndexOfRealIncome) && cursor.isNull(_cursorIndexOfOefbAllowance) && cursor.isNull(_cursorIndexOfOfficialDrivingIncome) && cursor.isNull(_cursorIndexOfOtherIncome)) {
                _tmpIncomes = null;
              } else {
                final int _tmpRealIncome;
                _tmpRealIncome = cursor.getInt(_cursorIndexOfRealIncome);
                final int _tmpOefbAllowance;
                _tmpOefbAllowance = cursor.getInt(_cursorIndexOfOefbAllowance);
                final int _tmpOfficialDrivingIncome;
                _tmpOfficialDrivingIncome = cursor.getInt(_cursorIndexOfOfficialDrivingIncome);
                final int _tmpOtherIncome;
                _tmpOtherIncome = cursor.getInt(_cursorIndexOfOtherIncome);
                // Constructor order: realIncome, officialDrivingIncome, oefbAllowance,
                // otherIncome.
                _tmpIncomes = new Income(_tmpRealIncome,_tmpOfficialDrivingIncome,_tmpOefbAllowance,_tmpOtherIncome);
                _tmpIncomes.incomeId = cursor.getInt(_cursorIndexOfIncomeId);
              }
              final Entry _item;
              // A fresh Entry per row of the page.
              _item = new Entry();
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              _item.setId(_tmpId);
              _item.tripId = cursor.getInt(_cursorIndexOfTripId);
              final int _tmpGroupId;
              _tmpGroupId = cursor.getInt(_cursorIndexOfGroupId);
              _item.setGroupId(_tmpGroupId);
              final long _tmpDate;
              _tmpDate = cursor.getLong(_cursorIndexOfDate);
              _item.setDate(_tmpDate);
              final long _tmpMatchbegin;
              _tmpMatchbegin = cursor.getLong(_cursorIndexOfMatchbegin);
              _item.setMatchbegin(_tmpMatchbegin);
              final String _tmpDescription;
              if (cursor.isNull(_cursorIndexOfDescription)) {
                _tmpDescription = null;
              } else {
                _tmpDescription = cursor.getString(_cursorIndexOfDescription);
              }
              _item.setDescription(_tmpDescription);
              final int _tmpOdometerStart;
              _tmpOdometerStart = cursor.getInt(_cursorIndexOfOdometerStart);
              _item.setOdometerStart(_tmpOdometerStart);
              final String _tmpStartLocation;
              if (cursor.isNull(_cursorIndexOfStartLocation)) {
                _tmpStartLocation = null;
              } else {
                _tmpStartLocation = cursor.getString(_cursorIndexOfStartLocation);
              }
              _item.setStartLocation(_tmpStartLocation);
              final int _tmpOdometerDestination;
              _tmpOdometerDestination = cursor.getInt(_cursorIndexOfOdometerDestination);
              _item.setOdometerDestination(_tmpOdometerDestination);
              final String _tmpAddress;
              if (cursor.isNull(_cursorIndexOfAddress)) {
                _tmpAddress = null;
              } else {
                _tmpAddress = cursor.getString(_cursorIndexOfAddress);
              }
              _item.setAddress(_tmpAddress);
              final String _tmpOdometerAddress;
              if (cursor.isNull(_cursorIndexOfOdometerAddress)) {
                _tmpOdometerAddress = null;
              } else {
                _tmpOdometerAddress = cursor.getString(_cursorIndexOfOdometerAddress);
              }
              _item.setOdometerAddress(_tmpOdometerAddress);
              final int _tmpOdometerEnd;
              _tmpOdometerEnd = cursor.getInt(_cursorIndexOfOdometerEnd);
              _item.setOdometerEnd(_tmpOdometerEnd);
              final String _tmpEndLocation;
              if (cursor.isNull(_cursorIndexOfEndLocation)) {
                _tmpEndLocation = null;
              } else {
                _tmpEndLocation = cursor.getString(_cursorIndexOfEndLocation);
              }
              _item.setEndLocation(_tmpEndLocation);
              final int _tmpKmToHome;
              _tmpKmToHome = cursor.getInt(_cursorIndexOfKmToHome);
              _item.setKmToHome(_tmpKmToHome);
              final int _tmpKmInCarpool0;
              _tmpKmInCarpool0 = cursor.getInt(_cursorIndexOfKmInCarpool0);
              _item.setKmInCarpool0(_tmpKmInCarpool0);
              final int _tmpKmInCarpool1;
              _tmpKmInCarpool1 = cursor.getInt(_cursorIndexOfKmInCarpool1);
              _item.setKmInCarpool1(_tmpKmInCarpool1);
              final int _tmpKmInCarpool2;
              _tmpKmInCarpool2 = cursor.getInt(_cursorIndexOfKmInCarpool2);
              _item.setKmInCarpool2(_tmpKmInCarpool2);
              final int _tmpKmInCarpool3;
              _tmpKmInCarpool3 = cursor.getInt(_cursorIndexOfKmInCarpool3);
              _item.setKmInCarpool3(_tmpKmInCarpool3);
              final int _tmpKm;
              _tmpKm = cursor.getInt(_cursorIndexOfKm);
              _item.setKm(_tmpKm);
              final int _tmpMileage;
              _tmpMileage = cursor.getInt(_cursorIndexOfMileage);
              _item.setMileage(_tmpMileage);
              final int _tmpPassengerMileage;
              _tmpPassengerMileage = cursor.getInt(_cursorIndexOfPassengerMileage);
              _item.setPassengerMileage(_tmpPassengerMileage);
              final boolean _tmpWithPrae;
              final int _tmp;
              // Any non-zero stored value reads as true.
              _tmp = cursor.getInt(_cursorIndexOfWithPrae);
              _tmpWithPrae = _tmp != 0;
              _item.setWithPrae(_tmpWithPrae);
              final int _tmpPrae;
              _tmpPrae = cursor.getInt(_cursorIndexOfPrae);
              _item.setPrae(_tmpPrae);
              final int _tmpDrivingExpenses;
              _tmpDrivingExpenses = cursor.getInt(_cursorIndexOfDrivingExpenses);
              _item.setDrivingExpenses(_tmpDrivingExpenses);
              final int _tmpDrivingDuration;
              _tmpDrivingDuration = cursor.getInt(_cursorIndexOfDrivingDuration);
              _item.setDrivingDuration(_tmpDrivingDuration);
              final int _tmpDrivingDuration2;
              _tmpDrivingDuration2 = cursor.getInt(_cursorIndexOfDrivingDuration2);
              _item.setDrivingDuration2(_tmpDrivingDuration2);
              final int _tmpTime;
              _tmpTime = cursor.getInt(_cursorIndexOfTime);
              _item.setTime(_tmpTime);
              final int _tmpWorkTime;
              _tmpWorkTime = cursor.getInt(_cursorIndexOfWorkTime);
              _item.setWorkTime(_tmpWorkTime);
              final boolean _tmpWithAllowance;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfWithAllowance);
              _tmpWithAllowance = _tmp_1 != 0;
              _item.setWithAllowance(_tmpWithAllowance);
              final int _tmpAllowanceRate;
              _tmpAllowanceRate = cursor.getInt(_cursorIndexOfAllowanceRate);
              _item.setAllowanceRate(_tmpAllowanceRate);
              final int _tmpAllowance;
              _tmpAllowance = cursor.getInt(_cursorIndexOfAllowance);
              _item.setAllowance(_tmpAllowance);
              final int _tmpMeals;
              _tmpMeals = cursor.getInt(_cursorIndexOfMeals);
              _item.setMeals(_tmpMeals);
              final int _tmpTravelExpenses;
              _tmpTravelExpenses = cursor.getInt(_cursorIndexOfTravelExpenses);
              _item.setTravelExpenses(_tmpTravelExpenses);
              final int _tmpDrivingIncome;
              _tmpDrivingIncome = cursor.getInt(_cursorIndexOfDrivingIncome);
              _item.setDrivingIncome(_tmpDrivingIncome);
              final int _tmpIncome;
              _tmpIncome = cursor.getInt(_cursorIndexOfIncome);
              _item.setIncome(_tmpIncome);
              final int _tmpExpenses;
              _tmpExpenses = cursor.getInt(_cursorIndexOfExpenses);
              _item.setExpenses(_tmpExpenses);
              final int _tmpBillableExpenses;
              _tmpBillableExpenses = cursor.getInt(_cursorIndexOfBillableExpenses);
              _item.setBillableExpenses(_tmpBillableExpenses);
              final int _tmpNet;
              _tmpNet = cursor.getInt(_cursorIndexOfNet);
              _item.setNet(_tmpNet);
              final String _tmpTag;
              if (cursor.isNull(_cursorIndexOfTag)) {
                _tmpTag = null;
              } else {
                _tmpTag = cursor.getString(_cursorIndexOfTag);
              }
              _item.setTag(_tmpTag);
              final String _tmpSr;
              if (cursor.isNull(_cursorIndexOfSr)) {
                _tmpSr = null;
              } else {
                _tmpSr = cursor.getString(_cursorIndexOfSr);
              }
              _item.setSr(_tmpSr);
              final String _tmpA1;
              if (cursor.isNull(_cursorIndexOfA1)) {
                _tmpA1 = null;
              } else {
                _tmpA1 = cursor.getString(_cursorIndexOfA1);
              }
              _item.setA1(_tmpA1);
              final String _tmpA2;
              if (cursor.isNull(_cursorIndexOfA2)) {
                _tmpA2 = null;
              } else {
                _tmpA2 = cursor.getString(_cursorIndexOfA2);
              }
              _item.setA2(_tmpA2);
              final String _tmpO4;
              if (cursor.isNull(_cursorIndexOfO4)) {
                _tmpO4 = null;
              } else {
                _tmpO4 = cursor.getString(_cursorIndexOfO4);
              }
              _item.setO4(_tmpO4);
              final String _tmpVar;
              if (cursor.isNull(_cursorIndexOfVar)) {
                _tmpVar = null;
              } else {
                _tmpVar = cursor.getString(_cursorIndexOfVar);
              }
              _item.setVar(_tmpVar);
              final String _tmpAvar;
              if (cursor.isNull(_cursorIndexOfAvar)) {
                _tmpAvar = null;
              } else {
                _tmpAvar = cursor.getString(_cursorIndexOfAvar);
              }
              _item.avar = _tmpAvar;
              final String _tmpRole;
              if (cursor.isNull(_cursorIndexOfRole)) {
                _tmpRole = null;
              } else {
                _tmpRole = cursor.getString(_cursorIndexOfRole);
              }
              _item.setRole(_tmpRole);
              final int _tmpWithReserve;
              _tmpWithReserve = cursor.getInt(_cursorIndexOfWithReserve);
              _item.setWithReserve(_tmpWithReserve);
              final int _tmpCounted;
              _tmpCounted = cursor.getInt(_cursorIndexOfCounted);
              _item.setCounted(_tmpCounted);
              final int _tmpCarNumber;
              _tmpCarNumber = cursor.getInt(_cursorIndexOfCarNumber);
              _item.setCarNumber(_tmpCarNumber);
              final long _tmpLastEdited;
              _tmpLastEdited = cursor.getLong(_cursorIndexOfLastEdited);
              _item.setLastEdited(_tmpLastEdited);
              final String _tmpNotes;
              if (cursor.isNull(_cursorIndexOfNotes)) {
                _tmpNotes = null;
              } else {
                _tmpNotes = cursor.getString(_cursorIndexOfNotes);
              }
              _item.setNotes(_tmpNotes);
              final int _tmpNights;
              _tmpNights = cursor.getInt(_cursorIndexOfNights);
              _item.setNights(_tmpNights);
              final String _tmpSignature;
              if (cursor.isNull(_cursorIndexOfSignature)) {
                _tmpSignature = null;
              } else {
                _tmpSignature = cursor.getString(_cursorIndexOfSignature);
              }
              _item.setSignature(_tmpSignature);
              final int _tmpAccount;
              _tmpAccount = cursor.getInt(_cursorIndexOfAccount);
              _item.setAccount(_tmpAccount);
              final String _tmpCategory;
              if (cursor.isNull(_cursorIndexOfCategory)) {
                _tmpCategory = null;
              } else {
                _tmpCategory = cursor.getString(_cursorIndexOfCategory);
              }
              _item.setCategory(_tmpCategory);
              final long _tmpSignatureDate;
              _tmpSignatureDate = cursor.getLong(_cursorIndexOfSignatureDate);
              _item.setSignatureDate(_tmpSignatureDate);
              final int _tmpBusinessPercentage;
              _tmpBusinessPercentage = cursor.getInt(_cursorIndexOfBusinessPercentage);
              _item.setBusinessPercentage(_tmpBusinessPercentage);
              final int _tmpPaid;
              _tmpPaid = cursor.getInt(_cursorIndexOfPaid);
              _item.setPaid(_tmpPaid);
              final int _tmpDbVersion;
              _tmpDbVersion = cursor.getInt(_cursorIndexOfDbVersion);
              _item.setDbVersion(_tmpDbVersion);
              // Income is attached after all scalar fields.
              _item.setIncomes(_tmpIncomes);
              _result.add(_item);
            }
            // Returns just this page's entries; the data source places them by offset.
            return _result;
          }
        };
      }
    };
  }

  /**
   * Paged list of newest versions that are counted and dated from start up to but not including
   * end, newest date first.
   */
  @Override
  DataSource.Factory pagedSourceInRange(final long start, final long end) {
    // Half-open range, unlike observeInRange's BETWEEN: with start 1000 and end 2000, a date of
    // 2000 falls to the next range. Consecutive ranges that share a bound therefore never list the
    // same entry twice. The newest-version join and counted > 0 filter match getAllEntries.
    final String _sql = "SELECT * from entry_table a INNER JOIN (SELECT groupId, MAX(lastEdited) lastEdited FROM entry_table GROUP BY groupId) b WHERE a.groupId = b.groupId AND a.lastEdited = b.lastEdited AND counted > 0 AND date >= ? AND date < ? order by date desc";
    // Two placeholders, bound once when the factory is built. Every data source the factory
    // creates pages through these same values.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // start is the inclusive lower bound.
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    // end is the exclusive upper bound.
    _statement.bindLong(_argIndex, end);
    // A new data source per invalidation, sharing the one bound query.
    return new DataSource.Factory() {
      @Override
      public LimitOffsetDataSource create() {
        // Pages are loaded without a transaction and invalidated by changes to entry_table.
        return new LimitOffsetDataSource(db, _statement, false, true, new String[]{"entry_table"}) {
          @Override
          protected List<Entry> convertRows(final Cursor cursor) {
            // Looked up on every page's cursor. The join's duplicate groupId and lastEdited
            // columns hold equal values, so either match is right.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(cursor, "tripId");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            final int _cursorIndexOfMatchbegin = CursorUtil.getColumnIndexOrThrow(cursor, "matchbegin");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfOdometerStart = CursorUtil.getColumnIndexOrThrow(cursor, "odometerStart");
            final int _cursorIndexOfStartLocation = CursorUtil.getColumnIndexOrThrow(cursor, "startLocation");
            final int _cursorIndexOfOdometerDestination = CursorUtil.getColumnIndexOrThrow(cursor, "odometerDestination");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(cursor, "address");
            final int _cursorIndexOfOdometerAddress = CursorUtil.getColumnIndexOrThrow(cursor, "odometerAddress");
            final int _cursorIndexOfOdometerEnd = CursorUtil.getColumnIndexOrThrow(cursor, "odometerEnd");
            final int _cursorIndexOfEndLocation = CursorUtil.getColumnIndexOrThrow(cursor, "endLocation");
            final int _cursorIndexOfKmToHome = CursorUtil.getColumnIndexOrThrow(cursor, "kmToHome");
            final int _cursorIndexOfKmInCarpool0 = CursorUtil.getColumnIndexOrThrow(cursor, "kmInCarpool0");
            final int _cursorIndexOfKmInCarpool1 = CursorUtil.getColumnIndexOrThrow(cursor, "kmInCarpool1");
            final int _cursorIndexOfKmInCarpool2 = CursorUtil.getColumnIndexOrThrow(cursor, "kmInCarpool2");
            final int _cursorIndexOfKmInCarpool3 = CursorUtil.getColumnIndexOrThrow(cursor, "kmInCarpool3");
            final int _cursorIndexOfKm = CursorUtil.getColumnIndexOrThrow(cursor, "km");
            final int _cursorIndexOfMileage = CursorUtil.getColumnIndexOrThrow(cursor, "mileage");
            final int _cursorIndexOfPassengerMileage = CursorUtil.getColumnIndexOrThrow(cursor, "passengerMileage");
            final int _cursorIndexOfWithPrae = CursorUtil.getColumnIndexOrThrow(cursor, "withPrae");
            final int _cursorIndexOfPrae = CursorUtil.getColumnIndexOrThrow(cursor, "prae");
            final int _cursorIndexOfDrivingExpenses = CursorUtil.getColumnIndexOrThrow(cursor, "drivingExpenses");
            final int _cursorIndexOfDrivingDuration = CursorUtil.getColumnIndexOrThrow(cursor, "drivingDuration");
            final int _cursorIndexOfDrivingDuration2 = CursorUtil.getColumnIndexOrThrow(cursor, "drivingDuration2");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            final int _cursorIndexOfWorkTime = CursorUtil.getColumnIndexOrThrow(cursor, "workTime");
            final int _cursorIndexOfWithAllowance = CursorUtil.getColumnIndexOrThrow(cursor, "withAllowance");
            final int _cursorIndexOfAllowanceRate = CursorUtil.getColumnIndexOrThrow(cursor, "allowanceRate");
            final int _cursorIndexOfAllowance = CursorUtil.getColumnIndexOrThrow(cursor, "allowance");
            final int _cursorIndexOfMeals = CursorUtil.getColumnIndexOrThrow(cursor, "meals");
            final int _cursorIndexOfTravelExpenses = CursorUtil.getColumnIndexOrThrow(cursor, "travelExpenses");
            final int _cursorIndexOfDrivingIncome = CursorUtil.getColumnIndexOrThrow(cursor, "drivingIncome");
            final int _cursorIndexOfIncome = CursorUtil.getColumnIndexOrThrow(cursor, "income");
            final int _cursorIndexOfExpenses = CursorUtil.getColumnIndexOrThrow(cursor, "expenses");
            final int _cursorIndexOfBillableExpenses = CursorUtil.getColumnIndexOrThrow(cursor, "billableExpenses");
            final int _cursorIndexOfNet = CursorUtil.getColumnIndexOrThrow(cursor, "net");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
            final int _cursorIndexOfSr = CursorUtil.getColumnIndexOrThrow(cursor, "sr");
            final int _cursorIndexOfA1 = CursorUtil.getColumnIndexOrThrow(cursor, "a1");
            final int _cursorIndexOfA2 = CursorUtil.getColumnIndexOrThrow(cursor, "a2");
            final int _cursorIndexOfO4 = CursorUtil.getColumnIndexOrThrow(cursor, "o4");
            final int _cursorIndexOfVar = CursorUtil.getColumnIndexOrThrow(cursor, "var");
            final int _cursorIndexOfAvar = CursorUtil.getColumnIndexOrThrow(cursor, "avar");
            final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(cursor, "role");
            final int _cursorIndexOfWithReserve = CursorUtil.getColumnIndexOrThrow(cursor, "withReserve");
            final int _cursorIndexOfCounted = CursorUtil.getColumnIndexOrThrow(cursor, "counted");
            final int _cursorIndexOfCarNumber = CursorUtil.getColumnIndexOrThrow(cursor, "carNumber");
            final int _cursorIndexOfLastEdited = CursorUtil.getColumnIndexOrThrow(cursor, "lastEdited");
            final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(cursor, "notes");
            final int _cursorIndexOfNights = CursorUtil.getColumnIndexOrThrow(cursor, "nights");
            final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(cursor, "signature");
            final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(cursor, "account");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(cursor, "category");
            final int _cursorIndexOfSignatureDate = CursorUtil.getColumnIndexOrThrow(cursor, "signatureDate");
            final int _cursorIndexOfBusinessPercentage = CursorUtil.getColumnIndexOrThrow(cursor, "businessPercentage");
            final int _cursorIndexOfPaid = CursorUtil.getColumnIndexOrThrow(cursor, "paid");
            final int _cursorIndexOfDbVersion = CursorUtil.getColumnIndexOrThrow(cursor, "dbVersion");
            final int _cursorIndexOfIncomeId = CursorUtil.getColumnIndexOrThrow(cursor, "incomeId");
            final int _cursorIndexOfRealIncome = CursorUtil.getColumnIndexOrThrow(cursor, "realIncome");
            final int _cursorIndexOfOefbAllowance = CursorUtil.getColumnIndexOrThrow(cursor, "oefbAllowance");
            final int _cursorIndexOfOfficialDrivingIncome = CursorUtil.getColumnIndexOrThrow(cursor, "officialDrivingIncome");
            final int _cursorIndexOfOtherIncome = CursorUtil.getColumnIndexOrThrow(cursor, "otherIncome");
            // Sized to the page's rows.
            final List<Entry> _result = new ArrayList<Entry>(cursor.getCount());
            while (cursor.moveToNext()) {
              final Income _tmpIncomes;
              // The usual all-five-NULL test decides a null Income.
              if (cursor.isNull(_cursorIndexOfIncomeId) && cursor.isNull(_cursorIndexOfRealIncome) && cursor.isNull(_cursorIndexOfOefbAllowance) && cursor.isNull(_cursorIndexOfOfficialDrivingIncome) && cursor.isNull(_cursorIndexOfOtherIncome)) {
                _tmpIncomes = null;
              } else {
                final int _tmpRealIncome;
                _tmpRealIncome = cursor.getInt(_cursorIndexOfRealIncome);
                final int _tmpOefbAllowance;
                _tmpOefbAllowance = cursor.getInt(_cursorIndexOfOefbAllowance);
                final int _tmpOfficialDrivingIncome;
                _tmpOfficialDrivingIncome = cursor.getInt(_cursorIndexOfOfficialDrivingIncome);
                final int _tmpOtherIncome;
                _tmpOtherIncome = cursor.getInt(_cursorIndexOfOtherIncome);
                // Constructor order: realIncome, officialDrivingIncome, oefbAllowance,
                // otherIncome.
                _tmpIncomes = new Income(_tmpRealIncome,_tmpOfficialDrivingIncome,_tmpOefbAllowance,_tmpOtherIncome);
                _tmpIncomes.incomeId = cursor.getInt(_cursorIndexOfIncomeId);
              }
              final Entry _item;
              // A fresh Entry per row.
              _item = new Entry();
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              _item.setId(_tmpId);
              _item.tripId = cursor.getInt(_cursorIndexOfTripId);
              final int _tmpGroupId;
              _tmpGroupId = cursor.getInt(_cursorIndexOfGroupId);
              _item.setGroupId(_tmpGroupId);
              final long _tmpDate;
              _tmpDate = cursor.getLong(_cursorIndexOfDate);
              _item.setDate(_tmpDate);
              final long _tmpMatchbegin;
              _tmpMatchbegin = cursor.getLong(_cursorIndexOfMatchbegin);
              _item.setMatchbegin(_tmpMatchbegin);
              final String _tmpDescription;
              if (cursor.isNull(_cursorIndexOfDescription)) {
                _tmpDescription = null;
              } else {
                _tmpDescription = cursor.getString(_cursorIndexOfDescription);
              }
              _item.setDescription(_tmpDescription);
              final int _tmpOdometerStart;
              _tmpOdometerStart = cursor.getInt(_cursorIndexOfOdometerStart);
              _item.setOdometerStart(_tmpOdometerStart);
              final String _tmpStartLocation;
              if (cursor.isNull(_cursorIndexOfStartLocation)) {
                _tmpStartLocation = null;
              } else {
                _tmpStartLocation = cursor.getString(_cursorIndexOfStartLocation);
              }
              _item.setStartLocation(_tmpStartLocation);
              final int _tmpOdometerDestination;
              _tmpOdometerDestination = cursor.getInt(_cursorIndexOfOdometerDestination);
              _item.setOdometerDestination(_tmpOdometerDestination);
              final String _tmpAddress;
              if (cursor.isNull(_cursorIndexOfAddress)) {
                _tmpAddress = null;
              } else {
                _tmpAddress = cursor.getString(_cursorIndexOfAddress);
              }
              _item.setAddress(_tmpAddress);
              final String _tmpOdometerAddress;
              if (cursor.isNull(_cursorIndexOfOdometerAddress)) {
                _tmpOdometerAddress = null;
              } else {
                _tmpOdometerAddress = cursor.getString(_cursorIndexOfOdometerAddress);
              }
              _item.setOdometerAddress(_tmpOdometerAddress);
              final int _tmpOdometerEnd;
              _tmpOdometerEnd = cursor.getInt(_cursorIndexOfOdometerEnd);
              _item.setOdometerEnd(_tmpOdometerEnd);
              final String _tmpEndLocation;
              if (cursor.isNull(_cursorIndexOfEndLocation)) {
                _tmpEndLocation = null;
              } else {
                _tmpEndLocation = cursor.getString(_cursorIndexOfEndLocation);
              }
              _item.setEndLocation(_tmpEndLocation);
              final int _tmpKmToHome;
              _tmpKmToHome = cursor.getInt(_cursorIndexOfKmToHome);
              _item.setKmToHome(_tmpKmToHome);
              final int _tmpKmInCarpool0;
              _tmpKmInCarpool0 = cursor.getInt(_cursorIndexOfKmInCarpool0);
              _item.setKmInCarpool0(_tmpKmInCarpool0);
              final int _tmpKmInCarpool1;
              _tmpKmInCarpool1 = cursor.getInt(_cursorIndexOfKmInCarpool1);
              _item.setKmInCarpool1(_tmpKmInCarpool1);
              final int _tmpKmInCarpool2;
              _tmpKmInCarpool2 = cursor.getInt(_cursorIndexOfKmInCarpool2);
              _item.setKmInCarpool2(_tmpKmInCarpool2);
              final int _tmpKmInCarpool3;
              _tmpKmInCarpool3 = cursor.getInt(_cursorIndexOfKmInCarpool3);
              _item.setKmInCarpool3(_tmpKmInCarpool3);
              final int _tmpKm;
              _tmpKm = cursor.getInt(_cursorIndexOfKm);
              _item.setKm(_tmpKm);
              final int _tmpMileage;
              _tmpMileage = cursor.getInt(_cursorIndexOfMileage);
              _item.setMileage(_tmpMileage);
              final int _tmpPassengerMileage;
              _tmpPassengerMileage = cursor.getInt(_cursorIndexOfPassengerMileage);
              _item.setPassengerMileage(_tmpPassengerMileage);
              final boolean _tmpWithPrae;
              final int _tmp;
              // 1/0 back to boolean.
              _tmp = cursor.getInt(_cursorIndexOfWithPrae);
              _tmpWithPrae = _tmp != 0;
              _item.setWithPrae(_tmpWithPrae);
              final int _tmpPrae;
              _tmpPrae = cursor.getInt(_cursorIndexOfPrae);
              _item.setPrae(_tmpPrae);
              final int _tmpDrivingExpenses;
              _tmpDrivingExpenses = cursor.getInt(_cursorIndexOfDrivingExpenses);
              _item.setDrivingExpenses(_tmpDrivingExpenses);
              final int _tmpDrivingDuration;
              _tmpDrivingDuration = cursor.getInt(_cursorIndexOfDrivingDuration);
              _item.setDrivingDuration(_tmpDrivingDuration);
              final int _tmpDrivingDuration2;
              _tmpDrivingDuration2 = cursor.getInt(_cursorIndexOfDrivingDuration2);
              _item.setDrivingDuration2(_tmpDrivingDuration2);
              final int _tmpTime;
              _tmpTime = cursor.getInt(_cursorIndexOfTime);
              _item.setTime(_tmpTime);
              final int _tmpWorkTime;
              _tmpWorkTime = cursor.getInt(_cursorIndexOfWorkTime);
              _item.setWorkTime(_tmpWorkTime);
              final boolean _tmpWithAllowance;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfWithAllowance);
              _tmpWithAllowance = _tmp_1 != 0;
              _item.setWithAllowance(_tmpWithAllowance);
              final int _tmpAllowanceRate;
              _tmpAllowanceRate = cursor.getInt(_cursorIndexOfAllowanceRate);
              _item.setAllowanceRate(_tmpAllowanceRate);
              final int _tmpAllowance;
              _tmpAllowance = cursor.getInt(_cursorIndexOfAllowance);
              _item.setAllowance(_tmpAllowance);
              final int _tmpMeals;
              _tmpMeals = cursor.getInt(_cursorIndexOfMeals);
              _item.setMeals(_tmpMeals);
              final int _tmpTravelExpenses;
              _tmpTravelExpenses = cursor.getInt(_cursorIndexOfTravelExpenses);
              _item.setTravelExpenses(_tmpTravelExpenses);
              final int _tmpDrivingIncome;
              _tmpDrivingIncome = cursor.getInt(_cursorIndexOfDrivingIncome);
              _item.setDrivingIncome(_tmpDrivingIncome);
              final int _tmpIncome;
              _tmpIncome = cursor.getInt(_cursorIndexOfIncome);
              _item.setIncome(_tmpIncome);
              final int _tmpExpenses;
              _tmpExpenses = cursor.getInt(_cursorIndexOfExpenses);
              _item.setExpenses(_tmpExpenses);
              final int _tmpBillableExpenses;
              _tmpBillableExpenses = cursor.getInt(_cursorIndexOfBillableExpenses);
              _item.setBillableExpenses(_tmpBillableExpenses);
              final int _tmpNet;
              _tmpNet = cursor.getInt(_cursorIndexOfNet);
              _item.setNet(_tmpNet);
              final String _tmpTag;
              if (cursor.isNull(_cursorIndexOfTag)) {
                _tmpTag = null;
              } else {
                _tmpTag = cursor.getString(_cursorIndexOfTag);
              }
              _item.setTag(_tmpTag);
              final String _tmpSr;
              if (cursor.isNull(_cursorIndexOfSr)) {
                _tmpSr = null;
              } else {
                _tmpSr = cursor.getString(_cursorIndexOfSr);
              }
              _item.setSr(_tmpSr);
              final String _tmpA1;
              if (cursor.isNull(_cursorIndexOfA1)) {
                _tmpA1 = null;
              } else {
                _tmpA1 = cursor.getString(_cursorIndexOfA1);
              }
              _item.setA1(_tmpA1);
              final String _tmpA2;
              if (cursor.isNull(_cursorIndexOfA2)) {
                _tmpA2 = null;
              } else {
                _tmpA2 = cursor.getString(_cursorIndexOfA2);
              }
              _item.setA2(_tmpA2);
              final String _tmpO4;
              if (cursor.isNull(_cursorIndexOfO4)) {
                _tmpO4 = null;
              } else {
                _tmpO4 = cursor.getString(_cursorIndexOfO4);
              }
              _item.setO4(_tmpO4);
              final String _tmpVar;
              if (cursor.isNull(_cursorIndexOfVar)) {
                _tmpVar = null;
              } else {
                _tmpVar = cursor.getString(_cursorIndexOfVar);
              }
              _item.setVar(_tmpVar);
              final String _tmpAvar;
              if (cursor.isNull(_cursorIndexOfAvar)) {
                _tmpAvar = null;
              } else {
                _tmpAvar = cursor.getString(_cursorIndexOfAvar);
              }
              _item.avar = _tmpAvar;
              final String _tmpRole;
              if (cursor.isNull(_cursorIndexOfRole)) {
                _tmpRole = null;
              } else {
                _tmpRole = cursor.getString(_cursorIndexOfRole);
              }
              _item.setRole(_tmpRole);
              final int _tmpWithReserve;
              _tmpWithReserve = cursor.getInt(_cursorIndexOfWithReserve);
              _item.setWithReserve(_tmpWithReserve);
              final int _tmpCounted;
              _tmpCounted = cursor.getInt(_cursorIndexOfCounted);
              _item.setCounted(_tmpCounted);
              final int _tmpCarNumber;
              _tmpCarNumber = cursor.getInt(_cursorIndexOfCarNumber);
              _item.setCarNumber(_tmpCarNumber);
              final long _tmpLastEdited;
              _tmpLastEdited = cursor.getLong(_cursorIndexOfLastEdited);
              _item.setLastEdited(_tmpLastEdited);
              final String _tmpNotes;
              if (cursor.isNull(_cursorIndexOfNotes)) {
                _tmpNotes = null;
              } else {
                _tmpNotes = cursor.getString(_cursorIndexOfNotes);
              }
              _item.setNotes(_tmpNotes);
              final int _tmpNights;
              _tmpNights = cursor.getInt(_cursorIndexOfNights);
              _item.setNights(_tmpNights);
              final String _tmpSignature;
              if (cursor.isNull(_cursorIndexOfSignature)) {
                _tmpSignature = null;
              } else {
                _tmpSignature = cursor.getString(_cursorIndexOfSignature);
              }
              _item.setSignature(_tmpSignature);
              final int _tmpAccount;
              _tmpAccount = cursor.getInt(_cursorIndexOfAccount);
              _item.setAccount(_tmpAccount);
              final String _tmpCategory;
              if (cursor.isNull(_cursorIndexOfCategory)) {
                _tmpCategory = null;
              } else {
                _tmpCategory = cursor.getString(_cursorIndexOfCategory);
              }
              _item.setCategory(_tmpCategory);
              final long _tmpSignatureDate;
              _tmpSignatureDate = cursor.getLong(_cursorIndexOfSignatureDate);
              _item.setSignatureDate(_tmpSignatureDate);
              final int _tmpBusinessPercentage;
              _tmpBusinessPercentage = cursor.getInt(_cursorIndexOfBusinessPercentage);
              _item.setBusinessPercentage(_tmpBusinessPercentage);
              final int _tmpPaid;
              _tmpPaid = cursor.getInt(_cursorIndexOfPaid);
              _item.setPaid(_tmpPaid);
              final int _tmpDbVersion;
              _tmpDbVersion = cursor.getInt(_cursorIndexOfDbVersion);
              _item.setDbVersion(_tmpDbVersion);
              // Income is attached last, possibly null.
              _item.setIncomes(_tmpIncomes);
              _result.add(_item);
            }
            // Only this page's entries are returned.
            return _result;
          }
        };
      }
    };
  }

  /**
   * Pages through a query the caller builds. Because that SELECT may leave columns out, rows are
   * mapped by readEntry, which tolerates missing columns, instead of the strict lookups used
   * elsewhere.
   */
  @Override
  DataSource.Factory pagedSourceFor(final SupportSQLiteQuery range) {
    // Each create call wraps the same caller-supplied query object.
    return new DataSource.Factory() {
      @Override
      public LimitOffsetDataSource create() {
        // Only entry_table is watched. A caller query that also reads other tables is not reloaded
        // when only those tables change.
        return new LimitOffsetDataSource(db, range, false, true, new String[]{"entry_table"}) {
          @Override
          protected List<Entry> convertRows(final Cursor cursor) {
            // Sized to the page's rows.
            final List<Entry> _result = new ArrayList<Entry>(cursor.getCount());
            while (cursor.moveToNext()) {
              // readEntry only reads the current row; this loop is what advances the cursor.
              _result.add(readEntry(cursor));
            }
            // One page of entries, in the order the caller's query produced.
            return _result;
          }
        };
      }
    };
  }

  /**
   * Paged list of newest versions whose tag starts with Training, dated from start up to but not
   * including end, newest date first. Unlike pagedSourceInRange, there is no counted filter.
   */
  @Override
  DataSource.Factory pagedSourceBetween(final long start, final long end) {
    // 'Training%' is a fixed LIKE prefix pattern, so it matches Training followed by anything or
    // nothing. SQLite's LIKE ignores ASCII letter case, so a tag starting with training also
    // matches. The date range is half-open, as in pagedSourceInRange.
    final String _sql = "SELECT * FROM entry_table a INNER JOIN (SELECT groupId, MAX(lastEdited) lastEdited FROM entry_table GROUP BY groupId) b WHERE a.groupId = b.groupId AND a.lastEdited = b.lastEdited AND tag LIKE 'Training%' AND date >= ? AND date < ? order by date desc";
    // Two placeholders for the date range; the tag pattern is part of the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // start: inclusive lower bound.
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    // end: exclusive upper bound.
    _statement.bindLong(_argIndex, end);
    // The factory shares the one bound query among all data sources it creates.
    return new DataSource.Factory() {
      @Override
      public LimitOffsetDataSource create() {
        // Invalidated by any change to entry_table, not only by changes to rows with a Training
        // tag.
        return new LimitOffsetDataSource(db, _statement, false, true, new String[]{"entry_table"}) {
          @Override
          protected List<Entry> convertRows(final Cursor cursor) {
            // Strict lookups per page; a missing column throws.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(cursor, "tripId");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            final int _cursorIndexOfMatchbegin = CursorUtil.getColumnIndexOrThrow(cursor, "matchbegin");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfOdometerStart = CursorUtil.getColumnIndexOrThrow(cursor, "odometerStart");
            final int _cursorIndexOfStartLocation = CursorUtil.getColumnIndexOrThrow(cursor, "startLocation");
            final int _cursorIndexOfOdometerDestination = CursorUtil.getColumnIndexOrThrow(cursor, "odometerDestination");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(cursor, "address");
            final int _cursorIndexOfOdometerAddress = CursorUtil.getColumnIndexOrThrow(cursor, "odometerAddress");
            final int _cursorIndexOfOdometerEnd = CursorUtil.getColumnIndexOrThrow(cursor, "odometerEnd");
            final int _cursorIndexOfEndLocation = CursorUtil.getColumnIndexOrThrow(cursor, "endLocation");
            final int _cursorIndexOfKmToHome = CursorUtil.getColumnIndexOrThrow(cursor, "kmToHome");
            final int _cursorIndexOfKmInCarpool0 = CursorUtil.getColumnIndexOrThrow(cursor, "kmInCarpool0");
            final int _cursorIndexOfKmInCarpool1 = CursorUtil.getColumnIndexOrThrow(cursor, "kmInCarpool1");
            final int _cursorIndexOfKmInCarpool2 = CursorUtil.getColumnIndexOrThrow(cursor, "kmInCarpool2");
            final int _cursorIndexOfKmInCarpool3 = CursorUtil.getColumnIndexOrThrow(cursor, "kmInCarpool3");
            final int _cursorIndexOfKm = CursorUtil.getColumnIndexOrThrow(cursor, "km");
            final int _cursorIndexOfMileage = CursorUtil.getColumnIndexOrThrow(cursor, "mileage");
            final int _cursorIndexOfPassengerMileage = CursorUtil.getColumnIndexOrThrow(cursor, "passengerMileage");
            final int _cursorIndexOfWithPrae = CursorUtil.getColumnIndexOrThrow(cursor, "withPrae");
            final int _cursorIndexOfPrae = CursorUtil.getColumnIndexOrThrow(cursor, "prae");
            final int _cursorIndexOfDrivingExpenses = CursorUtil.getColumnIndexOrThrow(cursor, "drivingExpenses");
            final int _cursorIndexOfDrivingDuration = CursorUtil.getColumnIndexOrThrow(cursor, "drivingDuration");
            final int _cursorIndexOfDrivingDuration2 = CursorUtil.getColumnIndexOrThrow(cursor, "drivingDuration2");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            final int _cursorIndexOfWorkTime = CursorUtil.getColumnIndexOrThrow(cursor, "workTime");
            final int _cursorIndexOfWithAllowance = CursorUtil.getColumnIndexOrThrow(cursor, "withAllowance");
            final int _cursorIndexOfAllowanceRate = CursorUtil.getColumnIndexOrThrow(cursor, "allowanceRate");
            final int _cursorIndexOfAllowance = CursorUtil.getColumnIndexOrThrow(cursor, "allowance");
            final int _cursorIndexOfMeals = CursorUtil.getColumnIndexOrThrow(cursor, "meals");
            final int _cursorIndexOfTravelExpenses = CursorUtil.getColumnIndexOrThrow(cursor, "travelExpenses");
            final int _cursorIndexOfDrivingIncome = CursorUtil.getColumnIndexOrThrow(cursor, "drivingIncome");
            final int _cursorIndexOfIncome = CursorUtil.getColumnIndexOrThrow(cursor, "income");
            final int _cursorIndexOfExpenses = CursorUtil.getColumnIndexOrThrow(cursor, "expenses");
            final int _cursorIndexOfBillableExpenses = CursorUtil.getColumnIndexOrThrow(cursor, "billableExpenses");
            final int _cursorIndexOfNet = CursorUtil.getColumnIndexOrThrow(cursor, "net");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
            final int _cursorIndexOfSr = CursorUtil.getColumnIndexOrThrow(cursor, "sr");
            final int _cursorIndexOfA1 = CursorUtil.getColumnIndexOrThrow(cursor, "a1");
            final int _cursorIndexOfA2 = CursorUtil.getColumnIndexOrThrow(cursor, "a2");
            final int _cursorIndexOfO4 = CursorUtil.getColumnIndexOrThrow(cursor, "o4");
            final int _cursorIndexOfVar = CursorUtil.getColumnIndexOrThrow(cursor, "var");
            final int _cursorIndexOfAvar = CursorUtil.getColumnIndexOrThrow(cursor, "avar");
            final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(cursor, "role");
            final int _cursorIndexOfWithReserve = CursorUtil.getColumnIndexOrThrow(cursor, "withReserve");
            final int _cursorIndexOfCounted = CursorUtil.getColumnIndexOrThrow(cursor, "counted");
            final int _cursorIndexOfCarNumber = CursorUtil.getColumnIndexOrThrow(cursor, "carNumber");
            final int _cursorIndexOfLastEdited = CursorUtil.getColumnIndexOrThrow(cursor, "lastEdited");
            final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(cursor, "notes");
            final int _cursorIndexOfNights = CursorUtil.getColumnIndexOrThrow(cursor, "nights");
            final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(cursor, "signature");
            final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(cursor, "account");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(cursor, "category");
            final int _cursorIndexOfSignatureDate = CursorUtil.getColumnIndexOrThrow(cursor, "signatureDate");
            final int _cursorIndexOfBusinessPercentage = CursorUtil.getColumnIndexOrThrow(cursor, "businessPercentage");
            final int _cursorIndexOfPaid = CursorUtil.getColumnIndexOrThrow(cursor, "paid");
            final int _cursorIndexOfDbVersion = CursorUtil.getColumnIndexOrThrow(cursor, "dbVersion");
            final int _cursorIndexOfIncomeId = CursorUtil.getColumnIndexOrThrow(cursor, "incomeId");
            final int _cursorIndexOfRealIncome = CursorUtil.getColumnIndexOrThrow(cursor, "realIncome");
            final int _cursorIndexOfOefbAllowance = CursorUtil.getColumnIndexOrThrow(cursor, "oefbAllowance");
            final int _cursorIndexOfOfficialDrivingIncome = CursorUtil.getColumnIndexOrThrow(cursor, "officialDrivingIncome");
            final int _cursorIndexOfOtherIncome = CursorUtil.getColumnIndexOrThrow(cursor, "otherIncome");
            // Sized to the page's rows.
            final List<Entry> _result = new ArrayList<Entry>(cursor.getCount());
            while (cursor.moveToNext()) {
              final Income _tmpIncomes;
              // Income is null when all five income columns are NULL.
              if (cursor.isNull(_cursorIndexOfIncomeId) && cursor.isNull(_cursorIndexOfRealIncome) && cursor.isNull(_cursorIndexOfOefbAllowance) && cursor.isNull(_cursorIndexOfOfficialDrivingIncome) && cursor.isNull(_cursorIndexOfOtherIncome)) {
                _tmpIncomes = null;
              } else {
                final int _tmpRealIncome;
                _tmpRealIncome = cursor.getInt(_cursorIndexOfRealIncome);
                final int _tmpOefbAllowance;
                _tmpOefbAllowance = cursor.getInt(_cursorIndexOfOefbAllowance);
                final int _tmpOfficialDrivingIncome;
                _tmpOfficialDrivingIncome = cursor.getInt(_cursorIndexOfOfficialDrivingIncome);
                final int _tmpOtherIncome;
                _tmpOtherIncome = cursor.getInt(_cursorIndexOfOtherIncome);
                // Constructor order: realIncome, officialDrivingIncome, oefbAllowance,
                // otherIncome.
                _tmpIncomes = new Income(_tmpRealIncome,_tmpOfficialDrivingIncome,_tmpOefbAllowance,_tmpOtherIncome);
                _tmpIncomes.incomeId = cursor.getInt(_cursorIndexOfIncomeId);
              }
              final Entry _item;
              // A fresh Entry per row.
              _item = new Entry();
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              _item.setId(_tmpId);
              _item.tripId = cursor.getInt(_cursorIndexOfTripId);
              final int _tmpGroupId;
              _tmpGroupId = cursor.getInt(_cursorIndexOfGroupId);
              _item.setGroupId(_tmpGroupId);
              final long _tmpDate;
              _tmpDate = cursor.getLong(_cursorIndexOfDate);
              _item.setDate(_tmpDate);
              final long _tmpMatchbegin;
              _tmpMatchbegin = cursor.getLong(_cursorIndexOfMatchbegin);
              _item.setMatchbegin(_tmpMatchbegin);
              final String _tmpDescription;
              if (cursor.isNull(_cursorIndexOfDescription)) {
                _tmpDescription = null;
              } else {
                _tmpDescription = cursor.getString(_cursorIndexOfDescription);
              }
              _item.setDescription(_tmpDescription);
              final int _tmpOdometerStart;
              _tmpOdometerStart = cursor.getInt(_cursorIndexOfOdometerStart);
              _item.setOdometerStart(_tmpOdometerStart);
              final String _tmpStartLocation;
              if (cursor.isNull(_cursorIndexOfStartLocation)) {
                _tmpStartLocation = null;
              } else {
                _tmpStartLocation = cursor.getString(_cursorIndexOfStartLocation);
              }
              _item.setStartLocation(_tmpStartLocation);
              final int _tmpOdometerDestination;
              _tmpOdometerDestination = cursor.getInt(_cursorIndexOfOdometerDestination);
              _item.setOdometerDestination(_tmpOdometerDestination);
              final String _tmpAddress;
              if (cursor.isNull(_cursorIndexOfAddress)) {
                _tmpAddress = null;
              } else {
                _tmpAddress = cursor.getString(_cursorIndexOfAddress);
              }
              _item.setAddress(_tmpAddress);
              final String _tmpOdometerAddress;
              if (cursor.isNull(_cursorIndexOfOdometerAddress)) {
                _tmpOdometerAddress = null;
              } else {
                _tmpOdometerAddress = cursor.getString(_cursorIndexOfOdometerAddress);
              }
              _item.setOdometerAddress(_tmpOdometerAddress);
              final int _tmpOdometerEnd;
              _tmpOdometerEnd = cursor.getInt(_cursorIndexOfOdometerEnd);
              _item.setOdometerEnd(_tmpOdometerEnd);
              final String _tmpEndLocation;
              if (cursor.isNull(_cursorIndexOfEndLocation)) {
                _tmpEndLocation = null;
              } else {
                _tmpEndLocation = cursor.getString(_cursorIndexOfEndLocation);
              }
              _item.setEndLocation(_tmpEndLocation);
              final int _tmpKmToHome;
              _tmpKmToHome = cursor.getInt(_cursorIndexOfKmToHome);
              _item.setKmToHome(_tmpKmToHome);
              final int _tmpKmInCarpool0;
              _tmpKmInCarpool0 = cursor.getInt(_cursorIndexOfKmInCarpool0);
              _item.setKmInCarpool0(_tmpKmInCarpool0);
              final int _tmpKmInCarpool1;
              _tmpKmInCarpool1 = cursor.getInt(_cursorIndexOfKmInCarpool1);
              _item.setKmInCarpool1(_tmpKmInCarpool1);
              final int _tmpKmInCarpool2;
              _tmpKmInCarpool2 = cursor.getInt(_cursorIndexOfKmInCarpool2);
              _item.setKmInCarpool2(_tmpKmInCarpool2);
              final int _tmpKmInCarpool3;
              _tmpKmInCarpool3 = cursor.getInt(_cursorIndexOfKmInCarpool3);
              _item.setKmInCarpool3(_tmpKmInCarpool3);
              final int _tmpKm;
              _tmpKm = cursor.getInt(_cursorIndexOfKm);
              _item.setKm(_tmpKm);
              final int _tmpMileage;
              _tmpMileage = cursor.getInt(_cursorIndexOfMileage);
              _item.setMileage(_tmpMileage);
              final int _tmpPassengerMileage;
              _tmpPassengerMileage = cursor.getInt(_cursorIndexOfPassengerMileage);
              _item.setPassengerMileage(_tmpPassengerMileage);
              final boolean _tmpWithPrae;
              final int _tmp;
              // Non-zero means true.
              _tmp = cursor.getInt(_cursorIndexOfWithPrae);
              _tmpWithPrae = _tmp != 0;
              _item.setWithPrae(_tmpWithPrae);
              final int _tmpPrae;
              _tmpPrae = cursor.getInt(_cursorIndexOfPrae);
              _item.setPrae(_tmpPrae);
              final int _tmpDrivingExpenses;
              _tmpDrivingExpenses = cursor.getInt(_cursorIndexOfDrivingExpenses);
              _item.setDrivingExpenses(_tmpDrivingExpenses);
              final int _tmpDrivingDuration;
              _tmpDrivingDuration = cursor.getInt(_cursorIndexOfDrivingDuration);
              _item.setDrivingDuration(_tmpDrivingDuration);
              final int _tmpDrivingDuration2;
              _tmpDrivingDuration2 = cursor.getInt(_cursorIndexOfDrivingDuration2);
              _item.setDrivingDuration2(_tmpDrivingDuration2);
              final int _tmpTime;
              _tmpTime = cursor.getInt(_cursorIndexOfTime);
              _item.setTime(_tmpTime);
              final int _tmpWorkTime;
              _tmpWorkTime = cursor.getInt(_cursorIndexOfWorkTime);
              _item.setWorkTime(_tmpWorkTime);
              final boolean _tmpWithAllowance;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfWithAllowance);
              _tmpWithAllowance = _tmp_1 != 0;
              _item.setWithAllowance(_tmpWithAllowance);
              final int _tmpAllowanceRate;
              _tmpAllowanceRate = cursor.getInt(_cursorIndexOfAllowanceRate);
              _item.setAllowanceRate(_tmpAllowanceRate);
              final int _tmpAllowance;
              _tmpAllowance = cursor.getInt(_cursorIndexOfAllowance);
              _item.setAllowance(_tmpAllowance);
              final int _tmpMeals;
              _tmpMeals = cursor.getInt(_cursorIndexOfMeals);
              _item.setMeals(_tmpMeals);
              final int _tmpTravelExpenses;
              _tmpTravelExpenses = cursor.getInt(_cursorIndexOfTravelExpenses);
              _item.setTravelExpenses(_tmpTravelExpenses);
              final int _tmpDrivingIncome;
              _tmpDrivingIncome = cursor.getInt(_cursorIndexOfDrivingIncome);
              _item.setDrivingIncome(_tmpDrivingIncome);
              final int _tmpIncome;
              _tmpIncome = cursor.getInt(_cursorIndexOfIncome);
              _item.setIncome(_tmpIncome);
              final int _tmpExpenses;
              _tmpExpenses = cursor.getInt(_cursorIndexOfExpenses);
              _item.setExpenses(_tmpExpenses);
              final int _tmpBillableExpenses;
              _tmpBillableExpenses = cursor.getInt(_cursorIndexOfBillableExpenses);
              _item.setBillableExpenses(_tmpBillableExpenses);
              final int _tmpNet;
              _tmpNet = cursor.getInt(_cursorIndexOfNet);
              _item.setNet(_tmpNet);
              final String _tmpTag;
              if (cursor.isNull(_cursorIndexOfTag)) {
                _tmpTag = null;
              } else {
                _tmpTag = cursor.getString(_cursorIndexOfTag);
              }
              _item.setTag(_tmpTag);
              final String _tmpSr;
              if (cursor.isNull(_cursorIndexOfSr)) {
                _tmpSr = null;
              } else {
                _tmpSr = cursor.getString(_cursorIndexOfSr);
              }
              _item.setSr(_tmpSr);
              final String _tmpA1;
              if (cursor.isNull(_cursorIndexOfA1)) {
                _tmpA1 = null;
              } else {
                _tmpA1 = cursor.getString(_cursorIndexOfA1);
              }
              _item.setA1(_tmpA1);
              final String _tmpA2;
              if (cursor.isNull(_cursorIndexOfA2)) {
                _tmpA2 = null;
              } else {
                _tmpA2 = cursor.getString(_cursorIndexOfA2);
              }
              _item.setA2(_tmpA2);
              final String _tmpO4;
              if (cursor.isNull(_cursorIndexOfO4)) {
                _tmpO4 = null;
              } else {
                _tmpO4 = cursor.getString(_cursorIndexOfO4);
              }
              _item.setO4(_tmpO4);
              final String _tmpVar;
              if (cursor.isNull(_cursorIndexOfVar)) {
                _tmpVar = null;
              } else {
                _tmpVar = cursor.getString(_cursorIndexOfVar);
              }
              _item.setVar(_tmpVar);
              final String _tmpAvar;
              if (cursor.isNull(_cursorIndexOfAvar)) {
                _tmpAvar = null;
              } else {
                _tmpAvar = cursor.getString(_cursorIndexOfAvar);
              }
              _item.avar = _tmpAvar;
              final String _tmpRole;
              if (cursor.isNull(_cursorIndexOfRole)) {
                _tmpRole = null;
              } else {
                _tmpRole = cursor.getString(_cursorIndexOfRole);
              }
              _item.setRole(_tmpRole);
              final int _tmpWithReserve;
              _tmpWithReserve = cursor.getInt(_cursorIndexOfWithReserve);
              _item.setWithReserve(_tmpWithReserve);
              final int _tmpCounted;
              _tmpCounted = cursor.getInt(_cursorIndexOfCounted);
              _item.setCounted(_tmpCounted);
              final int _tmpCarNumber;
              _tmpCarNumber = cursor.getInt(_cursorIndexOfCarNumber);
              _item.setCarNumber(_tmpCarNumber);
              final long _tmpLastEdited;
              _tmpLastEdited = cursor.getLong(_cursorIndexOfLastEdited);
              _item.setLastEdited(_tmpLastEdited);
              final String _tmpNotes;
              if (cursor.isNull(_cursorIndexOfNotes)) {
                _tmpNotes = null;
              } else {
                _tmpNotes = cursor.getString(_cursorIndexOfNotes);
              }
              _item.setNotes(_tmpNotes);
              final int _tmpNights;
              _tmpNights = cursor.getInt(_cursorIndexOfNights);
              _item.setNights(_tmpNights);
              final String _tmpSignature;
              if (cursor.isNull(_cursorIndexOfSignature)) {
                _tmpSignature = null;
              } else {
                _tmpSignature = cursor.getString(_cursorIndexOfSignature);
              }
              _item.setSignature(_tmpSignature);
              final int _tmpAccount;
              _tmpAccount = cursor.getInt(_cursorIndexOfAccount);
              _item.setAccount(_tmpAccount);
              final String _tmpCategory;
              if (cursor.isNull(_cursorIndexOfCategory)) {
                _tmpCategory = null;
              } else {
                _tmpCategory = cursor.getString(_cursorIndexOfCategory);
              }
              _item.setCategory(_tmpCategory);
              final long _tmpSignatureDate;
              _tmpSignatureDate = cursor.getLong(_cursorIndexOfSignatureDate);
              _item.setSignatureDate(_tmpSignatureDate);
              final int _tmpBusinessPercentage;
              _tmpBusinessPercentage = cursor.getInt(_cursorIndexOfBusinessPercentage);
              _item.setBusinessPercentage(_tmpBusinessPercentage);
              final int _tmpPaid;
              _tmpPaid = cursor.getInt(_cursorIndexOfPaid);
              _item.setPaid(_tmpPaid);
              final int _tmpDbVersion;
              _tmpDbVersion = cursor.getInt(_cursorIndexOfDbVersion);
              _item.setDbVersion(_tmpDbVersion);
              // The Income is attached last.
              _item.setIncomes(_tmpIncomes);
              _result.add(_item);
            }
            // This page's entries, newest date first.
            return _result;
          }
        };
      }
    };
  }

  /**
   * Returns every stored row, of any version and any counted value, whose signature holds some
   * text, ordered by id ascending.
   */
  @Override
  List getAllRows() {
    // A NULL signature fails is not null, and an empty string fails != ''. Example: rows with
    // signatures NULL, '' and 'x' keep only the 'x' row.
    final String _sql = "SELECT * from entry_table WHERE (signature is not null and signature != '') order by id asc";
    // No arguments to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    // Blocking read on the caller's thread.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Strict by-name lookups, as in loadAll.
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
      // One slot per signed row.
      final List _result = new ArrayList(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Income _tmpIncomes;
        // A null Income needs all five income columns NULL.
        if (_cursor.isNull(_cursorIndexOfIncomeId) && _cursor.isNull(_cursorIndexOfRealIncome) && _cursor.isNull(_cursorIndexOfOefbAllowance) && _cursor.isNull(_cursorIndexOfOfficialDrivingIncome) && _cursor.isNull(_cursorIndexOfOtherIncome)) {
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
          // Constructor order: realIncome, officialDrivingIncome, oefbAllowance, otherIncome.
          _tmpIncomes = new Income(_tmpRealIncome,_tmpOfficialDrivingIncome,_tmpOefbAllowance,_tmpOtherIncome);
          _tmpIncomes.incomeId = _cursor.getInt(_cursorIndexOfIncomeId);
        }
        final Entry _item;
        // A fresh Entry per row.
        _item = new Entry();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _item.tripId = _cursor.getInt(_cursorIndexOfTripId);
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
        final int _tmp;
        // 1/0 back to boolean.
        _tmp = _cursor.getInt(_cursorIndexOfWithPrae);
        _tmpWithPrae = _tmp != 0;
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
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfWithAllowance);
        _tmpWithAllowance = _tmp_1 != 0;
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
        // The query guarantees a non-NULL signature, but the null test is still made.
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
        // Income is attached last.
        _item.setIncomes(_tmpIncomes);
        _result.add(_item);
      }
      // Signed rows in id order.
      return _result;
    } finally {
      // The cursor and query are freed on every path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a LiveData of one EntryGroup per trip_table row. Each group holds that trip as an
   * IntValue plus every entry_table row with the same tripId, of any version. The whole list is
   * rebuilt when either table changes.
   */
  @Override
  LiveData observeAllRows() {
    // Reads trip_table only; the entries come from a second query in fillEntriesByTripIds.
    final String _sql = "SELECT * FROM trip_table";
    // No arguments. The statement lives until the callable is collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Both tables are watched because the result depends on both. true asks for each run to happen
    // in a transaction, which call also opens itself.
    return this.db.getInvalidationTracker().createLiveData(new String[]{"entry_table","trip_table"}, true, new Callable<List<EntryGroup>>() {
      @Override
      @SuppressWarnings("unchecked")
      public List<EntryGroup> call() {
        // The trip read and the entry read share one transaction, so a change to either table
        // cannot land between them.
        db.beginTransaction();
        try {
          // true lets Room copy the cursor into memory first. The cursor is walked twice below.
          final Cursor _cursor = DBUtil.query(db, _statement, true, null);
          try {
            // trip_table's only column used here is tripId.
            final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripId");
            // Keys are tripIds and values are the lists that will receive entries. The first pass
            // only collects distinct keys.
            final LongSparseArray _collectionEntries = new LongSparseArray();
            while (_cursor.moveToNext()) {
              final Long _tmpKey;
              // A NULL tripId gives a null key.
              if (_cursor.isNull(_cursorIndexOfTripId)) {
                _tmpKey = null;
              } else {
                _tmpKey = _cursor.getLong(_cursorIndexOfTripId);
              }
              // A NULL tripId gets no key, so no entries are fetched for it.
              if (_tmpKey != null) {
                // A tripId that appears twice in trip_table gets one list, which both groups below
                // will share.
                if (!_collectionEntries.containsKey(_tmpKey)) {
                  _collectionEntries.put(_tmpKey, new ArrayList<Entry>());
                }
              }
            }
            // Rewinds to before the first row so the second loop can walk the trips again.
            _cursor.moveToPosition(-1);
            // Fills every list with one query, or one per chunk of at most 999 keys, instead of
            // querying once per trip.
            fillEntriesByTripIds(_collectionEntries);
            // One group per trip_table row, duplicates included.
            final List<EntryGroup> _result = new ArrayList<EntryGroup>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final IntValue _item;
              // A NULL tripId gives a group whose summary is null.
              if (!_cursor.isNull(_cursorIndexOfTripId)) {
                final int _tmpTripId;
                _tmpTripId = _cursor.getInt(_cursorIndexOfTripId);
                // The summary is a new IntValue holding the tripId.
                _item = new IntValue(_tmpTripId);
              } else {
                _item = null;
              }
              final ArrayList<Entry> _tmpEntriesCollection;
              final Long _tmpKey_1;
              // The key is read again because the first pass kept no per-row keys.
              if (_cursor.isNull(_cursorIndexOfTripId)) {
                _tmpKey_1 = null;
              } else {
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfTripId);
              }
              if (_tmpKey_1 != null) {
                // The first pass put this key in the map, so the list is present. The same list
                // object is shared by every group with this tripId.
                _tmpEntriesCollection = (ArrayList<Entry>) _collectionEntries.get(_tmpKey_1.longValue());
              } else {
                // A trip with no id gets a new empty list, so entries is never null.
                _tmpEntriesCollection = new ArrayList<Entry>();
              }
              // EntryGroup's fields are set directly, not through a constructor.
              final EntryGroup _item_1 = new EntryGroup();
              _item_1.summary = _item;
              _item_1.entries = _tmpEntriesCollection;
              _result.add(_item_1);
            }
            // Marks success so endTransaction commits. Nothing was written, so the commit changes
            // no data.
            db.setTransactionSuccessful();
            return _result;
          } finally {
            // Closes the trip cursor before the outer finally ends the transaction.
            _cursor.close();
          }
        } finally {
          // Ends the transaction even when a query or mapping throws.
          db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query once the callable is collected.
        _statement.release();
      }
    });
  }

  /**
   * Writes the entry and its trip together, insert-or-replace for both, inside one transaction.
   * Either both rows are written or, if one write throws, neither is.
   */
  @Override
  void updateEntry(final Entry entry, final IntValue matchingTrip) {
    // Guard before opening a blocking transaction.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Despite the method name, this runs an INSERT. A row that clashes on a unique key, such as
      // an existing id, is replaced; an id of 0 is stored as NULL through nullif.
      insertEntryAdapter.insert(entry);
      // The trip is written second, in the same transaction, so readers see both rows or neither.
      insertTripAdapter.insert(matchingTrip);
      // Commit mark; if either insert threw, this is skipped and both are rolled back.
      db.setTransactionSuccessful();
    } finally {
      // Always closes the transaction.
      db.endTransaction();
    }
  }

  /**
   * Writes one trip row in its own transaction.
   */
  @Override
  void insertTrip(final IntValue value) {
    // Guard before the blocking transaction.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // This writes value into trip_table with INSERT OR REPLACE.
      insertTripAdapter.insert(value);
      // Commit mark; skipped if the insert throws, so nothing is kept.
      db.setTransactionSuccessful();
    } finally {
      // Ends the transaction on every path.
      db.endTransaction();
    }
  }

  /**
   * Rewrites the row with the entry's id through UPDATE OR ABORT, in its own transaction. A
   * missing row is not created. A constraint clash throws, skips the success mark and rolls back.
   */
  @Override
  void update(final Entry entry) {
    // Guard before the blocking transaction.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // handle runs the UPDATE once. The number of changed rows it reports is not passed back to
      // the caller.
      updateEntryAdapter.handle(entry);
      // Commit mark, reached only if the update did not throw.
      db.setTransactionSuccessful();
    } finally {
      // Ends the transaction on every path.
      db.endTransaction();
    }
  }

  // Reads one entry from a cursor whose columns may be missing; missing columns keep the entry's defaults.
  private Entry readEntry(final Cursor cursor) {
    // getColumnIndex, unlike getColumnIndexOrThrow, returns -1 for an absent column, and every
    // read below is guarded by that check.
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfTripId = CursorUtil.getColumnIndex(cursor, "tripId");
    final int _cursorIndexOfGroupId = CursorUtil.getColumnIndex(cursor, "groupId");
    final int _cursorIndexOfDate = CursorUtil.getColumnIndex(cursor, "date");
    final int _cursorIndexOfMatchbegin = CursorUtil.getColumnIndex(cursor, "matchbegin");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(cursor, "description");
    final int _cursorIndexOfOdometerStart = CursorUtil.getColumnIndex(cursor, "odometerStart");
    final int _cursorIndexOfStartLocation = CursorUtil.getColumnIndex(cursor, "startLocation");
    final int _cursorIndexOfOdometerDestination = CursorUtil.getColumnIndex(cursor, "odometerDestination");
    final int _cursorIndexOfAddress = CursorUtil.getColumnIndex(cursor, "address");
    final int _cursorIndexOfOdometerAddress = CursorUtil.getColumnIndex(cursor, "odometerAddress");
    final int _cursorIndexOfOdometerEnd = CursorUtil.getColumnIndex(cursor, "odometerEnd");
    final int _cursorIndexOfEndLocation = CursorUtil.getColumnIndex(cursor, "endLocation");
    final int _cursorIndexOfKmToHome = CursorUtil.getColumnIndex(cursor, "kmToHome");
    final int _cursorIndexOfKmInCarpool0 = CursorUtil.getColumnIndex(cursor, "kmInCarpool0");
    final int _cursorIndexOfKmInCarpool1 = CursorUtil.getColumnIndex(cursor, "kmInCarpool1");
    final int _cursorIndexOfKmInCarpool2 = CursorUtil.getColumnIndex(cursor, "kmInCarpool2");
    final int _cursorIndexOfKmInCarpool3 = CursorUtil.getColumnIndex(cursor, "kmInCarpool3");
    final int _cursorIndexOfKm = CursorUtil.getColumnIndex(cursor, "km");
    final int _cursorIndexOfMileage = CursorUtil.getColumnIndex(cursor, "mileage");
    final int _cursorIndexOfPassengerMileage = CursorUtil.getColumnIndex(cursor, "passengerMileage");
    final int _cursorIndexOfWithPrae = CursorUtil.getColumnIndex(cursor, "withPrae");
    final int _cursorIndexOfPrae = CursorUtil.getColumnIndex(cursor, "prae");
    final int _cursorIndexOfDrivingExpenses = CursorUtil.getColumnIndex(cursor, "drivingExpenses");
    final int _cursorIndexOfDrivingDuration = CursorUtil.getColumnIndex(cursor, "drivingDuration");
    final int _cursorIndexOfDrivingDuration2 = CursorUtil.getColumnIndex(cursor, "drivingDuration2");
    final int _cursorIndexOfTime = CursorUtil.getColumnIndex(cursor, "time");
    final int _cursorIndexOfWorkTime = CursorUtil.getColumnIndex(cursor, "workTime");
    final int _cursorIndexOfWithAllowance = CursorUtil.getColumnIndex(cursor, "withAllowance");
    final int _cursorIndexOfAllowanceRate = CursorUtil.getColumnIndex(cursor, "allowanceRate");
    final int _cursorIndexOfAllowance = CursorUtil.getColumnIndex(cursor, "allowance");
    final int _cursorIndexOfMeals = CursorUtil.getColumnIndex(cursor, "meals");
    final int _cursorIndexOfTravelExpenses = CursorUtil.getColumnIndex(cursor, "travelExpenses");
    final int _cursorIndexOfDrivingIncome = CursorUtil.getColumnIndex(cursor, "drivingIncome");
    final int _cursorIndexOfIncome = CursorUtil.getColumnIndex(cursor, "income");
    final int _cursorIndexOfExpenses = CursorUtil.getColumnIndex(cursor, "expenses");
    final int _cursorIndexOfBillableExpenses = CursorUtil.getColumnIndex(cursor, "billableExpenses");
    final int _cursorIndexOfNet = CursorUtil.getColumnIndex(cursor, "net");
    final int _cursorIndexOfTag = CursorUtil.getColumnIndex(cursor, "tag");
    final int _cursorIndexOfSr = CursorUtil.getColumnIndex(cursor, "sr");
    final int _cursorIndexOfA1 = CursorUtil.getColumnIndex(cursor, "a1");
    final int _cursorIndexOfA2 = CursorUtil.getColumnIndex(cursor, "a2");
    final int _cursorIndexOfO4 = CursorUtil.getColumnIndex(cursor, "o4");
    final int _cursorIndexOfVar = CursorUtil.getColumnIndex(cursor, "var");
    final int _cursorIndexOfAvar = CursorUtil.getColumnIndex(cursor, "avar");
    final int _cursorIndexOfRole = CursorUtil.getColumnIndex(cursor, "role");
    final int _cursorIndexOfWithReserve = CursorUtil.getColumnIndex(cursor, "withReserve");
    final int _cursorIndexOfCounted = CursorUtil.getColumnIndex(cursor, "counted");
    final int _cursorIndexOfCarNumber = CursorUtil.getColumnIndex(cursor, "carNumber");
    final int _cursorIndexOfLastEdited = CursorUtil.getColumnIndex(cursor, "lastEdited");
    final int _cursorIndexOfNotes = CursorUtil.getColumnIndex(cursor, "notes");
    final int _cursorIndexOfNights = CursorUtil.getColumnIndex(cursor, "nights");
    final int _cursorIndexOfSignature = CursorUtil.getColumnIndex(cursor, "signature");
    final int _cursorIndexOfAccount = CursorUtil.getColumnIndex(cursor, "account");
    final int _cursorIndexOfCategory = CursorUtil.getColumnIndex(cursor, "category");
    final int _cursorIndexOfSignatureDate = CursorUtil.getColumnIndex(cursor, "signatureDate");
    final int _cursorIndexOfBusinessPercentage = CursorUtil.getColumnIndex(cursor, "businessPercentage");
    final int _cursorIndexOfPaid = CursorUtil.getColumnIndex(cursor, "paid");
    final int _cursorIndexOfDbVersion = CursorUtil.getColumnIndex(cursor, "dbVersion");
    // The income columns may be partly present; each is checked separately below.
    final int _cursorIndexOfIncomeId = CursorUtil.getColumnIndex(cursor, "incomeId");
    final int _cursorIndexOfRealIncome = CursorUtil.getColumnIndex(cursor, "realIncome");
    final int _cursorIndexOfOefbAllowance = CursorUtil.getColumnIndex(cursor, "oefbAllowance");
    final int _cursorIndexOfOfficialDrivingIncome = CursorUtil.getColumnIndex(cursor, "officialDrivingIncome");
    final int _cursorIndexOfOtherIncome = CursorUtil.getColumnIndex(cursor, "otherIncome");
    final Income _tmpIncomes;
    // An Income is built if at least one of the five income columns is present and non-NULL;
    // absent columns count like NULL ones. Example: a query selecting only realIncome with value
    // 50 gives Income(50, 0, 0, 0).
    if (_cursorIndexOfIncomeId != -1 && !cursor.isNull(_cursorIndexOfIncomeId) || _cursorIndexOfRealIncome != -1 && !cursor.isNull(_cursorIndexOfRealIncome) || _cursorIndexOfOefbAllowance != -1 && !cursor.isNull(_cursorIndexOfOefbAllowance) || _cursorIndexOfOfficialDrivingIncome != -1 && !cursor.isNull(_cursorIndexOfOfficialDrivingIncome) || _cursorIndexOfOtherIncome != -1 && !cursor.isNull(_cursorIndexOfOtherIncome)) {
      final int _tmpRealIncome;
      // An absent income column defaults to 0 once another income column has made the object
      // exist.
      if (_cursorIndexOfRealIncome == -1) {
        _tmpRealIncome = 0;
      } else {
        _tmpRealIncome = cursor.getInt(_cursorIndexOfRealIncome);
      }
      final int _tmpOefbAllowance;
      if (_cursorIndexOfOefbAllowance == -1) {
        _tmpOefbAllowance = 0;
      } else {
        _tmpOefbAllowance = cursor.getInt(_cursorIndexOfOefbAllowance);
      }
      final int _tmpOfficialDrivingIncome;
      if (_cursorIndexOfOfficialDrivingIncome == -1) {
        _tmpOfficialDrivingIncome = 0;
      } else {
        _tmpOfficialDrivingIncome = cursor.getInt(_cursorIndexOfOfficialDrivingIncome);
      }
      final int _tmpOtherIncome;
      if (_cursorIndexOfOtherIncome == -1) {
        _tmpOtherIncome = 0;
      } else {
        _tmpOtherIncome = cursor.getInt(_cursorIndexOfOtherIncome);
      }
      // Constructor order: realIncome, officialDrivingIncome, oefbAllowance, otherIncome.
      _tmpIncomes = new Income(_tmpRealIncome,_tmpOfficialDrivingIncome,_tmpOefbAllowance,_tmpOtherIncome);
      // Without an incomeId column, the Income keeps whatever incomeId its constructor set.
      if (_cursorIndexOfIncomeId != -1) {
        _tmpIncomes.incomeId = cursor.getInt(_cursorIndexOfIncomeId);
      }
    } else {
      // Every income column is absent or NULL, so there is no Income.
      _tmpIncomes = null;
    }
    final Entry _item;
    // A fresh Entry whose constructor values stand for every absent column.
    _item = new Entry();
    // An absent column leaves the field at the value new Entry() gave it. The same guard repeats
    // for every field below.
    if (_cursorIndexOfId != -1) {
      final int _tmpId;
      _tmpId = cursor.getInt(_cursorIndexOfId);
      _item.setId(_tmpId);
    }
    // tripId, when present, is assigned to the field directly.
    if (_cursorIndexOfTripId != -1) {
      _item.tripId = cursor.getInt(_cursorIndexOfTripId);
    }
    if (_cursorIndexOfGroupId != -1) {
      final int _tmpGroupId;
      _tmpGroupId = cursor.getInt(_cursorIndexOfGroupId);
      _item.setGroupId(_tmpGroupId);
    }
    if (_cursorIndexOfDate != -1) {
      final long _tmpDate;
      _tmpDate = cursor.getLong(_cursorIndexOfDate);
      _item.setDate(_tmpDate);
    }
    if (_cursorIndexOfMatchbegin != -1) {
      final long _tmpMatchbegin;
      _tmpMatchbegin = cursor.getLong(_cursorIndexOfMatchbegin);
      _item.setMatchbegin(_tmpMatchbegin);
    }
    // For text columns both tests apply: absent keeps the default, while present and NULL sets
    // null.
    if (_cursorIndexOfDescription != -1) {
      final String _tmpDescription;
      if (cursor.isNull(_cursorIndexOfDescription)) {
        _tmpDescription = null;
      } else {
        _tmpDescription = cursor.getString(_cursorIndexOfDescription);
      }
      _item.setDescription(_tmpDescription);
    }
    if (_cursorIndexOfOdometerStart != -1) {
      final int _tmpOdometerStart;
      _tmpOdometerStart = cursor.getInt(_cursorIndexOfOdometerStart);
      _item.setOdometerStart(_tmpOdometerStart);
    }
    if (_cursorIndexOfStartLocation != -1) {
      final String _tmpStartLocation;
      if (cursor.isNull(_cursorIndexOfStartLocation)) {
        _tmpStartLocation = null;
      } else {
        _tmpStartLocation = cursor.getString(_cursorIndexOfStartLocation);
      }
      _item.setStartLocation(_tmpStartLocation);
    }
    if (_cursorIndexOfOdometerDestination != -1) {
      final int _tmpOdometerDestination;
      _tmpOdometerDestination = cursor.getInt(_cursorIndexOfOdometerDestination);
      _item.setOdometerDestination(_tmpOdometerDestination);
    }
    if (_cursorIndexOfAddress != -1) {
      final String _tmpAddress;
      if (cursor.isNull(_cursorIndexOfAddress)) {
        _tmpAddress = null;
      } else {
        _tmpAddress = cursor.getString(_cursorIndexOfAddress);
      }
      _item.setAddress(_tmpAddress);
    }
    if (_cursorIndexOfOdometerAddress != -1) {
      final String _tmpOdometerAddress;
      if (cursor.isNull(_cursorIndexOfOdometerAddress)) {
        _tmpOdometerAddress = null;
      } else {
        _tmpOdometerAddress = cursor.getString(_cursorIndexOfOdometerAddress);
      }
      _item.setOdometerAddress(_tmpOdometerAddress);
    }
    if (_cursorIndexOfOdometerEnd != -1) {
      final int _tmpOdometerEnd;
      _tmpOdometerEnd = cursor.getInt(_cursorIndexOfOdometerEnd);
      _item.setOdometerEnd(_tmpOdometerEnd);
    }
    if (_cursorIndexOfEndLocation != -1) {
      final String _tmpEndLocation;
      if (cursor.isNull(_cursorIndexOfEndLocation)) {
        _tmpEndLocation = null;
      } else {
        _tmpEndLocation = cursor.getString(_cursorIndexOfEndLocation);
      }
      _item.setEndLocation(_tmpEndLocation);
    }
    if (_cursorIndexOfKmToHome != -1) {
      final int _tmpKmToHome;
      _tmpKmToHome = cursor.getInt(_cursorIndexOfKmToHome);
      _item.setKmToHome(_tmpKmToHome);
    }
    if (_cursorIndexOfKmInCarpool0 != -1) {
      final int _tmpKmInCarpool0;
      _tmpKmInCarpool0 = cursor.getInt(_cursorIndexOfKmInCarpool0);
      _item.setKmInCarpool0(_tmpKmInCarpool0);
    }
    if (_cursorIndexOfKmInCarpool1 != -1) {
      final int _tmpKmInCarpool1;
      _tmpKmInCarpool1 = cursor.getInt(_cursorIndexOfKmInCarpool1);
      _item.setKmInCarpool1(_tmpKmInCarpool1);
    }
    if (_cursorIndexOfKmInCarpool2 != -1) {
      final int _tmpKmInCarpool2;
      _tmpKmInCarpool2 = cursor.getInt(_cursorIndexOfKmInCarpool2);
      _item.setKmInCarpool2(_tmpKmInCarpool2);
    }
    if (_cursorIndexOfKmInCarpool3 != -1) {
      final int _tmpKmInCarpool3;
      _tmpKmInCarpool3 = cursor.getInt(_cursorIndexOfKmInCarpool3);
      _item.setKmInCarpool3(_tmpKmInCarpool3);
    }
    if (_cursorIndexOfKm != -1) {
      final int _tmpKm;
      _tmpKm = cursor.getInt(_cursorIndexOfKm);
      _item.setKm(_tmpKm);
    }
    if (_cursorIndexOfMileage != -1) {
      final int _tmpMileage;
      _tmpMileage = cursor.getInt(_cursorIndexOfMileage);
      _item.setMileage(_tmpMileage);
    }
    if (_cursorIndexOfPassengerMileage != -1) {
      final int _tmpPassengerMileage;
      _tmpPassengerMileage = cursor.getInt(_cursorIndexOfPassengerMileage);
      _item.setPassengerMileage(_tmpPassengerMileage);
    }
    // A present withPrae is decoded as non-zero equals true; an absent one keeps Entry's default.
    if (_cursorIndexOfWithPrae != -1) {
      final boolean _tmpWithPrae;
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfWithPrae);
      _tmpWithPrae = _tmp != 0;
      _item.setWithPrae(_tmpWithPrae);
    }
    if (_cursorIndexOfPrae != -1) {
      final int _tmpPrae;
      _tmpPrae = cursor.getInt(_cursorIndexOfPrae);
      _item.setPrae(_tmpPrae);
    }
    if (_cursorIndexOfDrivingExpenses != -1) {
      final int _tmpDrivingExpenses;
      _tmpDrivingExpenses = cursor.getInt(_cursorIndexOfDrivingExpenses);
      _item.setDrivingExpenses(_tmpDrivingExpenses);
    }
    if (_cursorIndexOfDrivingDuration != -1) {
      final int _tmpDrivingDuration;
      _tmpDrivingDuration = cursor.getInt(_cursorIndexOfDrivingDuration);
      _item.setDrivingDuration(_tmpDrivingDuration);
    }
    if (_cursorIndexOfDrivingDuration2 != -1) {
      final int _tmpDrivingDuration2;
      _tmpDrivingDuration2 = cursor.getInt(_cursorIndexOfDrivingDuration2);
      _item.setDrivingDuration2(_tmpDrivingDuration2);
    }
    if (_cursorIndexOfTime != -1) {
      final int _tmpTime;
      _tmpTime = cursor.getInt(_cursorIndexOfTime);
      _item.setTime(_tmpTime);
    }
    if (_cursorIndexOfWorkTime != -1) {
      final int _tmpWorkTime;
      _tmpWorkTime = cursor.getInt(_cursorIndexOfWorkTime);
      _item.setWorkTime(_tmpWorkTime);
    }
    if (_cursorIndexOfWithAllowance != -1) {
      final boolean _tmpWithAllowance;
      final int _tmp_1;
      _tmp_1 = cursor.getInt(_cursorIndexOfWithAllowance);
      _tmpWithAllowance = _tmp_1 != 0;
      _item.setWithAllowance(_tmpWithAllowance);
    }
    if (_cursorIndexOfAllowanceRate != -1) {
      final int _tmpAllowanceRate;
      _tmpAllowanceRate = cursor.getInt(_cursorIndexOfAllowanceRate);
      _item.setAllowanceRate(_tmpAllowanceRate);
    }
    if (_cursorIndexOfAllowance != -1) {
      final int _tmpAllowance;
      _tmpAllowance = cursor.getInt(_cursorIndexOfAllowance);
      _item.setAllowance(_tmpAllowance);
    }
    if (_cursorIndexOfMeals != -1) {
      final int _tmpMeals;
      _tmpMeals = cursor.getInt(_cursorIndexOfMeals);
      _item.setMeals(_tmpMeals);
    }
    if (_cursorIndexOfTravelExpenses != -1) {
      final int _tmpTravelExpenses;
      _tmpTravelExpenses = cursor.getInt(_cursorIndexOfTravelExpenses);
      _item.setTravelExpenses(_tmpTravelExpenses);
    }
    if (_cursorIndexOfDrivingIncome != -1) {
      final int _tmpDrivingIncome;
      _tmpDrivingIncome = cursor.getInt(_cursorIndexOfDrivingIncome);
      _item.setDrivingIncome(_tmpDrivingIncome);
    }
    if (_cursorIndexOfIncome != -1) {
      final int _tmpIncome;
      _tmpIncome = cursor.getInt(_cursorIndexOfIncome);
      _item.setIncome(_tmpIncome);
    }
    if (_cursorIndexOfExpenses != -1) {
      final int _tmpExpenses;
      _tmpExpenses = cursor.getInt(_cursorIndexOfExpenses);
      _item.setExpenses(_tmpExpenses);
    }
    if (_cursorIndexOfBillableExpenses != -1) {
      final int _tmpBillableExpenses;
      _tmpBillableExpenses = cursor.getInt(_cursorIndexOfBillableExpenses);
      _item.setBillableExpenses(_tmpBillableExpenses);
    }
    if (_cursorIndexOfNet != -1) {
      final int _tmpNet;
      _tmpNet = cursor.getInt(_cursorIndexOfNet);
      _item.setNet(_tmpNet);
    }
    if (_cursorIndexOfTag != -1) {
      final String _tmpTag;
      if (cursor.isNull(_cursorIndexOfTag)) {
        _tmpTag = null;
      } else {
        _tmpTag = cursor.getString(_cursorIndexOfTag);
      }
      _item.setTag(_tmpTag);
    }
    if (_cursorIndexOfSr != -1) {
      final String _tmpSr;
      if (cursor.isNull(_cursorIndexOfSr)) {
        _tmpSr = null;
      } else {
        _tmpSr = cursor.getString(_cursorIndexOfSr);
      }
      _item.setSr(_tmpSr);
    }
    if (_cursorIndexOfA1 != -1) {
      final String _tmpA1;
      if (cursor.isNull(_cursorIndexOfA1)) {
        _tmpA1 = null;
      } else {
        _tmpA1 = cursor.getString(_cursorIndexOfA1);
      }
      _item.setA1(_tmpA1);
    }
    if (_cursorIndexOfA2 != -1) {
      final String _tmpA2;
      if (cursor.isNull(_cursorIndexOfA2)) {
        _tmpA2 = null;
      } else {
        _tmpA2 = cursor.getString(_cursorIndexOfA2);
      }
      _item.setA2(_tmpA2);
    }
    if (_cursorIndexOfO4 != -1) {
      final String _tmpO4;
      if (cursor.isNull(_cursorIndexOfO4)) {
        _tmpO4 = null;
      } else {
        _tmpO4 = cursor.getString(_cursorIndexOfO4);
      }
      _item.setO4(_tmpO4);
    }
    if (_cursorIndexOfVar != -1) {
      final String _tmpVar;
      if (cursor.isNull(_cursorIndexOfVar)) {
        _tmpVar = null;
      } else {
        _tmpVar = cursor.getString(_cursorIndexOfVar);
      }
      _item.setVar(_tmpVar);
    }
    // avar, when present, is written straight to the field.
    if (_cursorIndexOfAvar != -1) {
      final String _tmpAvar;
      if (cursor.isNull(_cursorIndexOfAvar)) {
        _tmpAvar = null;
      } else {
        _tmpAvar = cursor.getString(_cursorIndexOfAvar);
      }
      _item.avar = _tmpAvar;
    }
    if (_cursorIndexOfRole != -1) {
      final String _tmpRole;
      if (cursor.isNull(_cursorIndexOfRole)) {
        _tmpRole = null;
      } else {
        _tmpRole = cursor.getString(_cursorIndexOfRole);
      }
      _item.setRole(_tmpRole);
    }
    if (_cursorIndexOfWithReserve != -1) {
      final int _tmpWithReserve;
      _tmpWithReserve = cursor.getInt(_cursorIndexOfWithReserve);
      _item.setWithReserve(_tmpWithReserve);
    }
    if (_cursorIndexOfCounted != -1) {
      final int _tmpCounted;
      _tmpCounted = cursor.getInt(_cursorIndexOfCounted);
      _item.setCounted(_tmpCounted);
    }
    if (_cursorIndexOfCarNumber != -1) {
      final int _tmpCarNumber;
      _tmpCarNumber = cursor.getInt(_cursorIndexOfCarNumber);
      _item.setCarNumber(_tmpCarNumber);
    }
    if (_cursorIndexOfLastEdited != -1) {
      final long _tmpLastEdited;
      _tmpLastEdited = cursor.getLong(_cursorIndexOfLastEdited);
      _item.setLastEdited(_tmpLastEdited);
    }
    if (_cursorIndexOfNotes != -1) {
      final String _tmpNotes;
      if (cursor.isNull(_cursorIndexOfNotes)) {
        _tmpNotes = null;
      } else {
        _tmpNotes = cursor.getString(_cursorIndexOfNotes);
      }
      _item.setNotes(_tmpNotes);
    }
    if (_cursorIndexOfNights != -1) {
      final int _tmpNights;
      _tmpNights = cursor.getInt(_cursorIndexOfNights);
      _item.setNights(_tmpNights);
    }
    if (_cursorIndexOfSignature != -1) {
      final String _tmpSignature;
      if (cursor.isNull(_cursorIndexOfSignature)) {
        _tmpSignature = null;
      } else {
        _tmpSignature = cursor.getString(_cursorIndexOfSignature);
      }
      _item.setSignature(_tmpSignature);
    }
    if (_cursorIndexOfAccount != -1) {
      final int _tmpAccount;
      _tmpAccount = cursor.getInt(_cursorIndexOfAccount);
      _item.setAccount(_tmpAccount);
    }
    if (_cursorIndexOfCategory != -1) {
      final String _tmpCategory;
      if (cursor.isNull(_cursorIndexOfCategory)) {
        _tmpCategory = null;
      } else {
        _tmpCategory = cursor.getString(_cursorIndexOfCategory);
      }
      _item.setCategory(_tmpCategory);
    }
    if (_cursorIndexOfSignatureDate != -1) {
      final long _tmpSignatureDate;
      _tmpSignatureDate = cursor.getLong(_cursorIndexOfSignatureDate);
      _item.setSignatureDate(_tmpSignatureDate);
    }
    if (_cursorIndexOfBusinessPercentage != -1) {
      final int _tmpBusinessPercentage;
      _tmpBusinessPercentage = cursor.getInt(_cursorIndexOfBusinessPercentage);
      _item.setBusinessPercentage(_tmpBusinessPercentage);
    }
    if (_cursorIndexOfPaid != -1) {
      final int _tmpPaid;
      _tmpPaid = cursor.getInt(_cursorIndexOfPaid);
      _item.setPaid(_tmpPaid);
    }
    if (_cursorIndexOfDbVersion != -1) {
      final int _tmpDbVersion;
      _tmpDbVersion = cursor.getInt(_cursorIndexOfDbVersion);
      _item.setDbVersion(_tmpDbVersion);
    }
    // Incomes is set even when null. An entry read from a query without income columns therefore
    // has its incomes set to null rather than left at Entry's default.
    _item.setIncomes(_tmpIncomes);
    return _item;
  }

  // Fills the per-trip entry lists in the map; more than 999 keys are handled in chunks.
  private void fillEntriesByTripIds(final LongSparseArray _map) {
    // No keys, so no query is run.
    if (_map.isEmpty()) {
      return;
    }
    // SQLite's long-standing default cap is 999 bound parameters per statement. Larger maps are
    // split into chunks by RelationUtil, which calls back through fetchEntriesRelationship for
    // each chunk.
    if (_map.size() > 999) {
      // Returns after chunking; the chunked calls have already filled the lists.
      RelationUtil.recursiveFetchLongSparseArray(_map, true, _tmpMap -> fetchEntriesRelationship((LongSparseArray) _tmpMap));
      return;
    }
    // Builds SELECT ... WHERE tripId IN (?,?,...) with one placeholder per key; three keys give IN
    // (?,?,?).
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The column list is explicit and in table order, because the fixed positions 0 to 63 below
    // depend on it.
    _stringBuilder.append("SELECT `id`,`tripId`,`groupId`,`date`,`matchbegin`,`description`,`odometerStart`,`startLocation`,`odometerDestination`,`address`,`odometerAddress`,`odometerEnd`,`endLocation`,`kmToHome`,`kmInCarpool0`,`kmInCarpool1`,`kmInCarpool2`,`kmInCarpool3`,`km`,`mileage`,`passengerMileage`,`withPrae`,`prae`,`drivingExpenses`,`drivingDuration`,`drivingDuration2`,`time`,`workTime`,`withAllowance`,`allowanceRate`,`allowance`,`meals`,`travelExpenses`,`drivingIncome`,`income`,`expenses`,`billableExpenses`,`net`,`tag`,`sr`,`a1`,`a2`,`o4`,`var`,`avar`,`role`,`withReserve`,`counted`,`carNumber`,`lastEdited`,`notes`,`nights`,`signature`,`account`,`category`,`signatureDate`,`businessPercentage`,`paid`,`dbVersion`,`incomeId`,`realIncome`,`oefbAllowance`,`officialDrivingIncome`,`otherIncome` FROM `entry_table` WHERE `tripId` IN (");
    final int _inputSize = _map.size();
    // Appends one comma-separated placeholder per key.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No other arguments come before the keys, hence 0 plus the key count.
    final int _argCount = 0 + _inputSize;
    // Pooled query sized for exactly the keys being bound.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the map's key order, starting at index 1.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // When called from observeAllRows this runs inside that call's transaction, so it sees the
    // same data as the trip read.
    final Cursor _cursor = DBUtil.query(db, _stmt, false, null);
    try {
      // tripId is found by name to give each row's key; the other columns use fixed positions.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "tripId");
      // Without a tripId column no row could be matched to a list, so the lists stay empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      // Positions follow the SELECT list above: id is 0, tripId 1, and so on up to otherIncome at
      // 63.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfTripId = 1;
      final int _cursorIndexOfGroupId = 2;
      final int _cursorIndexOfDate = 3;
      final int _cursorIndexOfMatchbegin = 4;
      final int _cursorIndexOfDescription = 5;
      final int _cursorIndexOfOdometerStart = 6;
      final int _cursorIndexOfStartLocation = 7;
      final int _cursorIndexOfOdometerDestination = 8;
      final int _cursorIndexOfAddress = 9;
      final int _cursorIndexOfOdometerAddress = 10;
      final int _cursorIndexOfOdometerEnd = 11;
      final int _cursorIndexOfEndLocation = 12;
      final int _cursorIndexOfKmToHome = 13;
      final int _cursorIndexOfKmInCarpool0 = 14;
      final int _cursorIndexOfKmInCarpool1 = 15;
      final int _cursorIndexOfKmInCarpool2 = 16;
      final int _cursorIndexOfKmInCarpool3 = 17;
      final int _cursorIndexOfKm = 18;
      final int _cursorIndexOfMileage = 19;
      final int _cursorIndexOfPassengerMileage = 20;
      final int _cursorIndexOfWithPrae = 21;
      final int _cursorIndexOfPrae = 22;
      final int _cursorIndexOfDrivingExpenses = 23;
      final int _cursorIndexOfDrivingDuration = 24;
      final int _cursorIndexOfDrivingDuration2 = 25;
      final int _cursorIndexOfTime = 26;
      final int _cursorIndexOfWorkTime = 27;
      final int _cursorIndexOfWithAllowance = 28;
      final int _cursorIndexOfAllowanceRate = 29;
      final int _cursorIndexOfAllowance = 30;
      final int _cursorIndexOfMeals = 31;
      final int _cursorIndexOfTravelExpenses = 32;
      final int _cursorIndexOfDrivingIncome = 33;
      final int _cursorIndexOfIncome = 34;
      final int _cursorIndexOfExpenses = 35;
      final int _cursorIndexOfBillableExpenses = 36;
      final int _cursorIndexOfNet = 37;
      final int _cursorIndexOfTag = 38;
      final int _cursorIndexOfSr = 39;
      final int _cursorIndexOfA1 = 40;
      final int _cursorIndexOfA2 = 41;
      final int _cursorIndexOfO4 = 42;
      final int _cursorIndexOfVar = 43;
      final int _cursorIndexOfAvar = 44;
      final int _cursorIndexOfRole = 45;
      final int _cursorIndexOfWithReserve = 46;
      final int _cursorIndexOfCounted = 47;
      final int _cursorIndexOfCarNumber = 48;
      final int _cursorIndexOfLastEdited = 49;
      final int _cursorIndexOfNotes = 50;
      final int _cursorIndexOfNights = 51;
      final int _cursorIndexOfSignature = 52;
      final int _cursorIndexOfAccount = 53;
      final int _cursorIndexOfCategory = 54;
      final int _cursorIndexOfSignatureDate = 55;
      final int _cursorIndexOfBusinessPercentage = 56;
      final int _cursorIndexOfPaid = 57;
      final int _cursorIndexOfDbVersion = 58;
      final int _cursorIndexOfIncomeId = 59;
      final int _cursorIndexOfRealIncome = 60;
      final int _cursorIndexOfOefbAllowance = 61;
      final int _cursorIndexOfOfficialDrivingIncome = 62;
      final int _cursorIndexOfOtherIncome = 63;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        // The key is read as long to match the LongSparseArray keys.
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // A row whose tripId has no list in this map is skipped. Each chunked call sees only its
        // own chunk's keys.
        final ArrayList<Entry> _tmpRelation = (ArrayList<Entry>) _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final Income _tmpIncomes;
          // The all-five-NULL rule for a null Income, using the fixed positions.
          if (_cursor.isNull(_cursorIndexOfIncomeId) && _cursor.isNull(_cursorIndexOfRealIncome) && _cursor.isNull(_cursorIndexOfOefbAllowance) && _cursor.isNull(_cursorIndexOfOfficialDrivingIncome) && _cursor.isNull(_cursorIndexOfOtherIncome)) {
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
            // Constructor order: realIncome, officialDrivingIncome, oefbAllowance, otherIncome.
            _tmpIncomes = new Income(_tmpRealIncome,_tmpOfficialDrivingIncome,_tmpOefbAllowance,_tmpOtherIncome);
            _tmpIncomes.incomeId = _cursor.getInt(_cursorIndexOfIncomeId);
          }
          final Entry _item_1;
          // A new Entry per row, even when two trips share a list.
          _item_1 = new Entry();
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _item_1.setId(_tmpId);
          _item_1.tripId = _cursor.getInt(_cursorIndexOfTripId);
          final int _tmpGroupId;
          _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
          _item_1.setGroupId(_tmpGroupId);
          final long _tmpDate;
          _tmpDate = _cursor.getLong(_cursorIndexOfDate);
          _item_1.setDate(_tmpDate);
          final long _tmpMatchbegin;
          _tmpMatchbegin = _cursor.getLong(_cursorIndexOfMatchbegin);
          _item_1.setMatchbegin(_tmpMatchbegin);
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          _item_1.setDescription(_tmpDescription);
          final int _tmpOdometerStart;
          _tmpOdometerStart = _cursor.getInt(_cursorIndexOfOdometerStart);
          _item_1.setOdometerStart(_tmpOdometerStart);
          final String _tmpStartLocation;
          if (_cursor.isNull(_cursorIndexOfStartLocation)) {
            _tmpStartLocation = null;
          } else {
            _tmpStartLocation = _cursor.getString(_cursorIndexOfStartLocation);
          }
          _item_1.setStartLocation(_tmpStartLocation);
          final int _tmpOdometerDestination;
          _tmpOdometerDestination = _cursor.getInt(_cursorIndexOfOdometerDestination);
          _item_1.setOdometerDestination(_tmpOdometerDestination);
          final String _tmpAddress;
          if (_cursor.isNull(_cursorIndexOfAddress)) {
            _tmpAddress = null;
          } else {
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
          }
          _item_1.setAddress(_tmpAddress);
          final String _tmpOdometerAddress;
          if (_cursor.isNull(_cursorIndexOfOdometerAddress)) {
            _tmpOdometerAddress = null;
          } else {
            _tmpOdometerAddress = _cursor.getString(_cursorIndexOfOdometerAddress);
          }
          _item_1.setOdometerAddress(_tmpOdometerAddress);
          final int _tmpOdometerEnd;
          _tmpOdometerEnd = _cursor.getInt(_cursorIndexOfOdometerEnd);
          _item_1.setOdometerEnd(_tmpOdometerEnd);
          final String _tmpEndLocation;
          if (_cursor.isNull(_cursorIndexOfEndLocation)) {
            _tmpEndLocation = null;
          } else {
            _tmpEndLocation = _cursor.getString(_cursorIndexOfEndLocation);
          }
          _item_1.setEndLocation(_tmpEndLocation);
          final int _tmpKmToHome;
          _tmpKmToHome = _cursor.getInt(_cursorIndexOfKmToHome);
          _item_1.setKmToHome(_tmpKmToHome);
          final int _tmpKmInCarpool0;
          _tmpKmInCarpool0 = _cursor.getInt(_cursorIndexOfKmInCarpool0);
          _item_1.setKmInCarpool0(_tmpKmInCarpool0);
          final int _tmpKmInCarpool1;
          _tmpKmInCarpool1 = _cursor.getInt(_cursorIndexOfKmInCarpool1);
          _item_1.setKmInCarpool1(_tmpKmInCarpool1);
          final int _tmpKmInCarpool2;
          _tmpKmInCarpool2 = _cursor.getInt(_cursorIndexOfKmInCarpool2);
          _item_1.setKmInCarpool2(_tmpKmInCarpool2);
          final int _tmpKmInCarpool3;
          _tmpKmInCarpool3 = _cursor.getInt(_cursorIndexOfKmInCarpool3);
          _item_1.setKmInCarpool3(_tmpKmInCarpool3);
          final int _tmpKm;
          _tmpKm = _cursor.getInt(_cursorIndexOfKm);
          _item_1.setKm(_tmpKm);
          final int _tmpMileage;
          _tmpMileage = _cursor.getInt(_cursorIndexOfMileage);
          _item_1.setMileage(_tmpMileage);
          final int _tmpPassengerMileage;
          _tmpPassengerMileage = _cursor.getInt(_cursorIndexOfPassengerMileage);
          _item_1.setPassengerMileage(_tmpPassengerMileage);
          final boolean _tmpWithPrae;
          final int _tmp;
          // 1/0 back to boolean.
          _tmp = _cursor.getInt(_cursorIndexOfWithPrae);
          _tmpWithPrae = _tmp != 0;
          _item_1.setWithPrae(_tmpWithPrae);
          final int _tmpPrae;
          _tmpPrae = _cursor.getInt(_cursorIndexOfPrae);
          _item_1.setPrae(_tmpPrae);
          final int _tmpDrivingExpenses;
          _tmpDrivingExpenses = _cursor.getInt(_cursorIndexOfDrivingExpenses);
          _item_1.setDrivingExpenses(_tmpDrivingExpenses);
          final int _tmpDrivingDuration;
          _tmpDrivingDuration = _cursor.getInt(_cursorIndexOfDrivingDuration);
          _item_1.setDrivingDuration(_tmpDrivingDuration);
          final int _tmpDrivingDuration2;
          _tmpDrivingDuration2 = _cursor.getInt(_cursorIndexOfDrivingDuration2);
          _item_1.setDrivingDuration2(_tmpDrivingDuration2);
          final int _tmpTime;
          _tmpTime = _cursor.getInt(_cursorIndexOfTime);
          _item_1.setTime(_tmpTime);
          final int _tmpWorkTime;
          _tmpWorkTime = _cursor.getInt(_cursorIndexOfWorkTime);
          _item_1.setWorkTime(_tmpWorkTime);
          final boolean _tmpWithAllowance;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfWithAllowance);
          _tmpWithAllowance = _tmp_1 != 0;
          _item_1.setWithAllowance(_tmpWithAllowance);
          final int _tmpAllowanceRate;
          _tmpAllowanceRate = _cursor.getInt(_cursorIndexOfAllowanceRate);
          _item_1.setAllowanceRate(_tmpAllowanceRate);
          final int _tmpAllowance;
          _tmpAllowance = _cursor.getInt(_cursorIndexOfAllowance);
          _item_1.setAllowance(_tmpAllowance);
          final int _tmpMeals;
          _tmpMeals = _cursor.getInt(_cursorIndexOfMeals);
          _item_1.setMeals(_tmpMeals);
          final int _tmpTravelExpenses;
          _tmpTravelExpenses = _cursor.getInt(_cursorIndexOfTravelExpenses);
          _item_1.setTravelExpenses(_tmpTravelExpenses);
          final int _tmpDrivingIncome;
          _tmpDrivingIncome = _cursor.getInt(_cursorIndexOfDrivingIncome);
          _item_1.setDrivingIncome(_tmpDrivingIncome);
          final int _tmpIncome;
          _tmpIncome = _cursor.getInt(_cursorIndexOfIncome);
          _item_1.setIncome(_tmpIncome);
          final int _tmpExpenses;
          _tmpExpenses = _cursor.getInt(_cursorIndexOfExpenses);
          _item_1.setExpenses(_tmpExpenses);
          final int _tmpBillableExpenses;
          _tmpBillableExpenses = _cursor.getInt(_cursorIndexOfBillableExpenses);
          _item_1.setBillableExpenses(_tmpBillableExpenses);
          final int _tmpNet;
          _tmpNet = _cursor.getInt(_cursorIndexOfNet);
          _item_1.setNet(_tmpNet);
          final String _tmpTag;
          if (_cursor.isNull(_cursorIndexOfTag)) {
            _tmpTag = null;
          } else {
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
          }
          _item_1.setTag(_tmpTag);
          final String _tmpSr;
          if (_cursor.isNull(_cursorIndexOfSr)) {
            _tmpSr = null;
          } else {
            _tmpSr = _cursor.getString(_cursorIndexOfSr);
          }
          _item_1.setSr(_tmpSr);
          final String _tmpA1;
          if (_cursor.isNull(_cursorIndexOfA1)) {
            _tmpA1 = null;
          } else {
            _tmpA1 = _cursor.getString(_cursorIndexOfA1);
          }
          _item_1.setA1(_tmpA1);
          final String _tmpA2;
          if (_cursor.isNull(_cursorIndexOfA2)) {
            _tmpA2 = null;
          } else {
            _tmpA2 = _cursor.getString(_cursorIndexOfA2);
          }
          _item_1.setA2(_tmpA2);
          final String _tmpO4;
          if (_cursor.isNull(_cursorIndexOfO4)) {
            _tmpO4 = null;
          } else {
            _tmpO4 = _cursor.getString(_cursorIndexOfO4);
          }
          _item_1.setO4(_tmpO4);
          final String _tmpVar;
          if (_cursor.isNull(_cursorIndexOfVar)) {
            _tmpVar = null;
          } else {
            _tmpVar = _cursor.getString(_cursorIndexOfVar);
          }
          _item_1.setVar(_tmpVar);
          final String _tmpAvar;
          if (_cursor.isNull(_cursorIndexOfAvar)) {
            _tmpAvar = null;
          } else {
            _tmpAvar = _cursor.getString(_cursorIndexOfAvar);
          }
          _item_1.avar = _tmpAvar;
          final String _tmpRole;
          if (_cursor.isNull(_cursorIndexOfRole)) {
            _tmpRole = null;
          } else {
            _tmpRole = _cursor.getString(_cursorIndexOfRole);
          }
          _item_1.setRole(_tmpRole);
          final int _tmpWithReserve;
          _tmpWithReserve = _cursor.getInt(_cursorIndexOfWithReserve);
          _item_1.setWithReserve(_tmpWithReserve);
          final int _tmpCounted;
          _tmpCounted = _cursor.getInt(_cursorIndexOfCounted);
          _item_1.setCounted(_tmpCounted);
          final int _tmpCarNumber;
          _tmpCarNumber = _cursor.getInt(_cursorIndexOfCarNumber);
          _item_1.setCarNumber(_tmpCarNumber);
          final long _tmpLastEdited;
          _tmpLastEdited = _cursor.getLong(_cursorIndexOfLastEdited);
          _item_1.setLastEdited(_tmpLastEdited);
          final String _tmpNotes;
          if (_cursor.isNull(_cursorIndexOfNotes)) {
            _tmpNotes = null;
          } else {
            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
          }
          _item_1.setNotes(_tmpNotes);
          final int _tmpNights;
          _tmpNights = _cursor.getInt(_cursorIndexOfNights);
          _item_1.setNights(_tmpNights);
          final String _tmpSignature;
          if (_cursor.isNull(_cursorIndexOfSignature)) {
            _tmpSignature = null;
          } else {
            _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
          }
          _item_1.setSignature(_tmpSignature);
          final int _tmpAccount;
          _tmpAccount = _cursor.getInt(_cursorIndexOfAccount);
          _item_1.setAccount(_tmpAccount);
          final String _tmpCategory;
          if (_cursor.isNull(_cursorIndexOfCategory)) {
            _tmpCategory = null;
          } else {
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
          }
          _item_1.setCategory(_tmpCategory);
          final long _tmpSignatureDate;
          _tmpSignatureDate = _cursor.getLong(_cursorIndexOfSignatureDate);
          _item_1.setSignatureDate(_tmpSignatureDate);
          final int _tmpBusinessPercentage;
          _tmpBusinessPercentage = _cursor.getInt(_cursorIndexOfBusinessPercentage);
          _item_1.setBusinessPercentage(_tmpBusinessPercentage);
          final int _tmpPaid;
          _tmpPaid = _cursor.getInt(_cursorIndexOfPaid);
          _item_1.setPaid(_tmpPaid);
          final int _tmpDbVersion;
          _tmpDbVersion = _cursor.getInt(_cursorIndexOfDbVersion);
          _item_1.setDbVersion(_tmpDbVersion);
          _item_1.setIncomes(_tmpIncomes);
          // Appends to the list the caller placed in the map, so results reach observeAllRows
          // through the map itself. Entries within a list come in SQLite's row order, since the
          // query has no ORDER BY.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // The cursor is closed even if mapping throws partway through.
      _cursor.close();
    }
  }

  /**
   * Adapter for the chunking helper, which takes a function returning Kotlin's Unit. It fills the
   * entries for one chunk of at most 999 keys.
   */
  private Unit fetchEntriesRelationship(final LongSparseArray _map) {
    fillEntriesByTripIds(_map);
    // Unit.INSTANCE is Kotlin's single Unit value, returned to satisfy the function type.
    return Unit.INSTANCE;
  }
}
