/*
 * Records events in SQLite through Room, each row tagged with the patientId it belongs to.
 * insertUserEventsList stores one UserEvents per call. deleteUserEventsList drops every event of a
 * patient, and getUserEventsList returns all of them for one patientId. SQLite supplies the row
 * key whenever the inserted rowId is 0, so a new event needs no key chosen in advance.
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

import com.solvedex.hcprpm.db.model.UserEvents;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the usereventslist table, keyed by a generated rowId.
 */
public final class UserEventsDao_Impl implements UserEventsDao {
  private final RoomDatabase __db;

  /**
   * Compiled once in the constructor; each insertUserEventsList call reuses its INSERT.
   */
  private final EntityInsertionAdapter<UserEvents> __insertionAdapterOfUserEvents;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUserEventsList;

  public UserEventsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserEvents = new EntityInsertionAdapter<UserEvents>(__db) {
      @Override
      public String createQuery() {
        // nullif stores a rowId of 0 as NULL, so SQLite generates the key.
        return "INSERT OR REPLACE INTO `usereventslist` (`rowId`,`patientId`,`reportId`,`type`,`status`,`time`,`resolvedAt`,`title`,`resolvedBy`,`eventStatus`,`lastUpdatedTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder 1 sits inside nullif, so a rowId of 0 becomes NULL. A rowId of 7, by contrast,
      // is kept, and INSERT OR REPLACE overwrites the row already stored under 7.
      @Override
      public void bind(SupportSQLiteStatement stmt, UserEvents value) {
        stmt.bindLong(1, value.getRowId());
        // patientId, resolvedAt and resolvedBy have no null branch, so the event must supply all
        // three; the other text fields may be stored as NULL.
        stmt.bindString(2, value.getPatientId());
        if (value.getReportId() == null) stmt.bindNull(3); else stmt.bindString(3, value.getReportId());
        if (value.getType() == null) stmt.bindNull(4); else stmt.bindString(4, value.getType());
        if (value.getStatus() == null) stmt.bindNull(5); else stmt.bindString(5, value.getStatus());
        if (value.getTime() == null) stmt.bindNull(6); else stmt.bindString(6, value.getTime());
        stmt.bindString(7, value.getResolvedAt());
        if (value.getTitle() == null) stmt.bindNull(8); else stmt.bindString(8, value.getTitle());
        stmt.bindString(9, value.getResolvedBy());
        if (value.getEventStatus() == null) stmt.bindNull(10); else stmt.bindString(10, value.getEventStatus());
        // A null lastUpdatedTime is stored as NULL rather than 0, and getUserEventsList reads it
        // back as null.
        if (value.getLastUpdatedTime() == null) stmt.bindNull(11); else stmt.bindLong(11, value.getLastUpdatedTime());
      }
    };
    // Filters on patientId, so one call removes every event of that patient. A patient with no
    // events deletes nothing.
    this.__preparedStmtOfDeleteUserEventsList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM usereventslist WHERE patientId = ?";
      }
    };
  }

  @Override
  public void insertUserEventsList(final UserEvents userEventsList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Takes a single UserEvents, so adding several events costs one call and one transaction
      // each.
      __insertionAdapterOfUserEvents.insert(userEventsList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUserEventsList(final String userId) {
    __db.assertNotSuspendingTransaction();
    // Bound before the transaction and released in finally, so the shared statement is returned
    // even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserEventsList.acquire();
    _stmt.bindString(1, userId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUserEventsList.release(_stmt);
    }
  }

  @Override
  public List<UserEvents> getUserEventsList(final String userId) {
    // No ORDER BY, so events come back in SQLite's order. A patientId with no events gives an
    // empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM usereventslist WHERE patientId = ?", 1);
    _statement.bindString(1, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
      final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfResolvedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "resolvedAt");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfResolvedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "resolvedBy");
      final int _cursorIndexOfEventStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStatus");
      final int _cursorIndexOfLastUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTime");
      final List<UserEvents> _result = new ArrayList<UserEvents>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _tmpLastUpdatedTime = _cursor.isNull(_cursorIndexOfLastUpdatedTime) ? null : _cursor.getLong(_cursorIndexOfLastUpdatedTime);
        // rowId is read with getInt, and text columns holding NULL come back as null strings.
        _result.add(new UserEvents(_cursor.getInt(_cursorIndexOfRowId), _cursor.getString(_cursorIndexOfPatientId), _cursor.getString(_cursorIndexOfReportId), _cursor.getString(_cursorIndexOfType), _cursor.getString(_cursorIndexOfStatus), _cursor.getString(_cursorIndexOfTime), _cursor.getString(_cursorIndexOfResolvedAt), _cursor.getString(_cursorIndexOfTitle), _cursor.getString(_cursorIndexOfResolvedBy), _cursor.getString(_cursorIndexOfEventStatus), _tmpLastUpdatedTime));
      }
      return _result;
    } finally {
      // Runs on every path, so the cursor and the pooled query are freed even when reading fails.
      _cursor.close();
      _statement.release();
    }
  }
}
