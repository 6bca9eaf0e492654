/*
 * Reply of createimmpression, holding only the status string from the JSON.
 */
package com.eltato.Model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CreateImmpreation {

    @SerializedName("status")
    @Expose
    var status: String? = null
}
