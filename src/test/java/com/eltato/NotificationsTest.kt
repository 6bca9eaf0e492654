/*
 * Tests NotificationActivity and push handling against the lab API, whose seed state holds the
 * notifications these tests read and change. The two fields reset the server and sign in before
 * each test. openList builds the screen, waits for its list adapter and advances the main looper.
 * delete taps the delete icon, confirms the dialog and waits for the success toast. rows lays the
 * list out and reads each description, and tapRow taps a row already laid out. The tests cover
 * ordering and selective deletion down to the empty state, a failing server, and opening an unread
 * entry's ticket. A push message must update MainActivity's badge, post a notification and reset
 * the count once its ticket opens.
 */
package com.eltato

import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.eltato.New.TicketCommentsActivity
import com.eltato.Notifications.MyFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val server = LabApi.start()

    private val prefs = LabApi.signIn()

    private fun openList(): ActivityController<NotificationActivity> {
        val controller = Robolectric.buildActivity(NotificationActivity::class.java).setup()
        LabApi.waitFor { controller.get().findViewById<RecyclerView>(R.id.t_notificatiolist).adapter != null }
        // Advancing the looper clock by 2.5 seconds runs any work posted with a delay up to that
        // long before rows are read.
        ShadowLooper.idleMainLooper(2500, java.util.concurrent.TimeUnit.MILLISECONDS)
        return controller
    }

    private fun delete(screen: NotificationActivity) {
        screen.findViewById<View>(R.id.iv_delete_data).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        LabApi.waitFor { ShadowToast.getTextOfLatestToast() == "Notifications Deleted." }
        // Clearing toasts makes the next delete wait for its own success toast rather than
        // matching this one.
        ShadowToast.reset()
    }

    private fun rows(screen: NotificationActivity): List<String> {
        val list = screen.findViewById<RecyclerView>(R.id.t_notificatiolist)
        // Measuring and laying out at 320x2000 makes the RecyclerView create its child views.
        // Without a layout pass it has no children to read.
        list.measure(0, 0)
        list.layout(0, 0, 320, 2000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvDiscription).text.toString() }
    }

    private fun tapRow(screen: NotificationActivity, index: Int) {
        screen.findViewById<RecyclerView>(R.id.t_notificatiolist).getChildAt(index).findViewById<View>(R.id.laymain).performClick()
    }

    @Test
    fun listShowsNewestFirstAndDeletesThePickedOnes() {
        val controller = openList()
        val screen = controller.get()
        // The three seed notifications are expected newest first.
        assertEquals(listOf("Please send a new impression.", "Your crown is in production.", "We received your ticket."), rows(screen))

        // tv_select_n enters selection mode. Deleting with nothing picked is refused with a toast.
        screen.findViewById<View>(R.id.tv_select_n).performClick()
        screen.findViewById<View>(R.id.iv_delete_data).performClick()
        assertEquals("Select item for delete!", ShadowToast.getTextOfLatestToast())
        tapRow(screen, 0)
        tapRow(screen, 1)
        // In selection mode, tapping rows picks them instead of opening them, and the header
        // counts the picks.
        assertEquals("2 Item selected", screen.findViewById<TextView>(R.id.tv_seleted_text).text.toString())
        delete(screen)
        LabApi.waitFor { rows(screen) == listOf("We received your ticket.") }
        val left = server.state().getAsJsonArray("notifications").map { it.asJsonObject.get("nid").asString }
        // The server's notifications array then holds only n1 and n4, in that order.
        assertEquals(listOf("n1", "n4"), left)

        screen.findViewById<View>(R.id.tv_select_n).performClick()
        tapRow(screen, 0)
        delete(screen)
        // Deleting the last visible row shows the empty-state text. It must still show after pause
        // and resume, with the list INVISIBLE.
        LabApi.waitFor { screen.findViewById<View>(R.id.tv_nodata).visibility == View.VISIBLE }
        controller.pause().resume()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tv_nodata).visibility)
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.t_notificatiolist).visibility)
    }

    @Test
    fun aFailingServerShowsTheEmptyStateAndSaysTryAgain() {
        LabApi.failWith(500)
        val screen = Robolectric.buildActivity(NotificationActivity::class.java).setup().get()
        LabApi.waitFor { ShadowToast.getTextOfLatestToast() == "Try again!" }
        // After the failure the shimmer is GONE, the progress INVISIBLE and the empty text
        // VISIBLE, so no loading state lingers.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.shimmer_view_container_ticket_noti).visibility)
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.progress).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tv_nodata).visibility)
    }

    @Test
    fun tappingAnUnreadOneMarksItReadAndOpensItsTicket() {
        val controller = Robolectric.buildActivity(NotificationActivity::class.java).setup()
        val screen = controller.get()
        LabApi.waitFor { screen.findViewById<RecyclerView>(R.id.t_notificatiolist).adapter != null }
        // After pause and resume the list must still hold exactly three rows.
        controller.pause().resume()
        assertEquals(3, rows(screen).size)
        // Tapping the second row opens TicketCommentsActivity for ticket 1 through DATA_BUNDLE.
        // The server's second notification entry must then turn seen.
        tapRow(screen, 1)
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(TicketCommentsActivity::class.java.name, opened.component!!.className)
        assertEquals("1", opened.getBundleExtra("DATA_BUNDLE")!!.getString("ID"))
        LabApi.waitFor { server.state().getAsJsonArray("notifications")[1].asJsonObject.get("seen").asBoolean }
    }

    @Test
    fun pushMessageUpdatesTheBadgeAndPostsANotification() {
        // The main screen is built before the push so its badge can react to it. The fields have
        // already signed in user 101.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val data = Bundle()
        data.putString("badge", "3")
        data.putString("click_action", "TICKET")
        data.putString("ticket_id", "1")
        data.putString("nid", "n2")
        data.putString("status", "Your crown is in production.")
        // The message is built from a plain Bundle of data keys. badge sets the count,
        // click_action TICKET with ticket_id and nid sets the target, and status becomes the
        // notification text.
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onMessageReceived(RemoteMessage(data))
        LabApi.waitFor { main.findViewById<TextView>(R.id.tv_noti_count).text.toString() == "3" }
        // One more second on the looper checks that the badge still reads 3 afterwards.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals("3", main.findViewById<TextView>(R.id.tv_noti_count).text.toString())

        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("Your crown is in production.", shadowOf(posted).contentText)
        // The posted notification's PendingIntent opens TicketCommentsActivity with nid n2 in
        // DATA_BUNDLE. The pushed badge value was also stored as noti_count.
        val opens = shadowOf(posted.contentIntent).savedIntent
        assertEquals(TicketCommentsActivity::class.java.name, opens.component!!.className)
        assertEquals("n2", opens.getBundleExtra("DATA_BUNDLE")!!.getString("nid"))
        assertEquals("3", prefs.noti_count)

        // Opening that intent must bring noti_count back to "0" and mark the server's second
        // notification entry seen.
        Robolectric.buildActivity(TicketCommentsActivity::class.java, opens).setup()
        LabApi.waitFor { prefs.noti_count == "0" }
        assertTrue(server.state().getAsJsonArray("notifications")[1].asJsonObject.get("seen").asBoolean)
    }
}
