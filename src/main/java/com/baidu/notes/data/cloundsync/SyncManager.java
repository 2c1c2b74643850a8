/*
 * Runs a two-phase cloud sync of notebooks and notes. A download task runs first, and an upload
 * task follows only when the local database still holds rows waiting to be sent. One shared
 * instance registers two broadcast receivers, one for connectivity changes and one for a custom
 * startup action, and both call startSyncData. Each task is given a new SyncHandler, which updates
 * isSyncing and the pending count, starts the upload phase and forwards a copy of every message to
 * the caller's handler. getInstance must run first, because it sets the context, the notification
 * objects and the receivers.
 */
package com.baidu.notes.data.cloundsync;

import de.greenrobot.dao.query.QueryBuilder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.baidu.notes.NotesApp;
import com.baidu.notes.R;
import com.baidu.notes.data.DaoMaster;
import com.baidu.notes.data.DaoSession;
import com.baidu.notes.data.NoteBookDao;
import com.baidu.notes.data.NoteDao;
import com.baidu.rp.lib.util.LogUtils;
import com.baidu.rp.lib.util.NetworkUtils;
import com.baidu.rp.lib.util.PrefsStore;

public class SyncManager {

    public static final int SYNC_STATUS_START = 0;

    public static final int SYNC_STATUS_PROGRESSING = 1;

    public static final int SYNC_STATUS_FINISH = 2;

    public static final int SYNC_STATUS_ERROR = 3;

    public static final int SYNC_STATUS_CANCEL = 4;

    public static final int SYNC_NO_DATA_UPLOAD = 6;

    public static final int SYNC_DOWNLOAD_FINISH = 10;

    public static final int SYNC_NOT_NETWORK = 12;

    public static final int NETWORK_2G_3G_NOT_SYNC = 11;

    public static enum NetWorkType {
        NET_2G_3G, NET_WIFI
    }

    /**
     * Written only by NetWorkBroadcastReceiver: NET_WIFI for type 1, NET_2G_3G for types 2 and 3,
     * and null for anything else.
     */
    public static NetWorkType NETWORK_TYPE = null;

    private static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    public static final String SYNC_DATA_STARTUP_ACTION = "com.baidu.notes.syncdata.STARTUP";

    public static final String[] syncDataModel = new String[] { "notebook", "note" };

    private static final int SYNC_DOWNLOAD = 1;

    private static final int SYNC_UPLOAD = 2;

    private static SyncManager syncManager = null;

    private Context context = null;

    /**
     * Caller-supplied handler that receives the forwarded status messages; it may be null, in
     * which case status is only logged.
     */
    Handler syncHandler = null;

    /**
     * Number of notebook and note rows still to upload, refreshed by checkSyncDataCount and reset
     * to 0 when a run finishes or has nothing to upload.
     */
    long needSyncDataTotal = 0;

    /**
     * Guards against starting a second download while one is running; set in _startSyncData and
     * cleared by the finish, error, no-upload and cancel paths.
     */
    boolean isSyncing = false;

    Toast toast = null;

    private NotificationManager mNotificationManager;
    private Notification mNotification;
    private static final int NOTIFY_ID = 1;

    /**
     * Most recently started task, kept so that cancelSync can stop whichever phase is running.
     */
    private SyncDataBaseTask currentTask;

    private SyncManager() {

    }

