/*
 * Holds an uploaded item's url, type and token. Each is a private nullable String mapped from the
 * JSON key of the same name and reached through paired get/set functions. Unlike the other upload
 * models, it has no status field.
 */
package com.eltato.Model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UplodedDataModel {

    @SerializedName("url")
    @Expose
    private var url: String? = null

    @SerializedName("type")
    @Expose
    private var type: String? = null

    @SerializedName("token")
    @Expose
    private var token: String? = null

    fun geturl(): String? {
        return url
    }

    fun seturl(url: String) {
        this.url = url
    }

    fun gettype(): String? {
        return type
    }

    fun settype(type: String) {
        this.type = type
    }

    fun getoken(): String? {
        return token
    }

    fun settoken(token: String) {
        this.token = token
    }
}
