/*
 * Handles the Retrofit reply that loads one ticket's conversation into
 * TicketCommunicationActivity. A 200 whose status is "success" hides the progress spinner and
 * fills the title, status and order views. It then attaches a fresh CustomAdapter over the message
 * list, scrolls to the newest message after a delay, and stores the ticket with its messages as
 * JSON through ticketDao. A 500 or a status other than "success" shows the activity's not-found
 * dialog instead. Other non-200 codes are routed to onFailure, which also handles transport errors
 * by hiding the spinner and showing a retry toast.
 */
package com.eltato

import android.os.Handler
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.app.attendance.utils.Prefs
import com.eltato.Model.CommunicationTicketsData
import com.eltato.Model.CommunicationTicketsList
import com.google.gson.Gson

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

internal class GetTicketsCallback(
    private val activity: TicketCommunicationActivity
) : Callback<CommunicationTicketsList> {
    override fun onResponse(
        call: Call<CommunicationTicketsList>,
        response: Response<CommunicationTicketsList>
    ) {
        // A 500 is treated as no data: shows the dialog and hides the spinner. Other non-200 codes
        // are handled as a failed call.
        if (response.code() == 500) {
            activity.DialogDataNotFound()
            activity.findViewById<ProgressBar>(R.id.progress)!!.visibility = View.INVISIBLE
            return
        }
        // onFailure is called directly with an HttpException wrapping the response, so HTTP errors
        // share the spinner-hide and toast path with network failures.
        if (response.code() != 200) {
            onFailure(call, HttpException(response))
            return
        }

        activity.findViewById<ProgressBar>(R.id.progress)!!.visibility = View.INVISIBLE
        val body = response.body()
        if (body!!.status == "success") {
            val prefs = Prefs(activity)
            activity.apply {
                // The list is written to the activity's field first, because the adapter below and
                // the delayed scroll both read that field; the scroll reads it only when it fires.
                ticketMessageList = body.getCData() as ArrayList<CommunicationTicketsData>?
                prefs.username = body.getname()
                findViewById<TextView>(R.id.tv_t_title).text = body.gettickettitle()
                // The status is upper-cased after a fixed label, e.g. "open" becomes "STATUS :
                // OPEN".
                findViewById<TextView>(R.id.tv_status).text = "STATUS : " + body.getticketStatus()!!.toUpperCase()
                findViewById<TextView>(R.id.tv_status).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_oid).text = body.getorderNo()
                val layoutManager = CustomLayoutManager(activity, RecyclerView.VERTICAL)
                findViewById<RecyclerView>(R.id.t_messagelist).layoutManager = layoutManager
                findViewById<RecyclerView>(R.id.t_messagelist)?.adapter =
                    TicketCommunicationActivity.CustomAdapter(activity, ticketMessageList!!)

                // The scroll waits 400 ms to give the new adapter time to lay out rows. The target
                // is the last index, e.g. 12 messages scroll to position 11; no messages, no scroll.
                Handler().postDelayed({
                    if (ticketMessageList!!.size > 0) findViewById<RecyclerView>(R.id.t_messagelist).smoothScrollToPosition(
                        ticketMessageList!!.size - 1
                    )
                }, 400)
                // The whole message list is stored as one JSON string in the Ticket row, beside
                // the header fields as strings.
                val messages = Gson().toJson(ticketMessageList)
                val ticket = Ticket(
                    ticketid, messages, body.gettickettitle().toString(), body.getcreatedDate().toString(), body.getcreatedTime().toString(), body.getticketStatus().toString(), body.getorderNo().toString()
                )

                // The DAO's REPLACE strategy overwrites any stored row that clashes on Ticket's
                // key instead of failing.
                ticketDao!!.insert(ticket)
            }
        } else {
            activity.DialogDataNotFound()
        }
    }

    override fun onFailure(call: Call<CommunicationTicketsList>, t: Throwable) {
        activity.findViewById<ProgressBar>(R.id.progress)!!.visibility = View.INVISIBLE
        Toast.makeText(activity, "Try again!", Toast.LENGTH_SHORT).show()
    }

}
