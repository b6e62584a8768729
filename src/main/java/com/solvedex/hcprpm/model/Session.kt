/*
 * Parcelable value holding two strings and an int quantity, written in the order medicine, name,
 * qty and read back in that same order by the CREATOR.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable

data class Session(val medicine:String, val name:String,val qty:Int) : Parcelable {
    override fun describeContents()= 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(medicine)
        dest.writeString(name)
        dest.writeInt(qty)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Session> {
            override fun createFromParcel(parcel: Parcel): Session {
                // Both properties are non-nullable, so writeToParcel never writes a null string
                // here, and the non-null assertions hold for parcels it produced.
                return Session(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt())
            }

            override fun newArray(size: Int): Array<Session?> {
                return arrayOfNulls(size)
            }
        }
    }
}
