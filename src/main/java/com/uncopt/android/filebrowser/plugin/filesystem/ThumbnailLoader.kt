/*
 * Builds thumbnails for files, preferring the EXIF thumbnail stored in the file's metadata and
 * falling back to decoding the whole file. If the file is missing or unreadable, its bytes come
 * through a pipe that the filesystem plugin fills. The superuser setting is passed on to the
 * plugin.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.graphics.drawable.Drawable
import com.drew.imaging.ImageMetadataReader
import com.drew.metadata.exif.ExifThumbnailDirectory
import com.uncopt.android.image.BitmapDrawableDecoder
import com.uncopt.android.filebrowser.PluginManager
import com.uncopt.android.filebrowser.functions.RootShell
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.uri.UriUtils
import com.uncopt.callSafely
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream

/**
 * 文件缩略图加载
 *
 */
object ThumbnailLoader {
    /**
     * Returns the object itself, which gives callers an instance-style accessor.
     */
    val instance get() = this

    /**
     * 从文件中加载缩略图，优先使用元数据中的缩略图，没有时解码整个文件。如果文件不可读，则通过文件系统插件的管道读取。
     *
     * @param path 文件的本地路径
     * @return 缩略图的Drawable对象
     */
    fun loadDrawable(path:String):Drawable?{
        val file = File(path)
        // The pipe is created with the file's extension and filled by the filesystem plugin's
        // pipeOut. If no plugin is returned, nothing writes to it.
        val metadataFile: File = if(!file.exists()||!file.canRead()) {
            RootShell.createPipe(MimeTypeRegistry.getExtension(path)).also {
                PluginManager.getFilesystemPlugin()?.pipeOut(it,UriUtils.buildUri("file",null,path),RootShell.isSuperUserEnabled)
            }
        }else file
        // Any failure to read metadata gives null, which sends the load to the full-file decode.
        val metadata = try {
            ImageMetadataReader.readMetadata(metadataFile)
        }catch (e:Exception){
            null
        }
        return if(metadata==null){
            loadDrawableFromFile(file,path)
        }else {
            // A missing EXIF thumbnail directory or missing thumbnail data also falls back to
            // decoding the whole file.
            val exifDir = metadata.getFirstDirectoryOfType(ExifThumbnailDirectory::class.java) ?: return loadDrawableFromFile(file,path);
            val byte = exifDir.thumbnailData ?: return loadDrawableFromFile(file,path)
            BitmapDrawableDecoder.decodeDrawable(byte)
        }
    }

    // 解码整个文件，超过4MB的文件不解码
    private fun loadDrawableFromFile(f:File,path: String):Drawable?{
        // The original file is checked again, so an unreadable file gets a second pipe for the
        // full decode, separate from the one used for metadata.
        val src = if(!f.exists()||!f.canRead()) {
            RootShell.createPipe(MimeTypeRegistry.getExtension(path)).also {
                PluginManager.getFilesystemPlugin()?.pipeOut(it,UriUtils.buildUri("file",null,path),RootShell.isSuperUserEnabled)
            }
        }else f
        // The limit is 4 * 1024 * 1024 = 4,194,304 bytes, and larger sources return null without
        // being read.
        if (src.length() > 4 * 1024 * 1024) {
            return null
        }
        var inputStream: FileInputStream? = null
        var outputStream: ByteArrayOutputStream? = null
        // Reads the whole source into memory and decodes it. Any exception gives null, and both
        // streams are closed inside callSafely whatever the outcome.
        return try {
            inputStream = FileInputStream(src)
            outputStream = ByteArrayOutputStream()
            inputStream.copyTo(outputStream)
            BitmapDrawableDecoder.decodeDrawable(outputStream.toByteArray())
        } catch (e: Exception) {
            null
        } finally {
            callSafely {
                inputStream?.close()
            }
            callSafely {
                outputStream?.close()
            }
        }
    }
}
