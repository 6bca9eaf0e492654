/*
 * Covers MainActivity for a signed-in customer against the reset lab API. shown reads the fragment
 * in frame_container, and page reads the child fragment inside FragmentAdjustment. Tab and page
 * switches land only after the main looper runs, so tests wait on these with waitFor. The tests
 * cover the notification badge, tab switching, the bell, hiding the badge once the stored count
 * reaches zero, the share tab's permission flow, and recreation keeping the media page with one
 * MainActivity receiver.
 */
package com.eltato

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.eltato.Fragment.FragmentAdjustment
import com.eltato.Fragment.FragmentTickets
import com.eltato.New.TicketCommentsActivity
import com.app.attendance.utils.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * The server reset and the stored sign-in must come before setup() creates the activity, so
     * its first calls see the seed data and user 101.
     */
    private fun mainScreen(): ActivityController<MainActivity> {
        LabApi.start()
        LabApi.signIn()
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    private fun shown(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.frame_container)

    /**
     * Returns null whenever the shown tab is not FragmentAdjustment, which waitFor treats as not
     * yet reached.
     */
    private fun page(main: MainActivity) = (shown(main) as? FragmentAdjustment)?.childFragmentManager?.findFragmentById(R.id.child_container)

    @Test
    fun tabsBellAndBadge() {
        val main = mainScreen().get()
        val badge = main.findViewById<TextView>(R.id.tv_noti_count)
        // The badge becomes visible once the count arrives. The seed state gives 2, and the
        // tickets tab is shown by default.
        LabApi.waitFor { badge.visibility == View.VISIBLE }
        assertEquals("2", badge.text.toString())
        assertTrue(shown(main) is FragmentTickets)

        main.findViewById<View>(R.id.layImpreshion).performClick()
        LabApi.waitFor { shown(main) is FragmentImpreshion }
        main.findViewById<View>(R.id.layAdjustment).performClick()
        LabApi.waitFor { shown(main) is FragmentAdjustment }
        main.findViewById<View>(R.id.layTickets).performClick()
        LabApi.waitFor { shown(main) is FragmentTickets }

        // The bell opens NotificationActivity.
        main.findViewById<View>(R.id.lay_noti).performClick()
        assertEquals(NotificationActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun badgeHidesOnceTheServerCountIsZero() {
        val controller = mainScreen()
        val main = controller.get()
        LabApi.waitFor { main.findViewById<View>(R.id.iv_count).visibility == View.VISIBLE }
        // While the main screen is paused, opening ticket 1's comments brings the stored
        // noti_count to "0". On resume the main screen reads that value and hides both the badge
        // icon and its number.
        controller.pause()
        val bundle = Bundle()
        bundle.putString("ID", "1")
        Robolectric.buildActivity(TicketCommentsActivity::class.java, Intent().putExtra("DATA_BUNDLE", bundle)).setup()
        LabApi.waitFor { Prefs(main).noti_count == "0" }
        controller.resume()
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.iv_count).visibility)
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.tv_noti_count).visibility)
    }

    @Test
    fun shareTabAsksForPermissionsThenOpensTheGallery() {
        val main = mainScreen().get()
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        main.findViewById<View>(R.id.layShare).performClick()
        // Without granted permissions, the click requests storage and camera together. Robolectric
        // records this as a REQUEST_PERMISSIONS activity start.
        assertEquals(permissions.toList(), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).nextStartedActivity.action)

        val denied = intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED)
        // Only the second denial in a row with request code 123 brings up a dialog.
        main.onRequestPermissionsResult(123, permissions, denied)
        assertNull(ShadowDialog.getLatestDialog())
        main.onRequestPermissionsResult(123, permissions, denied)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        // Once both permissions are granted, the same click opens the gallery directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)
        main.findViewById<View>(R.id.layShare).performClick()
        assertEquals(InstaViewImagiesActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun turningThePhoneKeepsTheMediaPagesAndOneBadgeReceiver() {
        val controller = mainScreen()
        controller.get().findViewById<View>(R.id.layAdjustment).performClick()
        // The adjustment tab starts on FragmentAppImageVideos, which must survive recreate(). The
        // tv_phone button switches to FragmentDeviceImageVideos, and some page must again be shown
        // after a second recreate().
        LabApi.waitFor { page(controller.get()) is FragmentAppImageVideos }
        controller.recreate()
        LabApi.waitFor { page(controller.get()) is FragmentAppImageVideos }
        controller.get().findViewById<View>(R.id.tv_phone).performClick()
        LabApi.waitFor { page(controller.get()) is FragmentDeviceImageVideos }
        controller.recreate()
        LabApi.waitFor { page(controller.get()) != null }
        // Among the receivers still registered after two recreations, exactly one may be a class
        // declared inside MainActivity.
        val receivers = shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers
        assertEquals(1, receivers.count { it.broadcastReceiver.javaClass.enclosingClass == MainActivity::class.java })
    }
}
