/*
 * Wraps a response that has a status string and a "data" array of ImpressionData. Gson fills both
 * private fields directly, and callers read them back through getCData and getStatus.
 */
package com.eltato.Model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ImpressionLIst {

    @SerializedName("status")
    @Expose
    private var status: String? = null

    @SerializedName("data")
    @Expose
    private var data: List<ImpressionData>? = null

    /**
     * Returns null, not an empty list, when the response had no "data" key.
     */
    fun getCData(): List<ImpressionData>? {
        return data
    }

    fun setData(data: List<ImpressionData>) {
        this.data = data
    }

    fun getStatus(): String? {
        return status
    }

    fun setStatus(status: String) {
        this.status = status
    }
}
