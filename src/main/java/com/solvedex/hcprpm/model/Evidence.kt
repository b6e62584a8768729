/*
 * Carries six optional readings between Android components as a Parcelable. writeToParcel emits,
 * for each field in declaration order, an int flag of 1 followed by the value, or a lone 0 when
 * the field is null. CREATOR.createFromParcel reads the same flags in the same order and rebuilds
 * the object. Both sides must keep one field order, or later fields are read from the wrong bytes.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable

data class Evidence (

	val bp : Bp? = null,
	val last_bp : LastBp? = null,
	val systolicWeek : Int? = null,
	val crDelta : Double? = null,
	val hrRestWeek : Int? = null,
	val serumPotassium : Double? = null
) : Parcelable {

	companion object CREATOR : Parcelable.Creator<Evidence> {
		override fun createFromParcel(parcel: Parcel): Evidence {
			// Any non-zero flag means a value follows. Example: with only crDelta = 0.5 set, the
			// parcel holds 0, 0, 0, 1, 0.5, 0, 0, and reading it back gives null for every field
			// except crDelta.
			return Evidence(
				if(parcel.readInt() != 0) parcel.let { parcelCreator<Bp>().createFromParcel(it) } else null,
				if(parcel.readInt() != 0) parcel.let { LastBp.CREATOR.createFromParcel(it) } else null,
				if(parcel.readInt() != 0) parcel.readInt() else null,
				if(parcel.readInt() != 0) parcel.readDouble() else null,
				if(parcel.readInt() != 0) parcel.readInt() else null,
				if(parcel.readInt() != 0) parcel.readDouble() else null)
		}

		override fun newArray(size: Int): Array<Evidence?> {
			return arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (bp != null) {
			parcel.writeInt(1)
			bp.writeToParcel(parcel, 0)
		}else{
			parcel.writeInt(0)
		}
		if (last_bp != null) {
			parcel.writeInt(1)
			last_bp.writeToParcel(parcel, 0)
		}else{
			parcel.writeInt(0)
		}
		if (systolicWeek != null) {
			parcel.writeInt(1)
			parcel.writeInt(systolicWeek)
		}else{
			parcel.writeInt(0)
		}
		if (crDelta != null) {
			parcel.writeInt(1)
			parcel.writeDouble(crDelta)
		}else{
			parcel.writeInt(0)
		}
		if (hrRestWeek != null) {
			parcel.writeInt(1)
			parcel.writeInt(hrRestWeek)
		}else{
			parcel.writeInt(0)
		}
		if (serumPotassium != null) {
			parcel.writeInt(1)
			parcel.writeDouble(serumPotassium)
		}else{
			parcel.writeInt(0)
		}

	}
}
