package com.valvozo.stubserver;

/** The stub server's uploads endpoints. */
class Uploads {
    private final StubServer server;

    Uploads(StubServer server) {
        this.server = server;
    }

    void install() {
    }
}
