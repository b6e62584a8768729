/*
 * Keeps the list of patients in SQLite through Room, spreading each Patient's Settings over three
 * columns of the same row. Insert and update both pass through bindPatient, which binds the 19
 * shared columns; the update then binds the id a second time as its WHERE argument. Every write
 * runs in its own transaction, and deletePatients empties the whole table. getPatients reads every
 * row back and rebuilds a Settings for each Patient.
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

import com.solvedex.hcprpm.db.model.Patient;
import com.solvedex.hcprpm.model.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the patient table. Settings is flattened into the colorCode, notifications and
 * unitOfMeasurement columns.
 */
public final class PatientsDoa_Impl implements PatientsDoa {
  private final RoomDatabase __db;

  /**
   * Reused for every insertPatients call; the list goes in row by row through one compiled INSERT.
   */
  private final EntityInsertionAdapter<Patient> __insertionAdapterOfPatient;

  /**
   * Its SET list follows the INSERT's column order, which is what lets both adapters share
   * bindPatient.
   */
  private final EntityDeletionOrUpdateAdapter<Patient> __updateAdapterOfPatient;

  /**
   * An unfiltered DELETE, so it binds nothing and clears every patient row.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletePatients;

  public PatientsDoa_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPatient = new EntityInsertionAdapter<Patient>(__db) {
      // INSERT OR REPLACE overwrites a row with the same key, so inserting an already stored
      // patient refreshes that row instead of failing.
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `patient` (`id`,`firstName`,`gender`,`lastName`,`mobileNo`,`name`,`plan`,`status`,`username`,`isOnline`,`newMessages`,`lastMessage`,`lastMessageType`,`lastMessageAt`,`lastSeenAt`,`isViewing`,`colorCode`,`notifications`,`unitOfMeasurement`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Patient value) {
        bindPatient(stmt, value);
      }
    };
    this.__updateAdapterOfPatient = new EntityDeletionOrUpdateAdapter<Patient>(__db) {
      // With UPDATE OR REPLACE, another row whose unique key clashes with the new values is
      // deleted rather than failing the update. A patient whose id matches no row changes nothing.
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `patient` SET `id` = ?,`firstName` = ?,`gender` = ?,`lastName` = ?,`mobileNo` = ?,`name` = ?,`plan` = ?,`status` = ?,`username` = ?,`isOnline` = ?,`newMessages` = ?,`lastMessage` = ?,`lastMessageType` = ?,`lastMessageAt` = ?,`lastSeenAt` = ?,`isViewing` = ?,`colorCode` = ?,`notifications` = ?,`unitOfMeasurement` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Patient value) {
        bindPatient(stmt, value);
        // Placeholder 20 is the WHERE id. Because the SET id takes the same value, an update never
        // moves a row to a different id.
        stmt.bindString(20, value.getId());
      }
    };
    this.__preparedStmtOfDeletePatients = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM patient";
      }
    };
  }

  /**
   * Binds the 19 columns in the order of the INSERT and of the UPDATE's SET list.
   */
  private static void bindPatient(SupportSQLiteStatement stmt, Patient value) {
    // Only String fields have a null branch. The id and the Int, Long and Boolean fields are bound
    // directly.
    stmt.bindString(1, value.getId());
    if (value.getFirstName() == null) stmt.bindNull(2); else stmt.bindString(2, value.getFirstName());
    if (value.getGender() == null) stmt.bindNull(3); else stmt.bindString(3, value.getGender());
    if (value.getLastName() == null) stmt.bindNull(4); else stmt.bindString(4, value.getLastName());
    if (value.getMobileNo() == null) stmt.bindNull(5); else stmt.bindString(5, value.getMobileNo());
    if (value.getName() == null) stmt.bindNull(6); else stmt.bindString(6, value.getName());
    if (value.getPlan() == null) stmt.bindNull(7); else stmt.bindString(7, value.getPlan());
    stmt.bindLong(8, value.getStatus());
    if (value.getUsername() == null) stmt.bindNull(9); else stmt.bindString(9, value.getUsername());
    // Booleans are stored as 1 or 0, and getPatients reads any nonzero value back as true.
    stmt.bindLong(10, value.isOnline() ? 1 : 0);
    stmt.bindLong(11, value.getNewMessages());
    if (value.getLastMessage() == null) stmt.bindNull(12); else stmt.bindString(12, value.getLastMessage());
    if (value.getLastMessageType() == null) stmt.bindNull(13); else stmt.bindString(13, value.getLastMessageType());
    stmt.bindLong(14, value.getLastMessageAt());
    stmt.bindLong(15, value.getLastSeenAt());
    stmt.bindLong(16, value.isViewing() ? 1 : 0);
    // getSettings is used without a null check, so every Patient must carry a Settings; its three
    // fields fill columns 17 to 19.
    final Settings _tmpSettings = value.getSettings();
    if (_tmpSettings.getColorCode() == null) stmt.bindNull(17); else stmt.bindString(17, _tmpSettings.getColorCode());
    stmt.bindLong(18, _tmpSettings.getNotifications() ? 1 : 0);
    if (_tmpSettings.getUnitOfMeasurement() == null) stmt.bindNull(19); else stmt.bindString(19, _tmpSettings.getUnitOfMeasurement());
  }

  @Override
  public void insertPatients(final List<Patient> patients) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction. If any row fails, the rows already inserted
      // are rolled back too, and an empty list commits nothing.
      __insertionAdapterOfPatient.insert(patients);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePatient(final Patient patient) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows updated, and this method drops that count.
      __updateAdapterOfPatient.handle(patient);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePatients() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement comes back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePatients.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePatients.release(_stmt);
    }
  }

  @Override
  public List<Patient> getPatients() {
    // There is no WHERE and no ORDER BY, so every patient comes back in whatever order SQLite
    // yields. An empty table gives an empty list, never null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM patient", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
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
      // Sized from the cursor's row count, so filling it does not grow the list.
      final List<Patient> _result = new ArrayList<Patient>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // notifications is NOT NULL, so Settings is always rebuilt.
        final Settings _tmpSettings = new Settings(_cursor.getString(_cursorIndexOfColorCode), _cursor.getInt(_cursorIndexOfNotifications) != 0, _cursor.getString(_cursorIndexOfUnitOfMeasurement));
        // Integer columns read with getInt or getLong give 0 for a NULL, while text columns give
        // null. So only the String fields of a Patient can come back null.
        _result.add(new Patient(_cursor.getString(_cursorIndexOfId), _cursor.getString(_cursorIndexOfFirstName), _cursor.getString(_cursorIndexOfGender), _cursor.getString(_cursorIndexOfLastName), _cursor.getString(_cursorIndexOfMobileNo), _cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfPlan), _cursor.getInt(_cursorIndexOfStatus), _cursor.getString(_cursorIndexOfUsername), _cursor.getInt(_cursorIndexOfIsOnline) != 0, _cursor.getInt(_cursorIndexOfNewMessages), _cursor.getString(_cursorIndexOfLastMessage), _cursor.getString(_cursorIndexOfLastMessageType), _cursor.getLong(_cursorIndexOfLastMessageAt), _cursor.getLong(_cursorIndexOfLastSeenAt), _cursor.getInt(_cursorIndexOfIsViewing) != 0, _tmpSettings));
      }
      return _result;
    } finally {
      // Runs on every path, including when a getColumnIndexOrThrow call throws.
      _cursor.close();
      _statement.release();
    }
  }
}
