/*
 * Drives CreateTicketsActivity under Robolectric. fill types the order number, title and message
 * and then taps submit, so each test differs only in what it enters and what it expects
 * afterwards. The first test hands the form one image through the ACTION_GET_CONTENT picker and
 * submits. It waits for the form to finish, then reads the newest request back from the Zendesk
 * Support provider to check its subject, comment body and the saved order id. The second test
 * checks that a whitespace-only title is refused.
 */
package com.eltato

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.app.attendance.utils.Prefs
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import zendesk.support.Support

@RunWith(RobolectricTestRunner::class)
class CreateTicketTest {
    /**
     * All three fields are set before the click, so the form's check sees the final text.
     */
    private fun fill(form: CreateTicketsActivity, order: String, title: String, message: String) {
        form.findViewById<EditText>(R.id.et_order).setText(order)
        form.findViewById<EditText>(R.id.et_title).setText(title)
        form.findViewById<EditText>(R.id.et_message).setText(message)
        form.findViewById<View>(R.id.tv_submit).performClick()
    }

    @Test
    fun ticketWithAPickedImageUploadsItAndAddsItsAddress() {
        // start() resets the server to its seed state and clears FileProvider's cached roots
        // before the activity exists, so the upload lands on a fresh server.
        val server = LabApi.start()
        val image = File("stubs/labapi/files/crown-front.png")
        val form = Robolectric.buildActivity(CreateTicketsActivity::class.java).setup().get()
        form.findViewById<View>(R.id.tv_add_media).performClick()
        // The add-media tap must have launched a picker for a result. Answering it with RESULT_OK
        // and a file Uri gives the form exactly one media row.
        val picker = shadowOf(form).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        assertEquals(1, form.findViewById<RecyclerView>(R.id.rv_media).adapter!!.itemCount)

        fill(form, "ORD-4420", "Bridge does not seat", "Please check the margins.")
        // Upload and ticket creation happen asynchronously. waitFor idles the main looper until
        // the form finishes, failing after 15 seconds.
        LabApi.waitFor { form.isFinishing }
        // first is set only inside onSuccess, and onError leaves it null, so the !! below fails
        // the test unless the success callback has already run.
        val created = Support.INSTANCE.provider()!!.requestProvider().let { provider ->
            var first: zendesk.support.Request? = null
            provider.getAllRequests(object : com.zendesk.service.ZendeskCallback<List<zendesk.support.Request>>() {
                override fun onSuccess(result: List<zendesk.support.Request>?) { first = result!!.first() }
                override fun onError(errorResponse: com.zendesk.service.ErrorResponse?) {}
            })
            first!!
        }
        assertEquals("Bridge does not seat", created.subject)
        val lines = created.firstComment!!.body.split("\n")
        assertEquals("Please check the margins.", lines[0])
        // The body's first line is the message and its second line is the server's files/ address.
        // The name after the last slash finds the stored upload, whose bytes must equal the picked
        // image.
        assertTrue(lines[1].startsWith(server.url() + "files/"))
        assertArrayEquals(image.readBytes(), server.uploadedFile(lines[1].substringAfterLast("/")).readBytes())
        // The entered order number is also persisted as Prefs.orderid.
        assertEquals("ORD-4420", Prefs(form).orderid)
    }

    @Test
    fun blankTitleIsRefused() {
        val form = Robolectric.buildActivity(CreateTicketsActivity::class.java).setup().get()
        fill(form, "ORD-4421", "  ", "Message without a title.")
        // A title of only spaces counts as missing: the shared validation toast appears and the
        // form stays open.
        assertEquals("Please enter the order number, title and message.", ShadowToast.getTextOfLatestToast())
        assertFalse(form.isFinishing)
    }
}
