/*
 * Wraps a ticket list response: a status plus the "data" array of TicketsData, both private and
 * filled by Gson. getCData returns null rather than an empty list when "data" is missing.
 */
package com.eltato.Model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TicketsList {

    @SerializedName("status")
    @Expose
    private var status: String? = null

    @SerializedName("data")
    @Expose
    private var data: List<TicketsData>? = null

    fun getCData(): List<TicketsData>? {
        return data
    }

    fun setData(data: List<TicketsData>) {
        this.data = data
    }

    fun getStatus(): String? {
        return status
    }

    fun setStatus(status: String) {
        this.status = status
    }

}
