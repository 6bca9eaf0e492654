/*
 * Lets the user browse device media in a four-column grid, view one item large, pick one or
 * several items, and hand the picks to a social app. MediaStore queries fill IVList, which
 * CustomImageAdapterrgred shows. Taps and long presses in that adapter write the chosen file paths
 * to Prefs.multiselectedata as a JSON string array, and call back into SetPreview and Setselected.
 * tv_share_img copies that array to Prefs.shareImageVideodata; the preview strip
 * (CustomImageAdapterr) edits that copy and every share button reads it. Each share button turns
 * the paths into FileProvider content URIs and sends them with an intent aimed at one app's
 * package, showing an install dialog when that app is missing.
 */
package com.eltato

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.attendance.utils.Prefs
import com.bumptech.glide.Glide
import com.eltato.Model.ImageData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.share_image_activity.*
import kotlinx.android.synthetic.main.grid_view_item_insta.view.chk_selected_All
import kotlinx.android.synthetic.main.grid_view_item_insta.view.chk_share_i
import kotlinx.android.synthetic.main.grid_view_item_insta.view.iv_image
import kotlinx.android.synthetic.main.grid_view_item_insta.view.iv_video
import kotlinx.android.synthetic.main.grid_view_item_image_selected.view.iv_remove_item
import kotlinx.android.synthetic.main.grid_view_item_image_selected.view.iv_video_white

import java.io.File
import java.io.FileNotFoundException
import java.util.Collections

/**
 * Holds the grid list and the path shown in the large preview. All selection state lives in two
 * Prefs strings: multiselectedata for the grid picks and shareImageVideodata for the list being
 * shared.
 */
class InstaViewImagiesActivity : AppCompatActivity() {
    private val TAG = InstaViewImagiesActivity::class.java.simpleName
    /**
     * Backing list for the grid. getVideoList, getOnlyVideoList and getImageOnlyList clear it and
     * refill it. The adapter receives this same list object, not a copy, so refilling it also
     * changes the data behind an existing adapter.
     */
    var IVList: ArrayList<ImageData> = ArrayList()
    /**
     * Path currently drawn in the large preview, set by every SetPreview call; the zoom buttons
     * redraw this path with the other scale mode.
     */
    var curuntImageUrl: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each visit starts with an empty selection string, so picks from an earlier visit are not
        // reused; the grid adapter then seeds it with the first item.
        Prefs(this).multiselectedata = ""
        setContentView(R.layout.share_image_activity)

