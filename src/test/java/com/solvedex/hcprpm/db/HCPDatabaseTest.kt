/*
 * Robolectric tests of the Room database opened by HCPDatabase.getAppDataBase. One test writes and
 * reads a row through each DAO on a fresh file. The other builds a version 1 file by hand with raw
 * SQLite and checks that opening it migrates to version 3 and keeps its rows. Both rely on the
 * shared INSTANCE being closed and cleared around every test, so no test finds a connection left
 * open by another.
 */
package com.solvedex.hcprpm.db

import android.database.sqlite.SQLiteDatabase
import com.solvedex.hcprpm.db.model.Caregiver
import com.solvedex.hcprpm.db.model.Patient
import com.solvedex.hcprpm.db.model.PatientMedicine
import com.solvedex.hcprpm.db.model.PatientProfile
import com.solvedex.hcprpm.db.model.PatientUser
import com.solvedex.hcprpm.db.model.Titration
import com.solvedex.hcprpm.db.model.UserEvents
import com.solvedex.hcprpm.db.model.UserVitals
import com.solvedex.hcprpm.model.Settings
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HCPDatabaseTest {

    /**
     * A getter rather than a stored value, so each test reads the application Robolectric created
     * for it.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Runs both before and after each test. Afterwards it closes the file; beforehand it clears
     * any instance another test class left open.
     */
    @Before
    @After
    fun tearDown() {
        // Closing before nulling releases the database file, which the migration test then
        // recreates by hand.
        HCPDatabase.INSTANCE?.close()
        HCPDatabase.INSTANCE = null
    }

    @Test
    fun opensAtVersion3AndEachDaoWritesAndReads() {
        val db = HCPDatabase.getAppDataBase(context)!!
        val settings = Settings("red", true, "US")
        db.caregiversDao().insertCaregivers(listOf(Caregiver(id = "c1", status = 1, lastMessage = null, lastMessageType = null, settings = settings)))
        db.patientsDao().insertPatients(listOf(Patient(id = "p1", status = 1, lastMessage = "hi", lastMessageType = null, settings = settings)))
        db.patientsListDao().insertPatientsList(listOf(PatientUser("p1", "Ann")))
        // The version 1 schema shows the titration id as AUTOINCREMENT, so 0 here lets the key be
        // assigned.
        db.titrationDao().insertTitrationMeds(listOf(Titration(0, "Beta", "BB", "m1", "increase", "", "Meto", "qd", "25 mg", "", "", "", false)))
        db.userEventsDao().insertUserEventsList(UserEvents(patientId = "p1", title = "Weight gain"))
        db.userVitalsDao().insertUserVitalsList(listOf(UserVitals(id = "p1", name = "weight")))
        db.patientProfileDao().insertPatientProfile(PatientProfile("p1", age = "70"))
        db.patientMedicineDao().insertPatientMedicine(PatientMedicine(userId = "p1", isActive = true, ackPending = false, medDosages = null))

        // The version is read from the open SQLite file, so this checks what was written to disk.
        assertEquals(3, db.openHelper.readableDatabase.version)
        // Equality of the whole Settings object checks that all three of its values come back from
        // storage.
        assertEquals(settings, db.caregiversDao().getCaregivers().single().settings)
        assertEquals("hi", db.patientsDao().getPatients().single().lastMessage)
        assertEquals("Ann", db.patientsListDao().getPatientsList().single().name)
        // The titration query filters by group code, here BB, and returns a nullable list of
        // nullable rows, hence the two !!.
        assertEquals("Meto", db.titrationDao().getTitrationGroupMeds("BB")!!.single()!!.medicineName)
        assertEquals("Weight gain", db.userEventsDao().getUserEventsList("p1").single().title)
        assertEquals("weight", db.userVitalsDao().getUserVitalsList("p1").single().name)
        assertEquals("70", db.patientProfileDao().getPatientProfile("p1").age)
        assertEquals(true, db.patientMedicineDao().getPatientMedicineList("p1").single().isActive)
    }

    @Test
    fun version1FileMigratesKeepingItsRows() {
        // Writing the file under the name getAppDataBase opens makes Room find an existing
        // database and migrate it instead of creating one.
        val file = context.getDatabasePath("hcprpm.db")
        file.parentFile!!.mkdirs()
        // use closes the raw connection before Room opens the same file.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { v1 ->
            // Version 1 holds the tables that no migration creates.
            v1.execSQL("CREATE TABLE `caregiver` (`id` TEXT NOT NULL, `createdAt` TEXT, `firstName` TEXT, `gender` TEXT, `lastName` TEXT, `mobileNo` TEXT, `name` TEXT, `plan` TEXT, `status` INTEGER NOT NULL, `username` TEXT, `isOnline` INTEGER NOT NULL, `newMessages` INTEGER NOT NULL, `lastMessage` TEXT, `lastMessageType` TEXT, `lastMessageAt` INTEGER NOT NULL, `lastSeenAt` INTEGER NOT NULL, `isViewing` INTEGER NOT NULL, `colorCode` TEXT, `notifications` INTEGER NOT NULL, `unitOfMeasurement` TEXT, PRIMARY KEY(`id`))")
            v1.execSQL("CREATE TABLE `patient` (`id` TEXT NOT NULL, `firstName` TEXT, `gender` TEXT, `lastName` TEXT, `mobileNo` TEXT, `name` TEXT, `plan` TEXT, `status` INTEGER NOT NULL, `username` TEXT, `isOnline` INTEGER NOT NULL, `newMessages` INTEGER NOT NULL, `lastMessage` TEXT, `lastMessageType` TEXT, `lastMessageAt` INTEGER NOT NULL, `lastSeenAt` INTEGER NOT NULL, `isViewing` INTEGER NOT NULL, `colorCode` TEXT, `notifications` INTEGER NOT NULL, `unitOfMeasurement` TEXT, PRIMARY KEY(`id`))")
            v1.execSQL("CREATE TABLE `titration` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `medicineGroupName` TEXT NOT NULL, `medicineGroupCode` TEXT NOT NULL, `medicineId` TEXT NOT NULL, `medicineAction` TEXT NOT NULL, `medicineDescription` TEXT NOT NULL, `medicineName` TEXT NOT NULL, `medicineFrequency` TEXT NOT NULL, `medicineDosage` TEXT NOT NULL, `medicineStartDate` TEXT NOT NULL, `optionComments` TEXT NOT NULL, `medicineRemarks` TEXT NOT NULL, `isSelected` INTEGER NOT NULL)")
            // Only id, name and the NOT NULL columns are given values; all other columns stay
            // NULL.
            v1.execSQL("INSERT INTO `caregiver` (`id`, `name`, `status`, `isOnline`, `newMessages`, `lastMessageAt`, `lastSeenAt`, `isViewing`, `notifications`) VALUES (?, ?, 1, 0, 0, 0, 0, 0, 1)", arrayOf("c1", "Dr Lee"))
            // Setting user_version to 1 is what makes Room treat the file as version 1 and run the
            // migrations from there.
            v1.version = 1
        }

        val db = HCPDatabase.getAppDataBase(context)!!

        // The row written through raw SQL is read back through the DAO, showing that migration
        // kept the caregiver data.
        assertEquals("Dr Lee", db.caregiversDao().getCaregivers().single().name)
        assertEquals(3, db.openHelper.readableDatabase.version)
        // The patients list table is absent from the version 1 file, so this insert only works if
        // a migration created it with its isTrialStarted column.
        db.patientsListDao().insertPatientsList(listOf(PatientUser("p1", isTrialStarted = true)))
        assertEquals(true, db.patientsListDao().getPatientsList().single().isTrialStarted)
    }
}
