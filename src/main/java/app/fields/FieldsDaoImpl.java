/*
 * Persists and reads four per-year record types through Room: TaxFields in taxfields, RateTable in
 * financialfields, VehicleDeduction in carfields and MonthlyTotals in praefields. Each save method
 * runs one INSERT OR REPLACE through a prebuilt EntityInsertionAdapter inside its own transaction,
 * so a row that clashes on a key replaces the stored one. Reads come in two forms. Blocking
 * methods run a query once and map the cursor to a list. Observe methods return LiveData whose
 * Callable reruns the same bound query whenever Room's invalidation tracker reports a change to
 * the watched table. All reads and writes go through the one RoomDatabase given to the
 * constructor, and each insert adapter's column-to-member mapping must match the mapping in the
 * reads of the same table.
 */
package app.fields;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import att.jandlapps.refereemanager.data.TaxFields;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO implementation for the taxfields, financialfields, carfields and praefields tables.
 */
@SuppressWarnings("unchecked")
public final class FieldsDaoImpl implements VehicleDao {
  /**
   * The database every adapter and query runs against. The save methods also use it to open and
   * close their transactions, and the observe methods use its invalidation tracker to learn when
   * to rerun a query.
   */
  private final RoomDatabase database;

  /**
   * Insert adapter for taxfields, built once in the constructor and reused by every call to
   * saveTaxFields. Room's EntityInsertionAdapter compiles its SQL once and rebinds the values on
   * each insert.
   */
  private final EntityInsertionAdapter<TaxFields> taxFieldsInsertion;

  /**
   * Insert adapter that writes RateTable objects to the financialfields table. Its bind maps
   * rowNColM members to named columns, and observeRateTable reads them back the same way.
   */
  private final EntityInsertionAdapter<RateTable> financialInsertion;

  /**
   * Insert adapter that writes VehicleDeduction objects to carfields. Its getter-to-column mapping
   * is not by matching names, so the two car read methods depend on the exact same pairing.
   */
  private final EntityInsertionAdapter<VehicleDeduction> carInsertion;

  /**
   * Insert adapter that writes MonthlyTotals objects to praefields, one column per month plus the
   * year.
   */
  private final EntityInsertionAdapter<MonthlyTotals> praeInsertion;

