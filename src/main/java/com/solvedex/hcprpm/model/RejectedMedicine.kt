/*
 * Holds one medicine entry with nullable strings and an optional acknowledgement time, and makes
 * it Parcelable so it can travel between Android components. writeToParcel and the CREATOR's
 * createFromParcel must stay in the same field order, because a Parcel is read back sequentially
 * by position.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable

data class RejectedMedicine(var id: String? = null,
                            var action: String? = null,
                            var name: String? = null,
                            var dosage: String? = null,
                            var frequency: String? = null,
                            var type: String? = null,
                            var ackStatus: String? = null,
                            var ackTime: Int? = null,
                            var ackReason: String? = null,
                            var notes:String? = null,
                            var startDate:String? = null,
                            var endDate:String? = null):Parcelable{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RejectedMedicine> = object : Parcelable.Creator<RejectedMedicine> {
            // Reading the first int as a flag decides whether a second int follows. A null ackTime
            // wrote a single 0, which gives null here, while a set value such as 42 wrote 1 then
            // 42, which gives 42.
            override fun createFromParcel(source: Parcel) =
                    RejectedMedicine(source.readString(), source.readString(),source.readString(),
                        source.readString(),source.readString(),source.readString(),source.readString(),
                        if (source.readInt() == 0) null else source.readInt(),source.readString(),source.readString(),
                        source.readString(),source.readString())


            override fun newArray(size: Int) = arrayOfNulls<RejectedMedicine>(size)

        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeString(id)
        dest.writeString(action)
        dest.writeString(name)
        dest.writeString(dosage)
        dest.writeString(frequency)
        dest.writeString(type)
        dest.writeString(ackStatus)
        // presence flag precedes the value only when ackTime is set
        if(ackTime!=null) dest.writeInt(1)
        // When ackTime is null this lone 0 is the absent marker that the reader sees in place of a
        // flag.
        dest.writeInt(ackTime ?: 0)
        dest.writeString(ackReason)
        dest.writeString(notes)
        dest.writeString(startDate)
        dest.writeString(endDate)
    }

}
