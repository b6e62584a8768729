/*
 * Keeps at most one profile row per patient id. The insert replaces any stored profile with the
 * same id, and the read and the delete target that single id.
 */
package com.solvedex.hcprpm.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.solvedex.hcprpm.db.TableName
import com.solvedex.hcprpm.db.model.PatientProfile

@Dao
interface PatientProfileDao {

    @Query("SELECT * FROM ${TableName.PATIENT_PROFILE} WHERE id = :userId")
    fun getPatientProfile(userId: String): PatientProfile

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPatientProfile(patientProfile: PatientProfile)

    @Query("DELETE FROM ${TableName.PATIENT_PROFILE} WHERE id = :userId")
    fun deletePatientProfile(userId: String)
}
