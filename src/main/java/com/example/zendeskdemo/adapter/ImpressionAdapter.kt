/*
 * Shows a list of Zendesk support Request objects as rows. Each row holds the first comment body
 * and the creation date, and the date is replaced by "Today" when its month and day and its year
 * match the current date. Tapping a row flashes its background orange for 100 ms, then white. It
 * also opens ImpressionCommentsNewActivity with the request's id, status and subject in a
 * "DATA_BUNDLE" bundle. context is captured in onCreateViewHolder, and the click listeners rely on
 * it. getLocalDate turns createdAt's toString output back into a short "MMM dd" label. A null list
 * shows no rows.
 */
package com.example.zendeskdemo.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eltato.New.ImpressionCommentsNewActivity
import com.eltato.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import zendesk.support.Request

class ImpressionAdapter(private val dataList: ArrayList<Request>?) :
    RecyclerView.Adapter<ImpressionAdapter.ViewHolder>() {
    /**
     * Set in onCreateViewHolder, which RecyclerView calls before binding a newly created holder,
     * so it is ready by the time a click listener runs.
     */
    lateinit var context: Context

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_title)
        val tv_date_w: TextView = view.findViewById(R.id.tv_date)
        val morei: LinearLayout = view.findViewById(R.id.morei)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.recycler_view_item_imressions, parent, false)
        this.context = parent.context
        return ViewHolder(view)
    }

    override fun getItemCount() = dataList?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var data = dataList?.get(position)

        if (data != null) {
            // Uses the default zone and locale with month and day, matching getLocalDate's
            // output; the year is compared on its own.
            val c_format = SimpleDateFormat("MMM dd").format(Date())
            System.out.println(" C DATE is  " + c_format)

            // createdAt.toString is Date's "EEE MMM dd HH:mm:ss zzz yyyy" text, which getLocalDate
            // parses back. For example, a request created on Mar 05 of this year gives "Mar 05",
            // equal to c_format, so the row shows "Today". A null createdAt gives "null", which
            // fails to parse; the row then shows "00-00-0000 00:00". Date.year counts from 1900 on
            // both sides, so the year comparison still lines up.
            if (getLocalDate(data.createdAt.toString()) == c_format && data.createdAt?.year == Date().year) {
                holder.tv_date_w.text = "Today"
            } else {
                holder.tv_date_w.setText(getLocalDate(data.createdAt.toString()))

            }
            var oo = data.status.toString()

            holder.tvName.setText(data.firstComment!!.body)


            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    holder.morei.setBackgroundResource(R.color.orange)

                    // The no-argument Handler posts to the looper of the click's thread, so the
                    // reset to white runs on that thread after 100 ms.
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            holder.morei.setBackgroundResource(R.color.white)

                        }
                    }, 100)

                    val bundle = Bundle()
                    val i = Intent(context, ImpressionCommentsNewActivity::class.java)
                    bundle.putString(
                        "ID",data.getId().toString())
                    bundle.putString(
                        "status",data.getStatus().toString())
                    bundle.putString(
                        "title",data.getSubject().toString())
                    i.putExtra("DATA_BUNDLE", bundle)
                    // Uses the context captured in onCreateViewHolder; these three keys inside
                    // "DATA_BUNDLE" are what the started activity receives.
                    context.startActivity(i)


                }

            })
        }
    }

    /**
     * Returns "MMM dd" for a Date.toString text in the device's default zone, or the placeholder
     * "00-00-0000 00:00" when parsing fails.
     */
    private fun getLocalDate(ourDate: String): String {

        var converTime: String = "00-00-0000 00:00"

        try {
            // Day and month names are matched in English, the language of Date.toString().
            val gmt: SimpleDateFormat = SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US)
            gmt.setTimeZone(TimeZone.getTimeZone("UTC"))

            val parsed = gmt.parse(ourDate)

            // No locale is given, so month names follow the default locale, the same as c_format
            // in onBindViewHolder; the two labels therefore compare like with like.
            val sdf: SimpleDateFormat = SimpleDateFormat("MMM dd")

            sdf.setTimeZone(TimeZone.getDefault())
            val formatted = sdf.format(parsed)
            converTime = formatted.toString()

        } catch (ex: Exception) {
            // This line has no effect; on any exception converTime keeps the placeholder it
            // started with.
            converTime
        }


        return converTime

    }

}
