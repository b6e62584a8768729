/*
 * Caches the patient list table as one set: read every row, insert a list that replaces rows with
 * the same id, or clear the table.
 */
package com.solvedex.hcprpm.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.solvedex.hcprpm.db.TableName
import com.solvedex.hcprpm.db.model.PatientUser

@Dao
interface PatientsListDao {

    @Query("SELECT * FROM ${TableName.PATIENTS_LIST}")
    fun getPatientsList(): List<PatientUser>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPatientsList(patientsList: List<PatientUser>)

    @Query("DELETE FROM ${TableName.PATIENTS_LIST}")
    fun deletePatientsList()
}
