/*
 * Holds one user's account, profile, health and settings data, with chat-status fields at the end
 * that stay mutable so they can be updated in place after construction. Most fields default to
 * null, but id, the Boolean flags, latestHealthData, settings, status, tzOffset and lastMessage
 * have no default and must be passed explicitly.
 */
package com.solvedex.hcprpm.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize builds the Parcelable code from every constructor property, so each nested type must
 * itself be parcelable. Because this is a data class, equals and hashCode include the mutable
 * vars, so changing isOnline or newMessages changes equality.
 */
@Parcelize
data class User(
    val id: String,
    val age: String? = null,
    val clinic: Clinic? = null,
    val createdAt: String? = null,
    val createdBy: String? = null,
    val dailyChecksToDo: DailyChecksToDo? = null,
    val device: String? = null,
    val deviceId: String? = null,
    val deviceToken: String? = null,
    val dob: String? = null,
    val email: String? = null,
    val firstName: String? = null,
    val gender: String? = null,
    val isAppointmentChanged: Boolean,
    val isEnterprise: Boolean,
    val isMedicineChanged: Boolean,
    val isTodoChanged: Boolean,
    val language: String? = null,
    val lastName: String? = null,
    val latestHealthData: LatestHealthData,
    val lifeStyle: LifeStyle? = null,
    val medicalDetails: MedicalDetails? = null,
    val mobileNo: String? = null,
    val name: String? = null,
    val passwordResetRequired: Boolean,
    val photo: String? = null,
    val plan: String? = null,
    val planCollection: List<String>? = null,
    val profile: Profile? = null,
    val HCPSettings: LHCPSettings? = null,
    val resetToken: String? = null,
    val riskLevel: String? = null,
    val role: String? = null,
    val clinicalRole: String? = null,
    val settings: Settings,
    val status: Int,
    val tzOffset: Int,
    val units: String? = null,
    val updatedAt: String? = null,
    val username: String? = null,
    val voipToken: String? = null,
    var isOnline: Boolean = false,
    var newMessages: Int = 0,
    var lastMessage: String?,
    var lastMessageAt: Long = 0,
    var lastSeenAt: Long = 0,
    var isViewing: Boolean = false) : Parcelable
