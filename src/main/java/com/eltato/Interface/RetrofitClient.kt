/*
 * Keeps one Retrofit instance and rebuilds it whenever a caller asks for a base URL different from
 * the one it was built with.
 */
package com.eltato.Interface

import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    /**
     * Shared by all callers; only the instance for the most recently requested base URL is kept.
     */
    private var retrofit: Retrofit? = null
    /**
     * Compares the requested string with baseUrl().toString(), so a match reuses the instance and
     * any other string triggers a rebuild.
     */
    fun getClient(baseUrl: String): Retrofit? {
        // rebuild when a different base URL is requested
        if (retrofit == null || retrofit!!.baseUrl().toString() != baseUrl) {
            // create a client
            val interceptor =  HttpLoggingInterceptor()
            // set your desired log level
            interceptor.level = HttpLoggingInterceptor.Level.BODY
            // Logs full request and response bodies, and allows up to five minutes to connect and
            // five minutes to read.
            val client = OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.MINUTES)
                .addInterceptor(interceptor)
                .readTimeout(5, TimeUnit.MINUTES).build()

            // Lenient Gson accepts slightly malformed JSON rather than failing the parse.
            val gson = GsonBuilder()
                .setLenient()
                .create()
            // Retrofit.Builder.baseUrl throws if the URL path does not end in a slash; both
            // default URLs in ApiUtils do end in one.
            retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
        }
        // Not null at this point, because the branch above fills the field whenever it was empty.
        return retrofit
    }
}
