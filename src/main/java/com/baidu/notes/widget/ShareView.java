/*
 * A share panel that inflates five buttons and acts on the ShareContent2 set by the caller. The
 * three social buttons log an analytics event and hand a channel name to share2, which checks the
 * image, attaches the last known location and passes the content to SocialShare with a
 * ShareListener. The other two buttons save the image to the camera directory or copy the URL to
 * the clipboard. Failures show a toast and call onShareFailed on the DismissListener; successes
 * show a reused dialog that a delayed task dismisses after 2 seconds. release sets silent and
 * drops the listener, so later results reach neither the screen nor a caller.
 */
package com.baidu.notes.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.LocationManager;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.cloudsdk.social.core.MediaType;
import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.cloudsdk.social.share.SocialShare;
import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.util.BitmapUtil;
import com.baidu.notes.util.ShareContent2;
import com.baidu.rp.lib.util.LogUtils;

public class ShareView extends LinearLayout implements OnClickListener {

    private View weiboView;
    private View weixinView;
    private View pengyouquanView;
    private View saveImageView;
    private View copyUrlView;

    private ShareContent2 shareData;
    /**
     * Gets onShareFailed on every failure path and onDismiss after a URL copy; release sets it to
     * null.
     */
    DismissListener callback;
    /**
     * When true, toasts and success dialogs are suppressed while the actions themselves still run.
     */
    boolean silent = false;

    /**
     * Each dialog is created on first use and reused; the isShowing checks stop show being called
     * while one is already up.
     */
    CustomDialog shareSuccessDialog;
    CustomDialog saveSuccessDialog;
    CustomDialog copySuccessDialog;

    Context context;

    public ShareView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // The inflated layout becomes the only child; the ids below must exist in it, or
        // findViewById returns null and setOnClickListener throws.
        addView(LayoutInflater.from(context).inflate(R.layout.view_share, null));
        weiboView = findViewById(R.id.share_weibo);
        weixinView = findViewById(R.id.share_weixin);
        pengyouquanView = findViewById(R.id.share_pengyouquan);
        saveImageView = findViewById(R.id.share_save_image);
        copyUrlView = findViewById(R.id.share_copy_url);

