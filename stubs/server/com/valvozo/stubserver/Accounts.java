package com.valvozo.stubserver;

/** The stub server's accounts endpoints. */
class Accounts {
    private final StubServer server;

    Accounts(StubServer server) {
        this.server = server;
    }

    void install() {
    }
}
