/*
 * Feedback screen: the user picks a topic, types details and taps submit, which flashes the
 * button, validates input and, when online, posts a JSON record. radio_button_click fills the
 * about field that the submit checks read, so a topic must be chosen through it first. callsubmit
 * gathers ids and email from Prefs and device data from Build, sends them with ApiUtils.apiService
 * and shows a progress bar until the reply; only a "success" status closes the screen.
 */
package com.eltato

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.app.attendance.utils.Prefs
import com.eltato.Interface.ApiUtils
import com.eltato.Interface.LabAPI
import com.eltato.Model.CommonModel
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class LeaveFeddbackActivity : AppCompatActivity() {
    /**
     * Label of the chosen topic, written only by radio_button_click; while empty, the first submit
     * check stops with a toast.
     */
    var about = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        val img_back = findViewById<ImageView>(R.id.iv_back_f)
        img_back.setOnClickListener { finish() }
        val radio_group = findViewById<RadioGroup>(R.id.radio_group)
        radio_group.setOnCheckedChangeListener { group, checkedId ->
            val radioButton = findViewById<RadioButton>(checkedId)
        }
        val txt_submit = findViewById<TextView>(R.id.tv_submit_feedback)
        txt_submit.setOnClickListener {
            val lay_enter = findViewById<LinearLayout>(R.id.lay_enter)
            lay_enter.setBackgroundResource(R.drawable.roundcorner_fill_orange)
            // Restores the normal background after 150 ms, so the orange fill acts as a brief
            // press flash; the Handler posts to the UI thread's looper.
            Handler().postDelayed({
                val lay_enter1 = findViewById<LinearLayout>(R.id.lay_enter)
                lay_enter1.setBackgroundResource(R.drawable.roundcorner_fill)
            }, 150)
            val prefs = Prefs(this@LeaveFeddbackActivity)
            // Sign-in flag read as text; below, "false" or an empty string blocks submit with a
            // sign-in toast.
            val login = prefs.islogout
            val etdetails = findViewById<EditText>(R.id.etdetails)
            val detils = etdetails.text.toString()
            // Checks run in order (option, detail, sign-in, connectivity), and the first failure
            // stops the submit.
            if (about == null || about.isBlank())
            {
                Toast.makeText(
                    applicationContext,
                    "Please select any one option from above.",
                    Toast.LENGTH_SHORT
                ).show()
            } else if (detils.isBlank())
            {
                Toast.makeText(applicationContext, "Please enter detail.", Toast.LENGTH_SHORT).show()
            } else if (login == "false" || login == "") {
                Toast.makeText(this@LeaveFeddbackActivity, "Please sign in to continue!", Toast.LENGTH_SHORT).show()
            } else if (isOnline(this@LeaveFeddbackActivity)) {
                // Reached only with a topic and detail present, the flag showing signed in and a
                // network transport up.
                callsubmit(detils, about)
            } else {
                val intent = Intent(this@LeaveFeddbackActivity, NoInternetActivity::class.java)
                startActivity(intent)
            }
        }
    }

    /**
     * Checks the active network's transports: true for cellular, Wi-Fi or Ethernet, false with no
     * active network or any other transport. Only the transport is tested, so a Wi-Fi link without
     * internet access still returns true.
     */
    fun isOnline(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE)
                    as ConnectivityManager
        if (connectivityManager != null) {
            val capabilities =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            if (capabilities != null) {
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    Log.i("Internet", "NetworkCapabilities.TRANSPORT_CELLULAR")
                    return true
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    Log.i("Internet", "NetworkCapabilities.TRANSPORT_WIFI")
                    return true
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    Log.i("Internet", "NetworkCapabilities.TRANSPORT_ETHERNET")
                    return true
                }
            }
        }
        return false
    }

    /**
     * Copies the label of whichever button the group reports as checked into about; the view
     * argument is not read.
     */
    fun radio_button_click(view: View) {
        val radioGroup = findViewById<RadioGroup>(R.id.radio_group)
        // get selected radio button from radioGroup
        val selectedId = radioGroup.checkedRadioButtonId

        // find the radio button by returned id
        val radioButton = findViewById<RadioButton>(selectedId)
        about = radioButton.text.toString()
    }

    /**
     * Sends one feedback record: titl becomes "title" and detil "detail". Prefs values are
     * appended to an empty string, so a null one is sent as the text "null".
     */
    internal fun callsubmit(detil: String, titl: String) {
        val prefs = Prefs(this)
        val userid = "" + prefs.userid
        val orderid = "" + prefs.orderid
        val email = "" + prefs.useremail
        val myVersion = android.os.Build.VERSION.RELEASE
        val sdkVersion = android.os.Build.VERSION.SDK_INT
        // Day/month/year with a 12-hour clock and AM/PM marker, in the device locale, sent as
        // plain text.
        val sdf = SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.getDefault())
        val datecreate = sdf.format(Date())
        Log.d("myVersion", myVersion)
        Log.d("sdkVersion", sdkVersion.toString())
        Log.d("versionName", "1.5")
        Log.d("DATE", datecreate)
        val jsonObject = JsonObject()
        var obj = JSONObject()
        obj.put("userId", userid)
        obj.put("orderId", orderid)
        obj.put("email", email)
        obj.put("title", titl)
        obj.put("detail", detil)
        obj.put("createdAt", datecreate)
        obj.put("deviceType", "Android")
        obj.put("deviceName", getDeviceName())
        obj.put("osVersion", myVersion)
        obj.put("appVersion", "1.5")
        // The body is built with org.json, then reparsed so it can be passed to the request as a
        // Gson JsonObject.
        val mJsonParser = JsonParser()
        val mJsonElement = mJsonParser.parse(obj.toString())
        val gson_obj = mJsonElement as JsonObject
        Log.e("MY gson.JSON:  ", "AS PARAMETER  $gson_obj")
        val progressBar = findViewById<ProgressBar>(R.id.progressBarf)
        progressBar.visibility = View.VISIBLE
        val retrofit =
            Retrofit.Builder().baseUrl(this.resources.getString(R.string.base_url)).addConverterFactory(GsonConverterFactory.create()).build()
        val apiservice = retrofit.create(LabAPI::class.java)
        // enqueue returns at once; Retrofit calls back on the Android main thread, so the
        // callbacks can touch views and show toasts.
        ApiUtils.apiService.sendfeedback(gson_obj).enqueue(object : Callback<CommonModel?> {
            override fun onFailure(call: Call<CommonModel?>, t: Throwable) {
                val progressBar = findViewById<ProgressBar>(R.id.progressBarf)
                progressBar.visibility = View.INVISIBLE
                Toast.makeText(this@LeaveFeddbackActivity, "Try again!", Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(
                call: Call<CommonModel?>,
                response: Response<CommonModel?>
            ) {
                // Any code other than HTTP 200 is handled as a failed call. Only a body status of
                // "success" closes the screen.
                if (response.code() == 200) {
                    val progressBar = findViewById<ProgressBar>(R.id.progressBarf)
                    progressBar.visibility = View.INVISIBLE
                    if (response.body()!!.status == "success") {
                        Toast.makeText(this@LeaveFeddbackActivity, "Feedback sent!", Toast.LENGTH_SHORT).show()
                        finish()
                    } else {
                        Toast.makeText(this@LeaveFeddbackActivity, "Try again!", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // Delegating gives non-200 replies the same handling as a network error: a 201
                    // or 500, for example, hides the bar and shows "Try again!".
                    onFailure(call, HttpException(response))
                }
            }
        })
    }

    /**
     * Avoids repeating the maker: with manufacturer "acme", model "acme X1" and model "X1" both
     * give "Acme X1". The prefix test is case-sensitive, so model "Acme X1" gives "Acme Acme X1".
     */
    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return if (model.startsWith(manufacturer)) {
            capitalize(model)
        } else capitalize(manufacturer) + " " + model
    }

    /**
     * Upper-cases only the first character: "x1" gives "X1", an upper-case start is returned
     * unchanged, and null or empty gives "".
     */
    private fun capitalize(str: String?): String {
        if (str == null || str.isEmpty()) {
            return ""
        }
        val first = str[0]
        return if (Character.isUpperCase(first)) {
            str
        } else {
            Character.toUpperCase(first).toString() + str.substring(1)
        }
    }
}
