/*
 * Base for sync tasks that share one HTTP client. start runs the subclass's startTask on a new
 * thread, post sends parameters to the subclass URL, and SyncJsonHttpResponseHandler routes each
 * response back to the task's onSuccess or onFailure. Follow-up requests made from those callbacks
 * call startTask directly rather than start.
 */
package com.baidu.notes.data.cloundsync;

import android.content.Context;

import com.baidu.notes.api.ApiHelper;
import com.baidu.rp.lib.net.ApiHttpClient;
import com.baidu.rp.lib.net.JsonResponseHandler;
import com.baidu.rp.lib.net.RequestParams;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 同步数据操作的基类
 * 
 */
public abstract class SyncDataBaseTask {

	private ApiHttpClient httpClient = null;
	private Context context;
	public boolean isCancel = false;

	protected SyncDataBaseTask(Context ctx) {

		getRequestUrl();
		httpClient = ApiHelper.getClient();
		
		context = ctx;
	}

	/**
	 * 启动同步任务
	 */
	public void start() {

		// Each call spawns a new thread; startTask only builds parameters and posts.
		new Thread() {
			public void run() {
				startTask();
			};
		}.start();

	}

	/**
	 * 取消同步任务
	 */
	public void cancelSync(Context context) {
		// Cancels the requests pending on the client and sets the public isCancel flag, which is
		// not read in this class.
		httpClient.cancelRequests();
		isCancel = true;
	}

	/**
	 * 发送请求
	 */
	public void post(RequestParams params, SyncJsonHttpResponseHandler responseHandler) {

		httpClient.post(getRequestUrl(), params, responseHandler);
	}

	/**
	 * 同步数据ResponseHander
	 * 
	 */
	static class SyncJsonHttpResponseHandler extends JsonResponseHandler {

		/**
		 * Back reference used to forward each response to the task that sent the request.
		 */
		final SyncDataBaseTask task;
		// 同步任务标示
		public String model = "";
		// 标记请求同步参数
		public Serializable requestModel = null;

		SyncJsonHttpResponseHandler(SyncDataBaseTask task) {
			this.task = task;
		}

		@Override
		public void onSuccess(int statusCode, JSONObject jsonObject) {

			super.onSuccess(statusCode, jsonObject);
			// Only status 200 reaches the task; other success codes are dropped without a
			// callback.
			if (statusCode == 200) {
				task.onSuccess(this, jsonObject);
			}

		}

		@Override
		public void onFailure(Throwable error, JSONObject jsonObject) {
			
			super.onFailure(error, jsonObject);
			task.onFailure(this, error, jsonObject);
		}

		@Override
		public void onFailure(Throwable error, String responseString) {
			
			// A failure with a plain-text body is forwarded with a null JSON object, so task
			// implementations must accept null there.
			task.onFailure(this, error, null);
		}

	}

	/**
	 * 具体业务逻辑，子类实现
	 */
	public abstract String getRequestUrl();

	protected abstract void startTask();

	public abstract boolean onSuccess(SyncJsonHttpResponseHandler responseHandle,
			JSONObject jsonObject);

	public abstract void onFailure(SyncJsonHttpResponseHandler responseHandle,
			Throwable error, JSONObject jsonObject);

}
