// Replacement for Autobahn|Android's de.tavendo.autobahn (not on Maven Central): the events of a connection,
// delivered on the main thread; the app overrides what it needs. Only the members this app calls.
package de.tavendo.autobahn;

public class WebSocketHandler {

    public void onOpen() {
    }

    public void onTextMessage(String payload) {
    }

    /** code: the WebSocket close code (1000 after disconnect(), 1006 when the connection failed or broke). */
    public void onClose(int code, String reason) {
    }
}
