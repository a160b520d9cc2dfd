// Replacement for Autobahn|Android's de.tavendo.autobahn (not on Maven Central): a WebSocket client handed on to
// OkHttp's WebSocket, every callback on the main thread. Only the members this app calls.
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Keeps at most one socket per instance, from one OkHttp client shared by all instances: connect()
 * while a socket is connecting or open throws, disconnect() posts onClose(1000, "disconnect")
 * itself, a server close reports its own code, a failure reports 1006 with the error text, and
 * isConnected() turns true only once onOpen has run on the main thread.
 */
public class WebSocketConnection {

    private static final OkHttpClient s_obj_client = new OkHttpClient();

    private volatile WebSocket m_obj_socket;          // connecting or open; null when there is none
    private volatile WebSocketHandler m_obj_handler;  // the handler of m_obj_socket
    private volatile boolean m_isOpen;

    public void connect(String uri, WebSocketHandler handler) throws WebSocketException {
        if (m_obj_socket != null) {
            throw new WebSocketException("already connected");
        }
        Request request;
        try {
            request = new Request.Builder().url(uri).build();
        } catch (IllegalArgumentException e) {
            throw new WebSocketException("invalid WebSocket URI: " + uri);
        }
        m_obj_handler = handler;
        m_obj_socket = s_obj_client.newWebSocket(request, new Listener());
    }

    public boolean isConnected() {
        return m_isOpen;
    }

    public void disconnect() {
        WebSocket socket = m_obj_socket;
        if (socket == null) {
            return;
        }
        final WebSocketHandler handler = m_obj_handler;
        m_obj_socket = null;
        m_isOpen = false;
        socket.close(1000, null);
        post(new Runnable() {
            @Override
            public void run() {
                handler.onClose(1000, "disconnect");
            }
        });
    }

    public void sendTextMessage(String payload) {
        WebSocket socket = m_obj_socket;
        if (socket != null) {
            socket.send(payload);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** OkHttp calls this on its own threads; each event goes to the main thread and is dropped there if its socket is no longer the current one. */
    private class Listener extends WebSocketListener {

        @Override
        public void onOpen(final WebSocket webSocket, Response response) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (webSocket == m_obj_socket) {
                        m_isOpen = true;
                        m_obj_handler.onOpen();
                    }
                }
            });
        }

        @Override
        public void onMessage(final WebSocket webSocket, final String text) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (webSocket == m_obj_socket) {
                        m_obj_handler.onTextMessage(text);
                    }
                }
            });
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            closed(webSocket, code, reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            closed(webSocket, 1006, String.valueOf(t));
        }

        private void closed(final WebSocket webSocket, final int code, final String reason) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (webSocket == m_obj_socket) {
                        WebSocketHandler handler = m_obj_handler;
                        m_obj_socket = null;
                        m_isOpen = false;
                        handler.onClose(code, reason);
                    }
                }
            });
        }
    }
}