        // Back clears the stored grid selection before finishing, so it does not carry into the
        // next visit.
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Prefs(this@InstaViewImagiesActivity).multiselectedata = ""
                finish()
            }
        })
        val chk_All_I = findViewById<CheckBox>(R.id.chkAll_I)
        // This box is checked before its listener is attached, so the check does not call
        // filterdata; the first load is done directly on the next line.
        chk_All_I.isChecked = true
        // Initial grid: every mp4, png and jpg file, newest first, in single-select mode.
        getVideoList(false, 0)

        lv_filter.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the filter panel. filterdata hides it again half a second after a filter
                // is chosen.
                layFilter.visibility = View.VISIBLE
            }
        })

        layFilter.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping the panel background closes it without changing the filter.
                layFilter.visibility = View.GONE
            }
        })

        iv_zoomin.setOnClickListener(object : View.OnClickListener {
            // Swaps which zoom button is visible, then redraws the current path with CENTER_INSIDE
            // so the whole image fits in the preview.
            override fun onClick(v: View?) {
                iv_zoomin.visibility = View.GONE
                iv_zoomout.visibility = View.VISIBLE
                SetPreview(curuntImageUrl, "ZOOM_IN")
            }
        })

        iv_zoomout.setOnClickListener(object : View.OnClickListener {
            // Returns to CENTER_CROP, which fills the preview and crops the edges.
            override fun onClick(v: View?) {
                iv_zoomin.visibility = View.VISIBLE
                iv_zoomout.visibility = View.GONE
                SetPreview(curuntImageUrl, "ZOOM_OUT")
            }
        })

        // The three filter boxes behave like radio buttons: a box that becomes checked unchecks
        // the other two and reloads the grid. Those uncheck calls fire the other boxes' listeners,
        // but each listener acts only while its box is checked, so no loop forms. Tapping the box
        // that is already checked just unchecks it and leaves the grid as it is.
        val chkAll_I = findViewById<CheckBox>(R.id.chkAll_I)
        if (chkAll_I != null) {
            chk_All_I
                .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                        findViewById<CheckBox>(R.id.chkAll_I).let {
                            if (it.isChecked()) {
                                findViewById<CheckBox>(R.id.chkImages).isChecked = false
                                findViewById<CheckBox>(R.id.chkVideos).isChecked = false
                                filterdata("All")
                            }
                        }
                    }
                })
        }

        val chkImage_I = chkImages
        if (chkImage_I != null) {
            chkImage_I
                .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                        findViewById<CheckBox>(R.id.chkImages).let {
                            if (it.isChecked()) {
                                findViewById<CheckBox>(R.id.chkAll_I).isChecked = false
                                findViewById<CheckBox>(R.id.chkVideos).isChecked = false
                                // Loads only the images store; the checkbox listener for videos
                                // below follows the same pattern.
                                filterdata("image")
                            }
                        }
                    }
                })
        }

        val chkVideo_I = chkVideos
        if (chkVideo_I != null) {
            chkVideo_I
                .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                        findViewById<CheckBox>(R.id.chkVideos).let {
                            if (it.isChecked()) {
                                findViewById<CheckBox>(R.id.chkImages).isChecked = false
                                findViewById<CheckBox>(R.id.chkAll_I).isChecked = false
                                filterdata("video")
                            }
                        }
                    }
                })
        }

        // Opens the share sheet only if an earlier tv_share_img tap stored a non-empty list. This
        // button does not copy the current grid selection itself.
        tv_share_preview.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var sharedlistdata = Prefs(this@InstaViewImagiesActivity).shareImageVideodata.toString()
                // A blank string, an empty string and an empty JSON array all count as nothing to
                // share.
                if (sharedlistdata.isBlank() || sharedlistdata == "[]" || sharedlistdata == "") {
                    Toast.makeText(this@InstaViewImagiesActivity, "Select images & videos to share.", Toast.LENGTH_SHORT)
                            .show()

                } else {
                    lay_share_dilog.visibility = View.VISIBLE
                }


            }
        })

        iv_close_preview_.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Closing the preview strip discards the share list, so the next share has to
                // start again from tv_share_img.
                lay_preview_dilog.visibility = View.GONE
                Prefs(this@InstaViewImagiesActivity).shareImageVideodata = ""


            }
        })

        // Copies the grid selection into shareImageVideodata, which the preview strip and the
        // share buttons use from then on. A single item goes straight to the share sheet. Several
        // items open the preview strip first, where items can be removed.
        tv_share_img.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val pref = Prefs(this@InstaViewImagiesActivity)
                val gson = Gson()
                pref.shareImageVideodata = ""
                var selected = pref.multiselectedata.toString()
                pref.shareImageVideodata = selected
                var sharedlistdata = pref.shareImageVideodata.toString()

                if (sharedlistdata.isBlank() || sharedlistdata == "[]" || sharedlistdata == "") {
                    Toast.makeText(this@InstaViewImagiesActivity, "Select images & videos to share.", Toast.LENGTH_SHORT)
                            .show()
                } else {
                    rv_image_list_preview.setLayoutManager(LinearLayoutManager(this@InstaViewImagiesActivity, LinearLayoutManager.HORIZONTAL, false))
                    // Parsed as a JSON array of file paths, the format that the grid adapter
                    // writes.
                    var strObj: ArrayList<String> = gson.fromJson(sharedlistdata, object : TypeToken<ArrayList<String>>() {}.type)
                    if (strObj.size == 1) {
                        lay_share_dilog.visibility = View.VISIBLE
                    } else {
                        lay_preview_dilog.visibility = View.VISIBLE

                        var datalist: ArrayList<ImageData> = ArrayList()
                        // The two reversals cancel out. For [a, b, c], strObj becomes [c, b, a],
                        // datalist is built as c, b, a, and then it is reversed to a, b, c. The
                        // strip therefore shows paths in selection order, matching the stored
                        // list, and CustomImageAdapterr's remove button depends on that match.
                        Collections.reverse(strObj)
                        for (filecnt in 0..strObj.size - 1) {
                            var tmpidata = ImageData()
                            tmpidata.seturl(strObj[filecnt])
                            datalist.add(tmpidata)

                        }
                        Collections.reverse(datalist)
                        rv_image_list_preview?.apply {
                            // The strip adapter receives datalist itself, so removals there also
                            // shrink this list.
                            rv_image_list_preview.setAdapter(CustomImageAdapterr(this@InstaViewImagiesActivity, datalist))
                        }
                        rv_image_list_preview?.findViewHolderForAdapterPosition(0)

                    }

                }


            }
        })

        iv_unselected.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Enters multi-select mode: clears the selection and rebuilds the combined grid
                // with its checkboxes shown, whatever filter was active.
                Prefs(this@InstaViewImagiesActivity).multiselectedata = ""
                iv_selected.visibility = View.VISIBLE
                iv_unselected.visibility = View.GONE
                getVideoList(true, 0)
            }
        })

        iv_selected.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Leaves multi-select mode and rebuilds the combined grid in single-select mode.
                // The selection is empty, so the adapter seeds it with the first item.
                iv_selected.visibility = View.GONE
                iv_unselected.visibility = View.VISIBLE
                Prefs(this@InstaViewImagiesActivity).multiselectedata = ""
                getVideoList(false, 0)
            }
        })

        lay_botom.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping either area outside the share sheet hides it.
                lay_share_dilog.visibility = View.INVISIBLE
            }
        })

        lay_top.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                lay_share_dilog.visibility = View.INVISIBLE
            }
        })

        // Sends every stored path in one multi-item intent.
        lay_share_fb.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val pref = Prefs(this@InstaViewImagiesActivity)
                val gson = Gson()
                var sharedlistdata = pref.shareImageVideodata.toString()
                if (sharedlistdata.isBlank() || sharedlistdata == "[]" || sharedlistdata == "") {
                    Toast.makeText(this@InstaViewImagiesActivity, "Select images & videos to share.", Toast.LENGTH_SHORT)
                            .show()
                } else {
                    var strObj: ArrayList<String> = gson.fromJson(sharedlistdata, object : TypeToken<ArrayList<String>>() {}.type)
                    var files: ArrayList<Uri> = ArrayList<Uri>()
                    try {
                        // The return exits onClick, so nothing is sent for an empty list.
                        if (strObj.isEmpty() || strObj.size <= 0) {
                            return;
                        }
                        for (filecnt in 0..strObj.size - 1) {
                            var file: File = File(strObj[filecnt])
                            // getUriForFile maps the path to a content URI under the authority
                            // com.eltato.fileprovider. It throws IllegalArgumentException for a
                            // file outside the provider's configured roots; that exception reaches
                            // the catch below and cancels the whole share.
                            var uri: Uri = FileProvider.getUriForFile(this@InstaViewImagiesActivity, "com.eltato.fileprovider", file)
                            files.add(uri)
                        }
                        shareOnFacebook(files)


                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            }
        })

        // Instagram accepts exactly one item here. URIs are built for all stored paths first, and
        // a count above one stops with a toast.
        lay_share_insta.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val pref = Prefs(this@InstaViewImagiesActivity)
                val gson = Gson()
                var sharedlistdata = pref.shareImageVideodata.toString()
                try {
                    if (sharedlistdata.isBlank() || sharedlistdata == "[]" || sharedlistdata == "") {
                        Toast.makeText(this@InstaViewImagiesActivity, "Select images & videos to share.", Toast.LENGTH_SHORT)
                                .show()
                    } else {
                        var strObj: ArrayList<String> = gson.fromJson(sharedlistdata, object : TypeToken<ArrayList<String>>() {}.type)
                        var files: ArrayList<Uri> = ArrayList<Uri>()

                        if (strObj.isEmpty() || strObj.size <= 0) {
                            Toast.makeText(this@InstaViewImagiesActivity, "Select images & videos to share.", Toast.LENGTH_SHORT)
                                    .show()

                        } else {
                            for (filecnt in 0..strObj.size - 1) {
                                var file: File = File(strObj[filecnt])
                                var uri: Uri = FileProvider.getUriForFile(this@InstaViewImagiesActivity, "com.eltato.fileprovider", file)
                                files.add(uri)
                            }

                            if (files.size > 1) {
                                Toast.makeText(this@InstaViewImagiesActivity, "You cannot Share more than one Image or Video on Instagram.", Toast.LENGTH_SHORT).show()
                            } else {
                                // Goes through chekinstaavailable, which shows a hashtag hint
                                // dialog before sharing, or the install dialog when the app is
                                // absent.
                                chekinstaavailable(files)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }
        })

        // Works like the Facebook button, but shareOnTwitter checks that the app is installed
        // before it builds the intent.
        lay_share_twitter.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val pref = Prefs(this@InstaViewImagiesActivity)
                val gson = Gson()
                var sharedlistdata = pref.shareImageVideodata.toString()
                try {
                    if (sharedlistdata.isBlank() || sharedlistdata == "[]" || sharedlistdata == "") {
                        Toast.makeText(this@InstaViewImagiesActivity, "Select images & videos to share.", Toast.LENGTH_SHORT)
                                .show()
                    } else {
                        var strObj: ArrayList<String> = gson.fromJson(sharedlistdata, object : TypeToken<ArrayList<String>>() {}.type)
                        var files: ArrayList<Uri> = ArrayList<Uri>()

                        if (strObj.isEmpty() || strObj.size <= 0) {
                            Toast.makeText(this@InstaViewImagiesActivity, "Select images & videos to share.", Toast.LENGTH_SHORT)
                                    .show()
                        } else {
                            for (filecnt in 0..strObj.size - 1) {
                                var file: File = File(strObj[filecnt])
                                var uri: Uri = FileProvider.getUriForFile(this@InstaViewImagiesActivity, "com.eltato.fileprovider", file)
                                files.add(uri)
                            }

                            shareOnTwitter(files)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })


    }

    /**
     * Clears the selection and reloads the grid for the chosen kind. "image" and "video" load
     * their own stores; any other text loads the combined list. The Handler posts to this thread's
     * Looper, so the filter panel stays visible for 500 ms after the tap and is then made
     * invisible.
     */
    fun filterdata(text: String) {
        Prefs(this).multiselectedata = ""
        if (text == "image") {
            getImageOnlyList(false)
            Handler().postDelayed({
                layFilter.visibility = View.INVISIBLE
            }, 500)
        } else if (text == "video") {
            getOnlyVideoList(false)
            Handler().postDelayed({
                layFilter.visibility = View.INVISIBLE
            }, 500)
        } else {
            getVideoList(false, 0)
            Handler().postDelayed({
                layFilter.visibility = View.INVISIBLE
            }, 500)
        }
    }

    /**
     * After the default back handling, runs the iv_back listener, so the stored selection is
     * cleared the same way as with the on-screen back button.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        iv_back.performClick()
    }

    /**
     * Exposes the activity itself as a Context.
     */
    val context: Context
        get() = this@InstaViewImagiesActivity

    /**
     * Builds the combined list from the external files store, newest modification first. Each
     * row's DATA column holds a file path. A path containing .mp4 becomes a Video item, one
     * containing png or jpg becomes an Image item, and any other path is skipped. These are
     * substring tests on the whole path, so photo.jpeg or clip.mov is not listed. When nothing
     * matches, the grid is not given a new adapter.
     */
    private fun getVideoList(selectinable: Boolean, selectpos: Int) {
        IVList.clear()
        val uri: Uri = MediaStore.Files.getContentUri("external")
        val projection = arrayOf(MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DATA)
        val order: String = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC"
        // The cursor may be null; the path list then stays empty and the grid is left as it was.
        val cursor = contentResolver.query(uri, projection, null, null, order)

        var actualimagecursor: Cursor? = cursor
        val arrIVimagepath = ArrayList<String>()

        if (actualimagecursor != null) {
            while (actualimagecursor.moveToNext()) {
                // Column 0 is DATA, the first entry of the projection.
                arrIVimagepath.add(actualimagecursor.getString(0))
            }
            actualimagecursor.close()
        }

        Log.e("all videos path", arrIVimagepath.toString())


        if (arrIVimagepath.size > 0) {
            for (index in 0..arrIVimagepath.size - 1) {
                var tmpidata = ImageData()
                tmpidata.seturl(arrIVimagepath[index])
                if (arrIVimagepath[index].contains(".mp4")) {
                    tmpidata.type = "Video"
                } else {
                    tmpidata.type = "Image"
                }
                // Each item starts unselected with order number 0, which hides its badge.
                tmpidata.setisSelected(false)
                tmpidata.setselectedcount(0)
                // only videos and png/jpg images are listed
                if (arrIVimagepath[index].contains(".mp4")) {
                    IVList.add(tmpidata)
                } else if (arrIVimagepath[index].contains("png")) {
                    IVList.add(tmpidata)
                } else if (arrIVimagepath[index].contains("jpg")) {
                    IVList.add(tmpidata)
                }


            }
            if (IVList != null && IVList.size > 0) {

                // selectinable decides whether the adapter starts in multi-select mode.
                rv_device_data_list!!.setLayoutManager(GridLayoutManager(this@InstaViewImagiesActivity, 4))
                rv_device_data_list?.setAdapter(CustomImageAdapterrgred(this@InstaViewImagiesActivity, IVList, selectinable))

                // The first item, the most recently modified, fills the large preview.
                SetPreview(IVList[0].geturl().toString(), "ZOOM_OUT")
            }
        }

    }

    /**
     * Loads only the video store, newest first, and types every row as Video without checking its
     * extension. The grid is always built in single-select mode here, whatever selectinable is.
     */
    private fun getOnlyVideoList(selectinable: Boolean) {
        IVList.clear()

        val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.Video.Media.DATA)
        val order = MediaStore.Video.Media.DATE_MODIFIED + " DESC"
        val content = getContentResolver()
        val cursor = content.query(uri, projection, null,
                null, order)

        var actualimagecursor: Cursor? = cursor
        val arraylistactualimagepath = ArrayList<String>()

        if (actualimagecursor != null) {
            while (actualimagecursor.moveToNext()) {
                arraylistactualimagepath.add(actualimagecursor.getString(0))
            }
            actualimagecursor.close()
        }

        Log.e("all videos path", arraylistactualimagepath.toString())



        if (arraylistactualimagepath.size > 0) {
            for (index in 0..arraylistactualimagepath.size - 1) {
                var tmpidata = ImageData()
                tmpidata.seturl(arraylistactualimagepath[index])
                tmpidata.type = "Video"

                tmpidata.setisSelected(false)
                tmpidata.setselectedcount(0)

                IVList.add(tmpidata)
            }


        }

        if (IVList != null && IVList.size > 0) {

            rv_device_data_list!!.setLayoutManager(GridLayoutManager(this@InstaViewImagiesActivity, 4))
            rv_device_data_list?.setAdapter(CustomImageAdapterrgred(this@InstaViewImagiesActivity, IVList, false))

            SetPreview(IVList[0].geturl().toString(), "ZOOM_OUT")
        }
    }

    /**
     * Reads the images store oldest first (ASC) and appends one Image item per path to IVList,
     * numbering id by position. It then hands over to getVideoList with the same arguments.
     */
    private fun getImageList(selectinable: Boolean, selectpos: Int) {

        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val order = MediaStore.Images.Media.DATE_MODIFIED + " ASC"
        val content = getContentResolver()
        val cursor = content.query(uri, projection, null,
                null, order)
        content.query(uri, projection, null,
                null, order)
        var actualimagecursor: Cursor? = cursor
        val arraylistactualimagepath = ArrayList<String>()

        if (actualimagecursor != null) {
            while (actualimagecursor.moveToNext()) {
                arraylistactualimagepath.add(actualimagecursor.getString(0))
            }
            actualimagecursor.close()
        }

        Log.e("all Images path", arraylistactualimagepath.toString())


        if (arraylistactualimagepath.size > 0) {
            for (index in 0..arraylistactualimagepath.size - 1) {
                var tmpidata = ImageData()
                tmpidata.seturl(arraylistactualimagepath[index])
                tmpidata.type = "Image"
                tmpidata.setselectedcount(0)
                tmpidata.id = index.toString()
                tmpidata.setisSelected(false)

                IVList.add(tmpidata)
            }

            getVideoList(selectinable, selectpos)
        }
    }

    /**
     * Shows a quick grid from the images store, oldest first. When index 10, the eleventh image,
     * has been added, the adapter is set and the loop stops, so that grid holds at most 11 items.
     * With fewer images no adapter is set here. Half a second later getVideoList replaces the list
     * with the combined one in single-select mode.
     */
    private fun displayImage(selectinable: Boolean, selectpos: Int) {
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val order = MediaStore.Images.Media.DATE_MODIFIED + " ASC"
        val content = getContentResolver()
        val cursor = content.query(uri, projection, null,
                null, order)
        var actualimagecursor: Cursor? = cursor
        val arraylistactualimagepath = ArrayList<String>()

        if (actualimagecursor != null) {
            while (actualimagecursor.moveToNext()) {
                arraylistactualimagepath.add(actualimagecursor.getString(0))
            }
            actualimagecursor.close()
        }

        Log.e("all Images path", arraylistactualimagepath.toString())


        if (arraylistactualimagepath.size > 0) {
            for (index in 0..arraylistactualimagepath.size - 1) {
                var tmpidata = ImageData()
                tmpidata.seturl(arraylistactualimagepath[index])
                tmpidata.type = "Image"
                tmpidata.setselectedcount(0)
                tmpidata.id = index.toString()
                tmpidata.setisSelected(false)

                IVList.add(tmpidata)
                if (index == 10) {
                    rv_device_data_list!!.setLayoutManager(GridLayoutManager(this@InstaViewImagiesActivity, 4))
                    rv_device_data_list?.setAdapter(CustomImageAdapterrgred(this@InstaViewImagiesActivity, IVList, selectinable))
                    SetPreview(IVList[0].geturl().toString(), "ZOOM_OUT")
                    break
                }
            }

        }

        Handler().postDelayed({

            getVideoList(false, 0)

        }, 500)
    }

    /**
     * Same as getOnlyVideoList but for the images store: no extension filter, newest first, and
     * selectinable is passed through to the adapter.
     */
    private fun getImageOnlyList(selectinable: Boolean) {
        IVList.clear()


        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val order = MediaStore.Images.Media.DATE_MODIFIED + " DESC"
        val content = getContentResolver()
        val cursor = content.query(uri, projection, null,
                null, order)
        var actualimagecursor: Cursor? = cursor
        val arraylistactualimagepath = ArrayList<String>()

        if (actualimagecursor != null) {
            while (actualimagecursor.moveToNext()) {
                arraylistactualimagepath.add(actualimagecursor.getString(0))
            }
            actualimagecursor.close()
        }

        Log.e("all Images path", arraylistactualimagepath.toString())


        if (arraylistactualimagepath.size > 0) {
            for (index in 0..arraylistactualimagepath.size - 1) {
                var tmpidata = ImageData()
                tmpidata.seturl(arraylistactualimagepath[index])
                tmpidata.type = "Image"
                tmpidata.setselectedcount(0)
                tmpidata.id = index.toString()
                tmpidata.setisSelected(false)

                IVList.add(tmpidata)

            }


        }

        if (IVList != null && IVList.size > 0) {

            rv_device_data_list!!.setLayoutManager(GridLayoutManager(this@InstaViewImagiesActivity, 4))
            rv_device_data_list?.setAdapter(CustomImageAdapterrgred(this@InstaViewImagiesActivity, IVList, selectinable))

            SetPreview(IVList[0].geturl().toString(), "ZOOM_OUT")
        }
    }

    private fun shareOnFacebook(images: ArrayList<Uri>?) {
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        intent.type = "text/plain"
        intent.setPackage("com.facebook.katana")
        intent.putExtra(Intent.EXTRA_TEXT, "@maplestudio")

        if (images != null) {
            intent.putExtra(Intent.EXTRA_STREAM, images)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setType("*/*")
        }

        try {
            startActivity(intent)
        } catch (e: Exception) {
            DialogInstallFacebook()
        }
    }

    //*****************Start sharing on insta *************
    fun chekinstaavailable(files: ArrayList<Uri>) {

        // getLaunchIntentForPackage returns null when the package has no launchable activity
        // visible to this app; that case is treated as not installed.
        if (packageManager.getLaunchIntentForPackage("com.instagram.android") != null) {

            DialogInstaTag(files)
        } else {
            DialogInstallInsta()
        }
    }

    private fun shareInstagram(files: ArrayList<Uri>) {
        val type = if (files[0].toString().contains("mp4")) "video/*" else "image/*"
        if (packageManager.getLaunchIntentForPackage("com.instagram.android") != null) {
            val share = Intent(Intent.ACTION_SEND)
            share.action = Intent.ACTION_SEND
            share.setPackage("com.instagram.android")
            try {
                share.putExtra(Intent.EXTRA_STREAM, files[0])
                share.putExtra(Intent.EXTRA_TEXT, "#maplestudio")

            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
            share.type = type
            startActivity(share)
        } else {
            DialogInstallInsta()
        }
    }


    /////////////*************start tweeter sharing ***************/////////////////
    private fun shareOnTwitter(files: ArrayList<Uri>) {
        // Checks for the app first. The catch below still covers an app that is installed but
        // cannot take this intent.
        if (packageManager.getLaunchIntentForPackage("com.twitter.android") != null) {

            val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
            intent.type = "text/plain"
            intent.setPackage("com.twitter.android")
            intent.putExtra(Intent.EXTRA_TEXT, "#maplestudio")

            if (files != null) {
                intent.putExtra(Intent.EXTRA_STREAM, files)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                intent.setType("*/*")
            }



            try {
                startActivity(intent)
            } catch (e: Exception) {
                DialogInstallTweeter()
            }

        } else {
            DialogInstallTweeter()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Grid adapter for IVList. isSelection switches between two modes: in single-select a tap
     * replaces the selection with one path; in multi-select taps toggle paths in and out. The
     * selection is kept in Prefs.multiselectedata as a JSON array of paths in pick order. Each
     * selected item's selectedcount is its 1-based place in that order and is shown as a badge. A
     * long press in single-select switches the adapter to multi-select.
     */
    class CustomImageAdapterrgred(val context: Context, val mdatalist: ArrayList<ImageData>, var isSelection: Boolean) : RecyclerView.Adapter<CustomImageAdapterrgred.ViewHolder>() {

        /**
         * List size after the latest multi-select addition. A removal compares an item's number
         * against it to tell whether the highest-numbered item is the one being removed.
         */
        var tot_selected = 0
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

            return ViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.grid_view_item_insta, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // bindItems sets the badge from isSelected; the selectedcount check further down then
            // decides the final visibility.
            holder.bindItems(context, mdatalist[position], mdatalist.size, isSelection)


            if (isSelection) {
                holder.itemView.chk_selected_All.visibility = View.VISIBLE
            } else {
                holder.itemView.chk_selected_All.visibility = View.GONE
            }

            // In single-select, binding any row seeds an empty selection with the first item's
            // path, so sharing without a tap sends that item. This relies on the list being
            // non-empty, and every loader sets the adapter only after adding items.
            if (!isSelection) {
                var tmp: ArrayList<String> = ArrayList()


                val gson = Gson()
                val pref = Prefs(context)
                var selected = pref.multiselectedata.toString()
                // Outside multi-select the first item is the default pick until one is chosen.
                if (selected.isBlank() || selected == "[]") {
                    tmp.add(mdatalist.get(0).geturl().toString())
                    pref.multiselectedata = gson.toJson(tmp)
                }

            }


            // Order number 0 means not selected; any other number is written into the badge.
            if (mdatalist.get(position).getselectedcount() == 0) {
                holder.itemView.chk_share_i.visibility = View.GONE
            } else {
                holder.itemView.chk_share_i.visibility = View.VISIBLE
                holder.itemView.chk_share_i.setText(mdatalist.get(position).getselectedcount().toString())
            }

            // a long press switches the grid into multi-selection mode
            holder.itemView.iv_image.setOnLongClickListener(object : View.OnLongClickListener {
                var pref: Prefs = Prefs(context)
                // Acts only in single-select. It clears the stored selection so the pressed item
                // becomes the only entry, numbered 1. It then flips the activity's header icons
                // through Setselected and redraws every row with its checkbox. In multi-select a
                // long press is consumed and does nothing.
                override fun onLongClick(v: View?): Boolean {
                    if (!isSelection) {
                        (context as InstaViewImagiesActivity).SetPreview(mdatalist.get(position).geturl().toString(), "ZOOM_OUT")

                        isSelection = true
                        var tmp: ArrayList<String> = ArrayList()

                        val gson = Gson()
                        pref.multiselectedata = ""
                        var selected = pref.multiselectedata.toString()
                        if (selected.isBlank()) {
                            tmp.add(mdatalist.get(position).geturl().toString())
                            pref.multiselectedata = gson.toJson(tmp)
                        } else {
                            tmp = gson.fromJson(selected, object : TypeToken<ArrayList<String>>() {}.type)
                            tmp.add(mdatalist.get(position).geturl().toString())
                            pref.multiselectedata = gson.toJson(tmp)
                        }

                        // The single-select pick made before this long press loses its badge.
                        for (item in mdatalist) item.setselectedcount(0)
                        mdatalist.get(position).setselectedcount(tmp.size)
                        mdatalist.get(position).setisSelected(true)
                        isSelection = true
                        (context as InstaViewImagiesActivity).Setselected(position)
                        notifyDataSetChanged()

                    }

                    // Returning true consumes the press, so the click listener does not also run
                    // for it.
                    return true
                }
            })
            holder.itemView.iv_image.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val pref: Prefs = Prefs(context)
                    if (isSelection) {
                        // The tapped item is already selected, so it is removed from the stored
                        // list and its number is given back.
                        if (mdatalist.get(position).getisSelected()!!) {

                            holder.itemView.chk_share_i.visibility = View.GONE

                            mdatalist.get(position).setisSelected(false)
                            pref.multiselectionapp = ""
                            pref.multiselectedurls = ""
                            var tmp: ArrayList<String> = ArrayList()
                            val gson1 = Gson()
                            var selected = pref.multiselectedata.toString()

                            if (!selected.isBlank()) {
                                tmp = gson1.fromJson(selected, object : TypeToken<ArrayList<String>>() {}.type)

                                // Removes only the first entry matching this path.
                                for (j in 0..tmp.size - 1) {
                                    if (tmp.get(j) == mdatalist.get(position).geturl().toString()) {
                                        tmp.removeAt(j)
                                        break
                                    }
                                }

                                // If this item carried the highest number, only its own count is
                                // reset. Otherwise every item numbered above it moves down one.
                                // Example: A=1, B=2, C=3 with tot_selected 3; removing B leaves
                                // A=1 and C=2.
                                if (mdatalist.get(position).getselectedcount() == tot_selected) {
                                    mdatalist.get(position).setselectedcount(0)


                                } else {
                                    // shift down the order numbers of items selected after this one
                                    for (i in 0..mdatalist.size - 1) {
                                        if (mdatalist.get(i).getselectedcount() != 0 && mdatalist.get(i).getselectedcount() != 1 && mdatalist.get(i).getselectedcount()!! > mdatalist.get(position).getselectedcount()!!) {
                                            mdatalist.get(i).setselectedcount((mdatalist.get(i).getselectedcount()!!) - 1)

                                        }
                                    }
                                    mdatalist.get(position).setselectedcount(0)
                                }
                                // The shortened list is written back before the preview is
                                // updated.
                                pref.multiselectedata = gson1.toJson(tmp)
                                val last = tmp.size

                                // The preview moves to the most recently picked path still in the
                                // list; with none left, the preview stays as it was.
                                if (tmp.size != 0)

                                    (context as InstaViewImagiesActivity).SetPreview(tmp.get(last - 1).toString(), "ZOOM_OUT")
                            }

                            notifyDataSetChanged()
                        } else {
                            // Adding appends the path, so the item's number is the new list size.
                            // Example: with two items picked, a third tap stores three paths and
                            // badges this item 3.
                            mdatalist.get(position).setisSelected(true)
                            (context as InstaViewImagiesActivity).SetPreview(mdatalist.get(position).geturl().toString(), "ZOOM_OUT")
                            // Two further Prefs strings are cleared on every toggle in either
                            // direction.
                            pref.multiselectionapp = ""
                            pref.multiselectedurls = ""
                            var tmp: ArrayList<String> = ArrayList()
                            holder.itemView.chk_share_i.visibility = View.VISIBLE

                            val gson = Gson()
                            var selected = pref.multiselectedata.toString()
                            if (selected.isBlank()) {
                                tmp.add(mdatalist.get(position).geturl().toString())
                                pref.multiselectedata = gson.toJson(tmp)
                            } else {
                                tmp = gson.fromJson(selected, object : TypeToken<ArrayList<String>>() {}.type)
                                tmp.add(mdatalist.get(position).geturl().toString())
                                pref.multiselectedata = gson.toJson(tmp)
                            }
                            tot_selected = tmp.size
                            mdatalist.get(position).setselectedcount(tot_selected)
                            notifyDataSetChanged()
                        }
                    } else {
                        (context as InstaViewImagiesActivity).SetPreview(mdatalist.get(position).geturl().toString(), "ZOOM_OUT")
                        // Single-select tap: this item alone gets count 1, and the stored
                        // selection becomes a one-element list holding its path.
                        for (i in 0..mdatalist.size - 1) {
                            if (position == i) {
                                mdatalist.get(position).setselectedcount(1)
                            } else {
                                mdatalist.get(i).setselectedcount(0)
                            }
                        }
                        var tmp: ArrayList<String> = ArrayList()
                        val gson = Gson()
                        // Clearing first means the blank branch below is the one that runs.
                        pref.multiselectedata = ""
                        var selected = pref.multiselectedata.toString()
                        if (selected.isBlank()) {
                            tmp.add(mdatalist.get(position).geturl().toString())
                            pref.multiselectedata = gson.toJson(tmp)
                        } else {
                            tmp = gson.fromJson(selected, object : TypeToken<ArrayList<String>>() {}.type)
                            tmp.add(mdatalist.get(position).geturl().toString())
                            pref.multiselectedata = gson.toJson(tmp)

                        }
                    }
                    // Redraws every row so that badges and checkboxes match the new counts.
                    notifyDataSetChanged()

                }
            })

        }


        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            /**
             * Loads the path with Glide for both kinds; videos also show the iv_video overlay.
             */
            fun bindItems(context: Context, user: ImageData, size: Int, selection: Boolean) {
                if (user.getisSelected()!!) {
                    itemView.chk_share_i.visibility = View.VISIBLE
                } else {
                    itemView.chk_share_i.visibility = View.GONE
                }

                val url = user.geturl()
                if (user.type == "Image") {
                    Glide.with(context)
                            .load(url)
                            .placeholder(R.drawable.placeholder)
                            .into(itemView.iv_image)
                } else {
                    itemView.iv_video.visibility = View.VISIBLE
                    Glide.with(context)
                            .load(url)
                            .placeholder(R.drawable.placeholder)
                            .into(itemView.iv_image)
                }


            }

        }

        override fun getItemCount(): Int {
            return mdatalist.size
        }

        /**
         * Images and videos get their own view types, so holders are recycled within each kind.
         * bindItems relies on this: it shows iv_video for videos but never hides it again.
         */
        override fun getItemViewType(position: Int): Int = if (mdatalist[position].type == "Image") 0 else 1

    }

    /**
     * Draws a path in the large preview and stores it for the zoom buttons. A path containing mp4
     * is always cropped, with the play overlay shown, whatever zoom says. ZOOM_OUT crops to fill
     * (CENTER_CROP) and resets the buttons so that zoom-in is offered. Any other value fits the
     * whole image (CENTER_INSIDE) and leaves the buttons as the caller set them.
     */
    fun SetPreview(imageUrl: String, zoom: String) {
        curuntImageUrl = imageUrl
        if (imageUrl.contains("mp4")) {
            iv_image_preview.scaleType = ImageView.ScaleType.CENTER_CROP
            iv_video.visibility = View.VISIBLE

            Glide.with(this).load(imageUrl).into(iv_image_preview)

        } else if (zoom == "ZOOM_OUT") {
            if (iv_zoomout.visibility == View.VISIBLE) {
                iv_zoomout.visibility = View.GONE
                iv_zoomin.visibility = View.VISIBLE
            }

            iv_image_preview.scaleType = ImageView.ScaleType.CENTER_CROP
            iv_video.visibility = View.INVISIBLE
            Glide.with(this).load(imageUrl).into(iv_image_preview)

        } else {
            iv_image_preview.scaleType = ImageView.ScaleType.CENTER_INSIDE
            iv_video.visibility = View.INVISIBLE
            Glide.with(this).load(imageUrl).into(iv_image_preview)

        }
    }

    /**
     * Puts the header icons in the multi-select state, the same state a tap on iv_unselected
     * produces, without reloading the grid.
     */
    fun Setselected(position: Int) {
        iv_selected.visibility = View.VISIBLE
        iv_unselected.visibility = View.GONE

    }

    //************** add adapter***********
    class CustomImageAdapterr(val context: Context, val datalist: ArrayList<ImageData>) : RecyclerView.Adapter<CustomImageAdapterr.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

            return ViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.grid_view_item_image_selected, parent, false))
        }

        /**
         * Each row's remove button finds its path in shareImageVideodata and removes the same
         * index from both that list and datalist. The two stay aligned because tv_share_img builds
         * datalist in the stored order. Example: with [a, b, c] stored, removing b finds j = 1,
         * and both lists become [a, c]. A blank stored string leaves both lists untouched.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindItems(context, datalist[position], datalist.size)

            holder.itemView.iv_remove_item.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val pref: Prefs = Prefs(context)
                    var tmp: ArrayList<String> = ArrayList()
                    val gson = Gson()
                    var sharedlistdata = pref.shareImageVideodata.toString()
                    if (!sharedlistdata.isBlank()) {
                        tmp = gson.fromJson(sharedlistdata, object : TypeToken<ArrayList<String>>() {}.type)

                        for (j in 0..tmp.size - 1) {
                            if (tmp.get(j) == datalist[position].geturl().toString()) {
                                tmp.removeAt(j)
                                datalist.removeAt(j)
                                break
                            }
                        }

                        pref.shareImageVideodata = gson.toJson(tmp)

                        notifyDataSetChanged()
                    }
                }

            })

        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            /**
             * Videos, detected by .mp4 in the path, get the white play overlay. A tap on any strip
             * item shows it in the large preview.
             */
            fun bindItems(context: Context, user: ImageData, size: Int) {

                val imgurl = user.geturl()
                val type = user.type
                var imgnamemp4 = user.geturl()

                if (imgnamemp4!!.contains(".mp4")) {
                    itemView.iv_video_white.visibility = View.VISIBLE

                    Glide.with(context).load(imgurl).into(itemView.iv_image)

                } else {
                    Glide.with(context).load(imgurl).into(itemView.iv_image)
                }

                itemView.iv_image.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        (context as InstaViewImagiesActivity).SetPreview(user.geturl().toString(), "ZOOM_OUT")
                    }
                })

            }

        }

        override fun getItemCount(): Int {
            return datalist.size
        }

        /**
         * Every position is its own view type, so a holder is never reused for another item. The
         * video overlay is only ever made visible, so this keeps it from appearing on an image.
         */
        override fun getItemViewType(position: Int): Int = position

    }

    //***********End****************************************************
    private fun DialogInstaTag(files: ArrayList<Uri>) {
        // The dialog cannot be cancelled; OK is the only way out, and it always runs
        // shareInstagram before closing.
        val builder = AlertDialog.Builder(this,R.style.AlertDialogCustom)
        builder.setMessage("Instagram handle of MapleStudio is #maplestudio so you can use it")
                .setCancelable(false)
                .setPositiveButton(getString(R.string.str_ok),
                        DialogInterface.OnClickListener { di, id ->
                            shareInstagram(files)
                            di.cancel()
                        })

        val alert = builder.create()
        alert.show()
    }

    /**
     * Offers to install the missing app. getPackageInfo throws NameNotFoundException when the
     * package com.android.vending is absent, and startActivity throws when nothing handles the
     * market: link. Either way the catch opens the same details page over https in whatever app
     * handles web links.
     */
    private fun DialogInstallInsta() {
        val builder = AlertDialog.Builder(this@InstaViewImagiesActivity,R.style.AlertDialogCustom)
        builder.setMessage("Please Install Instagram to Share via Maple Studio")
        builder.setTitle("App Is Not Installed")
                .setCancelable(false)
                .setPositiveButton(getString(R.string.str_install),
                        DialogInterface.OnClickListener { dialog, id ->
                            try {
                                val ctx = this@InstaViewImagiesActivity
                                val pm = ctx.packageManager
                                pm.getPackageInfo("com.android.vending", 0)
                                val uri = "market://details?id=" + "com.instagram.android"
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                ctx.startActivity(intent)
                            } catch (anfe: Exception) {
                                val url = "https://play.google.com/store/apps/details?id=" + "com.instagram.android"
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(intent)
                            }
                        })
                .setNegativeButton(getString(R.string.str_cancle),
                        DialogInterface.OnClickListener { dialog, id -> dialog.cancel() })

        val alert = builder.create()
        alert.show()
    }

    /**
     * Same flow as DialogInstallInsta, for the Facebook package.
     */
    private fun DialogInstallFacebook() {
        val builder = AlertDialog.Builder(this@InstaViewImagiesActivity,R.style.AlertDialogCustom)
        builder.setMessage("Please Install Facebook to Share via Maple Studio")
        builder.setTitle("App Is Not Installed")
                .setCancelable(false)
                .setPositiveButton(getString(R.string.str_install),
                        DialogInterface.OnClickListener { dialog, id ->
                            try {
                                val ctx = this@InstaViewImagiesActivity
                                val pm = ctx.packageManager
                                pm.getPackageInfo("com.android.vending", 0)
                                val uri = "market://details?id=" + "com.facebook.katana"
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                ctx.startActivity(intent)
                            } catch (anfe: Exception) {
                                val url = "https://play.google.com/store/apps/details?id=" + "com.facebook.katana"
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(intent)
                            }
                        })
                .setNegativeButton(getString(R.string.str_cancle),
                        DialogInterface.OnClickListener { dialog, id -> dialog.cancel() })

        val alert = builder.create()
        alert.show()
    }

    /**
     * Same flow as DialogInstallInsta, for the Twitter package.
     */
    private fun DialogInstallTweeter() {
        val builder = AlertDialog.Builder(this@InstaViewImagiesActivity,R.style.AlertDialogCustom)
        builder.setMessage("Please Install Twitter to Share via Maple Studio")
        builder.setTitle("App Is Not Installed")
                .setCancelable(false)
                .setPositiveButton(getString(R.string.str_install),
                        DialogInterface.OnClickListener { dialog, id ->
                            try {
                                val ctx = this@InstaViewImagiesActivity
                                val pm = ctx.packageManager
                                pm.getPackageInfo("com.android.vending", 0)
                                val uri = "market://details?id=" + "com.twitter.android"
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                ctx.startActivity(intent)
                            } catch (anfe: Exception) {
                                val url = "https://play.google.com/store/apps/details?id=" + "com.twitter.android"
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(intent)
                            }
                        })
                .setNegativeButton(getString(R.string.str_cancle),
                        DialogInterface.OnClickListener { dialog, id -> dialog.cancel() })

        val alert = builder.create()
        alert.show()
    }
}
