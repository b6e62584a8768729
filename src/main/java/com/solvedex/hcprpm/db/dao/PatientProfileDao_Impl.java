/*
 * Stores, reads and removes patient profiles in SQLite through Room, keyed by the profile id. The
 * constructor compiles two statements once: an insert adapter that binds all 22 columns and a
 * shared delete keyed by id. insertPatientProfile and deletePatientProfile reuse these on every
 * call. Each write runs in its own transaction on the shared RoomDatabase. getPatientProfile runs
 * a pooled query and maps the first matching row back into a PatientProfile, all synchronously on
 * the calling thread.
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

import com.solvedex.hcprpm.db.model.PatientProfile;

/**
 * Room DAO for the patientprofile table, one row per user id.
 */
public final class PatientProfileDao_Impl implements PatientProfileDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor, so every insertPatientProfile call reuses the same compiled
   * INSERT.
   */
  private final EntityInsertionAdapter<PatientProfile> __insertionAdapterOfPatientProfile;

  /**
   * A single compiled DELETE serves every deletePatientProfile call; it is handed out by acquire
   * and must come back through release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletePatientProfile;

  public PatientProfileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE overwrites a row whose key already exists instead of failing. Saving the
    // same id twice leaves one row holding the second profile's values.
    this.__insertionAdapterOfPatientProfile = new EntityInsertionAdapter<PatientProfile>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `patientprofile` (`id`,`username`,`age`,`gender`,`nyhaClass`,`ejectionFraction`,`hfType`,`pastHospitalizations`,`allergies`,`cad`,`cabg`,`stents`,`numberofStents`,`yearsofstents`,`hypertension`,`hyperlipidemia`,`historyOfStroke`,`historyOfCKD`,`physiology`,`weight`,`bp`,`lastUpdatedTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholders are 1-based and follow the column list in createQuery, so a column added
      // there needs a bind at the same index here. Every column but the last is bound as text, and
      // a null getter becomes SQL NULL.
      @Override
      public void bind(SupportSQLiteStatement stmt, PatientProfile value) {
        // The id has no null branch, unlike the other columns, so the profile must carry an id
        // before it is stored.
        stmt.bindString(1, value.getId());
        if (value.getUsername() == null) stmt.bindNull(2); else stmt.bindString(2, value.getUsername());
        if (value.getAge() == null) stmt.bindNull(3); else stmt.bindString(3, value.getAge());
        if (value.getGender() == null) stmt.bindNull(4); else stmt.bindString(4, value.getGender());
        if (value.getNyhaClass() == null) stmt.bindNull(5); else stmt.bindString(5, value.getNyhaClass());
        if (value.getEjectionFraction() == null) stmt.bindNull(6); else stmt.bindString(6, value.getEjectionFraction());
        if (value.getHfType() == null) stmt.bindNull(7); else stmt.bindString(7, value.getHfType());
        if (value.getPastHospitalizations() == null) stmt.bindNull(8); else stmt.bindString(8, value.getPastHospitalizations());
        if (value.getAllergies() == null) stmt.bindNull(9); else stmt.bindString(9, value.getAllergies());
        if (value.getCad() == null) stmt.bindNull(10); else stmt.bindString(10, value.getCad());
        if (value.getCabg() == null) stmt.bindNull(11); else stmt.bindString(11, value.getCabg());
        if (value.getStents() == null) stmt.bindNull(12); else stmt.bindString(12, value.getStents());
        if (value.getNumberofStents() == null) stmt.bindNull(13); else stmt.bindString(13, value.getNumberofStents());
        if (value.getYearsofstents() == null) stmt.bindNull(14); else stmt.bindString(14, value.getYearsofstents());
        if (value.getHypertension() == null) stmt.bindNull(15); else stmt.bindString(15, value.getHypertension());
        if (value.getHyperlipidemia() == null) stmt.bindNull(16); else stmt.bindString(16, value.getHyperlipidemia());
        if (value.getHistoryOfStroke() == null) stmt.bindNull(17); else stmt.bindString(17, value.getHistoryOfStroke());
        if (value.getHistoryOfCKD() == null) stmt.bindNull(18); else stmt.bindString(18, value.getHistoryOfCKD());
        if (value.getPhysiology() == null) stmt.bindNull(19); else stmt.bindString(19, value.getPhysiology());
        if (value.getWeight() == null) stmt.bindNull(20); else stmt.bindString(20, value.getWeight());
        if (value.getBp() == null) stmt.bindNull(21); else stmt.bindString(21, value.getBp());
        // lastUpdatedTime is the only column bound as an integer. A null Long is stored as NULL
        // rather than 0, which lets getPatientProfile hand back null.
        if (value.getLastUpdatedTime() == null) stmt.bindNull(22); else stmt.bindLong(22, value.getLastUpdatedTime());
      }
    };
    // Nothing is bound here; deletePatientProfile binds the id on each call after acquiring the
    // statement.
    this.__preparedStmtOfDeletePatientProfile = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM patientprofile WHERE id = ?";
      }
    };
  }

  @Override
  public void insertPatientProfile(final PatientProfile patientProfile) {
    // Room's check that fails fast if this blocking write is called from within a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
      // back, leaving the table as it was.
      __insertionAdapterOfPatientProfile.insert(patientProfile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePatientProfile(final String userId) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction opens. Releasing it in the finally block
    // returns it even when the delete throws, so the next call can acquire it again.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePatientProfile.acquire();
    _stmt.bindString(1, userId);
    __db.beginTransaction();
    try {
      // An id with no row is not an error: executeUpdateDelete affects 0 rows, and that count is
      // dropped.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePatientProfile.release(_stmt);
    }
  }

  /**
   * Returns null when no profile is stored for the id, as Room does for a single-row query.
   */
  @Override
  public PatientProfile getPatientProfile(final String userId) {
    // The query is drawn from Room's pool with room for one argument and goes back to the pool in
    // the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM patientprofile WHERE id = ?", 1);
    _statement.bindString(1, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before any row is read. A column missing from
      // the result makes getColumnIndexOrThrow throw rather than read a wrong slot.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfNyhaClass = CursorUtil.getColumnIndexOrThrow(_cursor, "nyhaClass");
      final int _cursorIndexOfEjectionFraction = CursorUtil.getColumnIndexOrThrow(_cursor, "ejectionFraction");
      final int _cursorIndexOfHfType = CursorUtil.getColumnIndexOrThrow(_cursor, "hfType");
      final int _cursorIndexOfPastHospitalizations = CursorUtil.getColumnIndexOrThrow(_cursor, "pastHospitalizations");
      final int _cursorIndexOfAllergies = CursorUtil.getColumnIndexOrThrow(_cursor, "allergies");
      final int _cursorIndexOfCad = CursorUtil.getColumnIndexOrThrow(_cursor, "cad");
      final int _cursorIndexOfCabg = CursorUtil.getColumnIndexOrThrow(_cursor, "cabg");
      final int _cursorIndexOfStents = CursorUtil.getColumnIndexOrThrow(_cursor, "stents");
      final int _cursorIndexOfNumberofStents = CursorUtil.getColumnIndexOrThrow(_cursor, "numberofStents");
      final int _cursorIndexOfYearsofstents = CursorUtil.getColumnIndexOrThrow(_cursor, "yearsofstents");
      final int _cursorIndexOfHypertension = CursorUtil.getColumnIndexOrThrow(_cursor, "hypertension");
      final int _cursorIndexOfHyperlipidemia = CursorUtil.getColumnIndexOrThrow(_cursor, "hyperlipidemia");
      final int _cursorIndexOfHistoryOfStroke = CursorUtil.getColumnIndexOrThrow(_cursor, "historyOfStroke");
      final int _cursorIndexOfHistoryOfCKD = CursorUtil.getColumnIndexOrThrow(_cursor, "historyOfCKD");
      final int _cursorIndexOfPhysiology = CursorUtil.getColumnIndexOrThrow(_cursor, "physiology");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfBp = CursorUtil.getColumnIndexOrThrow(_cursor, "bp");
      final int _cursorIndexOfLastUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTime");
      if (!_cursor.moveToFirst()) {
        return null;
      }
      // getLong would turn a NULL into 0, so isNull is checked first to keep a missing time as
      // null.
      final Long _tmpLastUpdatedTime = _cursor.isNull(_cursorIndexOfLastUpdatedTime) ? null : _cursor.getLong(_cursorIndexOfLastUpdatedTime);
      // Only the first row is read. Arguments follow the PatientProfile constructor's order, and
      // text columns holding NULL come back as null strings.
      return new PatientProfile(_cursor.getString(_cursorIndexOfId), _cursor.getString(_cursorIndexOfUsername), _cursor.getString(_cursorIndexOfAge), _cursor.getString(_cursorIndexOfGender), _cursor.getString(_cursorIndexOfNyhaClass), _cursor.getString(_cursorIndexOfEjectionFraction), _cursor.getString(_cursorIndexOfHfType), _cursor.getString(_cursorIndexOfPastHospitalizations), _cursor.getString(_cursorIndexOfAllergies), _cursor.getString(_cursorIndexOfCad), _cursor.getString(_cursorIndexOfCabg), _cursor.getString(_cursorIndexOfStents), _cursor.getString(_cursorIndexOfNumberofStents), _cursor.getString(_cursorIndexOfYearsofstents), _cursor.getString(_cursorIndexOfHypertension), _cursor.getString(_cursorIndexOfHyperlipidemia), _cursor.getString(_cursorIndexOfHistoryOfStroke), _cursor.getString(_cursorIndexOfHistoryOfCKD), _cursor.getString(_cursorIndexOfPhysiology), _cursor.getString(_cursorIndexOfWeight), _cursor.getString(_cursorIndexOfBp), _tmpLastUpdatedTime);
    } finally {
      // Runs on every path, including the early null return, so neither the cursor nor the pooled
      // query is left open.
      _cursor.close();
      _statement.release();
    }
  }
}
