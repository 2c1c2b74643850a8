/*
 * Stand-in for the cloud SDK's SocialConfig (com.baidu.cloudsdk.social.core), which no registry
 * serves: the client id is the app's api_key meta-data for every media.
 */
package com.baidu.cloudsdk.social.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class SocialConfig {
    private final Context context;

    private SocialConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SocialConfig getInstance(Context context) {
        return new SocialConfig(context);
    }

    public String getClientId(MediaType mediaType) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString("api_key");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
