/*
 * Parcelable wrapper around one required display string.
 */
package com.solvedex.hcprpm.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Units(val display: String) : Parcelable
