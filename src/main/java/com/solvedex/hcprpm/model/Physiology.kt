/*
 * Pairs an optional device id with its manufacturer and makes the pair parcelable.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable

data class Physiology
(
    val device_id: String? = null,
    val manufacturer: String? = null) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()) {
    }

    // device_id is written before manufacturer, matching the order the Parcel constructor reads
    // them, and null strings come back as null.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(device_id)
        parcel.writeString(manufacturer)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Physiology> {
        override fun createFromParcel(parcel: Parcel): Physiology {
            return Physiology(parcel)
        }

        override fun newArray(size: Int): Array<Physiology?> {
            return arrayOfNulls(size)
        }
    }
}
