/*
 * Offline notice screen with no logic of its own: the close icon and the try-again text both just
 * finish it, returning the user to the screen that opened it.
 */
package com.eltato

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

class NoInternetActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_no_internet)
        val iv_close = findViewById<ImageView>(R.id.iv_close)
        iv_close.setOnClickListener { finish() }
        val txt_try_again = findViewById<TextView>(R.id.tv_try_again)
        txt_try_again.setOnClickListener { finish() }
    }
}
