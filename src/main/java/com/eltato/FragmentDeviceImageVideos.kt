/*
 * Shows the device's images and videos from the media store in a two-column grid. A tap opens the
 * item, or in multi-selection mode toggles it in a JSON list of paths stored in Prefs. onCreate
 * reads the type back from the arguments. onResume clears IVList and the stored selection, fills
 * the list through getVideoList and/or getImageList, then shows either the grid or the no-data
 * text. onCreateView must have run first, because onResume dereferences recyclerView and tv_nodata
 * with !!. The adapter tells MainActivity about each add or remove through hidebotomview.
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
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.attendance.utils.Prefs
import com.bumptech.glide.Glide
import com.eltato.Model.ImageData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

/**
 * The type values handled in onResume are "All", "Image" and "Video"; any other value loads
 * nothing and leaves both views as the layout set them.
 */
class FragmentDeviceImageVideos(type:String = "All") : Fragment() {
    var root: View? = null
    private var recyclerView: RecyclerView? = null
    private var tv_nodata: TextView? = null
    var Imagelist= ArrayList<ImageData>()
    var Videolist= ArrayList<ImageData>()
     var type:String
    /**
     * Both loaders append to this list. The adapter is given the same list object, so it shows
     * whatever the loaders put in it.
     */
    var IVList = ArrayList<ImageData>()

