/*
 * Plays one video, full screen and without a title bar, from the URL passed in the launching
 * intent's extras under "videourl". onCreate builds the player, binds it to the layout's
 * PlayerView, wraps the URL in a media source, and starts playback once the player is ready. The
 * shared handler hides the progress overlay 20 ms after creation. The close image finishes the
 * activity, and onDestroy releases the player.
 */
package com.eltato

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

class ExoPlayerActivity : AppCompatActivity() {

    /**
     * Created in onCreate and released in onDestroy, so it is non-null between the two.
     */
    private var player: SimpleExoPlayer? = null
    var layProgress: RelativeLayout? = null
    var layVideo: RelativeLayout? = null
    private var closeButton: ImageView? = null
    private var url: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_exo_player)

        val extras = getIntent().extras
        // Without extras or that key, url stays null.
        url = extras?.getString("videourl")
        val trackSelector: TrackSelector = DefaultTrackSelector()

        player = SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build()
        val playerView: PlayerView = findViewById(R.id.player_view)
        layProgress = findViewById(R.id.layprogress)
        // Delay is 20 ms, so the overlay disappears almost at once, before the video has buffered.
        handler.postDelayed(Runnable {
            layProgress?.visibility = View.GONE
        }, 20)
        layVideo = findViewById(R.id.layvideo)
        closeButton = findViewById(R.id.ivclose)
        closeButton?.setOnClickListener {
            finish()
        }

        playerView.player = player

        // The user agent combines the given app label with the package version.
        val dataSourceFactory = DefaultDataSourceFactory(
            this,
            Util.getUserAgent(this, "Dental Lab")
        )
        val uri = Uri.parse(url)
        // A progressive source reads single-file media such as MP4, not adaptive DASH or HLS
        // manifests.
        var mediaSource: MediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)


        // Prepare the player with the media source.
        player?.prepare(mediaSource)
        // Playback starts by itself once enough data has buffered, with no user tap.
        player?.playWhenReady = true;

    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the decoders and network resources, and the player cannot be used afterwards.
        player!!.release()
    }


    /**
     * Created when the activity is constructed on the main thread, so it is ready before onCreate
     * and posted runnables touch views on the UI thread.
     */
    val handler = Handler()
}
