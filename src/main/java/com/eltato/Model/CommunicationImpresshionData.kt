/*
 * One message of an impression conversation, filled by Gson from the data array of
 * CommunicationImpresshionList. Every field stays null when its key is absent from the JSON.
 */
package com.eltato.Model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CommunicationImpresshionData {

    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("agentId")
    @Expose
    var agentId: String? = null

    @SerializedName("userId")
    @Expose
    var userId: String? = null

    @SerializedName("createdDate")
    @Expose
    var createdDate: String? = null

    /**
     * Attachments use ImageDataImresshion, the same type that ticket messages use.
     */
    @SerializedName("files")
    @Expose
    var files: List<ImageDataImresshion>? = null

    @SerializedName("createdTime")
    @Expose
    var createdTime: String? = null

    @SerializedName("utcTime")
    @Expose
    var utcTime: String? = null
}
