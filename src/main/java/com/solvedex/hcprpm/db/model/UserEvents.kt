/*
 * Room entity storing one event row for a patient in the usereventslist table; patientId is the
 * only field without a default.
 */
package com.solvedex.hcprpm.db.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * resolvedAt and resolvedBy are non-null and default to a single space rather than null; a rowId
 * of 0 lets Room assign the key.
 */
@Entity(tableName = "usereventslist")
data class UserEvents(
    @PrimaryKey(autoGenerate = true)
    val rowId: Int = 0,
    val patientId : String,
    val reportId : String? = null,
    val type : String? = null,
    val status : String? = null,
    val time : String? = null,
    val resolvedAt : String = " ",
    val title : String? = null,
    val resolvedBy : String = " ",
    val eventStatus : String? = null,
    val lastUpdatedTime: Long? = null
)
