/*
 * Holds a device id and manufacturer, both nullable, and writes them into a Parcel as two strings,
 * with the same layout as UserBP.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable

data class Weight(val device_id:String?=null,val manufacturer:String?=null):Parcelable
{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(device_id)
        parcel.writeString(manufacturer)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Weight> {
        override fun createFromParcel(parcel: Parcel): Weight {
            // Reads the strings back in write order, so device_id must stay first on both sides.
            return Weight(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Weight?> {
            return arrayOfNulls(size)
        }
    }
}
