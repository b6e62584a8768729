/*
 * Carries one event action record, read from JSON through Moshi, and lets it pass between Android
 * components as a Parcelable. writeToParcel flattens the fields into a Parcel in declaration
 * order. CREATOR.createFromParcel reads them back in that same order and passes them positionally
 * to the constructor, so both sequences must stay aligned field by field. Nested objects and lists
 * get an int presence flag; lists also get a size, followed by each element's own parcel data.
 */
package com.solvedex.hcprpm.model.response

import android.os.Parcel
import com.solvedex.hcprpm.model.parcelCreator
import android.os.Parcelable
import com.solvedex.hcprpm.model.Activity
import com.solvedex.hcprpm.model.ContributingFactor
import com.solvedex.hcprpm.model.Evidence
import com.solvedex.hcprpm.model.HFGuidelines
import com.solvedex.hcprpm.model.Medication
import com.solvedex.hcprpm.model.PatientMedicalDetails
import com.solvedex.hcprpm.model.PatientQA
import com.solvedex.hcprpm.model.Titration
import com.squareup.moshi.Json

/**
 * The five Int fields endTime, reportTime, startTime, statusUpdatedAt and timestamp have no
 * default and cannot be null, so every constructor call must supply them. resolvedAt defaults to
 * -1 when omitted, but it may still be null.
 */
