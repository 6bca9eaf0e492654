package com.eltato

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving id at 0 lets Room generate the key on insert.
 */
@Entity(tableName = "notification")
class Noti (
    var nid: String,
    var title: String,
    var message: String,
    var datetime: String,
    var tid: String,
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0
)
