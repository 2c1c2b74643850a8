/*
 * Downloads the user's login records page by page and hands each page to ContinuousLoginManager.
 * Every request carries sync_time, page_num and page_size. onSuccess stores the page's listInfo
 * and, if currentPage is below totalPage, sets pageNum to the next page and posts again; otherwise
 * it sends message 6. A non-zero errno, an exception or a request failure goes through
 * handleError, which cancels and sends message 3.
 */
package com.baidu.notes.data.cloundsync;

import android.content.Context;
import android.os.Handler;

import com.baidu.notes.api.ApiHelper;
import com.baidu.notes.data.model.UserLogin;
import com.baidu.notes.util.ContinuousLoginManager;
import com.baidu.rp.lib.net.RequestParams;
import com.baidu.rp.lib.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadUserLoginDataTask extends SyncDataBaseTask {
        
	/**
	 * Sent as the string "2" in every request.
	 */
	private static final int PAGE_SIZE = 2; // 每页条数
	private Context context;
	private Handler handler;
	private ContinuousLoginManager continuousLoginUtil;
	private int pageNum;
	private long lastSyncTime;

	public DownloadUserLoginDataTask(Context ctx, Handler handler, ContinuousLoginManager continuousLoginUtil) {
		super(ctx);
		this.context = ctx;
		this.handler = handler;
		this.continuousLoginUtil = continuousLoginUtil;
		pageNum = 1;
		lastSyncTime = 0;
	}

	@Override
	protected void startTask() {
		SyncJsonHttpResponseHandler responseHandler = new SyncDataBaseTask.SyncJsonHttpResponseHandler(
				this);
		post(initRequestParams(), responseHandler);
	}

	@Override
	public String getRequestUrl() {
		
		return "https://api.example/inotes/api/userlogin_list";
	}

	@Override
	public boolean onSuccess(SyncJsonHttpResponseHandler responseHandler,
			JSONObject jsonObject) {
		
		try {
			LogUtils.log(jsonObject.toString());
			int errno = jsonObject.getInt("errno");
			if (errno == 0) {

				JSONObject jsonData = jsonObject.getJSONObject("data");
				
				JSONArray listInfo = jsonData.getJSONArray("listInfo");
				if(listInfo != null && listInfo.length() > 0){
					saveSyncLoginInfo(listInfo);
				}
				
				JSONObject pageInfo = jsonData.getJSONObject("pageInfo");
				if(pageInfo != null){
					// Both values arrive as strings. A non-numeric value throws
					// NumberFormatException, which the generic catch routes to handleError.
					// Example: currentPage "1" and totalPage "3" give pageNum 2 and a new request.
					int currentPage = Integer.parseInt(pageInfo.getString("currentPage"));
					int totalPage = Integer.parseInt(pageInfo.getString("totalPage"));
					LogUtils.log("currentPage: " + currentPage + "totalPage: " + totalPage);
					if(currentPage < totalPage){
						pageNum = currentPage + 1;
						startTask();
					} else{
						handler.sendEmptyMessage(6);
					}
				}
			} else{// 错误处理
				handleError();
				LogUtils.log(jsonObject.getString("errmsg"));
				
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
	public void onFailure(SyncJsonHttpResponseHandler responseHandler, Throwable error,
			JSONObject jsonObject) {
		
		LogUtils.log("onFailure");
		handleError();
	}
	
	private void handleError(){
		cancelSync(context);
		handler.sendEmptyMessage(3);
	}
	
	private RequestParams initRequestParams() {

		RequestParams params = ApiHelper.createParams();
		params.put("sync_time", getLastSyncTime());
		params.put("page_num", getPageNum());
		params.put("page_size", getPageSize());
		return params;
	}
	
	private String getLastSyncTime() {

		// The manager's time is read only on page 1 and reused for later pages, so all pages of
		// one run query with the same sync_time.
		if(pageNum == 1){ // 始终获取总的同步时间
			lastSyncTime = continuousLoginUtil.getLastSyncTime();
		}
		
		return lastSyncTime + "";
	}
	
	private String getPageNum(){
		
		return pageNum + "";
	}

	private String getPageSize() {

		return PAGE_SIZE + "";
	}

	/**
	 * 下载同步数据保存到本地用户登录信息表
	 * @param listInfo   用户下载登录信息
	 */
	private void saveSyncLoginInfo(JSONArray listInfo) {
		
		try {
			List<UserLogin> userLoginInfo = new ArrayList<UserLogin>();
			for(int i = 0; i < listInfo.length(); i++){
				JSONObject obj = listInfo.getJSONObject(i);
				String dateStr = obj.getString("dateStr");
				// A JSONException on any record ends the loop before syncLoginRecords, so none of
				// that page is stored. A NumberFormatException from parseLong propagates to
				// onSuccess's catch instead.
				Long loginTime = Long.parseLong(obj.getString("sync_time"));
				userLoginInfo.add(new UserLogin(dateStr, loginTime, 1));
			}
			
			continuousLoginUtil.syncLoginRecords(userLoginInfo);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
