/*
 * Carries an optional diastolic and systolic reading as a Parcelable, so it can be passed between
 * Android components. Each value travels as a presence flag followed by the number when present.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable

data class LastBp(
    val diastolic: Int? = null,
    val systolic: Int? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes 1 then the value, or just 0 for null; for diastolic null and systolic 120 the
        // parcel holds 0, 1, 120.
        if (diastolic != null){
            parcel.writeInt(1)
            parcel.writeInt(diastolic)
        }
        else{
            parcel.writeInt(0)
        }

        if (systolic != null){
            parcel.writeInt(1)
            parcel.writeInt(systolic)
        }
        else{
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<LastBp> {
        /**
         * Each flag is read before its value, diastolic first, so a 0 flag skips the number
         * entirely.
         */
        override fun createFromParcel(parcel: Parcel): LastBp {
            return LastBp(
               if (parcel.readInt()!=0) parcel.readInt() else null,
                if (parcel.readInt()!=0) parcel.readInt() else null
                )
        }

        override fun newArray(size: Int): Array<LastBp?> {
            return arrayOfNulls(size)
        }
    }
}
