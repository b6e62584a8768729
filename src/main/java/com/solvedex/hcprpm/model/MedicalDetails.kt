/*
 * Bundles allergies, family history and general history text into a Parcelable; each may be null
 * and is written and read as a string in that order.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable

data class MedicalDetails(
    val allergies: String?=null,
    val familyHistory: String?=null,
    val history: String?=null

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(allergies)
        parcel.writeString(familyHistory)
        parcel.writeString(history)

    }

    companion object CREATOR : Parcelable.Creator<MedicalDetails> {
        override fun createFromParcel(parcel: Parcel): MedicalDetails {
            // Reordering these reads without changing writeToParcel would swap fields silently.
            return MedicalDetails(parcel.readString() ,
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<MedicalDetails?> {
            return arrayOfNulls(size)
        }
    }
}
