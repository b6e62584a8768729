/*
 * Caches the caregiver table as a whole: the read and the delete cover every row, and the bulk
 * insert replaces any row whose primary key is already stored.
 */
package com.solvedex.hcprpm.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.solvedex.hcprpm.db.TableName
import com.solvedex.hcprpm.db.model.Caregiver

@Dao
interface CaregiverDoa {

    @Query("SELECT * FROM ${TableName.CAREGIVER}")
    fun getCaregivers(): List<Caregiver>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCaregivers(caregivers: List<Caregiver>)

    /**
     * Changes only the row whose key matches; a caregiver not yet stored is not added.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateCaregiver(patient: Caregiver)

    @Query("DELETE FROM ${TableName.CAREGIVER}")
    fun deleteCaregivers()
}
