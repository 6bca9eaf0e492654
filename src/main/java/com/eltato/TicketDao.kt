/*
 * Room access to ticket_table: inserts replace conflicting rows, reads return every row, and
 * deletes clear everything or one Tid.
 */
package com.eltato

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface TicketDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(ticket: Ticket)

    @Query("SELECT * from ticket_table")
    fun getAll(): List<Ticket?>?

    @Query("DELETE FROM ticket_table")
    fun delete()

    @Query("DELETE FROM ticket_table WHERE Tid =:id")
    fun deletedata(id: String?)
}
