/*
 * Shows one Zendesk request's comments under the title and status passed in the DATA_BUNDLE extra.
 * showRequest must run first, because it sets the content view and the list's layout manager that
 * the loader and the swipe listener rely on. TicketCommentsLoader fills the list at start and on
 * each pull-to-refresh. Two lab calls follow: readMessage when the bundle carries an nid, and
 * makeBadgeNull for this ticket and the stored email.
 */
package com.eltato.New

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.attendance.utils.Prefs
import com.eltato.Interface.ApiUtils
import com.eltato.R
import zendesk.support.CommentResponse
import zendesk.support.RequestProvider
import zendesk.support.User

/**
 * A support request's comments, opened with the "DATA_BUNDLE" bundle (ID, status, title and, from a
 * notification, nid). Opening it marks the notification read and clears the ticket's badge.
 */
class TicketCommentsActivity : AppCompatActivity() {
    var provider: RequestProvider? = null
    var ticketid: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = showRequest(this)
        // toString turns a missing ID into the text "null" rather than failing.
        ticketid = bundle.getString("ID").toString()
        val loader = TicketCommentsLoader(this)
        findViewById<SwipeRefreshLayout>(R.id.swipeToRefresht).setOnRefreshListener { loader.run() }
        loader.run()

        // Only screens opened with an nid in the bundle mark a message read.
        val nid = bundle.getString("nid")
        if (nid != null) {
            ApiUtils.apiService.readMessage(nid).enqueue(ReadMessageCallback(nid))
        }
        val prefs = Prefs(this)
        ApiUtils.apiService.makeBadgeNull(ticketid, prefs.useremail.toString()).enqueue(NotificationBadgeCallback(prefs))
    }

    /**
     * Shows each comment's body under its author's name.
     */
    open class CustomAdapter(private val owner: Context, private val comments: List<CommentResponse>, private val users: List<User>) :
        RecyclerView.Adapter<CustomAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(owner).inflate(R.layout.item_impresshion_message, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val comment = comments[position]
            val name = holder.itemView.findViewById<TextView>(R.id.tv_name)
            // The author's name is looked up in users by authorId; with no match the name view is
            // left blank but is still made visible.
            name.text = users.firstOrNull { it.id == comment.authorId }?.name
            name.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_message).text = comment.body
        }

        override fun getItemCount(): Int {
            return comments.size
        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    companion object {
        /**
         * Sets up the comments layout with the bundle's title and status, and returns the bundle.
         */
        fun showRequest(activity: AppCompatActivity): Bundle {
            activity.setContentView(R.layout.activity_ticket_comments)
            // The !! throws when the activity was started without DATA_BUNDLE.
            val bundle = activity.intent.getBundleExtra("DATA_BUNDLE")!!
            activity.findViewById<TextView>(R.id.tv_t_title).text = bundle.getString("title")
            activity.findViewById<TextView>(R.id.tv_status).text = bundle.getString("status")
            activity.findViewById<RecyclerView>(R.id.t_messagelist).layoutManager = LinearLayoutManager(activity)
            return bundle
        }
    }
}
