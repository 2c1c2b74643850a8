/*
 * Sets up process-wide state when the application starts: it stores itself as the static instance,
 * gives the shared image loader default options that cache in memory and on disk, and initialises
 * the account manager that the screens and ApiHelper read.
 */
package com.baidu.notes;

import com.baidu.rp.lib.base.BaseApplication;
import com.baidu.sapi2.SapiAccountManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：保存单例，初始化图片加载器和登录帐号
 */
public class NotesApp extends BaseApplication {
    private static NotesApp instance;
    private boolean downloading = false;

    public static NotesApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
        // The image loader must be initialised before any getInstance().loadImage call, and
        // Application.onCreate runs before any activity starts.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options).build());
        SapiAccountManager.getInstance().init(this);
    }

    /**
     * 新版本安装包是否正在下载
     */
    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }
}
