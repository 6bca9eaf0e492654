/*
 * Shows a list of support requests as rows and opens a detail screen for the tapped one.
 * RecyclerView calls onCreateViewHolder to inflate a row and capture the parent's context, then
 * onBindViewHolder to fill it. In that fill, the creation date passes through getLocalDate to
 * become a short month-day label or "Today", and the status picks either a grey palette for solved
 * requests or a dark, black and orange one for all others. A tap flashes a white-on-orange look
 * for 100 ms, restores the default palette, and starts TicketCommentsActivity with the request's
 * id, status and subject.
 */
package com.example.zendeskdemo.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.eltato.New.TicketCommentsActivity
import com.eltato.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import zendesk.support.Request

class TicketsAdapter(private val tagList: ArrayList<Request>?) :RecyclerView.Adapter<TicketsAdapter.ViewHolder>(){

   /**
    * Set on every create call and read by binds and taps for colours and launching; binds only
    * follow creates, so it is assigned before first use.
    */
   lateinit var  context:Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val listItem= layoutInflater.inflate(R.layout.recycler_view_item_tickets,parent,false)
        this.context=parent.context
        return ViewHolder(listItem)
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so no bind ever runs against it.
        return  tagList?.size ?: 0
    }

    override fun onBindViewHolder(holder: TicketsAdapter.ViewHolder, position: Int) {
        val data = tagList?.get(position)
        // A null entry leaves the recycled row showing whatever it held before.
        if (data != null) {


            // Formats today in the default zone and locale; on the fifth of a month the day part
            // reads "05", the same shape getLocalDate returns.
            val sdf = SimpleDateFormat("MMM dd")
            val currentDate = sdf.format(Date())
            println(" C DATE is  $currentDate")




            // Month and day are compared in the device zone and default locale on both sides,
            // and the year as well, so only a ticket from today reads "Today".
            if (getLocalDate(data.createdAt.toString()) == currentDate && data.createdAt?.year == Date().year) {
                holder.tv_date_w.text = "Today"
            } else {
                holder.tv_date_w.text = getLocalDate(data.createdAt.toString())
            }

            // A null status becomes the text "null", which counts as not solved and displays as
            // "STATUS: NULL".
            var status = data.status.toString()
            // The match ignores case, so "Solved" and "SOLVED" also take the grey palette.
            if (status.equals("solved",true)){
                holder.tv_date_w.setTextColor(context.resources.getColor(R.color.gray_light))
                holder.tv_title_w.setTextColor(context.resources.getColor(R.color.gray_light))
                holder.tv_status_w.setTextColor(context.resources.getColor(R.color.gray_light))
                holder.tv_count_w.setTextColor(context.resources.getColor(R.color.gray_light))
                holder.tv_discription.setTextColor(context.resources.getColor(R.color.gray_light))
                holder.iv_message.setBackgroundResource(R.drawable.ic_grey_white_message)
                holder.lay_status.setBackgroundResource(R.drawable.roundcorner_bg_border)


            }
            else {
                // Rows are recycled, so this branch must reset every colour a solved row may have
                // left behind.
                holder.tv_date_w.setTextColor(context.resources.getColor(R.color.dark_gray))
                holder.tv_title_w.setTextColor(context.resources.getColor(R.color.black))
                holder.tv_status_w.setTextColor(context.resources.getColor(R.color.orange))
                holder.tv_count_w.setTextColor(context.resources.getColor(R.color.orange))
                holder.tv_discription.setTextColor(context.resources.getColor(R.color.dark_gray))
                holder.iv_message.setBackgroundResource(R.drawable.ic_red_white_message)
                holder.lay_status.setBackgroundResource(R.drawable.roundcorner_bg_border_orange)

            }
            // Upper-casing uses the default locale.
            holder.tv_status_w.text ="STATUS: "+status.toUpperCase()
            holder.tv_count_w.text = data.commentCount.toString()
            holder.tv_title_w.text = data.subject
            // The `!!` throws for a request without a last comment, so every listed request must
            // carry one.
            holder.tv_discription.text = data.lastComment!!.body

            // Replaced on each bind, so the listener always captures the data and status of the
            // row's current request.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    // Pressed look: white text and icon on an orange background.
                    holder.more.setBackgroundResource(R.color.orange)
                    holder.tv_status_w.setTextColor(context.resources.getColor(R.color.white))
                    holder.tv_count_w.setTextColor(context.resources.getColor(R.color.white))
                    holder.lay_status.setBackgroundResource(R.drawable.roundcorner_bg_border_white)

                    holder.tv_date_w.setTextColor(context.resources.getColor(R.color.white))
                    holder.tv_title_w.setTextColor(context.resources.getColor(R.color.white))
                    holder.tv_discription.setTextColor(context.resources.getColor(R.color.white))
                    holder.iv_message.setBackgroundResource(R.drawable.ic_white_read_message)

                    // Briefly show the pressed colours, then restore the default item look
                    Handler().postDelayed(object : Runnable {
                        // Runs 100 ms after the tap and always applies the not-solved palette,
                        // whatever the row's status.
                        override fun run() {
                            holder.more.setBackgroundResource(R.color.white)
                            holder.tv_status_w.setTextColor(context.resources.getColor(R.color.orange))
                            holder.tv_count_w.setTextColor(context.resources.getColor(R.color.orange))
                            holder.lay_status.setBackgroundResource(R.drawable.roundcorner_bg_border_orange)




                            holder.tv_date_w.setTextColor(context.resources.getColor(R.color.dark_gray))
                            holder.tv_title_w.setTextColor(context.resources.getColor(R.color.black))
                            holder.tv_discription.setTextColor(context.resources.getColor(R.color.dark_gray))
                            holder.iv_message.setBackgroundResource(R.drawable.ic_red_white_message)
                            // A solved row gets its grey look back from a rebind.
                            if (status.equals("solved", true)) notifyItemChanged(holder.adapterPosition)
                        }
                    }, 100)


                    // The activity starts at once, before the delayed reset runs. The values
                    // travel as strings in a nested bundle, so a reader fetches DATA_BUNDLE first,
                    // then ID, status and title.
                    var bundle = Bundle()
                    var intent = Intent(context, TicketCommentsActivity::class.java)

                    bundle.putString("ID", data.id.toString())
                    bundle.putString("status", data.status.toString())
                    bundle.putString("title", data.subject.toString())


                    intent.putExtra("DATA_BUNDLE", bundle)
                    context.startActivity(intent)


                }
            })



        }

    }

    /**
     * Looks up each child view once per holder, so later binds reuse the references instead of
     * searching the layout again.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_title_w=view.findViewById<TextView>(R.id.tv_title_w)
        val tv_date_w=view.findViewById<TextView>(R.id.tv_date_w)
        val tv_status_w=view.findViewById<TextView>(R.id.tv_status_w)
        val tv_count_w=view.findViewById<TextView>(R.id.tv_count_w)
        val iv_message=view.findViewById<ImageView>(R.id.iv_message)
        val tv_discription=view.findViewById<TextView>(R.id.tv_discription)
        val lay_status=view.findViewById<LinearLayout>(R.id.lay_status)
        val more=view.findViewById<LinearLayout>(R.id.more)
    }

    // Converts a Date.toString() value into a local "MMM dd" label; falls back to a placeholder on parse failure
    private fun getLocalDate(ourDate: String): String {
        // This placeholder never equals an "MMM dd" label, so a date that fails to parse never
        // shows as "Today".
        var result = "00-00-0000 00:00"
        try {


            // The pattern must match the text that Date.toString() produces, including the zone
            // name, which is always in English; any other form throws and leaves the placeholder.
            val input = SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US)
            input.timeZone = TimeZone.getTimeZone("UTC")
            val dateObj: Date? = input.parse(ourDate)
            val output = SimpleDateFormat("MMM dd")
            output.timeZone = TimeZone.getDefault()
            // Any exception here, including a null parse result, skips the assignment and keeps
            // the placeholder.
            result = output.format(dateObj)

        } catch (e: Exception) {
        }
        return result
    }


}
