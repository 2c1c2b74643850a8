package com.baidu.notes;

import com.baidu.notes.data.cloundsync.SyncManager;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

import server.NotesServer;

/**
 * The stand-in API server for one test, with the app pointed at it through notes.api.base. Each test
 * is a new start of the app, so the sync manager is made anew for its application: the singleton
 * would keep the application of the test that made it.
 */
public class InProcessServer extends ExternalResource {
    private NotesServer server;

    @Override
    protected void before() throws Exception {
        Field instance = SyncManager.class.getDeclaredField("syncManager");
        instance.setAccessible(true);
        instance.set(null, null);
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

    /** The server goes away, as when the network is lost. */
    public void stop() {
        server.stop();
    }
}
