/*
 * Handles the pull-to-refresh reload of one ticket's conversation. The swipe indicator is stopped
 * on every 200 and on every failure. On "success", it first deletes the ticket's stored rows, then
 * fills the activity's views and message adapter from the reply. It then scrolls to the last
 * message after 400 ms and inserts the fresh ticket with its JSON messages. Non-200 codes go
 * through onFailure, and any status other than "success" shows the not-found dialog.
 */
package com.eltato

import android.os.Handler
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.app.attendance.utils.Prefs
import com.eltato.Model.CommunicationTicketsData
import com.eltato.Model.CommunicationTicketsList
import com.google.gson.Gson

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

internal class RefreshTicketsCallback(
    private val activity: TicketCommunicationActivity
) : Callback<CommunicationTicketsList> {
    override fun onResponse(call: Call<CommunicationTicketsList>, response: Response<CommunicationTicketsList>) {
        // Non-200 responses are handled as a failed call, which resets the refresh indicator.
        if (response.code() != 200) {
            onFailure(call, HttpException(response))
            return
        }
        // The indicator is cleared before the body is checked, so a non-"success" status also
        // stops the refresh animation.
        activity.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresht).isRefreshing = false
        val body = response.body()
        if (body!!.status == "success") {
            // Deletes every stored row with this Tid before anything else in the block runs; the
            // fresh copy is inserted at the end of the block.
            activity.ticketDao!!.deletedata(activity.ticketid)
            val prefs = Prefs(activity)
            activity.apply {
                ticketMessageList = body.getCData() as ArrayList<CommunicationTicketsData>?
                prefs.username = body.getname()
                findViewById<TextView>(R.id.tv_t_title).text = body.gettickettitle()
                findViewById<TextView>(R.id.tv_status).text = "STATUS : " + body.getticketStatus()!!.toUpperCase()
                findViewById<TextView>(R.id.tv_status).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_oid).text = body.getorderNo()
                val layoutManager = CustomLayoutManager(activity, RecyclerView.VERTICAL)
                findViewById<RecyclerView>(R.id.t_messagelist).layoutManager = layoutManager
                findViewById<RecyclerView>(R.id.t_messagelist)?.adapter = TicketCommunicationActivity.CustomAdapter(activity, ticketMessageList!!)

                // The 400 ms delay lets the list lay out before scrolling to the last index (size
                // - 1), when there is one.
                Handler().postDelayed({
                    if (ticketMessageList!!.size > 0) findViewById<RecyclerView>(R.id.t_messagelist).smoothScrollToPosition(
                        ticketMessageList!!.size - 1
                    )
                }, 400)
                // The new list is saved as JSON under the same ticketid, so the stored copy
                // matches what was just shown.
                val messages = Gson().toJson(ticketMessageList)
                val ticket = Ticket(ticketid, messages, body.gettickettitle().toString(), body.getcreatedDate().toString(), body.getcreatedTime().toString(), body.getticketStatus().toString(), body.getorderNo().toString())
                ticketDao!!.insert(ticket)
            }
        } else {
            activity.DialogDataNotFound()
        }
    }

    /**
     * This path resets the swipe indicator, not the progress bar.
     */
    override fun onFailure(call: Call<CommunicationTicketsList>, t: Throwable) {
        activity.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresht).isRefreshing = false
        Toast.makeText(activity, "Try again!", Toast.LENGTH_SHORT).show()
    }
}
