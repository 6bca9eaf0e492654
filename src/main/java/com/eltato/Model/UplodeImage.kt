/*
 * Decodes an upload reply that carries a status and the "url" key, read through geturl. url stays
 * null when the reply omits it.
 */
package com.eltato.Model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UplodeImage {

    @SerializedName("status")
    @Expose
    private var status: String? = null

    @SerializedName("url")
    @Expose
    private var url: String? = null

    fun geturl(): String? {
        return url
    }

    fun seturl(url: String) {
        this.url = url
    }

    fun getStatus(): String? {
        return status
    }

    fun setStatus(status: String) {
        this.status = status
    }
}
