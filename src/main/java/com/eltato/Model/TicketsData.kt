/*
 * One support ticket decoded by Gson. Most JSON keys map onto private fields with different
 * spellings, for example "description" to discription and "ticketStatus" to ticketstatus. These
 * fields are reached only through lowercase get/set pairs, whose setters take non-null Strings
 * while the getters return null for any key the payload lacked. Only utcTime is a public property.
 */
package com.eltato.Model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TicketsData {


    @SerializedName("orderNo")
    @Expose
    private var orderno: String? = null

    @SerializedName("ticketId")
    @Expose
    private var ticketid: String? = null

    /**
     * The creation moment is split across "createdDate" and "createdTime", while utcTime carries
     * its own "utcTime" key. Nothing in this class combines or checks these three values against
     * each other.
     */
    @SerializedName("createdDate")
    @Expose
    private var date: String? = null

    @SerializedName("customerName")
    @Expose
    private var customername: String? = null

    @SerializedName("ticketType")
    @Expose
    private var tickettype: String? = null

    @SerializedName("description")
    @Expose
    private var discription: String? = null

    @SerializedName("ticketTitle")
    @Expose
    private var tickettitle: String? = null

    /**
     * totalCount is held as a String. Gson's string reading accepts a JSON number here, so 12
     * becomes "12", and any reader must parse it before doing arithmetic. It is reached through
     * gettickettotalCount and settickettotalCount.
     */
    @SerializedName("totalCount")
    @Expose
    private var totalCount: String? = null

    @SerializedName("userId")
    @Expose
    private var userid: String? = null

    @SerializedName("ticketStatus")
    @Expose
    private var ticketstatus: String? = null

    @SerializedName("createdTime")
    @Expose
    private var time: String? = null

    /**
     * ticketPriority, like ticketType and ticketStatus, is free text. This class enforces no set
     * of allowed values.
     */
    @SerializedName("ticketPriority")
    @Expose
    private var ticketpriority: String? = null

    @SerializedName("utcTime")
    @Expose
    var utcTime: String? = null

    /**
     * These are plain Kotlin functions, not property accessors, so callers write getticketid()
     * rather than reading a ticketid property.
     */
    fun getticketid(): String? {
        return ticketid
    }

    fun setticketid(ticketid: String) {
        this.ticketid = ticketid
    }

    fun getorderno(): String? {
        return orderno
    }

    fun setorderno(orderno: String) {
        this.orderno = orderno
    }

    fun getdiscription(): String? {
        return discription
    }

    fun setdiscription(discription: String) {
        this.discription = discription
    }

    fun getuid(): String? {
        return userid
    }

    fun setuid(uid: String) {
        userid = uid
    }

    fun getcustomername(): String? {
        return customername
    }

    fun setcustomername(customername: String) {
        this.customername = customername
    }

    fun gettickettitle(): String? {
        return tickettitle
    }

    fun settickettitle(tickettitle: String) {
        this.tickettitle = tickettitle
    }

    fun getticketstatus(): String? {
        return ticketstatus
    }

    fun setticketstatus(ticketstatus: String) {
        this.ticketstatus = ticketstatus
    }

    fun gettickettype(): String? {
        return tickettype
    }

    fun settickettype(tickettype: String) {
        this.tickettype = tickettype
    }

    fun getticketpriority(): String? {
        return ticketpriority
    }

    fun setticketpriority(ticketpriority: String) {
        this.ticketpriority = ticketpriority
    }

    fun getdate(): String? {
        return date
    }

    fun setdate(date: String) {
        this.date = date
    }

    fun gettime(): String? {
        return time
    }

    fun settime(time: String) {
        this.time = time
    }

    fun gettickettotalCount(): String? {
        return totalCount
    }

    fun settickettotalCount(totalCount: String) {
        this.totalCount = totalCount
    }
}
