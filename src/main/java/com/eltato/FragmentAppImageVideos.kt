/*
 * Shows the signed-in user's images and videos in a two-column grid, filtered by the fragment's
 * type of "All", "Image" or "Video". onResume and datarefresh choose between fetching the list
 * through getDataIV and reading the JSON copy that getDataIV leaves in Prefs under videolist. The
 * o_n_ivdata value decides which: blank or "new" means fetch, and anything else means use the
 * cache. Both paths build a CustomImageAdapterr over the chosen items and switch between the grid,
 * the no-data text and a shimmer placeholder. Tapping a cell opens a viewer, or, while
 * multiselectionapp in Prefs is set, toggles a check mark, downloads the file and keeps a JSON
 * list of downloaded paths in multiselectedurls for MainActivity's bottom view.
 */
package com.eltato

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.attendance.utils.Prefs
import com.bumptech.glide.Glide
import com.eltato.Interface.ApiUtils
import com.eltato.Interface.LabAPI
import com.eltato.Model.IVDataList
import com.eltato.Model.ImageData
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.krishna.fileloader.FileLoader
import com.krishna.fileloader.listener.MultiFileDownloadListener

import java.io.File

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The type parameter has a default, so Kotlin also gives the class a no-argument constructor,
 * which is the one the system uses when it re-creates the fragment. That path starts at "All" and
 * relies on the arguments bundle to get the real type back. A type other than the three handled
 * strings enters none of the filter branches below, so no adapter is set for it.
 */
class FragmentAppImageVideos(var type: String = "All") : Fragment() {
    /**
     * Set in onCreateView; init and every view lookup dereference it with !!, so they only work
     * after onCreateView has assigned it.
     */
    var root: View? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Full list as last fetched or read from the cache; the Image and Video filters copy entries
     * out of it and leave it unchanged.
     */
    private var dataList: ArrayList<ImageData>? = null
    private var progress: ProgressBar? = null
    private var tv_nodata: TextView? = null
    /**
     * Loading placeholder; it is started in onCreateView and stopped by whichever data path
     * decides what to show.
     */
    private var mShimmerViewContainer: ShimmerFrameLayout? = null
    var selectedcount=0

