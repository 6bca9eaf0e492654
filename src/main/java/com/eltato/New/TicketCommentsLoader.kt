/*
 * Loads the comments of a support ticket through the Zendesk request provider into the owner
 * activity's message list, with a no-data label for empty results. run stores a new request
 * provider on the owner, then requests the comments of owner.ticketid. On success with comments,
 * the callback reverses them, binds them with their users to a CustomAdapter, scrolls to the
 * newest, and hides the progress bar, the refresh spinner and the no-data text. On an empty result
 * or an error, the no-data text is shown instead.
 */
package com.eltato.New

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.eltato.R
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback
import zendesk.support.CommentsResponse
import zendesk.support.Support

internal class TicketCommentsLoader(private val owner : TicketCommentsActivity) : Runnable{
    override fun run() {
        // The provider is stored on the owner before getComments is called on it.
        owner.provider = Support.INSTANCE.provider()!!.requestProvider()
        owner.provider!!.getComments (owner.ticketid, object : ZendeskCallback<CommentsResponse>() {
            override fun onSuccess(commentsResponse: CommentsResponse?) {
                val comment = commentsResponse!!.comments
                val users = commentsResponse!!.users

                // When the result is empty, the previous adapter stays bound even though the
                // no-data text becomes visible.
                if (comment.size > 0) {
                    // Oldest first, then scroll to the newest at the bottom
                    comment.reverse()

                    val adapter = TicketCommentsActivity.CustomAdapter(owner, comment, users)
                    val t_messagelist = owner.findViewById<RecyclerView>(R.id.t_messagelist)
                    t_messagelist?.adapter = adapter
                    // With three comments this scrolls to index 2, the newest after the reversal.
                    t_messagelist.smoothScrollToPosition(comment.size - 1)
                    owner.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresht).isRefreshing = false
                    owner.findViewById<ProgressBar>(R.id.progres_comments).visibility = View.GONE
                    owner.findViewById<TextView>(R.id.tv_nodata).visibility = View.GONE
                } else {
                    owner.findViewById<TextView>(R.id.tv_nodata).visibility = View.VISIBLE
                    owner.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresht).isRefreshing = false
                    owner.findViewById<ProgressBar>(R.id.progres_comments).visibility = View.GONE
                }

                print(commentsResponse)
            }

            // On an error the indicators are stopped and the no-data text is shown, but the list
            // is left unchanged.
            override fun onError(errorResponse: ErrorResponse?) {
                print(errorResponse)
                owner.findViewById<TextView>(R.id.tv_nodata).visibility = View.VISIBLE
                owner.findViewById<ProgressBar>(R.id.progres_comments).visibility = View.GONE
                owner.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresht).isRefreshing = false
            }
        })
    }
}
