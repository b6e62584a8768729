/*
 * Event is a data model whose one explicit Moshi annotation maps the JSON key "resolvedAt", and it
 * can also be passed between Android components as a Parcelable. writeToParcel writes the fields
 * in constructor order and CREATOR.createFromParcel reads them back positionally, so both methods
 * must keep exactly the same field order. Nullable numbers, Booleans and object lists are preceded
 * by an int flag (1 present, 0 null). Lists also write their size before their elements, while
 * string lists rely on Parcel's own null handling.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * Every property is nullable and defaults to null, except resolvedAt, which defaults to -1 when
 * the constructor is called without it.
 */
data class Event(
    val attribute: String? = null,
    val attributeCategory: String? = null,
    val contributingFactors: List<ContributingFactor>? = null,
    val createdAt: String? = null,
    val description: String? = null,
    val endTime: Int? = null,
    val evidences: List<Evidence>? = null,
    val extra: List<String>? = null,
    val hasQuestions: Boolean? = null,
    val id: String? = null,
    val patient: String? = null,
    val patientQAs: List<List<PatientQA>>? = null,
    val qaStatus: String? = null,
    val reportTime: Int? = null,
    val resolution: String? = null,
    @Json(name = "resolvedAt")
    val resolvedAt: Int? = -1,
    val risk: String? = null,
    val startTime: Int? = null,
    val status: String? = null,
    val statusUpdatedAt: Int? = null,
    val timestamp: Int? = null,
    val timezone: String? = null,
    val titration: String? = null,
    val type: String? = null,
    val title: String? = null,
    val updatedAt: String? = null,
    val value: List<String>? = null,
    val valueUnit: String? = null
) : Parcelable {

    /**
     * Naming the companion object CREATOR gives Event the static CREATOR field that Android looks
     * up to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Event> {
        override fun createFromParcel(parcel: Parcel): Event {
            // Arguments are positional, so each read here must line up with the matching
            // constructor parameter and with the matching write in writeToParcel; a single
            // mismatch shifts every later field.
            return Event(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) MutableList(parcel.readInt()) {
                    ContributingFactor.CREATOR.createFromParcel(
                        parcel
                    )
                } else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) MutableList(parcel.readInt()) {
                    Evidence.CREATOR.createFromParcel(
                        parcel
                    )
                } else null,
                parcel.createStringArrayList(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) MutableList(parcel.readInt()) {
                    // The outer count gives the number of inner lists, and each inner list starts
                    // with its own size before its PatientQA entries.
                    MutableList(parcel.readInt()) {
                        PatientQA.CREATOR.createFromParcel(parcel)
                    }
                } else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString()
            )
        }

        /**
         * newArray only allocates an empty array of the requested size, which the Parcelable
         * contract needs for arrays of Event.
         */
        override fun newArray(size: Int): Array<Event?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(attribute)
        parcel.writeString(attributeCategory)
        // A null list writes only the flag 0, while a non-null one writes 1, the size and then
        // each factor. An empty list therefore becomes 1, 0 and is read back as an empty list, not
        // null.
        if (contributingFactors != null) {
            parcel.writeInt(1)
            parcel.writeInt(contributingFactors.size)
            for (factor in contributingFactors) {
                factor.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(createdAt)
        parcel.writeString(description)
        if (endTime != null) {
            parcel.writeInt(1)
            parcel.writeInt(endTime)
        } else {
            parcel.writeInt(0)
        }
        if (evidences != null) {
            parcel.writeInt(1)
            parcel.writeInt(evidences.size)
            for (evidence in evidences) {
                evidence.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        // writeStringList handles null itself and is paired with createStringArrayList on the read
        // side, so no separate flag is written.
        parcel.writeStringList(extra)
        if (hasQuestions != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (hasQuestions) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(id)
        parcel.writeString(patient)
        if (patientQAs != null) {
            parcel.writeInt(1)
            parcel.writeInt(patientQAs.size)
            for (qaList in patientQAs) {
                parcel.writeInt(qaList.size)
                for (qa in qaList) {
                    qa.writeToParcel(parcel, 0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(qaStatus)
        if (reportTime != null) {
            parcel.writeInt(1)
            parcel.writeInt(reportTime)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(resolution)
        // The default -1 is treated as a present value and written as 1, -1; only an explicit null
        // writes the flag 0.
        if (resolvedAt != null) {
            parcel.writeInt(1)
            parcel.writeInt(resolvedAt)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(risk)
        if (startTime != null) {
            parcel.writeInt(1)
            parcel.writeInt(startTime)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(status)
        if (statusUpdatedAt != null) {
            parcel.writeInt(1)
            parcel.writeInt(statusUpdatedAt)
        } else {
            parcel.writeInt(0)
        }
        if (timestamp != null) {
            parcel.writeInt(1)
            parcel.writeInt(timestamp)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(timezone)
        parcel.writeString(titration)
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(updatedAt)
        // value and valueUnit are written last, matching the final two constructor arguments read
        // by createFromParcel.
        parcel.writeStringList(value)
        parcel.writeString(valueUnit)
    }
}
