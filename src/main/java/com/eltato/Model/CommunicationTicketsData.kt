/*
 * One message in a ticket conversation, read by Gson from the data array of
 * CommunicationTicketsList. Most fields are private and read through hand-written get and set
 * methods, whose names do not always follow the JSON keys: createdDate is read with getdate,
 * createdTime with gettime, and files with getimageFile. Setters accept only non-null values, but
 * getters return null until Gson or a setter fills the field.
 */
package com.eltato.Model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CommunicationTicketsData {

    @SerializedName("createdDate")
    @Expose
    private var date: String? = null

    @SerializedName("createdTime")
    @Expose
    private var time: String? = null

    @SerializedName("ticketId")
    @Expose
    private var ticketid: String? = null

    @SerializedName("agentId")
    @Expose
    private var agentId: String? = null

    @SerializedName("userId")
    @Expose
    private var userid: String? = null

    @SerializedName("text")
    @Expose
    private var text: String? = null

    @SerializedName("id")
    @Expose
    private var id: String? = null


    /**
     * The JSON key files lands here; attachments share the ImageDataImresshion type with
     * impression messages.
     */
    @SerializedName("files")
    @Expose
    private var imageFile: List<ImageDataImresshion>? = null

    /**
     * The only public field, so callers read utcTime directly rather than through a method.
     */
    @SerializedName("utcTime")
    @Expose
    var utcTime: String? = null

    /**
     * Spelled getimageFile while the matching setter is setImagefile; callers must use these exact
     * names.
     */
    fun getimageFile(): List<ImageDataImresshion>? {
        return imageFile
    }

    fun setImagefile(imageFile: List<ImageDataImresshion>) {
        this.imageFile = imageFile
    }

    fun getid(): String? {
        return id
    }

    fun setid(id: String) {
        this.id = id
    }

    fun getticketid(): String? {
        return ticketid
    }

    fun setticketid(ticketid: String) {
        this.ticketid = ticketid
    }

    fun getagentId(): String? {
        return agentId
    }

    fun setagentId(agentId: String) {
        this.agentId = agentId
    }

    fun gettext(): String? {
        return text
    }

    fun settext(text: String) {
        this.text = text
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
