/*
 * Lists the user's Zendesk support requests and opens the activity's dilogSelect to start a new
 * one. The list reloads on every onResume through showRequests, which FragmentImpreshion also uses
 * with its own adapter, so returning from another screen picks up new requests.
 */
package com.eltato.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltato.MainActivity
import com.eltato.R
import com.example.zendeskdemo.adapter.TicketsAdapter
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback
import zendesk.support.Request
import zendesk.support.Support

/**
 * The Tickets tab: the user's support requests, newest first, and the control that creates one.
 */
class FragmentTickets(private val mainActivity: MainActivity? = null) : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_tickets, container, false)
        root.findViewById<RecyclerView>(R.id.rv_tickets).layoutManager = LinearLayoutManager(context)
        // Uses the MainActivity passed to the constructor when there is one; otherwise it casts
        // the host activity.
        root.findViewById<View>(R.id.tv_create).setOnClickListener { (mainActivity ?: activity as MainActivity).dilogSelect() }
        return root
    }

    override fun onResume() {
        super.onResume()
        showRequests(this) { TicketsAdapter(it) }
    }

    companion object {
        /**
         * Lists the user's requests, newest first, in the fragment's rv_tickets with the given adapter.
         */
        fun showRequests(fragment: Fragment, adapter: (ArrayList<Request>) -> RecyclerView.Adapter<*>) {
            // The callback can arrive after the fragment's view is gone; the safe calls on
            // fragment.view then skip the update.
            Support.INSTANCE.provider()!!.requestProvider().getAllRequests(object : ZendeskCallback<List<Request>>() {
                override fun onSuccess(requests: List<Request>?) {
                    // The adapter factory gets a new ArrayList built from the result; a null list
                    // throws at requests!!.
                    fragment.view?.findViewById<RecyclerView>(R.id.rv_tickets)?.adapter = adapter(ArrayList(requests!!))
                    // An empty result shows tv_nodata; an error also shows it but leaves any
                    // earlier adapter in place.
                    fragment.view?.findViewById<View>(R.id.tv_nodata)?.visibility = if (requests.isEmpty()) View.VISIBLE else View.GONE
                }

                override fun onError(errorResponse: ErrorResponse?) {
                    fragment.view?.findViewById<View>(R.id.tv_nodata)?.visibility = View.VISIBLE
                }
            })
        }
    }
}
