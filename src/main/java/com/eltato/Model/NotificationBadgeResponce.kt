/*
 * Gson model for the badge response, holding the JSON status and badge fields as strings.
 */
package com.eltato.Model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NotificationBadgeResponce {

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("badge")
    @Expose
    var badge: String? = null
}
