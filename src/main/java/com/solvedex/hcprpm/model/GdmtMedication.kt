/*
 * Makes a medication record with an optional dosage list Parcelable. writeToParcel writes the
 * fields in declaration order and frames the dosage list as a presence flag, then a count, then
 * each Dosage in its own parcel form. createFromParcel reads everything back in exactly that
 * order.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable

data class GdmtMedication (

	val createdAt : String,
	val dosages : List<Dosage>?,
	val id : String,
	val medicationClass : String,
	val name : String,
	val plan : String,
	val status : Int,
	val updatedAt : String
) :Parcelable{

	companion object CREATOR : Parcelable.Creator<GdmtMedication> {
		override fun createFromParcel(parcel: Parcel): GdmtMedication {
			// Each string read uses !! and throws if the parcel held a null string at that
			// position.
			var createdAt = parcel.readString()!!
			var dosages : ArrayList<Dosage> ?= null
			if(parcel.readInt() != 0){
				var dosageSize = parcel.readInt()
				 dosages = ArrayList<Dosage>(dosageSize) .apply {
					 // The count runs down to zero, so a size of 2 reads exactly two Dosage
					 // entries. A flag of 0 leaves dosages null, while an empty list is written as
					 // 1 then 0.
					 while (dosageSize != 0) {
						 add( parcel.let { Dosage.CREATOR.createFromParcel(it) });
						 dosageSize--
					 }}
			}
			var id= parcel.readString()!!
			var medicationClass = parcel.readString()!!
			var name = parcel.readString()!!
			var plan = parcel.readString()!!
			var status = parcel.readInt()
			var updatedAt = parcel.readString()!!
			return GdmtMedication(createdAt, dosages, id, medicationClass, name, plan,status, updatedAt)
		}

		override fun newArray(size: Int): Array<GdmtMedication?> {
			return arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(createdAt)
		if (dosages != null) {
			parcel.writeInt(1)
			parcel.writeInt(dosages.size)
			for (dosage: Dosage in dosages ){
				dosage.writeToParcel(parcel, 0)
			}

		}else{
			parcel.writeInt(0)
		}
		parcel.writeString(id)
		parcel.writeString(medicationClass)
		parcel.writeString(name)
		parcel.writeString(plan)
		parcel.writeInt(status)
		parcel.writeString(updatedAt)
	}
}
