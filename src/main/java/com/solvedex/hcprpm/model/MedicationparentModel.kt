/*
 * Groups medications under a section title and makes the group Parcelable. writeToParcel writes
 * the title, then a 1 or 0 flag for whether childList exists, then its size and each item through
 * GdmtMedication's writer. The constructor reads these back in the same order.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable

data class MedicationparentModel(
        var sectionTitle: String? = null,
        var childList: List<GdmtMedication>? = null) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            // A leading flag tells whether the list is present, followed by its size and items
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val list = ArrayList<GdmtMedication>(size)
                repeat(size) {
                    list.add(GdmtMedication.CREATOR.createFromParcel(parcel))
                }
                list
            } else {
                null
            }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sectionTitle)
        // Copying the mutable property into a local keeps the smart cast valid while the list is
        // written.
        val list = childList
        if (list != null) {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            for (medication in list) {
                medication.writeToParcel(parcel, 0)
            }
        } else {
            // An absent list writes only the 0 flag and no size, so it reads back as null, not as
            // an empty list.
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MedicationparentModel> {
        override fun createFromParcel(parcel: Parcel): MedicationparentModel {
            return MedicationparentModel(parcel)
        }

        override fun newArray(size: Int): Array<MedicationparentModel?> {
            return arrayOfNulls(size)
        }
    }
}
