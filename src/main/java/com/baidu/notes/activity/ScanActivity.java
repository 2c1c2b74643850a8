/*
 * Camera screen with two modes: barcode (0) decodes preview frames cropped to the finder
 * rectangle, and cover (1) hides the finder and shows the full preview, focusing on tap. onResume
 * resumes the camera and enters the mode from the "scan_mode" extra; onPause releases the camera,
 * stops barcode scanning and turns the torch off. Frames go through createLuminanceSource, which
 * rotates the luminance bytes 90 degrees clockwise and crops them, before decodeFrame or
 * captureBitmap use them. checkScanTimeout stops scanning after ten seconds without a result and
 * shows a confirm dialog whose buttons come back to onClick.
 */
package com.baidu.notes.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.common.HybridBinarizer;
import com.baidu.notes.R;
import com.baidu.notes.util.CroppedImageSource;
import com.baidu.notes.util.UiUtils;
import com.baidu.notes.widget.CustomDialog;
import com.baidu.notes.widget.FinderView;
import com.baidu.rp.lib.base.BaseActivity;
import com.baidu.rp.lib.util.LogUtils;
import com.baidu.rp.lib.widget.CameraView;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ScanActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Static, so it is shared by every instance; it stays empty until the first onCreate sets it.
	 */
	public static String cachePath = "";

	/** 扫描间隔 */
	private final int scanInterval = 1500;

	/**
	 * Created by startTimer and cancelled by stopScanning; a cancelled Timer cannot be scheduled
	 * again, so startTimer always makes a new one.
	 */
	private Timer timer;
	private TimerTask timerTask;

	/** 闪光灯模式 0 关闭 3 手电 */
	private int flashType = 0;

	private ImageView backBtn;// 返回按钮
	ImageView flashTypeBtn;// 闪光灯模式
	private FrameLayout backBtnLayout;
	private FrameLayout flashTypeLayout;

	private ImageView scanBarcodeBtn;// 扫码按钮
	private ImageView scanCoverBtn;// 扫封面按钮
	private TextView scanBarcodeTxt;// 扫码按钮文字
	private TextView scanCoverTxt;// 扫封面按钮文字
	private ImageView scanBarcodeHint;// 扫码提示
	private ImageView scanCoverHint;// 扫封面提示

	private CustomDialog helpDialog;
	CustomDialog backDialog;
	Animation scanAnimation;

	private FrameLayout finderViewLayout;
	FinderView finderView;
	CameraView cameraView;
	ImageView scanLineImage;
	/** 扫描模式 0 条码 | 1 封面 */
	int scanMode;
	/**
	 * Set when a scanning round starts and compared in checkScanTimeout.
	 */
	long lastScanTime;
	private Rect finderRect;
	ScanDecodeTask scanHelper;

	Handler handler = new ScanOverlayHandler(this);

	Camera.PreviewCallback previewCallback = new ScanPreviewCallback(this);

	Camera.AutoFocusCallback autoFocusCallback = new ScanAutoFocusCallback(this);

	Camera.PreviewCallback frameCallback = new ScanCaptureCallback(this);

	private Camera.AutoFocusCallback tapFocusCallback = new ScanFocusCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_scan);

		// Fixed file name in the app cache directory.
		cachePath = getApplicationContext().getCacheDir().getPath() + "/book_info.png";

		LogUtils.log("book_info_bitmap_path: " + ScanActivity.cachePath);

		cameraView = (CameraView) findViewById(R.id.camera_view);
		finderView = (FinderView) findViewById(R.id.finder_view);
		flashTypeBtn = (ImageView) findViewById(R.id.flash_type_btn);
		backBtn = (ImageView) findViewById(R.id.back_btn);
		flashTypeLayout = (FrameLayout) findViewById(R.id.flash_type_btn_layout);
		backBtnLayout = (FrameLayout) findViewById(R.id.back_btn_layout);

		scanLineImage = (ImageView) findViewById(R.id.scan_line_imgv);

		scanBarcodeBtn = (ImageView) findViewById(R.id.scan_barcode_btn);
		scanCoverBtn = (ImageView) findViewById(R.id.scan_cover_btn);
		scanBarcodeTxt = (TextView) findViewById(R.id.scan_barcode_txt);
		scanCoverTxt = (TextView) findViewById(R.id.scan_cover_txt);
		scanBarcodeHint = (ImageView) findViewById(R.id.scan_barcode_hint);
		scanCoverHint = (ImageView) findViewById(R.id.scan_cover_hint);
		
		finderViewLayout = (FrameLayout)findViewById(R.id.finder_view_layout);

		finderView.setOrientation(scanMode);

		flashTypeLayout.setOnClickListener(this);
		backBtnLayout.setOnClickListener(this);
		scanBarcodeBtn.setOnClickListener(this);
		scanCoverBtn.setOnClickListener(this);
		scanBarcodeTxt.setOnClickListener(this);
		scanCoverTxt.setOnClickListener(this);
		cameraView.setOnClickListener(this);
		cameraView.setErrorListener(new ScanErrorCallback(this));

		// Defaults to -1 when the extra is missing; onResume treats any value but 1 as barcode
		// mode.
		scanMode = getIntent().getIntExtra("scan_mode", -1);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The camera is resumed before the mode switch, which restarts the preview.
		cameraView.onResume();
		if (scanMode == 1) {
			showCoverMode();
		} else {
			showBarcodeMode();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtils.log("scan on pause");
		cameraView.releaseResources();
		// Cover mode starts no timer of its own, so only barcode mode needs stopping here.
		if (scanMode == 0) {
			stopScanning();
		}
		// toggleFlash switches the torch off and resets flashType and the button state to 0.
		if (flashType == 3) {
			toggleFlash();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.log("scan on destroy");
		cameraView.stopPreview();
	}

	private void showBarcodeMode() {
		scanMode = 0;

		scanBarcodeBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_scan_barcode_active));
		scanCoverBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_scan_cover));
		scanBarcodeTxt.setTextColor(getResources().getColor(R.color.white));
		scanCoverTxt.setTextColor(getResources().getColor(R.color.white_40));
		scanBarcodeHint.setVisibility(View.VISIBLE);
		scanCoverHint.setVisibility(View.GONE);
		finderViewLayout.setVisibility(View.VISIBLE);

		// Stopping and starting again restarts the preview for the new mode.
		cameraView.stopPreview();
		cameraView.startPreview();
		startScanning();
	}

	private void startScanning() {
		// Clears any earlier timer and animation so two rounds never run at once.
		stopScanning();
		
		new ScanFocusThread(this).start();
		if (scanAnimation != null && !scanAnimation.hasStarted()) {
			scanLineImage.startAnimation(scanAnimation);
		}
		// Restarts the ten-second timeout clock.
		lastScanTime = System.currentTimeMillis();
	}

	final void stopScanning() {
		// Null until startTimer first runs.
		if (timer != null) {
			timer.cancel();
		}

		if (scanAnimation != null && scanAnimation.hasStarted()) {
			scanAnimation.cancel();
		}
	}

	/**
	 * 扫描超过10秒仍无结果时弹出返回确认框
	 */
	static void checkScanTimeout(ScanActivity activity) {
		// Example: a round started at 5000 ms and checked at 15001 ms gives 10001 > 10000, so
		// scanning stops and the dialog shows; at exactly 15000 ms it does not.
		if (System.currentTimeMillis() - activity.lastScanTime > 10000L) {
			activity.stopScanning();
			// The dialog is built once and reused; its buttons use this activity as listener, so
			// they are handled in onClick.
			if (activity.backDialog == null) {
				activity.backDialog = new CustomDialog(activity, R.layout.dialog_back_scan);
				// Outside touches are ignored, so the user has to pick one of the buttons.
				activity.backDialog.setCanceledOnTouchOutside(false);
				activity.backDialog.findViewById(R.id.dialog_back_confirm).setOnClickListener(activity);
				activity.backDialog.findViewById(R.id.dialog_back_cancle).setOnClickListener(activity);
			}
			activity.backDialog.show();
		}
	}

	private void showCoverMode() {
		scanMode = 1;

		// Leaving barcode mode cancels its timer and scan line animation.
		stopScanning();
		scanBarcodeBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_scan_barcode));
		scanCoverBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_scan_cover_active));
		scanBarcodeTxt.setTextColor(getResources().getColor(R.color.white_40));
		scanCoverTxt.setTextColor(getResources().getColor(R.color.white));

		scanBarcodeHint.setVisibility(View.GONE);
		scanCoverHint.setVisibility(View.VISIBLE);
		finderViewLayout.setVisibility(View.GONE);
		cameraView.stopPreview();
		cameraView.startPreview();

	}

	public final void startTimer() {
		timer = new Timer();
		timerTask = new ScanFocusTask(this);
		// First run at once, then every 1500 ms until the timer is cancelled.
		timer.schedule(timerTask, 0, scanInterval);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.scan_barcode_btn:
		case R.id.scan_barcode_txt:
			// The mode check avoids restarting the preview when that mode is already shown.
			if (scanMode != 0) {
				showBarcodeMode();
			}

			break;
		case R.id.scan_cover_btn:
		case R.id.scan_cover_txt:
			if (scanMode != 1) {
				showCoverMode();
			}
			break;
		case R.id.flash_type_btn_layout:
			toggleFlash();
			break;
		case R.id.back_btn_layout:
			cancelScan();
			break;
		case R.id.close_help_btn:
			helpDialog.cancel();
			break;
		case R.id.camera_view:
			// Tap-to-focus only applies in cover mode.
			if (scanMode == 1) {
				cameraView.autoFocusWithCallback(tapFocusCallback);
			}
			break;
		// Cancel resumes scanning with a fresh timeout clock; confirm closes the screen with
		// result 4.
		case R.id.dialog_back_cancle:
			backDialog.dismiss();
			startScanning();
			break;
		case R.id.dialog_back_confirm:
			backDialog.dismiss();
			setResult(4);
			finish();
			break;
		}
	}

	private void cancelScan() {
		// A plain back exit reports RESULT_OK.
		setResult(RESULT_OK);

		finish();
	}

	@Override
	public void onBackPressed() {
		cancelScan();
	}

	private void toggleFlash() {
		boolean selected = false;
		// flashType only toggles between 0 and 3, and the button's selected state follows it.
		if (flashType == 0) {
			flashType = 3;
			selected = true;
		} else {
			flashType = 0;
		}
		flashTypeBtn.setSelected(selected);
		flashTypeLayout.setSelected(selected);
		cameraView.setFlashMode(flashType);
		LogUtils.log("present flash type  " + flashType);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request 1007 the result decides whether this screen stays (OK or 1 reset the flash
		// to off) or closes (CANCELED forwards the data, 3 becomes result 2).
		if (requestCode == 1007) {
			if (resultCode == RESULT_OK) {
				flashType = 0;
				flashTypeBtn.setImageResource(R.drawable.flashlamp_icon_hov);
			} else if (resultCode == RESULT_CANCELED) {
				setResult(RESULT_CANCELED, data);
				finish();
			} else if (resultCode == 1) {
				flashType = 0;
				flashTypeBtn.setImageResource(R.drawable.flashlamp_icon_hov);
			} else if (resultCode == 3) {
				setResult(2);
				finish();
			}
		}
		// Result and data are passed up unchanged before finishing.
		if (requestCode == 100701) {
			setResult(resultCode, data);
			finish();
		}

	}

	/**
	 * 解析图像,从图像中解析出条码内容
	 * 
	 * @param data
	 *            - 相机传回的每帧图像数据
	 */
	public final String decodeFrame(byte[] data, int width, int height, Map trythroughHint) {
		CroppedImageSource source = createLuminanceSource(data, width, height);
		BinaryBitmap binBmp = new BinaryBitmap(new HybridBinarizer(source));
		MultiFormatReader rs = new MultiFormatReader();
		// Stays null when decoding throws, as ZXing does when no code is found, so null means no
		// result for this frame.
		String finalResult = null;
		try {
			// Hints are used only when the map is non-null and non-empty.
			if (trythroughHint != null && !trythroughHint.isEmpty()) {
				finalResult = String.valueOf(rs.decode(binBmp, trythroughHint).getText());
			} else {
				finalResult = String.valueOf(rs.decode(binBmp).getText());
			}

			LogUtils.log("finalResult:" + finalResult);
		} catch (Exception e) {
			// 解析失败
			e.printStackTrace();
		}
		return finalResult;
	}

	protected final Bitmap captureBitmap(byte[] data) {
		// Uses the current preview size, so the rotation matches the frame just delivered.
		Camera.Size size = cameraView.getParameters().getPreviewSize();
		return createLuminanceSource(data, size.width, size.height).renderBitmap();
	}

	private CroppedImageSource createLuminanceSource(byte[] data, int width, int height) {
		// Only the first width*height bytes, the luminance plane, are written; any bytes after
		// that stay zero.
		byte[] rotatedData = new byte[data.length];
		LogUtils.log("data length" + data.length);
		// 将图像数据顺时针旋转90度
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Example with width 4 and height 3: the top-left pixel (x 0, y 0) lands at index
				// 0*3+3-0-1 = 2, the end of the first row of the 3-wide rotated image, as a
				// clockwise turn requires.
				rotatedData[x * height + height - y - 1] = data[x + y * width];
			}
		}
		// After the turn the frame's width and height swap.
		int tempWidth = width;
		width = height;
		height = tempWidth;
		final int left;
		final int top;
		if (scanMode == 0) {
			// The view size, then the preview size as the camera gives it (the rotated frame's
			// height and width).
			finderView.setResolutions(new Point(finderView.getWidth(), finderView.getHeight()), new Point(height, width));
			// The finder rectangle, mapped into preview coordinates, gives the crop area.
			finderRect = finderView.getFramingRectInPreview();
			left = finderRect.left;
			top = finderRect.top;
			final int cropWidth = finderRect.width();
			final int cropHeight = finderRect.height();
			return new CroppedImageSource(rotatedData, width, height, left, top, cropWidth, cropHeight);
		} else {
			// Cover mode crops from the top-left at screen size, limited to the size of the
			// rotated frame.
			int newWidth = Math.min(UiUtils.getScreenWidth(this), width);
			// Example: a 1080x1920 screen and a rotated 720x1280 frame give a 720x1280 crop, the
			// whole frame.
			int newHeight = Math.min(UiUtils.getScreenHeight(this), height);
			left = 0;
			top = 0;
			return new CroppedImageSource(rotatedData, width, height, left, top, newWidth, newHeight);
		}
	}

}
