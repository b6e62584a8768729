/*
 * Caches a user's vital readings in SQLite through Room. Each row is tied to the user through its
 * id column, while rowId is the row's own key. A whole list is inserted in one transaction, and
 * all readings of a user are deleted in one statement. getUserVitalsList reads them back for one
 * id. SQLite picks the key for any row inserted with a rowId of 0.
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

import com.solvedex.hcprpm.db.model.UserVitals;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the uservitalslist table, keyed by a generated rowId; id holds the user's id.
 */
public final class UserVitalsDao_Impl implements UserVitalsDao {
  private final RoomDatabase __db;

  /**
   * Compiled once and reused for each list insert.
   */
  private final EntityInsertionAdapter<UserVitals> __insertionAdapterOfUserVitals;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUserVitalsList;

  public UserVitalsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserVitals = new EntityInsertionAdapter<UserVitals>(__db) {
      @Override
      public String createQuery() {
        // nullif stores a rowId of 0 as NULL, so SQLite generates the key.
        return "INSERT OR REPLACE INTO `uservitalslist` (`rowId`,`id`,`name`,`lastUpdate`,`value`,`unit`,`vitalType`,`datasource`,`lastUpdatedTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserVitals value) {
        // rowId goes through nullif, so 0 lets SQLite choose a key. A nonzero rowId replaces the
        // row already stored under it.
        stmt.bindLong(1, value.getRowId());
        // id may be stored as NULL. Such a row is matched by neither the delete nor the query,
        // because id = ? is never true for NULL.
        if (value.getId() == null) stmt.bindNull(2); else stmt.bindString(2, value.getId());
        if (value.getName() == null) stmt.bindNull(3); else stmt.bindString(3, value.getName());
        if (value.getLastUpdate() == null) stmt.bindNull(4); else stmt.bindString(4, value.getLastUpdate());
        if (value.getValue() == null) stmt.bindNull(5); else stmt.bindString(5, value.getValue());
        if (value.getUnit() == null) stmt.bindNull(6); else stmt.bindString(6, value.getUnit());
        if (value.getVitalType() == null) stmt.bindNull(7); else stmt.bindString(7, value.getVitalType());
        if (value.getDatasource() == null) stmt.bindNull(8); else stmt.bindString(8, value.getDatasource());
        // A null time is stored as NULL rather than 0, and getUserVitalsList reads it back as
        // null.
        if (value.getLastUpdatedTime() == null) stmt.bindNull(9); else stmt.bindLong(9, value.getLastUpdatedTime());
      }
    };
    this.__preparedStmtOfDeleteUserVitalsList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every reading whose id equals the given user id; an id with no readings deletes
        // nothing.
        return "DELETE FROM uservitalslist WHERE id = ?";
      }
    };
  }

  @Override
  public void insertUserVitalsList(final List<UserVitals> userVitalsList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole list: a failing row rolls back the rows before it, and an
      // empty list commits nothing.
      __insertionAdapterOfUserVitals.insert(userVitalsList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUserVitalsList(final String userId) {
    __db.assertNotSuspendingTransaction();
    // Acquired and bound before the transaction, then released in finally so the shared statement
    // is returned on every path.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserVitalsList.acquire();
    _stmt.bindString(1, userId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUserVitalsList.release(_stmt);
    }
  }

  @Override
  public List<UserVitals> getUserVitalsList(final String userId) {
    // No ORDER BY, so readings come back in SQLite's order, and an id with none gives an empty
    // list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM uservitalslist WHERE id = ?", 1);
    _statement.bindString(1, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
      final int _cursorIndexOfVitalType = CursorUtil.getColumnIndexOrThrow(_cursor, "vitalType");
      final int _cursorIndexOfDatasource = CursorUtil.getColumnIndexOrThrow(_cursor, "datasource");
      final int _cursorIndexOfLastUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTime");
      final List<UserVitals> _result = new ArrayList<UserVitals>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // getLong would read a NULL as 0, so isNull is checked first to keep a missing time as
        // null.
        final Long _tmpLastUpdatedTime = _cursor.isNull(_cursorIndexOfLastUpdatedTime) ? null : _cursor.getLong(_cursorIndexOfLastUpdatedTime);
        _result.add(new UserVitals(_cursor.getInt(_cursorIndexOfRowId), _cursor.getString(_cursorIndexOfId), _cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfLastUpdate), _cursor.getString(_cursorIndexOfValue), _cursor.getString(_cursorIndexOfUnit), _cursor.getString(_cursorIndexOfVitalType), _cursor.getString(_cursorIndexOfDatasource), _tmpLastUpdatedTime));
      }
      return _result;
    } finally {
      // Runs on every path, including when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
