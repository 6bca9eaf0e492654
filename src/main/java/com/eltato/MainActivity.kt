/*
 * Hosts a bottom tab bar that swaps the ticket, impression and adjustment fragments into
 * frame_container, and shares selected media files to social apps. onCreate clears two Room
 * tables, resets Prefs flags, wires the tab and share click listeners, and fetches the
 * notification badge when a user id is stored. The current tab lives in Prefs.curunttab. Tab
 * clicks and dilogSelect write it, and onResume reads it back to attach the matching fragment.
 * File paths to share come from Prefs as JSON arrays, are turned into FileProvider content URIs
 * and leave through send intents bound to one package. The badge is redrawn from Prefs.noti_count
 * by onResume and by a receiver that is registered in onCreate and unregistered in onDestroy.
 */
package com.eltato

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.annotation.NonNull
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.app.attendance.utils.Prefs
import com.eltato.Fragment.FragmentAdjustment
import com.eltato.Fragment.FragmentTickets
import com.eltato.Interface.ApiUtils
import com.eltato.Interface.LabAPI
import com.eltato.Model.NotiBaddgeModel
import com.eltato.Model.NotiList
import com.eltato.Utils.ManagePermissions
import com.facebook.FacebookSdk
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileNotFoundException
import java.lang.reflect.Type
import kotlinx.android.synthetic.main.activity_main.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class MainActivity : AppCompatActivity() {
    /**
     * Holds the fragment most recently passed to replace by setTickets, setImpresshion or
     * setAkjustment.
     */
    var fragment: Fragment? = null
    private var ticketDao: TicketDao? = null
    private var impresshionDao: ImpresshionDao? = null
    private lateinit var managePermissions: ManagePermissions
    /**
     * Request code handed to ManagePermissions. onRequestPermissionsResult only asks
     * ManagePermissions to process results that carry this code.
     */
    private val PermissionsRequestCode = 123
    /**
     * Set in onRequestPermissionsResult when a requested permission has no rationale to show, and
     * cleared when every permission is granted. While true, the result handler may show the
     * settings dialog.
     */
    var isPermishion = false
    /**
     * Tab index mirrored from Prefs. Only 2 selects adjustment in onResume, and any other value
     * selects tickets.
     */
    var curunttab=1
    /**
     * Running number of items selected for sharing, kept by hidebotomview. Any value above 0 shows
     * the share bar with the count.
     */
    var selectedcount = 0

    /**
     * Loaded from Prefs.isFirstTime before use, so its initial true only matters until the first
     * permission result arrives.
     */
    var isFirstTime = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // delete is called on both DAOs on every creation of the activity, before any fragment is
        // attached.
        val database = TicketRoomDatabase.getDatabase(this@MainActivity)
        ticketDao = database.ticketDao()
        ticketDao!!.delete()
        
        impresshionDao = database.ImpresshionDao()
        impresshionDao!!.delete()
        FacebookSdk.sdkInitialize(applicationContext)
        // Paired with unregisterReceiver in onDestroy. Any broadcast with the action INTENT_FILTER
        // makes myReceiver redraw the badge.
        registerReceiver(myReceiver, IntentFilter("INTENT_FILTER"))

        // checkDownloadPermmission tests the same two permissions before opening the share screen.
        val list = listOf<String>(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
        // ManagePermissions gets the activity, the permission list and the request code. Its
        // result comes back through onRequestPermissionsResult.
        managePermissions = ManagePermissions(this, list, PermissionsRequestCode)

        val prfs = Prefs(this)
        curunttab = prfs.curunttab
        var userid = prfs.userid

        // These Prefs values are reset on every creation of the activity. myReceiver also sets
        // o_n_notidata back to "new" when a broadcast arrives.
        prfs.o_n_ticketdata = "new"
        prfs.o_n_ivdata = "new"
        prfs.o_n_notidata = "new"
        prfs.o_n_imprsiondata = "new"
        prfs.o_n_impressiondatalist = ""

        // Tickets are attached first whatever tab is stored. onResume runs right after onCreate
        // and attaches the fragment of the stored tab.
        setTickets()

        lay_noti.visibility = View.VISIBLE
        layTickets.setBackgroundResource(R.color.orange)
        layImpreshion.setBackgroundResource(R.color.colorPrimary)
        layAdjustment.setBackgroundResource(R.color.colorPrimary)
        layShare.setBackgroundResource(R.color.colorPrimary)

        // Stores tab 1 so that onResume restores tickets, and shows the notification button 100 ms
        // later through a main-looper handler.
        layTickets.setOnClickListener {
            prfs.curunttab = 1
            layTickets.setBackgroundResource(R.color.orange)
            layImpreshion.setBackgroundResource(R.color.colorPrimary)
            layAdjustment.setBackgroundResource(R.color.colorPrimary)
            layShare.setBackgroundResource(R.color.colorPrimary)
            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                lay_noti.visibility = View.VISIBLE
            }, 100)

            setTickets()
        }
        // This tab does not write curunttab. After a pause and resume, the previously stored tab
        // (tickets or adjustment) is shown instead of impressions.
        layImpreshion.setOnClickListener {
            layTickets.setBackgroundResource(R.color.colorPrimary)
            layImpreshion.setBackgroundResource(R.color.orange)
            layAdjustment.setBackgroundResource(R.color.colorPrimary)
            layShare.setBackgroundResource(R.color.colorPrimary)
            setImpresshion()
        }
        lay_noti.setOnClickListener {
            startActivity(Intent(this, NotificationActivity::class.java))
        }
        // With a null or blank user id, the notification button is hidden and no badge request is
        // sent.
        if (userid.isNullOrBlank()) {
            lay_noti.visibility = View.INVISIBLE
        } else {
            getBadgeCount()
        }
        // Stores 2, the only value onResume treats as adjustment, and hides the notification
        // button as onResume does for that tab.
        layAdjustment.setOnClickListener {
            prfs.curunttab = 2
            lay_noti.visibility = View.INVISIBLE
            layTickets.setBackgroundResource(R.color.colorPrimary)
            layImpreshion.setBackgroundResource(R.color.colorPrimary)
            layAdjustment.setBackgroundResource(R.color.orange)
            layShare.setBackgroundResource(R.color.colorPrimary)
            setAkjustment()

        }
        // On API 23 and later, setShare runs only after camera and storage access are granted,
        // either at once or from onRequestPermissionsResult.
        layShare.setOnClickListener {
            checkDownloadPermmission()

        }
        // The share overlay opens from iv_share_data. Taps on the areas above and below it hide it
        // again.
        iv_share_data.setOnClickListener {
            lay_share_dilog.visibility = View.VISIBLE
        }
        lay_botom.setOnClickListener {
            lay_share_dilog.visibility = View.INVISIBLE
        }
        lay_top.setOnClickListener {
            lay_share_dilog.visibility = View.INVISIBLE
        }
        // The in-app selection wins when both selections are set. Paths come from
        // multiselectedurls for the app selection and from multiselectedata for the device
        // selection. Both are JSON arrays of file paths, e.g. ["/x/a.jpg","/x/b.mp4"] gives two
        // content URIs.
        lay_share_fb.setOnClickListener {
            val prefs = Prefs(this)
            var multiselectionapp = prefs.multiselectionapp
            var multiselectiondevice = prefs.multiselectiondevice
            // A list is sent only when the selection flag is non-blank and its stored path array
            // is non-blank too. Every other case ends in the same "Select images & videos to
            // share." toast.
            if (!multiselectionapp.isNullOrBlank()) {
                val prfs = Prefs(this)
                val gson: Gson = Gson()
                val storeudids = "${prfs.multiselectedurls}"
                if (storeudids.isNotBlank()) {
                    val type =
                        object : TypeToken<ArrayList<String?>?>() {}.type
                    // The JSON array becomes the path list. The empty array [] passes the blank
                    // check and gives an empty URI list.
                    val list: List<String> = gson.fromJson(storeudids, type)
                    var fileList: MutableList<Uri> = ArrayList()

                    for (i in list.indices) {
                        var file = File(list.get(i))
                        // getUriForFile throws IllegalArgumentException for a path outside the
                        // roots configured for this authority. The authority string must match the
                        // provider declared in the manifest.
                        val uri =
                            FileProvider.getUriForFile(this, "com.eltato.fileprovider", file)
                        fileList.add(uri)
                    }
                    // The cast holds because fileList was created as an ArrayList.
                    shareOnFacebook(fileList as ArrayList<Uri>?)
                } else {
                    Toast.makeText(this, "Select images & videos to share.", Toast.LENGTH_SHORT)
                        .show()
                }
            } else if (!multiselectiondevice.isNullOrBlank()) {
                val prfs = Prefs(this)
                val gson: Gson = Gson()
                val storeudids = "${prfs.multiselectedata}"
                if (storeudids.isNotBlank()) {
                    val type =
                        object : TypeToken<ArrayList<String?>?>() {}.type
                    val list: List<String> = gson.fromJson(storeudids, type)
                    var fileList: MutableList<Uri> = ArrayList()

                    for (i in list.indices) {
                        var file = File(list.get(i))
                        val uri =
                            FileProvider.getUriForFile(this, "com.eltato.fileprovider", file)
                        fileList.add(uri)
                    }
                    shareOnFacebook(fileList as ArrayList<Uri>?)
                } else {
                    Toast.makeText(this, "Select images & videos to share.", Toast.LENGTH_SHORT)
                        .show()
                }
            } else {
                Toast.makeText(this, "Select images & videos to share.", Toast.LENGTH_SHORT).show()
            }
        }
        // Unlike the Facebook and Twitter handlers, the else branch does not check
        // multiselectiondevice. A blank app selection always falls through to multiselectedata.
        lay_share_insta.setOnClickListener {
            val prefs = Prefs(this)
            var multiselectionapp = prefs.multiselectionapp
            var multiselectiondevice = prefs.multiselectiondevice
            if (!multiselectionapp.isNullOrBlank()) {
                val prfs = Prefs(this)
                val gson: Gson = Gson()
                val storeudids = "${prfs.multiselectedurls}"
                if (storeudids.isNotBlank()) {
                    val type =
                        object : TypeToken<ArrayList<String?>?>() {}.type
                    val list: List<String> = gson.fromJson(storeudids, type)
                    var fileList: MutableList<Uri> = ArrayList()

                    for (i in list.indices) {
                        var file = File(list.get(i))
                        val uri =
                            FileProvider.getUriForFile(this, "com.eltato.fileprovider", file)
                        fileList.add(uri)
                    }
                    // One item at most. For example, ["/x/a.jpg","/x/b.mp4"] gives two URIs and is
                    // refused with a toast, while [] gives none and shareInstagram shows the
                    // select toast.
                    if (fileList.size > 1) {
                        Toast.makeText(
                            this,
                            "You cannot Share more than one Image or Video on Instagram.",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        shareInstagram(fileList as ArrayList<Uri>)
                    }

                } else {
                    Toast.makeText(this, "Select images & videos to share.", Toast.LENGTH_SHORT)
                        .show()
                }
            } else {
                val prfs = Prefs(this)
                val gson: Gson = Gson()
                val storeudids = "${prfs.multiselectedata}"
                if (storeudids.isNotBlank()) {
                    val type =
                        object : TypeToken<ArrayList<String?>?>() {}.type
                    val list: List<String> = gson.fromJson(storeudids, type)
                    var fileList: MutableList<Uri> = ArrayList()

                    for (i in list.indices) {
                        var file = File(list.get(i))
                        val uri =
                            FileProvider.getUriForFile(this, "com.eltato.fileprovider", file)
                        fileList.add(uri)
                    }
                    if (fileList.size > 1) {
                        Toast.makeText(
                            this,
                            "You cannot Share more than one Image or Video on Instagram.",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        shareInstagram(fileList as ArrayList<Uri>)
                    }
                } else {
                    Toast.makeText(this, "Select images & videos to share.", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
        // Follows the same selection order as the Facebook handler and ends in shareOnTwitter.
        lay_share_twitter.setOnClickListener {
            val prefs = Prefs(this)
            var multiselectionapp = prefs.multiselectionapp
            var multiselectiondevice = prefs.multiselectiondevice
            if (!multiselectionapp.isNullOrBlank()) {
                val prfs = Prefs(this)
                val gson: Gson = Gson()
                val storeudids = "${prfs.multiselectedurls}"
                if (storeudids.isNotBlank()) {
                    val type =
                        object : TypeToken<ArrayList<String?>?>() {}.type
                    val list: List<String> = gson.fromJson(storeudids, type)
                    var fileList: MutableList<Uri> = ArrayList()

                    for (i in list.indices) {
                        var file = File(list.get(i))
                        val uri =
                            FileProvider.getUriForFile(this, "com.eltato.fileprovider", file)
                        fileList.add(uri)
                    }
                    shareOnTwitter(fileList as ArrayList<Uri>?)
                } else {
                    Toast.makeText(this, "Select images & videos to share.", Toast.LENGTH_SHORT)
                        .show()
                }

            } else if (!multiselectiondevice.isNullOrBlank()) {
                val prfs = Prefs(this)
                val gson: Gson = Gson()
                val storeudids = "${prfs.multiselectedata}"
                if (storeudids.isNotBlank()) {
                    val type =
                        object : TypeToken<ArrayList<String?>?>() {}.type
                    val list: List<String> = gson.fromJson(storeudids, type)
                    var fileList: MutableList<Uri> = ArrayList()

                    for (i in list.indices) {
                        var file = File(list.get(i))
                        val uri =
                            FileProvider.getUriForFile(this, "com.eltato.fileprovider", file)
                        fileList.add(uri)
                    }
                    shareOnTwitter(fileList as ArrayList<Uri>?)
                } else {
                    Toast.makeText(this, "Select images & videos to share.", Toast.LENGTH_SHORT)
                        .show()
                }
            } else {
                Toast.makeText(this, "Select images & videos to share.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Sends every item from multiselectedurls through a chooser. Nothing is started for an
     * empty list, and exceptions from startActivity are only printed.
     */
    private fun shareImageUsrls() {
        val prfs = Prefs(this)
        val gson: Gson = Gson()
        val storeudids = "${prfs.multiselectedurls}"
        val type: Type = object : TypeToken<ArrayList<String?>?>() {}.type
        val list: List<String> = gson.fromJson(storeudids, type)
        var fileList: MutableList<Uri> = ArrayList()

        for (i in list.indices) {
            var file = File(list.get(i))
            val uri = FileProvider.getUriForFile(this, "com.eltato.fileprovider", file)
            fileList.add(uri)

        }
        // An empty path list skips the chooser and shows no message.
        if (fileList.size > 0) {
            try {
                val emailIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
                val shareBody =
                    "#examplelabsolution\n#examplelab\n@examplelab\n\n"
                emailIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                // ACTION_SEND_MULTIPLE expects EXTRA_STREAM to be an ArrayList of URIs, which the
                // cast provides.
                emailIntent.putExtra(Intent.EXTRA_STREAM, fileList as ArrayList<Uri>?)
                emailIntent.type = "image/* "
                startActivity(Intent.createChooser(emailIntent, "Share via"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sends only the first URI.
     */
    private fun shareInstagram(files: ArrayList<Uri>) {
        if (files.isEmpty()) {
            Toast.makeText(this, "Select images & videos to share.", Toast.LENGTH_SHORT).show()
            return
        }
        var mimeType = ""
        val uri = files[0]
        if (uri.toString().contains("mp4")) {
            mimeType = "video/*"
        } else {
            mimeType = "image/*"
        }
        val packageManager = this.packageManager
        // getLaunchIntentForPackage returns null when no launchable activity exists for the
        // package, which is taken to mean the app is not installed.
        val appInstalled = packageManager.getLaunchIntentForPackage("com.instagram.android") != null
        if (appInstalled) {
            val share = Intent()
            share.action = Intent.ACTION_SEND
            share.setPackage("com.instagram.android")
            try {
                share.putExtra(
                    Intent.EXTRA_STREAM,
                    files[0]
                )
                share.putExtra(Intent.EXTRA_TEXT, "#examplelab")

            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
            // The type is set after the extras. This only has to happen before startActivity.
            share.type = mimeType
            startActivity(share)
        } else {

            Toast.makeText(this, "Instagram app isn't found", Toast.LENGTH_LONG).show()
        }

    }

    private fun shareOnTwitter(uri: ArrayList<Uri>?) {
        val tweetIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
        tweetIntent.type = "text/plain"
        tweetIntent.setPackage("com.twitter.android")
        tweetIntent.putExtra(Intent.EXTRA_TEXT, "#examplelab")

        if (uri != null) {
            tweetIntent.putExtra(Intent.EXTRA_STREAM, uri)
            // Without FLAG_GRANT_READ_URI_PERMISSION the receiving app could not open the
            // FileProvider URIs.
            tweetIntent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
            tweetIntent.type = "*/*"
        }
        try {
            startActivity(tweetIntent)
        } catch (e: Exception) {
            Toast.makeText(this, "Twitter app isn't found", Toast.LENGTH_LONG).show()
        }


    }


    /**
     * Builds the same intent as shareOnTwitter, bound to the Facebook app's package instead.
     */
    private fun shareOnFacebook(uri: ArrayList<Uri>?) {
        val tweetIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
        tweetIntent.type = "text/plain"
        tweetIntent.setPackage("com.facebook.katana")

        tweetIntent.putExtra(Intent.EXTRA_TEXT, "#examplelab")
        if (uri != null) {
            tweetIntent.putExtra(Intent.EXTRA_STREAM, uri)
            tweetIntent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
            tweetIntent.type = "*/*"
        }
        try {
            startActivity(tweetIntent)
        } catch (e: Exception) {
            Toast.makeText(this, "Facebook app isn't found", Toast.LENGTH_LONG).show()
        }


    }

    /**
     * Same as shareImageUsrls, but reads the device selection from multiselectedata.
     */
    private fun shareImageFies() {
        val prfs = Prefs(this)
        val gson: Gson = Gson()
        val storeudids = "${prfs.multiselectedata}"
        val type: Type = object : TypeToken<ArrayList<String?>?>() {}.type
        val list: List<String> = gson.fromJson(storeudids, type)
        var fileList: MutableList<Uri> = ArrayList()

        for (i in list.indices) {
            var file = File(list.get(i))
            val uri = FileProvider.getUriForFile(this, "com.eltato.fileprovider", file)
            fileList.add(uri)

        }
        // As in shareImageUsrls, nothing is started for an empty list.
        if (fileList.size > 0) {
            try {
                val emailIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
                val shareBody =
                    "#examplelabsolution\n#examplelab\n@examplelab\n\n"
                emailIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                emailIntent.putExtra(Intent.EXTRA_STREAM, fileList as ArrayList<Uri>?)
                emailIntent.type = "image/* "
                startActivity(Intent.createChooser(emailIntent, "Share via"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }



    /**
     * On API 23 and later, a missing storage or camera permission sends the request through
     * ManagePermissions, and setShare waits for the result. Below API 23 permissions are granted
     * at install, so setShare runs at once.
     */
    private fun checkDownloadPermmission() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                managePermissions.checkPermissions()

            } else {
               setShare()
            }
        } else {
           setShare()
        }
    }

    /**
     * The flag is computed first from every permission in the result. The result is processed only
     * for PermissionsRequestCode, and a full grant opens the share screen. For example, the first
     * denial with no rationale only stores isFirstTime = false, and a later one shows the settings
     * dialog.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions:
        Array<String>, grantResults: IntArray
    ) {
        for (permission in permissions) {
            // no rationale to show: the user has chosen "never ask again"
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                isPermishion = true
                break
            }
        }
        if (requestCode == PermissionsRequestCode) {

            val isPermissionsGranted = managePermissions
                .processPermissionsResult(requestCode, permissions, grantResults)

            if (isPermissionsGranted) {
                // Needed because shouldShowRequestPermissionRationale also returns false for
                // granted permissions, which would have set the flag in the loop above.
                isPermishion = false
                setShare()
            }
        }
        // The dialog is reached only when the flag is still set, so a full grant never shows it.
        if (isPermishion) {
            val prfs = Prefs(this)
            isFirstTime = prfs.isFirstTime

            // The stored flag is cleared here, so every later denial without a rationale shows the
            // dialog.
            if (isFirstTime) {
                prfs.isFirstTime = false
            } else {
                DialogPermishhinDenuited()
            }
        }
    }

    /**
     * Grant opens this app's details page in system settings. If that throws, the general
     * manage-applications screen opens instead. setCancelable(false) means only the two buttons
     * can close it.
     */
    private fun DialogPermishhinDenuited() {
        @SuppressLint("StringFormatInvalid") val dialog =
            AlertDialog.Builder(this)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.str_grant)) { di, i ->
                    try {
                        val intent: Intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.data =
                            Uri.parse("package:" + BuildConfig.APPLICATION_ID)
                        startActivity(intent)
                    } catch (e: Exception) {
                        val intent: Intent = Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS)
                        startActivity(intent)
                    }
                    di.cancel()
                }
                .setNegativeButton(getString(R.string.str_cancel)) { di, i ->
                    di.cancel()
                }
                .create()
        dialog.setTitle("Permissions Denied!")
        dialog.setMessage("You have denied the access of Camera and Gallery. Please enable it in your app setting.")
        dialog.show()
    }

    /**
     * The tab is re-read from Prefs and its fragment attached again, so the choice made before
     * leaving is restored. A stored 2 shows adjustment, and any other value shows tickets.
     * noti_count must hold a decimal integer, and a count of 0 or less hides the badge.
     */
    override fun onResume() {
        super.onResume()

        // GONE rather than the INVISIBLE used by the overlay taps, so coming back to the screen
        // closes the share overlay and frees its layout space.
        lay_share_dilog.visibility = View.GONE
        val prfs = Prefs(this)
        curunttab = prfs.curunttab
        var tcount = prfs.noti_count
        val tcount1: Int = Integer.parseInt(tcount!!)
        // The same rule as myReceiver: only counts above 0 show both the number and iv_count.
        if (tcount1 > 0) {
            tv_noti_count.visibility = View.VISIBLE
            iv_count.visibility = View.VISIBLE
            tv_noti_count.text = "$tcount1"
        } else {
            tv_noti_count.visibility = View.INVISIBLE
            iv_count.visibility = View.INVISIBLE
        }
        if (curunttab == 2) {
            lay_noti.visibility = View.INVISIBLE
            layTickets.setBackgroundResource(R.color.colorPrimary)
            layImpreshion.setBackgroundResource(R.color.colorPrimary)
            layAdjustment.setBackgroundResource(R.color.orange)
            layShare.setBackgroundResource(R.color.colorPrimary)
            setAkjustment()
        } else {
            layTickets.setBackgroundResource(R.color.orange)
            layImpreshion.setBackgroundResource(R.color.colorPrimary)
            layAdjustment.setBackgroundResource(R.color.colorPrimary)
            layShare.setBackgroundResource(R.color.colorPrimary)
            lay_noti.visibility = View.VISIBLE
            setTickets()
        }

    }

    /**
     * Removes the receiver registered in onCreate before the superclass tears the activity down.
     */
    override fun onDestroy() {
        unregisterReceiver(myReceiver)
        super.onDestroy()
        finish()
    }

    /**
     * The superclass is not called, so back closes the activity at once instead of popping the
     * fragments that the set methods add to the back stack.
     */
    override fun onBackPressed() {
        finish()

    }

    /**
     * Receivers registered through registerReceiver run on the main thread by default, so the
     * views can be updated directly here. It redraws the badge from Prefs.noti_count, which must
     * be set and numeric, or the !! or parseInt throws.
     */
    private val myReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(contxt: Context, intent: Intent) {
            var prf1 = Prefs(this@MainActivity)
            prf1.o_n_notidata = "new"
            var tcount = prf1.noti_count
            val tcount1: Int = Integer.parseInt(tcount!!)

            if (tcount1 > 0) {
                tv_noti_count.visibility = View.VISIBLE
                iv_count.visibility = View.VISIBLE
                tv_noti_count.text = "$tcount1"

            } else {
                tv_noti_count.visibility = View.INVISIBLE
                iv_count.visibility = View.INVISIBLE

            }

        }
    }

    /**
     * Each call builds a new tickets fragment, which receives this activity, and replaces whatever
     * is in frame_container.
     */
    fun setTickets() {
        val fragment_add = FragmentTickets(this)
        fragment = fragment_add
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // Adding to the back stack means repeated tab taps pile up entries. onBackPressed finishes
        // the activity rather than popping them.
        fragmentTransaction.replace(R.id.frame_container, fragment_add).addToBackStack(null).commit()
    }

    /**
     * Both buttons store tab 1 and open CreateTicketsActivity, so onResume shows tickets on
     * return.
     */
    fun dilogSelect() {
        val builder = android.app.AlertDialog.Builder(this)
        builder.setMessage("Do you want to create a ticket or impression quality?                                  ")
            .setCancelable(false)
            .setPositiveButton(getString(R.string.str_impression)) { di, i ->
                val prfs = Prefs(this)
                prfs.curunttab = 1
                val intent2 = Intent(this, CreateTicketsActivity::class.java)
                startActivity(intent2)
            }
            .setNegativeButton(getString(R.string.str_tickit)) { di, i ->
                val prfs = Prefs(this)
                prfs.curunttab = 1
                val intent2 = Intent(this, CreateTicketsActivity::class.java)
                startActivity(intent2)
            }
        val alertDialog = builder.create()
        alertDialog.setTitle("Select Type.")
        alertDialog.show()
    }

    /**
     * Uses the same replace-and-back-stack pattern as setTickets with the impression fragment, and
     * leaves curunttab unchanged.
     */
    fun setImpresshion() {
        val fragment_add = FragmentImpreshion()
        fragment = fragment_add
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.frame_container, fragment_add).addToBackStack(null).commit()
    }

    /**
     * Uses the same pattern with the adjustment fragment. Callers store tab 2 themselves where
     * needed.
     */
    fun setAkjustment() {
        val fragment_add = FragmentAdjustment()
        fragment = fragment_add
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.frame_container, fragment_add).addToBackStack(null).commit()
    }

    /**
     * The mode s selects the update: "add" adds count, "remove" subtracts it, and any other value
     * resets the total to count. For example, add 2, then add 1, then remove 3 shows "2 Item
     * Selected", then "3 Item Selected", then hides the bar at 0.
     */
    fun hidebotomview(count: Int, sharetype: String, s: String) {
        if (s.equals("add")) {
            selectedcount = selectedcount + count
            if (selectedcount > 0) {
                tv_share_text.text = "$selectedcount Item Selected"
                lay_share_data.visibility = View.VISIBLE
            } else {
                lay_share_data.visibility = View.GONE
            }

        } else if (s.equals("remove")) {
            selectedcount = selectedcount - count
            if (selectedcount > 0) {
                tv_share_text.text = "$selectedcount Item Selected"
                lay_share_data.visibility = View.VISIBLE
            } else {
                lay_share_data.visibility = View.GONE
            }

        } else {
            selectedcount = 0
            selectedcount = selectedcount + count
            if (selectedcount > 0) {
                tv_share_text.text = "$selectedcount Item Selected"
                lay_share_data.visibility = View.VISIBLE
            } else {
                lay_share_data.visibility = View.GONE
            }
        }


    }

    /**
     * Requests the badge for the stored email. Retrofit callbacks run on the main thread on
     * Android, so views are set directly. A failure, a non-200 code or a non-success status leaves
     * the badge as it was. The body and the badge value must be non-null.
     */
    private fun getBadgeCount() {
        var prf1 = Prefs(this@MainActivity)
        var curemail = prf1.useremail
        val call = ApiUtils.apiService.getOwnNotiBadge("$curemail")
        call.enqueue(object : Callback<NotiBaddgeModel?> {

            override fun onFailure(call: Call<NotiBaddgeModel?>, t: Throwable) {
            }

            override fun onResponse(
                call: Call<NotiBaddgeModel?>,
                @NonNull response: Response<NotiBaddgeModel?>
            ) {
                if (response.code() == 200) {
                    val model = response.body()!!
                    if (model.getStatus().equals("success")) {
                        var hh = model.badge!!
                        if (hh > 0) {
                            tv_noti_count.visibility = View.VISIBLE
                            iv_count.visibility = View.VISIBLE
                            tv_noti_count.text = "$hh"
                        } else {
                            tv_noti_count.visibility = View.INVISIBLE
                            iv_count.visibility = View.INVISIBLE

                        }

                    }

                }
            }
        })
    }

    /**
     * Unread count is the list size minus the stored notisize. For example, 12 received with 9
     * stored shows 3, and 9 or fewer received hides the badge. Unlike getBadgeCount, a non-success
     * status also hides it.
     */
    private fun getNotificationlist() {
        val r = Retrofit.Builder().baseUrl(resources.getString(R.string.base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val pref = Prefs(this)
        var curid = pref.userid
        var curemail = pref.useremail
        val apiInterface = r.create(LabAPI::class.java)
        val call = ApiUtils.apiService.getNotification("$curemail")
        call.enqueue(object : Callback<NotiList?> {
            // On failure only the count text is hidden, and iv_count keeps its current visibility.
            override fun onFailure(call: Call<NotiList?>, t: Throwable) {
                tv_noti_count.visibility = View.INVISIBLE
            }

            override fun onResponse(
                call: Call<NotiList?>,
                @NonNull response: Response<NotiList?>
            ) {
                // Any non-200 code leaves both badge views as they are.
                if (response.code() == 200) {
                    val model = response.body()!!
                    if (model.getStatus().equals("success")) {
                        val patientModel = model.getCData()!!
                        var t1 = patientModel.size.toString()
                        var nsize1 = pref.notisize!!
                        if (t1.isBlank()) {
                            t1 = "0"
                        }
                        var tcount = Integer.parseInt(t1)
                        // notisize must hold a decimal integer, or parseInt throws.
                        val nsize = Integer.parseInt(nsize1)

                        var countdata = tcount - nsize
                        if (countdata > 0) {
                            iv_count.visibility = View.VISIBLE
                            tv_noti_count.visibility = View.VISIBLE
                            tv_noti_count.text = "$countdata"

                        } else {
                            tv_noti_count.visibility = View.INVISIBLE
                            iv_count.visibility = View.INVISIBLE

                        }

                    } else {
                        tv_noti_count.visibility = View.INVISIBLE
                        iv_count.visibility = View.INVISIBLE
                    }

                }
            }
        })

    }

    /**
     * Highlights the share tab and opens InstaViewImagiesActivity. curunttab is not changed, so
     * onResume restores the stored tab's highlight and fragment on return.
     */
    fun setShare() {
        lay_noti.visibility = View.INVISIBLE
        layTickets.setBackgroundResource(R.color.colorPrimary)
        layImpreshion.setBackgroundResource(R.color.colorPrimary)
        layAdjustment.setBackgroundResource(R.color.colorPrimary)
        layShare.setBackgroundResource(R.color.orange)
        val pIntent = Intent(this, InstaViewImagiesActivity::class.java)
        startActivity(pIntent)
    }
}
