/*
 * Reply of getImpresshinComDada: a status, an order number and the message list, each left null
 * when its key is missing.
 */
package com.eltato.Model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CommunicationImpresshionList {

    @SerializedName("status")
    @Expose
    var status: String? = null

    /**
     * Private, so it is reached only through getordernumber and setordernumber, while Gson writes
     * it by reflection.
     */
    @SerializedName("orderNo")
    @Expose
    private var ordernumber: String? = null

    @SerializedName("data")
    @Expose
    var data: List<CommunicationImpresshionData>? = null

    fun getordernumber(): String? {
        return ordernumber
    }

    fun setordernumber(ordernumber: String?) {
        this.ordernumber = ordernumber
    }
}
