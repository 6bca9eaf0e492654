package com.eltato

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room table row of seven string fields; the default id 0 lets Room generate the key.
 */
@Entity
class Impresshion(
    var tid: String,
    var data: String,
    var title: String,
    var date: String,
    var time: String,
    var status: String,
    var oid: String,
    @PrimaryKey(autoGenerate = true) val id: Int = 0)
