/*
 * One attachment of a ticket or impression message, filled by Gson from a files array and writable
 * to a Parcel. The Parcel constructor reads url, id and type in the order writeToParcel writes
 * them, so any new field must go into both at the same position.
 */
package com.eltato.Model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ImageDataImresshion() : Parcelable {

    /**
     * Private, so it is read and written only through geturl and seturl.
     */
    @SerializedName("fileUrl")
    @Expose
    private var url: String? = null

    @SerializedName("fileType")
    @Expose
    var type: String? = null

    @SerializedName("fileId")
    @Expose
    var id: String? = null

    constructor(parcel: Parcel) : this() {
        url = parcel.readString()
        id = parcel.readString()
        type = parcel.readString()
    }

    fun geturl(): String? {
        return url
    }

    fun seturl(url: String) {
        this.url = url
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(id)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel rebuilds an instance through the Parcel constructor, and newArray gives a
     * null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<ImageDataImresshion> {
        override fun createFromParcel(parcel: Parcel): ImageDataImresshion {
            return ImageDataImresshion(parcel)
        }

        override fun newArray(size: Int): Array<ImageDataImresshion?> {
            return arrayOfNulls(size)
        }
    }

}
