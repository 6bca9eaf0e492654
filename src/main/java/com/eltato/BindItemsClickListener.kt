/*
 * Opens a viewer for a tapped media item: a URL containing ".mp4" starts ExoPlayerActivity with
 * the URL under "videourl", and any other URL starts ViewImageActivity with it under "image". Both
 * intents carry FLAG_ACTIVITY_NEW_TASK, so the given context need not be an Activity.
 */
package com.eltato

import android.content.Context
import android.content.Intent
import android.view.View
import com.eltato.Model.ImageData

class BindItemsClickListener(private val user: ImageData, private val context: Context) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The test matches ".mp4" anywhere, so "a.mp4?t=1" also opens the player.
        if (user.geturl()!!.contains(".mp4")) {
            val intent = Intent(context, ExoPlayerActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("videourl", user.geturl())
            context.startActivity(intent)
        } else {
            val intent = Intent(context, ViewImageActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("image", user.geturl())
            context.startActivity(intent)
        }
    }

    // Item click in the ticket message list does nothing.
    companion object: View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }
}
