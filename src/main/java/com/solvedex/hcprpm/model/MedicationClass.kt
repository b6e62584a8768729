/*
 * Holds one medication class record and lets Android pass it between components by flattening it
 * into a Parcel and rebuilding it. The secondary constructor reads values in the same order that
 * writeToParcel writes them: six strings, two ints, then one string.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable

data class MedicationClass(
        val code: String,
        val createdAt: String,
        val id: String,
        val medicationGroup: String,
        val name: String,
        val plan: String,
        val serialNo: Int,
        val status: Int,
        val updatedAt: String
) : Parcelable {
    /**
     * Each string read is asserted non-null, so a parcel with a null in any of these slots throws
     * a NullPointerException while rebuilding.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(createdAt)
        parcel.writeString(id)
        parcel.writeString(medicationGroup)
        parcel.writeString(name)
        parcel.writeString(plan)
        parcel.writeInt(serialNo)
        parcel.writeInt(status)
        parcel.writeString(updatedAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The CREATOR name is what lets the Android framework find this factory when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<MedicationClass> {
        override fun createFromParcel(parcel: Parcel): MedicationClass {
            return MedicationClass(parcel)
        }

        override fun newArray(size: Int): Array<MedicationClass?> {
            return arrayOfNulls(size)
        }
    }
}
