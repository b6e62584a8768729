/*
 * Describes one Room row in the patient table, keyed by a string id, with the same fields as the
 * caregiver row except createdAt.
 */
package com.solvedex.hcprpm.db.model

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.solvedex.hcprpm.model.Settings

/**
 * Settings columns are embedded here; id, status, lastMessage, lastMessageType and settings have
 * no defaults, so every constructor call must supply them.
 */
@Entity(tableName = "patient")
data class Patient(
    @PrimaryKey val id: String,
    val firstName: String? = null,
    val gender: String? = null,
    val lastName: String? = null,
    val mobileNo: String? = null,
    val name: String? = null,
    val plan: String? = null,
    val status: Int,
    val username: String? = null,
    var isOnline: Boolean = false,
    var newMessages: Int = 0,
    var lastMessage: String?,
    var lastMessageType: String?,
    var lastMessageAt: Long = 0,
    var lastSeenAt: Long = 0,
    var isViewing: Boolean = false,
    @Embedded val settings: Settings
)
