/*
 * Room access for stored notifications: insert one row, delete one by id or all rows, and list all
 * rows with the newest id first.
 */
package com.eltato

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface NotificationDao {
    @Insert
    fun insert(ticket: Noti)

    @Query("DELETE FROM notification WHERE id = :id")
    fun deletedata(id: String?)

    @Query("SELECT * FROM notification ORDER BY id DESC")
    fun getAll(): MutableList<Noti?>?

    @Query("DELETE FROM notification")
    fun delete()
}
