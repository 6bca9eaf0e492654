package com.eltato

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.attendance.utils.Prefs
import com.eltato.New.ImpressionCommentsNewActivity
import com.eltato.New.TicketCommentsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class TicketsTest {
    private fun createTicket(title: String, message: String) {
        val form = Robolectric.buildActivity(CreateTicketsActivity::class.java).setup().get()
        form.findViewById<EditText>(R.id.et_order).setText("ORD-9")
        form.findViewById<EditText>(R.id.et_title).setText(title)
        form.findViewById<EditText>(R.id.et_message).setText(message)
        form.findViewById<View>(R.id.tv_submit).performClick()
        LabApi.waitFor { form.isFinishing }
    }

    private fun rowTexts(list: RecyclerView): List<List<String>> {
        list.measure(0, 0)
        list.layout(0, 0, 320, 4000)
        return (0 until list.childCount).map { row ->
            val texts = ArrayList<String>()
            fun walk(v: View) {
                if (v is TextView) texts.add(v.text.toString())
                if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(list.getChildAt(row))
            texts
        }
    }

    @Test
    @Config(qualifiers = "de")
    fun createdTicketShowsInBothListsAndOpensItsComments() {
        LabApi.start()
        Prefs(RuntimeEnvironment.getApplication()).islogout = "true"
        createTicket("Loose crown on 26", "The crown on 26 came off after a week.")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tickets = main.findViewById<RecyclerView>(R.id.rv_tickets)
        val first = rowTexts(tickets).first()
        assertTrue(first.containsAll(listOf("Loose crown on 26", "Today", "STATUS: OPEN", "The crown on 26 came off after a week.", "1")))

        tickets.getChildAt(0).performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(TicketCommentsActivity::class.java.name, opened.component!!.className)
        assertEquals("Loose crown on 26", opened.getBundleExtra("DATA_BUNDLE")!!.getString("title"))

        main.findViewById<View>(R.id.layImpreshion).performClick()
        LabApi.waitFor { main.supportFragmentManager.findFragmentById(R.id.frame_container) is FragmentImpreshion }
        val impressions = main.findViewById<RecyclerView>(R.id.rv_tickets)
        assertEquals("The crown on 26 came off after a week.", rowTexts(impressions).first()[0])
        assertTrue(rowTexts(impressions).first().contains("Today"))
        impressions.getChildAt(0).performClick()
        assertEquals(ImpressionCommentsNewActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        val comments = Robolectric.buildActivity(TicketCommentsActivity::class.java, opened).setup().get()
        val messages = comments.findViewById<RecyclerView>(R.id.t_messagelist)
        assertEquals(listOf("You", "The crown on 26 came off after a week."), rowTexts(messages).single())
        assertEquals(View.GONE, comments.findViewById<View>(R.id.tv_nodata).visibility)

        assertEquals(1, LabApi.pullToRefresh(comments))
    }

    @Test
    fun unknownTicketShowsTheNoDataState() {
        val bundle = Bundle()
        bundle.putString("ID", "no-such-ticket")
        val intent = Intent(RuntimeEnvironment.getApplication(), TicketCommentsActivity::class.java).putExtra("DATA_BUNDLE", bundle)
        val comments = Robolectric.buildActivity(TicketCommentsActivity::class.java, intent).setup().get()
        assertEquals(View.VISIBLE, comments.findViewById<View>(R.id.tv_nodata).visibility)
        assertEquals(View.GONE, comments.findViewById<View>(R.id.progres_comments).visibility)
    }
}
