/*
 * Maps a single name key from JSON into name, which stays null when the key is absent.
 */
package com.eltato.Model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DataModel {

    @SerializedName("name")
    @Expose
    var name: String? = null
}
