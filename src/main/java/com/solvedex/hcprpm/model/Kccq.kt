/*
 * Holds three integer settings and parcels them by hand; the private constructor reads the ints
 * back in the order writeToParcel writes them, so both must change together.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable

data class Kccq (
    val duration: Int,
    val frequency: Int,
    val startShowingBeforeFrequency: Int
): Parcelable {
    /**
     * The order must match writeToParcel: duration, frequency, then startShowingBeforeFrequency.
     * Because all three are Int, swapped reads would silently exchange values.
     */
    private constructor(source: Parcel): this(
        source.readInt(),
        source.readInt(),
        source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(destination: Parcel, flags: Int) {
        destination.writeInt(duration)
        destination.writeInt(frequency)
        destination.writeInt(startShowingBeforeFrequency)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Kccq> = object : Parcelable.Creator<Kccq> {
            override fun createFromParcel(source: Parcel): Kccq {
                return Kccq(source)
            }

            override fun newArray(size: Int): Array<Kccq?> {
                return arrayOfNulls(size)
            }
        }
    }
}
