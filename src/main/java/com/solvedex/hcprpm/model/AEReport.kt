/*
 * Parcelable record with one optional id, null by default.
 */
package com.solvedex.hcprpm.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AEReport(val id: String? = null) : Parcelable
