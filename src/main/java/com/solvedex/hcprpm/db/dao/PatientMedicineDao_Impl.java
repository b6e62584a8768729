/*
 * Stores and loads a patient's medicine list in the SQLite table usermedicineslist through Room.
 * Each PatientMedicine is flattened into 28 columns. Plain fields map one to one, booleans become
 * 1 or 0, and the dosage list becomes a single string through one shared DosageConverter. The
 * nested MedicationClass spreads over nine columns prefixed with patientMedicine_. Inserts and
 * deletes each run in their own transaction, while the read rebuilds objects row by row from a
 * cursor using the reverse of the same mappings, and both delete and read filter on the userId
 * value written to column 2 at insert.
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

import com.solvedex.hcprpm.db.converter.DosageConverter;
import com.solvedex.hcprpm.db.model.PatientMedicine;
import com.solvedex.hcprpm.model.Dosage;
import com.solvedex.hcprpm.model.MedicationClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a single RoomDatabase; the insert adapter and the delete statement are built once in the
 * constructor and reused by every call on this instance.
 */
@SuppressWarnings("unchecked")
public final class PatientMedicineDao_Impl implements PatientMedicineDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PatientMedicine> __insertionAdapterOfPatientMedicine;

  private final SharedSQLiteStatement __preparedStmtOfDeletePatientMedicineList;

  /**
   * One converter instance serves both directions, saveList when binding and restoreList when
   * reading, so medDosages text must round-trip through this class.
   */
  private final DosageConverter __dosageConverter = new DosageConverter();

  public PatientMedicineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insert has 28 placeholders filled in bind strictly by position, so the column order in
    // createQuery and the index order in bind must always change together.
    this.__insertionAdapterOfPatientMedicine = new EntityInsertionAdapter<PatientMedicine>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a row that breaks a table constraint without raising an error, so a
        // duplicate insert leaves the stored row as it was. nullif(?, 0) turns a rowId of 0 into
        // NULL, so an entity whose rowId is still 0 never stores 0 there.
        return "INSERT OR IGNORE INTO `usermedicineslist` (`rowId`,`userId`,`medicineNameType`,`id`,`name`,`action`,`isActive`,`prescriptionType`,`dosage`,`frequency`,`notes`,`startDate`,`endDate`,`ackPending`,`ackMessage`,`complianceScore`,`ackReason`,`medDosages`,`lastUpdatedTime`,`patientMedicine_code`,`patientMedicine_createdAt`,`patientMedicine_id`,`patientMedicine_medicationGroup`,`patientMedicine_name`,`patientMedicine_plan`,`patientMedicine_serialNo`,`patientMedicine_status`,`patientMedicine_updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientMedicine value) {
        // rowId is bound as a plain long with no null check; the value 0 is handled by nullif in
        // the query.
        stmt.bindLong(1, value.getRowId());
        // Each nullable text field binds NULL explicitly when absent instead of passing null to
        // bindString; the same pattern repeats for every String column below.
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getMedicineNameType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMedicineNameType());
        }
        if (value.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getAction() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAction());
        }
        final int _tmp;
        // Booleans are stored as integers, true as 1 and false as 0, which the read path turns
        // back with a non-zero test.
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.getPrescriptionType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPrescriptionType());
        }
        if (value.getDosage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDosage());
        }
        if (value.getFrequency() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFrequency());
        }
        if (value.getNotes() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNotes());
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getStartDate());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getEndDate());
        }
        final int _tmp_1;
        _tmp_1 = value.getAckPending() ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        if (value.getAckMessage() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAckMessage());
        }
        // Binding NULL keeps a missing compliance score distinct from a score of 0.
        if (value.getComplianceScore() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getComplianceScore());
        }
        if (value.getAckReason() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAckReason());
        }
        // The whole dosage list is stored as one text value; if the converter returns null, column
        // 18 is NULL.
        final String _tmp_2 = __dosageConverter.saveList(value.getMedDosages());
        if (_tmp_2 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_2);
        }
        // A missing update time is stored as NULL rather than 0, and the read path keeps it as a
        // null Long.
        if (value.getLastUpdatedTime() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getLastUpdatedTime());
        }
        // A present MedicationClass fills columns 20 to 28; serialNo and status are bound as plain
        // longs, so they are written as non-NULL numbers even when every text field is null.
        final MedicationClass _tmpMedicationClass = value.getMedicationClass();
        if (_tmpMedicationClass != null) {
          if (_tmpMedicationClass.getCode() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpMedicationClass.getCode());
          }
          if (_tmpMedicationClass.getCreatedAt() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpMedicationClass.getCreatedAt());
          }
          if (_tmpMedicationClass.getId() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpMedicationClass.getId());
          }
          if (_tmpMedicationClass.getMedicationGroup() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpMedicationClass.getMedicationGroup());
          }
          if (_tmpMedicationClass.getName() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpMedicationClass.getName());
          }
          if (_tmpMedicationClass.getPlan() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpMedicationClass.getPlan());
          }
          stmt.bindLong(26, _tmpMedicationClass.getSerialNo());
          stmt.bindLong(27, _tmpMedicationClass.getStatus());
          if (_tmpMedicationClass.getUpdatedAt() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpMedicationClass.getUpdatedAt());
          }
        } else {
          // A missing MedicationClass writes NULL to all nine columns, which is exactly the shape
          // the read path treats as no class.
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
        }
      }
    };
    // The reusable delete statement hands out one compiled instance through acquire, and each
    // caller must give it back with release.
    this.__preparedStmtOfDeletePatientMedicineList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM usermedicineslist WHERE userId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertPatientMedicine(final PatientMedicine patientMedicine) {
    // Room check that rejects this blocking call when it is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if insert returns normally, so an exception makes
    // endTransaction roll back instead of commit.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPatientMedicine.insert(patientMedicine);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePatientMedicineList(final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePatientMedicineList.acquire();
    int _argIndex = 1;
    // A null userId binds NULL, and userId = NULL never matches in SQL, so a null argument deletes
    // nothing.
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    // Binding happens before the transaction starts; the transaction wraps only the execution.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release follows endTransaction inside finally, so the shared statement goes back to the
      // pool even when the delete throws.
      __preparedStmtOfDeletePatientMedicineList.release(_stmt);
    }
  }

  @Override
  public List<PatientMedicine> getPatientMedicineList(final String userId) {
    final String _sql = "SELECT * FROM usermedicineslist WHERE userId = ?";
    // Borrows a pooled query object sized for one argument; it is released in the finally block
    // together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As with the delete, a null userId matches no rows and yields an empty list.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // The read is not wrapped in a transaction; the cursor is consumed fully and closed before the
    // method returns.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each index is resolved once, before the loop. getColumnIndexOrThrow throws when a named
      // column is absent, so a table lacking any of these 28 columns fails here rather than
      // reading wrong data.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfMedicineNameType = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineNameType");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfPrescriptionType = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriptionType");
      final int _cursorIndexOfDosage = CursorUtil.getColumnIndexOrThrow(_cursor, "dosage");
      final int _cursorIndexOfFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "frequency");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfAckPending = CursorUtil.getColumnIndexOrThrow(_cursor, "ackPending");
      final int _cursorIndexOfAckMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "ackMessage");
      final int _cursorIndexOfComplianceScore = CursorUtil.getColumnIndexOrThrow(_cursor, "complianceScore");
      final int _cursorIndexOfAckReason = CursorUtil.getColumnIndexOrThrow(_cursor, "ackReason");
      final int _cursorIndexOfMedDosages = CursorUtil.getColumnIndexOrThrow(_cursor, "medDosages");
      final int _cursorIndexOfLastUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTime");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "patientMedicine_code");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "patientMedicine_createdAt");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "patientMedicine_id");
      final int _cursorIndexOfMedicationGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "patientMedicine_medicationGroup");
      final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "patientMedicine_name");
      final int _cursorIndexOfPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "patientMedicine_plan");
      final int _cursorIndexOfSerialNo = CursorUtil.getColumnIndexOrThrow(_cursor, "patientMedicine_serialNo");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "patientMedicine_status");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "patientMedicine_updatedAt");
      // Sized to the row count up front; with no matching rows the method returns this empty list,
      // not null.
      final List<PatientMedicine> _result = new ArrayList<PatientMedicine>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientMedicine _item;
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpMedicineNameType;
        _tmpMedicineNameType = _cursor.getString(_cursorIndexOfMedicineNameType);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAction;
        _tmpAction = _cursor.getString(_cursorIndexOfAction);
        final boolean _tmpIsActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        // Any non-zero stored value reads back as true, so 1 gives true and 0 gives false.
        _tmpIsActive = _tmp != 0;
        final String _tmpPrescriptionType;
        _tmpPrescriptionType = _cursor.getString(_cursorIndexOfPrescriptionType);
        final String _tmpDosage;
        _tmpDosage = _cursor.getString(_cursorIndexOfDosage);
        final String _tmpFrequency;
        _tmpFrequency = _cursor.getString(_cursorIndexOfFrequency);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        final String _tmpStartDate;
        _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
        final String _tmpEndDate;
        _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
        final boolean _tmpAckPending;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAckPending);
        _tmpAckPending = _tmp_1 != 0;
        final String _tmpAckMessage;
        _tmpAckMessage = _cursor.getString(_cursorIndexOfAckMessage);
        final Integer _tmpComplianceScore;
        // isNull is checked first because getInt returns 0 for NULL, which would turn a missing
        // score into a score of 0.
        if (_cursor.isNull(_cursorIndexOfComplianceScore)) {
          _tmpComplianceScore = null;
        } else {
          _tmpComplianceScore = _cursor.getInt(_cursorIndexOfComplianceScore);
        }
        final String _tmpAckReason;
        _tmpAckReason = _cursor.getString(_cursorIndexOfAckReason);
        final List<Dosage> _tmpMedDosages;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMedDosages);
        // The stored text goes to restoreList as it is, including null when the column is NULL.
        _tmpMedDosages = __dosageConverter.restoreList(_tmp_2);
        final Long _tmpLastUpdatedTime;
        if (_cursor.isNull(_cursorIndexOfLastUpdatedTime)) {
          _tmpLastUpdatedTime = null;
        } else {
          _tmpLastUpdatedTime = _cursor.getLong(_cursorIndexOfLastUpdatedTime);
        }
        final MedicationClass _tmpMedicationClass;
        // A MedicationClass is built only when at least one of its nine columns is non-NULL, and
        // the item gets null when all nine are NULL. Because insert writes serialNo and status as
        // numbers whenever a class exists, a class whose text fields are all null still comes back
        // as an object; for example, serialNo 0 and status 0 are non-NULL and pass this test.
        if (!(_cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfMedicationGroup) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfPlan) && _cursor.isNull(_cursorIndexOfSerialNo) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfUpdatedAt))) {
          final String _tmpCode;
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
          final String _tmpCreatedAt;
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
          final String _tmpId_1;
          _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
          final String _tmpMedicationGroup;
          _tmpMedicationGroup = _cursor.getString(_cursorIndexOfMedicationGroup);
          final String _tmpName_1;
          _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
          final String _tmpPlan;
          _tmpPlan = _cursor.getString(_cursorIndexOfPlan);
          final int _tmpSerialNo;
          // serialNo and status are read without a null check, so a NULL in either reads as 0 when
          // another column made the class present.
          _tmpSerialNo = _cursor.getInt(_cursorIndexOfSerialNo);
          final int _tmpStatus;
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
          final String _tmpUpdatedAt;
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
          _tmpMedicationClass = new MedicationClass(_tmpCode,_tmpCreatedAt,_tmpId_1,_tmpMedicationGroup,_tmpName_1,_tmpPlan,_tmpSerialNo,_tmpStatus,_tmpUpdatedAt);
        } else {
          _tmpMedicationClass = null;
        }
        // Argument order differs from column order: the medication class is passed before
        // lastUpdatedTime here, while its columns follow lastUpdatedTime in the table.
        _item = new PatientMedicine(_tmpRowId,_tmpUserId,_tmpMedicineNameType,_tmpId,_tmpName,_tmpAction,_tmpIsActive,_tmpPrescriptionType,_tmpDosage,_tmpFrequency,_tmpNotes,_tmpStartDate,_tmpEndDate,_tmpAckPending,_tmpAckMessage,_tmpComplianceScore,_tmpAckReason,_tmpMedDosages,_tmpMedicationClass,_tmpLastUpdatedTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the cursor and the pooled query are released whether the loop finishes or throws.
      _cursor.close();
      _statement.release();
    }
  }
}
