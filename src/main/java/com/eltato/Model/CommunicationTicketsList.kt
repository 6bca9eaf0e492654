/*
 * Reply of getTicketsDada: ticket-level details (title, status, order number, creation date and
 * time, name) plus the message list in data. Only status is public. Every other field is private
 * and reached through get and set methods, which Gson bypasses by writing the fields through
 * reflection. A key missing from the JSON leaves its field null, while the setters accept only
 * non-null values.
 */
package com.eltato.Model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CommunicationTicketsList {

    @SerializedName("status")
    @Expose
    var status: String? = null

    /**
     * Kept as the raw string from the ticketStatus key; no values are checked here.
     */
    @SerializedName("ticketStatus")
    @Expose
    private var ticketStatus: String? = null

    @SerializedName("name")
    @Expose
    private var name: String? = null

    @SerializedName("orderNo")
    @Expose
    private var orderNo: String? = null

    @SerializedName("createdDate")
    @Expose
    private var createdDate: String? = null

    @SerializedName("createdTime")
    @Expose
    private var createdTime: String? = null

    /**
     * JSON key ticketTitle, accessed through gettickettitle and settickettitle.
     */
    @SerializedName("ticketTitle")
    @Expose
    private var tickettitle: String? = null

    /**
     * Read back through getCData, although the matching setter is named setData.
     */
    @SerializedName("data")
    @Expose
    private var data: List<CommunicationTicketsData>? = null

    fun getCData(): List<CommunicationTicketsData>? {
        return data
    }

    fun setData(data: List<CommunicationTicketsData>) {
        this.data = data
    }

    fun gettickettitle(): String? {
        return tickettitle
    }

    fun settickettitle(tickettitle: String) {
        this.tickettitle = tickettitle
    }

    fun getorderNo(): String? {
        return orderNo
    }

    fun setorderNo(orderNo: String) {
        this.orderNo = orderNo
    }

    fun getcreatedDate(): String? {
        return createdDate
    }

    fun setcreatedDate(createdDate: String) {
        this.createdDate = createdDate
    }

    fun getcreatedTime(): String? {
        return createdTime
    }

    fun setcreatedTime(createdTime: String) {
        this.createdTime = createdTime
    }

    fun getticketStatus(): String? {
        return ticketStatus
    }

    fun setticketStatus(ticketStatus: String) {
        this.ticketStatus = ticketStatus
    }

    fun getname(): String? {
        return name
    }

    fun setname(name: String) {
        this.name = name
    }
}
