/*
 * Packs six optional lifestyle answers into a Parcelable as plain strings, one after another.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable

data class LifeStyle(
    val alcohol: String?=null,
    val eating: String?=null,
    val exercise: String?=null,
    val sleep: String?=null,
    val smoker: String?=null,
    val supplement: String?=null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order here is alcohol, eating, exercise, sleep, smoker, supplement; a null field is written
     * as a null string and reads back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(alcohol)
        parcel.writeString(eating)
        parcel.writeString(exercise)
        parcel.writeString(sleep)
        parcel.writeString(smoker)
        parcel.writeString(supplement)
    }

    companion object CREATOR : Parcelable.Creator<LifeStyle> {
        override fun createFromParcel(parcel: Parcel): LifeStyle {
            // Reads fill constructor parameters left to right, two per line, matching the write
            // order exactly.
            return LifeStyle(
                parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString()
                )
        }

        override fun newArray(size: Int): Array<LifeStyle?> {
            return arrayOfNulls(size)
        }
    }
}
