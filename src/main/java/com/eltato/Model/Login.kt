/*
 * Decodes a login reply made of a status and the "userId" key. Gson stores the id in the private
 * userid field, which is reached only through getuid and setuid.
 */
package com.eltato.Model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Login {

    @SerializedName("status")
    @Expose
    private var status: String? = null

    @SerializedName("userId")
    @Expose
    private var userid: String? = null

    fun getuid(): String? {
        return userid
    }

    fun setuid(uid: String) {
        userid = uid
    }

    fun getStatus(): String? {
        return status
    }

    fun setStatus(status: String) {
        this.status = status
    }

}
