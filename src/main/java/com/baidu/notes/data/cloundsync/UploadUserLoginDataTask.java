/*
 * Uploads, in one request, the login records that ContinuousLoginManager reports as unflagged,
 * then marks them as synced. startTask stores that list in unsyncData, turns each record with a
 * non-empty date into a SyncUserLogin tagged with the current account uid, and posts them
 * together. onSuccess reads sync_time from the reply and writes it, with flag 1, onto every record
 * in unsyncData. The Handler gets code 2 when nothing is pending or the upload succeeded, and code
 * 3 on failure; failures after a request was posted also cancel the sync.
 */
package com.baidu.notes.data.cloundsync;

import android.content.Context;
import android.os.Handler;

import com.baidu.notes.api.ApiHelper;
import com.baidu.notes.util.ContinuousLoginManager;
import com.baidu.notes.data.cloundsync.model.SyncUserLogin;
import com.baidu.notes.data.model.UserLogin;
import com.baidu.rp.lib.net.RequestParams;
import com.baidu.rp.lib.util.JsonUtils;
import com.baidu.rp.lib.util.LogUtils;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadUserLoginDataTask extends SyncDataBaseTask {

    private Context context;

    private Handler handler;

    /**
     * Filled by startTask and read by onSuccess, so onSuccess relies on startTask having run on
     * the same instance.
     */
    private List<UserLogin> unsyncData;

    private ContinuousLoginManager continuousLoginUtil;

    public UploadUserLoginDataTask(Context context, Handler handler, ContinuousLoginManager continuousLoginUtil) {
        super(context);
        this.context = context;
        this.handler = handler;
        this.continuousLoginUtil = continuousLoginUtil;
    }

    @Override
    protected void startTask() {
        unsyncData = continuousLoginUtil.getUnflaggedLogins();
        if (unsyncData == null || unsyncData.size() == 0) {
            LogUtils.log("no data to upload");
            // No pending logins counts as success: code 2 is sent and no request is made.
            handler.sendEmptyMessage(2);
        } else {
            List<SyncUserLogin> dataList = getUploadDataList(unsyncData);
            if (dataList != null && dataList.size() != 0) {

                SyncJsonHttpResponseHandler jsonHandler = new SyncJsonHttpResponseHandler(this);
                post(initRequestParams(dataList), jsonHandler);
            } else {
                LogUtils.log("fail  to resemble data to upload");
                handler.sendEmptyMessage(3);
            }
        }
    }

    @Override
    public String getRequestUrl() {
        return "https://sync.example/inotes/api/userlogin_add";
    }

    @Override
    public boolean onSuccess(SyncJsonHttpResponseHandler handle, JSONObject response) {
        try {
            LogUtils.log(response.toString());
            if (response.getInt("errno") == 0) {
                JSONObject dataObject = response.getJSONObject("data");
                // getLong throws if sync_time is missing, and the JSONException branch turns that
                // into an error.
                long syncTime = dataObject.getLong("sync_time");
                LogUtils.log("sync_time: " + syncTime);

                updateUnsyncData(syncTime);
                handler.sendEmptyMessage(2);
            } else {
                LogUtils.log(response.getString("errmsg"));
                handleError();
            }
        } catch (JSONException e) {
            LogUtils.log("JSONException");
            handleError();
            e.printStackTrace();
        } catch (Exception e) {
            LogUtils.log("Exception");
            handleError();
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onFailure(SyncJsonHttpResponseHandler handle, Throwable error, JSONObject response) {
        LogUtils.log("onFailure");
        handleError();
    }

    private void handleError() {
        cancelSync(context);
        handler.sendEmptyMessage(3);

    }

    /**
     * Every record goes into one JSON array under the json key; a serialization error is only
     * printed and leaves the key absent.
     */
    private RequestParams initRequestParams(List list) {
        RequestParams params = ApiHelper.createParams();
        try {
            String data = JsonUtils.toJsonArray(list).toString();
            LogUtils.log(data);
            params.put("json", data);
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return params;
    }

    private List<SyncUserLogin> getUploadDataList(List<UserLogin> data) {
        if (data == null) {
            return null;
        }
        List<SyncUserLogin> dataList = null;
        String uid = null;

        // Without a signed-in account, uid stays null and null is returned, so nothing is
        // uploaded.
        if (SapiAccountManager.getInstance() != null) {
            SapiAccount account = SapiAccountManager.getInstance().getSession();
            if (account != null) {
                uid = account.uid;
            }
        }

        if (uid != null) {
            dataList = new ArrayList<SyncUserLogin>();
            for (UserLogin userLogin : data) {
                String date = userLogin.getUserLoginDate();
                // Records with a null or empty date are left out of the request.
                if (date != null && !"".equals(date)) {
                    SyncUserLogin syncUserLogin = new SyncUserLogin(uid, date);
                    dataList.add(syncUserLogin);
                    try {
                        LogUtils.log(JsonUtils.toJson(syncUserLogin));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return dataList;
    }

    private void updateUnsyncData(long syncTime) {
        // Every record fetched in startTask is flagged, including those skipped for an empty date,
        // and all of them are saved in one call to updateLoginRecords.
        for (UserLogin userLogin : unsyncData) {
            userLogin.setSyncTime(syncTime);
            userLogin.setFlag(1);
        }
        continuousLoginUtil.updateLoginRecords(unsyncData);
    }
}
