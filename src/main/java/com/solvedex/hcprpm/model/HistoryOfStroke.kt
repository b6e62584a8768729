/*
 * Holds a single optional stroke-history answer; its null default lets it be created empty.
 */
package com.solvedex.hcprpm.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class HistoryOfStroke(val answer: String? = null) : Parcelable
