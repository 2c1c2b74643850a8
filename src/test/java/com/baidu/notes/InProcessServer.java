package com.baidu.notes;

import org.junit.rules.ExternalResource;

import server.NotesServer;

/** The stand-in API server for one test, with the app pointed at it through notes.api.base. */
public class InProcessServer extends ExternalResource {
    private NotesServer server;

    @Override
    protected void before() {
        server = NotesServer.start(0);
        System.setProperty("notes.api.base", "http://127.0.0.1:" + server.port());
    }

    @Override
    protected void after() {
        System.clearProperty("notes.api.base");
        server.stop();
    }

    public int port() {
        return server.port();
    }
}
