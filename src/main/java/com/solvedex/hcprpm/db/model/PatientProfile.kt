/*
 * Room entity holding one patient's clinical profile as a row keyed by a string id; every other
 * field defaults to null, so a row needs only its id.
 */
package com.solvedex.hcprpm.db.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Besides lastUpdatedTime, all values are text, so age or weight get no numeric checks here.
 */
@Entity(tableName = "patientprofile")
data class PatientProfile(
@PrimaryKey val id: String,
    val username:String? = null,
    val age:String? = null,
    val gender:String? = null,
    val nyhaClass:String? = null,
    val ejectionFraction : String? = null,
    val hfType: String? = null,
    val pastHospitalizations: String? = null,
    val allergies:String? = null,
    val cad:String? = null,
    val cabg:String? = null,
    val stents:String? = null,
    val numberofStents:String? = null,
    val yearsofstents: String? = null,
    val hypertension:String? = null,
    val hyperlipidemia:String? = null,
    val historyOfStroke:String? = null,
    val historyOfCKD:String? = null,
    val physiology:String? = null,
    val weight: String? = null,
    val bp: String? = null,
    val lastUpdatedTime: Long? = null
)
