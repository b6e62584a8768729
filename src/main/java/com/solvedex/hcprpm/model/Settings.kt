/*
 * Parcelable holding an optional colour code, a notifications flag and an optional unit. The flag
 * is stored as an int because writeToParcel and the reader use writeInt and readInt for it.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable

@Suppress("unused")
data class Settings(
        val colorCode: String? = null,
        val notifications: Boolean,
        val unitOfMeasurement: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Settings> = object : Parcelable.Creator<Settings> {
            // Any nonzero int reads back as true, which matches the 1 or 0 that writeToParcel
            // writes.
            override fun createFromParcel(source: Parcel) = Settings(source.readString(), source.readInt() != 0, source.readString())

            override fun newArray(size: Int) = arrayOfNulls<Settings>(size)

        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeString(colorCode)
        dest.writeInt((if (notifications) 1 else 0))
        dest.writeString(unitOfMeasurement)
    }

}
