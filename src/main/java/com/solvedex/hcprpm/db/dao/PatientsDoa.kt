/*
 * Caches the patient table as a whole. The read and the delete cover every row, the bulk insert
 * replaces rows with a matching primary key, and the update changes only a row already stored.
 */
package com.solvedex.hcprpm.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.solvedex.hcprpm.db.TableName
import com.solvedex.hcprpm.db.model.Patient

@Dao
interface PatientsDoa {

    @Query("SELECT * FROM ${TableName.PATIENT}")
    fun getPatients(): List<Patient>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPatients(patients: List<Patient>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updatePatient(patient: Patient)

    @Query("DELETE FROM ${TableName.PATIENT}")
    fun deletePatients()
}
