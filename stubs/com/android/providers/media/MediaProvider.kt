// Stand-in for Android's media provider (com.android.providers.media, the system app behind
// MediaStore, authority "media"), which Robolectric does not have. Like the system, it indexes the
// image files on external storage, so files written there appear in MediaStore.Images: each call
// brings the index up to date with the files, then answers from it with real SQL (SQLite). Deleting
// a row deletes its file. A delete request (MediaStore.createDeleteRequest) answers a PendingIntent
// for MediaDeleteRequestActivity, the screen where the user allows the deletion. Tests register it
// with Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY).
package com.android.providers.media

import android.app.Activity
import android.app.PendingIntent
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.ParcelFileDescriptor
import java.io.File
import java.io.FileNotFoundException

class MediaProvider : ContentProvider() {

    private val database: SQLiteDatabase by lazy {
        SQLiteDatabase.create(null).apply {
            execSQL(
                "CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, " +
                    "_display_name TEXT, bucket_display_name TEXT, mime_type TEXT, date_added INTEGER)"
            )
        }
    }

    override fun onCreate() = true

    /** Images, or one image when [uri] ends with its id. */
    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?,
    ): Cursor {
        index()
        val (where, args) = withId(uri, selection, selectionArgs)
        return database.query("images", projection, where, args, null, null, sortOrder)
    }

    /** Deletes the matching images, their files first; the number of rows deleted. */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        index()
        val (where, args) = withId(uri, selection, selectionArgs)
        database.query("images", arrayOf("_data"), where, args, null, null, null).use { cursor ->
            while (cursor.moveToNext()) File(cursor.getString(0)).delete()
        }
        return database.delete("images", where, args)
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val path = query(uri, arrayOf("_data"), null, null, null).use { if (it.moveToFirst()) it.getString(0) else null }
            ?: throw FileNotFoundException("No image for $uri")
        return ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.parseMode(mode))
    }

    /** A delete request ("create_delete_request") for the uris in its "clip_data". */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        if (method != "create_delete_request") return null
        val context = context ?: return null
        @Suppress("DEPRECATION")
        val uris = extras?.getParcelable<ClipData>("clip_data") ?: return null
        val intent = Intent(context, MediaDeleteRequestActivity::class.java).apply { clipData = uris }
        val request = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        return Bundle().apply { putParcelable("result", request) }
    }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    /** Adds the image files on external storage not yet listed, and drops rows whose file is gone. */
    private fun index() {
        val listed = mutableSetOf<String>()
        database.query("images", arrayOf("_data"), null, null, null, null, null).use { cursor ->
            while (cursor.moveToNext()) listed += cursor.getString(0)
        }
        listed.filterNot { File(it).isFile }.forEach { database.delete("images", "_data = ?", arrayOf(it)) }
        Environment.getExternalStorageDirectory().walkTopDown()
            .filter { it.isFile && it.extension.lowercase() in MIME_TYPES && it.absolutePath !in listed }
            .forEach { file ->
                database.insert("images", null, ContentValues().apply {
                    put("_data", file.absolutePath)
                    put("_display_name", file.name)
                    put("bucket_display_name", file.parentFile?.name)
                    put("mime_type", MIME_TYPES[file.extension.lowercase()])
                    put("date_added", file.lastModified() / 1000)
                })
            }
    }

    /** [selection] narrowed to the id that [uri] ends with, if any. */
    private fun withId(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Pair<String?, Array<String>?> {
        val id = uri.lastPathSegment?.toLongOrNull() ?: return selection to selectionArgs?.let { arrayOf(*it) }
        val where = if (selection == null) "_id = ?" else "($selection) AND _id = ?"
        return where to ((selectionArgs?.toList() ?: emptyList()) + "$id").toTypedArray()
    }

    private companion object {
        val MIME_TYPES = mapOf("jpg" to "image/jpeg", "jpeg" to "image/jpeg", "png" to "image/png", "webp" to "image/webp")
    }
}

/** The system's confirmation of a delete request: the user allows it, the images are deleted. */
class MediaDeleteRequestActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uris = intent.clipData
        if (uris != null) {
            for (i in 0 until uris.itemCount) contentResolver.delete(uris.getItemAt(i).uri, null, null)
        }
        setResult(RESULT_OK)
        finish()
    }
}