    /**
     * Builds the singleton on the first call only; later calls just swap in a non-null handler and
     * recount the pending rows, so passing null keeps the previous handler.
     */
    public static SyncManager getInstance(Handler syncDataHandler) {
        if (syncManager == null) {
            syncManager = new SyncManager();
            syncManager.context = NotesApp.getInstance().getApplicationContext();
            syncManager.mNotificationManager = (NotificationManager) syncManager.context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            syncManager.mNotification = new Notification();
            syncManager.mNotification.icon = R.drawable.ic_launcher;
            RemoteViews views = new RemoteViews(syncManager.context.getPackageName(), R.layout.note_list_item);
            syncManager.mNotification.contentView = views;
            PendingIntent contentIntent = PendingIntent.getActivity(syncManager.context, 0, new Intent(), 0);
            syncManager.mNotification.contentIntent = contentIntent;
            // Receivers are registered once, inside the first-call branch, so repeated getInstance
            // calls do not add duplicate receivers.
            syncManager.registerReceriver();
            syncManager.toast = Toast.makeText(syncManager.context, R.string.network_not_available, 2000);
        }
        Handler previousHandler = syncManager.syncHandler;
        if (syncManager.toast == null) {
            syncManager.toast = Toast.makeText(syncManager.context, R.string.network_not_available, 2000);
        }
        if (syncDataHandler != null) {
            syncManager.syncHandler = syncDataHandler;
        }
        LogUtils.info(syncManager.syncHandler + "");
        // Runs a database count on every getInstance call, so getNeedSyncDataTotal is current
        // right after the instance is obtained.
        syncManager.checkSyncDataCount();
        return syncManager;
    }

    private void registerReceriver() {
        LogUtils.debug("register receiver " + CONNECTIVITY_CHANGE_ACTION);
        IntentFilter filter = new IntentFilter();
        filter.addAction(CONNECTIVITY_CHANGE_ACTION);
        filter.setPriority(1000);
        context.registerReceiver(new NetWorkBroadcastReceiver(this), filter);
        LogUtils.debug("register receiver " + SYNC_DATA_STARTUP_ACTION);
        IntentFilter startupFiter = new IntentFilter();
        startupFiter.addAction(SYNC_DATA_STARTUP_ACTION);
        startupFiter.setPriority(1000);
        context.registerReceiver(new SyncDataStartupReceiver(this), startupFiter);
    }

    /**
     * Records the current network type, then either warns that the network is unavailable or tries
     * an automatic sync.
     */
    static class NetWorkBroadcastReceiver extends BroadcastReceiver {
        final SyncManager manager;

        NetWorkBroadcastReceiver(SyncManager manager) {
            this.manager = manager;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.info("当前网络变化！！！！！");
            int networkType = NetworkUtils.getNetworkType(context);
            // 1: wifi, 2/3: 2g/3g
            if (networkType == 1) {
                NETWORK_TYPE = NetWorkType.NET_WIFI;
            } else if (networkType == 2 || networkType == 3) {
                NETWORK_TYPE = NetWorkType.NET_2G_3G;
            } else {
                NETWORK_TYPE = null;
            }
            boolean isNetworkConnected = NetworkUtils.isNetworkConnected(context);
            // When offline, the caller's handler gets SYNC_NOT_NETWORK (12) and a toast is shown;
            // no sync is attempted.
            if (!isNetworkConnected) {
                if (manager.syncHandler != null) {
                    manager.syncHandler.sendEmptyMessage(12);
                }

                // Skips show() while the same toast is already visible, so repeated connectivity
                // broadcasts do not queue duplicate warnings; a text toast may have no view of its own.
                if ((manager.toast != null) && (manager.toast.getView() == null || !manager.toast.getView().isShown())) {
                    manager.toast.show();
                }
            } else {
                // On reconnect this still passes through startSyncData's checks, so a 2G/3G
                // connection syncs only if auto_network_sync is enabled.
                manager.startSyncData();
            }
        }
    }

    /**
     * Lets any component start an automatic sync by broadcasting SYNC_DATA_STARTUP_ACTION.
     */
    static class SyncDataStartupReceiver extends BroadcastReceiver {

        final SyncManager manager;

        SyncDataStartupReceiver(SyncManager manager) {
            this.manager = manager;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.info("开始同步的广播接收器！！！");
            manager.startSyncData();
        }
    }

    /**
     * Receives task messages, updates manager state and forwards a copy to the caller's handler.
     */
    static class SyncHandler extends Handler {
        final SyncManager manager;

