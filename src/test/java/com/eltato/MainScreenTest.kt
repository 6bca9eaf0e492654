package com.eltato

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import com.eltato.Fragment.FragmentAdjustment
import com.eltato.Fragment.FragmentTickets
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private fun mainScreen(email: String, userId: String): MainActivity {
        LabApi.start()
        LabApi.signIn(userId, email)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun shown(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.frame_container)

    @Test
    fun tabsBellAndBadge() {
        val main = mainScreen("dr.lee@example.com", "101")
        val badge = main.findViewById<TextView>(R.id.tv_noti_count)
        LabApi.waitFor { badge.visibility == View.VISIBLE }
        assertEquals("2", badge.text.toString())
        assertTrue(shown(main) is FragmentTickets)

        main.findViewById<View>(R.id.layImpreshion).performClick()
        LabApi.waitFor { shown(main) is FragmentImpreshion }
        main.findViewById<View>(R.id.layAdjustment).performClick()
        LabApi.waitFor { shown(main) is FragmentAdjustment }
        main.findViewById<View>(R.id.layTickets).performClick()
        LabApi.waitFor { shown(main) is FragmentTickets }

        main.findViewById<View>(R.id.lay_noti).performClick()
        assertEquals(NotificationActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun zeroBadgeStaysHidden() {
        val main = mainScreen("dr.ortiz@example.com", "102")
        LabApi.waitFor { shown(main) is FragmentTickets }
        Thread.sleep(300)
        LabApi.waitFor { true }
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.iv_count).visibility)
    }

    @Test
    fun shareTabAsksForPermissionsThenOpensTheGallery() {
        val main = mainScreen("dr.lee@example.com", "101")
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        main.findViewById<View>(R.id.layShare).performClick()
        assertEquals(permissions.toList(), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).nextStartedActivity.action)

        val denied = intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED)
        main.onRequestPermissionsResult(123, permissions, denied)
        assertNull(ShadowDialog.getLatestDialog())
        main.onRequestPermissionsResult(123, permissions, denied)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)
        main.findViewById<View>(R.id.layShare).performClick()
        assertEquals(InstaViewImagiesActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
