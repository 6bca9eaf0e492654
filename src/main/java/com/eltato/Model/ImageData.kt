/*
 * One gallery file entry, filled by Gson from the files array of IVDataList and also writable to
 * an Android Parcel. Besides the server fields, it carries isSelected and selectedcount, which
 * callers can change through setters. writeToParcel and the Parcel constructor must handle the
 * same six values in the same order, and CREATOR rebuilds instances from that stream.
 */
package com.eltato.Model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ImageData() : Parcelable {

    @SerializedName("fileUrl")
    @Expose
    var url: String? = null

    @SerializedName("fileType")
    @Expose
    var type: String? = null

    @SerializedName("fileId")
    @Expose
    var id: String? = null

    @SerializedName("isSelected")
    @Expose
    var isSelected: Boolean? = null

    @SerializedName("createddate")
    @Expose
    var createddate: Int? = null

    @SerializedName("selected_count")
    @Expose
    var selectedcount: Int? = null

    /**
     * Reads in the same order as writeToParcel: url, id, type, createddate, selectedcount, then
     * isSelected. Changing one side without the other shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        url = parcel.readString()
        id = parcel.readString()
        type = parcel.readString()
        // A null createddate was written as 0, so it returns as 0 rather than null. For example,
        // an entry parsed without createddate comes back from a Parcel with createddate 0.
        createddate = parcel.readInt()
        selectedcount = parcel.readInt()
        // Because writeValue keeps null, isSelected may come back as null, true or false.
        isSelected = parcel.readValue(Boolean::class.java.classLoader) as Boolean?
    }

    fun getisSelected(): Boolean? {
        return isSelected
    }

    fun setisSelected(isSelected: Boolean) {
        this.isSelected = isSelected
    }

    fun getselectedcount(): Int? {
        return selectedcount
    }

    fun setselectedcount(selectedcount: Int) {
        this.selectedcount = selectedcount
    }

    fun getcreateddate(): Int? {
        return createddate
    }

    fun setcreateddate(createddate: Int) {
        this.createddate = createddate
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
        // Null numbers become 0, because writeInt takes a primitive int.
        parcel.writeInt(createddate ?: 0)
        parcel.writeInt(selectedcount ?: 0)
        // writeValue records the type along with the value, which lets readValue restore a null.
        parcel.writeValue(isSelected)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Because the companion is named CREATOR, the JVM class gets the static CREATOR field that
     * Android looks up for Parcelable types.
     */
    companion object CREATOR : Parcelable.Creator<ImageData> {
        override fun createFromParcel(parcel: Parcel): ImageData {
            return ImageData(parcel)
        }

        /**
         * Returns a null-filled array of the requested size, as Parcelable.Creator expects.
         */
        override fun newArray(size: Int): Array<ImageData?> {
            return arrayOfNulls(size)
        }
    }
}
