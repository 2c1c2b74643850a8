/*
 * Shows a preview image of the content held by ShareManager, with a ShareView below it for sharing
 * or saving. onCreate reads the share content, starts SharePreviewLoadRunnable on a new thread,
 * and gives the ShareView the data and a callback. showPreviewBitmap scales previewBitmap to 96%
 * of the screen width while keeping its aspect ratio. finish releases the ShareView first, so the
 * back button and system back both release it.
 */
package com.baidu.notes.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.baidu.notes.R;
import com.baidu.notes.util.ShareContent2;
import com.baidu.notes.util.ShareManager;
import com.baidu.notes.widget.ShareView;
import com.baidu.rp.lib.base.BaseActivity;
import com.baidu.rp.lib.util.LogUtils;

public class SharePreviewActivity extends BaseActivity implements View.OnClickListener {

	ShareContent2 shareData;
	Bitmap previewBitmap;
	private View backButton;
	ImageView imageView;
	private ShareView shareView;

	private ShareManager shareManager;

	Handler handler = new SharePreviewHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_preview);
		backButton = findViewById(R.id.share_back);
		imageView = (ImageView) findViewById(R.id.share_image);
		shareView = (ShareView) findViewById(R.id.share_view);
		backButton.setOnClickListener(this);
		shareManager = ShareManager.getInstance();
		shareData = ShareManager.getInstance().getShareContent();
		// The loading thread starts only when a manager instance exists.
		if (shareManager != null) {
			new Thread(new SharePreviewLoadRunnable(this)).start();
		}
		shareView.showSaveImage();
		shareView.setShareData(shareData);
		shareView.setCallback(new SharePreviewDialogCallback(this));

	}

	/**
	 * 按屏幕宽度的96%缩放预览图后显示
	 */
	static void showPreviewBitmap(SharePreviewActivity activity) {
		// Nothing is shown while previewBitmap is still null.
		if (activity.previewBitmap != null) {
			int width = activity.previewBitmap.getWidth();
			int height = activity.previewBitmap.getHeight();
			int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
			// A zero screen width falls back to the bitmap at its own size.
			if (screenWidth > 0) {
				// Example: a 480x800 bitmap on a 1000-pixel-wide screen gets scale 960/480 = 2.0
				// and is shown at 960x1600.
				double scale = screenWidth * 0.96F / width;
				int scaledWidth = (int) (width * scale);
				int scaledHeight = (int) (height * scale);
				LogUtils.log(scale + ", " + scaledWidth + "," + scaledHeight);
				activity.imageView.setImageBitmap(Bitmap.createScaledBitmap(activity.previewBitmap, scaledWidth, scaledHeight, false));
			} else {
				activity.imageView.setImageBitmap(activity.previewBitmap);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_back:
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void finish() {
		// Released before super.finish so each exit path frees the ShareView.
		shareView.release();
		super.finish();
		overridePendingTransition(R.anim.keep, R.anim.bottom_out);
	}

}
