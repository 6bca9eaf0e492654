/*
 * A Retrofit callback that copies the badge count from a notification-badge response into
 * Prefs.noti_count.
 */
package com.eltato.New

import com.app.attendance.utils.Prefs
import com.eltato.Model.NotificationBadgeResponce
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Writes the badge count into the given Prefs.
 */
internal class NotificationBadgeCallback (private val pref: Prefs) : Callback<NotificationBadgeResponce> {
    override fun onResponse(call: Call<NotificationBadgeResponce>, response: Response<NotificationBadgeResponce>) {
        val code = response.code()
        if (code == 200) {
            val responce = response.body()!!
            val status = responce.status
            val badge = responce.badge
            // A status other than "success", or any non-200 code, leaves noti_count unchanged.
            if (status.equals("success")) {
                pref.noti_count = badge
            }
        }
    }

    /**
     * A network failure is ignored, so the stored count keeps its previous value.
     */
    override fun onFailure(call: Call<NotificationBadgeResponce>, t: Throwable) { }
}
