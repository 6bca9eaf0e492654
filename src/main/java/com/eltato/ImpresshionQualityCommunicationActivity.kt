/*
 * Shows the message history for one impression whose id comes in the launching intent, and keeps a
 * JSON copy of it in a Room table. onCreate stores the id and notification id in Prefs, cancels
 * that notification and requests the messages through Retrofit. On a "success" status the callback
 * fills a RecyclerView through CustomAdapter, scrolls to the last message 400 ms later and inserts
 * the list as JSON through impresshionDao. Pull-to-refresh repeats the request through
 * RefresImpressionDataCallback, which deletes this id's stored row before inserting the new one.
 * The callbacks write the activity's impressionMessageList field, and the scroll runnables read it
 * later.
 */
package com.eltato

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog.Builder
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.attendance.utils.Prefs
import com.eltato.Interface.ApiUtils
import com.eltato.Model.CommunicationImpresshionData
import com.eltato.Model.CommunicationImpresshionList
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class ImpresshionQualityCommunicationActivity : Activity(), View.OnClickListener {

    /**
     * Set in onCreate from the value stored in Prefs. It is both the request key sent to
     * getImpresshinComDada and the key of the stored Impresshion row.
     */
    private var impresshionid: String = ""
    /**
     * Stays null until a callback gets a "success" status. The scroll runnables dereference it
     * with !!, and they are only posted after that assignment.
     */
    private var impressionMessageList: ArrayList<CommunicationImpresshionData>? = null
    /**
     * Assigned in onCreate before either request is sent. Every callback reaches it through !!, so
     * it must be set before any response can arrive.
     */
    private var impresshionDao: ImpresshionDao? = null

    // CREATE ON BUNDLE ( ON CREATE )
    // ###################################################################################################################################################

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_communication)

        // Sets how far the list must be pulled, in pixels, before a refresh is triggered.
        findViewById<SwipeRefreshLayout>(R.id.swipeToRefresht).setDistanceToTriggerSync(100)
        // The listener reads impresshionid when the gesture fires. A pull can only happen after
        // onCreate has returned, and by then the id has been assigned.
        findViewById<SwipeRefreshLayout>(R.id.swipeToRefresht).setOnRefreshListener {

            // call on refresh...

            val prefs = Prefs(this@ImpresshionQualityCommunicationActivity)

            val apiService = ApiUtils.apiService.getImpresshinComDada(impresshionid)

            apiService.enqueue(RefresImpressionDataCallback(this@ImpresshionQualityCommunicationActivity))

        }

        // Must run before the first callback can fire, since every success path calls
        // impresshionDao!!.
        impresshionDao = TicketRoomDatabase.getDatabase(this).ImpresshionDao()


        val tv_back: Button = findViewById(R.id.tv_back)
        tv_back.setOnClickListener(this@ImpresshionQualityCommunicationActivity)

        val prefs = Prefs(this@ImpresshionQualityCommunicationActivity)
        val intent = this.intent
        // The id is written to Prefs and then read back, so impresshionid takes the Prefs value
        // rather than the raw extra.
        prefs.CurrentImpresshion = intent.getStringExtra("impresshion_id")
        // Defaults to 0 when the intent has no "current_id" extra, and that 0 is then passed to
        // the notification cancel.
        prefs.CurrentNotificationId = intent.getIntExtra("current_id", 0)
        impresshionid = prefs.CurrentImpresshion.toString()
        // Initial load. ImpressionDataCallback hides the progress bar on success and on failure.
        ApiUtils.apiService.getImpresshinComDada(impresshionid).enqueue(ImpressionDataCallback(this))

        // A zero delay still posts the cancel to the main looper, so it runs after onCreate
        // returns rather than inline.
        Handler().postDelayed(
            RemoveNotificationRunnable(
                this@ImpresshionQualityCommunicationActivity,
                prefs.CurrentNotificationId!!
            ), 0L
        )


        val close_button = findViewById<ImageView>(R.id.close_button)
        close_button.setOnClickListener(this@ImpresshionQualityCommunicationActivity)

    }
