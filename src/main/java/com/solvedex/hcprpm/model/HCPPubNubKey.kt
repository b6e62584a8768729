/*
 * A Parcelable holder for a pair of PubNub key strings, pub and sub. writeToParcel and
 * createFromParcel handle them in the same order, pub first. Because writeString and readString
 * accept null, either key may be absent and still round-trip as null.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable

data class HCPPubNubKey (
        val pub : String? = null,
        val sub : String? = null
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<HCPPubNubKey> {
        override fun createFromParcel(parcel: Parcel): HCPPubNubKey {
            return HCPPubNubKey(
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<HCPPubNubKey?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pub)
        parcel.writeString(sub)
    }
}
