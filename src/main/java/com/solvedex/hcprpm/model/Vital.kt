/*
 * Describes one vital with its name, unit, optional value, last update, data source and type, and
 * makes it Parcelable. Reading and writing must follow the same layout: four strings, an int flag
 * with an optional type name, then the data source.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable
import com.solvedex.hcprpm.ui.customui.chart.helper.VitalType

data class Vital (
    val name: String,
    val lastUpdate :String? = null,
    val value :String? = null,
    val unit :String,
    val vitalType: VitalType?,
    val datasource: String? = null
) : Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(lastUpdate)
        parcel.writeString(value)
        parcel.writeString(unit)
        // The int flag tells the reader whether a vital type follows
        if(vitalType!=null)
        {
            parcel.writeInt(1)
            // The enum is stored by its name and rebuilt with valueOf, which throws if the name
            // matches no constant.
            parcel.writeString(vitalType.name)
        }
        else
            parcel.writeInt(0)
        parcel.writeString(datasource)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Vital> {
        override fun createFromParcel(parcel: Parcel): Vital {
            // name and unit are non-null, hence the !! on their reads. A flag of 0 means no type
            // name was written, so none is read.
            return Vital(
                    parcel.readString()!!, parcel.readString(), parcel.readString(),
                    parcel.readString()!!, if(parcel.readInt()==0) null else VitalType.valueOf(parcel.readString()!!),parcel.readString())
        }

        override fun newArray(size: Int): Array<Vital?> {
            return arrayOfNulls(size)
        }
    }
}
