/*
 * Stand-in for the Evernote Android SDK's AsyncNoteStoreClient (com.evernote.client.android), which
 * no registry serves. Like the share stand-in, a new note is reported to the callback as created.
 */
package com.evernote.client.android;

import com.evernote.edam.type.Note;

public class AsyncNoteStoreClient {
    /**
     * Creates the note
     */
    public void createNote(Note note, OnClientCallback callback) {
        // The SDK's client sends the note to the service on a background thread and calls back
        // later with the created Note, or calls onException on failure. Here onSuccess runs at
        // once on the caller's thread, the note is dropped, and onException is never called.
        callback.onSuccess();
    }
}
