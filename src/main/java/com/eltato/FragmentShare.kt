/*
 * Lists the device's videos and images from MediaStore in a four-column grid, newest first, and
 * lets the user build an ordered multi-selection. When the view is created, getVideoList fills
 * IVList with video paths and then calls getImageList, which adds image paths, sorts the combined
 * list, binds the adapter and previews the first item through SetPreview. The nested adapter works
 * on that same IVList. A tap flips an item's isSelected, edits a JSON list of selected URLs kept
 * in Prefs.multiselectedata, and sets selectedcount to the item's place in the selection, which
 * the badge shows.
 */
package com.eltato

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.attendance.utils.Prefs
import com.bumptech.glide.Glide
import com.eltato.Model.ImageData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.fragment_share.*
import kotlinx.android.synthetic.main.grid_view_item_insta.view.*
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FragmentShare : Fragment() {
    var root : View? = null
    /**
     * Holds videos and images together; the adapter holds this same list, so selection changes
     * made there are also seen by SetPreview.
     */
    var IVList : ArrayList<ImageData> = arrayListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_share, container, false)
        return root
    }

    /**
     * Loading starts here and not in onCreateView because getImageList and SetPreview reach the
     * grid and preview through synthetic view lookups, which resolve against the fragment's view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getVideoList()
    }

    /**
     * Runs the MediaStore query on the calling thread and reads only column 0, the file path, from
     * each row.
     */
    private fun getVideoList(){
        val uri: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val projection =
            arrayOf(MediaStore.MediaColumns.DATA,MediaStore.Video.Media.DATE_ADDED)
        // context!! throws if the fragment is detached; a null cursor leaves the path list empty.
        @SuppressLint("Recycle") val c: Cursor? =
            context!!.contentResolver.query(uri, projection, null, null, null)
        val xFolderName = java.util.ArrayList<String>()
        if (c != null) {
            while (c.moveToNext()) {
                val path = c.getString(0)
                xFolderName.add(path)
            }
            c.close()
        }
        Log.e("all videos path", xFolderName.toString())
        if(xFolderName.size > 0){
            for (i in 0..(xFolderName.size-1)){
                val mcat = ImageData()
                mcat.url = xFolderName.get(i).toString()
                mcat.type = "Video"
                mcat.isSelected = false
                mcat.selectedcount = 0
                // File.lastModified returns 0 for a path that cannot be read, so such an entry
                // takes the epoch's date (19700101 in UTC) and sorts last.
                var file = File(xFolderName.get(i).toString());
                var data = Date(file.lastModified());
                // Locale.US keeps the digits ASCII so toInt() parses each of the three parts.
                var lasdate=SimpleDateFormat("dd-MM-yyyy", Locale.US).format(data).split("-")
                // yyyymmdd of the last modification, used as the sort key
                mcat.createddate = (lasdate.get(0).toInt()+lasdate.get(1).toInt()*100+lasdate.get(2).toInt()*10000)
                // Ids are indexes within this query only; getImageList restarts at 0, so a video
                // and an image can share an id.
                mcat.id = i.toString()
                IVList.add(mcat)
            }
        }
        // Called last so the image pass finds the videos already in IVList before it sorts and
        // binds.
        getImageList()
    }

    /**
     * Scans image paths the same way as getVideoList, again reading column 0, and then orders and
     * displays the full list.
     */
    private fun getImageList(){
        val uri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection =
            arrayOf(MediaStore.Images.Media.DATA,MediaStore.Images.Media.DATA)
        @SuppressLint("Recycle") val c: Cursor? =
            context!!.contentResolver.query(uri, projection, null, null, null)
        val xFolderName = java.util.ArrayList<String>()
        if (c != null) {
            while (c.moveToNext()) {
                val path = c.getString(0)
                xFolderName.add(path)
            }
            c.close()
        }
        Log.e("all Images path", xFolderName.toString())
        if(xFolderName.size > 0){
            for (i in 0..(xFolderName.size-1)){
                val mcat = ImageData()
                mcat.url = xFolderName.get(i).toString()
                mcat.type = "Image"
                mcat.selectedcount = 0
                mcat.id = i.toString()
                mcat.isSelected = false
                var file = File(xFolderName.get(i).toString());
                var data = Date(file.lastModified());
                var lasdate=SimpleDateFormat("dd-MM-yyyy", Locale.US).format(data).split("-")
                // Example: day 5, month 3 and year 2026 give 20260305.
                mcat.createddate = (lasdate.get(0).toInt()+lasdate.get(1).toInt()*100+lasdate.get(2).toInt()*10000)

                IVList.add(mcat)
            }
        }
        // With no media at all, neither the adapter nor the preview is set and the grid stays
        // empty.
        if(IVList.size > 0){
            if(IVList.size > 1){
                // The key has day precision and the sort is stable, so items from the same day
                // keep insertion order: videos before images, each in query order.
                IVList.sortByDescending { it.createddate }
            }
                rv_device_data_list!!.layoutManager =
                    GridLayoutManager(context, 4)
                // The adapter receives the IVList reference itself, so its field edits land in
                // this list.
                rv_device_data_list?.adapter = CustomImageAdapterrgred(requireContext(),IVList,false)

            // After the sort, index 0 is the most recently modified item.
            SetPreview(IVList.get(0).url.toString())
        }
    }
    /**
     * Looks up the URL's type in IVList; a URL absent from the list is treated as an image. Both
     * branches load the same URL, and only the overlay differs.
     */
    fun SetPreview(imageUrl: String){
        // Items from the video query get the overlay. isInvisible keeps the overlay's layout space.
        if(IVList.firstOrNull { it.url == imageUrl }?.type == "Video"){
            iv_video.isVisible = true
            Glide.with(this@FragmentShare)
                .load(imageUrl)
                .into(iv_image_preview)
        }else{
            iv_video.isInvisible = true
            Glide.with(this@FragmentShare)
                .load(imageUrl)
                .into(iv_image_preview)
        }

    }


    /**
     * Selection lives in two places that must stay in step: the isSelected and selectedcount
     * fields of each item and the JSON URL list in Prefs.multiselectedata. Counts run 1..n in tap
     * order, and 0 means unselected.
     */
    class CustomImageAdapterrgred(val context: Context, val mdatalist: ArrayList<ImageData>,var isSelection : Boolean
    ) :   RecyclerView.Adapter<CustomImageAdapterrgred.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.grid_view_item_insta, parent, false)
            return ViewHolder(view)
        }
        /**
         * Size of the stored URL list after the last tap; it starts at 0 for each adapter even if
         * Prefs already holds URLs.
         */
        var tot_selected=0


        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindItems(context,mdatalist[position],mdatalist.size,isSelection)

            // Runs after bindItems, so this count check decides the badge and overrides the
            // isSelected-based visibility set there.
            if(mdatalist[position].selectedcount == null || mdatalist[position].selectedcount != 0){

                holder.itemView.chk_share_i.isVisible = true
                holder.itemView.chk_share_i.text = mdatalist[position].selectedcount.toString()

            }else{
                holder.itemView.chk_share_i.isVisible = false
            }
            holder.itemView.iv_image.setOnClickListener {
                val prefs = Prefs(context)
                // isSelected must be non-null; both list builders set it to false.
                if(mdatalist[position].isSelected!!){
                    holder.itemView.chk_share_i.isVisible = false
                    mdatalist[position].isSelected = false
                    // Either kind of tap clears multiselectionapp and multiselectedurls in Prefs.
                    prefs.multiselectionapp = ""
                    prefs.multiselectedurls = ""
                    var selectedurls = arrayListOf<String>()
                    val gson = Gson()
                    val  json= prefs.multiselectedata.toString()
                    // With nothing stored, only isSelected is cleared; the list and the counts
                    // stay as they are.
                    if (json.isNotBlank()) {
                        selectedurls = gson.fromJson(json, object : TypeToken<ArrayList<String>>() {}.type)
                        // Removes the first entry equal to this item's URL; a URL not in the list
                        // leaves it unchanged.
                        for (i in 0..(selectedurls.size-1)){
                            if(selectedurls.get(i) == (mdatalist[position].url.toString())){
                                selectedurls.removeAt(i)
                                break
                            }
                        }
                        // Renumbering: if this was not the last pick, every count above it drops
                        // by one. Example: A=1, B=2, C=3 with tot_selected 3; deselecting B makes
                        // C 2 and B 0, while deselecting C (3 equals tot_selected) shifts nothing.
                        // Counts 0 and 1 are skipped because neither can be above another selected
                        // item.
                        if(mdatalist[position].selectedcount != tot_selected || mdatalist[position].selectedcount == null){
                            for (i in 0..(mdatalist.size-1)){
                                if(mdatalist[i].selectedcount == 0 || mdatalist[i].selectedcount ==1){

                                }else{
                                    if(mdatalist[i].selectedcount!! > mdatalist[position].selectedcount!!){
                                        mdatalist[i].selectedcount = (mdatalist[i].selectedcount!!-1)
                                    }
                                }
                            }
                            mdatalist[position].selectedcount = 0
                        }else{
                            mdatalist[position].selectedcount = 0
                        }

                        // tot_selected follows the list size, so the next pick gets the next
                        // number.
                        tot_selected = selectedurls.size
                        prefs.multiselectedata = gson.toJson(selectedurls)

                    }
                    // Rebinds every row so that shifted counts show on all badges, not just this
                    // one.
                    notifyDataSetChanged()
                }else{
                    // Selecting appends the URL to the stored list, creating the list when it is
                    // blank, and numbers the item by the new list size. Example: with two URLs
                    // stored, the third tap gives count 3.
                    mdatalist[position].isSelected = true

                    prefs.multiselectionapp = ""
                    prefs.multiselectedurls = ""
                    var selectedurls = arrayListOf<String>()
                    holder.itemView.chk_share_i.isVisible = true
                    val gson = Gson()
                    val  json= prefs.multiselectedata.toString()
                    if (json.isBlank()) {
                        selectedurls.add(mdatalist[position].url.toString())
                        prefs.multiselectedata = gson.toJson(selectedurls)
                    }else{
                        selectedurls = gson.fromJson(json, object : TypeToken<ArrayList<String>>() {}.type)
                        selectedurls.add(mdatalist[position].url.toString())
                        prefs.multiselectedata = gson.toJson(selectedurls)
                    }
                    tot_selected = selectedurls.size
                    mdatalist[position].selectedcount = tot_selected
                    notifyDataSetChanged()
                }

            }

        }


        override fun getItemCount(): Int {
            return mdatalist.size
        }

        // one view type per position, so holders are never reused for another item
        override fun getItemViewType(position: Int): Int {
            return position
        }

        class ViewHolder(itemView: View) :   RecyclerView.ViewHolder(itemView) {

            /**
             * Shows the badge from isSelected and loads the URL with Glide; any type other than
             * exactly "Image" also shows the video overlay, which is never hidden here.
             */
            fun bindItems(context: Context, user: ImageData,size: Int,selection : Boolean) {
                if(user.isSelected!!){
                    itemView.chk_share_i.isVisible = true
                }else{
                    itemView.chk_share_i.isVisible = false
                }
                val url = user.url
                if(user.type.equals("Image")){
                    Glide.with(context)
                        .load(url)
                        .into(itemView.iv_image)
                }else{
                    itemView.iv_video.isVisible = true
                    Glide.with(context)
                        .load(url)
                        .into(itemView.iv_image)
                }
            }
        }

    }
}
