/*
 * Answers one HTTP request on an accepted loopback socket by streaming the content behind the
 * requested path back as the response body. It reads only the request line and passes the path
 * through unwrapContentUri and then wrapContentUri, using the server's context. It opens the
 * result with the content resolver and copies it to the socket after a fixed 200 header. Any
 * exception is logged, and the outer finally closes the socket in every case.
 */
package com.uncopt.android.filebrowser.sdk

import android.net.Uri
import android.util.Log
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.Socket

internal class ProxyConnectionHandler(private val server: ProxyServer, private val socket: Socket) : Runnable {

    override fun run() {
        try {
            val readStream = socket.getInputStream()
            if (readStream != null) {
                val reader = BufferedReader(InputStreamReader(readStream), 8192)
                val initialLine = reader.readLine()
                if (initialLine != null) {
                    // Request line: method, path, protocol
                    val parts = initialLine.split("\\s".toRegex()).dropLastWhile { it.isEmpty() }
                    // A request line with a method but no path is ignored, and the socket is
                    // simply closed.
                    if (parts.size > 1) {
                        val method = parts[0]
                        val url = "http://localhost:${8080}" + parts[1]
                        val srcUri = unwrapContentUri(server.context, url)
                        val dstUri = wrapContentUri(server.context, srcUri)
                        val callingContext = server.context
                        var inputStream: InputStream? = null
                        val contentResolver = callingContext.contentResolver
                        if (contentResolver != null) {
                            val uri = Uri.parse(dstUri)
                            inputStream = contentResolver.openInputStream(uri)
                        }
                        // When there is no resolver or no stream, nothing is written, so the
                        // client sees the connection close without any response.
                        if (inputStream != null) {
                            val writeStream = socket.getOutputStream()
                            if (writeStream != null) {
                                try {
                                    // The header has no Content-Length, so with Connection: close
                                    // the client reads the body until the socket closes.
                                    writeStream.write("HTTP/1.1 200 OK\r\nConnection: close\r\n\r\n".toByteArray())
                                    inputStream.copyTo(writeStream, 65536)
                                } finally {
                                    try {
                                        inputStream.close()
                                        writeStream.close()
                                    } catch (e: Exception) {

                                    }
                                    // Closing here and again in the outer finally is harmless,
                                    // because Socket.close has no effect on a socket that is
                                    // already closed.
                                    socket.close()
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.w("ProxyConnectionHandler", "Proxy request failed", e)
        } finally {
            try {
                socket.close()
            } catch (e: Exception) {
            }
        }
    }
}
