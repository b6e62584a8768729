/*
 * Maps Caregiver objects to rows of the caregiver table and back, with one transaction around each
 * write. Inserts and updates share bindCaregiver, which fills the 20 column placeholders in table
 * order; the update statement adds the id again as parameter 21 for its WHERE clause. Reads
 * rebuild every Caregiver from a full table scan, creating its Settings from three columns.
 * Deletion clears the whole table through one reusable compiled statement.
 */
package com.solvedex.hcprpm.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solvedex.hcprpm.db.model.Caregiver;
import com.solvedex.hcprpm.model.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the caregiver table. Settings is flattened into the colorCode, notifications and
 * unitOfMeasurement columns.
 */
public final class CaregiverDoa_Impl implements CaregiverDoa {
  /**
   * The database the adapters and the shared statement are bound to; every method opens its
   * transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so a caregiver whose id already exists replaces the stored row instead
   * of raising a constraint error.
   */
  private final EntityInsertionAdapter<Caregiver> __insertionAdapterOfCaregiver;

  /**
   * Matches rows by id only; an object whose id is not in the table changes nothing and no row is
   * added.
   */
  private final EntityDeletionOrUpdateAdapter<Caregiver> __updateAdapterOfCaregiver;

  /**
   * Compiled once and lent out through acquire and release, so each deleteCaregivers call reuses
   * it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCaregivers;

  public CaregiverDoa_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCaregiver = new EntityInsertionAdapter<Caregiver>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `caregiver` (`id`,`createdAt`,`firstName`,`gender`,`lastName`,`mobileNo`,`name`,`plan`,`status`,`username`,`isOnline`,`newMessages`,`lastMessage`,`lastMessageType`,`lastMessageAt`,`lastSeenAt`,`isViewing`,`colorCode`,`notifications`,`unitOfMeasurement`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Caregiver value) {
        bindCaregiver(stmt, value);
      }
    };
    this.__updateAdapterOfCaregiver = new EntityDeletionOrUpdateAdapter<Caregiver>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `caregiver` SET `id` = ?,`createdAt` = ?,`firstName` = ?,`gender` = ?,`lastName` = ?,`mobileNo` = ?,`name` = ?,`plan` = ?,`status` = ?,`username` = ?,`isOnline` = ?,`newMessages` = ?,`lastMessage` = ?,`lastMessageType` = ?,`lastMessageAt` = ?,`lastSeenAt` = ?,`isViewing` = ?,`colorCode` = ?,`notifications` = ?,`unitOfMeasurement` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Caregiver value) {
        bindCaregiver(stmt, value);
        // Parameter 21 feeds WHERE id; because SET also writes the same id into column 1, the key
        // of the matched row stays unchanged.
        stmt.bindString(21, value.getId());
      }
    };
    this.__preparedStmtOfDeleteCaregivers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM caregiver";
      }
    };
  }

  /**
   * Binds the 20 columns in the order of the INSERT and of the UPDATE's SET list.
   */
  private static void bindCaregiver(SupportSQLiteStatement stmt, Caregiver value) {
    // Nullable strings are bound as SQL NULL through the checks below; id, like the int and long
    // fields, is bound directly.
    stmt.bindString(1, value.getId());
    if (value.getCreatedAt() == null) stmt.bindNull(2); else stmt.bindString(2, value.getCreatedAt());
    if (value.getFirstName() == null) stmt.bindNull(3); else stmt.bindString(3, value.getFirstName());
    if (value.getGender() == null) stmt.bindNull(4); else stmt.bindString(4, value.getGender());
    if (value.getLastName() == null) stmt.bindNull(5); else stmt.bindString(5, value.getLastName());
    if (value.getMobileNo() == null) stmt.bindNull(6); else stmt.bindString(6, value.getMobileNo());
    if (value.getName() == null) stmt.bindNull(7); else stmt.bindString(7, value.getName());
    if (value.getPlan() == null) stmt.bindNull(8); else stmt.bindString(8, value.getPlan());
    stmt.bindLong(9, value.getStatus());
    if (value.getUsername() == null) stmt.bindNull(10); else stmt.bindString(10, value.getUsername());
    // Booleans are stored as 1 or 0 in INTEGER columns, and getCaregivers reads any non-zero value
    // back as true.
    stmt.bindLong(11, value.isOnline() ? 1 : 0);
    stmt.bindLong(12, value.getNewMessages());
    if (value.getLastMessage() == null) stmt.bindNull(13); else stmt.bindString(13, value.getLastMessage());
    if (value.getLastMessageType() == null) stmt.bindNull(14); else stmt.bindString(14, value.getLastMessageType());
    stmt.bindLong(15, value.getLastMessageAt());
    stmt.bindLong(16, value.getLastSeenAt());
    stmt.bindLong(17, value.isViewing() ? 1 : 0);
    // The Settings object is dereferenced without a null check, so it must be present; its three
    // fields go to positions 18 to 20.
    final Settings _tmpSettings = value.getSettings();
    if (_tmpSettings.getColorCode() == null) stmt.bindNull(18); else stmt.bindString(18, _tmpSettings.getColorCode());
    stmt.bindLong(19, _tmpSettings.getNotifications() ? 1 : 0);
    if (_tmpSettings.getUnitOfMeasurement() == null) stmt.bindNull(20); else stmt.bindString(20, _tmpSettings.getUnitOfMeasurement());
  }

