/*
 * Defines the app's Room database of eight entity tables, with one DAO accessor for each, and
 * keeps a single shared instance in the companion. getAppDataBase builds that instance from the
 * application context on first use and returns the cached one afterwards. destroyDataBase closes
 * it and clears the reference. The builder registers the 1→2 and 2→3 migrations, and
 * allowMainThreadQueries lets the blocking DAO calls run on the UI thread.
 */
package com.solvedex.hcprpm.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.solvedex.hcprpm.db.dao.CaregiverDoa
import com.solvedex.hcprpm.db.dao.PatientMedicineDao
import com.solvedex.hcprpm.db.dao.PatientProfileDao
import com.solvedex.hcprpm.db.dao.PatientsDoa
import com.solvedex.hcprpm.db.dao.PatientsListDao
import com.solvedex.hcprpm.db.dao.TitrationDao
import com.solvedex.hcprpm.db.dao.UserEventsDao
import com.solvedex.hcprpm.db.dao.UserVitalsDao
import com.solvedex.hcprpm.db.model.Caregiver
import com.solvedex.hcprpm.db.model.Patient
import com.solvedex.hcprpm.db.model.PatientMedicine
import com.solvedex.hcprpm.db.model.PatientProfile
import com.solvedex.hcprpm.db.model.PatientUser
import com.solvedex.hcprpm.db.model.Titration
import com.solvedex.hcprpm.db.model.UserEvents
import com.solvedex.hcprpm.db.model.UserVitals

/**
 * Version 3 is the end of the registered migration chain. Raising it needs a new migration, or
 * fallbackToDestructiveMigration drops and recreates all tables.
 */
@Database(
    entities = [Caregiver::class, Patient::class, PatientUser::class, Titration::class, UserEvents::class, UserVitals::class, PatientProfile::class, PatientMedicine::class],
    version = 3,
    exportSchema = false
)
abstract class HCPDatabase : RoomDatabase() {

    abstract fun patientsDao(): PatientsDoa
    abstract fun caregiversDao(): CaregiverDoa
    abstract fun titrationDao(): TitrationDao
    abstract fun patientsListDao(): PatientsListDao
    abstract fun userEventsDao(): UserEventsDao
    abstract fun userVitalsDao(): UserVitalsDao
    abstract fun patientProfileDao(): PatientProfileDao
    abstract fun patientMedicineDao(): PatientMedicineDao

    /**
     * Closes the instance and clears the cached reference. The next getAppDataBase call builds a
     * fresh instance.
     */
    fun destroyDataBase() {
        // Acts on the shared companion instance, whichever HCPDatabase object this is called on.
        INSTANCE?.close()
        INSTANCE = null
    }

    companion object {

        /**
         * Volatile, so a thread reading outside the lock sees an instance another thread has just
         * built.
         */
        @Volatile
        var INSTANCE: HCPDatabase? = null

        fun getAppDataBase(context: Context): HCPDatabase? {
            if (INSTANCE == null) {
                synchronized(HCPDatabase::class) {
                    // Checked again inside the lock, so two threads that both saw null build only
                    // one database.
                    if (INSTANCE == null) INSTANCE = Room.databaseBuilder(
                        context.applicationContext,
                        HCPDatabase::class.java,
                        "hcprpm.db"
                    )
                        .fallbackToDestructiveMigration()
                        .addMigrations(HcpDatabaseMigrations.MIGRATION_1_2,HcpDatabaseMigrations.MIGRATION_2_3)
                        .allowMainThreadQueries()
                        .build()
                }
            }
            return INSTANCE
        }
    }

}
