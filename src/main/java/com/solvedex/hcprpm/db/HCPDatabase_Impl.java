/*
 * Builds the SQLite open helper for an eight-table database and hands out one data-access object
 * per table group. When a connection opens, RoomOpenHelper drives the delegate below: a fresh file
 * gets createAllTables, and the schema is then checked table by table through check, which
 * compares what TableInfo.read finds on disk with column lists built by column. onOpen stores the
 * connection and starts invalidation tracking over the same eight table names listed in
 * createInvalidationTracker. Each DAO getter builds its implementation on first use and returns
 * that same instance afterwards, all of them sharing this database object.
 */
package com.solvedex.hcprpm.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.solvedex.hcprpm.db.dao.CaregiverDoa;
import com.solvedex.hcprpm.db.dao.CaregiverDoa_Impl;
import com.solvedex.hcprpm.db.dao.PatientMedicineDao;
import com.solvedex.hcprpm.db.dao.PatientMedicineDao_Impl;
import com.solvedex.hcprpm.db.dao.PatientProfileDao;
import com.solvedex.hcprpm.db.dao.PatientProfileDao_Impl;
import com.solvedex.hcprpm.db.dao.PatientsDoa;
import com.solvedex.hcprpm.db.dao.PatientsDoa_Impl;
import com.solvedex.hcprpm.db.dao.PatientsListDao;
import com.solvedex.hcprpm.db.dao.PatientsListDao_Impl;
import com.solvedex.hcprpm.db.dao.TitrationDao;
import com.solvedex.hcprpm.db.dao.TitrationDao_Impl;
import com.solvedex.hcprpm.db.dao.UserEventsDao;
import com.solvedex.hcprpm.db.dao.UserEventsDao_Impl;
import com.solvedex.hcprpm.db.dao.UserVitalsDao;
import com.solvedex.hcprpm.db.dao.UserVitalsDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room database for HCPDatabase, schema version 3. The tables match the entities and the end state
 * of HcpDatabaseMigrations. The identity hash is written by hand, not computed by Room's
 * annotation processor.
 */
public final class HCPDatabase_Impl extends HCPDatabase {
  /**
   * Each of these eight fields caches one DAO; volatile lets the unlocked null check in its getter
   * see an instance published by another thread from inside the synchronized block.
   */
  private volatile PatientsDoa _patientsDoa;

  private volatile CaregiverDoa _caregiverDoa;

  private volatile TitrationDao _titrationDao;

  private volatile PatientsListDao _patientsListDao;

  private volatile UserEventsDao _userEventsDao;

  private volatile UserVitalsDao _userVitalsDao;

  private volatile PatientProfileDao _patientProfileDao;

