package com.eltato

import android.view.View
import android.widget.EditText
import com.app.attendance.utils.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private fun signIn(email: String): TutorialScreen {
        LabApi.start()
        val screen = Robolectric.buildActivity(TutorialScreen::class.java).setup().get()
        screen.findViewById<EditText>(R.id.et_email).setText(email)
        screen.findViewById<View>(R.id.tv_sign_in).performClick()
        return screen
    }

    @Test
    fun seededEmailSignsInAndOpensTheMainScreen() {
        val screen = signIn("dr.lee@example.com")
        LabApi.waitFor { screen.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        val prefs = Prefs(screen)
        assertEquals("101", prefs.userid)
        assertEquals("dr.lee@example.com", prefs.useremail)
        assertFalse(prefs.islogout == "false" || prefs.islogout == "")
    }

    @Test
    fun blankOrUnknownEmailIsRefused() {
        val blank = signIn("  ")
        assertEquals("Please enter your email.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(blank).nextStartedActivity)

        val unknown = signIn("nobody@example.com")
        LabApi.waitFor { ShadowToast.getTextOfLatestToast() != "Please enter your email." }
        assertEquals("This email is not registered with the lab.", ShadowToast.getTextOfLatestToast())
        assertFalse(unknown.isFinishing)
        assertEquals("", Prefs(unknown).userid)
    }
}
