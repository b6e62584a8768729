/*
 * Holds one immutable dosage choice and parcels it as three strings, which Creator reads back in
 * the same display, dosage, frequency order.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable

data class Dosage(val display: String, val dosage: String, val frequency: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(display)
        parcel.writeString(dosage)
        parcel.writeString(frequency)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Dosage> {
        override fun createFromParcel(parcel: Parcel): Dosage {
            return Dosage(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Dosage?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Dosage> = Creator()
    }
}
