/*
 * Shows the signed-in user's notifications in a list, lets them mark several for deletion, and
 * opens the related ticket when a row is tapped. On resume the list is fetched by the user's
 * email, reversed, and cached as JSON in Prefs with the flag o_n_notidata set to "old". Later
 * resumes redraw from that cache until leaving the screen or deleting sets the flag back to "new".
 * Swipe-to-refresh, deletion and marking a message read all reload through refresNotificationlist.
 * Selection mode is held in the shared Prefs value delete: the adapter's row click reads it to
 * choose between toggling a row and opening its ticket, and reports each toggle back through
 * adddeletdata.
 */
package com.eltato

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.app.attendance.utils.Prefs
import com.eltato.Interface.ApiUtils
import com.eltato.Interface.LabAPI
import com.eltato.Model.DeleteTicket
import com.eltato.Model.NotiData
import com.eltato.Model.NotiList
import com.eltato.Model.ReadMessage
import com.eltato.New.TicketCommentsActivity
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.TimeZone

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Implements OnRefreshListener so the swipe gesture reaches onRefresh. onCreate only wires views
 * and listeners; the first network load happens in onResume, which always runs after onCreate.
 */
class NotificationActivity : AppCompatActivity(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Ids of the rows picked for deletion, in tap order. Rows are added and removed only through
     * adddeletdata. The list is cleared whenever selection mode ends or the list reloads, so it
     * never outlives the rows it came from.
     */
    var listDelete: MutableList<String> = ArrayList()
    /**
     * The list currently bound to the RecyclerView. It is replaced on each fetch or cache read and
     * is null until the first of these.
     */
    private var notiList: ArrayList<NotiData>? = null
    /**
     * Assigned in onCreate and dereferenced with !! in onResume and the fetch callbacks. Those
     * calls rely on onCreate having run first.
     */
    private var mShimmerViewContainer: ShimmerFrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)

        val pref = Prefs(this)

        // The delete flag lives in Prefs, which outlives this screen. Resetting it here makes
        // every new visit start with row taps opening tickets, not toggling selection.
        pref.delete = "no"
        listDelete.clear()

        mShimmerViewContainer = findViewById(R.id.shimmer_view_container_ticket_noti)
        mShimmerViewContainer!!.startShimmerAnimation()

        val swipe = findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshn)
        swipe.setOnRefreshListener(this)

        // Leaving through the back icon sets o_n_notidata to "new", so the next visit fetches from
        // the server instead of drawing the cached JSON.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener({
            val pref = Prefs(this)
            pref.delete = "no"
            pref.o_n_notidata = "new"
            listDelete.clear()
            finish()
        })

        val linearLayout = LinearLayoutManager(this)
        val recyclerView = findViewById<RecyclerView>(R.id.t_notificatiolist)
        recyclerView!!.layoutManager = linearLayout

        // Enters selection mode: it swaps the select label for the cancel label and sets delete to
        // "yes". The adapter's click handler checks that value on every tap.
        findViewById<TextView>(R.id.tv_select_n).setOnClickListener(View.OnClickListener {
            val pref = Prefs(this)
            // When islogout holds the text "false", only the sign-in toast is shown and selection
            // mode is not entered.
            if (pref.islogout == "false") {
                Toast.makeText(this, "Please sign in to continue!", Toast.LENGTH_SHORT).show()
            } else {
                findViewById<TextView>(R.id.tv_select_n)!!.visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_cancel_n)!!.visibility = View.VISIBLE
                pref.delete = "yes"
            }
        })

        // Leaves selection mode and reloads from the server. This rebuilds the adapter, so row
        // highlights and per-row selected flags are dropped along with listDelete.
        findViewById<TextView>(R.id.tv_cancel_n).setOnClickListener(View.OnClickListener {
            findViewById<TextView>(R.id.tv_select_n)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_cancel_n)!!.visibility = View.GONE
            val pref = Prefs(this)
            pref.delete = "no"
            listDelete.clear()
            refresNotificationlist()
            findViewById<LinearLayout>(R.id.lay_delet_data)!!.visibility = View.GONE
        })

        // The confirmation dialog is shown only when at least one row is selected. Because of
        // this, deleteticket never runs with an empty id list from this button.
        findViewById<ImageView>(R.id.iv_delete_data).setOnClickListener(View.OnClickListener {
            if (listDelete.size > 0) {
                DialogForDelete()
            } else {
                Toast.makeText(this, "Select item for delete!", Toast.LENGTH_SHORT).show()
            }
        })
    }

    override fun onRefresh() {
        refresNotificationlist()
    }

    /**
     * A reload used by swipe-to-refresh, cancel, delete and read. Unlike getNotificationlist, it
     * stops the swipe spinner instead of the shimmer. It shows the list at once, with no delay. On
     * success it also resets noti_count to "0".
     */
    private fun refresNotificationlist() {

        val pref = Prefs(this)
        val userid = pref.userid
        val useremail = pref.useremail

        val retrofit = Retrofit.Builder()
            .baseUrl(getResources().getString(R.string.base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val merchantAPI = retrofit.create(LabAPI::class.java)

        // Notifications are looked up by the stored email. useremail.toString() turns a null into
        // the text "null" rather than skipping the call.
        ApiUtils.apiService.getNotification(useremail.toString()).enqueue(object : Callback<NotiList> {
            override fun onFailure(call: Call<NotiList>, t: Throwable) {
                findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshn).isRefreshing = false
                Toast.makeText(this@NotificationActivity, "Try again!", Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<NotiList>, response: Response<NotiList>) {
                // Only a 200 response fills the screen; its body is then taken as non-null. Any
                // other code is handled as a failed call.
                if (response.code() == 200) {
                    findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshn).isRefreshing = false

                    // A status other than "success" is treated like an empty list: the no-data
                    // text shows and the select label is hidden.
                    val list = response.body()!!
                    if (list.getStatus() == "success") {
                        // A successful load counts as the user having seen everything, so the
                        // stored unread count drops to "0" even if the list is empty.
                        pref.noti_count = "0"
                        // The cast assumes the parsed data is an ArrayList. The list is then
                        // reversed in place before it is cached and bound, so both use the same
                        // order.
                        notiList = list.getCData() as ArrayList<NotiData>?
                        notiList!!.reverse()
                        // Only a non-empty list is written to the cache and marked "old". An empty
                        // result leaves the earlier cache and flag untouched.
                        if (notiList!!.size > 0) {
                            val gson = Gson()
                            val listStr = gson.toJson(notiList)
                            // This JSON is what onResume reads back when the flag is "old". Gson
                            // writes it here and reads it there as ArrayList<NotiData>.
                            pref.o_n_inotificationist = listStr
                            pref.o_n_notidata = "old"

                            findViewById<RecyclerView>(R.id.t_notificatiolist)?.visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_select_n)!!.visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_cancel_n)!!.visibility = View.GONE
                            findViewById<TextView>(R.id.tv_nodata)?.visibility = View.INVISIBLE
                            pref.delete = "no"
                            listDelete.clear()
                            findViewById<LinearLayout>(R.id.lay_delet_data)!!.visibility = View.GONE
                            // A new adapter is built on each load instead of updating the old one.
                            // This clears every row's on-screen selection state together with
                            // listDelete.
                            findViewById<RecyclerView>(R.id.t_notificatiolist)?.adapter = CustomAdapter(this@NotificationActivity, notiList!!)
                            pref.notisize = notiList!!.size.toString()
                        } else {
                            findViewById<RecyclerView>(R.id.t_notificatiolist)?.visibility = View.INVISIBLE
                            findViewById<TextView>(R.id.tv_nodata)?.visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_select_n)!!.visibility = View.INVISIBLE
                            findViewById<TextView>(R.id.tv_cancel_n)!!.visibility = View.GONE
                        }
                    } else {
                        findViewById<RecyclerView>(R.id.t_notificatiolist)?.visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.tv_nodata)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_select_n)!!.visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.tv_cancel_n)!!.visibility = View.GONE
                    }
                } else {
                    onFailure(call, HttpException(response))
                }
            }
        })
    }

    /**
     * Sets the same state as the back icon, so the next visit refetches. finish() followed by
     * super.onBackPressed() both lead to this activity closing.
     */
    override fun onBackPressed() {
        val pref = Prefs(this)
        pref.delete = "no"
        pref.o_n_notidata = "new"
        listDelete.clear()
        finish()
        super.onBackPressed()
    }

    /**
     * The first load, called from onResume. It ends the shimmer placeholder on every path:
     * failure, non-success status, empty list, or after the delay.
     */
    private fun getNotificationlist() {
        val pref = Prefs(this)
        val userid = pref.userid
        val useremail = pref.useremail

        val retrofit = Retrofit.Builder()
            .baseUrl(getResources().getString(R.string.base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val merchantAPI = retrofit.create(LabAPI::class.java)

        // Same request as refresNotificationlist. The difference is what the UI does with the
        // result, not what is fetched.
        ApiUtils.apiService.getNotification(useremail.toString()).enqueue(object : Callback<NotiList> {
            override fun onFailure(call: Call<NotiList>, t: Throwable) {
                findViewById<ProgressBar>(R.id.progress)!!.visibility = View.INVISIBLE
                Toast.makeText(this@NotificationActivity, "Try again!", Toast.LENGTH_SHORT).show()
                findViewById<RecyclerView>(R.id.t_notificatiolist)?.visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_nodata)?.visibility = View.VISIBLE
                mShimmerViewContainer!!.stopShimmerAnimation()
                mShimmerViewContainer!!.visibility = View.GONE
            }

            override fun onResponse(call: Call<NotiList>, response: Response<NotiList>) {
                if (response.code() == 200) {
                    findViewById<ProgressBar>(R.id.progress)!!.visibility = View.INVISIBLE
                    val list = response.body()!!
                    if (list.getStatus() == "success") {
                        // Reversed in place the same way as in refresNotificationlist, so cached
                        // order matches what either loader binds.
                        notiList = list.getCData() as ArrayList<NotiData>?
                        notiList!!.reverse()
                        if (notiList!!.size > 0) {
                            val gson = Gson()
                            val listStr = gson.toJson(notiList)
                            pref.o_n_inotificationist = listStr
                            pref.o_n_notidata = "old"

                            // The list stays hidden while the adapter is attached, and is revealed
                            // only when the delayed block below runs.
                            findViewById<RecyclerView>(R.id.t_notificatiolist)?.visibility = View.INVISIBLE
                            findViewById<TextView>(R.id.tv_nodata)?.visibility = View.INVISIBLE

                            findViewById<RecyclerView>(R.id.t_notificatiolist)?.adapter = CustomAdapter(this@NotificationActivity, notiList!!)
                            pref.notisize = notiList!!.size.toString()
                            // After a non-empty response the shimmer stays up 2500 ms longer; then
                            // the list and the select label appear and the shimmer is removed.
                            // Handler() takes the looper of the thread running this callback.
                            Handler().postDelayed(
                                {
                                    findViewById<RecyclerView>(R.id.t_notificatiolist)!!.visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_select_n)!!.visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_cancel_n)!!.visibility = View.GONE
                                    mShimmerViewContainer!!.stopShimmerAnimation()
                                    mShimmerViewContainer!!.visibility = View.GONE
                                },
                                2500
                            )
                        } else {
                            findViewById<RecyclerView>(R.id.t_notificatiolist)?.visibility = View.INVISIBLE
                            findViewById<TextView>(R.id.tv_nodata)?.visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_select_n)!!.visibility = View.INVISIBLE
                            findViewById<TextView>(R.id.tv_cancel_n)!!.visibility = View.GONE

                            mShimmerViewContainer!!.stopShimmerAnimation()
                            mShimmerViewContainer!!.visibility = View.GONE
                        }
                    } else {
                        findViewById<RecyclerView>(R.id.t_notificatiolist)?.visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.tv_nodata)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_select_n)!!.visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.tv_cancel_n)!!.visibility = View.GONE

                        mShimmerViewContainer!!.stopShimmerAnimation()
                        mShimmerViewContainer!!.visibility = View.GONE
                    }
                } else {
                    onFailure(call, HttpException(response))
                }
            }
        })
    }

    /**
     * Called by the adapter on each row toggle. "Add" appends the id with no duplicate check. Any
     * other type removes the first matching id. The bar then shows the count, for example two adds
     * and one remove leave "1 Item selected", or it hides when the count reaches zero.
     */
    fun adddeletdata(id: String, type: String) {
        // The type is matched by exact text, so anything other than "Add" is handled as a removal.
        if (type == "Add") {
            listDelete.add(id)
            if (listDelete.size > 0) {
                findViewById<LinearLayout>(R.id.lay_delet_data)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_seleted_text)!!.text = listDelete.size.toString() + " Item selected"
            } else {
                findViewById<LinearLayout>(R.id.lay_delet_data)!!.visibility = View.INVISIBLE
            }
            Log.d("Message id list", listDelete.toString())
        } else {

            // Stops after the first match, so at most one copy of the id is removed per call. An
            // id that is not present changes nothing.
            for (i in 0..listDelete.size - 1) {
                if (listDelete[i] == id) {
                    listDelete.removeAt(i)
                    break
                }
            }

            if (listDelete.size > 0) {
                findViewById<LinearLayout>(R.id.lay_delet_data)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_seleted_text)!!.text = listDelete.size.toString() + " Item selected"
            } else {
                findViewById<LinearLayout>(R.id.lay_delet_data)!!.visibility = View.INVISIBLE
            }
            Log.d("Message id list", listDelete.toString())
        }
    }

    /**
     * The positive button goes straight to deleteticket. Because the dialog cannot be cancelled,
     * it closes only through one of its two buttons.
     */
    private fun DialogForDelete() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("Would you like to delete this notification?")
            .setCancelable(false)
            .setPositiveButton(getString(R.string.str_yes)) { dialog, id ->
                deleteticket()
            }
            .setNegativeButton(getString(R.string.str_no)) { dialog, id ->
                // Dismiss the dialog
                dialog.cancel()
            }

        val alert = builder.create()
        //Setting the title manually
        alert.setTitle("Delete Notifications")
        alert.show()
    }

    /**
     * Picks one of three sources on every resume. With no user id, it shows the no-data state. If
     * the cache flag is empty or "new", it fetches when online and opens NoInternetActivity
     * otherwise. If the flag is anything else, it redraws from the cached JSON without a network
     * call.
     */
    override fun onResume() {
        super.onResume()
        val pref = Prefs(this)
        val userid = pref.userid
        // A null or blank user id counts as signed out, so no request is made and the shimmer is
        // stopped here.
        if (userid.isNullOrBlank()) {
            findViewById<TextView>(R.id.tv_nodata)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_select_n)!!.visibility = View.GONE
            findViewById<TextView>(R.id.tv_cancel_n)!!.visibility = View.GONE
            mShimmerViewContainer!!.stopShimmerAnimation()
            mShimmerViewContainer!!.visibility = View.GONE
        } else {
            val check = pref.o_n_notidata
            // Blank and "new" both force a fetch, so a first install with no stored flag also
            // loads from the server.
            if (check.isNullOrBlank() || pref.o_n_notidata == "new") {
                val isNetworkAvailable = isOnline(this)
                if (isNetworkAvailable) {
                    getNotificationlist()
                } else {
                    // Offline with no usable cache, the shimmer is left running and a separate
                    // offline screen is started on top.
                    startActivity(Intent(this, NoInternetActivity::class.java))
                }
            } else {
                findViewById<RecyclerView>(R.id.t_notificatiolist)!!.visibility = View.VISIBLE
                mShimmerViewContainer!!.stopShimmerAnimation()
                mShimmerViewContainer!!.visibility = View.GONE

                findViewById<RecyclerView>(R.id.t_notificatiolist)!!.visibility = View.VISIBLE
                val gson = Gson()
                val listStr = pref.o_n_inotificationist.toString()
                // Restores the list saved by either loader. With the flag at "old", this string
                // was written by the same successful load that set the flag.
                notiList = gson.fromJson(listStr, object : TypeToken<ArrayList<NotiData>>() {}.type)
                if (notiList!!.size > 0) {
                    findViewById<RecyclerView>(R.id.t_notificatiolist)!!.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_nodata)!!.visibility = View.INVISIBLE
                    findViewById<ProgressBar>(R.id.progress)!!.visibility = View.INVISIBLE
                    findViewById<RecyclerView>(R.id.t_notificatiolist)?.adapter = CustomAdapter(this, notiList!!)
                } else {
                    findViewById<RecyclerView>(R.id.t_notificatiolist)!!.visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tv_nodata)!!.visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.progress)!!.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Checks the capabilities of the active network. It returns false when there is no active
     * network. It returns true only for cellular, Wi-Fi or Ethernet transport; any other transport
     * returns false. It does not test whether the server is reachable.
     */
    fun isOnline(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
        // The order only affects which transport is logged. The result is the same whichever of
        // the three matches first.
        return when {
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                Log.i("Internet", "NetworkCapabilities.TRANSPORT_CELLULAR")
                true
            }
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                Log.i("Internet", "NetworkCapabilities.TRANSPORT_WIFI")
                true
            }
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                Log.i("Internet", "NetworkCapabilities.TRANSPORT_ETHERNET")
                true
            }
            else -> false
        }
    }

    /**
     * Sends every selected id in one request and, on success, leaves selection mode and reloads
     * through refresNotificationlist.
     */
    fun deleteticket() {
        var listId = ""
        // Joins the ids with commas and no spaces. For example, ids 7, 9 and 12 become "7,9,12",
        // and a single id is sent as is.
        for (i in 0..listDelete.size - 1) {
            if (i == 0) {
                listId = listDelete[i].toString()
            } else {
                listId = listId + "," + listDelete[i].toString()
            }
        }

        findViewById<ProgressBar>(R.id.progress)!!.visibility = View.VISIBLE
        val retrofit = Retrofit.Builder()
            .baseUrl(getResources().getString(R.string.base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val merchantAPI = retrofit.create(LabAPI::class.java)

        // On failure or a non-success status, listDelete and selection mode are kept, so the user
        // can retry with the same rows.
        ApiUtils.apiService.deletemessage(listId).enqueue(object : Callback<DeleteTicket> {
            override fun onFailure(call: Call<DeleteTicket>, t: Throwable) {
                findViewById<ProgressBar>(R.id.progress)!!.visibility = View.INVISIBLE
                Toast.makeText(this@NotificationActivity, "Try again!", Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<DeleteTicket>, response: Response<DeleteTicket>) {
                if (response.code() == 200) {
                    findViewById<ProgressBar>(R.id.progress)!!.visibility = View.INVISIBLE
                    val list = response.body()!!
                    if (list.status == "success") {
                        findViewById<LinearLayout>(R.id.lay_delet_data)!!.visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.tv_select_n)!!.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_cancel_n)!!.visibility = View.GONE
                        val pref = Prefs(this@NotificationActivity)
                        pref.delete = "no"
                        // The reload that follows may fail or come back empty without rewriting
                        // the cached JSON, so "new" makes the next resume fetch again.
                        pref.o_n_notidata = "new"
                        listDelete.clear()
                        refresNotificationlist()
                        Toast.makeText(this@NotificationActivity, "Notifications Deleted.", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this@NotificationActivity, "Try again!", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    onFailure(call, HttpException(response))
                }
            }
        })
    }

    /**
     * Called when an unread row is tapped. The ticket screen is started right after this call,
     * without waiting for it. On a 200 response the list reloads, so the row's read colour updates
     * when the user comes back.
     */
    fun readMessage(id: String, ticketid: String) {
        val retrofit = Retrofit.Builder().baseUrl(getResources().getString(R.string.base_url)).addConverterFactory(GsonConverterFactory.create()).build()
        val merchantAPI = retrofit.create(LabAPI::class.java)

        ApiUtils.apiService.readMessage(id).enqueue(object : Callback<ReadMessage> {
            override fun onResponse(call: Call<ReadMessage>, response: Response<ReadMessage>) {
                if (response.code() == 200) {
                    val list = response.body()!!
                    list.getStatus()
                    // The returned status is read but not compared, so any 200 response triggers
                    // the reload.
                    refresNotificationlist()
                }
            }

            // A failed read request is ignored: no message, no retry, and the row keeps its unread
            // colour.
            override fun onFailure(call: Call<ReadMessage>, t: Throwable) {
            }
        })
    }

    /**
     * Binds NotiData rows. context and mContext are the same object, and the click handler casts
     * it to NotificationActivity. The adapter must therefore be built with this activity, as every
     * call here does.
     */
    class CustomAdapter(val context: Context, val datalist: ArrayList<NotiData>) : RecyclerView.Adapter<CustomAdapter.ViewHolder>() {
        var mContext: Context = context

        override fun getItemCount(): Int {
            return datalist.size
        }

        // Inflate the layout for the  view holder.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.recycler_view_item_notifications, parent, false)
            return ViewHolder(v)
        }

        // Responsible for updating the data of a RecyclerView item. called internally by RecyclerView
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val dat: NotiData = datalist[position]
            // The list size is passed to bindItems along with the row.
            holder.bindItems(context, mContext, dat, datalist.size)
        }

        /**
         * Returning the position gives each row its own view type. A recycled holder is then only
         * reused for the row at the same position.
         */
        override fun getItemViewType(position: Int): Int {
            return position
        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Fills one row: a fixed title, the description, a local time, a one-letter badge and
             * a background colour. The background is white when read and yellow when unread. It
             * also sets the click handler that either toggles selection or opens the ticket.
             */
            fun bindItems(context: Context, mcontext: Context, data: NotiData, size: Int) {
                val name = data.getname()
                val header = data.getheader()
                val date = data.getdate()
                val time = data.gettime()

                val desp = data.getdescription()
                // The title is a fixed text, not taken from the notification.
                itemView.findViewById<TextView>(R.id.tvTitle).text = "Northwind Studio"
                itemView.findViewById<TextView>(R.id.tvDiscription).text = desp

                // utcTime is expected in the form date, "T", time, for example a time part of
                // "14:07:30.000Z". The split gives the date and that full time part.
                val splitDateTime = data.utcTime!!.split("T")

                val timeParts = data.utcTime!!.split(".").get(0).split("T").get(1).split("T")
                // Rejoining with a space gives "date 14:07:30.000Z". getLocalTime reads only up to
                // the minutes, so the seconds and zone suffix are ignored.
                val dateq = getLocalTime(splitDateTime[0] + " " + splitDateTime[1])
                val d1 = dateq.split(" ")

                // The local result is split on spaces. For example, "05/03/2024 02:07 PM" becomes
                // "05/03/2024 at 02:07 PM", with the date, time and AM/PM parts in that order.
                itemView.findViewById<TextView>(R.id.tvTime).text = d1[0] + " at " + d1[1] + " " + d1[2]

                // Both branches use the same circle background. Only the badge letter differs: the
                // first letter of the name, upper-cased, when the name matches this text, and a
                // fixed "J" otherwise.
                if (name == "Dental Lab") {
                    itemView.findViewById<LinearLayout>(R.id.lay_name).setBackgroundResource(R.drawable.bg_circal_lab)

                    val firstw = name.toString()
                    val fl = firstw.get(0).toUpperCase().toString()
                    itemView.findViewById<TextView>(R.id.tvnm).setText(fl)
                } else {
                    val firstw = name.toString()
                    itemView.findViewById<LinearLayout>(R.id.lay_name).setBackgroundResource(R.drawable.bg_circal_lab)
                    itemView.findViewById<TextView>(R.id.tvnm).setText("J")
                }

                // getisRead is compared with true, so a null read flag is treated as unread and
                // gets the yellow background.
                if (data.getisRead() == true) itemView.findViewById<RelativeLayout>(R.id.laymain).setBackgroundResource(R.color.white) else itemView.findViewById<RelativeLayout>(R.id.laymain).setBackgroundResource(R.color.yellow)

                itemView.findViewById<RelativeLayout>(R.id.laymain).setOnClickListener({
                    val pref = Prefs(context)
                    // The delete value read here is the one set by the activity's select and
                    // cancel labels, so the same tap selects rows in one mode and opens tickets in
                    // the other.
                    if (pref.delete == "yes") {
                        // Selection is stored on the NotiData object as the text "true" or
                        // "false". Un-selecting restores the read or unread colour. Selecting
                        // paints bg_light, and each change is reported to adddeletdata with the
                        // row's id.
                        if (data.geselected() == "true") {
                            data.setselected("false")
                            if (data.getisRead() == true) itemView.findViewById<RelativeLayout>(R.id.laymain).setBackgroundResource(R.color.white) else itemView.findViewById<RelativeLayout>(R.id.laymain).setBackgroundResource(R.color.yellow)
                            (mcontext as NotificationActivity).adddeletdata(data.getid().toString(), "Remove")
                            Log.d("Message id", data.getid().toString())
                        } else {
                            data.setselected("true")
                            itemView.findViewById<RelativeLayout>(R.id.laymain).setBackgroundResource(R.color.bg_light)
                            (mcontext as NotificationActivity).adddeletdata(data.getid().toString(), "Add")
                            Log.d("Message id", data.getid().toString())
                        }
                    } else {
                        // Both branches open TicketCommentsActivity with the ticket id under "ID"
                        // and empty status and title, all inside "DATA_BUNDLE". An unread row
                        // first fires readMessage.
                        if (data.getisRead() == true) {
                            var bundle = Bundle()
                            var intent = Intent(context, TicketCommentsActivity::class.java)
                            bundle.putString("ID", data.getticketId())
                            bundle.putString("status", "")
                            bundle.putString("title", "")
                            intent.putExtra("DATA_BUNDLE", bundle)
                            context.startActivity(intent)
                        } else {
                            (mcontext as NotificationActivity).readMessage(data.getid().toString(), data.getticketId().toString())

                            var bundle = Bundle()
                            var intent = Intent(context, TicketCommentsActivity::class.java)
                            bundle.putString("ID", data.getticketId())
                            bundle.putString("status", "")
                            bundle.putString("title", "")
                            intent.putExtra("DATA_BUNDLE", bundle)
                            context.startActivity(intent)
                        }
                    }
                })
            }

            /**
             * Parses the input as UTC using the pattern "yyyy-MM-dd HH:mm:". Parsing stops after
             * that prefix, so anything after the minutes is skipped. It then formats the result in
             * the device's default zone as "dd/MM/yyyy hh:mm a".
             */
            private fun getLocalTime(ourDate: String): String {
                var returnValue = "00-00-0000 00:00"
                try {
                    // Parsing starts at the beginning of the string and does not need to consume
                    // all of it. Text after the minutes and their colon, such as "30.000Z", does
                    // not cause a failure.
                    val df_utc = SimpleDateFormat("yyyy-MM-dd HH:mm:")
                    df_utc.timeZone = TimeZone.getTimeZone("UTC")
                    val date = df_utc.parse(ourDate)
                    val conDate = date

                    //UTC to LocalTime
                    val df_local = SimpleDateFormat("dd/MM/yyyy hh:mm a")
                    df_local.timeZone = TimeZone.getDefault()
                    // For example, 14:07 UTC is shown as "02:07 PM" on a device set to UTC, and as
                    // "07:37 PM" on one set five and a half hours ahead.
                    returnValue = df_local.format(conDate).toString()
                } catch (e: Exception) {
                }
                // If parsing fails, the exception is swallowed and the fixed fallback text is
                // returned.
                return returnValue
            }

            /**
             * Reads a "dd/MM/yyyy h:mm a" string as UTC and returns the month abbreviation and day
             * in the device's zone, such as "Mar 05". On a parse failure it returns the same
             * fallback as getLocalTime.
             */
            private fun getLocalDate(ourDate: String): String {
                var returnValue = "00-00-0000 00:00"
                try {
                    val df_utc = SimpleDateFormat("dd/MM/yyyy h:mm a")
                    df_utc.timeZone = TimeZone.getTimeZone("UTC")
                    val date = df_utc.parse(ourDate)
                    val conDate = date

                    //UTC to LocalTime
                    val df_local = SimpleDateFormat("MMM dd")
                    df_local.timeZone = TimeZone.getDefault()
                    returnValue = df_local.format(conDate).toString()
                } catch (e: Exception) {
                }
                return returnValue
            }
        }
    }
}
