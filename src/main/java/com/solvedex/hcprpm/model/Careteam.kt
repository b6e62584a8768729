/*
 * Holds one care-team record as a Parcelable value so it can be carried in Intent extras or
 * Bundles. Every property is nullable and defaults to null, so an instance can be built with any
 * subset of fields, and readers must handle null for each one. The nested Profile, MedicalDetails,
 * LifeStyle, DailyChecksToDo, Settings and LatestHealthData types must also be types Parcelize can
 * write.
 */
package com.solvedex.hcprpm.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates writeToParcel and CREATOR from the primary-constructor properties only.
 * Adding a field to the constructor therefore adds it to the parcel and to data-class equality
 * without further code.
 */
@Parcelize
data class Careteam(
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val id: String? = null,
    val mobileNo: String? = null,
    val username: String? = null,
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val dob: String? = null,
    val age: String? = null,
    val gender: String? = null,
    val photo: String? = null,
    val createdBy: String? = null,
    val role: String? = null,
    val clinicalRole: String? = null,
    val passwordResetRequired: Boolean? = null,
    val resetToken: String? = null,
    val plan: String? = null,
    val planCollection: List<String>? = null,
    val profile: Profile? = null,
    val medicalDetails: MedicalDetails? = null,
    val lifeStyle: LifeStyle? = null,
    val status: Int? = null,
    val deviceId: String? = null,
    val device: String? = null,
    val deviceToken: String? = null,
    val voipToken: String? = null,
    val isMedicineChanged: Boolean? = null,
    val isAppointmentChanged: Boolean? = null,
    val isTodoChanged: Boolean? = null,
    val isEnterprise: Boolean? = null,
    val tzOffset: Int? = null,
    val units: String? = null,
    val dailyChecksToDo: DailyChecksToDo? = null,
    val language: String? = null,
    val settings: Settings? = null,
    val lastActivityTime: Int? = null,
    val riskLevel: String? = null,
    val latestHealthData: LatestHealthData? = null,
    val uservital: String? = null,
    val userecg: String? = null,
    val clinic: String? = null,
    val name: String? = null
) : Parcelable
