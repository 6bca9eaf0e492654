/*
 * Reloads the ticket screen in the background from a Retrofit reply, without any progress feedback
 * on success. On a 200 whose status is "success", it replaces the activity's message list and
 * refills the title, status and order views. It also rebinds a new CustomAdapter, scrolls to the
 * last message after 400 ms, and saves the ticket with its JSON messages through ticketDao. Any
 * status other than "success" opens the not-found dialog. Only onFailure touches the spinner and
 * shows a toast.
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
import retrofit2.Response

internal class RefreshDataCallback(private val activity: TicketCommunicationActivity) : Callback<CommunicationTicketsList> {
    override fun onResponse(call: Call<CommunicationTicketsList>, response: Response<CommunicationTicketsList>) {

            // Any non-200 code returns here without hiding the spinner or showing a toast, leaving
            // the screen as it was.
            if (response.code() != 200) return
            val body = response.body()
            if (body!!.status == "success") {
                val prefs = Prefs(activity)

                // Set before the adapter is built, since both the adapter and the delayed scroll
                // read this field.
                activity.ticketMessageList = body.getCData() as ArrayList<CommunicationTicketsData>?
                prefs.username = body.getname()
                activity.findViewById<TextView>(R.id.tv_t_title).text = body.gettickettitle()
                activity.findViewById<TextView>(R.id.tv_status).text =
                    "STATUS : " + body.getticketStatus()!!.toUpperCase()
                activity.findViewById<TextView>(R.id.tv_status).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.tv_oid).text = body.getorderNo()
                val layoutManager = CustomLayoutManager(activity, RecyclerView.VERTICAL)
                activity.findViewById<RecyclerView>(R.id.t_messagelist).layoutManager = layoutManager
                activity.findViewById<RecyclerView>(R.id.t_messagelist)?.adapter = TicketCommunicationActivity.CustomAdapter(
                    activity,
                    activity.ticketMessageList!!
                )

                // Scroll to bottom
                Handler().postDelayed({
                    // This runs 400 ms later and targets the last index. For example, 8 messages
                    // scroll to position 7; no messages, no scroll.
                    if (activity.ticketMessageList!!.size > 0) activity.findViewById<RecyclerView>(R.id.t_messagelist).smoothScrollToPosition(
                        activity.ticketMessageList!!.size - 1
                    )
                }, 400)

                val gson = Gson()
                val messages = gson.toJson(activity.ticketMessageList)
                // Each header value goes through toString(), so a null from the response is stored
                // as the text "null".
                val ticket = Ticket(activity.ticketid, messages, body.gettickettitle().toString(),
                    body.getcreatedDate().toString(), body.getcreatedTime().toString(), body.getticketStatus().toString(), body.getorderNo().toString())

                // This runs on the calling thread; the database allows main-thread queries, and
                // REPLACE overwrites a row with the same key.
                activity.ticketDao!!.insert(ticket)
            } else {
                activity.DialogDataNotFound()
            }

    }

    /**
     * Only failures change the spinner here; a successful reply leaves its visibility as it was.
     */
    override fun onFailure(call: Call<CommunicationTicketsList>, t: Throwable) {

            activity.findViewById<ProgressBar>(R.id.progress)!!.visibility = View.INVISIBLE
            Toast.makeText(activity, "Try again!", Toast.LENGTH_SHORT).show()
    }
}
