package com.eltato

import android.os.Looper
import com.app.attendance.utils.Prefs
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private fun screenAfterSplash(): String? {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        return shadowOf(splash).nextStartedActivity.component?.className
    }

    @Test
    fun signedOutUserGetsTheSignInScreen() {
        assertEquals(TutorialScreen::class.java.name, screenAfterSplash())
    }

    @Test
    fun signedInUserGetsTheMainScreen() {
        Prefs(RuntimeEnvironment.getApplication()).islogout = "true"
        assertEquals(MainActivity::class.java.name, screenAfterSplash())
    }
}