    init {
        // Kept in the arguments, so a fragment that the system re-creates shows the same type
        arguments = Bundle().apply { putString("type", type) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On re-creation the bundle restored by the system replaces the one built in init, so this
        // read is what brings the type back; the current type is the fallback when the key is
        // absent.
        arguments?.let {
            type = it.getString("type", type)
        }
    }
    @SuppressLint("WrongConstant")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        root = inflater.inflate(R.layout.fragment_app_image_videos, container, false)
        // init must run after root is assigned, since each lookup in it goes through root.
        init()
        mShimmerViewContainer = root!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)
        // Started on every view creation, so each new view begins in the loading state until a
        // data path stops it.
        mShimmerViewContainer!!.startShimmerAnimation()
        return root
    }

    @SuppressLint("WrongConstant")
    fun init() {
        recyclerView = root!!.findViewById(R.id.rv_app_data_list)
        tv_nodata = root!!.findViewById(R.id.tv_nodata)
        progress = root!!.findViewById(R.id.progress)

        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(activity)
        // Two items per row, scrolling vertically by default.
        recyclerView!!.layoutManager = GridLayoutManager(context, 2)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        // The three multi-selection values are cleared on every resume, so a selection begun
        // earlier starts over when the screen comes back.
        val prefs = Prefs(activity!!.applicationContext)
        prefs.multiselectionapp = ""
        prefs.multiselectiondevice = ""
        prefs.multiselectedurls = ""
        val pref = activity?.let {
            Prefs(it)
        }
        // pref cannot be null here, because activity was already dereferenced with !! a few lines
        // up.
        val userid = pref!!.userid
        // Without a user id there is nothing to request, so the no-data text replaces both the
        // grid and the shimmer.
        if (userid.isNullOrBlank()) {
            recyclerView!!.visibility = View.INVISIBLE
            tv_nodata!!.visibility = View.VISIBLE

            mShimmerViewContainer!!.stopShimmerAnimation()
            mShimmerViewContainer!!.visibility = View.GONE
        } else {
            // o_n_ivdata acts as the cache flag: getDataIV writes "old" after a successful fetch,
            // so only a blank value or "new" sends the request again.
            val o_or_n = pref.o_n_ivdata
            if (o_or_n.isNullOrBlank() || pref.o_n_ivdata.equals("new")) {
                // The request is only tried when isOnline sees a cellular, Wi-Fi or Ethernet
                // transport; otherwise the no-internet screen is started and this fragment's views
                // keep their loading state.
                if (isOnline(activity!!.applicationContext)) {
                    getDataIV()
                } else {
                    startActivity(Intent(activity, NoInternetActivity::class.java))
                }
            } else {
                mShimmerViewContainer!!.stopShimmerAnimation()
                mShimmerViewContainer!!.visibility = View.GONE

                // TypeToken keeps the generic element type that Gson needs to build ImageData
                // objects rather than plain maps.
                val listType = object : TypeToken<ArrayList<ImageData?>?>() {}.type
                // videolist holds the JSON that getDataIV wrote from the last successful response.
                dataList = Gson().fromJson(pref.videolist.toString(), listType)
                // "All" shows the cached list as it is; "Image" and "Video" copy only the entries
                // whose type matches into a new list.
                if (type == "All") {
                    if (dataList!!.size > 0) {
                        recyclerView!!.visibility = View.VISIBLE
                        tv_nodata!!.visibility = View.INVISIBLE
                        // context is null once the fragment is detached; the let then yields null
                        // and the grid is left without an adapter.
                        if (recyclerView != null) recyclerView!!.adapter = context?.let {
                            CustomImageAdapterr(
                                it,
                                this,
                                dataList!!
                            )
                        }
                    } else {
                        recyclerView!!.visibility = View.INVISIBLE
                        tv_nodata!!.visibility = View.VISIBLE

                    }
                } else if (type == "Image") {
                    if (dataList!!.size > 0) {
                        // For example, a cache of [Image, Video, Image] with type "Image" yields
                        // two entries, each a fresh ImageData with id, url and type copied as
                        // strings.
                        val data1 = ArrayList<ImageData>()
                        for (i in 0 until dataList!!.size) {
                            if (dataList!![i].type == "Image") {
                                val idata = ImageData()
                                idata.id = dataList!![i].id.toString()
                                idata.seturl(dataList!![i].geturl().toString())
                                idata.type = dataList!![i].type.toString()
                                data1.add(idata)
                            }
                            // This check sits inside the loop, so visibility and adapter are set
                            // again after each entry; what the user ends up seeing is the state
                            // after the last entry, e.g. with [Image, Video] the grid shows the
                            // one image.
                            if (data1.size > 0) {
                                recyclerView!!.visibility = View.VISIBLE
                                tv_nodata!!.visibility = View.INVISIBLE
                                if (recyclerView != null) recyclerView!!.adapter = context?.let {
                                    CustomImageAdapterr(
                                        it,
                                        this,
                                        data1!!
                                    )
                                }
                            } else {
                                recyclerView!!.visibility = View.INVISIBLE
                                tv_nodata!!.visibility = View.VISIBLE
                            }
                        }
                    } else {
                        // A cache that parses to an empty list never enters the loop, so the empty
                        // state is set here instead.
                        recyclerView!!.visibility = View.INVISIBLE
                        tv_nodata!!.visibility = View.VISIBLE
                    }
                } else if (type == "Video") {
                    // Video entries are copied the same way as in the Image branch, but there is
                    // no outer size check; the empty case is handled after the loop.
                    val data1 = ArrayList<ImageData>()
                    for (i in 0 until dataList!!.size) {
                        if (dataList!![i].type == "Video") {
                            val idata = ImageData()
                            idata.id = dataList!![i].id.toString()
                            idata.seturl(dataList!![i].geturl().toString())
                            idata.type = dataList!![i].type.toString()
                            data1.add(idata)
                        }
                        if (data1.size > 0) {
                            recyclerView!!.visibility = View.VISIBLE
                            tv_nodata!!.visibility = View.INVISIBLE
                            if (recyclerView != null) recyclerView!!.adapter = context?.let {
                                CustomImageAdapterr(
                                    it,
                                    this,
                                    data1!!
                                )
                            }
                        } else {
                            recyclerView!!.visibility = View.INVISIBLE
                            tv_nodata!!.visibility = View.VISIBLE
                        }
                    }
                    // With an empty cache the loop body never runs and sets nothing, so this check
                    // supplies the no-data text.
                    if (dataList!!.isEmpty()) {
                        recyclerView!!.visibility = View.INVISIBLE
                        tv_nodata!!.visibility = View.VISIBLE
                    }
                }

            }


        }
    }
    /**
     * Looks only at the active network's transports. A null capabilities object, as when there is
     * no active network, falls through to false.
     */
    fun isOnline(context: Context): Boolean {
        val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // getNetworkCapabilities gives null for a null network, which the safe call below relies
        // on.
        val networkCapabilities = connMgr.getNetworkCapabilities(connMgr.activeNetwork)
        if (connMgr != null) {
            networkCapabilities?.let {
                // The order of the checks only changes which transport is logged; any one of the
                // three returns true.
                if (it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    Log.i(
                        "Internet", "NetworkCapabilities.TRANSPORT_CELLULAR"
                    )
                    return true
                } else if (it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    Log.i(
                        "Internet", "NetworkCapabilities.TRANSPORT_WIFI"
                    )
                    return true
                } else if (it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    Log.i(
                        "Internet", "NetworkCapabilities.TRANSPORT_ETHERNET"
                    )
                    return true
                }
            }
        }

        // Reached when there is no active network, or when its transports are none of the three
        // above, such as Bluetooth alone.
        return false
    }

    /**
     * Only forwards to the base class; a change in visibility triggers no reload here.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

    }

    /**
     * Reloads with the same rules as onResume but without the connectivity check, so a blank or
     * "new" o_n_ivdata always goes straight to getDataIV. Callers must invoke it while the view
     * exists, since every view field is dereferenced with !!.
     */
    public fun datarefresh() {
        // Clears the selection values first, just as onResume does.
        val prefs = Prefs(activity!!.applicationContext)
        prefs.multiselectionapp = ""
        prefs.multiselectiondevice = ""
        prefs.multiselectedurls = ""
        val pref = activity?.let {
            Prefs(it)
        }
        val userid = pref!!.userid
        if (userid.isNullOrBlank()) {
            recyclerView!!.visibility = View.INVISIBLE
            tv_nodata!!.visibility = View.VISIBLE

            mShimmerViewContainer!!.stopShimmerAnimation()
            mShimmerViewContainer!!.visibility = View.GONE
        } else {
            val o_or_n = pref.o_n_ivdata
            if (o_or_n.isNullOrBlank() || pref.o_n_ivdata.equals("new")) {
                getDataIV()
            } else {
                mShimmerViewContainer!!.stopShimmerAnimation()
                mShimmerViewContainer!!.visibility = View.GONE

                val listType = object : TypeToken<ArrayList<ImageData?>?>() {}.type
                dataList = Gson().fromJson(pref.videolist.toString(), listType)
                if (type == "All") {
                    if (dataList!!.size > 0) {
                        recyclerView!!.visibility = View.VISIBLE
                        tv_nodata!!.visibility = View.INVISIBLE
                        if (recyclerView != null) recyclerView!!.adapter = context?.let {
                            CustomImageAdapterr(
                                it,
                                this,
                                dataList!!
                            )
                        }
                    } else {
                        recyclerView!!.visibility = View.INVISIBLE
                        tv_nodata!!.visibility = View.VISIBLE

                    }
                } else if (type == "Image") {
                    if (dataList!!.size > 0) {
                        val data1 = ArrayList<ImageData>()
                        for (i in 0 until dataList!!.size) {
                            if (dataList!![i].type == "Image") {
                                val idata = ImageData()
                                idata.id = dataList!![i].id.toString()
                                idata.seturl(dataList!![i].geturl().toString())
                                idata.type = dataList!![i].type.toString()
                                data1.add(idata)
                            }
                            if (data1.size > 0) {
                                recyclerView!!.visibility = View.VISIBLE
                                tv_nodata!!.visibility = View.INVISIBLE
                                if (recyclerView != null) recyclerView!!.adapter = context?.let {
                                    CustomImageAdapterr(
                                        it,
                                        this,
                                        data1!!
                                    )
                                }
                            } else {
                                recyclerView!!.visibility = View.INVISIBLE
                                tv_nodata!!.visibility = View.VISIBLE
                            }
                        }
                    }
                } else if (type == "Video") {
                    val data1 = ArrayList<ImageData>()
                    for (i in 0 until dataList!!.size) {
                        if (dataList!![i].type == "Video") {
                            val idata = ImageData()
                            idata.id = dataList!![i].id.toString()
                            idata.seturl(dataList!![i].geturl().toString())
                            idata.type = dataList!![i].type.toString()
                            data1.add(idata)
                        }
                        if (data1.size > 0) {
                            recyclerView!!.visibility = View.VISIBLE
                            tv_nodata!!.visibility = View.INVISIBLE
                            if (recyclerView != null) recyclerView!!.adapter = context?.let {
                                CustomImageAdapterr(
                                    it,
                                    this,
                                    data1!!
                                )
                            }
                        } else {
                            recyclerView!!.visibility = View.INVISIBLE
                            tv_nodata!!.visibility = View.VISIBLE
                        }
                    }
                }

            }


        }
    }

    /**
     * Requests the list for the stored user id, caches it as JSON in videolist, sets o_n_ivdata to
     * "old", and then shows the items that match type. The call goes through ApiUtils.apiService,
     * and Retrofit delivers the callback on the Android main thread, so the callback may touch
     * views directly.
     */
    private fun getDataIV() {
        val pref = activity?.let {
            Prefs(it)
        }
        // userid is nullable; toString below turns a null into the text "null" instead of failing.
        val userid = pref!!.userid

        //creating retrofit object
        val retro =
            Retrofit.Builder().baseUrl(resources.getString(R.string.base_url)).addConverterFactory(
                GsonConverterFactory.create()
            ).build()

        //creating our api
        val api = retro.create(
            LabAPI::class.java
        )

        //creating a call and calling the api
        val call = ApiUtils.apiService.getImageList(userid.toString())
        // enqueue returns at once; nothing in the callback runs until the response or the failure
        // arrives, and the shimmer stays up meanwhile.
        call.enqueue(object : Callback<IVDataList> {
            override fun onResponse(
                call: Call<IVDataList?>,
                response: Response<IVDataList?>
            ) {
                // Only a 200 response is handled; any other code leaves the progress bar, the
                // shimmer and the views unchanged.
                if (response.code() == 200) {
                    progress!!.visibility = View.INVISIBLE
                    // For any status other than "success", a retry toast is shown and the cache
                    // flag is left untouched, so the next resume fetches again.
                    if (response.body()!!.status == "success") {
                        // The cast assumes getCData returns an ArrayList; this same list is both
                        // cached and shown.
                        dataList = response.body()!!.getCData() as ArrayList<ImageData>?
                        val data = Gson().toJson(dataList)
                        // The JSON stored here is what onResume and datarefresh read back for as
                        // long as o_n_ivdata stays "old".
                        pref.videolist = data
                        pref.o_n_ivdata = "old"
                        if (type == "All") {
                            if (dataList!!.size > 0) {
                                // Both views stay hidden while the adapter is set, so only the
                                // shimmer shows until the delayed block reveals the grid.
                                recyclerView!!.visibility = View.INVISIBLE
                                tv_nodata!!.visibility = View.INVISIBLE
                                if (recyclerView != null) recyclerView!!.adapter = context?.let {
                                    CustomImageAdapterr(
                                        it,
                                        this@FragmentAppImageVideos,
                                        dataList!!
                                    )
                                }
                                // Keep the shimmer placeholder up briefly before revealing the grid
                                Handler().postDelayed({
                                    // The no-argument Handler binds to the looper of the thread
                                    // that creates it, here the main one, so this block runs there
                                    // after 2500 ms and may change views.
                                    recyclerView!!.visibility = View.VISIBLE

                                    mShimmerViewContainer!!.stopShimmerAnimation()
                                    mShimmerViewContainer!!.visibility = View.GONE
                                }, 2500)
                            } else {
                                // An empty success list shows the no-data text at once, without
                                // the delay used for a filled list.
                                recyclerView!!.visibility = View.INVISIBLE
                                tv_nodata!!.visibility = View.VISIBLE

                                mShimmerViewContainer!!.stopShimmerAnimation()
                                mShimmerViewContainer!!.visibility = View.GONE
                            }
                        } else if (type == "Image") {
                            if (dataList!!.size > 0) {
                                // Same filter as in onResume, but here each outcome also stops the
                                // shimmer, which is still running on this path.
                                val data1 = ArrayList<ImageData>()
                                for (i in 0 until dataList!!.size) {
                                    if (dataList!![i].type == "Image") {
                                        val idata = ImageData()
                                        idata.id = dataList!![i].id.toString()
                                        idata.seturl(dataList!![i].geturl().toString())
                                        idata.type = dataList!![i].type.toString()
                                        data1.add(idata)
                                    }
                                    if (data1.size > 0) {
                                        recyclerView!!.visibility = View.VISIBLE
                                        tv_nodata!!.visibility = View.INVISIBLE
                                        if (recyclerView != null) recyclerView!!.adapter =
                                            context?.let {
                                                CustomImageAdapterr(
                                                    it,
                                                    this@FragmentAppImageVideos,
                                                    data1
                                                )
                                            }
                                        mShimmerViewContainer!!.stopShimmerAnimation()
                                        mShimmerViewContainer!!.visibility = View.GONE
                                    } else {
                                        recyclerView!!.visibility = View.INVISIBLE
                                        tv_nodata!!.visibility = View.VISIBLE

                                        mShimmerViewContainer!!.stopShimmerAnimation()
                                        mShimmerViewContainer!!.visibility = View.GONE
                                    }
                                }
                            } else {
                                recyclerView!!.visibility = View.INVISIBLE
                                tv_nodata!!.visibility = View.VISIBLE

                                mShimmerViewContainer!!.stopShimmerAnimation()
                                mShimmerViewContainer!!.visibility = View.GONE
                            }
                        } else if (type == "Video") {
                            // Video entries are copied the same way; the isEmpty check after the
                            // loop covers an empty response, for which the loop never runs.
                            val data1 = ArrayList<ImageData>()
                            for (i in 0 until dataList!!.size) {
                                if (dataList!![i].type == "Video") {
                                    val idata = ImageData()
                                    idata.id = dataList!![i].id.toString()
                                    idata.seturl(dataList!![i].geturl().toString())
                                    idata.type = dataList!![i].type.toString()
                                    data1.add(idata)
                                }
                                if (data1.size > 0) {
                                    recyclerView!!.visibility = View.VISIBLE
                                    tv_nodata!!.visibility = View.INVISIBLE
                                    if (recyclerView != null) recyclerView!!.adapter =
                                        context?.let {
                                            CustomImageAdapterr(
                                                it,
                                                this@FragmentAppImageVideos,
                                                data1
                                            )
                                        }
                                    mShimmerViewContainer!!.stopShimmerAnimation()
                                    mShimmerViewContainer!!.visibility = View.GONE
                                } else {
                                    recyclerView!!.visibility = View.INVISIBLE
                                    tv_nodata!!.visibility = View.VISIBLE

                                    mShimmerViewContainer!!.stopShimmerAnimation()
                                    mShimmerViewContainer!!.visibility = View.GONE
                                }
                            }
                            if (dataList!!.isEmpty()) {
                                recyclerView!!.visibility = View.INVISIBLE
                                tv_nodata!!.visibility = View.VISIBLE

                                mShimmerViewContainer!!.stopShimmerAnimation()
                                mShimmerViewContainer!!.visibility = View.GONE
                            }
                        }
                    } else {
                        // The shimmer keeps running here and no cache is written.
                        Toast.makeText(activity, "Try again!", Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }

            // Network and conversion errors land here; only the progress bar is hidden, and
            // o_n_ivdata is left as it was, so the next onResume tries again.
            override fun onFailure(call: Call<IVDataList?>, t: Throwable) {
                progress!!.visibility = View.INVISIBLE
                Toast.makeText(activity, "Try again!", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Binds each ImageData to a grid cell. The context must be a MainActivity, because selection
     * clicks cast it in order to call hidebotomview.
     */
    class CustomImageAdapterr(
        val context: Context,
        fragment: Fragment,
        val datalist: ArrayList<ImageData>
    ) :
        RecyclerView.Adapter<CustomImageAdapterr.ViewHolder>() {
        var listener: EventListener? = null

        var mfragment = fragment
        /**
         * Every cell uses the same layout, which holds iv_image, the iv_video overlay and the
         * chk_share mark.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflatedView: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.grid_view_item_image, parent, false)
            return ViewHolder(inflatedView)
        }

        override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int
        ) {
            val item = datalist[position]
            // Each bind reads the item at its position; the fragment and list size are passed
            // along as they are.
            holder.bindItems(context, mfragment, item, datalist.size)
        }

        override fun getItemCount(): Int {
            return datalist.size
        }

        /**
         * Giving each position its own view type means a recycled view only goes back to the
         * position that created it, so the iv_video overlay and chk_share mark, which bindItems
         * never resets, cannot appear on another item. With 10 items there are 10 separate view
         * types.
         */
        override fun getItemViewType(position: Int): Int {
            return position
        }

        class ViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            /**
             * Loads the thumbnail, shows the video overlay for items that are not images, and
             * installs the click handler that either opens a viewer or toggles selection.
             */
            fun bindItems(
                context: Context,
                mfragment: Fragment,
                user: ImageData,
                size: Int
            ) {

                val url1 = user.geturl()
                val type1 = user.type
                // Any type other than exactly "Image" takes the video branch, including a null
                // type.
                if (type1 == "Image") {
                    Glide.with(context).load(url1)
                        .into(itemView.findViewById<ImageView>(R.id.iv_image))

                } else {
                    Glide.with(context).load(url1)
                        .into(itemView.findViewById<ImageView>(R.id.iv_image))
                    // The overlay is only ever turned on; because each position has its own view
                    // type, the same view never needs to turn it off again.
                    itemView.findViewById<ImageView>(R.id.iv_video).visibility =
                        View.VISIBLE

                }


                // The whole thumbnail is the tap target; type1 and user are captured from this
                // bind.
                itemView.findViewById<ImageView>(R.id.iv_image).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(arg0: View) {
                        // A new Prefs on each tap, so the click reads whatever value was last
                        // written to multiselectionapp.
                        val pref = context?.let {
                            Prefs(it)
                        }
                        val multiselectionimage = pref!!.multiselectionapp
                        // Clearing these two values means a selection made here discards anything
                        // stored under them.
                        pref.multiselectiondevice = ""
                        pref.multiselectedata = ""


                        // Outside multi-select mode a tap opens the item; otherwise it toggles selection
                        if (multiselectionimage.isNullOrBlank()) {
                            // Images open in ViewImageActivity with the url under "image"; every
                            // other type plays in ExoPlayerActivity with the url under "videourl".
                            if (type1 == "Image") {
                                val intent1 =
                                    Intent(context, ViewImageActivity::class.java)
                                // NEW_TASK lets startActivity work even when the context passed in
                                // is not an Activity.
                                intent1.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                intent1.putExtra("image", user.geturl())
                                context.startActivity(intent1)
                            } else {
                                val intent1 = Intent(context, ExoPlayerActivity::class.java)
                                intent1.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                intent1.putExtra("videourl", user.geturl())
                                context.startActivity(intent1)
                            }
                        } else {

                            // chk_share's visibility is the only record of whether this cell is
                            // selected; the stored list follows it through the downloads below.
                            if (itemView.findViewById<ImageView>(R.id.chk_share).visibility == View.VISIBLE) {
                                itemView.findViewById<ImageView>(R.id.chk_share).visibility =
                                    View.INVISIBLE

                                // Deselected: drop the downloaded file from the stored selection
                                FileLoader.multiFileDownload(context)
                                    .fromDirectory(Environment.DIRECTORY_PICTURES, 4)
                                    .progressListener(object : MultiFileDownloadListener() {
                                        // Called for each finished file; it is the path of the
                                        // file on disk, not the remote url, that is matched and
                                        // removed.
                                        override fun onProgress(downloadedFile: File, progress: Int, totalFiles: Int) {
                                            Log.e("File", downloadedFile.toString()+"@@@")
                                            Log.e("Progress", progress.toString()+"@@@")
                                            Log.e("Total File", totalFiles.toString()+"@@@")
                                            val photoFile = downloadedFile
                                            // getUriForFile throws when the file lies outside the
                                            // paths configured for that provider authority, which
                                            // would stop the list update below.
                                            val photoURI = FileProvider.getUriForFile(
                                                context, "com.eltato.fileprovider", photoFile)
                                            var uris: java.util.ArrayList<String>
                                            val gson = Gson()
                                            val datatext = pref!!.multiselectedurls.toString()
                                            if (datatext == null || datatext.isBlank()) {
                                                uris = java.util.ArrayList()
                                                uris.add(photoFile.toString())
                                                val newdata = gson.toJson(uris)
                                                pref.multiselectedurls = newdata
                                                Log.e("SLECTED File", pref.multiselectedurls.toString()+"@@@")
                                            } else {
                                                val listType = object : TypeToken<ArrayList<String?>?>() {}.type
                                                var uris1 = gson.fromJson<java.util.ArrayList<String>>(
                                                    datatext,
                                                    listType
                                                )
                                                // Walking from the end lets removeAt drop every copy
                                                // of the path without skipping the element that
                                                // slides into the freed index; e.g. removing "a"
                                                // from ["a","b","a"] checks index 2, then 1, then 0
                                                // and leaves ["b"].
                                                for (i in uris1!!.size - 1 downTo 0) {
                                                    if (uris1[i] == photoFile.toString()) {
                                                        uris1.removeAt(i)
                                                    }
                                                }
                                                val newdata = gson.toJson(uris1)
                                                // The shortened list is written back, and an empty
                                                // selection is stored as "[]" rather than as blank.
                                                pref.multiselectedurls = newdata
                                                Log.e("SLECTED File", pref.multiselectedurls.toString()+"@@@")
                                            }
                                        }
                                        // On deselect, errors are only logged; the mark was
                                        // already cleared and the count already lowered before the
                                        // download began.
                                        override fun onError(e: Exception, progress: Int) {
                                            super.onError(e, progress)
                                            Log.e("Faild File", e.toString()+"@@@")
                                        }
                                    })
                                    .loadMultiple(user.geturl())




                                (context as MainActivity).hidebotomview(
                                    1, "app", "remove"
                                )
                            } else {
                                // The mark is set before the download starts, so the cell looks
                                // selected at once; onError below takes it back if the file never
                                // arrives.
                                itemView.findViewById<ImageView>(R.id.chk_share).visibility =
                                    View.VISIBLE
                                // Selected: add the downloaded file to the stored selection
                                FileLoader.multiFileDownload(context)
                                    .fromDirectory(Environment.DIRECTORY_PICTURES, 4)
                                    .progressListener(object : MultiFileDownloadListener() {
                                        // Runs once the file is on disk; only then does its path
                                        // join the stored selection.
                                        override fun onProgress(downloadedFile: File, progress: Int, totalFiles: Int) {
                                            Log.e("File", downloadedFile.toString()+"@@@")
                                            Log.e("Progress", progress.toString()+"@@@")
                                            Log.e("Total File", totalFiles.toString()+"@@@")
                                            val photoFile = downloadedFile
                                            val photoURI = FileProvider.getUriForFile(context, "com.eltato.fileprovider", photoFile)
                                            var uris: java.util.ArrayList<String>
                                            val gson = Gson()
                                            val datatext = pref!!.multiselectedurls.toString()
                                            // A blank value means nothing is stored yet, so a
                                            // one-element JSON array such as ["p"] is started.
                                            if (datatext == null || datatext.isBlank()) {
                                                uris = java.util.ArrayList()
                                                uris.add(photoFile.toString())
                                                val newdata = gson.toJson(uris)
                                                pref.multiselectedurls = newdata
                                                Log.e("SLECTED File", pref.multiselectedurls.toString()+"@@@")
                                            } else {
                                                val listType = object : TypeToken<ArrayList<String?>?>() {}.type
                                                // The stored list is parsed, the new path appended
                                                // and the whole array written back, e.g. ["p"] plus
                                                // "q" becomes ["p","q"].
                                                var uris1 = gson.fromJson<java.util.ArrayList<String>>(datatext,listType )
                                                uris1!!.add(photoFile.toString())
                                                val newdata = gson.toJson(uris1)
                                                pref.multiselectedurls = newdata
                                                Log.e("SLECTED File", pref.multiselectedurls.toString()+"@@@")
                                            }
                                        }
                                        // A failed download stores no path, so the check mark and
                                        // the bottom view's count are taken back.
                                        override fun onError(e: Exception, progress: Int) {
                                            super.onError(e, progress)
                                            Log.e("Faild File", e.toString()+"@@@")
                                            itemView.findViewById<ImageView>(R.id.chk_share).visibility = View.INVISIBLE
                                            (context as MainActivity).hidebotomview(1, "app", "remove")
                                        }
                                    })
                                    .loadMultiple(user.geturl())


                                (context as MainActivity).hidebotomview(
                                    1, "app", "add"
                                )
                            }
                        }

                    }
                })

            }
        }

        interface EventListener {
            fun onEvent(data: Int)
        }
    }
}
