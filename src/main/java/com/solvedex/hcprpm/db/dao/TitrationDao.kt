/*
 * Serves the titration table of medicine options. Callers load rows, filter them by group name or
 * group code, and edit single rows in place. They can mark some rows as selected with a start date
 * and notes, then read back only the selected ones. Both filters use SQL LIKE with the argument as
 * given, so a caller wanting partial matches must add % itself. No query sets an order, so lists
 * come back in whatever order SQLite returns.
 */
package com.solvedex.hcprpm.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.solvedex.hcprpm.db.TableName
import com.solvedex.hcprpm.db.model.Titration

/**
 * Rows are addressed by id. Each update below changes at most that one row.
 */
@Dao
interface TitrationDao {

    /**
     * Rows whose key is already stored are skipped, so inserting the same options again keeps
     * earlier edits such as isSelected.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertTitrationMeds(meds: List<Titration?>?)

    @Query("select * from " + TableName.TITRATION)
    fun getAllMeds(): List<Titration?>?

    @Query("select * from " + TableName.TITRATION + " where medicineGroupName LIKE :parameter")
    fun getTitrationMeds(parameter: String?): List<Titration?>?

    @Query("select * from " + TableName.TITRATION + " where medicineGroupCode LIKE :parameter")
    fun getTitrationGroupMeds(parameter: String?): List<Titration?>?

    @Query("update " + TableName.TITRATION + " set medicineName = :name ,medicineAction = :action ,medicineFrequency = :frequency ,medicineDosage = :dosage  where id = :valueId")
    fun updateTitrationGroupbyMeds(
        valueId: Int,
        name: String?,
        action: String?,
        frequency: String?,
        dosage: String?
    )

    /**
     * Only the action column changes; name, frequency and dosage stay as stored.
     */
    @Query("update " + TableName.TITRATION + " set medicineAction = :action   where id = :valueId")
    fun updateTitrationActionOnly(
        valueId: Int,
        action: String?
    )

    /**
     * The date argument is written to the medicineStartDate column. isSelected is stored as 1 or 0.
     */
    @Query("update " + TableName.TITRATION + " set isSelected = :isSelected ,medicineStartDate = :date ,optionComments = :notes  where id = :valueId")
    fun updateTitrationMeds(
        valueId: Int,
        date: String?,
        notes: String?,
        isSelected: Boolean
    )

    /**
     * Writes the value passed in; nothing here reads or inverts the stored flag.
     */
    @Query("update " + TableName.TITRATION + " set isSelected = :isSelected  where id = :valueId")
    fun reverseSelectedStatus(
        valueId: Int,
        isSelected: Boolean
    )

    /**
     * Runs the same statement as reverseSelectedStatus.
     */
    @Query("update " + TableName.TITRATION + " set isSelected = :isSelected  where id = :valueId")
    fun resetMedicineStatus(valueId: Int, isSelected: Boolean)

    /**
     * Passing true matches rows holding 1, and passing false matches rows holding 0.
     */
    @Query("select * from " + TableName.TITRATION + " where isSelected =:isSelected")
    fun getAllSelectedMeds(isSelected: Boolean): List<Titration?>?


    @Query("DELETE FROM titration")
    fun deleteAlldata()
}