        weiboView.setOnClickListener(this);
        weixinView.setOnClickListener(this);
        pengyouquanView.setOnClickListener(this);
        saveImageView.setOnClickListener(this);
        copyUrlView.setOnClickListener(this);
    }

    public final void setCallback(DismissListener callback) {
        this.callback = callback;
    }

    public final void setShareData(ShareContent2 shareData) {
        this.shareData = shareData;
    }

    /**
     * The save and copy buttons are exclusive: each of these methods shows one and hides the
     * other.
     */
    public final void showSaveImage() {
        saveImageView.setVisibility(View.VISIBLE);
        copyUrlView.setVisibility(View.GONE);
    }

    public final void showCopyUrl() {
        saveImageView.setVisibility(View.GONE);
        copyUrlView.setVisibility(View.VISIBLE);
    }

    /**
     * After release, clicks still run the actions, but no message appears and no listener is told.
     */
    public final void release() {
        silent = true;
        callback = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_weibo:
                // Each social button logs an event id and label before handing its channel name to
                // share2.
                StatService.onEvent(this.context, "share_sina", "所有笔记分享-微博");
                share2(MediaType.SINAWEIBO.toString());
                break;
            case R.id.share_weixin:
                StatService.onEvent(this.context, "share_wechat", "所有笔记分享-微信");
                share2(MediaType.WEIXIN_FRIEND.toString());
                break;
            case R.id.share_pengyouquan:
                StatService.onEvent(this.context, "share_friends", "所有笔记分享-朋友圈");
                share2(MediaType.WEIXIN_TIMELINE.toString());
                break;
            case R.id.share_save_image:
                if (shareData != null && shareData.getImage() != null) {
                    StatService.onEvent(this.context, "share_savepic", "所有笔记分享-保存原图");
                    // The file name is the camera directory plus a millisecond timestamp; after a
                    // successful write, scanFile asks the media scanner to index the file so
                    // gallery apps list it.
                    String path = BitmapUtil.getCameraDir() + "image_" + System.currentTimeMillis() + ".jpg";
                    LogUtils.log(path);
                    boolean b = BitmapUtil.saveBitmap(shareData.getImage(), path);
                    if (b) {
                        MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
                        if (!silent) {
                            if (saveSuccessDialog == null) {
                                saveSuccessDialog = new CustomDialog(context, R.layout.dialog_save_success);
                            }
                            if (!saveSuccessDialog.isShowing()) {
                                saveSuccessDialog.show();
                            }
                            // Each successful save posts a new dismisser 2 seconds later, even
                            // when the dialog was already showing.
                            new Handler().postDelayed(new SaveDialogDismisser(this), 2000);
                        }
                    } else {
                        showToast("保存图片失败");
                        if (callback != null) {
                            callback.onShareFailed();
                        }
                        // Failure paths return early; a successful save reaches break without
                        // calling onDismiss.
                        return;
                    }
                } else {
                    showToast("保存图片失败");
                    if (callback != null) {
                        callback.onShareFailed();
                    }
                    return;
                }
                break;
            case R.id.share_copy_url:
                if (shareData == null) {
                    showToast("复制链接失败");
                    if (callback != null) {
                        callback.onShareFailed();
                    }
                    return;
                }
                String text = shareData.getUrl();
                // A null URL and an empty one both count as failure; the copy uses the older
                // text-only ClipboardManager.
                if (text == null || text.equals("")) {
                    showToast("复制链接失败");
                    if (callback != null) {
                        callback.onShareFailed();
                    }
                    return;
                } else {
                    ClipboardManager clip = (ClipboardManager) this.context
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setText(text);
                    if (!silent) {
                        if (copySuccessDialog == null) {
                            copySuccessDialog = new CustomDialog(context, R.layout.dialog_copy_success);
                        }
                        if (!copySuccessDialog.isShowing()) {
                            copySuccessDialog.show();
                        }
                        // 2秒后自动消失
                        new Handler().postDelayed(new CopyDialogDismisser(this), 2000);
                    }
                    if (callback != null) {
                        callback.onDismiss();
                    }
                    return;
                }
            default:
                break;
        }
    }

    private void share2(String channel) {
        if (shareData == null) {
            showToast("分享失败");
            if (callback != null) {
                callback.onShareFailed();
            }
            return;
        }
        Bitmap image = shareData.getImage();
        if (image == null) {
            showToast("分享失败");
            if (callback != null) {
                callback.onShareFailed();
            }
            return;
        } else if (image.getHeight() > 10 * image.getWidth()) {
            showToast("分享图片过大，请尝试保存后分享");
            if (callback != null) {
                callback.onShareFailed();
            }
            return;
        } else {
            ShareContent share = new ShareContent(shareData.getTitle(), shareData.getText(), shareData.getUrl());
            share.setImageData(image);
            // The location comes from the best provider matching these criteria; with enabledOnly
            // false that provider may be disabled, and getLastKnownLocation returns null when it
            // has no fix.
            LocationManager locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            share.setLocation(locationManager.getLastKnownLocation(locationManager
                    .getBestProvider(criteria, false)));
            share.setWXMediaObjectType(shareData.getType());
            // The result arrives later through a ShareListener built around this view, not from
            // this call.
            SocialShare.getInstance(this.context).share(share, channel, new ShareListener(this), false);
        }
    }

    /**
     * 显示分享成功的提示框，2秒后自动消失
     */
    void showShareSuccessDialog() {
        // Like the other success dialogs, it is skipped entirely when silent and dismissed by a
        // task posted 2 seconds later.
        if (!silent) {
            if (shareSuccessDialog == null) {
                shareSuccessDialog = new CustomDialog(context, R.layout.dialog_note_share_success);
            }
            if (!shareSuccessDialog.isShowing()) {
                shareSuccessDialog.show();
            }
            new Handler().postDelayed(new ShareDialogDismisser(this), 2000);
        }
    }

    /**
     * Every user message goes through here, so silent suppresses all of them.
     */
    final void showToast(String msg) {
        if (!silent) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
