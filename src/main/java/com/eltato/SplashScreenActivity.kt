/*
 * Shows the splash layout for three seconds, then makes sure a Firebase device token is stored. It
 * also resets the tab and first-run prefs, then routes to the tutorial or the main screen based on
 * the stored logout flag.
 */
package com.eltato

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.app.attendance.utils.Prefs
import com.google.firebase.iid.FirebaseInstanceId

class SplashScreenActivity : AppCompatActivity() {
    private val SPLASH_DISPLAY_LENGTH = 3000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)

        // Handler() binds to the current thread's looper, here the main thread, so startApp runs
        // on the UI thread after 3000 ms.
        Handler().postDelayed({
            startApp()
        }, SPLASH_DISPLAY_LENGTH.toLong())

        TicketRoomDatabase.getDatabase(this)
    }

    fun startApp() {
        val prefs = Prefs(this@SplashScreenActivity)
        // Any exception while reading or storing the token is swallowed, so the navigation below
        // still runs.
        try {
            if (prefs.devicetoken.equals("")) {
                prefs.devicetoken = FirebaseInstanceId.getInstance().getToken()
                print("${FirebaseInstanceId.getInstance().token}")
                Log.d("token", "${FirebaseInstanceId.getInstance().token}")
            } else {
                print("${prefs.devicetoken}")
                Log.d("token", "${prefs.devicetoken}")
            }
        } catch (e: Exception) {
        }
        val prefs1 = Prefs(this@SplashScreenActivity)
        prefs1.curunttab = 1
        prefs1.isFirstTime = true
        val islogout = prefs1.islogout
        Log.d("UserId", "${prefs1.userid}")
        // An empty flag is handled like "false". Calling finish() after either start keeps the
        // splash screen off the back stack.
        if (islogout.equals("false") || islogout.equals("")) {
            val intent = Intent(this@SplashScreenActivity, TutorialScreen::class.java)
            startActivity(intent)
            this@SplashScreenActivity.finish()
        } else {
            val intent = Intent(this@SplashScreenActivity, MainActivity::class.java)
            startActivity(intent)
            this@SplashScreenActivity.finish()
        }
    }
}
