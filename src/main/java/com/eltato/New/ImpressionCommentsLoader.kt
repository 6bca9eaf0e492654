/*
 * Loads the comments of one support ticket through the Zendesk request provider and shows them in
 * the owner activity's message list. run first stores a fresh request provider on the owner and
 * then asks it for the comments of owner.ticketid. On success the callback reverses the comments,
 * binds them with their users to a CustomAdapter, scrolls to the last row, and stops the
 * swipe-refresh spinner and the progress bar. On error it does no more than clear those two
 * indicators.
 */
package com.eltato.New

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.eltato.R
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback
import zendesk.support.CommentsResponse
import zendesk.support.Support

internal class ImpressionCommentsLoader(private val owner : ImpressionCommentsNewActivity) : Runnable{
    override fun run() {
        // The provider is written to the owner before it is used, so the owner always holds the
        // provider of the latest load, replacing any earlier one.
        owner.provider = Support.INSTANCE.provider()!!.requestProvider()
        owner.provider!!.getComments (owner.ticketid, object : ZendeskCallback<CommentsResponse>(){
            override fun onSuccess(commentsResponse: CommentsResponse?) {
                // The response is asserted non-null here, and a null response would throw.
                val comment = commentsResponse!!.comments
                val users = commentsResponse!!.users

                // An empty result leaves the list as it was and only clears the loading indicators.
                if (comment.size > 0) {
                    // Oldest first, then scroll to the newest at the bottom
                    comment.reverse()

                    val adapter = ImpressionCommentsNewActivity.CustomAdapter(owner, comment, users)
                    val t_messagelist = owner.findViewById<RecyclerView>(R.id.t_messagelist)
                    t_messagelist?.adapter = adapter
                    // With five comments the list scrolls to index 4, which after the reversal is
                    // the newest comment.
                    t_messagelist.smoothScrollToPosition(comment.size - 1)
                    owner.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresht).isRefreshing = false
                    owner.findViewById<ProgressBar>(R.id.progres_comments).visibility = View.GONE
                } else {
                    owner.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresht).isRefreshing = false
                    owner.findViewById<ProgressBar>(R.id.progres_comments).visibility = View.GONE
                }

                print(commentsResponse)
            }

            // The error is only printed, and the list keeps whatever adapter it already had.
            override fun onError(errorResponse: ErrorResponse?) {
                print(errorResponse)
                owner.findViewById<ProgressBar>(R.id.progres_comments).visibility = View.GONE
                owner.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresht).isRefreshing = false
            }
        })
    }
}
