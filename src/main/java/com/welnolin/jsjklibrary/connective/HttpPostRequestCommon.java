/*
 * Thin wrapper over the universal image loader's display call. Each call builds options that show
 * one image while loading and another for an empty URL or a failed load, and that cache results in
 * memory and on disk. ImageLoader must have been initialised with a configuration before the first
 * call.
 */
package com.welnolin.jsjklibrary.connective;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 网络图片加载（带内存与磁盘缓存）
 */
public class HttpPostRequestCommon {

    private Context mContext;

    public HttpPostRequestCommon(Context context) {
        mContext = context;
    }

    /**
     * 加载单张图片，加载中与失败时显示给定的图片
     */
    public void loadImageForSingleWithCache(ImageView imageView, String url, int loadingResId, int failResId,
                                            String savePath, String cacheName) {
        // Options are rebuilt on every call, and failResId serves both the empty-URL case and the
        // failed-load case.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingResId)
                .showImageForEmptyUri(failResId)
                .showImageOnFail(failResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
