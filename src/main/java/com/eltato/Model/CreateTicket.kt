/*
 * Reply type of ticket creation and of both chat-message sends: a status plus the returned
 * ticketId, which is read through gettid.
 */
package com.eltato.Model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CreateTicket {

    @SerializedName("status")
    @Expose
    var status: String? = null

    /**
     * Private, and null when the reply carries no ticketId key.
     */
    @SerializedName("ticketId")
    @Expose
    private var ticketid: String? = null

    fun gettid(): String? {
        return ticketid
    }

    fun settid(tid: String) {
        ticketid = tid
    }
}