        SyncHandler(SyncManager manager) {
            this.manager = manager;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The copy is made before the switch, so a change to message.what affects only what
            // the caller sees, not the later checks on msg.what.
            Message message = new Message();
            message.copyFrom(msg);

            switch (msg.what) {
                case SYNC_STATUS_START:
                    LogUtils.info("SYNC_STATUS_START");
                    break;
                case SYNC_STATUS_PROGRESSING:
                    LogUtils.info("SYNC_STATUS_PROGRESSING");
                    break;
                case SYNC_STATUS_FINISH:
                    LogUtils.info("SYNC_STATUS_FINISH");
                    manager.isSyncing = false;
                    manager.showSyncStatusAtTitle(SYNC_STATUS_FINISH);
                    break;
                case SYNC_STATUS_ERROR:
                    LogUtils.info("SYNC_STATUS_ERROR");
                    manager.isSyncing = false;
                    manager.showSyncStatusAtTitle(SYNC_STATUS_ERROR);
                    break;
                case SYNC_NO_DATA_UPLOAD:
                    manager.isSyncing = false;
                    LogUtils.info("SYNC_NO_DATA_UPLOAD");
                    break;
                case SYNC_DOWNLOAD_FINISH:
                    LogUtils.info("SYNC_DOWNLOAD_FINISH");
                    // Starts the second phase only when rows are pending; for example, with 3
                    // pending rows an UploadDataTask is started and isSyncing stays true.
                    if (manager.needSyncDataTotal > 0) {
                        manager._startSyncData(SYNC_UPLOAD);
                    } else {
                        manager.isSyncing = false;
                        manager.showSyncStatusAtTitle(SYNC_STATUS_FINISH);
                        // With nothing to upload, the caller gets SYNC_STATUS_FINISH rather than
                        // SYNC_DOWNLOAD_FINISH, so it sees the run as complete.
                        message.what = SYNC_STATUS_FINISH;
                    }

                    break;
            }

            msg.arg2 = (int) manager.needSyncDataTotal;
            LogUtils.info(manager.syncHandler + "");
            if (manager.syncHandler != null) {
                manager.syncHandler.sendMessage(message);
            }
            // Clears the pending total once a run has ended, so a stale count cannot start an
            // upload later.
            if ((msg.what == SYNC_NO_DATA_UPLOAD) || (msg.what == SYNC_STATUS_FINISH)) {
                manager.needSyncDataTotal = 0l;
            }
        }
    }

    /**
     * 手动点击刷新同步，同步分两个阶段。
     */
    public void manStartSyncData() {
        syncManager.checkSyncDataCount();
        // Nothing happens unless the isUpdated preference is true. Unlike startSyncData, a manual
        // refresh skips checkNetWorkSet and so also runs on 2G/3G.
        boolean isUpdated = PrefsStore.getBoolean("isUpdated", false);
        if (isUpdated) {
            if (!NetworkUtils.isNetworkConnected(context)) {
                if (syncHandler != null) {
                    syncHandler.sendEmptyMessage(SYNC_NOT_NETWORK);
                }
            } else {
                if (!isSyncing) {
                    _startSyncData(SYNC_DOWNLOAD);
                }
            }
        }

    }

    /**
     * 检查网络设置后自动同步，同步分两个阶段。
     */
    public void startSyncData() {
        syncManager.checkSyncDataCount();
        boolean isUpdated = PrefsStore.getBoolean("isUpdated", false);
        if (isUpdated) {
            if (!NetworkUtils.isNetworkConnected(context)) {
                if (syncHandler != null) {
                    syncHandler.sendEmptyMessage(SYNC_NOT_NETWORK);
                }
            } else {
                // The automatic path needs either Wi-Fi or the auto_network_sync preference
                // (default false here), and no run already in progress.
                if (checkNetWorkSet() && (!isSyncing)) {
                    _startSyncData(SYNC_DOWNLOAD);
                }
            }
        }

    }

