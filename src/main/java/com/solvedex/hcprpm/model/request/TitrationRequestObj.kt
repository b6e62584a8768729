/*
 * Makes a request built from an event string, a decline-all flag and a Decision list Parcelable.
 * writeToParcel writes the fields in a fixed order, and Creator.createFromParcel reads them back
 * in that same order, so the two must change together.
 */
package com.solvedex.hcprpm.model.request

import android.os.Parcel
import android.os.Parcelable
import com.solvedex.hcprpm.model.Decision

data class TitrationRequestObj(
    var event: String,
    var declineAll:Boolean,
    var decisions: List<Decision>,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(event)
        // Stored as 1 or 0; on reading, any nonzero value counts as true.
        parcel.writeInt(if (declineAll) 1 else 0)
        // size first, then each decision in order
        parcel.writeInt(decisions.size)
        for (decision in decisions) {
            // Each Decision writes itself with flags 0 and is read back by Decision.CREATOR.
            decision.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<TitrationRequestObj> {
        override fun createFromParcel(parcel: Parcel): TitrationRequestObj {
            val event = parcel.readString()!!
            val declineAll = parcel.readInt() != 0
            val decisionsSize = parcel.readInt()
            val decisions = mutableListOf<Decision>()
            for (i in 0 until decisionsSize) {
                decisions.add(Decision.CREATOR.createFromParcel(parcel))
            }
            return TitrationRequestObj(event, declineAll, decisions)
        }

        override fun newArray(size: Int): Array<TitrationRequestObj?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TitrationRequestObj> = Creator()
    }
}
