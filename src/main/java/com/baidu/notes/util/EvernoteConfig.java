/*
 * Fixes the Evernote service environment used for sessions to production.
 */
package com.baidu.notes.util;

import com.evernote.client.android.EvernoteSession;

public final class EvernoteConfig {
	public static final EvernoteSession.EvernoteService evernoteService = EvernoteSession.EvernoteService.PRODUCTION;
}
