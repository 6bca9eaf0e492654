/*
 * Signs the user in by email: the entered address and the stored device token go to the lab's
 * verifyEmail call. A "success" status saves the returned uid, the email and islogout "true" in
 * Prefs, then opens MainActivity and closes this screen. Any other status, or a missing body,
 * shows the not-registered message.
 */
package com.eltato

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.app.attendance.utils.Prefs
import com.eltato.Interface.ApiUtils
import com.eltato.Model.Login
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sign-in screen: the lab knows its customers by email. A "success" answer stores the user and
 * opens the main screen; the splash opens MainActivity directly from then on.
 */
class TutorialScreen : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial)
        findViewById<TextView>(R.id.tv_sign_in).setOnClickListener {
            val email = findViewById<EditText>(R.id.et_email).text.toString().trim()
            // Blank input is rejected on the device without calling the server.
            if (email.isBlank()) {
                Toast.makeText(this, "Please enter your email.", Toast.LENGTH_SHORT).show()
            } else {
                signIn(email)
            }
        }
    }

    private fun signIn(email: String) {
        val prefs = Prefs(this)
        val progress = findViewById<ProgressBar>(R.id.progress)
        progress.visibility = View.VISIBLE
        // If devicetoken is null, toString sends the text "null" as the token.
        ApiUtils.apiService.verifyEmail(prefs.devicetoken.toString(), email).enqueue(object : Callback<Login> {
            override fun onResponse(call: Call<Login>, response: Response<Login>) {
                // Both outcomes hide the progress bar before deciding what to show.
                progress.visibility = View.INVISIBLE
                val login = response.body()
                if (login != null && login.getStatus() == "success") {
                    prefs.userid = login.getuid()
                    prefs.useremail = email
                    prefs.islogout = "true"
                    startActivity(Intent(this@TutorialScreen, MainActivity::class.java))
                    finish()
                } else {
                    Toast.makeText(this@TutorialScreen, "This email is not registered with the lab.", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<Login>, t: Throwable) {
                progress.visibility = View.INVISIBLE
                Toast.makeText(this@TutorialScreen, "Try again!", Toast.LENGTH_SHORT).show()
            }
        })
    }
}