    /**
     * Returns true on Wi-Fi (type 1) or when the user allows syncing on 2G/3G.
     */
    public boolean checkNetWorkSet() {
        boolean nSync = PrefsStore.getBoolean("auto_network_sync", false); // 2g/3g//wifi
        boolean wSync  = NetworkUtils.getNetworkType(context) == 1; // wifi
        return (nSync || wSync);
    }

    final void _startSyncData(int action) {
        LogUtils.info("");
        // Set before the task starts, so a broadcast that arrives meanwhile sees a run in
        // progress.
        isSyncing = true;
        if (action == SYNC_DOWNLOAD) {
            // Each phase gets its own SyncHandler bound to this manager, so its messages update
            // the shared state.
            DownloadDataTask task = new DownloadDataTask(context, new SyncHandler(this));
            currentTask = task;
            task.start();
        } else {
            UploadDataTask task = new UploadDataTask(context, new SyncHandler(this));
            currentTask = task;
            task.start();
        }
    }

    public boolean isDataSyncing() {
        return isSyncing;
    }

    public Handler getSyncHandler() {
        return syncHandler;
    }

    public void setSyncHandler(Handler syncDataHandler) {
        this.syncHandler = syncDataHandler;
    }

    /**
     * 检查未同步数据的总数.
     */
    private void checkSyncDataCount() {

        // Example: notebooks with State 1 and 3, plus notes with State 0, 5 and 2, give 2 + 1 = 3
        // pending rows.
        long noteBookCounts = 0;
        long noteCounts = 0;
        // for note book.
        DaoSession session = DaoMaster.getDefaultDaoSession(context);
        QueryBuilder bookQuery = session.getNoteBookDao().queryBuilder();
        // Counts rows whose State is neither 0 nor 5; the total decides whether an upload phase
        // follows the download.
        bookQuery.where(NoteBookDao.Properties.State.notEq(0), NoteBookDao.Properties.State.notEq(5));
        noteBookCounts = bookQuery.count();
        // for note
        QueryBuilder nQuery = session.getNoteDao().queryBuilder();
        nQuery.where(NoteDao.Properties.State.notEq(0), NoteDao.Properties.State.notEq(5));
        noteCounts = nQuery.count();
        // Only totals are kept; the split between notebooks and notes is not stored.
        needSyncDataTotal = noteCounts + noteBookCounts;
    }

    /**
     * 在同步完成和同步失败情况下，显示提示消息状态。
     */

    final void showSyncStatusAtTitle(int status) {
        // The notification is shown only when auto_network_sync is false (default true here) and
        // the device is not on Wi-Fi (type 1).
        boolean syncNet = PrefsStore.getBoolean("auto_network_sync", true);
        int networkType = NetworkUtils.getNetworkType(context);
        if (syncNet || (networkType == 1)) {
            return;
        }
        switch (status) {
            case SYNC_STATUS_FINISH:
                mNotification.tickerText = "同步完成";
                mNotification.when = System.currentTimeMillis();
                // The same NOTIFY_ID is posted and then cancelled straight away, so it never
                // accumulates.
                mNotificationManager.notify(NOTIFY_ID, mNotification);
                mNotificationManager.cancel(NOTIFY_ID);
                break;
            case SYNC_STATUS_ERROR:
                mNotification.tickerText = "同步失败";
                mNotification.when = System.currentTimeMillis();
                mNotificationManager.notify(NOTIFY_ID, mNotification);
                mNotificationManager.cancel(NOTIFY_ID);

                break;

            default:
                break;
        }

    }

    /**
     * Stops the current task if there is one, clears isSyncing, recounts the pending rows (a
     * partial upload may have changed them) and tells the caller SYNC_STATUS_CANCEL.
     */
    public void cancelSync() {
        if (currentTask != null) {
            currentTask.cancelSync(context);
        }
        LogUtils.info("SYNC_STATUS_CANCEL");
        isSyncing = false;
        checkSyncDataCount();
        if (syncHandler != null) {
            syncHandler.sendEmptyMessage(SYNC_STATUS_CANCEL);
        }
    }

    public long getNeedSyncDataTotal() {
        return needSyncDataTotal;
    }

}
