/*
 * Exercises LeaveFeddbackActivity against the lab API with a signed-in customer. The two fields
 * reset the server and store user 101 with order ORD-4410 before each test, because JUnit builds a
 * new test instance per method. submit builds a fresh form, optionally taps one option, types the
 * detail, taps send and returns the activity so tests can wait on it. The tests cover the stored
 * feedback JSON, three refusals, a 500 answer and the offline path.
 */
package com.eltato

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    private val server = LabApi.start()

    /**
     * signIn stores islogout "true" with user 101. The order id added here is what the server must
     * receive as orderId.
     */
    private val prefs = LabApi.signIn().apply { orderid = "ORD-4410" }

    private fun submit(option: Int?, detail: String): LeaveFeddbackActivity {
        val form = Robolectric.buildActivity(LeaveFeddbackActivity::class.java).setup().get()
        // A null option leaves every option unchecked, which is the first refusal case.
        if (option != null) form.findViewById<View>(option).performClick()
        form.findViewById<EditText>(R.id.etdetails).setText(detail)
        form.findViewById<View>(R.id.tv_submit_feedback).performClick()
        return form
    }

    @Test
    fun feedbackReachesTheLab() {
        val form = submit(R.id.rb_delivery, "Arrived two days late.")
        LabApi.waitFor { form.isFinishing }
        assertEquals("Feedback sent!", ShadowToast.getTextOfLatestToast())
        // single() also proves exactly one entry was stored. The title holds the text label of the
        // delivery option, and userId and orderId come from Prefs, not from the form.
        val sent = server.state().getAsJsonArray("feedback").single().asJsonObject
        assertEquals("101", sent.get("userId").asString)
        assertEquals("dr.lee@example.com", sent.get("email").asString)
        assertEquals("ORD-4410", sent.get("orderId").asString)
        assertEquals("Delivery time", sent.get("title").asString)
        assertEquals("Arrived two days late.", sent.get("detail").asString)
    }

    @Test
    fun formsWithoutOptionOrDetailAreRefused() {
        // A fresh form is built for each submit, so no typed text or checked option carries over
        // between the three refusals.
        assertFalse(submit(null, "No option picked.").isFinishing)
        assertEquals("Please select any one option from above.", ShadowToast.getTextOfLatestToast())
        submit(R.id.rb_quality, " ")
        assertEquals("Please enter detail.", ShadowToast.getTextOfLatestToast())
        // Replacing the "true" that signIn stored makes the form answer as signed out.
        prefs.islogout = ""
        submit(R.id.rb_quality, "Shade is off.")
        assertEquals("Please sign in to continue!", ShadowToast.getTextOfLatestToast())
        // None of the three refused forms may have reached the server.
        assertEquals(0, server.state().getAsJsonArray("feedback").size())
    }

    @Test
    fun aFailingServerSaysTryAgainAndKeepsTheForm() {
        // failWith maps /api/ to a handler that answers 500 with no body until the next start().
        LabApi.failWith(500)
        val form = submit(R.id.rb_delivery, "Arrived two days late.")
        LabApi.waitFor { ShadowToast.getTextOfLatestToast() == "Try again!" }
        // After the error the progress bar is hidden again and the form stays open for another
        // try.
        assertEquals(View.INVISIBLE, form.findViewById<View>(R.id.progressBarf).visibility)
        assertFalse(form.isFinishing)
    }

    @Test
    fun offlineOpensTheNoInternetScreenWhichReturns() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // An inactive default network makes the form open NoInternetActivity instead of sending.
        shadowOf(manager).setDefaultNetworkActive(false)
        val form = submit(R.id.rb_app, "The app is slow.")
        val next = shadowOf(form).nextStartedActivity
        assertEquals(NoInternetActivity::class.java.name, next.component!!.className)
        // Robolectric records the started intent without launching it, so the test builds that
        // screen itself. Its try-again button finishes it, returning to the form.
        val noInternet = Robolectric.buildActivity(NoInternetActivity::class.java, next).setup().get()
        noInternet.findViewById<View>(R.id.tv_try_again).performClick()
        assertEquals(true, noInternet.isFinishing)
    }
}
