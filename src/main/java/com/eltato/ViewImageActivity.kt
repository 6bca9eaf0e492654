package com.eltato

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide

/**
 * Shows the image given under the "image" extra, a URL or a file path.
 */
class ViewImageActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_image)
        Glide.with(this).load(intent.getStringExtra("image")).into(findViewById<ImageView>(R.id.iv_image))
        findViewById<View>(R.id.iv_close).setOnClickListener { finish() }
    }
}
