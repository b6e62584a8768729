/*
 * Makes a medication record transferable through Android Parcels. writeToParcel writes the fields
 * in declaration order, and Creator.createFromParcel reads them back in that same order as
 * positional constructor arguments, so the two lists must change together. The nullable Boolean,
 * Int and TypeDetails values travel behind an Int presence flag. CREATOR is the static Creator
 * that the Android framework looks up.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable

data class Medication(
    val id: String? = null,
    val name: String? = null,
    val isActive: Boolean? = null,
    val prescriptionType: String? = null,
    val dosage: String? = null,
    val frequency: String? = null,
    val notes: String? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val type: String? = null,
    val complianceScore: Int? = null,
    val medicationClass: String? = null,
    val gdmtMedication: String? = null,
    val patient: String? = null,
    val typeDetails: TypeDetails? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        // Nullable values are preceded by a presence flag: 1 if set, 0 if null
        val isActive = this.isActive
        if (isActive != null) {
            parcel.writeInt(1)
            // The Boolean is stored as an Int. For example, true writes 1 then 1, false writes 1
            // then 0, and null writes a single 0.
            parcel.writeInt(if (isActive) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(prescriptionType)
        parcel.writeString(dosage)
        parcel.writeString(frequency)
        parcel.writeString(notes)
        parcel.writeString(startDate)
        parcel.writeString(endDate)
        parcel.writeString(type)
        val complianceScore = this.complianceScore
        if (complianceScore != null) {
            parcel.writeInt(1)
            parcel.writeInt(complianceScore)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(medicationClass)
        parcel.writeString(gdmtMedication)
        parcel.writeString(patient)
        val typeDetails = this.typeDetails
        if (typeDetails != null) {
            parcel.writeInt(1)
            // TypeDetails writes its own fields inline right after its flag, so the reader must
            // take them from this exact position.
            typeDetails.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Medication> {
        override fun createFromParcel(parcel: Parcel): Medication {
            return Medication(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcelCreator<TypeDetails>().createFromParcel(parcel) as TypeDetails else null
            )
        }

        /**
         * The framework calls this to allocate typed arrays, and every entry starts as null.
         */
        override fun newArray(size: Int): Array<Medication?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Medication> = Creator()
    }
}
