/*
 * Carries a recommendation record of eleven nullable strings and moves it through an Android
 * Parcel. writeToParcel writes every property as a string in declaration order. The Creator reads
 * the strings back positionally into the constructor, so adding, removing or reordering a property
 * means changing both sides identically. Null values pass through because writeString and
 * readString both accept null.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable

data class TRecommendation(
        val createdAt: String? = null,
        val updatedAt: String? = null,
        val id: String? = null,
        val medicationGroup: String? = null,
        val description: String? = null,
        val action: String? = null,
        val medicineName: String? = null,
        val medicineDosage: String? = null,
        val medicineFrequency: String? = null,
        val medicineClass: String? = null,
        val medicationRemarks: String? = null
): Parcelable{
        override fun describeContents(): Int  = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                // This sequence defines the Parcel layout and matches the constructor's parameter
                // order, which the Creator relies on.
                parcel.writeString(createdAt)
                parcel.writeString(updatedAt)
                parcel.writeString(id)
                parcel.writeString(medicationGroup)
                parcel.writeString(description)
                parcel.writeString(action)
                parcel.writeString(medicineName)
                parcel.writeString(medicineDosage)
                parcel.writeString(medicineFrequency)
                parcel.writeString(medicineClass)
                parcel.writeString(medicationRemarks)
        }

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<TRecommendation> = Creator()
        }

        class Creator : Parcelable.Creator<TRecommendation> {
                /**
                 * Arguments are positional: the first readString fills createdAt and the eleventh
                 * fills medicationRemarks. One extra or missing read would shift every later value
                 * into the wrong property without raising an error.
                 */
                override fun createFromParcel(parcel: Parcel): TRecommendation = TRecommendation(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                )

                /**
                 * Returns an array of the requested size filled with nulls, for example size 3
                 * gives three null slots.
                 */
                override fun newArray(size: Int): Array<TRecommendation?> = arrayOfNulls(size)
        }
}