//###################################################################################################################################################

    override fun onResume() {
        super.onResume()

        try {
            val prefs = Prefs(this@ImpresshionQualityCommunicationActivity)
            // Sets the isProductRefreshMT flag each time the screen resumes. Any exception from
            // Prefs is printed and swallowed, so onResume always completes.
            prefs.isProductRefreshMT = "yes"
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    // Removes the notification that opened this screen
    private class RemoveNotificationRunnable(
        private val activity: ImpresshionQualityCommunicationActivity,
        private val notificationId: Int
    ) : Runnable {

        override fun run() {
            val manager =
                activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Cancelling an id that has no notification showing has no effect.
            manager.cancel(notificationId)
        }
    }

    /**
     * Used as the Ok button of the not-found dialog. Cancelling only dismisses the dialog and
     * leaves the screen open.
     */
    internal inner class DialogCancelListener :
        DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.cancel()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(view: View) {

        // Both the back and close buttons open MainActivity and finish this screen,
        // so it is not left on the back stack.
        if (view.id == R.id.tv_back) {

            val intent =
                Intent(
                    this@ImpresshionQualityCommunicationActivity,
                    MainActivity::class.java
                )
            startActivity(intent)
            finish()

        } else if (view.id == R.id.close_button) {


            val intent =
                Intent(
                    this@ImpresshionQualityCommunicationActivity,
                    MainActivity::class.java
                )
            startActivity(intent)
            finish()


        }
    }

    private class ImpressionDataScrollRunnable(private val activity: ImpresshionQualityCommunicationActivity) :
        Runnable {

        /**
         * Scrolls to the newest message, which is the last one in the list, if there is one.
         */
        override fun run() {
            // The size check keeps the target from being -1 when the list is empty. With 5
            // messages the list scrolls to position 4.
            if (activity.impressionMessageList!!.size > 0) activity.findViewById<RecyclerView>(R.id.t_messagelist).smoothScrollToPosition(
                activity.impressionMessageList!!.size - 1
            )
        }
    }

    private class ImpressionDataCallback(private val activity: ImpresshionQualityCommunicationActivity) :
        Callback<CommunicationImpresshionList> {

        override fun onResponse(
            call: Call<CommunicationImpresshionList>,
            response: Response<CommunicationImpresshionList>
        ) {

            // Only HTTP 200 fills the list. Any other code is handled by onFailure.
            if (response.code() == 200) {

                activity.findViewById<ProgressBar>(R.id.progress).visibility = View.INVISIBLE

                val apiResponse = response.body()

                // The comparison is case-sensitive, so a status of "Success" does not match and
                // opens the not-found dialog instead.
                if (apiResponse!!.status.equals("success", ignoreCase = false)) {

                    val prefs = Prefs(activity)
                    // The cast keeps the response's own list object, so the adapter and later
                    // serialization use that same instance.
                    activity.impressionMessageList =
                        apiResponse.data as java.util.ArrayList<CommunicationImpresshionData>?
                    activity.findViewById<TextView>(R.id.tv_oid).text = apiResponse.getordernumber()
                    val manager = CustomLayoutManager(activity, LinearLayoutManager.VERTICAL)
                    // The layout manager is replaced on every response, before the new adapter is
                    // set.
                    activity.findViewById<RecyclerView>(R.id.t_messagelist).layoutManager = manager
                    if (activity.findViewById<RecyclerView>(R.id.t_messagelist) != null) {
                        activity.findViewById<RecyclerView>(R.id.t_messagelist).adapter =
                            CustomAdapter(
                                activity,
                                activity.impressionMessageList!!
                            )
                    }

                    // The scroll is posted 400 ms later rather than run now, giving the
                    // RecyclerView time to lay out the new adapter first.
                    Handler().postDelayed(
                        ImpressionDataScrollRunnable(activity),
                        400L
                    )

                    // The list is stored as a JSON string together with the impression id and the
                    // order number. The four empty strings fill the other Impresshion constructor
                    // fields.
                    val data = Gson().toJson(activity.impressionMessageList);
                    val c = Impresshion(
                        activity.impresshionid,
                        data,
                        "",
                        "",
                        "",
                        "",
                        apiResponse.getordernumber().toString()
                    )

                    activity.impresshionDao!!.insert(c)

                } else {
                    activity.DialogDataNotFound()
                }

            } else {
                // Wraps the non-200 response in an HttpException so it takes the same path as a
                // network error.
                onFailure(call, HttpException(response))
            }
        }

        /**
         * Network errors and non-200 codes both end here. The progress bar is hidden and a toast
         * asks the user to retry.
         */
        override fun onFailure(call: Call<CommunicationImpresshionList>, t: Throwable) {
            activity.findViewById<ProgressBar>(R.id.progress).visibility = View.INVISIBLE
            Toast.makeText(activity, "Try again!", Toast.LENGTH_SHORT).show()
        }

    }


    /**
     * Uses the same size guard as the other scroll runnables before scrolling to the last index.
     */
    private class RefreshDataScrollRunnable(private val activity: ImpresshionQualityCommunicationActivity) :
        Runnable {

        override fun run() {
            if (activity.impressionMessageList!!.size > 0) activity.findViewById<RecyclerView>(R.id.t_messagelist).smoothScrollToPosition(
                activity.impressionMessageList!!.size - 1
            )
        }
    }

    /**
     * Its success path fills the list, order number, adapter, delayed scroll and stored row the
     * same way ImpressionDataCallback does.
     */
    private class RefreshDataCallback(private val activity: ImpresshionQualityCommunicationActivity) :
        Callback<CommunicationImpresshionList> {

        override fun onResponse(
            call: Call<CommunicationImpresshionList>,
            response: Response<CommunicationImpresshionList>
        ) {

            if (response.code() == 200) {

                val apiResponse = response.body()

                if (apiResponse!!.status.equals("success", ignoreCase = false)) {

                    val prefs = Prefs(activity)
                    activity.impressionMessageList =
                        apiResponse.data as java.util.ArrayList<CommunicationImpresshionData>?
                    activity.findViewById<TextView>(R.id.tv_oid).text = apiResponse.getordernumber()
                    val manager = CustomLayoutManager(activity, LinearLayoutManager.VERTICAL)
                    activity.findViewById<RecyclerView>(R.id.t_messagelist).layoutManager = manager
                    if (activity.findViewById<RecyclerView>(R.id.t_messagelist) != null) {
                        activity.findViewById<RecyclerView>(R.id.t_messagelist).adapter =
                            CustomAdapter(
                                activity,
                                activity.impressionMessageList!!
                            )
                    }

                    Handler().postDelayed(
                        RefreshDataScrollRunnable(activity),
                        400L
                    )

                    val impresshionJson =  Gson().toJson(activity.impressionMessageList)

                    val json =  Impresshion(
                        activity.impresshionid,
                        impresshionJson,
                        "",
                        "",
                        "",
                        "",
                        apiResponse.getordernumber().toString()
                    )

                    activity.impresshionDao!!.insert(json)


                } else {
                    activity.DialogDataNotFound()
                }
            }
        }

        /**
         * Hides the progress bar and shows the same retry toast as the other callbacks.
         */
        override fun onFailure(call: Call<CommunicationImpresshionList>, t: Throwable) {
            activity.findViewById<ProgressBar>(R.id.progress).visibility = View.INVISIBLE
            Toast.makeText(activity, "Try again!", Toast.LENGTH_SHORT).show()
        }

    }


    /**
     * Posted by the pull-to-refresh callback. Like the others, it scrolls only when the list has
     * at least one message.
     */
    private class RefreshImpressionDataScrollRunnable(private val activity: ImpresshionQualityCommunicationActivity) :
        Runnable {

        override fun run() {
            if (activity.impressionMessageList!!.size > 0) activity.findViewById<RecyclerView>(R.id.t_messagelist).smoothScrollToPosition(
                activity.impressionMessageList!!.size - 1
            )
        }
    }

    private class RefresImpressionDataCallback(private val activity: ImpresshionQualityCommunicationActivity) :
        Callback<CommunicationImpresshionList> {

        override fun onResponse(
            call: Call<CommunicationImpresshionList>,
            response: Response<CommunicationImpresshionList>
        ) {

            if (response.code() == 200) {

                // Stop the pull-to-refresh spinner as soon as a 200 arrives, whatever its status.
                // Any other HTTP code is handled by onFailure, which stops it too.
                activity.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresht).isRefreshing = false

                val apiResponse = response.body()

                if (apiResponse!!.status.equals("success", ignoreCase = false)) {


                    // Removes the stored row for this impression before the fresh list is inserted
                    // below, so the refreshed data is not stored beside the old copy.
                    activity.impresshionDao!!.deletedata(activity.impresshionid)


                    val prefs = Prefs(activity)
                    // Replacing the field here means any scroll runnable still pending from an
                    // earlier load will read the new list's size.
                    activity.impressionMessageList =
                        apiResponse.data as java.util.ArrayList<CommunicationImpresshionData>?
                    val manager = CustomLayoutManager(activity, LinearLayoutManager.VERTICAL)
                    activity.findViewById<RecyclerView>(R.id.t_messagelist).layoutManager = manager
                    if (activity.findViewById<RecyclerView>(R.id.t_messagelist) != null) {
                        activity.findViewById<RecyclerView>(R.id.t_messagelist).adapter =
                            CustomAdapter(
                                activity,
                                activity.impressionMessageList!!
                            )
                    }

                    Handler().postDelayed(
                        RefreshImpressionDataScrollRunnable(activity),
                        400L
                    )

                    // The refreshed list is serialized and stored under the same impression id,
                    // with the order number from this response.
                    val impresshionJson = Gson().toJson(activity.impressionMessageList);

                    val c = Impresshion(
                        activity.impresshionid,
                        impresshionJson,
                        "",
                        "",
                        "",
                        "",
                        apiResponse.getordernumber().toString()
                    )

                    // Unlike the initial load, this does not update tv_oid.
                    activity.impresshionDao!!.insert(c)

                } else {
                    activity.DialogDataNotFound()
                }


            } else {
                onFailure(call, HttpException(response))
            }
        }

        override fun onFailure(call: Call<CommunicationImpresshionList>, t: Throwable) {
            // Stops the refresh spinner on network errors and on non-200 codes passed in from
            // onResponse.
            activity.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresht).isRefreshing = false
            Toast.makeText(activity, "Try again!", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * A LinearSmoothScroller that returns snapMode for both axes. A scroll run with it aligns the
     * target item using that single SNAP_TO_ constant, vertically or horizontally.
     */
    internal inner class SmoothSnapScroller(

        private val view: RecyclerView,

        private val snapMode: Int,

        context: Context

    ) : LinearSmoothScroller(context) {

        override fun getVerticalSnapPreference(): Int {

            return this.snapMode

        }

        override fun getHorizontalSnapPreference(): Int {

            return this.snapMode

        }

    }

    // Adapter for the impression message list
    class CustomAdapter(
        private val context: Context,
        private val messageList: ArrayList<CommunicationImpresshionData>
    ) : RecyclerView.Adapter<CustomAdapter.ViewHolder>() {

        /**
         * Inflates one item_impresshion_message row per holder. attachToRoot is false because the
         * RecyclerView attaches the view itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_impresshion_message, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Reads from the same list object the callback passed in, so position maps straight to
            // that list's index.
            holder.bindItems(messageList[position])
        }

        override fun getItemCount(): Int {
            // An empty list gives zero rows, and no ViewHolders are created.
            return messageList.size
        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            fun bindItems(data: CommunicationImpresshionData) {
                // Shows only the message text of each CommunicationImpresshionData. Its other
                // fields are not displayed.
                itemView.findViewById<TextView>(R.id.tv_message).text = data.message.toString()
                itemView.setOnClickListener { }
            }
        }
    }


    /**
     * Builds and shows an "Attention" dialog with one Ok button that only dismisses it. The
     * callbacks call it when a 200 response's status is not "success".
     */
    private fun DialogDataNotFound() {

        val builder =
            Builder(this /* Activity context */)
        builder.setTitle("Attention")
        builder.setMessage("Sorry,There is no communication added yet")
        builder.setPositiveButton("Ok", DialogCancelListener())
        builder.show()

    }

    private fun getImpresshionid(): String {

        return this.impresshionid

    }


}
