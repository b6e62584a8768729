/*
 * A parcelable record of one titration event and everything attached to it, such as evidences,
 * patient answers, recommendations, activities, guidelines and medications. The secondary
 * constructor rebuilds the object by reading the parcel in exactly the order writeToParcel writes
 * it. CREATOR.createFromParcel routes through that constructor. Each nullable list or nested
 * object is preceded by a 1 or 0 presence int; lists then carry a count followed by each element.
 * Plain strings, ints and string lists are written directly.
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
import com.solvedex.hcprpm.model.TitrationRecommendation
import com.squareup.moshi.Json

/**
 * The five time fields endTime, reportTime, startTime, statusUpdatedAt and timestamp are non-null
 * Ints and must always be supplied. resolvedAt defaults to -1 when omitted, yet may still hold
 * null, which the parcel format keeps distinct from -1.
 */
data class TitrationEventResponseObj(
    val attribute: String? = null,
    val attributeCategory: String? = null,
    val contributingFactors: List<ContributingFactor>? = null,
    val createdAt: String? = null,
    val description: String? = null,
    val endTime: Int,
    val evidences: List<Evidence>? = null,
    val extra: List<String>? = null,
    val hasQuestions: Boolean? = null,
    val id: String? = null,
    val patient: String? = null,
    val patientInputs: List<PatientQA>? = null,
    val patientMedicalDetails: PatientMedicalDetails? = null,
    val qaStatus: String? = null,
    val reportTime: Int,
    val resolution: String? = null,
    @Json(name = "resolvedAt") val resolvedAt: Int? = -1,
    val risk: String? = null,
    val startTime: Int,
    val status: String? = null,
    val statusUpdatedAt: Int,
    val timestamp: Int,
    val timezone: String? = null,
    val titrationRecommendations: List<TitrationRecommendation>? = null,
    val activities: List<Activity>? = null,
    val HFGuidelines: HFGuidelines? = null,
    val type: String? = null,
    val title: String? = null,
    val updatedAt: String? = null,
    val value: List<String>? = null,
    val valueUnit: String? = null,
    val medications: List<Medication>? = null
) : Parcelable {

  /**
   * Arguments are positional and mirror writeToParcel one to one, so reordering, adding or
   * removing a field on either side shifts every later read onto the wrong bytes.
   */
  constructor(parcel: Parcel) : this(
      parcel.readString(),
      parcel.readString(),
      if (parcel.readInt() != 0) mutableListOf<ContributingFactor>().apply {
        // The count is read only after a nonzero presence flag. An empty list written as 1, 0
        // comes back as an empty list, not null.
        repeat(parcel.readInt()) {
          // Each element consumes its own bytes from the shared parcel, so elements must be read
          // in the same order they were written.
          add(ContributingFactor.CREATOR.createFromParcel(parcel))
        }
      } else null,
      parcel.readString(),
      parcel.readString(),
      parcel.readInt(),
      if (parcel.readInt() != 0) mutableListOf<Evidence>().apply {
        repeat(parcel.readInt()) {
          add(Evidence.CREATOR.createFromParcel(parcel))
        }
      } else null,
      parcel.createStringArrayList(),
      if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
      parcel.readString(),
      parcel.readString(),
      if (parcel.readInt() != 0) mutableListOf<PatientQA>().apply {
        repeat(parcel.readInt()) {
          add(PatientQA.CREATOR.createFromParcel(parcel))
        }
      } else null,
      if (parcel.readInt() != 0) PatientMedicalDetails.CREATOR.createFromParcel(parcel) else null,
      parcel.readString(),
      parcel.readInt(),
      parcel.readString(),
      if (parcel.readInt() != 0) parcel.readInt() else null,
      parcel.readString(),
      parcel.readInt(),
      parcel.readString(),
      parcel.readInt(),
      parcel.readInt(),
      parcel.readString(),
      if (parcel.readInt() != 0) mutableListOf<TitrationRecommendation>().apply {
        repeat(parcel.readInt()) {
          // Element construction goes through the generic parcelCreator helper rather than a
          // CREATOR companion reference. It still has to read exactly what TitrationRecommendation
          // writes.
          add(parcelCreator<TitrationRecommendation>().createFromParcel(parcel))
        }
      } else null,
      if (parcel.readInt() != 0) mutableListOf<Activity>().apply {
        repeat(parcel.readInt()) {
          add(parcelCreator<Activity>().createFromParcel(parcel))
        }
      } else null,
      // Qualified so the class is not shadowed by the property of the same name
      if (parcel.readInt() != 0) parcelCreator<HFGuidelines>().createFromParcel(parcel) else null,
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.createStringArrayList(),
      parcel.readString(),
      if (parcel.readInt() != 0) mutableListOf<Medication>().apply {
        repeat(parcel.readInt()) {
          add(Medication.CREATOR.createFromParcel(parcel))
        }
      } else null
  )

  /**
   * Writes fields in declaration order. The flag argument is not forwarded; nested objects always
   * receive 0.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(attribute)
    parcel.writeString(attributeCategory)
    // The 1 or 0 presence int lets the reader tell a null list from an empty one. For example, two
    // factors produce 1, 2 and then the two factor records.
    if (contributingFactors != null) {
      parcel.writeInt(1)
      parcel.writeInt(contributingFactors.size)
      contributingFactors.forEach {
        it.writeToParcel(parcel, 0)
      }
    } else {
      parcel.writeInt(0)
    }
    parcel.writeString(createdAt)
    parcel.writeString(description)
    parcel.writeInt(endTime)
    if (evidences != null) {
      parcel.writeInt(1)
      parcel.writeInt(evidences.size)
      evidences.forEach {
        it.writeToParcel(parcel, 0)
      }
    } else {
      parcel.writeInt(0)
    }
    // No presence int is written here; writeStringList encodes null itself, which the reader's
    // createStringArrayList expects.
    parcel.writeStringList(extra)
    // A nullable Boolean becomes two ints for true (1, 1) or false (1, 0), but a single 0 for
    // null. The reader checks the first int before reading a second.
    if (hasQuestions != null) {
      parcel.writeInt(1)
      parcel.writeInt(if (hasQuestions) 1 else 0)
    } else {
      parcel.writeInt(0)
    }
    parcel.writeString(id)
    parcel.writeString(patient)
    if (patientInputs != null) {
      parcel.writeInt(1)
      parcel.writeInt(patientInputs.size)
      patientInputs.forEach {
        it.writeToParcel(parcel, 0)
      }
    } else {
      parcel.writeInt(0)
    }
    if (patientMedicalDetails != null) {
      parcel.writeInt(1)
      patientMedicalDetails.writeToParcel(parcel, 0)
    } else {
      parcel.writeInt(0)
    }
    parcel.writeString(qaStatus)
    parcel.writeInt(reportTime)
    parcel.writeString(resolution)
    // The default -1 counts as present and is written as 1, -1. Only null collapses to the single
    // 0.
    if (resolvedAt != null) {
      parcel.writeInt(1)
      parcel.writeInt(resolvedAt)
    } else {
      parcel.writeInt(0)
    }
    parcel.writeString(risk)
    parcel.writeInt(startTime)
    parcel.writeString(status)
    parcel.writeInt(statusUpdatedAt)
    parcel.writeInt(timestamp)
    parcel.writeString(timezone)
    if (titrationRecommendations != null) {
      parcel.writeInt(1)
      parcel.writeInt(titrationRecommendations.size)
      titrationRecommendations.forEach {
        it.writeToParcel(parcel, 0)
      }
    } else {
      parcel.writeInt(0)
    }
    if (activities != null) {
      parcel.writeInt(1)
      parcel.writeInt(activities.size)
      activities.forEach {
        it.writeToParcel(parcel, 0)
      }
    } else {
      parcel.writeInt(0)
    }
    // Accesses the property through this, so the name refers to the field holding the guidelines
    // object, not the type.
    if (this.HFGuidelines != null) {
      parcel.writeInt(1)
      this.HFGuidelines.writeToParcel(parcel, 0)
    } else {
      parcel.writeInt(0)
    }
    parcel.writeString(type)
    parcel.writeString(title)
    parcel.writeString(updatedAt)
    parcel.writeStringList(value)
    parcel.writeString(valueUnit)
    // Medications are written last, matching the final constructor argument. New fields must be
    // appended in the same position on both sides.
    if (medications != null) {
      parcel.writeInt(1)
      parcel.writeInt(medications.size)
      medications.forEach {
        it.writeToParcel(parcel, 0)
      }
    } else {
      parcel.writeInt(0)
    }
  }

  /**
   * Returning 0 declares that the parcel carries no file descriptors.
   */
  override fun describeContents(): Int = 0

  /**
   * The companion is named CREATOR because Android looks up a Parcelable's creator by that field
   * name when unparcelling.
   */
  companion object CREATOR : Parcelable.Creator<TitrationEventResponseObj> {

    override fun createFromParcel(parcel: Parcel): TitrationEventResponseObj {
      return TitrationEventResponseObj(parcel)
    }

    /**
     * Returns an array of the requested size filled with nulls; the framework populates it
     * afterwards.
     */
    override fun newArray(size: Int): Array<TitrationEventResponseObj?> {
      return arrayOfNulls(size)
    }
  }

}
