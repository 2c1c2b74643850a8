/*
 * A process-wide singleton that asks the server for the latest version. When
 * VersionResponseHandler finds that version newer than the installed one, it shows an update
 * dialog whose confirm button starts the download service. State shared with the handler and
 * listeners: versionInfo, hasUpdate, autoCheck (whether the next result may show the dialog),
 * serviceBound and downloadBinder. checkUpdate checks at once, and checkUpdateOncePerDay throttles
 * through a saved date. Nothing is requested without a network connection.
 */
package com.baidu.notes.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ServiceConnection;
import android.widget.Toast;

import com.baidu.notes.R;
import com.baidu.notes.api.ApiHelper;
import com.baidu.notes.data.model.VersionInfo;
import com.baidu.notes.service.DownloadBinder;
import com.baidu.rp.lib.net.ApiHttpClient;
import com.baidu.rp.lib.net.NetworkClient;
import com.baidu.rp.lib.net.RequestParams;
import com.baidu.rp.lib.util.DateUtils;
import com.baidu.rp.lib.util.NetworkUtils;
import com.baidu.rp.lib.util.PrefsStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;

public final class VersionChecker {
	private static VersionChecker instance = null;

	Context context = null;
	VersionInfo versionInfo = null;
	/**
	 * Cleared once the dialog is shown, so one check shows at most one dialog.
	 */
	boolean autoCheck = true;
	boolean hasUpdate = false;
	boolean serviceBound = false;
	Context downloadContext = null;
	private boolean checked = false;
	private boolean dismissed = false;
	private Toast toast = null;
	/**
	 * Label of the negative button: cancel for checks made through checkUpdate, next reminder for
	 * throttled checks.
	 */
	private int buttonTextRes = R.string.cancel;
	private NetworkClient responseCallback = new VersionResponseHandler(this);
	DownloadBinder downloadBinder = null;
	ServiceConnection serviceConnection = new DownloadServiceConnection(this);

	/**
	 * The toast is built only with the first context passed in. The stored context is replaced on
	 * every call until setChecked(true) freezes it.
	 */
	public static VersionChecker getInstance(Context context) {
		if (instance == null) {
			instance = new VersionChecker();
			instance.toast = Toast.makeText(context, R.string.network_not_available, 2000);
		}

		if (!instance.checked) {
			instance.context = context;
		}

		return instance;
	}

	private void requestVersionInfo() {
		if (NetworkUtils.isNetworkConnected(context)) {
			// When an update is already known and the dialog is allowed, it is shown from the
			// cached result without a new request.
			if (hasUpdate && autoCheck) {
				showUpdateDialog();
				autoCheck = false;
			} else {
				ApiHttpClient client = new ApiHttpClient();
				Context context = VersionChecker.this.context;
				RequestParams params = ApiHelper.createParams();
				params.add("action", "check");
				ApiHelper.setupClient(client);
				HttpClientParams.setCookiePolicy(client.getHttpClient().getParams(), CookiePolicy.BROWSER_COMPATIBILITY);
				client.get("http://app.example/inotes/api/version", params, responseCallback);
			}
		}
	}

	public final void checkUpdate(boolean isAutocheck) {
		autoCheck = isAutocheck;
		buttonTextRes = R.string.cancel;
		requestVersionInfo();
	}

	/**
	 * A check is due when no date is saved or the saved one is at least 5 days away. It then runs
	 * with the next reminder label and stores today's date. Otherwise it still requests, but with
	 * autoCheck false, so the result only updates hasUpdate and versionInfo and shows no dialog.
	 */
	public final void checkUpdateOncePerDay() {
		if (isCheckDue()) {
			buttonTextRes = R.string.next_reminder;
			requestVersionInfo();
			String localDateString = DateUtils.formatDate(new Date().getTime(), "yyyy-MM-dd");
			PrefsStore.putString("last_checkupdate_date", localDateString);
		} else {
			checkUpdate(false);
		}
	}

	/**
	 * Both dates are parsed at midnight and the difference is cut down to whole days. Example: a
	 * date saved 4 days ago gives 4, which is not due. Math.abs counts a saved date in the future
	 * too, and a parse failure counts as not due.
	 */
	private boolean isCheckDue() {
        boolean result = true;
		String savedDate = PrefsStore.getString("last_checkupdate_date");
		if (savedDate != null) {
			String currentDateString = DateUtils.formatDate(new Date().getTime(), "yyyy-MM-dd");
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateFormat.parse(savedDate));
                long time1 = calendar.getTimeInMillis();
                calendar.setTime(dateFormat.parse(currentDateString));
                long time2 = calendar.getTimeInMillis();
                long intervalMilliseconds = time2 - time1;
                long intervalDays = intervalMilliseconds / (1000 * 60 * 60 * 24);
                result = Math.abs(Integer.parseInt(String.valueOf(intervalDays))) >= 5;
            } catch (ParseException e) {
                e.printStackTrace();
                result = false;
            }
		}

		return result;
	}

	/**
	 * Does nothing unless an update was found and its info parsed.
	 */
	public final void showUpdateDialog() {
		if (hasUpdate && versionInfo != null) {
			new AlertDialog.Builder(context)
					.setTitle(R.string.update_version_text)
					.setMessage(versionInfo.getUpGradeNotice())
					.setPositiveButton(R.string.commit, new UpdateConfirmListener(this))
					.setNegativeButton(buttonTextRes, new UpdateCancelListener(this)).create().show();
		}
	}

	public final boolean getHasUpdate() {
		return hasUpdate;
	}

	public final boolean getChecked() {
		return checked;
	}

	/**
	 * Setting true stops getInstance from replacing the stored context.
	 */
	public final void setChecked(boolean checked) {
		this.checked = checked;
	}

	public final boolean getDismissed() {
		return dismissed;
	}

	/**
	 * Only sets the flag that getDismissed reports.
	 */
	public final void dismiss() {
		dismissed = true;
	}
}
