/*
 * Carries a clinic record between Android components through a Parcel. writeToParcel and
 * createFromParcel must handle the fields in the same order, since the Parcel holds only a
 * sequence of values. Address and SettingsX are written inline after a 1/0 flag. The non-null
 * status and isEnterprise fields are written without a flag.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable

data class Clinic(
        val address: Address? = null,
        val appId: String? = null,
        val units: String? = null,
        val featureGroup: String? = null,
        val clinicalNotes: List<String>? = null,
        val createdAt: String? = null,
        val id: String? = null,
        val isEnterprise: Boolean,
        val name: String? = null,
        val plans: List<String>? = null,
        val refId: String? = null,
        val settings: SettingsX? = null,
        val status: Int,
        val updatedAt: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nested parcelables are preceded by a presence flag
        if (address != null) {
            parcel.writeInt(1)
            address.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(appId)
        parcel.writeString(units)
        parcel.writeString(featureGroup)
        // writeStringList records a null list as null, so createStringArrayList gives back null
        // rather than an empty list.
        parcel.writeStringList(clinicalNotes)
        parcel.writeString(createdAt)
        parcel.writeString(id)
        // The Boolean travels as an int, and the reader treats any nonzero value as true.
        parcel.writeInt(if (isEnterprise) 1 else 0)
        parcel.writeString(name)
        parcel.writeStringList(plans)
        parcel.writeString(refId)
        if (settings != null) {
            parcel.writeInt(1)
            settings.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // status is a non-null Int, so it is written directly with no presence flag.
        parcel.writeInt(status)
        parcel.writeString(updatedAt)
    }

    companion object CREATOR : Parcelable.Creator<Clinic> {
        override fun createFromParcel(parcel: Parcel): Clinic {
            // Kotlin evaluates these arguments left to right, and each read uses up the next
            // value. Reordering either the constructor parameters or these reads would put values
            // into the wrong fields. Each flag read decides whether the nested object follows or
            // the field becomes null.
            return Clinic(
                    if (parcel.readInt() != 0) parcelCreator<Address>().createFromParcel(parcel) else null,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.createStringArrayList(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.createStringArrayList(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) SettingsX.CREATOR.createFromParcel(parcel) else null,
                    parcel.readInt(),
                    parcel.readString()
            )
        }

        /**
         * Gives Parcel a null-filled array of the requested size when it unpacks arrays of Clinic.
         */
        override fun newArray(size: Int): Array<Clinic?> {
            return arrayOfNulls(size)
        }
    }
}
