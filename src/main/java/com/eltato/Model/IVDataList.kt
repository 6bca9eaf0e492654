/*
 * Reply of getImageList: a status and the files array, parsed as a list of ImageData items.
 */
package com.eltato.Model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class IVDataList {

    @SerializedName("status")
    @Expose
    var status: String? = null

    /**
     * The JSON key files lands in data, which is read with getCData and replaced with setData.
     */
    @SerializedName("files")
    @Expose
    private var data: List<ImageData>? = null

    fun getCData(): List<ImageData>? {
        return data
    }

    fun setData(data: List<ImageData>) {
        this.data = data
    }
}
