/*
 * Shows a ticket's conversation, fetched from the lab API by the id in the ticket_id extra. The
 * same getTicketsDada call runs at start, on pull-to-refresh and whenever an "INTENT_FILTER"
 * broadcast arrives. Each of these uses its own callback class, which receives this activity.
 * ticketDao is set before the first call so those callbacks can store the ticket, and the receiver
 * registered in onCreate is unregistered in onDestroy.
 */
package com.eltato

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.eltato.Interface.ApiUtils
import com.eltato.Model.CommunicationTicketsData

/**
 * A ticket's conversation from the lab API, started with the ticket id under "ticket_id". The
 * callbacks fill the screen and cache the ticket in Room.
 */
class TicketCommunicationActivity : AppCompatActivity() {
    var ticketid: String = ""
    var ticketDao: TicketDao? = null
    var ticketMessageList: ArrayList<CommunicationTicketsData>? = null

    // A push message arrived while the conversation is open: reload it quietly.
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            ApiUtils.apiService.getTicketsDada(ticketid).enqueue(RefreshDataCallback(this@TicketCommunicationActivity))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_communication)
        // A missing extra becomes the text "null", which is then sent as the ticket id.
        ticketid = intent.getStringExtra("ticket_id").toString()
        ticketDao = TicketRoomDatabase.getDatabase(this).ticketDao()
        findViewById<View>(R.id.tv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.close_button).setOnClickListener { finish() }
        findViewById<SwipeRefreshLayout>(R.id.swipeToRefresht).setOnRefreshListener {
            ApiUtils.apiService.getTicketsDada(ticketid).enqueue(RefreshTicketsCallback(this))
        }
        registerReceiver(refreshReceiver, IntentFilter("INTENT_FILTER"))
        ApiUtils.apiService.getTicketsDada(ticketid).enqueue(GetTicketsCallback(this))
    }

    override fun onDestroy() {
        unregisterReceiver(refreshReceiver)
        super.onDestroy()
    }

    /**
     * CommunicationTest looks for this exact message text after opening an unknown ticket id; the
     * Ok button uses DialogCancelListener.
     */
    fun DialogDataNotFound() {
        AlertDialog.Builder(this)
            .setTitle("Attention")
            .setMessage("Sorry,There is no communication added yet")
            .setPositiveButton("Ok", DialogCancelListener)
            .show()
    }

    /**
     * Binds each message's text into the shared message row layout and gives every row the same
     * BindItemsClickListener.
     */
    class CustomAdapter(private val activity: Activity, private val messageList: ArrayList<CommunicationTicketsData>) :
        RecyclerView.Adapter<CustomAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_impresshion_message, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.tv_message).text = messageList[position].gettext()
            holder.itemView.setOnClickListener(BindItemsClickListener)
        }

        override fun getItemCount(): Int {
            return messageList.size
        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }
}
