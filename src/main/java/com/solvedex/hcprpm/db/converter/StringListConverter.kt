/*
 * Lets Room store a list of nullable strings as one JSON text column through Gson and parse it
 * back. A null list is written as the text null and restored as null.
 */
package com.solvedex.hcprpm.db.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class StringListConverter {
    @TypeConverter
    fun restoreList(listOfString: String): List<String>? {
        return Gson().fromJson(listOfString, object : TypeToken<List<String?>?>() {}.type)
    }

    @TypeConverter
    fun saveList(listOfString: List<String?>?): String? {
        return Gson().toJson(listOfString) ?: "null"
    }
}
