/*
 * Stand-in for the cloud SDK's MediaType (com.baidu.cloudsdk.social.core), which no registry
 * serves: where to share; toString() is the media key the app stores and compares.
 */
package com.baidu.cloudsdk.social.core;

import java.util.Locale;

public enum MediaType {
    BAIDU, SINAWEIBO, WEIXIN, WEIXIN_FRIEND, WEIXIN_TIMELINE;

    @Override
    public String toString() {
        return name().toLowerCase(Locale.US);
    }
}
