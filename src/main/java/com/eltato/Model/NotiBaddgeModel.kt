/*
 * Carries a status string and a badge count. badge is a nullable Int, so a reply without "badge"
 * gives null rather than zero.
 */
package com.eltato.Model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NotiBaddgeModel {

    @SerializedName("status")
    @Expose
    private var status: String? = null

    @SerializedName("badge")
    @Expose
    var badge: Int? = null

    fun getStatus(): String? {
        return status
    }

    fun setStatus(status: String) {
        this.status = status
    }
}
