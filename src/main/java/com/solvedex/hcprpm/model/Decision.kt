/*
 * Holds one decision about a medication group's recommendations (accepted, declined or a custom
 * action) and moves it through an Android Parcel. writeToParcel writes the fields in a fixed
 * order, and Creator.createFromParcel reads them back in that same order, so any change to one
 * must be mirrored in the other. Strings are written directly, while nullable numbers, booleans
 * and the nested CustomAction carry a leading presence int.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable

data class Decision(
    var medicationGroupCode: String? = null,
    var numRecommnedations: Int? = null,
    var hasAcceptedFromRecommendations: Boolean? = null,
    var acceptedRecommendationId: String? = null,
    var acceptedRecommendationStartDate: String? = null,
    var acceptedRecommendationNotes: String? = null,
    var declineReasonCode: String? = null,
    var declineReason: String? = null,
    var customActionTaken: Boolean? = null,
    var customAction: CustomAction? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(medicationGroupCode)
        // Nullable non-string values are preceded by a presence flag (1 = present, 0 = null)
        numRecommnedations?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        hasAcceptedFromRecommendations?.let {
            parcel.writeInt(1)
            // Booleans become ints, so false gives the pair 1,0 and null gives a single 0, which
            // keeps false distinct from absent.
            parcel.writeInt(if (it) 1 else 0)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(acceptedRecommendationId)
        parcel.writeString(acceptedRecommendationStartDate)
        parcel.writeString(acceptedRecommendationNotes)
        parcel.writeString(declineReasonCode)
        parcel.writeString(declineReason)
        customActionTaken?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: run {
            parcel.writeInt(0)
        }
        // When present, CustomAction writes its own fields inline right after the 1 flag, and
        // CustomAction.CREATOR must read exactly what they write.
        customAction?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Decision> {
        override fun createFromParcel(parcel: Parcel): Decision {
            // Each argument reads in constructor order, which must match the write order: for
            // example, flag 1 then 5 yields numRecommnedations = 5, while a lone 0 yields null and
            // the next read moves on to the boolean flag.
            return Decision(
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) CustomAction.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<Decision?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Decision> = Creator()
    }

}
