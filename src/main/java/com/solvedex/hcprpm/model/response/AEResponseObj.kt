/*
 * Lets the AE report and portal link be passed as a Parcelable. writeToParcel writes a 1 or 0
 * presence int, then the nested report only when present, then the link string.
 * CREATOR.createFromParcel reads the fields back in that same order, so the two must change
 * together.
 */
package com.solvedex.hcprpm.model.response

import android.os.Parcel
import com.solvedex.hcprpm.model.parcelCreator
import android.os.Parcelable

import com.solvedex.hcprpm.model.AEReport

data class AEResponseObj(val AEReport: AEReport? = null,
    val reportingPortalLink:String?=null):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Presence marker first, then the nested report
        AEReport?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        }?: run{
            // A 0 tells the reader that no report bytes follow.
            parcel.writeInt(0)
        }
        parcel.writeString(reportingPortalLink)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AEResponseObj> {
        override fun createFromParcel(parcel: Parcel): AEResponseObj {
            // A nonzero int means a report follows, built by parcelCreator<AEReport>(); the link
            // string is read after it.
            return AEResponseObj(
                if (parcel.readInt() != 0) parcelCreator<AEReport>().createFromParcel(parcel) else null,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AEResponseObj?> {
            return arrayOfNulls(size)
        }
    }

}
