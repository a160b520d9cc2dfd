package com.valvozo.stubserver;

/** The stub server's messages endpoints. */
class Messages {
    private final StubServer server;

    Messages(StubServer server) {
        this.server = server;
    }

    void install() {
    }
}
