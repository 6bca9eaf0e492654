/*
 * Reply type of deleteticket, deleteimpresshion and deletemessage: a status plus the userId key,
 * which is read through getuid.
 */
package com.eltato.Model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeleteTicket {

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("userId")
    @Expose
    private var userid: String? = null

    fun getuid(): String? {
        return userid
    }

    fun setuid(uid: String) {
        userid = uid
    }
}
