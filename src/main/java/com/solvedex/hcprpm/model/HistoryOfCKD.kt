/*
 * Holds an optional answer and stage for CKD history; Parcelize generates the Parcelable code.
 */
package com.solvedex.hcprpm.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class HistoryOfCKD(val answer: String? = null, val stage: String? = null) : Parcelable
