/*
 * Wraps a notification response. Gson reads the "notifications" array, not a "data" key, into the
 * private data list, which getCData returns alongside the status string.
 */
package com.eltato.Model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NotiList {

    @SerializedName("status")
    @Expose
    private var status: String? = null

    @SerializedName("notifications")
    @Expose
    private var data: List<NotiData>? = null

    fun getCData(): List<NotiData>? {
        return data
    }

    fun setData(data: List<NotiData>) {
        this.data = data
    }

    fun getStatus(): String? {
        return status
    }

    fun setStatus(status: String) {
        this.status = status
    }
}
