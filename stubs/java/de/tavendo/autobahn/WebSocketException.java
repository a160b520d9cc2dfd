// Replacement for Autobahn|Android's de.tavendo.autobahn (not on Maven Central): the exception connect() throws,
// only the members this app calls.
package de.tavendo.autobahn;

public class WebSocketException extends Exception {

    public WebSocketException(String message) {
        super(message);
    }
}
