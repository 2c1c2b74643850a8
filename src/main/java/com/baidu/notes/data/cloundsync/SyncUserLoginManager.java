/*
 * Runs a login-time download then upload of user login data and keeps a continuous-login-day count
 * up to date. startSyncData first records today's login. If there is no network, it updates the
 * day count at once. Otherwise it starts a download task, and an internal handler chains the
 * upload after SYNC_LOGIN_DOWNLOAD_FINISH. The day count is updated again on finish or error,
 * which also clears isSyncing.
 */
package com.baidu.notes.data.cloundsync;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.notes.NotesApp;
import com.baidu.notes.util.ContinuousLoginManager;
import com.baidu.rp.lib.util.LogUtils;
import com.baidu.rp.lib.util.NetworkUtils;

public class SyncUserLoginManager {

    public static final int SYNC_LOGIN_STATUS_START = 0;

    public static final int SYNC_LOGIN_STATUS_PROGRESSING = 1;

    public static final int SYNC_LOGIN_STATUS_FINISH = 2;

    public static final int SYNC_LOGIN_STATUS_ERROR = 3;

    public static final int SYNC_LOGIN_STATUS_CANCEL = 4;

    public static final int SYNC_LOGIN_NO_DATA_UPLOAD = 8;

    public static final int SYNC_LOGIN_DOWNLOAD_FINISH = 6;

    private static final int SYNC_DOWNLOAD = 1;

    private static final int SYNC_UPLOAD = 2;

    private static SyncUserLoginManager syncManager = null;

    private Context context = null;

    boolean isSyncing = false;

    ContinuousLoginManager continuousLoginUtil;

    private SyncUserLoginManager() {
        context = NotesApp.getInstance().getApplicationContext();
        continuousLoginUtil = new ContinuousLoginManager(context);
    }

    public static SyncUserLoginManager getInstance() {
        if (syncManager == null) {
            syncManager = new SyncUserLoginManager();
        }
        return syncManager;
    }

    /**
     * Both tasks share this handler, so every phase message goes through the same state changes.
     */
    private Handler syncHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SYNC_LOGIN_STATUS_FINISH:
                    LogUtils.info("SYNC_LOGIN_STATUS_FINISH");
                    isSyncing = false;
                    // The day count is updated whether the run succeeds or fails, so login
                    // tracking does not depend on the sync result.
                    continuousLoginUtil.updateContinuousLoginDays();
                    break;
                case SYNC_LOGIN_STATUS_ERROR:
                    LogUtils.info("SYNC_LOGIN_STATUS_ERROR");
                    isSyncing = false;
                    continuousLoginUtil.updateContinuousLoginDays();
                    break;
                case SYNC_LOGIN_DOWNLOAD_FINISH:
                    LogUtils.info("SYNC_LOGIN_DOWNLOAD_FINISH");
                    // isSyncing stays true across this step, so a new startSyncData call cannot
                    // start a second download between the phases.
                    _startSyncData(SYNC_UPLOAD);
                    break;
            }
        }
    };

    public void startSyncData() {
        continuousLoginUtil.recordTodayLogin();
        if (!NetworkUtils.isNetworkConnected(context)) {
            continuousLoginUtil.updateContinuousLoginDays();
        } else {
            if (!isSyncing) {
                // Set before the download starts, and cleared only by the finish or error
                // messages.
                isSyncing = true;
                _startSyncData(SYNC_DOWNLOAD);
            }
        }
    }

    /**
     * Task choice only: unlike startSyncData, this method does not touch isSyncing.
     */
    final void _startSyncData(int action) {
        if (action == SYNC_DOWNLOAD) {
            new DownloadUserLoginDataTask(context, syncHandler, continuousLoginUtil).start();
        } else {
            new UploadUserLoginDataTask(context, syncHandler, continuousLoginUtil).start();
        }
    }

}
