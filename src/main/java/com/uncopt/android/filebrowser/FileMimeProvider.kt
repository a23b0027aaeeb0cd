/*
 * Serves file details and read-only file content through content URIs whose paths are decoded from
 * the URI string. getMimeTypes, getType, query and openFile each first call resolveFilePath and
 * return null when it yields no path. The first three then map the file name's extension to a type
 * in MimeTypeRegistry, while openFile uses the extension to name a pipe. query returns an
 * ItemCursor over the path, and openFile hands back the read end of a RootShell pipe that
 * PluginManager is asked to fill from the path. Subclasses supply only the authority.
 */
package com.uncopt.android.filebrowser

import android.content.ContentProvider
import android.content.ContentValues
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.BaseColumns
import android.provider.MediaStore
import com.uncopt.android.filebrowser.functions.RootShell
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.filebrowser.mime.name
import com.uncopt.android.uri.UriUtils
import com.uncopt.callSafely
import java.io.FileNotFoundException

/**
 * Provides mime info and stream of given file.
 */
abstract class FileMimeProvider : ContentProvider() {

    /**
     * Return authority that will be used for this mime provider.
     */
    abstract fun getAuthority(): String

    /**
     * Writes are rejected: insert, delete and update all throw UnsupportedOperationException
     * instead of returning a result.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw UnsupportedOperationException();
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
       throw UnsupportedOperationException();
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
       throw UnsupportedOperationException();
    }

    override fun onCreate(): Boolean {
        return true
    }

    protected fun getMimeTypes(uri: Uri?, mimeTypeFilter: String?): Array<String>? {

        val path = resolveFilePath(uri.toString()) ?: return null

        val registry = MimeTypeRegistry.instance
        // If UriUtils finds no file name, the !! throws NullPointerException instead of returning
        // null.
        val extension = registry.getExtension(UriUtils.instance.getFileName(path)!!)
        val type = registry.getTypeByExtension(extension)

        val returnThis =
            (mimeTypeFilter == null || mimeTypeFilter == "*/*") || mimeTypeFilter == type.name

        return when{
            returnThis -> { arrayOf(type.name) }
            type.category?.name == mimeTypeFilter -> { arrayOf(type.name) }
            else -> null
        }
    }

    /**
     * Unlike getMimeTypes, this applies no filter and always reports the type looked up from the
     * extension.
     */
    override fun getType(uri: Uri): String? {

        val path = resolveFilePath(uri.toString())
            ?: return null

        val registry = MimeTypeRegistry.instance
        val extension = registry.getExtension(UriUtils.instance.getFileName(path)!!)

        val info = registry.getTypeByExtension( extension )

        return info.name
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {

        val path = resolveFilePath(uri.toString()) ?: return null

        // Whitelist of the columns ItemCursor is asked for; any projection entry not listed here
        // is silently dropped.
        val allCols = arrayListOf(
            BaseColumns._ID, BaseColumns._COUNT,
            "mime_type",
            "media_type",
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DISPLAY_NAME,
            "title",
            MediaStore.MediaColumns.DATA,
            "parent"
        )

        val columns = arrayListOf<String>()

        // Kept columns stay in projection order. A null projection leaves the list empty, so the
        // cursor gets no columns.
        if( projection != null ) for( column in projection ) if( allCols.contains(column) ) columns.add(column)

        return ItemCursor(path, columns)
    }

    /**
     * Gets the filepath value in form of string for specified uri.
     * @param uri The uri string value.
     */
    fun resolveFilePath(uri: String): String? = callSafely( ContentUriSegmentFunction(this, uri) )

    /**
     * The base ContentProvider implementation opens the file through openFile, so the same
     * read-only rule applies.
     */
    override fun openAssetFile(uri: Uri, mode: String): AssetFileDescriptor? {

        return super.openAssetFile(uri, mode)
    }

    @Throws(FileNotFoundException::class)
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {

        // The check is an exact match, so "rw" or "w" also get null rather than an exception.
        if( mode != "r" ) return null // only read mode is supported

        val path = resolveFilePath(uri.toString()) ?: return null

        val registry = MimeTypeRegistry.instance
        val extension = registry.getExtension( UriUtils.instance.getFileName(path)!! )

        // The pipe comes before the hand-off below, because PluginManager needs the pipe file as
        // its target.
        val pipeFile = RootShell.instance.createPipe(extension)

        PluginManager.instance.pipeOut(pipeFile, path)

        // The caller receives only the read end of the pipe, opened read-only.
        return ParcelFileDescriptor.open(pipeFile, ParcelFileDescriptor.MODE_READ_ONLY)
    }
}
