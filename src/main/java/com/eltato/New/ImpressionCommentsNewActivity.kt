/*
 * Shows the comments of one request opened from the Impression list and shares its setup with
 * TicketCommentsActivity. showRequest sets the layout and the header from DATA_BUNDLE, and the
 * bundle's ID becomes ticketid. ImpressionCommentsLoader fills the list at start and on each
 * pull-to-refresh.
 */
package com.eltato.New

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.eltato.R
import zendesk.support.CommentResponse
import zendesk.support.RequestProvider
import zendesk.support.User

/**
 * An impression request's comments, opened from the Impression tab with the "DATA_BUNDLE" bundle.
 */
class ImpressionCommentsNewActivity : AppCompatActivity() {
    var provider: RequestProvider? = null
    var ticketid: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ticketid = TicketCommentsActivity.showRequest(this).getString("ID").toString()
        val loader = ImpressionCommentsLoader(this)
        findViewById<SwipeRefreshLayout>(R.id.swipeToRefresht).setOnRefreshListener { loader.run() }
        loader.run()
    }

    class CustomAdapter(owner: Context, comments: List<CommentResponse>, users: List<User>) :
        TicketCommentsActivity.CustomAdapter(owner, comments, users)
}
