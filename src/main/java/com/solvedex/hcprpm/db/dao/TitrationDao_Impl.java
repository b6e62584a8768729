/*
 * Stores and reads rows of the titration table through Room, turning each Titration into thirteen
 * bound columns and each result row back into a Titration. The constructor builds one insertion
 * adapter and five reusable write statements over the shared RoomDatabase. Each write method
 * borrows one of them, binds its arguments, runs it in its own transaction and hands it back. The
 * four read methods bind a pooled query, map every cursor row with the same column-by-column
 * conversion, and close the cursor and release the query before returning. Booleans travel as 1 or
 * 0 integers and null strings as SQL NULL in both directions, and every method blocks the calling
 * thread.
 */
package com.solvedex.hcprpm.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solvedex.hcprpm.db.model.Titration;

import java.util.ArrayList;
import java.util.List;

/**
 * The column order in the SQL strings, the bind positions and the Titration constructor arguments
 * all line up by position, so a change to the entity's columns must be made in all three places
 * here together.
 */
public final class TitrationDao_Impl implements TitrationDao {
  /**
   * Every statement, query and transaction in this class runs against this one database object.
   */
  private final RoomDatabase __db;
  /**
   * Binds one Titration into the INSERT statement; the same adapter is reused for each element
   * when a whole list is inserted.
   */
  private final EntityInsertionAdapter<Titration> __insertionAdapterOfTitration;

  /**
   * Writes the selection flag, start date and comments of one row, matched by id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTitrationMeds;

  /**
   * Writes name, action, frequency and dosage of one row, matched by id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTitrationGroupbyMeds;

  /**
   * Writes only the action column of one row, matched by id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTitrationActionOnly;

  /**
   * Removes every row of the table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAlldata;

  /**
   * Shared by reverseSelectedStatus and resetMedicineStatus, which both run this same SQL.
   */
  private final SharedSQLiteStatement __preparedStmtOfReverseSelectedStatus;

