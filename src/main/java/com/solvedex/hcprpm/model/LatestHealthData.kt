/*
 * Holds the latest vital-sign strings and several event counts as a Parcelable. writeToParcel and
 * createFromParcel must walk the fields in the same order, since a parcel carries no field names.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable

data class LatestHealthData(
    val hr: String?=null,
    val rr: String?=null,
    val bpw: String?=null,
    val bi: String?=null,
    val cvCount: Int,
    val highRiskEventsCount: Int,
    val last3DayMEventCount: Int,
    val openEventsCount: Int,
    val openEventAggrReportCount: Int = 0,
    val openTitrationRecommendationCount: Int = 0,
    ) : Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The four strings go through writeString, which accepts null, so no presence flag is needed;
     * all six counts are always written, including the two that default to 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(hr)
        parcel.writeString(rr)
        parcel.writeString(bpw)
        parcel.writeString(bi)
        parcel.writeInt(cvCount)
        parcel.writeInt(highRiskEventsCount)
        parcel.writeInt(last3DayMEventCount)
        parcel.writeInt(openEventsCount)
        parcel.writeInt(openEventAggrReportCount)
        parcel.writeInt(openTitrationRecommendationCount)
    }

    companion object CREATOR : Parcelable.Creator<LatestHealthData> {
        override fun createFromParcel(parcel: Parcel): LatestHealthData {
            // Kotlin evaluates arguments left to right, so each read lines up with the matching
            // write above.
            return LatestHealthData(
                parcel.readString() ,
                parcel.readString() ,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<LatestHealthData?> {
            return arrayOfNulls(size)
        }
    }
}
