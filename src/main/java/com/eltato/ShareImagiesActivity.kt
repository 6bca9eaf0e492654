/*
 * Shows every video and image path from the device's external media store in a three-column grid
 * and lets the user toggle items into a shared multi-selection. Each onResume clears IVList, fills
 * it with video rows and then image rows, and hands that same list to CustomImageAdapterr. Tapping
 * a grid image flips its check mark and rewrites the JSON list of selected URLs kept in
 * prefs.multiselectedata. When the host context is a MainActivity, the tap also tells it to update
 * its bottom view.
 */
package com.eltato

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.attendance.utils.Prefs
import com.bumptech.glide.Glide
import com.eltato.Model.ImageData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ShareImagiesActivity : AppCompatActivity() {
    /**
     * Shared by both query methods and the adapter. Videos are appended before images, so the grid
     * lists all videos first, and each group is sorted by display name.
     */
    var IVList = ArrayList<ImageData>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.share_image_activity)
        var recyclerview = findViewById<RecyclerView>(R.id.rv_device_data_list)
        // Only the layout manager is set here; the adapter is attached in onResume after the media
        // lists are loaded.
        recyclerview.layoutManager = GridLayoutManager(this, 3)

    }

    override fun onResume() {
        super.onResume()
        // The list is rebuilt from the media store on every resume.
        IVList.clear()
        getVideoList()
        getImageList()
        // An adapter is attached only when at least one row was found, and it holds a reference to
        // IVList itself rather than a copy.
        if (IVList.size > 0) {
            findViewById<RecyclerView>(R.id.rv_device_data_list)?.adapter = CustomImageAdapterr(this, IVList)
        }

    }

    private fun getVideoList() {
        val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

        // Only the file-path column is requested, so cursor index 0 below is that path.
        val projection = arrayOf(MediaStore.MediaColumns.DATA)

        val cursor = contentResolver.query(uri, projection, null, null, MediaStore.MediaColumns.DISPLAY_NAME + " ASC")
        val tempAudioList = ArrayList<String>()
        // A null cursor leaves the path list empty, so no video rows are added.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                tempAudioList.add(cursor.getString(0))
            }
            cursor.close()
        }

        Log.e("all videos path", tempAudioList.toString())
        if (tempAudioList.size > 0) {
            for (i in 0..tempAudioList.size - 1) {
                var imageData = ImageData()
                imageData.seturl(tempAudioList[i].toString())
                imageData.type = "Video"
                // The id is the row's index within this query only, so the first video and the
                // first image both get "0".
                imageData.id = i.toString()
                IVList.add(imageData)
            }
        }
    }

    private fun getImageList() {
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        val projection = arrayOf(MediaStore.MediaColumns.DATA, MediaStore.Images.Media.DATA)

        val cursor = contentResolver.query(uri, projection, null, null, MediaStore.MediaColumns.DISPLAY_NAME + " ASC")
        val tempAudioList = ArrayList<String>()
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Of the two projected columns, only column 0, the DATA path, is read.
                tempAudioList.add(cursor.getString(0))
                Log.e("Ipath", cursor.getString(0))
            }
            cursor.close()
        }

        Log.e("all Images path", tempAudioList.toString())
        if (tempAudioList.size > 0) {
            for (i in 0..tempAudioList.size - 1) {
                var imageData = ImageData()
                imageData.seturl(tempAudioList[i].toString())
                imageData.type = "Image"
                imageData.id = i.toString()
                IVList.add(imageData)
            }
        }
    }


    /**
     * The click handler updates MainActivity's share bar when the adapter is created with a
     * MainActivity context.
     */
    class CustomImageAdapterr(val context: Context, val datalist: ArrayList<ImageData>) : RecyclerView.Adapter<CustomImageAdapterr.ViewHolder>() {


        //this method is returning the view for each item in the list
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.grid_view_item_image, parent, false)
            return ViewHolder(v)
        }

        //this method is binding the data on the list
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // bindItems receives the adapter's constructor context, so Glide, Prefs and the
            // MainActivity cast all depend on that context and not on the parent view's.
            holder.bindItems(context, datalist[position], datalist.size)
        }

        //this method is giving the size of the list
        override fun getItemCount(): Int {
            return datalist.size
        }

        override fun getItemViewType(position: Int): Int {
            // Returning the position makes every row its own view type. A holder is therefore
            // never reused for another position, and the visibility set on iv_video or chk_share
            // stays with its item.
            return position
        }

        //the class is holding the views of one grid item
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Both types load the item's URL into iv_image with Glide, and any type other than
             * "Image" also shows iv_video. The click listener is set again on every bind and
             * captures this item's URL and type.
             */
            fun bindItems(context: Context, user: ImageData, size: Int) {
                var image_url: String? = ""

                image_url = user.geturl()
                var type = user.type
                if (type.equals("Image")) {
                    Glide.with(context).load(image_url).into(itemView!!.findViewById<ImageView>(R.id.iv_image))
                } else {
                    var iv_video = itemView.findViewById<ImageView>(R.id.iv_video)
                    iv_video.visibility = View.VISIBLE
                    Glide.with(context).load(image_url).into(itemView!!.findViewById<ImageView>(R.id.iv_image))
                }
                // A tap toggles chk_share. A visible mark means the item is selected and its URL
                // is in the JSON string list stored in prefs.multiselectedata.
                itemView!!.findViewById<ImageView>(R.id.iv_image).setOnClickListener {
                    val prefs = Prefs(context)
                    if ("yes".isNotBlank()) {
                        var chk_share = itemView!!.findViewById<ImageView>(R.id.chk_share)
                        // Deselect path: hide the mark, then drop this URL from the stored list.
                        if (chk_share.visibility == View.VISIBLE) {
                            chk_share.visibility = View.GONE
                            var tempimages = ArrayList<String>()
                            var gson: Gson? = Gson()

                            // When no list is stored, there is nothing to remove, so neither the
                            // prefs nor MainActivity are updated.
                            if ("${prefs.multiselectedata}".isNotBlank()) {
                                tempimages = gson!!.fromJson(prefs.multiselectedata, object : TypeToken<ArrayList<String>>() {}.type)
                                // Only the first match is removed. For example, a stored ["a","b"]
                                // with this URL "b" stops at i = 1 and saves ["a"]. An empty list
                                // gives the empty range 0..-1, so the loop does nothing.
                                for (i in 0..tempimages.size - 1) {
                                    if (tempimages[i].equals("${user.geturl()}")) {
                                        tempimages.removeAt(i)
                                        break
                                    }
                                }

                                prefs.multiselectedata = gson!!.toJson(tempimages)

                                (context as? MainActivity)?.hidebotomview(1, "device", "remove")
                            }

                        } else {

                            // Select path: these two prefs are cleared before this URL is added to
                            // the selection.
                            prefs.multiselectionapp = ""
                            prefs.multiselectedurls = ""
                            var tempimages = ArrayList<String>()
                            var chk_share = itemView!!.findViewById<ImageView>(R.id.chk_share)
                            chk_share.visibility = View.VISIBLE
                            var gson: Gson? = Gson()
                            // A blank pref starts a new one-element list. Otherwise the stored
                            // list is parsed and extended, so a stored ["a"] becomes ["a","b"]
                            // when this URL is "b".
                            if ("${prefs.multiselectedata}".isBlank()) {
                                tempimages.add("${user.geturl()}")
                                prefs.multiselectedata = gson!!.toJson(tempimages)
                            } else {
                                tempimages = gson!!.fromJson(prefs.multiselectedata, object : TypeToken<ArrayList<String>>() {}.type)
                                tempimages.add("${user.geturl()}")
                                prefs.multiselectedata = gson!!.toJson(tempimages)
                            }
                            (context as? MainActivity)?.hidebotomview(1, "device", "add")
                        }

                    } else {
                        if (type.equals("Image")) {
                            val intent = Intent(context, ViewImageActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            intent.putExtra("image", user.geturl())
                            context.startActivity(intent)
                        } else {
                            val intent = Intent(context, ExoPlayerActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            intent.putExtra("videourl", user.geturl())
                            context.startActivity(intent)
                        }
                    }
                }
            }
        }
    }
}
