/*
 * Helpers shared by crash writing and uploading. They give the log directory, the product and
 * sub-system names to report, and a short label for the current network. PageTracker calls them
 * when it writes a crash and CrashReporter calls them again when it uploads one, so both find the
 * same fatal_error.log path.
 */
package com.baidu.rp.lib.crash;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.rp.lib.util.IoUtils;
import com.baidu.rp.lib.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 上报工具类
 */
public final class CrashUtils {

	/**
	 * 返回上报目录
	 */
	public static String getCrashDirectory(Context context) {
		String logDir = null;
		// External storage is preferred, and its crash folder is used if it exists or can be
		// created.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			logDir = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" +
					context.getPackageName() + "/crash/";
			File f = new File(logDir);
			if (f.exists() || f.mkdirs()) {
				return logDir;
			}
		}
		
		// Else the cache fallback, its crash folder created.
		logDir = context.getCacheDir().getAbsolutePath() + "/crash/";
		new File(logDir).mkdirs();
		return logDir;
	}
	
	/**
	 * 获取上报类型，product & sub_sys
	 */
	public static Map getErrorLogInfo(Context context) {
		// 提供上报参数
		Map map = new HashMap();
		// 读取配置文件，指定 product & sub_sys
		InputStream in = null;
		// Only String keys are copied. A missing or unreadable asset leaves the map empty, and the
		// defaults below fill it in.
		Properties props = new Properties();
		try {
			in = context.getAssets().open("log/error_log.properties");
			props.load(in);
			for (Object key : props.keySet()) {
				if (key instanceof java.lang.String) {
					map.put((String) key, props.getProperty((String) key));
				}
			}
		} catch (IOException e) {
			// 取默认值，不进行处理
		} catch (Exception e) {
			// 取默认值，不进行处理
		} finally {
			IoUtils.close(in);
		}
		
		String product = (String) map.get("product");
		String subSys = (String) map.get("sub_sys");
		// The default product name strips one of the two listed package prefixes and swaps dots
		// for underscores; with no matching prefix, org.example.app becomes org_example_app.
		if (TextUtils.isEmpty(product)) {
			String pkgName = context.getPackageName();
			if (pkgName.startsWith("com.baidu.")) {
				product = pkgName.substring("com.baidu.".length()).
						replace('.', '_');
			} else if (pkgName.startsWith("com.hao123.")) {
				product = pkgName.substring("com.hao123.".length()).
						replace('.', '_');
			} else {
				product = pkgName.replace('.', '_');
			}
			map.put("product", product);
		}
		// An empty sub_sys takes the product value.
		if (TextUtils.isEmpty(subSys)) {
			map.put("sub_sys", product);
		}
		
		return map;
	}
	
	/**
	 * 获取网络类型
	 * @return net
	 */
	public static String getNetworkType(Context context) {
		// 提供上报参数
		String net = "unknown";
		// Returns unknown when there is no connectivity service, no active network, or a type
		// other than Wi-Fi or mobile. Wi-Fi gives WIFI, and mobile gives a carrier letter, then
		// _WAP_ or _NET_, then a generation.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null) {
				int type = info.getType();
				if (type == ConnectivityManager.TYPE_WIFI) {
					net = "WIFI";
				} else if (type == ConnectivityManager.TYPE_MOBILE) {
					int carrierCode = NetworkUtils.getCarrierCode(context);
					StringBuilder netBuilder = new StringBuilder();
					// Three carrier codes map to U, M and T; any other code gives N.
					switch (carrierCode) {
						case 862:
							netBuilder.append('U');
							break;
						case 861:
							netBuilder.append('M');
							break;
						case 863:
							netBuilder.append('T');
							break;
						default:
							netBuilder.append('N');
							break;
					}
					// An extra info string containing wap selects _WAP_.
					if (info.getExtraInfo() != null && info.getExtraInfo().contains("wap")) {
						netBuilder.append("_WAP_");
					} else {
						netBuilder.append("_NET_");
					}

					int netType = NetworkUtils.getNetworkType(context);
					// Only types 2 and 3 are named. For example, a carrier code outside the three,
					// no wap in the extra info, and type 3 give N_NET_3G, while type 4 would give
					// N_NET_N.
					switch (netType) {
						case 2:
							netBuilder.append("2G");
							break;
						case 3:
							netBuilder.append("3G");
							break;
						default:
							netBuilder.append('N');
							break;
					}
					net = netBuilder.toString();
				}
			}
		}
		return net;
	}
}
