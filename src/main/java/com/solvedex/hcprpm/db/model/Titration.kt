/*
 * Room entity for one medicine entry stored as a row of the Titration table, with dates, dosage
 * and frequency kept as plain strings.
 */
package com.solvedex.hcprpm.db.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The id has no default, so callers must pass one; Room generates a new key when it is 0.
 */
@Entity(tableName = "Titration")
data class Titration(
    @PrimaryKey(autoGenerate = true)
    val id: Int,
    val medicineGroupName: String,
    val medicineGroupCode: String,
    val medicineId: String,
    val medicineAction: String,
    val medicineDescription: String,
    val medicineName: String,
    val medicineFrequency: String,
    val medicineDosage: String,
    val medicineStartDate: String,
    val optionComments: String,
    var medicineRemarks: String,
    val isSelected: Boolean = false
)
