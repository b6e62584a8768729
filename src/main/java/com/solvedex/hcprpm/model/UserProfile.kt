/*
 * Plain, non-parcelable user record whose fields all default to null.
 */
package com.solvedex.hcprpm.model

data class UserProfile(
        val id:String?=null,
        val username: String?=null,
        val age:String?=null,
        val gender:String?=null,
        val medicalDetails:MedicalDetailsX?=null,
        val wearableDevices: WearableDevices?=null)
{

}