  /**
   * Only builds the four insert adapters. No SQL runs here, so construction costs little and
   * cannot fail on a missing table. Errors in a createQuery string show up only on the first
   * insert through that adapter.
   */
  public FieldsDaoImpl(RoomDatabase database) {
    this.database = database;
    // The statement's column order and the one-based indices used in bind must line up one for
    // one. Adding a column means adding it to the SQL text, adding one more placeholder and
    // binding it at the next index.
    this.taxFieldsInsertion = new EntityInsertionAdapter<TaxFields>(database) {
      @Override
      protected String createQuery() {
        // There are 33 columns and 33 placeholders. OR REPLACE makes SQLite delete any existing
        // row that violates a unique or primary key constraint before the new row is inserted, so
        // saving the same key twice overwrites it rather than failing.
        return "INSERT OR REPLACE INTO `taxfields` (`year`,`account`,`mode`,`kz9040`,`kz9050`,`kz9060`,`kz9090`,`kz9100`,`kz9110`,`kz9120`,`kz9130`,`kz9160`,`kz9165`,`kz9170`,`kz9180`,`kz9220`,`kz9225`,`kz9243`,`kz9244`,`kz9245`,`kz9246`,`kz9261`,`kz9262`,`kz9275`,`kz9230`,`kz9259`,`kmGeld`,`accomodationCost`,`percent`,`allowance`,`carpoolCosts`,`billableExpenses`,`runningCosts`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, TaxFields entity) {
        // The first three values come from getters because TaxFields is built from year, account
        // and mode in its constructor (see the reads). Every other value is read straight from a
        // public field.
        stmt.bindLong(1, entity.getYear());
        stmt.bindLong(2, entity.getAccount());
        stmt.bindLong(3, entity.getMode());
        // Indices 4 to 26 follow the kz columns in exactly the order the SQL lists them, which is
        // not strictly ascending: kz9230 and kz9259 come after kz9275. Reordering either list
        // without the other would store values under the wrong column.
        stmt.bindLong(4, entity.kz9040);
        stmt.bindLong(5, entity.kz9050);
        stmt.bindLong(6, entity.kz9060);
        stmt.bindLong(7, entity.kz9090);
        stmt.bindLong(8, entity.kz9100);
        stmt.bindLong(9, entity.kz9110);
        stmt.bindLong(10, entity.kz9120);
        stmt.bindLong(11, entity.kz9130);
        stmt.bindLong(12, entity.kz9160);
        stmt.bindLong(13, entity.kz9165);
        stmt.bindLong(14, entity.kz9170);
        stmt.bindLong(15, entity.kz9180);
        stmt.bindLong(16, entity.kz9220);
        stmt.bindLong(17, entity.kz9225);
        stmt.bindLong(18, entity.kz9243);
        stmt.bindLong(19, entity.kz9244);
        stmt.bindLong(20, entity.kz9245);
        stmt.bindLong(21, entity.kz9246);
        stmt.bindLong(22, entity.kz9261);
        stmt.bindLong(23, entity.kz9262);
        stmt.bindLong(24, entity.kz9275);
        stmt.bindLong(25, entity.kz9230);
        stmt.bindLong(26, entity.kz9259);
        // Indices 27 to 33 cover the named columns that follow the kz columns. Everything is bound
        // with bindLong, so each of these members has to hold an integral value.
        stmt.bindLong(27, entity.kmGeld);
        stmt.bindLong(28, entity.accomodationCost);
        stmt.bindLong(29, entity.percent);
        stmt.bindLong(30, entity.allowance);
        stmt.bindLong(31, entity.carpoolCosts);
        stmt.bindLong(32, entity.billableExpenses);
        stmt.bindLong(33, entity.runningCosts);
      }
    };
    // Writes RateTable objects. The member names describe a grid position, and the column names
    // give the meaning of each cell.
    this.financialInsertion = new EntityInsertionAdapter<RateTable>(database) {
      @Override
      protected String createQuery() {
        // There are 21 columns: year, then five match columns, three training columns and four
        // each for utilities, seminar and other.
        return "INSERT OR REPLACE INTO `financialfields` (`year`,`matchIncome`,`matchCosts`,`matchDrivingExpenses`,`matchAllowance`,`prae`,`trainingCosts`,`trainingDrivingExpenses`,`trainingAllowance`,`utilitiesIncome`,`utilitiesCosts`,`utilitiesDrivingExpenses`,`utilitiesAllowance`,`seminarIncome`,`seminarCosts`,`seminarDrivingExpenses`,`seminarAllowance`,`otherIncome`,`otherCosts`,`otherDrivingExpenses`,`otherAllowance`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, RateTable entity) {
        // Year comes from a getter because RateTable takes it in its constructor, as
        // observeRateTable shows. The grid cells are public fields.
        stmt.bindLong(1, entity.getYear());
        // Row 0 fills five columns, matchIncome to prae, from row0Col0 to row0Col4.
        stmt.bindLong(2, entity.row0Col0);
        stmt.bindLong(3, entity.row0Col1);
        stmt.bindLong(4, entity.row0Col2);
        stmt.bindLong(5, entity.row0Col3);
        stmt.bindLong(6, entity.row0Col4);
        // Row 1 starts at column 1. row1Col1, row1Col2 and row1Col3 map to trainingCosts,
        // trainingDrivingExpenses and trainingAllowance, and no training income column is written.
        stmt.bindLong(7, entity.row1Col1);
        stmt.bindLong(8, entity.row1Col2);
        stmt.bindLong(9, entity.row1Col3);
        // Rows 2 to 4 each use columns 0 to 3, mapped to Income, Costs, DrivingExpenses and
        // Allowance for utilities, seminar and other in turn.
        stmt.bindLong(10, entity.row2Col0);
        stmt.bindLong(11, entity.row2Col1);
        stmt.bindLong(12, entity.row2Col2);
        stmt.bindLong(13, entity.row2Col3);
        stmt.bindLong(14, entity.row3Col0);
        stmt.bindLong(15, entity.row3Col1);
        stmt.bindLong(16, entity.row3Col2);
        stmt.bindLong(17, entity.row3Col3);
        stmt.bindLong(18, entity.row4Col0);
        stmt.bindLong(19, entity.row4Col1);
        stmt.bindLong(20, entity.row4Col2);
        stmt.bindLong(21, entity.row4Col3);
      }
    };
    // Writes VehicleDeduction objects. Getters are paired with columns by position, not by name,
    // so the column a getter fills can have a different name from the getter.
    this.carInsertion = new EntityInsertionAdapter<VehicleDeduction>(database) {
      @Override
      protected String createQuery() {
        // There are 21 columns: year, car, the six generic columns a1 to a6, then thirteen named
        // columns.
        return "INSERT OR REPLACE INTO `carfields` (`year`,`car`,`a1`,`a2`,`a3`,`a4`,`a5`,`a6`,`footballKm`,`privateKm`,`manualPrivateKm`,`totalKm`,`percent`,`purchaseCosts`,`runningCosts`,`deductionActual`,`deductionMileage`,`netActual`,`netMileage`,`netActualDeduction`,`netMileageDeduction`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, VehicleDeduction entity) {
        // Year and the vehicle id (stored in the car column) are the two values VehicleDeduction
        // takes in its constructor when rows are read back.
        stmt.bindLong(1, entity.getYear());
        stmt.bindLong(2, entity.getVehicleId());
        // a1 to a5 receive footballKm, privateKm, manualPrivateKm, purchaseCosts and runningCosts.
        // On read, the two car queries map a1 to a5 back to the same setters, so the values
        // survive a round trip.
        stmt.bindLong(3, entity.getFootballKm());
        stmt.bindLong(4, entity.getPrivateKm());
        stmt.bindLong(5, entity.getManualPrivateKm());
        stmt.bindLong(6, entity.getPurchaseCosts());
        stmt.bindLong(7, entity.getRunningCosts());
        // a6 holds the net mileage deduction. Reads map a6 back to setNetMileageDeduction.
        stmt.bindLong(8, entity.getNetMileageDeduction());
        // From here on the named columns hold the deduction and amount getters. For example, the
        // footballKm column stores getFootballKmDeduction, and the read maps footballKm back to
        // setFootballKmDeduction. Any change to this list must be matched in both car read
        // methods.
        stmt.bindLong(9, entity.getFootballKmDeduction());
        stmt.bindLong(10, entity.getPrivateKmDeduction());
        stmt.bindLong(11, entity.getManualPrivateKmDeduction());
        stmt.bindLong(12, entity.getTotalAmount());
        stmt.bindLong(13, entity.getPercentage());
        stmt.bindLong(14, entity.getPurchaseCostsDeduction());
        stmt.bindLong(15, entity.getRunningCostsDeduction());
        stmt.bindLong(16, entity.getGrossDeduction());
        stmt.bindLong(17, entity.getDeductionLimit());
        stmt.bindLong(18, entity.getBaseDeduction());
        stmt.bindLong(19, entity.getMileageAmount());
        stmt.bindLong(20, entity.getPercentDeduction());
        stmt.bindLong(21, entity.getTotalDeduction());
      }
    };
    // Writes MonthlyTotals objects, one row per object with twelve month columns.
    this.praeInsertion = new EntityInsertionAdapter<MonthlyTotals>(database) {
      @Override
      protected String createQuery() {
        // There are 13 columns: year plus one per month, in calendar order from januar to
        // dezember.
        return "INSERT OR REPLACE INTO `praefields` (`year`,`januar`,`februar`,`maerz`,`april`,`mai`,`juni`,`juli`,`august`,`september`,`oktober`,`november`,`dezember`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, MonthlyTotals entity) {
        // Year comes from a getter because MonthlyTotals takes it in its constructor. The twelve
        // month values are public fields bound at indices 2 to 13 in calendar order.
        stmt.bindLong(1, entity.getYear());
        stmt.bindLong(2, entity.january);
        stmt.bindLong(3, entity.february);
        stmt.bindLong(4, entity.march);
        stmt.bindLong(5, entity.april);
        stmt.bindLong(6, entity.may);
        stmt.bindLong(7, entity.june);
        stmt.bindLong(8, entity.july);
        stmt.bindLong(9, entity.august);
        stmt.bindLong(10, entity.september);
        stmt.bindLong(11, entity.october);
        stmt.bindLong(12, entity.november);
        stmt.bindLong(13, entity.december);
      }
    };
  }

