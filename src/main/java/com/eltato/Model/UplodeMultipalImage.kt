/*
 * Has the same shape as ImpressionLIst: a status and a "data" array. Gson decodes the array's
 * elements as ImpressionData objects, not as a type of their own.
 */
package com.eltato.Model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UplodeMultipalImage {
    @SerializedName("status")
    @Expose
    private var status: String? = null

    @SerializedName("data")
    @Expose
    private var data: List<ImpressionData>? = null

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
