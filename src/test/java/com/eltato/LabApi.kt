package com.eltato

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import java.io.File
import com.app.attendance.utils.Prefs
import com.sun.net.httpserver.HttpServer
import labapi.LabApiServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Test helpers: one lab API stand-in per test JVM, pointed at by the "labapi.url" property, and a
 * wait that lets Retrofit's callbacks reach the main looper.
 */
object LabApi {
    private val server: LabApiServer by lazy {
        LabApiServer(0, File("stubs/labapi/seed.json")).also { System.setProperty("labapi.url", it.url()) }
    }

    /**
     * The stand-in, back at its seed state. FileProvider keeps its roots in a static cache, which
     * would still point at the previous test's storage folder: it is emptied too.
     */
    fun start(): LabApiServer {
        server.reset()
        runCatching { http().removeContext("/api/") }
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        return server
    }

    private fun http() = LabApiServer::class.java.getDeclaredField("server").apply { isAccessible = true }.get(server) as HttpServer

    /** Makes every API call answer with the given HTTP status, as a failing server does, until the next start(). */
    fun failWith(code: Int) {
        http().createContext("/api/") { it.sendResponseHeaders(code, -1); it.close() }
    }

    /** Stores a signed-in customer, as the sign-in screen does, and returns the Prefs. */
    fun signIn(userId: String = "101", email: String = "dr.lee@example.com"): Prefs {
        val prefs = Prefs(RuntimeEnvironment.getApplication())
        prefs.userid = userId
        prefs.useremail = email
        prefs.islogout = "true"
        return prefs
    }

    /** Runs the main looper until the condition holds, e.g. until an HTTP answer has been shown. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Pulls the screen's list down as a user does, emptying it first, and returns the rows reloaded. */
    fun pullToRefresh(screen: Activity): Int {
        val list = screen.findViewById<RecyclerView>(R.id.t_messagelist)
        list.adapter = null
        val swipe = screen.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresht)
        swipe.isRefreshing = true
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { !swipe.isRefreshing }
        return list.adapter?.itemCount ?: 0
    }

    /** The texts a user sees on the screen, top to bottom. */
    fun texts(activity: Activity): List<String> {
        val texts = ArrayList<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return texts
    }
}
