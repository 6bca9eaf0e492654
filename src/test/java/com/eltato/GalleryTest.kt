/*
 * Checks the two gallery screens over phone media served by the PhoneMedia content provider. The
 * first test walks InstaViewImagiesActivity through its filter checkboxes, tap and long-press
 * selection with numbered badges, and the preview of the picked items. It then covers three share
 * targets: an installed app gets an ACTION_SEND_MULTIPLE intent of FileProvider Uris, another
 * target refuses more than one item, and a missing app brings up an install prompt. The second
 * test checks that ShareImagiesActivity lists the same media, marks a tapped row and keeps its
 * rows across pause and resume.
 */
package com.eltato

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.app.attendance.utils.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GalleryTest {
    /**
     * Adds a launcher activity named after the package to Robolectric's package manager, so
     * launcher queries for that package find it.
     */
    private fun installApp(packageName: String) {
        val component = ComponentName(packageName, "$packageName.Main")
        val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        packages.addActivityIfNotPresent(component)
        packages.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    @Test
    fun gridFiltersAndSharesPickedMedia() {
        // The server reset also empties FileProvider's root cache, so shared Uris are built for
        // this test's storage folder.
        LabApi.start()
        // install writes the files into DCIM in this order and registers the provider, so files[0]
        // is molar.jpg and files[1] is bite.png.
        val files = PhoneMedia.install("molar.jpg", "bite.png", "smile.mp4")
        val gallery = Robolectric.buildActivity(InstaViewImagiesActivity::class.java).setup().get()
        val grid = gallery.findViewById<RecyclerView>(R.id.rv_device_data_list)
        assertEquals(3, grid.adapter!!.itemCount)

        gallery.findViewById<View>(R.id.lv_filter).performClick()
        // The images filter leaves the jpg and png (2), the videos filter leaves the mp4 (1), and
        // the all filter brings back 3.
        gallery.findViewById<View>(R.id.chkImages).performClick()
        assertEquals(2, grid.adapter!!.itemCount)
        gallery.findViewById<View>(R.id.chkVideos).performClick()
        assertEquals(1, grid.adapter!!.itemCount)
        gallery.findViewById<View>(R.id.chkAll_I).performClick()
        assertEquals(3, grid.adapter!!.itemCount)

        // rows lays the grid out at 320x4000 so its children exist. It is called again after taps,
        // so later lookups use views bound after the adapter's updates.
        val rows = PhoneMedia.rows(grid)
        rows[1].findViewById<View>(R.id.iv_image).performClick()
        PhoneMedia.rows(grid)
        // A plain tap on one item stores just its path, as a JSON array, in
        // Prefs.multiselectedata.
        assertEquals("[\"${files[1].absolutePath}\"]", Prefs(gallery).multiselectedata)
        // After a long press on the first row and a tap on the second, the first two badges read 1
        // and 2. The unpicked video's badge is GONE.
        rows[0].findViewById<View>(R.id.iv_image).performLongClick()
        PhoneMedia.rows(grid)[1].findViewById<View>(R.id.iv_image).performClick()
        val badges = PhoneMedia.rows(grid).map { it.findViewById<TextView>(R.id.chk_share_i) }
        assertEquals(listOf("1", "2"), badges.take(2).map { it.text.toString() })
        assertEquals(View.GONE, badges[2].visibility)

        gallery.findViewById<View>(R.id.tv_share_img).performClick()
        // The preview holds the two picked items. Its share button shows the in-screen share
        // panel.
        assertEquals(2, gallery.findViewById<RecyclerView>(R.id.rv_image_list_preview).adapter!!.itemCount)
        gallery.findViewById<View>(R.id.tv_share_preview).performClick()
        assertEquals(View.VISIBLE, gallery.findViewById<View>(R.id.lay_share_dilog).visibility)

        installApp("com.twitter.android")
        gallery.findViewById<View>(R.id.lay_share_twitter).performClick()
        // The intent targets the Twitter package and carries both picked files as EXTRA_STREAM in
        // grid order, each behind the app's fileprovider authority. The source file must still
        // exist after sharing.
        val tweet = shadowOf(gallery).nextStartedActivity
        assertEquals(Intent.ACTION_SEND_MULTIPLE, tweet.action)
        assertEquals("com.twitter.android", tweet.`package`)
        val streams = tweet.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(listOf("molar.jpg", "bite.png"), streams.map { it.lastPathSegment })
        assertTrue(streams.all { it.authority == "com.eltato.fileprovider" })
        assertTrue(files[0].exists())

        gallery.findViewById<View>(R.id.lay_share_insta).performClick()
        // With two items picked, the Instagram target only shows this toast.
        assertEquals("You cannot Share more than one Image or Video on Instagram.", ShadowToast.getTextOfLatestToast())

        // checkActivities(true) makes starting an activity that nothing can handle throw. No
        // Facebook package was registered, so the screen must show its install prompt dialog
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        gallery.findViewById<View>(R.id.lay_share_fb).performClick()
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(prompt.isShowing)
        assertEquals("Please Install Facebook to Share via Maple Studio", prompt.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun earlierShareScreenListsAndPicksPhoneMedia() {
        val files = PhoneMedia.install("molar.jpg", "smile.mp4")
        val controller = Robolectric.buildActivity(ShareImagiesActivity::class.java).setup()
        val grid = controller.get().findViewById<RecyclerView>(R.id.rv_device_data_list)
        assertEquals(2, grid.adapter!!.itemCount)
        PhoneMedia.rows(grid)[1].findViewById<View>(R.id.iv_image).performClick()
        // A tap makes the row's share check visible and stores a single path as a JSON array in
        // Prefs.
        assertEquals(View.VISIBLE, PhoneMedia.rows(grid)[1].findViewById<View>(R.id.chk_share).visibility)
        assertEquals("[\"${files[0].absolutePath}\"]", Prefs(controller.get()).multiselectedata)
        // Pausing and resuming must neither duplicate nor drop rows.
        controller.pause().resume()
        assertEquals(2, grid.adapter!!.itemCount)
    }
}
