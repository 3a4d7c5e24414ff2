/*
 * Logs each websocket lifecycle event at error level under the tag JWebSocketClient. Opening the
 * connection is left to the caller through the inherited connect methods.
 */
package com.zaltetia.yx.util

import android.util.Log
import java.net.URI
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake

/** Websocket client of the order-status channel; App overrides onMessage. */
open class JWebSocketClient(serverUri: URI) : WebSocketClient(serverUri) {

    override fun onOpen(handshakedata: ServerHandshake?) {
        Log.e("JWebSocketClient", "onOpen")
    }

    override fun onMessage(message: String) {
        Log.e("JWebSocketClient", message)
    }

    /**
     * remote is true when the other side started the close.
     */
    override fun onClose(code: Int, reason: String?, remote: Boolean) {
        Log.e("JWebSocketClient", "onClose $code $reason")
    }

    override fun onError(ex: Exception?) {
        Log.e("JWebSocketClient", "onError", ex)
    }
}
