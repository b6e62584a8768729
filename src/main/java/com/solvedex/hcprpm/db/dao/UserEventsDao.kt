/*
 * Keeps event rows per patient. Reads and deletes match the patientId column, and each insert adds
 * one event, replacing a stored row only when its primary key already exists.
 */
package com.solvedex.hcprpm.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.solvedex.hcprpm.db.TableName
import com.solvedex.hcprpm.db.model.UserEvents

@Dao
interface UserEventsDao {

    @Query("SELECT * FROM ${TableName.USER_EVENTS_LIST} WHERE patientId = :userId")
    fun getUserEventsList(userId: String): List<UserEvents>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUserEventsList(userEventsList: UserEvents)

    @Query("DELETE FROM ${TableName.USER_EVENTS_LIST} WHERE patientId = :userId")
    fun deleteUserEventsList(userId: String)
}
