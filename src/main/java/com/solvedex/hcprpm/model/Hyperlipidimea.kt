/*
 * Holds one nullable answer string, parcelled manually: writeToParcel stores it, and CREATOR calls
 * the private Parcel constructor, which must read exactly what was written.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable

data class Hyperlipidimea (
    val answer: String? = null
): Parcelable {
    private constructor(source: Parcel): this(
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(destination: Parcel, flags: Int) {
        destination.writeString(answer)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Hyperlipidimea> = object : Parcelable.Creator<Hyperlipidimea> {
            override fun createFromParcel(source: Parcel): Hyperlipidimea {
                return Hyperlipidimea(source)
            }

            // Backs typed Parcelable arrays; every slot starts null until the caller fills it.
            override fun newArray(size: Int): Array<Hyperlipidimea?> {
                return arrayOfNulls(size)
            }
        }
    }
}
