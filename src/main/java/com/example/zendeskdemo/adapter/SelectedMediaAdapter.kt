/*
 * Shows picked media file paths as thumbnails with a cancel button on each. A path containing
 * ".mp4" is treated as video: its play icon is shown and a frame near 10 ms is used as the
 * thumbnail. Any other path is decoded straight into a bitmap. Cancel removes the path from
 * selectedMediaPaths and tells RecyclerView which rows moved. getSelectedMediaFiles hands out that
 * same list, so callers see the removals.
 */
package com.example.zendeskdemo.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.eltato.R
import com.makeramen.roundedimageview.RoundedImageView
import java.io.File

class SelectedMediaAdapter(
    val context: Context,
    var selectedMediaPaths: ArrayList<String>?
) : RecyclerView.Adapter<SelectedMediaAdapter.ViewHolder>() {

    /**
     * Returns the adapter's own list, not a copy, so later removals show up in the returned list.
     */
    fun getSelectedMediaFiles(): ArrayList<String>? {
        return selectedMediaPaths
    }

    fun removeSelectedMediaFiles() {
        selectedMediaPaths = null
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_view_selected_media, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return selectedMediaPaths!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val imagePath = selectedMediaPaths?.get(position)

        imagePath?.let {
            val mediaFile = File(imagePath)

            // A substring test, so ".mp4" anywhere in the path, even in a folder name, counts as
            // video.
            if (imagePath.contains(".mp4")) {
                holder.ivPlay.visibility = View.VISIBLE
                val mediaMetadataRetriever = MediaMetadataRetriever()
                try {
                    mediaMetadataRetriever.setDataSource(mediaFile.absolutePath)
                    // The time is in microseconds, so 10000 is 0.01 s. OPTION_CLOSEST picks the
                    // frame nearest that time even if it is not a sync frame. A null frame clears
                    // the image.
                    holder.ivSelectedImage.setImageBitmap(
                        mediaMetadataRetriever.getFrameAtTime(
                            10000,
                            MediaMetadataRetriever.OPTION_CLOSEST
                        )
                    )
                } finally {
                    // The finally block releases the retriever even when setDataSource throws; the
                    // exception still propagates to the caller.
                    mediaMetadataRetriever.release()
                }
            } else {
                holder.ivPlay.visibility = View.GONE
                // decodeFile returns null for an unreadable or non-image file, which leaves the
                // view without an image.
                val myBitmap = BitmapFactory.decodeFile(mediaFile.absolutePath)
                holder.ivSelectedImage.setImageBitmap(myBitmap)
            }

        }

        holder.ivCancelImage.setOnClickListener {
            selectedMediaPaths?.removeAt(position)
            notifyItemRemoved(position)
            // Rebinding the rows from position onward gives their cancel listeners new captured
            // positions that match the shortened list.
            notifyItemRangeChanged(position, selectedMediaPaths!!.size)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivSelectedImage = view.findViewById<RoundedImageView>(R.id.ivSelectedImage)
        val ivCancelImage = view.findViewById<RoundedImageView>(R.id.ivCancelImage)
        val ivPlay = view.findViewById<RoundedImageView>(R.id.ivPlay)

    }

}
