/*
 * Keeps vital readings per user in rows keyed by their own rowId. Reads and deletes match the
 * non-unique id column against the given userId, so they cover every row carrying that value. The
 * list insert replaces only rows with a matching primary key.
 */
package com.solvedex.hcprpm.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.solvedex.hcprpm.db.TableName
import com.solvedex.hcprpm.db.model.UserVitals

@Dao
interface UserVitalsDao {

    @Query("SELECT * FROM ${TableName.USER_VITALS_LIST} WHERE id = :userId")
    fun getUserVitalsList(userId: String): List<UserVitals>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUserVitalsList(userVitalsList: List<UserVitals>)

    @Query("DELETE FROM ${TableName.USER_VITALS_LIST} WHERE id = :userId")
    fun deleteUserVitalsList(userId: String)
}