data class EventActionResponseObj(
    val attribute: String?=null,
    val attributeCategory: String?=null,
    val contributingFactors: List<ContributingFactor>?=null,
    val createdAt: String?=null,
    val description: String?=null,
    val endTime: Int,
    val evidences: List<Evidence>?=null,
    val extra: List<String>?=null,
    val hasQuestions: Boolean?=null,
    val id: String?=null,
    val patient: String?=null,
    val dataSource: String?=null,
    val patientInputs: List<PatientQA>?=null,
    val patientMedicalDetails: PatientMedicalDetails?=null,
    val qaStatus: String?=null,
    val reportTime: Int,
    val resolution: String?=null,
    @Json(name = "resolvedAt")
    val resolvedAt: Int?=-1,
    val risk: String?=null,
    val startTime: Int,
    val status: String?=null,
    val statusUpdatedAt: Int,
    val timestamp: Int,
    val timezone: String?=null,
    val titration: Titration?=null,
    val activities: List<Activity>?=null,
    val HFGuidelines: HFGuidelines ?=null,
    val type: String?=null,
    val title:String?=null,
    val updatedAt:String?=null,
    val value:List<String>?=null,
    val valueUnit: String?=null,
    val medications: List<Medication>?=null

):Parcelable{

    /**
     * Returning 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Nullable values are written with a leading presence flag (1 = present, 0 = null)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString records null on its own, so String fields need no presence flag.
        parcel.writeString(attribute)
        parcel.writeString(attributeCategory)
        if (contributingFactors != null) {

            // The layout is flag, size, then elements. Two factors give 1, 2, factor one, factor
            // two. An empty list gives 1, 0, which reads back as an empty list rather than null.
            parcel.writeInt(1)
            parcel.writeInt(contributingFactors.size)
            contributingFactors.forEach {
                it.apply {
                    // Nested elements always receive flags 0 rather than the caller's flags.
                    writeToParcel(parcel,0)
                }
            }
        }else{
            parcel.writeInt(0)
        }
        parcel.writeString(createdAt)
        parcel.writeString(description)
        parcel.writeInt(endTime)
        if (evidences != null) {
            parcel.writeInt(1)
            parcel.writeInt(evidences.size)
            evidences.forEach {
                it.apply {
                    writeToParcel(parcel,0)
                }
            }
        }else{
            parcel.writeInt(0)
        }
        // writeStringList stores its own null marker, which createStringArrayList reads back.
        parcel.writeStringList(extra)
        // A Boolean takes two ints: true writes 1, 1, false writes 1, 0, and null writes a single
        // 0.
        if (hasQuestions != null){
            parcel.writeInt(1)
            parcel.writeInt(if (hasQuestions) 1 else 0)

        }else{
            parcel.writeInt(0)
        }
        parcel.writeString(id)
        parcel.writeString(patient)
        parcel.writeString(dataSource)
        if (patientInputs != null) {
            parcel.writeInt(1)
            parcel.writeInt(patientInputs.size)
            patientInputs.forEach {
                it.apply {
                    writeToParcel(parcel,0)
                }
            }
        }else{
            parcel.writeInt(0)
        }
        // A single nested object has a flag but no size, so its data starts straight after the 1.
        if (patientMedicalDetails != null) {
            parcel.writeInt(1)
            patientMedicalDetails.apply {
                writeToParcel(parcel,0)
            }
        }else{
            parcel.writeInt(0)
        }
        parcel.writeString(qaStatus)
        parcel.writeInt(reportTime)
        parcel.writeString(resolution)
        // The default -1 is written as 1, -1, which keeps it distinct from null, written as a lone
        // 0.
        if (resolvedAt !=null){
            parcel.writeInt(1)
            parcel.writeInt(resolvedAt)
        }else{
            parcel.writeInt(0)
        }
        parcel.writeString(risk)
        parcel.writeInt(startTime)
        parcel.writeString(status)
        parcel.writeInt(statusUpdatedAt)
        parcel.writeInt(timestamp)
        parcel.writeString(timezone)
        // Titration is written through its own writeToParcel but read back through parcelCreator,
        // so both sides must agree on its layout.
        if (titration !=null){
            parcel.writeInt(1)
            titration.apply {
                writeToParcel(parcel,0)
            }
        }else{
            parcel.writeInt(0)
        }
        if (activities !=null){
            parcel.writeInt(1)
            parcel.writeInt(activities.size)
            activities.forEach{
                it.apply {
                    writeToParcel(parcel,0)
                }
            }
        }else{
            parcel.writeInt(0)
        }
        if (HFGuidelines !=null){
            parcel.writeInt(1)
            HFGuidelines.apply {
                writeToParcel(parcel, 0)
            }
        }else{
            parcel.writeInt(0)
        }
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(updatedAt)
        // value is a plain string list and uses Parcel's null handling, unlike the typed lists
        // around it.
        parcel.writeStringList(value)
        parcel.writeString(valueUnit)
        // medications is the last field written, so any new field added here must also be read
        // after medications in createFromParcel.
        if (medications != null) {
            parcel.writeInt(1)
            parcel.writeInt(medications.size)
            medications.forEach {
                it.apply {
                    writeToParcel(parcel,0)
                }
            }
        }else{
            parcel.writeInt(0)
        }
    }

    /**
     * Android finds the creator through the static field named CREATOR, which is why the companion
     * object carries that name.
     */
    companion object CREATOR : Parcelable.Creator<EventActionResponseObj> {
        override fun createFromParcel(parcel: Parcel): EventActionResponseObj {
            // Arguments are positional and follow writeToParcel exactly. Reading one field out of
            // order shifts every later read and corrupts the rest of the object.
            return EventActionResponseObj(
                parcel.readString(),
                parcel.readString(),
                parcel.run {
                    // The size int is read only when the flag is nonzero, matching the writer,
                    // which omits the size for a null list.
                    if (readInt() != 0) {
                        val size = readInt()
                        // The list is given the size up front, and repeat reads exactly that many
                        // elements, so a size of 0 yields an empty list.
                        val list = ArrayList<ContributingFactor>(size)
                        repeat(size) {
                            list.add(ContributingFactor.CREATOR.createFromParcel(parcel))
                        }
                        list
                    } else {
                        null
                    }
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.run {
                    if (readInt() != 0) {
                        val size = readInt()
                        val list = ArrayList<Evidence>(size)
                        repeat(size) {
                            list.add(Evidence.CREATOR.createFromParcel(parcel))
                        }
                        list
                    } else {
                        null
                    }
                },
                parcel.createStringArrayList(),
                parcel.run {
                    // The second int decides the value, so 1, 0 reads back as false.
                    if (readInt() != 0)
                        readInt() != 0
                    else
                    null
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.run {
                    if (readInt() != 0) {
                        val size = readInt()
                        val list = ArrayList<PatientQA>(size)
                        repeat(size) {
                            list.add(PatientQA.CREATOR.createFromParcel(parcel))
                        }
                        list
                    } else {
                        null
                    }
                },
                parcel.run {
                    if (readInt() != 0)
                        // The object's fields follow directly after the flag, so the creator
                        // consumes them from the current position.
                        PatientMedicalDetails.CREATOR.createFromParcel(parcel)
                    else
                        null
                },
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.run {
                    // This reads back resolvedAt, so a stored -1 returns as -1 and only a 0 flag
                    // returns null.
                    if (readInt() != 0)
                        readInt()
                    else
                        null
                },
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.run {
                    if (readInt() != 0)
                        // Titration, Activity and HFGuidelines are rebuilt through parcelCreator,
                        // whereas the other nested types use their CREATOR fields directly.
                        parcelCreator<Titration>().createFromParcel(parcel)
                    else
                        null
                },
                parcel.run {
                    if (readInt() != 0) {
                        val size = readInt()
                        val list = ArrayList<Activity>(size)
                        repeat(size) {
                            // Each Activity is read through a fresh parcelCreator call made once
                            // per element.
                            list.add(parcelCreator<Activity>().createFromParcel(parcel))
                        }
                        list
                    } else {
                        null
                    }
                },
                parcel.run {
                    if (readInt() != 0)
                    // The HFGuidelines parameter shares its name with its type, so this call names
                    // the type, not the property.
                    parcelCreator<HFGuidelines>().createFromParcel(parcel)
                    else
                        null
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.run {
                    // Medications are read last, consuming the final segment that writeToParcel
                    // produced.
                    if (readInt() != 0) {
                        val size = readInt()
                        val list = ArrayList<Medication>(size)
                        repeat(size) {
                            list.add(Medication.CREATOR.createFromParcel(parcel))
                        }
                        list
                    } else {
                        null
                    }
                },
            )
        }

        /**
         * The array starts with every slot null, and Parcel fills it when reading typed arrays.
         */
        override fun newArray(size: Int): Array<EventActionResponseObj?> {
            return arrayOfNulls(size)
        }
    }
}
