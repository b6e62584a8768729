/*
 * Keeps medicine rows per patient: reads and deletes are scoped to one userId, and each insert
 * adds a single row.
 */
package com.solvedex.hcprpm.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.solvedex.hcprpm.db.TableName
import com.solvedex.hcprpm.db.model.PatientMedicine

@Dao
interface PatientMedicineDao {

    @Query("SELECT * FROM ${TableName.USER_MEDICINES_LIST} WHERE userId = :userId")
    fun getPatientMedicineList(userId: String): List<PatientMedicine>

    /**
     * IGNORE drops a row whose primary key already exists instead of failing, so the existing row
     * keeps its stored values.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertPatientMedicine(patientMedicine: PatientMedicine)

    @Query("DELETE FROM ${TableName.USER_MEDICINES_LIST} WHERE userId = :userId")
    fun deletePatientMedicineList(userId: String)
}
