package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.util.Log
import java.net.InetAddress
import java.net.ServerSocket

// Serves content URIs over HTTP on the loopback interface; each connection is handled on its own thread.
internal class ProxyServer(val context: Context) : Runnable {

    override fun run() {
        try {
            // If the port is already bound, this constructor throws and the error is only logged
            // below, so the server never starts.
            val proxyServerSocket = ServerSocket(8080, 0, InetAddress.getByAddress(byteArrayOf(127, 0, 0, 1)))
            // The 15-second accept timeout makes accept throw periodically; the inner catch sleeps
            // 500 ms and the loop continues.
            proxyServerSocket.soTimeout = 15000
            try {
                while (true) {
                    try {
                        val socket = proxyServerSocket.accept()
                        socket.soTimeout = 15000
                        socket.keepAlive = true
                        val t = Thread(ProxyConnectionHandler(this, socket))
                        t.start()
                    } catch (e: Exception) {
                        // An interrupt of this thread surfaces here as InterruptedException, which
                        // escapes the inner catch, ends the loop and closes the server socket.
                        Thread.sleep(500)
                    }
                }
            } catch (e: InterruptedException) {
                proxyServerSocket.close()
            }
        } catch (e: Exception) {
            Log.e("PROXY", e.message, e)
        }
    }
}
