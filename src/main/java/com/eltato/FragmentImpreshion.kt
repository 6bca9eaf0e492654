/*
 * Shows the same Zendesk request list as the Tickets tab, reusing the fragment_tickets layout and
 * FragmentTickets.showRequests, but binds the rows with ImpressionAdapter. The list reloads on
 * every onResume, and the create control opens the host MainActivity's dilogSelect.
 */
package com.eltato

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltato.Fragment.FragmentTickets
import com.example.zendeskdemo.adapter.ImpressionAdapter

/**
 * The Impression tab: the user's requests listed by their first message.
 */
class FragmentImpreshion : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_tickets, container, false)
        root.findViewById<RecyclerView>(R.id.rv_tickets).layoutManager = LinearLayoutManager(context)
        root.findViewById<View>(R.id.tv_create).setOnClickListener { (activity as MainActivity).dilogSelect() }
        return root
    }

    override fun onResume() {
        super.onResume()
        FragmentTickets.showRequests(this) { ImpressionAdapter(it) }
    }
}