  @Override
  public void insertCaregivers(final List<Caregiver> caregivers) {
    // A list insert is all or nothing: if one row fails, endTransaction runs without
    // setTransactionSuccessful and the rows already inserted are rolled back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCaregiver.insert(caregivers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCaregiver(final Caregiver patient) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this one object; the row count it produces is not returned to
      // the caller.
      __updateAdapterOfCaregiver.handle(patient);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCaregivers() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally, so it goes back
    // for reuse even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCaregivers.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCaregivers.release(_stmt);
    }
  }

  @Override
  public List<Caregiver> getCaregivers() {
    // Takes zero bind arguments; the pooled query object is released in the finally block after
    // the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM caregiver", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once before the loop, so a column missing from the
      // result throws here rather than on each row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfMobileNo = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNo");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "plan");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
      final int _cursorIndexOfNewMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "newMessages");
      final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessage");
      final int _cursorIndexOfLastMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageType");
      final int _cursorIndexOfLastMessageAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageAt");
      final int _cursorIndexOfLastSeenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSeenAt");
      final int _cursorIndexOfIsViewing = CursorUtil.getColumnIndexOrThrow(_cursor, "isViewing");
      final int _cursorIndexOfColorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "colorCode");
      final int _cursorIndexOfNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "notifications");
      final int _cursorIndexOfUnitOfMeasurement = CursorUtil.getColumnIndexOrThrow(_cursor, "unitOfMeasurement");
      // Sized from the row count; an empty table yields an empty list, never null.
      final List<Caregiver> _result = new ArrayList<Caregiver>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // notifications is NOT NULL, so Settings is always rebuilt.
        final Settings _tmpSettings = new Settings(_cursor.getString(_cursorIndexOfColorCode), _cursor.getInt(_cursorIndexOfNotifications) != 0, _cursor.getString(_cursorIndexOfUnitOfMeasurement));
        // Nullable text columns come back as null from getString, while the NOT NULL integer
        // columns are read with getInt or getLong, so lastMessageAt and lastSeenAt keep their full
        // long values.
        _result.add(new Caregiver(_cursor.getString(_cursorIndexOfId), _cursor.getString(_cursorIndexOfCreatedAt), _cursor.getString(_cursorIndexOfFirstName), _cursor.getString(_cursorIndexOfGender), _cursor.getString(_cursorIndexOfLastName), _cursor.getString(_cursorIndexOfMobileNo), _cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfPlan), _cursor.getInt(_cursorIndexOfStatus), _cursor.getString(_cursorIndexOfUsername), _cursor.getInt(_cursorIndexOfIsOnline) != 0, _cursor.getInt(_cursorIndexOfNewMessages), _cursor.getString(_cursorIndexOfLastMessage), _cursor.getString(_cursorIndexOfLastMessageType), _cursor.getLong(_cursorIndexOfLastMessageAt), _cursor.getLong(_cursorIndexOfLastSeenAt), _cursor.getInt(_cursorIndexOfIsViewing) != 0, _tmpSettings));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
