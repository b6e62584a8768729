/*
 * Holds a titration record: timestamps, ids, status strings and TRecommendation entries,
 * parcelable for passing between Android components.
 */
package com.solvedex.hcprpm.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Every field defaults to null, so any subset may be supplied.
 */
@Parcelize
data class Titration(val createdAt: String? = null,
                     val updatedAt: String? = null,
                     val id: String? = null,
                     val recommendations: List<TRecommendation>? = null,
                     val notificationSent: Boolean? = null,
                     val acceptanceStatus: String? = null,
                     val event: String? = null,
                     val patient: String? = null) : Parcelable
