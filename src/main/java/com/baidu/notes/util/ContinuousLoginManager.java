/*
 * Keeps one row per calendar day the app was opened in a local greenDAO table, keyed by a yyyyMMdd
 * date string, and derives from those rows a streak of consecutive days that it stores in
 * preferences. recordTodayLogin and syncLoginRecords add rows and set the instance flag
 * loginRecorded. updateContinuousLoginDays recomputes the streak only when that flag is set on the
 * same instance, so it must be called after one of them. getLastSyncTime and getUnflaggedLogins
 * read the sync columns, and updateLoginRecords writes rows back. scheduleLoginAlarm separately
 * arms a single reminder broadcast a configured number of days ahead.
 */
package com.baidu.notes.util;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.WhereCondition;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.baidu.notes.data.DaoMaster;
import com.baidu.notes.data.DaoSession;
import com.baidu.notes.data.UserLoginDao;
import com.baidu.notes.data.model.UserLogin;
import com.baidu.notes.receiver.ContinuousLoginAlarmNotificationReceiver;
import com.baidu.rp.lib.util.LogUtils;
import com.baidu.rp.lib.util.PrefsStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class ContinuousLoginManager {
	/**
	 * Set whenever this instance inserts a row and never reset, so every later call to
	 * updateContinuousLoginDays on this instance recomputes the streak.
	 */
	private boolean loginRecorded = false;
	private Context context;
    private DaoSession daoSession;
	private UserLoginDao userLoginDao;

	public ContinuousLoginManager(Context context) {
		this.context = context;
        daoSession = DaoMaster.getDefaultDaoSession(context);
		userLoginDao = daoSession.getUserLoginDao();
	}

	/**
	 * Only the newest row is fetched. Because yyyyMMdd strings sort in the same order as the dates
	 * they hold, comparing that row with today is enough to tell whether today is already stored.
	 * A new row is created with both numeric fields zero.
	 */
	public final void recordTodayLogin() {
		String dateString = new SimpleDateFormat("yyyyMMdd").format(new Date());
        List<UserLogin> queryResultList = userLoginDao.queryBuilder()
                .orderDesc(new Property[]{UserLoginDao.Properties.UserLoginDate})
                .limit(1).list();
		// A null or empty result means the table is empty, so the first login ever is recorded
		// too.
		if ((queryResultList == null) || (queryResultList.size() == 0) 
                || !queryResultList.get(0).getUserLoginDate().equals(dateString)) {
			UserLogin userLogin = new UserLogin(dateString, 0L, 0);
			userLoginDao.insertOrReplace(userLogin);
			loginRecorded = true;
		}
	}

	/**
	 * For each incoming record, any local rows with the same date get its sync time and flag and
	 * are updated. If there is no such row, the record itself is inserted and counts as a new
	 * login for the streak. Duplicate dates in loginList just update the same row twice.
	 */
	public final void syncLoginRecords(List<UserLogin> loginList) {
        List<UserLogin> userLoginList;
        for (UserLogin userLogin : loginList) {
            userLoginList = userLoginDao.queryBuilder()
                    .where(UserLoginDao.Properties.UserLoginDate.eq(userLogin.getUserLoginDate()), new WhereCondition[0]).list();
			if ((userLoginList != null) && (userLoginList.size() > 0)) {
				for (UserLogin downloadedUserLogin : userLoginList) {
					downloadedUserLogin.setSyncTime(userLogin.getSyncTime());
					downloadedUserLogin.setFlag(userLogin.getFlag());
					userLoginDao.update(downloadedUserLogin);
                    LogUtils.log("update  loginDate: " + downloadedUserLogin.getUserLoginDate());
				}
			} else {
				userLoginDao.insertOrReplace(userLogin);
				loginRecorded = true;
                LogUtils.log("insert new loginDate: " + userLogin.getUserLoginDate());
			}
		}
	}

	/**
	 * Plain update of each record by its key, so records not already in the table are not added.
	 */
	public final void updateLoginRecords(List<UserLogin> loginList) {
        for (UserLogin userLogin : loginList) {
			userLoginDao.update(userLogin);
		}
	}

	/**
	 * Counts today as 1, then walks stored dates from newest to oldest while the calendar steps
	 * back one day per distinct date, stopping at the first gap. Example: rows for today,
	 * yesterday and three days ago give 2. Yesterday matches the calendar minus one day, but the
	 * next date differs from the calendar minus two days, so the walk ends.
	 */
	public final void updateContinuousLoginDays() {
		if (loginRecorded) {
			int continuousLoginDays = 1;

			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat dateFormat =  new SimpleDateFormat("yyyyMMdd");
			String currentDate = dateFormat.format(calendar.getTime());
			String lastDate = currentDate;

			// Page sizes double on each query, starting at offset 1 so the newest row (today) is
			// skipped. The first query reads 4 rows at offset 1, the next 8 at offset 5, then 16
			// at offset 13.
			int limitNum = 2;
			int offset = 1;
			boolean foundAll = true;
            while (foundAll) {
                limitNum *= 2;
                List<UserLogin> historyUserLogins = userLoginDao.queryBuilder()
                        .orderDesc(new Property[]{UserLoginDao.Properties.UserLoginDate})
                        .offset(offset).limit(limitNum).list();
                offset += limitNum;
                if (historyUserLogins != null && historyUserLogins.size() != 0) {
                    LogUtils.log("limitNum: " + limitNum + "listSize: " + historyUserLogins.size());
                    for (UserLogin userLogin : historyUserLogins) {
                        String userLoginDate = userLogin.getUserLoginDate();
                        // A date equal to the last matched one is passed over without moving the
                        // calendar, so several rows for one day count once.
                        if (!lastDate.equals(userLoginDate)) {
                            // 5 is Calendar.DATE, so this steps back exactly one day.
                            calendar.add(5, -1);
                            currentDate = dateFormat.format(calendar.getTime());
                            LogUtils.log("date: " + userLoginDate + " : " + currentDate);
                            if (userLoginDate.equals(currentDate)) {
                                continuousLoginDays += 1;
                                lastDate = userLoginDate;
                            } else {
                                foundAll = false;
                                break;
                            }
                        }
                    }
                } else {
                    // Running out of rows ends the walk and keeps the streak counted so far.
                    break;
                }
			}

			PrefsStore.putInt("continuous_login_days", continuousLoginDays);
		}
	}

	/**
	 * Newest sync time in the table, or 0 when the table is empty.
	 */
	public final long getLastSyncTime() {
		List<UserLogin> resultList = userLoginDao.queryBuilder()
                .orderDesc(new Property[]{UserLoginDao.Properties.SyncTime})
                .limit(1).list();
		long lastSyncTime = 0L;
		if ((resultList != null) && resultList.size() > 0) {
			lastSyncTime = resultList.get(0).getSyncTime();
		}
		LogUtils.log("lastSyncTime: " + lastSyncTime);
		return lastSyncTime;
	}

	/**
	 * Rows whose flag column is 0.
	 */
	public final List getUnflaggedLogins() {
		List<UserLogin> queryResultList = userLoginDao.queryBuilder()
				.where(UserLoginDao.Properties.Flag.eq(0), new WhereCondition[0]).list();
		return queryResultList;
	}

	/**
	 * The cancel uses a PendingIntent equal to the one set later (same receiver, request code 0),
	 * so at most one reminder is ever pending. A saved value of 0 or less leaves none.
	 */
	public static void scheduleLoginAlarm(Context context) {
        LogUtils.log("set alarm");
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, 
                ContinuousLoginAlarmNotificationReceiver.class);
		PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, 0,
                intent, 0);
		alarmManager.cancel(alarmPendingIntent);

		int remindMode = LoginRemindDays.getInstance(context).getSavedDays();
		if (remindMode <= 0) {
            LogUtils.log("no alarm");
		} else {
			Calendar calendar = Calendar.getInstance();
			// Calendar fields 5, 11, 12 and 13 are DATE, HOUR_OF_DAY, MINUTE and SECOND. A saved
			// value of 3 therefore fires three days from today at 10:00:00 local time.
			calendar.add(5, remindMode);
			calendar.set(11, 10);
			calendar.set(12, 0);
			calendar.set(13, 0);
            LogUtils.log("remindDays: " + remindMode 
                    + " will remind at " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(calendar.getTime()));
			// RTC uses wall-clock time and does not wake the device.
			alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), alarmPendingIntent);
		}
	}
}
