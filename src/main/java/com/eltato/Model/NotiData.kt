/*
 * One notification as Gson decodes it. Several fields take JSON keys that differ from their Kotlin
 * names: "nid" goes into id, "title" into description, "seen" into isRead and "createdAt" into
 * utcTime. Every field except utcTime is private and is reached only through its paired get/set
 * functions. The setters accept only non-null values, but the getters can still return null for
 * keys the payload left out.
 */
package com.eltato.Model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NotiData {

    @SerializedName("nid")
    @Expose
    private var id: String? = null

    @SerializedName("createdDate")
    @Expose
    private var date: String? = null

    @SerializedName("title")
    @Expose
    private var description: String? = null


    /**
     * Unlike the String fields, isRead is a non-null Boolean whose initializer is false, so a
     * notification decoded without "seen" reads as unread.
     */
    @SerializedName("seen")
    @Expose
    private var isRead: Boolean = false

    @SerializedName("userId")
    @Expose
    private var userid: String? = null

    @SerializedName("name")
    @Expose
    private var name: String? = null

    @SerializedName("createdTime")
    @Expose
    private var time: String? = null

    @SerializedName("ticketId")
    @Expose
    private var ticketId: String? = null

    @SerializedName("header")
    @Expose
    private var header: String? = null

    @SerializedName("selected")
    @Expose
    private var selected: String? = null

    /**
     * utcTime is public and is read or written directly as a property. It is fed from "createdAt",
     * while the separate date and time fields come from "createdDate" and "createdTime".
     */
    @SerializedName("createdAt")
    @Expose
    var utcTime: String? = null

    fun geselected(): String? {
        return selected
    }

    fun setselected(selected: String) {
        this.selected = selected
    }

    fun getuid(): String? {
        return userid
    }

    fun setuid(uid: String) {
        userid = uid
    }

    fun getticketId(): String? {
        return ticketId
    }

    fun setticketId(ticketId: String) {
        this.ticketId = ticketId
    }

    fun getisRead(): Boolean {
        return isRead
    }

    fun setisRead(isRead: Boolean) {
        this.isRead = isRead
    }

    fun getid(): String? {
        return id
    }

    fun setid(id: String) {
        this.id = id
    }

    fun getname(): String? {
        return name
    }

    fun setname(name: String) {
        this.name = name
    }

    fun getheader(): String? {
        return header
    }

    fun setheader(header: String) {
        this.header = header
    }

    fun getdescription(): String? {
        return description
    }

    fun setdescription(description: String) {
        this.description = description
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

}
