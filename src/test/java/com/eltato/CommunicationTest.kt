/*
 * Robolectric tests of the two conversation screens, TicketCommunicationActivity and
 * ImpresshionQualityCommunicationActivity, against LabApi's server and the app's Room database.
 * Each test opens a screen with an id extra and waits for the header to fill. It then checks the
 * message texts, the stored row, a pull-to-refresh and the handling of unknown ids. The last test
 * makes the server fail and checks that both screens stop their spinners and show "Try again!".
 */
package com.eltato

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import java.util.concurrent.TimeUnit
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CommunicationTest {
    private val server = LabApi.start()
    /**
     * This is the same database the screens get from TicketRoomDatabase.getDatabase, so stored
     * rows can be read back here.
     */
    private val database = TicketRoomDatabase.getDatabase(RuntimeEnvironment.getApplication())

    private fun messages(list: RecyclerView) =
        PhoneMedia.rows(list).map { it.findViewById<TextView>(R.id.tv_message).text.toString() }

    /**
     * True when the latest dialog carries the exact text that DialogDataNotFound shows.
     */
    private fun noCommunicationShown(): Boolean {
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        return dialog != null && dialog.findViewById<TextView>(android.R.id.message)?.text.toString() == "Sorry,There is no communication added yet"
    }

    @Test
    fun ticketConversationShowsRefreshesAndIsCached() {
        val intent = Intent(RuntimeEnvironment.getApplication(), TicketCommunicationActivity::class.java).putExtra("ticket_id", "5001")
        val screen = Robolectric.buildActivity(TicketCommunicationActivity::class.java, intent).setup().get()
        // Replies arrive asynchronously, so a filled title marks the end of the first load.
        LabApi.waitFor { screen.findViewById<TextView>(R.id.tv_t_title).text.isNotEmpty() }
        assertEquals("Crown shade too light", screen.findViewById<TextView>(R.id.tv_t_title).text.toString())
        assertEquals("STATUS : OPEN", screen.findViewById<TextView>(R.id.tv_status).text.toString())
        assertEquals("ORD-4410", screen.findViewById<TextView>(R.id.tv_oid).text.toString())
        val list = screen.findViewById<RecyclerView>(R.id.t_messagelist)
        assertEquals(listOf("The shade of the crown is lighter than A2.", "We will remake it in A3 by Friday."), messages(list))

        // LabApi.pullToRefresh returns a number, checked here as 2 after a good reply and as 0
        // below after a failing one.
        assertEquals(2, LabApi.pullToRefresh(screen))
        // After two loads of 5001, the Room table still holds one row for it.
        assertEquals(listOf("5001"), database.ticketDao().getAll()!!.map { it!!.tid })

        // An id the server doesn't know brings up the no-communication dialog.
        val unknown = Intent(RuntimeEnvironment.getApplication(), TicketCommunicationActivity::class.java).putExtra("ticket_id", "9999")
        Robolectric.buildActivity(TicketCommunicationActivity::class.java, unknown).setup()
        LabApi.waitFor { noCommunicationShown() }

        // Ticket 5002 has a title but no messages: the header fills and the list stays empty.
        val empty = Intent(RuntimeEnvironment.getApplication(), TicketCommunicationActivity::class.java).putExtra("ticket_id", "5002")
        val quiet = Robolectric.buildActivity(TicketCommunicationActivity::class.java, empty).setup().get()
        LabApi.waitFor { quiet.findViewById<TextView>(R.id.tv_t_title).text.isNotEmpty() }
        // Runs 400 ms of delayed main-thread work before the empty list is counted.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        assertEquals("Night guard", quiet.findViewById<TextView>(R.id.tv_t_title).text.toString())
        assertEquals(0, quiet.findViewById<RecyclerView>(R.id.t_messagelist).adapter!!.itemCount)
    }

    @Test
    fun impressionConversationShowsRefreshesAndReturns() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ImpresshionQualityCommunicationActivity::class.java).putExtra("impresshion_id", "7001")
        val screen = Robolectric.buildActivity(ImpresshionQualityCommunicationActivity::class.java, intent).setup().get()
        LabApi.waitFor { screen.findViewById<TextView>(R.id.tv_oid).text.isNotEmpty() }
        assertEquals("ORD-4415", screen.findViewById<TextView>(R.id.tv_oid).text.toString())
        val list = screen.findViewById<RecyclerView>(R.id.t_messagelist)
        assertEquals(listOf("The lower impression shows a tear at 36.", "A new impression is on its way."), messages(list))
        // The impression screen stores its record through ImpresshionDao rather than ticketDao.
        assertEquals(listOf("7001"), database.ImpresshionDao().getAll().map { it.tid })

        assertEquals(2, LabApi.pullToRefresh(screen))

        // Back on this screen starts MainActivity and finishes the screen, whereas the ticket
        // screen's back only finishes.
        screen.findViewById<View>(R.id.tv_back).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)

        val unknown = Intent(RuntimeEnvironment.getApplication(), ImpresshionQualityCommunicationActivity::class.java).putExtra("impresshion_id", "404")
        Robolectric.buildActivity(ImpresshionQualityCommunicationActivity::class.java, unknown).setup()
        LabApi.waitFor { noCommunicationShown() }
    }

    @Test
    fun aFailingServerStopsTheSpinnersAndSaysTryAgain() {
        val impression = Intent(RuntimeEnvironment.getApplication(), ImpresshionQualityCommunicationActivity::class.java).putExtra("impresshion_id", "7001")
        val impressionScreen = Robolectric.buildActivity(ImpresshionQualityCommunicationActivity::class.java, impression).setup().get()
        LabApi.waitFor { impressionScreen.findViewById<TextView>(R.id.tv_oid).text.isNotEmpty() }
        // From here on, the server answers with status 503.
        LabApi.failWith(503)
        assertEquals(0, LabApi.pullToRefresh(impressionScreen))
        assertEquals("Try again!", ShadowToast.getTextOfLatestToast())

        ShadowToast.reset()
        // A ticket screen opened while the server fails shows the toast and leaves its progress
        // bar INVISIBLE.
        val ticket = Intent(RuntimeEnvironment.getApplication(), TicketCommunicationActivity::class.java).putExtra("ticket_id", "5001")
        val ticketScreen = Robolectric.buildActivity(TicketCommunicationActivity::class.java, ticket).setup().get()
        LabApi.waitFor { ShadowToast.getTextOfLatestToast() == "Try again!" }
        assertEquals(View.INVISIBLE, ticketScreen.findViewById<View>(R.id.progress).visibility)
    }
}
