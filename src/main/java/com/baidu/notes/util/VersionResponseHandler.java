/*
 * Turns the version check response into a VersionInfo stored on VersionChecker. It marks hasUpdate
 * when the server version is greater than the installed one, and shows the dialog once if
 * autoCheck allows. Network failures are ignored.
 */
package com.baidu.notes.util;

import com.baidu.notes.data.model.VersionInfo;
import com.baidu.rp.lib.net.NetworkClient;
import com.baidu.rp.lib.util.ComponentInit;
import com.baidu.rp.lib.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class VersionResponseHandler extends NetworkClient {
	final VersionChecker owner;

	VersionResponseHandler(VersionChecker versionChecker) {
		super();
		owner = versionChecker;
	}

	@Override
	public final void onSuccess(Object text) {
		// Stays null when errno is nonzero or the version object has no id, which clears the
		// owner's previous info but leaves hasUpdate as it was.
		VersionInfo versionInfo = null;
		String dataString = (String) text;
		LogUtils.log(dataString);
		try {
			JSONObject jsonObject = new JSONObject(dataString);
			int errno = jsonObject.getInt("errno");
            if (errno == 0) {
                JSONObject data = jsonObject.getJSONObject("data");
                JSONObject jsonVersionInfo = data.getJSONObject("version");
                // getJSONObject throws instead of returning null, so a missing "version" object
                // ends in the catch block.
                if (jsonVersionInfo != null) {
                    if (jsonVersionInfo.has("id")) {
                        versionInfo = new VersionInfo();
                        versionInfo.setId(jsonVersionInfo.getLong("id"));
                        versionInfo.setPlatform(jsonVersionInfo.getString("platform"));
                        versionInfo.setVersion(jsonVersionInfo.getString("version"));
                        versionInfo.setLowestVersion(jsonVersionInfo.getString("lowest_version"));
                        versionInfo.setUpGradeNotice(jsonVersionInfo.getString("upgrade_notice"));
                        versionInfo.setUpGradeUrl(jsonVersionInfo.getString("upgrade_url"));
                        versionInfo.setCreateTime(jsonVersionInfo.getString("create_time"));
                    }
                }
            }
            owner.versionInfo = versionInfo;
            if (owner.versionInfo != null) {
                String upGradeNotice = owner.versionInfo.getUpGradeNotice();
                // Turns literal backslash-n and backslash-r sequences in the notice into real line
                // feed and carriage return characters for the dialog.
                upGradeNotice = upGradeNotice.replaceAll("\\\\n", "\\\n");
                upGradeNotice = upGradeNotice.replaceAll("\\\\r", "\\\r");
                owner.versionInfo.setUpGradeNotice(upGradeNotice);
                String currentVersion = ComponentInit.getVersionName();
                // Equal version strings skip the comparison. Differing ones count only when the
                // installed version compares lower, so an older server version never sets
                // hasUpdate.
                if (owner.versionInfo != null && !owner.versionInfo.getVersion().equals(currentVersion)) {
                    if (compareVersions(currentVersion, owner.versionInfo.getVersion()) < 0) {
                        owner.hasUpdate = true;
                        if (owner.autoCheck) {
                            owner.showUpdateDialog();
                            owner.autoCheck = false;
                        }
                    }
                }
            }
        }catch (JSONException e) {
			e.printStackTrace();
			// A malformed response clears hasUpdate.
			owner.hasUpdate = false;
		}
	}

	/**
	 * Compares dot-separated parts as numbers, treating missing parts as 0 and comparing parts
	 * that are not numeric as text. Examples: "1.2" vs "1.10" is negative because 2 < 10, and
	 * "1.2" vs "1.2.0" is 0.
	 */
	private static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		int n = Math.max(pa.length, pb.length);
		for (int i = 0; i < n; i++) {
			String x = i < pa.length ? pa[i].trim() : "0";
			String y = i < pb.length ? pb[i].trim() : "0";
			int c;
			try {
				c = Long.valueOf(x).compareTo(Long.valueOf(y));
			} catch (NumberFormatException e) {
				c = x.compareTo(y);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	@Override
	public final void onFailure(Throwable arg0) {
	}
}
