/*
 * Robolectric tests of the Adjustment tab against LabApi's server, run with a user signed in
 * through LabApi.signIn. They cover filtering the lab grid, opening an image, multi-selecting and
 * sharing to Twitter, image-only fetches for two users, the phone page built from PhoneMedia
 * files, and both viewers. Server replies arrive on other threads, so the tests poll with
 * LabApi.waitFor and run the main looper before checking views.
 */
package com.eltato

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AdjustmentTest {
    /**
     * JUnit makes a new instance for each test method, so every test calls LabApi.start and
     * LabApi.signIn afresh.
     */
    private val server = LabApi.start()
    private val prefs = LabApi.signIn()

    /**
     * Builds MainActivity through onResume, taps the Adjustment tab and runs queued main-thread
     * work so the fragment and its first page exist.
     */
    private fun adjustmentTab(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.layAdjustment).performClick()
        ShadowLooper.idleMainLooper()
        return main
    }

    /**
     * Counts the entries of a JSON string array as stored in Prefs; "[]" gives 0.
     */
    private fun selectedCount(json: String?) = Gson().fromJson(json, Array<String>::class.java).size

    /**
     * Expects exactly two selected items, opens the share sheet and picks Twitter, then returns
     * the last path segment of each shared URI so callers can compare file names.
     */
    private fun sharedToTwitter(main: MainActivity): List<String?> {
        assertEquals("2 Item Selected", main.findViewById<TextView>(R.id.tv_share_text).text.toString())
        main.findViewById<View>(R.id.iv_share_data).performClick()
        main.findViewById<View>(R.id.lay_share_twitter).performClick()
        val tweet = shadowOf(main).nextStartedActivity
        assertEquals("com.twitter.android", tweet.`package`)
        return tweet.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.map { it.lastPathSegment }
    }

    @Test
    fun labMediaShowFilterOpenAndShare() {
        val main = adjustmentTab()
        val grid = main.findViewById<RecyclerView>(R.id.rv_app_data_list)
        LabApi.waitFor { grid.adapter != null }
        // Advancing the clock 2.5 s lets delayed main-thread work finish before the rows are
        // counted.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS)
        assertEquals(3, grid.adapter!!.itemCount)
        PhoneMedia.rows(grid)[0].findViewById<View>(R.id.iv_image).performClick()
        val viewer = shadowOf(main).nextStartedActivity
        assertEquals(ViewImageActivity::class.java.name, viewer.component!!.className)
        assertEquals(server.url() + "files/crown-front.png", viewer.getStringExtra("image"))

        main.findViewById<View>(R.id.rb_video).performClick()
        ShadowLooper.idleMainLooper()
        // Of the three lab items, one is a video.
        assertEquals(1, main.findViewById<RecyclerView>(R.id.rv_app_data_list).adapter!!.itemCount)
        main.findViewById<View>(R.id.rb_all).performClick()
        ShadowLooper.idleMainLooper()
        val all = main.findViewById<RecyclerView>(R.id.rv_app_data_list)
        assertEquals(3, all.adapter!!.itemCount)

        // The switch is flipped while the lab page is current, so the lab flag becomes "yes".
        main.findViewById<View>(R.id.switch_select).performClick()
        assertEquals("yes", prefs.multiselectionapp)
        PhoneMedia.rows(all)[0].findViewById<View>(R.id.iv_image).performClick()
        PhoneMedia.rows(all)[1].findViewById<View>(R.id.iv_image).performClick()
        // Lab selections are stored as a JSON array of URLs in multiselectedurls; the wait ends
        // once it holds two.
        LabApi.waitFor { prefs.multiselectedurls!!.isNotBlank() && selectedCount(prefs.multiselectedurls) == 2 }
        assertEquals(setOf("crown-front.png", "bridge-side.png"), sharedToTwitter(main).toSet())

        // Tapping the same rows again deselects them and leaves "[]"; sharing with nothing
        // selected then gives a toast.
        PhoneMedia.rows(all)[0].findViewById<View>(R.id.iv_image).performClick()
        PhoneMedia.rows(all)[1].findViewById<View>(R.id.iv_image).performClick()
        LabApi.waitFor { prefs.multiselectedurls == "[]" }
        main.findViewById<View>(R.id.lay_share_insta).performClick()
        assertEquals("Select images & videos to share.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun labMediaOfOneTypeFetchedFromTheServer() {
        // User 101 gets two images and user 103 none; the second pass checks the empty-state view.
        for ((user, shown) in listOf("101" to 2, "103" to 0)) {
            LabApi.signIn(user)
            val main = adjustmentTab()
            // o_n_ivdata serves as a marker: the test waits for "old", sets "new", and the next
            // wait passes only after the image-only fetch writes "old" again.
            LabApi.waitFor { prefs.o_n_ivdata == "old" }
            prefs.o_n_ivdata = "new"
            main.findViewById<View>(R.id.rb_image).performClick()
            ShadowLooper.idleMainLooper()
            val grid = main.findViewById<RecyclerView>(R.id.rv_app_data_list)
            LabApi.waitFor { prefs.o_n_ivdata == "old" }
            assertEquals(View.GONE, main.findViewById<View>(R.id.shimmer_view_container).visibility)
            assertEquals(shown, grid.adapter?.itemCount ?: 0)
            assertEquals(if (shown == 0) View.VISIBLE else View.INVISIBLE, main.findViewById<View>(R.id.tv_nodata).visibility)
        }
    }

    @Test
    fun phoneMediaOpenAndShare() {
        // Installs one image and one video through PhoneMedia before the tab opens.
        PhoneMedia.install("molar.jpg", "smile.mp4")
        val main = adjustmentTab()
        main.findViewById<View>(R.id.tv_phone).performClick()
        ShadowLooper.idleMainLooper()
        val grid = main.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(2, grid.adapter!!.itemCount)
        val rows = PhoneMedia.rows(grid)
        // The video comes first in the phone grid: its row opens ExoPlayerActivity, and the image
        // row opens ViewImageActivity.
        rows[0].findViewById<View>(R.id.iv_image).performClick()
        assertEquals(ExoPlayerActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        rows[1].findViewById<View>(R.id.iv_image).performClick()
        assertEquals(ViewImageActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        main.findViewById<View>(R.id.switch_select).performClick()
        assertEquals("yes", prefs.multiselectiondevice)
        rows[0].findViewById<View>(R.id.iv_image).performClick()
        rows[1].findViewById<View>(R.id.iv_image).performClick()
        // Phone selections go to multiselectedata, separate from the lab's multiselectedurls.
        assertEquals(2, selectedCount(prefs.multiselectedata))
        assertEquals(listOf("smile.mp4", "molar.jpg"), sharedToTwitter(main))
    }

    @Test
    fun viewersShowTheirMediaAndClose() {
        val image = Intent(RuntimeEnvironment.getApplication(), ViewImageActivity::class.java).putExtra("image", server.url() + "files/crown-front.png")
        val imageViewer = Robolectric.buildActivity(ViewImageActivity::class.java, image).setup().get()
        imageViewer.findViewById<View>(R.id.iv_close).performClick()
        assertEquals(true, imageViewer.isFinishing)

        val video = Intent(RuntimeEnvironment.getApplication(), ExoPlayerActivity::class.java).putExtra("videourl", server.url() + "files/try-in.mp4")
        val player = Robolectric.buildActivity(ExoPlayerActivity::class.java, video).setup()
        val playerView = player.get().findViewById<com.google.android.exoplayer2.ui.PlayerView>(R.id.player_view)
        assertEquals(true, playerView.player!!.playWhenReady)
        player.get().findViewById<View>(R.id.ivclose).performClick()
        assertEquals(true, player.get().isFinishing)
        player.destroy()
    }
}
