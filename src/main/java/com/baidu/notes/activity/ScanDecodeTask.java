/*
 * Decodes one camera preview frame as a barcode off the UI thread and acts on the outcome.
 * doInBackground hands the frame, preview size and decode hints to activity.decodeFrame.
 * onPostExecute runs on the UI thread and either opens BookScanResultActivity with the barcode or
 * hands back to ScanActivity.checkScanTimeout. Any exception during decoding counts as no result.
 */
package com.baidu.notes.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.AsyncTask;

import com.google.zxing.DecodeHintType;
import com.baidu.rp.lib.util.LogUtils;

import java.util.Hashtable;

final class ScanDecodeTask extends AsyncTask<Void, Void, String> {
    final ScanActivity activity;

    /**
     * Decode thread to decode images asynchronously so that the viewfinder is responsive.
     */
    ScanDecodeTask(ScanActivity activity, byte[] frameData) {
        this.activity = activity;
        this.frameData = frameData;
    }

    /**
     * Raw preview bytes, decoded against the preview width and height read from the camera
     * parameters at decode time.
     */
    private byte[] frameData;

    @Override
    protected final String doInBackground(Void... params) {
        return decodeBarcode();
    }

    @Override
    protected final void onPostExecute(String result) {
        if (result != null) {
            Intent intent = new Intent(activity, BookScanResultActivity.class);
            intent.putExtra("value", activity.scanMode);
            intent.putExtra("resultBarcode", result);

            // The edit-mode flag from the intent that started the scanner is forwarded to the
            // result screen. It also picks the request code: 100701 in edit mode, 1007 otherwise.
            boolean isEditMode = activity.getIntent().getBooleanExtra("isEditMode", false);
            intent.putExtra("isEditMode", isEditMode);
            if (isEditMode) {
                activity.startActivityForResult(intent, 100701);
            } else {
                activity.startActivityForResult(intent, 1007);
            }

            LogUtils.log("decode success");
        } else {
            LogUtils.log("decode failed");
            // Failure calls checkScanTimeout, as a focus failure does.
            ScanActivity.checkScanTimeout(activity);
        }
    }

    /**
     * 一条形码进行解码
     */
    private String decodeBarcode() {
        long startTime = System.currentTimeMillis();

        String result = null;
        Camera.Size size = activity.cameraView.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        // The hints map is keyed by DecodeHintType constants and handed to decodeFrame unchanged.
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8"); // 设置二维码内容的编码
        hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        // Any exception from decodeFrame is printed and swallowed, which leaves result null so
        // that onPostExecute takes the failure path.
        try {
            result = activity.decodeFrame(frameData, w, h, hints);
            if (result != null) {
                LogUtils.log("result:" + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        // Logs the elapsed decode time in milliseconds together with the result, which is null on
        // failure.
        LogUtils.log(((endTime - startTime)) + ": time diff------" + result);
        return result;
    }
}
