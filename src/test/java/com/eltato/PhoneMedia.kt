package com.eltato

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import org.robolectric.Robolectric

/**
 * The phone's media as MediaStore lists it: a "media" provider answering image, video and file
 * queries with the paths of files made in the shared storage.
 */
class PhoneMedia : ContentProvider() {
    companion object {
        private val files = ArrayList<File>()

        fun install(vararg names: String): List<File> {
            files.clear()
            val dir = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM)
            dir.mkdirs()
            for (name in names) {
                val file = File(dir, name)
                file.writeBytes(File("stubs/labapi/files/" + if (name.endsWith(".mp4")) "try-in.mp4" else "crown-front.png").readBytes())
                files.add(file)
            }
            Robolectric.setupContentProvider(PhoneMedia::class.java, "media")
            return files
        }

        /** The list's rows, laid out so that their views can be tapped. */
        fun rows(list: RecyclerView): List<android.view.View> {
            list.measure(0, 0)
            list.layout(0, 0, 320, 4000)
            return (0 until list.childCount).map { list.getChildAt(it) }
        }
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
        val columns = projection ?: arrayOf("_data")
        // As the media store does, a sort order must name one of its columns.
        require(sortOrder == null || sortOrder.substringBefore(" ") in listOf(MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.DISPLAY_NAME)) { "no such column: $sortOrder" }
        val cursor = MatrixCursor(columns)
        val path = uri.path.toString()
        for (file in files) {
            val video = file.name.endsWith(".mp4")
            if (path.contains("/video/") && !video || path.contains("/images/") && video) continue
            cursor.addRow(columns.map { file.absolutePath }.toTypedArray())
        }
        return cursor
    }

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
