/*
 * Carries one contributing factor as optional text fields plus a nullable plottable flag, and
 * turns it into an Android Parcel and back. The Parcel constructor must read fields in the same
 * order that writeToParcel writes them, because a Parcel stores values without labels.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable

data class ContributingFactor(val attribute: String? = null,val plotAttribute: String? =null,val readableAttribute:String?=null,val value:String?=null,val valueUnit:String?=null,val plottable: Boolean?) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        // a leading non-zero int marks a present value
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(attribute)
        parcel.writeString(plotAttribute)
        parcel.writeString(readableAttribute)
        parcel.writeString(value)
        parcel.writeString(valueUnit)
        // Two ints keep null apart from false: true writes 1 then 1, false writes 1 then 0, and
        // null writes a single 0.
        if (plottable != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (plottable) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ContributingFactor> {
        override fun createFromParcel(parcel: Parcel): ContributingFactor = ContributingFactor(parcel)
        override fun newArray(size: Int): Array<ContributingFactor?> = arrayOfNulls(size)
    }
}
