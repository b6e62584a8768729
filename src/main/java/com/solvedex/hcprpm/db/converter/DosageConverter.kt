/*
 * Lets Room store a Dosage list as one JSON text column, encoding and decoding it with Gson. A
 * null list is written as the text null and read back as null.
 */
package com.solvedex.hcprpm.db.converter

import androidx.room.TypeConverter
import com.solvedex.hcprpm.model.Dosage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class DosageConverter {
    @TypeConverter
    fun restoreList(listOfString: String): List<Dosage>? {
        return Gson().fromJson<List<Dosage>>(
            listOfString,
            object : TypeToken<List<Dosage>>() {}.type
        )
    }

    @TypeConverter
    fun saveList(listOfString: List<Dosage>?): String? {
        return Gson().toJson(listOfString) ?: "null"
    }
}
