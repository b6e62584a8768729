/*
 * Holds three optional nested settings objects and converts them to and from an Android Parcel.
 * writeToParcel writes one int flag per field, in the fixed order kccq, notifications, qol,
 * followed by that object's own data when the flag is 1. The Creator reads the same flags in the
 * same order and either rebuilds each field or leaves it null. A Parcel carries no field names, so
 * both sides must stay in lockstep.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable

data class SettingsX(
        val kccq: Kccq? = null,
        val notifications: Notifications? = null,
        val qol: Qol? = null
): Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Each nested value is preceded by a presence flag
                if (kccq != null) {
                        parcel.writeInt(1)
                        // The nested write receives 0 as its flags, not the outer flags value.
                        kccq.writeToParcel(parcel, 0)
                } else {
                        parcel.writeInt(0)
                }
                if (notifications != null) {
                        parcel.writeInt(1)
                        notifications.writeToParcel(parcel, 0)
                } else {
                        parcel.writeInt(0)
                }
                if (qol != null) {
                        parcel.writeInt(1)
                        qol.writeToParcel(parcel, 0)
                } else {
                        parcel.writeInt(0)
                }
        }

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<SettingsX> = Creator()
        }

        class Creator : Parcelable.Creator<SettingsX> {
                /**
                 * Each argument reads its flag first, and only a nonzero flag makes it consume the
                 * nested data. A null notifications field therefore uses just one int, and qol's
                 * flag is read next.
                 */
                override fun createFromParcel(parcel: Parcel): SettingsX = SettingsX(
                        if (parcel.readInt() != 0) Kccq.CREATOR.createFromParcel(parcel) as Kccq else null,
                        if (parcel.readInt() != 0) parcelCreator<Notifications>().createFromParcel(parcel) as Notifications else null,
                        if (parcel.readInt() != 0) parcelCreator<Qol>().createFromParcel(parcel) as Qol else null
                )

                override fun newArray(size: Int): Array<SettingsX?> = arrayOfNulls(size)
        }
}
