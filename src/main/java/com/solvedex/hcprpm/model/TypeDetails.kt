/*
 * Parcelable pair of a required image URL and name.
 */
package com.solvedex.hcprpm.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TypeDetails(val imageURL: String, val name: String) : Parcelable
