/*
 * Carries five optional text fields and turns them into an Android Parcel; CREATOR rebuilds them
 * through the Parcel constructor.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable

data class CustomAction(var GDMTMedicationId: String?=null,var startDate:String?=null,var dosage:String?=null, var frequency:String?=null,var notes:String?=null):Parcelable {
    /**
     * Reads the strings in the same order that writeToParcel writes them, so swapping either side
     * would move every value into the wrong field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(GDMTMedicationId)
        parcel.writeString(startDate)
        parcel.writeString(dosage)
        parcel.writeString(frequency)
        parcel.writeString(notes)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomAction> {
        override fun createFromParcel(parcel: Parcel): CustomAction {
            return CustomAction(parcel)
        }

        /**
         * The new array starts with every slot null, and the framework fills it.
         */
        override fun newArray(size: Int): Array<CustomAction?> {
            return arrayOfNulls(size)
        }
    }

}
