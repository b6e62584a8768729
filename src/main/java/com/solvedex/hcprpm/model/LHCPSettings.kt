/*
 * Holds alert notification settings whose fields are all nullable, and parcels them manually. Each
 * nullable Int or Boolean is written as a presence flag (1 or 0), followed by its value only when
 * present. The private constructor reads the flag first and reads the value only on a nonzero
 * flag, so writes and reads must stay in the same order.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable

data class LHCPSettings(
    val eventAlertNotificationMinute: Int? = null,
    val eventAlertNotificationPeriod: String? = null,
    val eventAlertNotificationHour: Int? = null,
    val isSetByClinician: Boolean? = null,
    val isSkippedByClinician: Boolean? = null
): Parcelable {
    /**
     * Example: a minute of 30 is read as flag 1 then 30, while a null minute leaves only flag 0,
     * so the next read is the period string.
     */
    private constructor(source: Parcel): this(
        if (source.readInt() != 0) source.readInt() else null,
        source.readString(),
        if (source.readInt() != 0) source.readInt() else null,
        if (source.readInt() != 0) source.readInt() != 0 else null,
        if (source.readInt() != 0) source.readInt() != 0 else null
    )

    override fun describeContents() = 0

    override fun writeToParcel(destination: Parcel, flags: Int) {
        if (eventAlertNotificationMinute != null) {
            destination.writeInt(1)
            destination.writeInt(eventAlertNotificationMinute)
        } else {
            destination.writeInt(0)
        }
        destination.writeString(eventAlertNotificationPeriod)
        if (eventAlertNotificationHour != null) {
            destination.writeInt(1)
            destination.writeInt(eventAlertNotificationHour)
        } else {
            destination.writeInt(0)
        }
        if (isSetByClinician != null) {
            destination.writeInt(1)
            // Booleans travel as Int, 1 for true and 0 for false; the reader maps any nonzero
            // value back to true.
            destination.writeInt(if (isSetByClinician!!) 1 else 0)
        } else {
            destination.writeInt(0)
        }
        if (isSkippedByClinician != null) {
            destination.writeInt(1)
            destination.writeInt(if (isSkippedByClinician!!) 1 else 0)
        } else {
            destination.writeInt(0)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<LHCPSettings> = object : Parcelable.Creator<LHCPSettings> {
            override fun createFromParcel(source: Parcel): LHCPSettings {
                return LHCPSettings(source)
            }

            override fun newArray(size: Int): Array<LHCPSettings?> {
                return arrayOfNulls(size)
            }
        }
    }
}
