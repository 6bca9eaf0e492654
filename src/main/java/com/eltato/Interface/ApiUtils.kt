/*
 * Hands out LabAPI proxies. Each property read asks RetrofitClient for a client on that base URL,
 * so alternating between the two properties rebuilds the shared client each time.
 */
package com.eltato.Interface

import retrofit2.Retrofit

object ApiUtils {

    /**
     * Read from the labapi.url system property, with a fallback default when the property is
     * unset.
     */
    val BASE_URL: String = System.getProperty("labapi.url", "http://api.example/")
    const val ZNDESK_BASE_URL = "https://helpdesk.example/api/v2/"

    val apiService: LabAPI
        get() = RetrofitClient.getClient(BASE_URL)!!.create(LabAPI::class.java)

    val apiService2: LabAPI
        get() = RetrofitClient.getClient(ZNDESK_BASE_URL)!!.create(LabAPI::class.java)
}
