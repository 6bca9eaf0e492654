/*
 * Collects an order number, title and message, lets the user attach images and videos, and files a
 * Zendesk support request. Picked items are copied into the cache directory, and their paths are
 * kept in mediaPaths, which the horizontal media list shows. Submitting uploads those files one at
 * a time through the lab API and appends each returned URL to the message. The request is created
 * only after the last upload; any failure on the way hides the progress bar and shows "Try
 * again!".
 */
package com.eltato

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.attendance.utils.Prefs
import com.eltato.Interface.ApiUtils
import com.eltato.Model.UplodeImage
import com.example.zendeskdemo.adapter.SelectedMediaAdapter
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import zendesk.support.CreateRequest
import zendesk.support.Request
import zendesk.support.Support

/**
 * New support request: order number, title and message, with photos and videos from the system
 * picker. Each picked file is uploaded to the lab and its address added to the message.
 */
class CreateTicketsActivity : AppCompatActivity() {
    private val PICK_MEDIA_REQUEST = 11
    /**
     * Absolute paths of the cached copies, in pick order; upload walks this list by index, and
     * copyToCache uses its size in new file names.
     */
    private val mediaPaths = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_ticket)
        val rvMedia = findViewById<RecyclerView>(R.id.rv_media)
        rvMedia.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvMedia.adapter = SelectedMediaAdapter(this, mediaPaths)
        findViewById<View>(R.id.tv_add_media).setOnClickListener {
            val intent = Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            startActivityForResult(intent, PICK_MEDIA_REQUEST)
        }
        findViewById<View>(R.id.tv_submit).setOnClickListener {
            val order = findViewById<EditText>(R.id.et_order).text.toString().trim()
            val title = findViewById<EditText>(R.id.et_title).text.toString().trim()
            val message = findViewById<EditText>(R.id.et_message).text.toString().trim()
            if (order.isBlank() || title.isBlank() || message.isBlank()) {
                Toast.makeText(this, "Please enter the order number, title and message.", Toast.LENGTH_SHORT).show()
            } else {
                findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                // Starts the upload chain at the first file; with no media picked it goes straight
                // to createRequest.
                upload(0, order, title, message)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != PICK_MEDIA_REQUEST || resultCode != RESULT_OK || data == null) return
        val clipData = data.clipData
        // Several picks arrive in clipData and a single pick in data; listOfNotNull gives an empty
        // list when neither holds a URI.
        val uris = if (clipData != null) (0 until clipData.itemCount).map { clipData.getItemAt(it).uri } else listOfNotNull(data.data)
        for (uri in uris) {
            mediaPaths.add(copyToCache(uri).absolutePath)
        }
        findViewById<RecyclerView>(R.id.rv_media).adapter!!.notifyDataSetChanged()
    }

    // The picker hands out content URIs; the adapter and the upload work on files.
    private fun copyToCache(uri: Uri): File {
        // When no extension is found for the content type, the copy is saved as jpg.
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri)) ?: "jpg"
        // The list size keeps copies from one multi-pick apart within the same millisecond: each
        // path is added before the next copy, so the third item becomes media_<millis>_2.<ext>.
        val file = File(cacheDir, "media_${System.currentTimeMillis()}_${mediaPaths.size}.$extension")
        contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file
    }

    /**
     * Uploads mediaPaths[index], and on success calls itself with the next index and with the
     * message extended by a newline and the returned URL. Example: two files and the message
     * "Loose crown" reach createRequest as "Loose crown\nURL1\nURL2". A failure stops the chain;
     * submitting again restarts at index 0.
     */
    private fun upload(index: Int, order: String, title: String, message: String) {
        if (index == mediaPaths.size) {
            createRequest(order, title, message)
            return
        }
        val file = File(mediaPaths[index])
        val part = MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("application/octet-stream".toMediaTypeOrNull()))
        ApiUtils.apiService.updateUserProfilePhoto(part).enqueue(object : Callback<UplodeImage> {
            override fun onResponse(call: Call<UplodeImage>, response: Response<UplodeImage>) {
                // A missing body, as for an error status, or a body without a URL counts as a
                // failed upload.
                val url = response.body()?.geturl()
                if (url != null) {
                    upload(index + 1, order, title, message + "\n" + url)
                } else {
                    failed()
                }
            }

            override fun onFailure(call: Call<UplodeImage>, t: Throwable) {
                failed()
            }
        })
    }

    private fun createRequest(order: String, title: String, message: String) {
        // Subject takes the title, and description takes the message with the upload URLs; the
        // order number is saved in Prefs only after success.
        val request = CreateRequest()
        request.subject = title
        request.description = message
        Support.INSTANCE.provider()!!.requestProvider().createRequest(request, object : ZendeskCallback<Request>() {
            override fun onSuccess(result: Request?) {
                Prefs(this@CreateTicketsActivity).orderid = order
                Toast.makeText(this@CreateTicketsActivity, "Ticket created.", Toast.LENGTH_SHORT).show()
                finish()
            }

            override fun onError(errorResponse: ErrorResponse?) {
                failed()
            }
        })
    }

    /**
     * Shared by the upload and request errors; hiding the progress bar lets the user submit again.
     */
    private fun failed() {
        findViewById<ProgressBar>(R.id.progress).visibility = View.INVISIBLE
        Toast.makeText(this, "Try again!", Toast.LENGTH_SHORT).show()
    }
}
