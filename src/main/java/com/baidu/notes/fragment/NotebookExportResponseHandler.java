/*
 * Handles the reply to a notebook export request: the dialog given by the caller is dismissed on
 * every outcome, then the result is shown. A success reply must be a JSON string with an integer
 * errno, and the fragment must be hosted in MainActivity, because success casts getActivity to it.
 */
package com.baidu.notes.fragment;

import android.widget.Toast;

import com.baidu.notes.R;
import com.baidu.notes.activity.MainActivity;
import com.baidu.notes.widget.CustomDialog;
import com.baidu.rp.lib.net.NetworkClient;
import com.baidu.rp.lib.util.LogUtils;

import org.json.JSONObject;

final class NotebookExportResponseHandler extends NetworkClient {
    private final CustomDialog dialog_task;
    final SmearBookMainFragment fragment;

    NotebookExportResponseHandler(SmearBookMainFragment fragment, CustomDialog customDialog) {
        this.fragment = fragment;
        dialog_task = customDialog;
    }

    @Override
	public final void onSuccess(Object obj) {
        // The reply is parsed as JSON. An errno of 0 shows the export image, and any other value
        // shows the failure toast.
        String str = (String) obj;
        // The base class sees the reply before any handling here; the cast assumes the network
        // layer delivers a String.
        super.onSuccess(str);
        LogUtils.log(new StringBuilder().append(str).toString());
        dialog_task.dismiss();

        try {
            // If the body is not JSON or has no errno, the exception is only printed: the dialog
            // is already closed, yet no toast or image appears.
            if (new JSONObject(str).getInt("errno") != 0) {
                Toast.makeText(fragment.getActivity(),
                        fragment.getString(R.string.export_baiducloud_fail),
                        Toast.LENGTH_SHORT).show();
            } else {
                ((MainActivity) fragment.getActivity())
                        .showExportImage(fragment.getResources().getDrawable(
                                R.drawable.export_to_cloud));
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
	public final void onFailure(Throwable t, String str) {
        super.onFailure(t, str);
        LogUtils.log(new StringBuilder().append(str).toString());
        // The dialog is dismissed before the toast, so it never stays open after a failure.
        dialog_task.dismiss();
        Toast.makeText(fragment.getActivity(),
                fragment.getString(R.string.export_baiducloud_fail), Toast.LENGTH_SHORT)
                .show();
    }
}
