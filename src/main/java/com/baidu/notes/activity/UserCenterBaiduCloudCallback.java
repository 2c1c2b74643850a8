/*
 * Handles the reply to a cloud export request. In every case it first closes the progress dialog
 * it was given. It then either shows a failure toast, or, when errno is 0, shows the export-done
 * panel with the cloud icon and slides it in.
 */
package com.baidu.notes.activity;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.baidu.notes.R;
import com.baidu.notes.widget.CustomDialog;
import com.baidu.rp.lib.net.NetworkClient;
import com.baidu.rp.lib.util.LogUtils;

import org.json.JSONObject;

final class UserCenterBaiduCloudCallback extends NetworkClient {
    final UserCenterActivity activity;

    private final CustomDialog dialog;

    UserCenterBaiduCloudCallback(UserCenterActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object response) {
        // The response must be a String, or this cast throws.
        String result = (String) response;
        super.onSuccess(result);
        LogUtils.log("" + result);
        // 关闭dialog
        dialog.dismiss();
        try {
            // For example, {"errno":0} shows the success panel and any other errno shows the
            // failure toast. Text that is not JSON or has no errno is only printed, and the user
            // sees no toast.
            JSONObject obj = new JSONObject(result);
            if (obj.getInt("errno") != 0) {
                Toast.makeText(activity,
                        activity.getString(R.string.export_baiducloud_fail),
                        Toast.LENGTH_SHORT).show();
            } else {
                // 展示成功
                activity.exportOkImage.setImageDrawable(activity.getResources()
                        .getDrawable(R.drawable.export_to_cloud));
                activity.exportOkDialog.setVisibility(View.VISIBLE);
                activity.exportOkDialog.startAnimation(AnimationUtils
                        .loadAnimation(activity, R.anim.bottom_in));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed request shows the same failure toast as a nonzero errno.
     */
    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        LogUtils.log("" + content);
        // 关闭dialog
        dialog.dismiss();
        Toast.makeText(activity,
                activity.getString(R.string.export_baiducloud_fail),
                Toast.LENGTH_SHORT).show();
    }
}