    init {
        this.type = type
        // Kept in the arguments, so a fragment that the system re-creates shows the same type
        arguments = Bundle().apply { putString("type", type) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A stored argument overrides the constructor value; if the key is absent, getString falls
        // back to the current type.
        arguments?.let { type = it.getString("type", type) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        root = inflater.inflate(R.layout.fragment_device_image_videos, container, false)
        tv_nodata = root!!.findViewById(R.id.tv_nodata)
        recyclerView = root!!.findViewById(R.id.recycler_view)

        // Two columns; each cell is one grid_view_item_image.
        recyclerView!!.layoutManager = GridLayoutManager(context, 2)

        return root
    }


    override fun onResume() {
        super.onResume()
        // The list is rebuilt from the media store on every resume, so clearing it first keeps
        // entries from doubling each time the fragment comes back. The rebuilt grid shows no
        // checkmarks, so the stored selection starts empty too.
        IVList.clear()
        Prefs(requireContext()).multiselectedata = ""
        // Videos are loaded before images, so they come first: for example, 3 videos and 2 images
        // give 5 cells, with the videos at positions 0 to 2.
        if (type=="All"){
            getVideoList()
            getImageList()

            if(IVList.size > 0) {
                recyclerView!!.visibility = View.VISIBLE
                tv_nodata!!.visibility = View.INVISIBLE
                if(recyclerView != null) {
                    // If the fragment has no context, no new adapter is set, though the grid is
                    // still made visible.
                    recyclerView!!.adapter = context?.let { CustomImageAdapterr(it, IVList) }
                }
            }else{
                recyclerView!!.visibility = View.INVISIBLE
                tv_nodata!!.visibility = View.VISIBLE
            }
        }else if (type =="Image"){
            getImageList()

            if(IVList.size > 0) {
                recyclerView!!.visibility = View.VISIBLE
                tv_nodata!!.visibility = View.INVISIBLE
                if(recyclerView != null) {
                    recyclerView!!.adapter = context?.let { CustomImageAdapterr(it, IVList) }
                }
            }else{
                recyclerView!!.visibility = View.INVISIBLE
                tv_nodata!!.visibility = View.VISIBLE
            }
        }else if (type=="Video"){
            getVideoList()

            if(IVList.size > 0) {
                recyclerView!!.visibility = View.VISIBLE
                tv_nodata!!.visibility = View.INVISIBLE
                if(recyclerView != null) {
                    recyclerView!!.adapter = context?.let { CustomImageAdapterr(it, IVList) }
                }
            }else{
                recyclerView!!.visibility = View.INVISIBLE
                tv_nodata!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Queries only the file path column of external video storage, with no filter and no sort
     * order, so rows arrive in the provider's default order. A null or empty cursor adds nothing.
     */
    private fun getVideoList() {
        val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.Video.Media.DATA)
        val cursor = activity!!.contentResolver.query(uri, projection, null, null, null)
        val files = ArrayList<String>()
        if (cursor != null) {
            while (cursor.moveToNext()) {
                files.add(cursor.getString(0))
            }
            cursor.close()
        }
        // Logged at error level, so the full path list shows under default log filters.
        Log.e("all videos path", files.toString())

        if (files.size > 0) {
            for (i in 0..files.size - 1) {
                val data = ImageData()
                data.seturl("${files[i]}")
                data.type = "Video"
                // The id is the row's index within this query, as a string.
                data.id = "$i"
                IVList.add(data)
            }
        }
    }

    /**
     * Works like getVideoList for the image store; only column 0, the path, is read from each row.
     */
    private fun getImageList() {
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.Images.Media.DATA,MediaStore.Images.Media.DATA)
        val cursor = activity!!.contentResolver.query(uri, projection, null, null, null)
        val files = ArrayList<String>()
        if (cursor != null) {
            while (cursor.moveToNext()) {
                files.add(cursor.getString(0))
            }
            cursor.close()
        }
        Log.e("all Images path", files.toString())

        if (files.size > 0) {
            for (i in 0..files.size - 1) {
                val data = ImageData()
                data.seturl("${files[i]}")
                data.type = "Image"
                data.id = "$i"
                IVList.add(data)
            }
        }
    }


    /**
     * The context is used both by Glide and to start the viewer activities; each cell binds the
     * item at its position.
     */
    public class CustomImageAdapterr(
            val context: Context,
            val datalist: ArrayList<ImageData>
    ) : RecyclerView.Adapter<CustomImageAdapterr.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.grid_view_item_image, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindItems(context, datalist.get(position), datalist.size)
        }

        override fun getItemCount(): Int {
            return datalist.size
        }

        /**
         * Every position gets its own view type, so a holder is reused only for the same position.
         * This keeps the iv_video and chk_share visibility set on one holder from carrying over to
         * another item.
         */
        override fun getItemViewType(position: Int): Int {
            return position
        }

        public class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Glide loads the path into iv_image for both kinds; videos also show the iv_video
             * marker over the thumbnail.
             */
            fun bindItems(context: Context, user: ImageData, size: Int) {
                val url=user.geturl()
                val type=user.type
                if (type == "Image") {
                    Glide.with(context)
                            .load(url)
                            .into(itemView.findViewById<ImageView>(R.id.iv_image))
                } else {
                    itemView.findViewById<ImageView>(R.id.iv_video).visibility = View.VISIBLE
                    Glide.with(context)
                            .load(url)
                            .into(itemView.findViewById<ImageView>(R.id.iv_image))
                }
                itemView.findViewById<ImageView>(R.id.iv_image).setOnClickListener(View.OnClickListener {
                    val prefs = Prefs(context!!)
                    // A null or blank multiselectiondevice means the grid is in normal mode, so
                    // the tap opens the item in a viewer instead of changing the selection.
                    if (prefs.multiselectiondevice==null||prefs.multiselectiondevice!!.isBlank()){
                        if (type == "Image") {
                            val intent = Intent(context, ViewImageActivity::class.java)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.putExtra("image",user.geturl() )
                            context!!.startActivity(intent)
                        } else {
                            val intent = Intent(context , ExoPlayerActivity::class.java)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.putExtra("videourl",user.geturl())
                            context!!.startActivity(intent)
                        }
                    }else{
                        // In multi-selection mode a tap toggles the item in the stored selection
                        if (itemView.findViewById<ImageView>(R.id.chk_share).visibility==View.VISIBLE){
                            // A visible chk_share marks the item as already selected, so this
                            // branch deselects it.
                            itemView.findViewById<ImageView>(R.id.chk_share).visibility=View.GONE

                            // The two other selection values are cleared before the device
                            // selection is edited.
                            prefs!!.multiselectionapp = ""
                            prefs!!.multiselectedurls = ""
                            val gson = Gson()
                            val json = "${prefs!!.multiselectedata}"
                            // A blank stored list has nothing to remove, so neither Prefs nor
                            // MainActivity is updated.
                            if (json==null|| json == null|| json.isBlank()) {
                            } else {
                                val type: Type = object : TypeToken<ArrayList<String?>?>() {}.getType()
                                val list: ArrayList<String> = gson.fromJson<ArrayList<String>>(json, type)

                                // Only the first matching path is removed: ["a","b","a"] minus "a"
                                // becomes ["b","a"].
                                for (i in 0 until list.size){
                                    if (list!![i]=="${user.geturl()}"){
                                        list.removeAt(i)
                                        break
                                    }
                                }

                                var jsonarray = gson.toJson(list)
                                // The shortened list is written back as JSON, and the cast means
                                // the context must be MainActivity for hidebotomview to be told of
                                // the removal.
                                prefs!!.multiselectedata = jsonarray

                                (context as MainActivity).hidebotomview(1,"device","remove");
                            }

                        }else{
                            // Selecting clears the other two selection values, shows the
                            // checkmark, appends this path to the stored list and then tells
                            // MainActivity with "add".
                            prefs!!.multiselectionapp = ""
                            prefs!!.multiselectedurls = ""
                            var list = ArrayList<String>()
                            itemView.findViewById<ImageView>(R.id.chk_share).visibility=View.VISIBLE
                            val gson = Gson()
                            val json = "${prefs!!.multiselectedata}"
                            // With no stored list yet, a new one holding only this path is saved,
                            // e.g. ["/x.jpg"].
                            if (json==null|| json == null|| json.isBlank()) {
                                list.add("${user.geturl()}")
                                var jsonarray = gson.toJson(list)
                                prefs!!.multiselectedata = jsonarray
                            } else {
                                val type: Type = object : TypeToken<ArrayList<String?>?>() {}.getType()
                                // Otherwise the stored JSON is parsed and this path is appended at
                                // the end.
                                list = gson.fromJson<ArrayList<String>>(json, type)
                                list!!.add("${user.geturl()}")
                                var jsonarray = gson.toJson(list)
                                prefs!!.multiselectedata = jsonarray
                            }


                            (context as MainActivity).hidebotomview(1,"device","add");
                        }
                    }
                })
            }
        }
    }
}
