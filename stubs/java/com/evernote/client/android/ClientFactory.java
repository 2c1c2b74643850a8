/*
 * Stand-in for the Evernote Android SDK's ClientFactory (com.evernote.client.android), which no
 * registry serves; the one member the app calls.
 */
package com.evernote.client.android;

import com.evernote.thrift.transport.TTransportException;

public class ClientFactory {
    /**
     * The note store client
     */
    public AsyncNoteStoreClient createAsyncNoteStoreClient() throws TTransportException {
        // The SDK builds this client from the signed-in session's note store address and may throw
        // TTransportException. This one never throws and works whether or not anyone signed in.
        return new AsyncNoteStoreClient();
    }
}
