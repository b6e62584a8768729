/*
 * Parcelable class with no properties, so its parcel carries nothing.
 */
package com.solvedex.hcprpm.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class Address : Parcelable
