/*
 * Wraps one non-null test string so it can be sent inside an Android Parcel.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable

data class DailyChecksToDo(val test: String):Parcelable {
    /**
     * The !! throws if the parcel returns null, so only parcels written by writeToParcel from a
     * non-null test can be read here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(test)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DailyChecksToDo> {
        override fun createFromParcel(parcel: Parcel): DailyChecksToDo {
            return DailyChecksToDo(parcel)
        }

        override fun newArray(size: Int): Array<DailyChecksToDo?> {
            return arrayOfNulls(size)
        }
    }
}
