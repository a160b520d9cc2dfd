package com.valvozo.stubserver;

/** The stub server's search endpoints. */
class Search {
    private final StubServer server;

    Search(StubServer server) {
        this.server = server;
    }

    void install() {
    }
}