  private volatile PatientMedicineDao _patientMedicineDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 3 given to the delegate is the version RoomOpenHelper reports to SQLite to decide
    // between creating, migrating or only opening the file; the two hash strings after the
    // delegate must equal the value inserted into room_master_table in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS lets this run without failing on a file where some tables already exist;
        // the column types and NOT NULL flags here must stay identical to the column(...) calls in
        // onValidateSchema, or the schema check fails for that table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `caregiver` (`id` TEXT NOT NULL, `createdAt` TEXT, `firstName` TEXT, `gender` TEXT, `lastName` TEXT, `mobileNo` TEXT, `name` TEXT, `plan` TEXT, `status` INTEGER NOT NULL, `username` TEXT, `isOnline` INTEGER NOT NULL, `newMessages` INTEGER NOT NULL, `lastMessage` TEXT, `lastMessageType` TEXT, `lastMessageAt` INTEGER NOT NULL, `lastSeenAt` INTEGER NOT NULL, `isViewing` INTEGER NOT NULL, `colorCode` TEXT, `notifications` INTEGER NOT NULL, `unitOfMeasurement` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `patient` (`id` TEXT NOT NULL, `firstName` TEXT, `gender` TEXT, `lastName` TEXT, `mobileNo` TEXT, `name` TEXT, `plan` TEXT, `status` INTEGER NOT NULL, `username` TEXT, `isOnline` INTEGER NOT NULL, `newMessages` INTEGER NOT NULL, `lastMessage` TEXT, `lastMessageType` TEXT, `lastMessageAt` INTEGER NOT NULL, `lastSeenAt` INTEGER NOT NULL, `isViewing` INTEGER NOT NULL, `colorCode` TEXT, `notifications` INTEGER NOT NULL, `unitOfMeasurement` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `patientslist` (`id` TEXT NOT NULL, `name` TEXT, `username` TEXT, `gender` TEXT, `isTrialStarted` INTEGER NOT NULL, `colorCode` TEXT, `openEventAggrReportCount` INTEGER NOT NULL, `openTitrationRecommendationCount` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // AUTOINCREMENT makes SQLite hand out ids above the largest ever used, so ids from deleted
        // titration rows are not reused; every other column here is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `titration` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `medicineGroupName` TEXT NOT NULL, `medicineGroupCode` TEXT NOT NULL, `medicineId` TEXT NOT NULL, `medicineAction` TEXT NOT NULL, `medicineDescription` TEXT NOT NULL, `medicineName` TEXT NOT NULL, `medicineFrequency` TEXT NOT NULL, `medicineDosage` TEXT NOT NULL, `medicineStartDate` TEXT NOT NULL, `optionComments` TEXT NOT NULL, `medicineRemarks` TEXT NOT NULL, `isSelected` INTEGER NOT NULL)");
        // rowId is the key, not patientId, and there is no unique index, so one patient can own
        // many event rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `usereventslist` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `patientId` TEXT NOT NULL, `reportId` TEXT, `type` TEXT, `status` TEXT, `time` TEXT, `resolvedAt` TEXT NOT NULL, `title` TEXT, `resolvedBy` TEXT NOT NULL, `eventStatus` TEXT, `lastUpdatedTime` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `uservitalslist` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `name` TEXT, `lastUpdate` TEXT, `value` TEXT, `unit` TEXT, `vitalType` TEXT, `datasource` TEXT, `lastUpdatedTime` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `patientprofile` (`id` TEXT NOT NULL, `username` TEXT, `age` TEXT, `gender` TEXT, `nyhaClass` TEXT, `ejectionFraction` TEXT, `hfType` TEXT, `pastHospitalizations` TEXT, `allergies` TEXT, `cad` TEXT, `cabg` TEXT, `stents` TEXT, `numberofStents` TEXT, `yearsofstents` TEXT, `hypertension` TEXT, `hyperlipidemia` TEXT, `historyOfStroke` TEXT, `historyOfCKD` TEXT, `physiology` TEXT, `weight` TEXT, `bp` TEXT, `lastUpdatedTime` INTEGER, PRIMARY KEY(`id`))");
        // The patientMedicine_ prefixed columns carry a nested object's fields in the same row and
        // are all nullable, while isActive and ackPending are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `usermedicineslist` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `medicineNameType` TEXT, `id` TEXT, `name` TEXT, `action` TEXT, `isActive` INTEGER NOT NULL, `prescriptionType` TEXT, `dosage` TEXT, `frequency` TEXT, `notes` TEXT, `startDate` TEXT, `endDate` TEXT, `ackPending` INTEGER NOT NULL, `ackMessage` TEXT, `complianceScore` INTEGER, `ackReason` TEXT, `medDosages` TEXT, `lastUpdatedTime` INTEGER, `patientMedicine_code` TEXT, `patientMedicine_createdAt` TEXT, `patientMedicine_id` TEXT, `patientMedicine_medicationGroup` TEXT, `patientMedicine_name` TEXT, `patientMedicine_plan` TEXT, `patientMedicine_serialNo` INTEGER, `patientMedicine_status` INTEGER, `patientMedicine_updatedAt` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash that RoomOpenHelper reads back when opening and compares
        // with the hashes passed to its constructor; INSERT OR REPLACE keeps a single row under
        // that id.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '36b3f9e8ec66691f43d7b91a87c1be15')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the eight entity tables, not room_master_table; RoomOpenHelper calls this
        // before createAllTables when a destructive fallback replaces the schema.
        _db.execSQL("DROP TABLE IF EXISTS `caregiver`");
        _db.execSQL("DROP TABLE IF EXISTS `patient`");
        _db.execSQL("DROP TABLE IF EXISTS `patientslist`");
        _db.execSQL("DROP TABLE IF EXISTS `titration`");
        _db.execSQL("DROP TABLE IF EXISTS `usereventslist`");
        _db.execSQL("DROP TABLE IF EXISTS `uservitalslist`");
        _db.execSQL("DROP TABLE IF EXISTS `patientprofile`");
        _db.execSQL("DROP TABLE IF EXISTS `usermedicineslist`");
      }

      // No seed rows are written after first creation; the tables start empty.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // Sets up change tracking on this connection so observers of the tables named in
        // createInvalidationTracker learn about writes.
        internalInitInvalidationTracker(_db);
      }

      /**
       * Compares each table on disk with the entity's columns; Room throws on the first mismatch.
       */
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        RoomOpenHelper.ValidationResult _result;
        // Tables are checked in creation order and the first invalid result is returned at once,
        // so the message names only one table even if several differ; in each column(...) call,
        // primary key position 1 marks the single key column and 0 any other.
        _result = check(_db, "caregiver", "com.solvedex.hcprpm.db.model.Caregiver",
            column("id", "TEXT", true, 1),
            column("createdAt", "TEXT", false, 0),
            column("firstName", "TEXT", false, 0),
            column("gender", "TEXT", false, 0),
            column("lastName", "TEXT", false, 0),
            column("mobileNo", "TEXT", false, 0),
            column("name", "TEXT", false, 0),
            column("plan", "TEXT", false, 0),
            column("status", "INTEGER", true, 0),
            column("username", "TEXT", false, 0),
            column("isOnline", "INTEGER", true, 0),
            column("newMessages", "INTEGER", true, 0),
            column("lastMessage", "TEXT", false, 0),
            column("lastMessageType", "TEXT", false, 0),
            column("lastMessageAt", "INTEGER", true, 0),
            column("lastSeenAt", "INTEGER", true, 0),
            column("isViewing", "INTEGER", true, 0),
            column("colorCode", "TEXT", false, 0),
            column("notifications", "INTEGER", true, 0),
            column("unitOfMeasurement", "TEXT", false, 0));
        if (!_result.isValid) {
          return _result;
        }
        // patient has exactly the caregiver columns except createdAt.
        _result = check(_db, "patient", "com.solvedex.hcprpm.db.model.Patient",
            column("id", "TEXT", true, 1),
            column("firstName", "TEXT", false, 0),
            column("gender", "TEXT", false, 0),
            column("lastName", "TEXT", false, 0),
            column("mobileNo", "TEXT", false, 0),
            column("name", "TEXT", false, 0),
            column("plan", "TEXT", false, 0),
            column("status", "INTEGER", true, 0),
            column("username", "TEXT", false, 0),
            column("isOnline", "INTEGER", true, 0),
            column("newMessages", "INTEGER", true, 0),
            column("lastMessage", "TEXT", false, 0),
            column("lastMessageType", "TEXT", false, 0),
            column("lastMessageAt", "INTEGER", true, 0),
            column("lastSeenAt", "INTEGER", true, 0),
            column("isViewing", "INTEGER", true, 0),
            column("colorCode", "TEXT", false, 0),
            column("notifications", "INTEGER", true, 0),
            column("unitOfMeasurement", "TEXT", false, 0));
        if (!_result.isValid) {
          return _result;
        }
        _result = check(_db, "patientslist", "com.solvedex.hcprpm.db.model.PatientUser",
            column("id", "TEXT", true, 1),
            column("name", "TEXT", false, 0),
            column("username", "TEXT", false, 0),
            column("gender", "TEXT", false, 0),
            column("isTrialStarted", "INTEGER", true, 0),
            column("colorCode", "TEXT", false, 0),
            column("openEventAggrReportCount", "INTEGER", true, 0),
            column("openTitrationRecommendationCount", "INTEGER", true, 0));
        if (!_result.isValid) {
          return _result;
        }
        // Every titration column is checked as notNull, matching the NOT NULL on each column in
        // createAllTables; changing only one side makes this check fail.
        _result = check(_db, "titration", "com.solvedex.hcprpm.db.model.Titration",
            column("id", "INTEGER", true, 1),
            column("medicineGroupName", "TEXT", true, 0),
            column("medicineGroupCode", "TEXT", true, 0),
            column("medicineId", "TEXT", true, 0),
            column("medicineAction", "TEXT", true, 0),
            column("medicineDescription", "TEXT", true, 0),
            column("medicineName", "TEXT", true, 0),
            column("medicineFrequency", "TEXT", true, 0),
            column("medicineDosage", "TEXT", true, 0),
            column("medicineStartDate", "TEXT", true, 0),
            column("optionComments", "TEXT", true, 0),
            column("medicineRemarks", "TEXT", true, 0),
            column("isSelected", "INTEGER", true, 0));
        if (!_result.isValid) {
          return _result;
        }
        // patientId, resolvedAt and resolvedBy are checked as notNull to match the CREATE
        // statement, so SQLite refuses a row holding null in any of them.
        _result = check(_db, "usereventslist", "com.solvedex.hcprpm.db.model.UserEvents",
            column("rowId", "INTEGER", true, 1),
            column("patientId", "TEXT", true, 0),
            column("reportId", "TEXT", false, 0),
            column("type", "TEXT", false, 0),
            column("status", "TEXT", false, 0),
            column("time", "TEXT", false, 0),
            column("resolvedAt", "TEXT", true, 0),
            column("title", "TEXT", false, 0),
            column("resolvedBy", "TEXT", true, 0),
            column("eventStatus", "TEXT", false, 0),
            column("lastUpdatedTime", "INTEGER", false, 0));
        if (!_result.isValid) {
          return _result;
        }
        _result = check(_db, "uservitalslist", "com.solvedex.hcprpm.db.model.UserVitals",
            column("rowId", "INTEGER", true, 1),
            column("id", "TEXT", false, 0),
            column("name", "TEXT", false, 0),
            column("lastUpdate", "TEXT", false, 0),
            column("value", "TEXT", false, 0),
            column("unit", "TEXT", false, 0),
            column("vitalType", "TEXT", false, 0),
            column("datasource", "TEXT", false, 0),
            column("lastUpdatedTime", "INTEGER", false, 0));
        if (!_result.isValid) {
          return _result;
        }
        _result = check(_db, "patientprofile", "com.solvedex.hcprpm.db.model.PatientProfile",
            column("id", "TEXT", true, 1),
            column("username", "TEXT", false, 0),
            column("age", "TEXT", false, 0),
            column("gender", "TEXT", false, 0),
            column("nyhaClass", "TEXT", false, 0),
            column("ejectionFraction", "TEXT", false, 0),
            column("hfType", "TEXT", false, 0),
            column("pastHospitalizations", "TEXT", false, 0),
            column("allergies", "TEXT", false, 0),
            column("cad", "TEXT", false, 0),
            column("cabg", "TEXT", false, 0),
            column("stents", "TEXT", false, 0),
            column("numberofStents", "TEXT", false, 0),
            column("yearsofstents", "TEXT", false, 0),
            column("hypertension", "TEXT", false, 0),
            column("hyperlipidemia", "TEXT", false, 0),
            column("historyOfStroke", "TEXT", false, 0),
            column("historyOfCKD", "TEXT", false, 0),
            column("physiology", "TEXT", false, 0),
            column("weight", "TEXT", false, 0),
            column("bp", "TEXT", false, 0),
            column("lastUpdatedTime", "INTEGER", false, 0));
        if (!_result.isValid) {
          return _result;
        }
        // All 28 columns, including the nine patientMedicine_ ones, must be listed; a column on
        // disk that is absent here fails the comparison just as a missing one does.
        _result = check(_db, "usermedicineslist", "com.solvedex.hcprpm.db.model.PatientMedicine",
            column("rowId", "INTEGER", true, 1),
            column("userId", "TEXT", false, 0),
            column("medicineNameType", "TEXT", false, 0),
            column("id", "TEXT", false, 0),
            column("name", "TEXT", false, 0),
            column("action", "TEXT", false, 0),
            column("isActive", "INTEGER", true, 0),
            column("prescriptionType", "TEXT", false, 0),
            column("dosage", "TEXT", false, 0),
            column("frequency", "TEXT", false, 0),
            column("notes", "TEXT", false, 0),
            column("startDate", "TEXT", false, 0),
            column("endDate", "TEXT", false, 0),
            column("ackPending", "INTEGER", true, 0),
            column("ackMessage", "TEXT", false, 0),
            column("complianceScore", "INTEGER", false, 0),
            column("ackReason", "TEXT", false, 0),
            column("medDosages", "TEXT", false, 0),
            column("lastUpdatedTime", "INTEGER", false, 0),
            column("patientMedicine_code", "TEXT", false, 0),
            column("patientMedicine_createdAt", "TEXT", false, 0),
            column("patientMedicine_id", "TEXT", false, 0),
            column("patientMedicine_medicationGroup", "TEXT", false, 0),
            column("patientMedicine_name", "TEXT", false, 0),
            column("patientMedicine_plan", "TEXT", false, 0),
            column("patientMedicine_serialNo", "INTEGER", false, 0),
            column("patientMedicine_status", "INTEGER", false, 0),
            column("patientMedicine_updatedAt", "TEXT", false, 0));
        if (!_result.isValid) {
          return _result;
        }
        return _result;
      }
    }, "36b3f9e8ec66691f43d7b91a87c1be15", "36b3f9e8ec66691f43d7b91a87c1be15");
    // The helper gets the configured database name and the RoomOpenHelper callback, so every
    // create, upgrade and open event passes through the delegate above; the configured factory
    // supplies the SQLite implementation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Builds one expected column with a null default value and the entity as its origin, since the
   * CREATE statements declare no DEFAULT clauses.
   */
  private static TableInfo.Column column(String name, String type, boolean notNull, int primaryKeyPosition) {
    return new TableInfo.Column(name, type, notNull, primaryKeyPosition, null, TableInfo.CREATED_FROM_ENTITY);
  }

  /**
   * Builds the expected TableInfo, reads the real one from the file and compares them; on mismatch
   * the message starts with table and entity, for example
   * "titration(com.solvedex.hcprpm.db.model.Titration).", then prints the Expected and Found
   * layouts.
   */
  private static RoomOpenHelper.ValidationResult check(SupportSQLiteDatabase _db, String table, String entity, TableInfo.Column... columns) {
    // Keyed by column name, so the order of the arguments does not matter, and a name passed twice
    // keeps only its last definition.
    final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(columns.length);
    for (TableInfo.Column _column : columns) {
      _columns.put(_column.name, _column);
    }
    // Empty foreign key and index sets mean that any foreign key or index found on disk for this
    // table makes the comparison fail.
    final TableInfo _info = new TableInfo(table, _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
    final TableInfo _existing = TableInfo.read(_db, table);
    if (!_info.equals(_existing)) {
      return new RoomOpenHelper.ValidationResult(false, table + "(" + entity + ").\n"
              + " Expected:\n" + _info + "\n"
              + " Found:\n" + _existing);
    }
    return new RoomOpenHelper.ValidationResult(true, null);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Names must match the CREATE statements exactly; a table left out here would not notify
    // observers of its changes.
    return new InvalidationTracker(this, "caregiver", "patient", "patientslist", "titration", "usereventslist", "uservitalslist", "patientprofile", "usermedicineslist");
  }

  @Override
  public void clearAllTables() {
    // Room's main-thread check runs first, so a disallowed call on the main thread fails before
    // any SQL runs.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The eight deletes share one transaction: if any throws, setTransactionSuccessful is
      // skipped and endTransaction rolls all of them back.
      super.beginTransaction();
      // DELETE FROM leaves sqlite_sequence untouched, so the AUTOINCREMENT keys of titration and
      // the rowId tables keep counting past their old maximum.
      _db.execSQL("DELETE FROM `caregiver`");
      _db.execSQL("DELETE FROM `patient`");
      _db.execSQL("DELETE FROM `patientslist`");
      _db.execSQL("DELETE FROM `titration`");
      _db.execSQL("DELETE FROM `usereventslist`");
      _db.execSQL("DELETE FROM `uservitalslist`");
      _db.execSQL("DELETE FROM `patientprofile`");
      _db.execSQL("DELETE FROM `usermedicineslist`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so it happens even after a failed delete; a FULL checkpoint copies the
      // write-ahead log back into the main database file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so the file is only compacted when no outer
      // transaction is still open around this call.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PatientsDoa patientsDao() {
    // Double-checked locking: once the DAO exists the lock is skipped, and the repeated null test
    // inside the lock ensures two racing threads still create only one PatientsDoa_Impl; the seven
    // getters below follow the same pattern for their own field.
    if (_patientsDoa != null) {
      return _patientsDoa;
    } else {
      synchronized(this) {
        if(_patientsDoa == null) {
          _patientsDoa = new PatientsDoa_Impl(this);
        }
        return _patientsDoa;
      }
    }
  }

  @Override
  public CaregiverDoa caregiversDao() {
    if (_caregiverDoa != null) {
      return _caregiverDoa;
    } else {
      synchronized(this) {
        if(_caregiverDoa == null) {
          _caregiverDoa = new CaregiverDoa_Impl(this);
        }
        return _caregiverDoa;
      }
    }
  }

  @Override
  public TitrationDao titrationDao() {
    if (_titrationDao != null) {
      return _titrationDao;
    } else {
      synchronized(this) {
        if(_titrationDao == null) {
          _titrationDao = new TitrationDao_Impl(this);
        }
        return _titrationDao;
      }
    }
  }

  @Override
  public PatientsListDao patientsListDao() {
    if (_patientsListDao != null) {
      return _patientsListDao;
    } else {
      synchronized(this) {
        if(_patientsListDao == null) {
          _patientsListDao = new PatientsListDao_Impl(this);
        }
        return _patientsListDao;
      }
    }
  }

  @Override
  public UserEventsDao userEventsDao() {
    if (_userEventsDao != null) {
      return _userEventsDao;
    } else {
      synchronized(this) {
        if(_userEventsDao == null) {
          _userEventsDao = new UserEventsDao_Impl(this);
        }
        return _userEventsDao;
      }
    }
  }

  @Override
  public UserVitalsDao userVitalsDao() {
    if (_userVitalsDao != null) {
      return _userVitalsDao;
    } else {
      synchronized(this) {
        if(_userVitalsDao == null) {
          _userVitalsDao = new UserVitalsDao_Impl(this);
        }
        return _userVitalsDao;
      }
    }
  }

  @Override
  public PatientProfileDao patientProfileDao() {
    if (_patientProfileDao != null) {
      return _patientProfileDao;
    } else {
      synchronized(this) {
        if(_patientProfileDao == null) {
          _patientProfileDao = new PatientProfileDao_Impl(this);
        }
        return _patientProfileDao;
      }
    }
  }

  @Override
  public PatientMedicineDao patientMedicineDao() {
    if (_patientMedicineDao != null) {
      return _patientMedicineDao;
    } else {
      synchronized(this) {
        if(_patientMedicineDao == null) {
          // Every DAO receives this database, so they all run through the same helper and
          // transactions.
          _patientMedicineDao = new PatientMedicineDao_Impl(this);
        }
        return _patientMedicineDao;
      }
    }
  }
}
