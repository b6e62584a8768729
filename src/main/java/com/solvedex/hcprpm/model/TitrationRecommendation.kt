/*
 * Groups TRecommendation entries under a medication group code and name, and is parcelable for
 * Bundles and Intents.
 */
package com.solvedex.hcprpm.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TitrationRecommendation(val medicationGroupCode: String? = null,
                                   val medicationGroupName: String? = null,
                                   val recommendations: List<TRecommendation>? = null) : Parcelable
