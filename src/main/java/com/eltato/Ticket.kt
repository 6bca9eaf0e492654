/*
 * Room entity for rows of ticket_table. The title and status columns take their property names,
 * and Room fills in _id on insert.
 */
package com.eltato

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ticket_table")
class Ticket(@ColumnInfo(name = "Tid")  var tid: String, @ColumnInfo(name = "data") var data: String,  var title: String, @ColumnInfo(name = "Date") var date: String,
             @ColumnInfo(name = "Time") var time: String,  var status: String, @ColumnInfo(name = "oid") var oid: String,
             @PrimaryKey(autoGenerate = true)
             @ColumnInfo(name = "_id") val id: Int = 0)
