package com.solvedex.hcprpm.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.solvedex.hcprpm.db.TableName
import com.solvedex.hcprpm.db.model.Titration

/**
 * Rows are addressed by meicineslug. Each update below changes every row sharing that value.
 */
@Dao
interface TitrationDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTitrationMeds(meds: List<Titration?>?)

    /**
     * SQLite's default binary collation sorts uppercase before lowercase, so "Zeta" comes before
     * "alpha".
     */
    @Query("select * from " + TableName.TITRATION + " order by name ASC")
    fun getAllMeds(): List<Titration?>?

    @Query("select * from " + TableName.TITRATION + " where meicineslug = :parameter")
    fun getTitrationMeds(parameter: String?): List<Titration?>?

    @Query("select * from " + TableName.TITRATION + " where meicineslug = :parameter group by groupName, groupFrequency")
    fun getTitrationGroupMeds(parameter: String?): List<Titration?>?

    @Query("update " + TableName.TITRATION + " set name = :name ,groupAction = :action ,groupDosage = :dosage ,groupFrequency = :frequency  where meicineslug = :valueId")
    fun updateTitrationGroupbyMeds(
        valueId: Int,
        name: String?,
        action: String?,
        frequency: String?,
        dosage: String?
    )

    /**
     * Changes only action. The group columns set by updateTitrationGroupbyMeds stay as they are.
     */
    @Query("update " + TableName.TITRATION + " set action = :action   where meicineslug = :valueId")
    fun updateTitrationActionOnly(
        valueId: Int,
        action: String?
    )

    /**
     * The date argument is written to the skipReason column. isSelected is stored as 1 or 0.
     */
    @Query("update " + TableName.TITRATION + " set skipReason = :date ,notes = :notes , isSelected = :isSelected  where meicineslug = :valueId")
    fun updateTitrationMeds(
        valueId: Int,
        date: String?,
        notes: String?,
        isSelected: Boolean
    )

    /**
     * Sets isSelected to the passed value. It does not flip the stored one.
     */
    @Query("update " + TableName.TITRATION + " set isSelected = :isSelected  where meicineslug = :valueId")
    fun reverseSelectedStatus(
        valueId: Int,
        isSelected: Boolean
    )

    @Query("update " + TableName.TITRATION + " set isSelected = :isSelected  where meicineslug = :valueId")
    fun resetMedicineStatus(valueId: Int, isSelected: Boolean)

    /**
     * Filters on the stored 1 or 0 flag, so true returns the selected rows.
     */
    @Query("select * from " + TableName.TITRATION + " where isSelected =:isSelected")
    fun getAllSelectedMeds(isSelected: Boolean): List<Titration?>?


    @Query("DELETE FROM titration")
    fun deleteAlldata()
}