  /**
   * No SQL runs here; each holder only supplies its query text through createQuery, for the write
   * methods to use later.
   */
  public TitrationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTitration = new EntityInsertionAdapter<Titration>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes SQLite skip, without throwing, any row that breaks a table constraint,
        // leaving the stored row untouched. nullif(?, 0) turns an id of 0 into NULL, so an unset
        // id never reaches the table as key 0; for example a Titration with id 0 is stored with id
        // NULL passed in, while one with id 7 is passed as 7 and is skipped if that breaks a
        // constraint.
        return "INSERT OR IGNORE INTO `titration` (`id`,`medicineGroupName`,`medicineGroupCode`,`medicineId`,`medicineAction`,`medicineDescription`,`medicineName`,`medicineFrequency`,`medicineDosage`,`medicineStartDate`,`optionComments`,`medicineRemarks`,`isSelected`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Titration value) {
        // Positions 1 to 13 follow the column list of the INSERT in order; swapping two positions
        // would store values in the wrong columns without any error.
        stmt.bindLong(1, value.getId());
        // Each nullable string is bound as SQL NULL explicitly, since bindString does not take a
        // null value.
        if (value.getMedicineGroupName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMedicineGroupName());
        }
        if (value.getMedicineGroupCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMedicineGroupCode());
        }
        if (value.getMedicineId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMedicineId());
        }
        if (value.getMedicineAction() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMedicineAction());
        }
        if (value.getMedicineDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMedicineDescription());
        }
        if (value.getMedicineName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMedicineName());
        }
        if (value.getMedicineFrequency() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMedicineFrequency());
        }
        if (value.getMedicineDosage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMedicineDosage());
        }
        if (value.getMedicineStartDate() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMedicineStartDate());
        }
        if (value.getOptionComments() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOptionComments());
        }
        if (value.getMedicineRemarks() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMedicineRemarks());
        }
        // Stored as 1 for true and 0 for false, matching how the read methods decode it and how
        // getAllSelectedMeds binds its filter.
        final int _tmp;
        _tmp = value.isSelected() ? 1 : 0;
        stmt.bindLong(13, _tmp);
      }
    };
    this.__preparedStmtOfUpdateTitrationMeds = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE titration SET isSelected = ?, medicineStartDate = ?, optionComments= ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTitrationGroupbyMeds = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE titration SET medicineName = ?,medicineAction =?, medicineFrequency =?, medicineDosage = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTitrationActionOnly = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE titration SET medicineAction =? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAlldata = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM titration";
        return _query;
      }
    };
    this.__preparedStmtOfReverseSelectedStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE titration SET isSelected = ? WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list inside one transaction, so if any bind or execute throws, nothing from
   * the list is committed. Rows skipped by OR IGNORE do not stop the others, and an empty list
   * just commits an empty transaction.
   */
  @Override
  public void insertTitrationMeds(List<Titration> titration) {
    // Fails fast when called from within a suspending transaction, which this blocking transaction
    // cannot take part in; each method below starts with the same check.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTitration.insert(titration);
      // Marked successful only after the insert returns; if it throws, endTransaction in finally
      // rolls the whole batch back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Parameter order differs from the SQL placeholders: isSelected comes last here but is bound
   * first. Called as (5, d, c, true) it binds 1, d, c and 5 to the four placeholders in turn. A
   * null date or comment overwrites the column with NULL instead of keeping the old value.
   */
  @Override
  public void updateTitrationMeds(int id, String medicineStartDate, String optionComments,
      boolean isSelected) {
    __db.assertNotSuspendingTransaction();
    // The borrowed statement must go back to its holder; the release in the finally block does
    // this even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTitrationMeds.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = isSelected ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (medicineStartDate == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, medicineStartDate);
    }
    _argIndex = 3;
    if (optionComments == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, optionComments);
    }
    _argIndex = 4;
    // id fills the WHERE placeholder, the fourth one in the SQL.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // The affected-row count is dropped, so an id with no matching row changes nothing and
      // raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTitrationMeds.release(_stmt);
    }
  }

  /**
   * Overwrites name, action, frequency and dosage of one row; each null argument stores NULL in
   * its column. Placeholders 1 to 4 take the strings in parameter order and placeholder 5 takes
   * id, so a call with id 3 binds 3 last.
   */
  @Override
  public void updateTitrationGroupbyMeds(int id, String medicineName, String medicineAction,
      String medicineFrequency, String medicineDosage) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTitrationGroupbyMeds.acquire();
    int _argIndex = 1;
    if (medicineName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, medicineName);
    }
    _argIndex = 2;
    if (medicineAction == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, medicineAction);
    }
    _argIndex = 3;
    if (medicineFrequency == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, medicineFrequency);
    }
    _argIndex = 4;
    if (medicineDosage == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, medicineDosage);
    }
    _argIndex = 5;
    _stmt.bindLong(_argIndex, id);
    // All binding happens before the transaction begins; only the execution itself runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTitrationGroupbyMeds.release(_stmt);
    }
  }

  /**
   * Changes only medicineAction of the row with this id and leaves every other column as it is; a
   * null action stores NULL.
   */
  @Override
  public void updateTitrationActionOnly(int id, String medicineAction) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTitrationActionOnly.acquire();
    int _argIndex = 1;
    if (medicineAction == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, medicineAction);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTitrationActionOnly.release(_stmt);
    }
  }

  /**
   * Empties the whole table in one statement with no WHERE clause; running it on an already empty
   * table changes nothing and commits normally.
   */
  @Override
  public void deleteAlldata() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAlldata.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAlldata.release(_stmt);
    }
  }

  /**
   * Writes the given isSelected value to the row; it does not read or invert the stored flag, so
   * the caller passes the new state. A row holding 1 becomes 0 only when false is passed, and
   * passing true to it leaves it at 1.
   */
  @Override
  public void reverseSelectedStatus(int id, boolean isSelected) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfReverseSelectedStatus.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = isSelected ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfReverseSelectedStatus.release(_stmt);
    }
  }

  /**
   * Runs the same SQL through the same shared statement as reverseSelectedStatus, so both calls
   * have the same effect for the same id and flag.
   */
  @Override
  public void resetMedicineStatus(int id, boolean isSelected) {
    __db.assertNotSuspendingTransaction();
    // Both methods borrow this one holder; each call hands its statement back in finally, so the
    // holder is free again for the next caller.
    final SupportSQLiteStatement _stmt = __preparedStmtOfReverseSelectedStatus.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = isSelected ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfReverseSelectedStatus.release(_stmt);
    }
  }

  /**
   * Returns the rows whose medicineGroupName matches the argument as a LIKE pattern. With no
   * wildcard this is an exact match apart from ASCII case, since SQLite's LIKE ignores ASCII case
   * by default: "beta" matches "Beta". A % or _ in the argument acts as a wildcard, so "B%"
   * matches every name starting with b or B. A null argument makes LIKE yield NULL, giving an
   * empty list; no match also gives an empty list, never null.
   */
  @Override
  public List<Titration> getTitrationMeds(String medicineGroupName) {
    final String _sql = "SELECT * FROM titration WHERE medicineGroupName LIKE ?";
    // Pooled query sized for one argument; it is released in finally only after the cursor has
    // been closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (medicineGroupName == null) {
      // NULL is bound rather than skipped so the single placeholder always has a value.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, medicineGroupName);
    }
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as SQLite returns it, without copying it into memory first; null
    // means the query has no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop; a missing column throws here
      // rather than partway through building the list.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMedicineGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineGroupName");
      final int _cursorIndexOfMedicineGroupCode = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineGroupCode");
      final int _cursorIndexOfMedicineId = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineId");
      final int _cursorIndexOfMedicineAction = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineAction");
      final int _cursorIndexOfMedicineDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineDescription");
      final int _cursorIndexOfMedicineName = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineName");
      final int _cursorIndexOfMedicineFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineFrequency");
      final int _cursorIndexOfMedicineDosage = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineDosage");
      final int _cursorIndexOfMedicineStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineStartDate");
      final int _cursorIndexOfOptionComments = CursorUtil.getColumnIndexOrThrow(_cursor, "optionComments");
      final int _cursorIndexOfMedicineRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineRemarks");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      // Capacity is taken from the row count so the list does not need to grow while it fills.
      final List<Titration> _result = new ArrayList<Titration>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Titration _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpMedicineGroupName;
        // Each string column is tested for NULL first so a NULL cell stays null in the object
        // rather than being read as text.
        if (_cursor.isNull(_cursorIndexOfMedicineGroupName)) {
          _tmpMedicineGroupName = null;
        } else {
          _tmpMedicineGroupName = _cursor.getString(_cursorIndexOfMedicineGroupName);
        }
        final String _tmpMedicineGroupCode;
        if (_cursor.isNull(_cursorIndexOfMedicineGroupCode)) {
          _tmpMedicineGroupCode = null;
        } else {
          _tmpMedicineGroupCode = _cursor.getString(_cursorIndexOfMedicineGroupCode);
        }
        final String _tmpMedicineId;
        if (_cursor.isNull(_cursorIndexOfMedicineId)) {
          _tmpMedicineId = null;
        } else {
          _tmpMedicineId = _cursor.getString(_cursorIndexOfMedicineId);
        }
        final String _tmpMedicineAction;
        if (_cursor.isNull(_cursorIndexOfMedicineAction)) {
          _tmpMedicineAction = null;
        } else {
          _tmpMedicineAction = _cursor.getString(_cursorIndexOfMedicineAction);
        }
        final String _tmpMedicineDescription;
        if (_cursor.isNull(_cursorIndexOfMedicineDescription)) {
          _tmpMedicineDescription = null;
        } else {
          _tmpMedicineDescription = _cursor.getString(_cursorIndexOfMedicineDescription);
        }
        final String _tmpMedicineName;
        if (_cursor.isNull(_cursorIndexOfMedicineName)) {
          _tmpMedicineName = null;
        } else {
          _tmpMedicineName = _cursor.getString(_cursorIndexOfMedicineName);
        }
        final String _tmpMedicineFrequency;
        if (_cursor.isNull(_cursorIndexOfMedicineFrequency)) {
          _tmpMedicineFrequency = null;
        } else {
          _tmpMedicineFrequency = _cursor.getString(_cursorIndexOfMedicineFrequency);
        }
        final String _tmpMedicineDosage;
        if (_cursor.isNull(_cursorIndexOfMedicineDosage)) {
          _tmpMedicineDosage = null;
        } else {
          _tmpMedicineDosage = _cursor.getString(_cursorIndexOfMedicineDosage);
        }
        final String _tmpMedicineStartDate;
        if (_cursor.isNull(_cursorIndexOfMedicineStartDate)) {
          _tmpMedicineStartDate = null;
        } else {
          _tmpMedicineStartDate = _cursor.getString(_cursorIndexOfMedicineStartDate);
        }
        final String _tmpOptionComments;
        if (_cursor.isNull(_cursorIndexOfOptionComments)) {
          _tmpOptionComments = null;
        } else {
          _tmpOptionComments = _cursor.getString(_cursorIndexOfOptionComments);
        }
        final String _tmpMedicineRemarks;
        if (_cursor.isNull(_cursorIndexOfMedicineRemarks)) {
          _tmpMedicineRemarks = null;
        } else {
          _tmpMedicineRemarks = _cursor.getString(_cursorIndexOfMedicineRemarks);
        }
        final boolean _tmpIsSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        // Any non-zero integer reads as true, so only 0 means unselected.
        _tmpIsSelected = _tmp != 0;
        // All thirteen arguments are positional and must follow the Titration constructor's order
        // exactly.
        _item = new Titration(_tmpId,_tmpMedicineGroupName,_tmpMedicineGroupCode,_tmpMedicineId,_tmpMedicineAction,_tmpMedicineDescription,_tmpMedicineName,_tmpMedicineFrequency,_tmpMedicineDosage,_tmpMedicineStartDate,_tmpOptionComments,_tmpMedicineRemarks,_tmpIsSelected);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor closes before the pooled query is released, both on normal return and when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same row mapping as getTitrationMeds, but filters on medicineGroupCode with a LIKE pattern. A
   * code passed as "C1" also matches "c1", and "C_" matches any two-character code starting with c
   * or C; a null code gives an empty list.
   */
  @Override
  public List<Titration> getTitrationGroupMeds(String medicineGroupCode) {
    final String _sql = "SELECT * FROM titration WHERE medicineGroupCode LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (medicineGroupCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      // The code is bound as the pattern unchanged; no wildcards are added around it.
      _statement.bindString(_argIndex, medicineGroupCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMedicineGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineGroupName");
      final int _cursorIndexOfMedicineGroupCode = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineGroupCode");
      final int _cursorIndexOfMedicineId = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineId");
      final int _cursorIndexOfMedicineAction = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineAction");
      final int _cursorIndexOfMedicineDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineDescription");
      final int _cursorIndexOfMedicineName = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineName");
      final int _cursorIndexOfMedicineFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineFrequency");
      final int _cursorIndexOfMedicineDosage = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineDosage");
      final int _cursorIndexOfMedicineStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineStartDate");
      final int _cursorIndexOfOptionComments = CursorUtil.getColumnIndexOrThrow(_cursor, "optionComments");
      final int _cursorIndexOfMedicineRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineRemarks");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      // An empty result leaves the loop unentered and returns an empty list.
      final List<Titration> _result = new ArrayList<Titration>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Titration _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpMedicineGroupName;
        if (_cursor.isNull(_cursorIndexOfMedicineGroupName)) {
          _tmpMedicineGroupName = null;
        } else {
          _tmpMedicineGroupName = _cursor.getString(_cursorIndexOfMedicineGroupName);
        }
        final String _tmpMedicineGroupCode;
        if (_cursor.isNull(_cursorIndexOfMedicineGroupCode)) {
          _tmpMedicineGroupCode = null;
        } else {
          _tmpMedicineGroupCode = _cursor.getString(_cursorIndexOfMedicineGroupCode);
        }
        final String _tmpMedicineId;
        if (_cursor.isNull(_cursorIndexOfMedicineId)) {
          _tmpMedicineId = null;
        } else {
          _tmpMedicineId = _cursor.getString(_cursorIndexOfMedicineId);
        }
        final String _tmpMedicineAction;
        if (_cursor.isNull(_cursorIndexOfMedicineAction)) {
          _tmpMedicineAction = null;
        } else {
          _tmpMedicineAction = _cursor.getString(_cursorIndexOfMedicineAction);
        }
        final String _tmpMedicineDescription;
        if (_cursor.isNull(_cursorIndexOfMedicineDescription)) {
          _tmpMedicineDescription = null;
        } else {
          _tmpMedicineDescription = _cursor.getString(_cursorIndexOfMedicineDescription);
        }
        final String _tmpMedicineName;
        if (_cursor.isNull(_cursorIndexOfMedicineName)) {
          _tmpMedicineName = null;
        } else {
          _tmpMedicineName = _cursor.getString(_cursorIndexOfMedicineName);
        }
        final String _tmpMedicineFrequency;
        if (_cursor.isNull(_cursorIndexOfMedicineFrequency)) {
          _tmpMedicineFrequency = null;
        } else {
          _tmpMedicineFrequency = _cursor.getString(_cursorIndexOfMedicineFrequency);
        }
        final String _tmpMedicineDosage;
        if (_cursor.isNull(_cursorIndexOfMedicineDosage)) {
          _tmpMedicineDosage = null;
        } else {
          _tmpMedicineDosage = _cursor.getString(_cursorIndexOfMedicineDosage);
        }
        final String _tmpMedicineStartDate;
        if (_cursor.isNull(_cursorIndexOfMedicineStartDate)) {
          _tmpMedicineStartDate = null;
        } else {
          _tmpMedicineStartDate = _cursor.getString(_cursorIndexOfMedicineStartDate);
        }
        final String _tmpOptionComments;
        if (_cursor.isNull(_cursorIndexOfOptionComments)) {
          _tmpOptionComments = null;
        } else {
          _tmpOptionComments = _cursor.getString(_cursorIndexOfOptionComments);
        }
        final String _tmpMedicineRemarks;
        if (_cursor.isNull(_cursorIndexOfMedicineRemarks)) {
          _tmpMedicineRemarks = null;
        } else {
          _tmpMedicineRemarks = _cursor.getString(_cursorIndexOfMedicineRemarks);
        }
        final boolean _tmpIsSelected;
        final int _tmp;
        // Decoded the same way as in the other reads: 0 is false and any other value is true.
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp != 0;
        _item = new Titration(_tmpId,_tmpMedicineGroupName,_tmpMedicineGroupCode,_tmpMedicineId,_tmpMedicineAction,_tmpMedicineDescription,_tmpMedicineName,_tmpMedicineFrequency,_tmpMedicineDosage,_tmpMedicineStartDate,_tmpOptionComments,_tmpMedicineRemarks,_tmpIsSelected);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads every row with no filter and no ORDER BY, so the list follows whatever order SQLite
   * returns; an empty table gives an empty list.
   */
  @Override
  public List<Titration> getAllMeds() {
    final String _sql = "SELECT * FROM titration";
    // Zero arguments: nothing is bound before this query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMedicineGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineGroupName");
      final int _cursorIndexOfMedicineGroupCode = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineGroupCode");
      final int _cursorIndexOfMedicineId = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineId");
      final int _cursorIndexOfMedicineAction = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineAction");
      final int _cursorIndexOfMedicineDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineDescription");
      final int _cursorIndexOfMedicineName = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineName");
      final int _cursorIndexOfMedicineFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineFrequency");
      final int _cursorIndexOfMedicineDosage = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineDosage");
      final int _cursorIndexOfMedicineStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineStartDate");
      final int _cursorIndexOfOptionComments = CursorUtil.getColumnIndexOrThrow(_cursor, "optionComments");
      final int _cursorIndexOfMedicineRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineRemarks");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      // One Titration is built per row, so the list size equals the number of rows in the table.
      final List<Titration> _result = new ArrayList<Titration>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Titration _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpMedicineGroupName;
        if (_cursor.isNull(_cursorIndexOfMedicineGroupName)) {
          _tmpMedicineGroupName = null;
        } else {
          _tmpMedicineGroupName = _cursor.getString(_cursorIndexOfMedicineGroupName);
        }
        final String _tmpMedicineGroupCode;
        if (_cursor.isNull(_cursorIndexOfMedicineGroupCode)) {
          _tmpMedicineGroupCode = null;
        } else {
          _tmpMedicineGroupCode = _cursor.getString(_cursorIndexOfMedicineGroupCode);
        }
        final String _tmpMedicineId;
        if (_cursor.isNull(_cursorIndexOfMedicineId)) {
          _tmpMedicineId = null;
        } else {
          _tmpMedicineId = _cursor.getString(_cursorIndexOfMedicineId);
        }
        final String _tmpMedicineAction;
        if (_cursor.isNull(_cursorIndexOfMedicineAction)) {
          _tmpMedicineAction = null;
        } else {
          _tmpMedicineAction = _cursor.getString(_cursorIndexOfMedicineAction);
        }
        final String _tmpMedicineDescription;
        if (_cursor.isNull(_cursorIndexOfMedicineDescription)) {
          _tmpMedicineDescription = null;
        } else {
          _tmpMedicineDescription = _cursor.getString(_cursorIndexOfMedicineDescription);
        }
        final String _tmpMedicineName;
        if (_cursor.isNull(_cursorIndexOfMedicineName)) {
          _tmpMedicineName = null;
        } else {
          _tmpMedicineName = _cursor.getString(_cursorIndexOfMedicineName);
        }
        final String _tmpMedicineFrequency;
        if (_cursor.isNull(_cursorIndexOfMedicineFrequency)) {
          _tmpMedicineFrequency = null;
        } else {
          _tmpMedicineFrequency = _cursor.getString(_cursorIndexOfMedicineFrequency);
        }
        final String _tmpMedicineDosage;
        if (_cursor.isNull(_cursorIndexOfMedicineDosage)) {
          _tmpMedicineDosage = null;
        } else {
          _tmpMedicineDosage = _cursor.getString(_cursorIndexOfMedicineDosage);
        }
        final String _tmpMedicineStartDate;
        if (_cursor.isNull(_cursorIndexOfMedicineStartDate)) {
          _tmpMedicineStartDate = null;
        } else {
          _tmpMedicineStartDate = _cursor.getString(_cursorIndexOfMedicineStartDate);
        }
        final String _tmpOptionComments;
        if (_cursor.isNull(_cursorIndexOfOptionComments)) {
          _tmpOptionComments = null;
        } else {
          _tmpOptionComments = _cursor.getString(_cursorIndexOfOptionComments);
        }
        final String _tmpMedicineRemarks;
        if (_cursor.isNull(_cursorIndexOfMedicineRemarks)) {
          _tmpMedicineRemarks = null;
        } else {
          _tmpMedicineRemarks = _cursor.getString(_cursorIndexOfMedicineRemarks);
        }
        final boolean _tmpIsSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp != 0;
        _item = new Titration(_tmpId,_tmpMedicineGroupName,_tmpMedicineGroupCode,_tmpMedicineId,_tmpMedicineAction,_tmpMedicineDescription,_tmpMedicineName,_tmpMedicineFrequency,_tmpMedicineDosage,_tmpMedicineStartDate,_tmpOptionComments,_tmpMedicineRemarks,_tmpIsSelected);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Filters on the stored integer: true binds 1 and false binds 0. Rows written by this class only
   * ever hold 0 or 1, so false returns all unselected rows and true all selected ones. A row
   * holding some other non-zero value would read back as selected yet match neither filter.
   */
  @Override
  public List<Titration> getAllSelectedMeds(boolean isSelected) {
    final String _sql = "SELECT * FROM titration WHERE isSelected =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = isSelected ? 1 : 0;
    // Bound before the query runs; the loop below decodes into _tmp_1 because the name _tmp is
    // already used for this bound flag.
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMedicineGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineGroupName");
      final int _cursorIndexOfMedicineGroupCode = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineGroupCode");
      final int _cursorIndexOfMedicineId = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineId");
      final int _cursorIndexOfMedicineAction = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineAction");
      final int _cursorIndexOfMedicineDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineDescription");
      final int _cursorIndexOfMedicineName = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineName");
      final int _cursorIndexOfMedicineFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineFrequency");
      final int _cursorIndexOfMedicineDosage = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineDosage");
      final int _cursorIndexOfMedicineStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineStartDate");
      final int _cursorIndexOfOptionComments = CursorUtil.getColumnIndexOrThrow(_cursor, "optionComments");
      final int _cursorIndexOfMedicineRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineRemarks");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final List<Titration> _result = new ArrayList<Titration>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Titration _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpMedicineGroupName;
        if (_cursor.isNull(_cursorIndexOfMedicineGroupName)) {
          _tmpMedicineGroupName = null;
        } else {
          _tmpMedicineGroupName = _cursor.getString(_cursorIndexOfMedicineGroupName);
        }
        final String _tmpMedicineGroupCode;
        if (_cursor.isNull(_cursorIndexOfMedicineGroupCode)) {
          _tmpMedicineGroupCode = null;
        } else {
          _tmpMedicineGroupCode = _cursor.getString(_cursorIndexOfMedicineGroupCode);
        }
        final String _tmpMedicineId;
        if (_cursor.isNull(_cursorIndexOfMedicineId)) {
          _tmpMedicineId = null;
        } else {
          _tmpMedicineId = _cursor.getString(_cursorIndexOfMedicineId);
        }
        final String _tmpMedicineAction;
        if (_cursor.isNull(_cursorIndexOfMedicineAction)) {
          _tmpMedicineAction = null;
        } else {
          _tmpMedicineAction = _cursor.getString(_cursorIndexOfMedicineAction);
        }
        final String _tmpMedicineDescription;
        if (_cursor.isNull(_cursorIndexOfMedicineDescription)) {
          _tmpMedicineDescription = null;
        } else {
          _tmpMedicineDescription = _cursor.getString(_cursorIndexOfMedicineDescription);
        }
        final String _tmpMedicineName;
        if (_cursor.isNull(_cursorIndexOfMedicineName)) {
          _tmpMedicineName = null;
        } else {
          _tmpMedicineName = _cursor.getString(_cursorIndexOfMedicineName);
        }
        final String _tmpMedicineFrequency;
        if (_cursor.isNull(_cursorIndexOfMedicineFrequency)) {
          _tmpMedicineFrequency = null;
        } else {
          _tmpMedicineFrequency = _cursor.getString(_cursorIndexOfMedicineFrequency);
        }
        final String _tmpMedicineDosage;
        if (_cursor.isNull(_cursorIndexOfMedicineDosage)) {
          _tmpMedicineDosage = null;
        } else {
          _tmpMedicineDosage = _cursor.getString(_cursorIndexOfMedicineDosage);
        }
        final String _tmpMedicineStartDate;
        if (_cursor.isNull(_cursorIndexOfMedicineStartDate)) {
          _tmpMedicineStartDate = null;
        } else {
          _tmpMedicineStartDate = _cursor.getString(_cursorIndexOfMedicineStartDate);
        }
        final String _tmpOptionComments;
        if (_cursor.isNull(_cursorIndexOfOptionComments)) {
          _tmpOptionComments = null;
        } else {
          _tmpOptionComments = _cursor.getString(_cursorIndexOfOptionComments);
        }
        final String _tmpMedicineRemarks;
        if (_cursor.isNull(_cursorIndexOfMedicineRemarks)) {
          _tmpMedicineRemarks = null;
        } else {
          _tmpMedicineRemarks = _cursor.getString(_cursorIndexOfMedicineRemarks);
        }
        final boolean _tmpIsSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
        // Rows matched with true hold 1 and so decode back to true here.
        _tmpIsSelected = _tmp_1 != 0;
        _item = new Titration(_tmpId,_tmpMedicineGroupName,_tmpMedicineGroupCode,_tmpMedicineId,_tmpMedicineAction,_tmpMedicineDescription,_tmpMedicineName,_tmpMedicineFrequency,_tmpMedicineDosage,_tmpMedicineStartDate,_tmpOptionComments,_tmpMedicineRemarks,_tmpIsSelected);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Released in finally so an exception while mapping rows still closes the cursor and returns
      // the query to its pool.
      _cursor.close();
      _statement.release();
    }
  }
}
