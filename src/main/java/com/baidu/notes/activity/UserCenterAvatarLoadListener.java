package com.baidu.notes.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.notes.util.BitmapUtil;
import com.baidu.rp.lib.util.LogUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Fits the loaded avatar into a circle sized to the view's measured height.
 */
final class UserCenterAvatarLoadListener extends SimpleImageLoadingListener {
    final UserCenterActivity activity;

    UserCenterAvatarLoadListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        LogUtils.log("mAvatar.getMeasuredHeight():" + activity.userAvatar.getMeasuredHeight());
        // Before layout the height is 0, and scaling to 0 would fail, so the image is skipped in
        // that case.
        if (null != loadedImage && activity.userAvatar.getMeasuredHeight() > 0) {
            Bitmap b = Bitmap.createScaledBitmap(loadedImage, activity.userAvatar.getMeasuredHeight(),
                    activity.userAvatar.getMeasuredHeight(), false);
            // Using half the width as the corner radius gives a full circle. For example, a
            // 120-pixel square gets a radius of 60.
            Bitmap roundBitmap = BitmapUtil.toRoundBitmap(b, b.getWidth() / 2, -1);
            // The scaled copy is recycled once the rounded bitmap has been made from it. At the
            // same size the scaling returns the loaded image itself, which the loader keeps.
            if (b != loadedImage) {
                b.recycle();
            }
            activity.userAvatar.setImageBitmap(null);
            activity.userAvatar.setImageBitmap(roundBitmap);
        }
    }

}
