/*
 * Holds one entry that Gson decodes from a JSON object. Each nullable property is filled from the
 * key named in its @SerializedName, and a key missing from the payload leaves that property null.
 */
package com.eltato.Model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ImpressionData {

    @SerializedName("lastMessage")
    @Expose
    var lastMessage: String? = null

    @SerializedName("id")
    @Expose
    var id: String? = null

    /**
     * adminRespond is a nullable Boolean, so it has three states: null means the key was absent,
     * which is different from an explicit false.
     */
    @SerializedName("adminRespond")
    @Expose
    var adminRespond: Boolean? = null

    @SerializedName("orderNo")
    @Expose
    var orderNo: String? = null

    @SerializedName("createdDate")
    @Expose
    var createdDate: String? = null

    @SerializedName("agentId")
    @Expose
    var agentId: String? = null

    @SerializedName("createdTime")
    @Expose
    var createdTime: String? = null

    @SerializedName("userId")
    @Expose
    var userId: String? = null

    @SerializedName("utcTime")
    @Expose
    var utcTime: String? = null

}
