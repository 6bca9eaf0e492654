/*
 * A Retrofit callback that logs the given id and the returned status under the tag
 * NotificationSeen when a read-message call returns HTTP 200.
 */
package com.eltato.New

import android.util.Log
import com.eltato.Model.ReadMessage
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ReadMessageCallback (private val id: String) : Callback<ReadMessage> {
    override fun onResponse(call: Call<ReadMessage>, response: Response<ReadMessage>) {
        val code = response.code()
        if (code == 200) {
            val res = response.body()!!
            Log.d("NotificationSeen", id + " " + res.getStatus())
        }
    }

    /**
     * Failures are dropped without any logging.
     */
    override fun onFailure(call: Call<ReadMessage>, t: Throwable) { }
}
