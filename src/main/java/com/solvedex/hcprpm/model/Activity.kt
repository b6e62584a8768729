package com.solvedex.hcprpm.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One entry of an event's activity log.
 */
@Parcelize
data class Activity(val remarks: String? = null, val updatedAt: String? = null) : Parcelable
