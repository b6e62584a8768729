/*
 * Groups up to three optional device records and makes them Parcelable by handing off to each
 * record's own writer and CREATOR. The devices always go in the fixed order physiology, bp,
 * weight, and reading must use that same order.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable

data class WearableDevices(
    val physiology: Physiology?=null,
    val bp:UserBP?=null,
    val weight:Weight?=null):Parcelable
{
    // Each device is preceded by an int flag telling whether it is present
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(physiology!=null)
        {
            parcel.writeInt(1)
            // The nested writer appends its fields straight into this parcel, so the reader must
            // consume exactly those fields before the next flag.
            physiology.writeToParcel(parcel,0)
        }
        else
            parcel.writeInt(0)
        if(bp!=null) {
            parcel.writeInt(1)
            bp.writeToParcel(parcel, 0)
        }
        else
            parcel.writeInt(0)
        if(weight!=null) {
            parcel.writeInt(1)
            weight.writeToParcel(parcel, 0)
        }
        else
            parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WearableDevices> {
        override fun createFromParcel(parcel: Parcel): WearableDevices {
            // Kotlin evaluates constructor arguments left to right, so the three flag reads line
            // up with physiology, bp and weight. A device written as null gets flag 0 and comes
            // back as null.
            return WearableDevices(
                if(parcel.readInt()!=0) Physiology.CREATOR.createFromParcel(parcel) else null,
                if(parcel.readInt()!=0) UserBP.CREATOR.createFromParcel(parcel) else null,
                if(parcel.readInt()!=0) Weight.CREATOR.createFromParcel(parcel) else null)
        }

        override fun newArray(size: Int): Array<WearableDevices?> {
            return arrayOfNulls(size)
        }
    }
}
