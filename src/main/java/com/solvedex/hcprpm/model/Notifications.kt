/*
 * Holds a single treatment batch delay value, and @Parcelize makes it a Parcelable that can be
 * written to an Android Parcel.
 */
package com.solvedex.hcprpm.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Notifications(val treatmentBatchDelay: Int) : Parcelable
