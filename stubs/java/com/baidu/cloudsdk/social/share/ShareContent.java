/*
 * Stand-in for the cloud SDK's ShareContent (com.baidu.cloudsdk.social.share), which no registry
 * serves. The share stand-in sends nothing anywhere, so the content is not kept.
 */
package com.baidu.cloudsdk.social.share;

import android.graphics.Bitmap;
import android.location.Location;

public class ShareContent {
    public ShareContent(String title, String content, String url) {
    }

    public void setImageData(Bitmap image) {
    }

    public void setLocation(Location location) {
    }

    public void setWXMediaObjectType(int type) {
    }
}