  /**
   * Stores one TaxFields row in its own transaction. Because of OR REPLACE, a row with the same
   * key as an existing one overwrites it.
   */
  @Override
  public void saveTaxFields(final TaxFields taxFields) {
    // Room's guard against running this blocking write from inside a suspending, coroutine-based
    // transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // If insert throws, the exception skips setTransactionSuccessful and goes straight to the
      // finally block.
      taxFieldsInsertion.insert(taxFields);
      // Marks the transaction for commit. This line is reached only when the insert returned
      // normally.
      database.setTransactionSuccessful();
    } finally {
      // Always runs. It commits if the transaction was marked successful and rolls back otherwise,
      // so a failed insert leaves no partial change and the caller still receives the exception.
      database.endTransaction();
    }
  }

  /**
   * Same transaction pattern as saveTaxFields, applied to one carfields row through carInsertion.
   */
  @Override
  public void saveVehicleDeduction(final VehicleDeduction car) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      carInsertion.insert(car);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Same transaction pattern, applied to one praefields row through praeInsertion.
   */
  @Override
  public void saveMonthlyTotals(final MonthlyTotals praetwo) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      praeInsertion.insert(praetwo);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Same transaction pattern, applied to one financialfields row through financialInsertion.
   */
  @Override
  public void saveRateTable(final RateTable financial) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      financialInsertion.insert(financial);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Runs once, blocking, and returns the carfields rows for the given year, each mapped to a
   * VehicleDeduction and sorted by the car column in ascending order.
   */
  @Override
  public List<VehicleDeduction> getRateTablesForYear(int year) {
    // The year is bound as a number and the pattern has no wildcard, so LIKE compares the stored
    // year's text with that number's text and in practice selects rows whose year equals it.
    final String _sql = "SELECT * FROM carfields WHERE year like ? order by car asc";
    // Takes a query object from Room's pool, sized for one argument. It is returned to the pool by
    // release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, year);
    database.assertNotSuspendingTransaction();
    // The third argument, false, tells Room not to copy the cursor into memory, so the cursor must
    // stay open while the loop reads it and be closed afterwards.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up once before the loop. getColumnIndexOrThrow fails at once
      // if the table lacks a column, instead of yielding wrong values.
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      // The vehicle id is read from the car column, the same column carInsertion fills from
      // getVehicleId.
      final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "car");
      // a1 to a6 and the named columns below are paired with setters exactly as carInsertion pairs
      // them with getters, for example footballKm with the football km deduction.
      final int _cursorIndexOfFootballKm = CursorUtil.getColumnIndexOrThrow(_cursor, "a1");
      final int _cursorIndexOfPrivateKm = CursorUtil.getColumnIndexOrThrow(_cursor, "a2");
      final int _cursorIndexOfManualPrivateKm = CursorUtil.getColumnIndexOrThrow(_cursor, "a3");
      final int _cursorIndexOfPurchaseCosts = CursorUtil.getColumnIndexOrThrow(_cursor, "a4");
      final int _cursorIndexOfRunningCosts = CursorUtil.getColumnIndexOrThrow(_cursor, "a5");
      final int _cursorIndexOfNetMileageDeduction = CursorUtil.getColumnIndexOrThrow(_cursor, "a6");
      final int _cursorIndexOfFootballKmDeduction = CursorUtil.getColumnIndexOrThrow(_cursor, "footballKm");
      final int _cursorIndexOfPrivateKmDeduction = CursorUtil.getColumnIndexOrThrow(_cursor, "privateKm");
      final int _cursorIndexOfManualPrivateKmDeduction = CursorUtil.getColumnIndexOrThrow(_cursor, "manualPrivateKm");
      final int _cursorIndexOfTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKm");
      final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percent");
      final int _cursorIndexOfPurchaseCostsDeduction = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseCosts");
      final int _cursorIndexOfRunningCostsDeduction = CursorUtil.getColumnIndexOrThrow(_cursor, "runningCosts");
      final int _cursorIndexOfGrossDeduction = CursorUtil.getColumnIndexOrThrow(_cursor, "deductionActual");
      final int _cursorIndexOfDeductionLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "deductionMileage");
      final int _cursorIndexOfBaseDeduction = CursorUtil.getColumnIndexOrThrow(_cursor, "netActual");
      final int _cursorIndexOfMileageAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "netMileage");
      final int _cursorIndexOfPercentDeduction = CursorUtil.getColumnIndexOrThrow(_cursor, "netActualDeduction");
      final int _cursorIndexOfTotalDeduction = CursorUtil.getColumnIndexOrThrow(_cursor, "netMileageDeduction");
      // Presized to the row count. A year with no rows yields an empty list, never null.
      final List<VehicleDeduction> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final int _tmpYear;
        _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        final int _tmpVehicleId;
        _tmpVehicleId = _cursor.getInt(_cursorIndexOfVehicleId);
        // Year and vehicle id go through the constructor. Every other value is set afterwards
        // through setters, one per column.
        final VehicleDeduction _item = new VehicleDeduction(_tmpYear,_tmpVehicleId);
        _item.setFootballKm(_cursor.getInt(_cursorIndexOfFootballKm));
        _item.setPrivateKm(_cursor.getInt(_cursorIndexOfPrivateKm));
        _item.setManualPrivateKm(_cursor.getInt(_cursorIndexOfManualPrivateKm));
        _item.setPurchaseCosts(_cursor.getInt(_cursorIndexOfPurchaseCosts));
        _item.setRunningCosts(_cursor.getInt(_cursorIndexOfRunningCosts));
        _item.setNetMileageDeduction(_cursor.getInt(_cursorIndexOfNetMileageDeduction));
        _item.setFootballKmDeduction(_cursor.getInt(_cursorIndexOfFootballKmDeduction));
        _item.setPrivateKmDeduction(_cursor.getInt(_cursorIndexOfPrivateKmDeduction));
        _item.setManualPrivateKmDeduction(_cursor.getInt(_cursorIndexOfManualPrivateKmDeduction));
        _item.setTotalAmount(_cursor.getInt(_cursorIndexOfTotalAmount));
        _item.setPercentage(_cursor.getInt(_cursorIndexOfPercentage));
        _item.setPurchaseCostsDeduction(_cursor.getInt(_cursorIndexOfPurchaseCostsDeduction));
        _item.setRunningCostsDeduction(_cursor.getInt(_cursorIndexOfRunningCostsDeduction));
        _item.setGrossDeduction(_cursor.getInt(_cursorIndexOfGrossDeduction));
        _item.setDeductionLimit(_cursor.getInt(_cursorIndexOfDeductionLimit));
        _item.setBaseDeduction(_cursor.getInt(_cursorIndexOfBaseDeduction));
        _item.setMileageAmount(_cursor.getInt(_cursorIndexOfMileageAmount));
        _item.setPercentDeduction(_cursor.getInt(_cursorIndexOfPercentDeduction));
        _item.setTotalDeduction(_cursor.getInt(_cursorIndexOfTotalDeduction));
        _result.add(_item);
      }
      // The list is complete before the finally block closes the cursor, so callers never hold a
      // live cursor.
      return _result;
    } finally {
      // Closing the cursor and releasing the statement both happen even if a column lookup or a
      // read throws. Releasing returns the query object to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs once, blocking, and returns the praefields rows for the given year as MonthlyTotals
   * objects, with no ordering clause.
   */
  @Override
  public List<MonthlyTotals> getVehiclesForYear(int year) {
    // Same LIKE-on-year filter as the car query. There is no ORDER BY, so row order is whatever
    // SQLite returns.
    final String _sql = "SELECT * FROM praefields WHERE year LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, year);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      // The stored month columns use their own spellings (januar, maerz, mai and so on). They are
      // mapped to the English-named fields in calendar order, matching praeInsertion.
      final int _cursorIndexOfJanuary = CursorUtil.getColumnIndexOrThrow(_cursor, "januar");
      final int _cursorIndexOfFebruary = CursorUtil.getColumnIndexOrThrow(_cursor, "februar");
      final int _cursorIndexOfMarch = CursorUtil.getColumnIndexOrThrow(_cursor, "maerz");
      final int _cursorIndexOfApril = CursorUtil.getColumnIndexOrThrow(_cursor, "april");
      final int _cursorIndexOfMay = CursorUtil.getColumnIndexOrThrow(_cursor, "mai");
      final int _cursorIndexOfJune = CursorUtil.getColumnIndexOrThrow(_cursor, "juni");
      final int _cursorIndexOfJuly = CursorUtil.getColumnIndexOrThrow(_cursor, "juli");
      final int _cursorIndexOfAugust = CursorUtil.getColumnIndexOrThrow(_cursor, "august");
      final int _cursorIndexOfSeptember = CursorUtil.getColumnIndexOrThrow(_cursor, "september");
      final int _cursorIndexOfOctober = CursorUtil.getColumnIndexOrThrow(_cursor, "oktober");
      final int _cursorIndexOfNovember = CursorUtil.getColumnIndexOrThrow(_cursor, "november");
      final int _cursorIndexOfDecember = CursorUtil.getColumnIndexOrThrow(_cursor, "dezember");
      final List<MonthlyTotals> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final int _tmpYear;
        _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        // MonthlyTotals is built from the year alone, and the twelve month fields are assigned
        // directly.
        final MonthlyTotals _item = new MonthlyTotals(_tmpYear);
        _item.january = _cursor.getInt(_cursorIndexOfJanuary);
        _item.february = _cursor.getInt(_cursorIndexOfFebruary);
        _item.march = _cursor.getInt(_cursorIndexOfMarch);
        _item.april = _cursor.getInt(_cursorIndexOfApril);
        _item.may = _cursor.getInt(_cursorIndexOfMay);
        _item.june = _cursor.getInt(_cursorIndexOfJune);
        _item.july = _cursor.getInt(_cursorIndexOfJuly);
        _item.august = _cursor.getInt(_cursorIndexOfAugust);
        _item.september = _cursor.getInt(_cursorIndexOfSeptember);
        _item.october = _cursor.getInt(_cursorIndexOfOctober);
        _item.november = _cursor.getInt(_cursorIndexOfNovember);
        _item.december = _cursor.getInt(_cursorIndexOfDecember);
        _result.add(_item);
      }
      // The result is empty when no row matches the year.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns LiveData for the taxfields rows of one year. The query runs when the LiveData has
   * active observers, and again each time taxfields changes.
   */
  @Override
  public LiveData<List<TaxFields>> observeTaxFields(int year) {
    // Rows are sorted first by account and then by mode, so all modes of one account appear
    // together.
    final String _sql = "SELECT * FROM taxfields WHERE year like ? order by account asc, mode asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The year is bound once here. Every rerun of the Callable reuses this same bound statement,
    // so the LiveData always tracks this one year.
    _statement.bindLong(_argIndex, year);
    // Room reruns the Callable when the listed table is invalidated. The false argument means the
    // query runs without a transaction around it. Writes through saveTaxFields are what trigger
    // these reruns.
    return database.getInvalidationTracker().createLiveData(new String[]{"taxfields"}, false, new Callable<List<TaxFields>>() {
      @Override
      public List<TaxFields> call() {
        // Each run opens a fresh cursor on the shared statement. Unlike the blocking reads, there
        // is no assertNotSuspendingTransaction here, because Room runs this Callable on its own
        // background executor.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
          final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
          final int _cursorIndexOfKz9040 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9040");
          final int _cursorIndexOfKz9050 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9050");
          final int _cursorIndexOfKz9060 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9060");
          final int _cursorIndexOfKz9090 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9090");
          final int _cursorIndexOfKz9100 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9100");
          final int _cursorIndexOfKz9110 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9110");
          final int _cursorIndexOfKz9120 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9120");
          final int _cursorIndexOfKz9130 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9130");
          final int _cursorIndexOfKz9160 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9160");
          final int _cursorIndexOfKz9165 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9165");
          final int _cursorIndexOfKz9170 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9170");
          final int _cursorIndexOfKz9180 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9180");
          final int _cursorIndexOfKz9220 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9220");
          final int _cursorIndexOfKz9225 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9225");
          final int _cursorIndexOfKz9243 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9243");
          final int _cursorIndexOfKz9244 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9244");
          final int _cursorIndexOfKz9245 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9245");
          final int _cursorIndexOfKz9246 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9246");
          final int _cursorIndexOfKz9261 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9261");
          final int _cursorIndexOfKz9262 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9262");
          final int _cursorIndexOfKz9275 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9275");
          final int _cursorIndexOfKz9230 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9230");
          final int _cursorIndexOfKz9259 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9259");
          final int _cursorIndexOfKmGeld = CursorUtil.getColumnIndexOrThrow(_cursor, "kmGeld");
          final int _cursorIndexOfAccomodationCost = CursorUtil.getColumnIndexOrThrow(_cursor, "accomodationCost");
          final int _cursorIndexOfPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "percent");
          final int _cursorIndexOfAllowance = CursorUtil.getColumnIndexOrThrow(_cursor, "allowance");
          final int _cursorIndexOfCarpoolCosts = CursorUtil.getColumnIndexOrThrow(_cursor, "carpoolCosts");
          final int _cursorIndexOfBillableExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "billableExpenses");
          final int _cursorIndexOfRunningCosts = CursorUtil.getColumnIndexOrThrow(_cursor, "runningCosts");
          final List<TaxFields> _result = new ArrayList<>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final int _tmpAccount;
            _tmpAccount = _cursor.getInt(_cursorIndexOfAccount);
            final int _tmpMode;
            _tmpMode = _cursor.getInt(_cursorIndexOfMode);
            // TaxFields takes year, account and mode in its constructor, matching the first three
            // bind indices in taxFieldsInsertion. The remaining values are assigned to public
            // fields.
            final TaxFields _item = new TaxFields(_tmpYear,_tmpAccount,_tmpMode);
            _item.kz9040 = _cursor.getInt(_cursorIndexOfKz9040);
            _item.kz9050 = _cursor.getInt(_cursorIndexOfKz9050);
            _item.kz9060 = _cursor.getInt(_cursorIndexOfKz9060);
            _item.kz9090 = _cursor.getInt(_cursorIndexOfKz9090);
            _item.kz9100 = _cursor.getInt(_cursorIndexOfKz9100);
            _item.kz9110 = _cursor.getInt(_cursorIndexOfKz9110);
            _item.kz9120 = _cursor.getInt(_cursorIndexOfKz9120);
            _item.kz9130 = _cursor.getInt(_cursorIndexOfKz9130);
            _item.kz9160 = _cursor.getInt(_cursorIndexOfKz9160);
            _item.kz9165 = _cursor.getInt(_cursorIndexOfKz9165);
            _item.kz9170 = _cursor.getInt(_cursorIndexOfKz9170);
            _item.kz9180 = _cursor.getInt(_cursorIndexOfKz9180);
            _item.kz9220 = _cursor.getInt(_cursorIndexOfKz9220);
            _item.kz9225 = _cursor.getInt(_cursorIndexOfKz9225);
            _item.kz9243 = _cursor.getInt(_cursorIndexOfKz9243);
            _item.kz9244 = _cursor.getInt(_cursorIndexOfKz9244);
            _item.kz9245 = _cursor.getInt(_cursorIndexOfKz9245);
            _item.kz9246 = _cursor.getInt(_cursorIndexOfKz9246);
            _item.kz9261 = _cursor.getInt(_cursorIndexOfKz9261);
            _item.kz9262 = _cursor.getInt(_cursorIndexOfKz9262);
            _item.kz9275 = _cursor.getInt(_cursorIndexOfKz9275);
            _item.kz9230 = _cursor.getInt(_cursorIndexOfKz9230);
            _item.kz9259 = _cursor.getInt(_cursorIndexOfKz9259);
            _item.kmGeld = _cursor.getInt(_cursorIndexOfKmGeld);
            _item.accomodationCost = _cursor.getInt(_cursorIndexOfAccomodationCost);
            _item.percent = _cursor.getInt(_cursorIndexOfPercent);
            _item.allowance = _cursor.getInt(_cursorIndexOfAllowance);
            _item.carpoolCosts = _cursor.getInt(_cursorIndexOfCarpoolCosts);
            _item.billableExpenses = _cursor.getInt(_cursorIndexOfBillableExpenses);
            _item.runningCosts = _cursor.getInt(_cursorIndexOfRunningCosts);
            _result.add(_item);
          }
          // Each run produces a new list, and Room posts that list to the LiveData's observers.
          return _result;
        } finally {
          // Only the cursor is closed after each run. The statement must outlive the runs because
          // later invalidations reuse it.
          _cursor.close();
        }
      }

      // The pooled statement is released only when the Callable itself is garbage collected, the
      // one point at which no rerun can use it anymore.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs once, blocking, and returns every taxfields row regardless of year, mapped to TaxFields
   * objects.
   */
  @Override
  public List<TaxFields> getAllYears() {
    // There is no WHERE clause and the sort is by mode alone, so rows from different years and
    // accounts with the same mode end up next to each other.
    final String _sql = "SELECT * FROM taxfields order by mode asc";
    // Acquired with zero arguments because the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfKz9040 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9040");
      final int _cursorIndexOfKz9050 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9050");
      final int _cursorIndexOfKz9060 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9060");
      final int _cursorIndexOfKz9090 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9090");
      final int _cursorIndexOfKz9100 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9100");
      final int _cursorIndexOfKz9110 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9110");
      final int _cursorIndexOfKz9120 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9120");
      final int _cursorIndexOfKz9130 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9130");
      final int _cursorIndexOfKz9160 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9160");
      final int _cursorIndexOfKz9165 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9165");
      final int _cursorIndexOfKz9170 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9170");
      final int _cursorIndexOfKz9180 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9180");
      final int _cursorIndexOfKz9220 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9220");
      final int _cursorIndexOfKz9225 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9225");
      final int _cursorIndexOfKz9243 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9243");
      final int _cursorIndexOfKz9244 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9244");
      final int _cursorIndexOfKz9245 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9245");
      final int _cursorIndexOfKz9246 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9246");
      final int _cursorIndexOfKz9261 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9261");
      final int _cursorIndexOfKz9262 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9262");
      final int _cursorIndexOfKz9275 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9275");
      final int _cursorIndexOfKz9230 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9230");
      final int _cursorIndexOfKz9259 = CursorUtil.getColumnIndexOrThrow(_cursor, "kz9259");
      final int _cursorIndexOfKmGeld = CursorUtil.getColumnIndexOrThrow(_cursor, "kmGeld");
      final int _cursorIndexOfAccomodationCost = CursorUtil.getColumnIndexOrThrow(_cursor, "accomodationCost");
      final int _cursorIndexOfPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "percent");
      final int _cursorIndexOfAllowance = CursorUtil.getColumnIndexOrThrow(_cursor, "allowance");
      final int _cursorIndexOfCarpoolCosts = CursorUtil.getColumnIndexOrThrow(_cursor, "carpoolCosts");
      final int _cursorIndexOfBillableExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "billableExpenses");
      final int _cursorIndexOfRunningCosts = CursorUtil.getColumnIndexOrThrow(_cursor, "runningCosts");
      final List<TaxFields> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final int _tmpYear;
        _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        final int _tmpAccount;
        _tmpAccount = _cursor.getInt(_cursorIndexOfAccount);
        final int _tmpMode;
        _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        // Built the same way as in observeTaxFields, with year, account and mode through the
        // constructor and the remaining columns assigned to fields.
        final TaxFields _item = new TaxFields(_tmpYear,_tmpAccount,_tmpMode);
        _item.kz9040 = _cursor.getInt(_cursorIndexOfKz9040);
        _item.kz9050 = _cursor.getInt(_cursorIndexOfKz9050);
        _item.kz9060 = _cursor.getInt(_cursorIndexOfKz9060);
        _item.kz9090 = _cursor.getInt(_cursorIndexOfKz9090);
        _item.kz9100 = _cursor.getInt(_cursorIndexOfKz9100);
        _item.kz9110 = _cursor.getInt(_cursorIndexOfKz9110);
        _item.kz9120 = _cursor.getInt(_cursorIndexOfKz9120);
        _item.kz9130 = _cursor.getInt(_cursorIndexOfKz9130);
        _item.kz9160 = _cursor.getInt(_cursorIndexOfKz9160);
        _item.kz9165 = _cursor.getInt(_cursorIndexOfKz9165);
        _item.kz9170 = _cursor.getInt(_cursorIndexOfKz9170);
        _item.kz9180 = _cursor.getInt(_cursorIndexOfKz9180);
        _item.kz9220 = _cursor.getInt(_cursorIndexOfKz9220);
        _item.kz9225 = _cursor.getInt(_cursorIndexOfKz9225);
        _item.kz9243 = _cursor.getInt(_cursorIndexOfKz9243);
        _item.kz9244 = _cursor.getInt(_cursorIndexOfKz9244);
        _item.kz9245 = _cursor.getInt(_cursorIndexOfKz9245);
        _item.kz9246 = _cursor.getInt(_cursorIndexOfKz9246);
        _item.kz9261 = _cursor.getInt(_cursorIndexOfKz9261);
        _item.kz9262 = _cursor.getInt(_cursorIndexOfKz9262);
        _item.kz9275 = _cursor.getInt(_cursorIndexOfKz9275);
        _item.kz9230 = _cursor.getInt(_cursorIndexOfKz9230);
        _item.kz9259 = _cursor.getInt(_cursorIndexOfKz9259);
        _item.kmGeld = _cursor.getInt(_cursorIndexOfKmGeld);
        _item.accomodationCost = _cursor.getInt(_cursorIndexOfAccomodationCost);
        _item.percent = _cursor.getInt(_cursorIndexOfPercent);
        _item.allowance = _cursor.getInt(_cursorIndexOfAllowance);
        _item.carpoolCosts = _cursor.getInt(_cursorIndexOfCarpoolCosts);
        _item.billableExpenses = _cursor.getInt(_cursorIndexOfBillableExpenses);
        _item.runningCosts = _cursor.getInt(_cursorIndexOfRunningCosts);
        _result.add(_item);
      }
      // The result is empty when the table has no rows.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns LiveData for the praefields rows of one year. The list is recomputed each time
   * praefields changes while the LiveData is observed.
   */
  @Override
  public LiveData<List<MonthlyTotals>> observeMonthlyTotals(int year) {
    // SQL keywords are case-insensitive, so lIKE behaves exactly like the LIKE year filter in the
    // other queries.
    final String _sql = "SELECT * FROM praefields WHERE year lIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, year);
    // Only praefields is watched, so writes through saveMonthlyTotals trigger a rerun and writes
    // to other tables do not.
    return database.getInvalidationTracker().createLiveData(new String[]{"praefields"}, false, new Callable<List<MonthlyTotals>>() {
      @Override
      public List<MonthlyTotals> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfJanuary = CursorUtil.getColumnIndexOrThrow(_cursor, "januar");
          final int _cursorIndexOfFebruary = CursorUtil.getColumnIndexOrThrow(_cursor, "februar");
          final int _cursorIndexOfMarch = CursorUtil.getColumnIndexOrThrow(_cursor, "maerz");
          final int _cursorIndexOfApril = CursorUtil.getColumnIndexOrThrow(_cursor, "april");
          final int _cursorIndexOfMay = CursorUtil.getColumnIndexOrThrow(_cursor, "mai");
          final int _cursorIndexOfJune = CursorUtil.getColumnIndexOrThrow(_cursor, "juni");
          final int _cursorIndexOfJuly = CursorUtil.getColumnIndexOrThrow(_cursor, "juli");
          final int _cursorIndexOfAugust = CursorUtil.getColumnIndexOrThrow(_cursor, "august");
          final int _cursorIndexOfSeptember = CursorUtil.getColumnIndexOrThrow(_cursor, "september");
          final int _cursorIndexOfOctober = CursorUtil.getColumnIndexOrThrow(_cursor, "oktober");
          final int _cursorIndexOfNovember = CursorUtil.getColumnIndexOrThrow(_cursor, "november");
          final int _cursorIndexOfDecember = CursorUtil.getColumnIndexOrThrow(_cursor, "dezember");
          final List<MonthlyTotals> _result = new ArrayList<>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            // Same mapping as getVehiclesForYear: year through the constructor, then the twelve
            // months in calendar order.
            final MonthlyTotals _item = new MonthlyTotals(_tmpYear);
            _item.january = _cursor.getInt(_cursorIndexOfJanuary);
            _item.february = _cursor.getInt(_cursorIndexOfFebruary);
            _item.march = _cursor.getInt(_cursorIndexOfMarch);
            _item.april = _cursor.getInt(_cursorIndexOfApril);
            _item.may = _cursor.getInt(_cursorIndexOfMay);
            _item.june = _cursor.getInt(_cursorIndexOfJune);
            _item.july = _cursor.getInt(_cursorIndexOfJuly);
            _item.august = _cursor.getInt(_cursorIndexOfAugust);
            _item.september = _cursor.getInt(_cursorIndexOfSeptember);
            _item.october = _cursor.getInt(_cursorIndexOfOctober);
            _item.november = _cursor.getInt(_cursorIndexOfNovember);
            _item.december = _cursor.getInt(_cursorIndexOfDecember);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed per run, and the shared statement is kept for later reruns.
          _cursor.close();
        }
      }

      // Releases the pooled statement once the Callable is collected, as in observeTaxFields.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns LiveData for the carfields rows of one year, sorted by car. The list is recomputed
   * each time carfields changes, for example after saveVehicleDeduction.
   */
  @Override
  public LiveData<List<VehicleDeduction>> observeVehicleDeduction(int year) {
    final String _sql = "SELECT * FROM carfields WHERE year like ? order by car asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, year);
    // Watches only carfields, and the query runs outside a transaction, as in the other observe
    // methods.
    return database.getInvalidationTracker().createLiveData(new String[]{"carfields"}, false, new Callable<List<VehicleDeduction>>() {
      @Override
      public List<VehicleDeduction> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Same column-to-setter pairing as getRateTablesForYear and carInsertion. A change to
          // the mapping has to be made in all three places.
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "car");
          final int _cursorIndexOfFootballKm = CursorUtil.getColumnIndexOrThrow(_cursor, "a1");
          final int _cursorIndexOfPrivateKm = CursorUtil.getColumnIndexOrThrow(_cursor, "a2");
          final int _cursorIndexOfManualPrivateKm = CursorUtil.getColumnIndexOrThrow(_cursor, "a3");
          final int _cursorIndexOfPurchaseCosts = CursorUtil.getColumnIndexOrThrow(_cursor, "a4");
          final int _cursorIndexOfRunningCosts = CursorUtil.getColumnIndexOrThrow(_cursor, "a5");
          final int _cursorIndexOfNetMileageDeduction = CursorUtil.getColumnIndexOrThrow(_cursor, "a6");
          final int _cursorIndexOfFootballKmDeduction = CursorUtil.getColumnIndexOrThrow(_cursor, "footballKm");
          final int _cursorIndexOfPrivateKmDeduction = CursorUtil.getColumnIndexOrThrow(_cursor, "privateKm");
          final int _cursorIndexOfManualPrivateKmDeduction = CursorUtil.getColumnIndexOrThrow(_cursor, "manualPrivateKm");
          final int _cursorIndexOfTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKm");
          final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percent");
          final int _cursorIndexOfPurchaseCostsDeduction = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseCosts");
          final int _cursorIndexOfRunningCostsDeduction = CursorUtil.getColumnIndexOrThrow(_cursor, "runningCosts");
          final int _cursorIndexOfGrossDeduction = CursorUtil.getColumnIndexOrThrow(_cursor, "deductionActual");
          final int _cursorIndexOfDeductionLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "deductionMileage");
          final int _cursorIndexOfBaseDeduction = CursorUtil.getColumnIndexOrThrow(_cursor, "netActual");
          final int _cursorIndexOfMileageAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "netMileage");
          final int _cursorIndexOfPercentDeduction = CursorUtil.getColumnIndexOrThrow(_cursor, "netActualDeduction");
          final int _cursorIndexOfTotalDeduction = CursorUtil.getColumnIndexOrThrow(_cursor, "netMileageDeduction");
          final List<VehicleDeduction> _result = new ArrayList<>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final int _tmpVehicleId;
            _tmpVehicleId = _cursor.getInt(_cursorIndexOfVehicleId);
            // Year and vehicle id go into the constructor, and the other nineteen columns are
            // applied through setters.
            final VehicleDeduction _item = new VehicleDeduction(_tmpYear,_tmpVehicleId);
            _item.setFootballKm(_cursor.getInt(_cursorIndexOfFootballKm));
            _item.setPrivateKm(_cursor.getInt(_cursorIndexOfPrivateKm));
            _item.setManualPrivateKm(_cursor.getInt(_cursorIndexOfManualPrivateKm));
            _item.setPurchaseCosts(_cursor.getInt(_cursorIndexOfPurchaseCosts));
            _item.setRunningCosts(_cursor.getInt(_cursorIndexOfRunningCosts));
            _item.setNetMileageDeduction(_cursor.getInt(_cursorIndexOfNetMileageDeduction));
            _item.setFootballKmDeduction(_cursor.getInt(_cursorIndexOfFootballKmDeduction));
            _item.setPrivateKmDeduction(_cursor.getInt(_cursorIndexOfPrivateKmDeduction));
            _item.setManualPrivateKmDeduction(_cursor.getInt(_cursorIndexOfManualPrivateKmDeduction));
            _item.setTotalAmount(_cursor.getInt(_cursorIndexOfTotalAmount));
            _item.setPercentage(_cursor.getInt(_cursorIndexOfPercentage));
            _item.setPurchaseCostsDeduction(_cursor.getInt(_cursorIndexOfPurchaseCostsDeduction));
            _item.setRunningCostsDeduction(_cursor.getInt(_cursorIndexOfRunningCostsDeduction));
            _item.setGrossDeduction(_cursor.getInt(_cursorIndexOfGrossDeduction));
            _item.setDeductionLimit(_cursor.getInt(_cursorIndexOfDeductionLimit));
            _item.setBaseDeduction(_cursor.getInt(_cursorIndexOfBaseDeduction));
            _item.setMileageAmount(_cursor.getInt(_cursorIndexOfMileageAmount));
            _item.setPercentDeduction(_cursor.getInt(_cursorIndexOfPercentDeduction));
            _item.setTotalDeduction(_cursor.getInt(_cursorIndexOfTotalDeduction));
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed per run, and the shared statement stays bound to this year for
          // later reruns.
          _cursor.close();
        }
      }

      // Releases the pooled statement once the Callable is collected, the same lifetime rule as
      // the other observe methods.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns LiveData for the financialfields rows of one year as RateTable objects. The list is
   * recomputed when financialfields changes, for example after saveRateTable.
   */
  @Override
  public LiveData<List<RateTable>> observeRateTable(int year) {
    // There is no ORDER BY, so when several rows match, their order is up to SQLite.
    final String _sql = "SELECT * FROM financialfields WHERE year like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, year);
    // Watches financialfields only, with the query run outside a transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{"financialfields"}, false, new Callable<List<RateTable>>() {
      @Override
      public List<RateTable> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          // The named columns are mapped back to grid cells exactly as financialInsertion writes
          // them: five cells in row 0, three in row 1 and four in each of rows 2 to 4.
          final int _cursorIndexOfRow0Col0 = CursorUtil.getColumnIndexOrThrow(_cursor, "matchIncome");
          final int _cursorIndexOfRow0Col1 = CursorUtil.getColumnIndexOrThrow(_cursor, "matchCosts");
          final int _cursorIndexOfRow0Col2 = CursorUtil.getColumnIndexOrThrow(_cursor, "matchDrivingExpenses");
          final int _cursorIndexOfRow0Col3 = CursorUtil.getColumnIndexOrThrow(_cursor, "matchAllowance");
          final int _cursorIndexOfRow0Col4 = CursorUtil.getColumnIndexOrThrow(_cursor, "prae");
          final int _cursorIndexOfRow1Col1 = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingCosts");
          final int _cursorIndexOfRow1Col2 = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingDrivingExpenses");
          final int _cursorIndexOfRow1Col3 = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingAllowance");
          final int _cursorIndexOfRow2Col0 = CursorUtil.getColumnIndexOrThrow(_cursor, "utilitiesIncome");
          final int _cursorIndexOfRow2Col1 = CursorUtil.getColumnIndexOrThrow(_cursor, "utilitiesCosts");
          final int _cursorIndexOfRow2Col2 = CursorUtil.getColumnIndexOrThrow(_cursor, "utilitiesDrivingExpenses");
          final int _cursorIndexOfRow2Col3 = CursorUtil.getColumnIndexOrThrow(_cursor, "utilitiesAllowance");
          final int _cursorIndexOfRow3Col0 = CursorUtil.getColumnIndexOrThrow(_cursor, "seminarIncome");
          final int _cursorIndexOfRow3Col1 = CursorUtil.getColumnIndexOrThrow(_cursor, "seminarCosts");
          final int _cursorIndexOfRow3Col2 = CursorUtil.getColumnIndexOrThrow(_cursor, "seminarDrivingExpenses");
          final int _cursorIndexOfRow3Col3 = CursorUtil.getColumnIndexOrThrow(_cursor, "seminarAllowance");
          final int _cursorIndexOfRow4Col0 = CursorUtil.getColumnIndexOrThrow(_cursor, "otherIncome");
          final int _cursorIndexOfRow4Col1 = CursorUtil.getColumnIndexOrThrow(_cursor, "otherCosts");
          final int _cursorIndexOfRow4Col2 = CursorUtil.getColumnIndexOrThrow(_cursor, "otherDrivingExpenses");
          final int _cursorIndexOfRow4Col3 = CursorUtil.getColumnIndexOrThrow(_cursor, "otherAllowance");
          final List<RateTable> _result = new ArrayList<>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            // RateTable takes only the year in its constructor. All twenty grid cells are assigned
            // as public fields.
            final RateTable _item = new RateTable(_tmpYear);
            _item.row0Col0 = _cursor.getInt(_cursorIndexOfRow0Col0);
            _item.row0Col1 = _cursor.getInt(_cursorIndexOfRow0Col1);
            _item.row0Col2 = _cursor.getInt(_cursorIndexOfRow0Col2);
            _item.row0Col3 = _cursor.getInt(_cursorIndexOfRow0Col3);
            _item.row0Col4 = _cursor.getInt(_cursorIndexOfRow0Col4);
            // Row 1 is read from column 1 onward, mirroring the insert, so row1Col0 is not filled
            // from the database.
            _item.row1Col1 = _cursor.getInt(_cursorIndexOfRow1Col1);
            _item.row1Col2 = _cursor.getInt(_cursorIndexOfRow1Col2);
            _item.row1Col3 = _cursor.getInt(_cursorIndexOfRow1Col3);
            _item.row2Col0 = _cursor.getInt(_cursorIndexOfRow2Col0);
            _item.row2Col1 = _cursor.getInt(_cursorIndexOfRow2Col1);
            _item.row2Col2 = _cursor.getInt(_cursorIndexOfRow2Col2);
            _item.row2Col3 = _cursor.getInt(_cursorIndexOfRow2Col3);
            _item.row3Col0 = _cursor.getInt(_cursorIndexOfRow3Col0);
            _item.row3Col1 = _cursor.getInt(_cursorIndexOfRow3Col1);
            _item.row3Col2 = _cursor.getInt(_cursorIndexOfRow3Col2);
            _item.row3Col3 = _cursor.getInt(_cursorIndexOfRow3Col3);
            _item.row4Col0 = _cursor.getInt(_cursorIndexOfRow4Col0);
            _item.row4Col1 = _cursor.getInt(_cursorIndexOfRow4Col1);
            _item.row4Col2 = _cursor.getInt(_cursorIndexOfRow4Col2);
            _item.row4Col3 = _cursor.getInt(_cursorIndexOfRow4Col3);
            _result.add(_item);
          }
          // The result is empty when no row has this year.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled statement once the Callable is collected. Before that, every rerun
      // reuses the statement with its bound year.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list because no query or insert here needs a Room type converter. Every value
   * is read and written as a plain integer.
   */
  public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
