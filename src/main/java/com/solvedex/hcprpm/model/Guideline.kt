/*
 * A Parcelable pair of a title and a link. Both are written and read as nullable strings in the
 * same order, so swapping the order on either side would swap the values.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable

data class Guideline (

	val title : String? = null,
	val link : String? = null
) : Parcelable {

	companion object CREATOR : Parcelable.Creator<Guideline> {
		override fun createFromParcel(parcel: Parcel): Guideline {
			return Guideline(
				parcel.readString(),
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<Guideline?> {
			return arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(title)
		parcel.writeString(link)
	}
}
