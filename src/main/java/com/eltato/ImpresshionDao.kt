package com.eltato

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

/**
 * Room queries for Impresshion: read all rows, insert one, delete all, or delete rows whose oid
 * matches the argument under SQL LIKE.
 */
@Dao
interface ImpresshionDao{
    @Query("SELECT * FROM Impresshion")
    fun getAll(): List<Impresshion>
    @Insert
    fun insert(ticket: Impresshion)
    @Query("DELETE FROM Impresshion")
    fun delete()
    @Query("DELETE FROM Impresshion WHERE oid LIKE :id")
    fun deletedata(id: String)
}
