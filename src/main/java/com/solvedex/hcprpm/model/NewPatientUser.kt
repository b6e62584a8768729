/*
 * Holds one patient entry: profile fields fixed at construction, plus mutable chat and presence
 * state (online, unread count, last message, timestamps, viewing) that callers update in place.
 */
package com.solvedex.hcprpm.model

/**
 * Only id, status, lastMessage, latestHealthData and settings must be passed; every other field
 * has a default.
 */
data class NewPatientUser(
    val id: String,
    val firstName: String?=null,
    val gender: String? = null,
    val lastName: String?=null,
    val mobileNo: String?=null,
    val name: String?=null,
    val plan: String?=null,
    val status: Int,
    val username: String? = null,
    var isOnline:Boolean =false,
    var isTrialStarted:Boolean =false,
    var newMessages : Int =0,
    var lastMessage:String?,
    var lastMessageAt:Long = 0,
    var lastSeenAt:Long = 0,

    var isViewing:Boolean = false, //by default not viewing

    val latestHealthData: LatestHealthData,
    val settings: Settings


)
