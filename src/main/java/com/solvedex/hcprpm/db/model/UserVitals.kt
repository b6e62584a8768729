/*
 * Room entity holding one vital reading per row in the uservitalslist table, with value and unit
 * kept as strings.
 */
package com.solvedex.hcprpm.db.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Every field has a default, so a row can be built with no arguments; a rowId of 0 asks Room for a
 * generated key.
 */
@Entity(tableName = "uservitalslist")
data class UserVitals(
    @PrimaryKey(autoGenerate = true)
    val rowId: Int = 0,
    val id: String? = null,
    val name : String? = null,
    val lastUpdate : String? = null,
    val value : String? = null,
    val unit : String? = null,
    val vitalType : String? = null,
    val datasource : String? = null,
    val lastUpdatedTime : Long? = null
)
