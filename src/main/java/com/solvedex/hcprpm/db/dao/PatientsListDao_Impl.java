/*
 * Stores, clears and reads back the rows of the patientslist SQLite table through Room, mapping
 * each row to a PatientUser. The constructor builds two reusable statements on the given database:
 * an insert-or-replace that binds eight columns in a fixed order, and a delete of every row.
 * Inserting and deleting each run inside their own transaction, while reading runs a plain query
 * and copies each row into a new list. Every public method first asserts it is not inside a
 * suspending transaction before touching the database.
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

import com.solvedex.hcprpm.db.model.PatientUser;

import java.util.ArrayList;
import java.util.List;

public final class PatientsListDao_Impl implements PatientsListDao {

    private final RoomDatabase database;

    /**
     * Uses INSERT OR REPLACE, so a row that conflicts with an existing one replaces it instead of
     * making the insert fail.
     */
    private final EntityInsertionAdapter<PatientUser> insertionAdapterOfPatientUser;

    /**
     * Reusable delete statement; each acquire must be paired with a release so the compiled
     * statement can be handed out again.
     */
    private final SharedSQLiteStatement preparedStmtOfDeletePatientsList;

    public PatientsListDao_Impl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapterOfPatientUser = new EntityInsertionAdapter<PatientUser>(roomDatabase) {

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `patientslist` (`id`,`name`,`username`,`gender`,`isTrialStarted`,`colorCode`,`openEventAggrReportCount`,`openTitrationRecommendationCount`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, PatientUser patientUser) {
                if (patientUser.getId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, patientUser.getId());
                }
                if (patientUser.getName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, patientUser.getName());
                }
                if (patientUser.getUsername() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, patientUser.getUsername());
                }
                if (patientUser.getGender() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, patientUser.getGender());
                }
                // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false;
                // getPatientsList turns it back with a nonzero test.
                supportSQLiteStatement.bindLong(5, (long) (patientUser.isTrialStarted() ? 1 : 0));
                if (patientUser.getColorCode() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, patientUser.getColorCode());
                }
                supportSQLiteStatement.bindLong(7, patientUser.getOpenEventAggrReportCount());
                supportSQLiteStatement.bindLong(8, patientUser.getOpenTitrationRecommendationCount());
            }
        };
        this.preparedStmtOfDeletePatientsList = new SharedSQLiteStatement(roomDatabase) {

            @Override
            public String createQuery() {
                return "DELETE FROM patientslist";
            }
        };
    }

    @Override
    public void insertPatientsList(List<PatientUser> list) {
        this.database.assertNotSuspendingTransaction();
        // One transaction for the whole list makes it succeed or fail together: if insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls every row back.
        this.database.beginTransaction();
        try {
            this.insertionAdapterOfPatientUser.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deletePatientsList() {
        this.database.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in the finally block after endTransaction,
        // so the statement goes back for reuse even when the delete throws.
        SupportSQLiteStatement acquire = this.preparedStmtOfDeletePatientsList.acquire();
        this.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.preparedStmtOfDeletePatientsList.release(acquire);
        }
    }

    @Override
    public List<PatientUser> getPatientsList() {
        // Takes zero bind arguments because the query has no placeholders.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM patientslist", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // Indexes are looked up once by column name, so the column order returned by SELECT *
            // does not matter; a missing column throws instead of reading the wrong data.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "name");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "username");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "gender");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "isTrialStarted");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "colorCode");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "openEventAggrReportCount");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "openTitrationRecommendationCount");
            // Sized to the row count; an empty table gives an empty list, never null.
            ArrayList<PatientUser> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                String string = query.getString(columnIndexOrThrow);
                String string2 = query.getString(columnIndexOrThrow2);
                String string3 = query.getString(columnIndexOrThrow3);
                String string4 = query.getString(columnIndexOrThrow4);
                // Any nonzero stored value reads as true, so 1 gives true and 0 gives false.
                boolean trialStarted = query.getInt(columnIndexOrThrow5) != 0;
                arrayList.add(new PatientUser(string, string2, string3, string4, trialStarted, query.getString(columnIndexOrThrow6), query.getInt(columnIndexOrThrow7), query.getInt(columnIndexOrThrow8)));
            }
            return arrayList;
        } finally {
            // Closing the cursor and releasing the query here frees both even when building a
            // PatientUser throws.
            query.close();
            acquire.release();
        }
    }
}
