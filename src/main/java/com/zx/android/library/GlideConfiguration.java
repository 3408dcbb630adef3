/*
 * Glide app module that places the disk cache in its own folder under Util.getPath() and caps it
 * at a fixed size; manifest module parsing is turned off.
 */
package com.zx.android.library;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.zx.android.utils.Util;

/**
 * Glide配置：磁盘缓存放在 Util.getPath() + CACHEDIR（设置页据此计算与清除缓存）
 */
@GlideModule
public class GlideConfiguration extends AppGlideModule {
    public static final String CACHEDIR = "glide_cache";

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The cap is 100 * 1024 * 1024 = 104,857,600 bytes (100 MB). The folder name is appended
        // directly to Util.getPath().
        builder.setDiskCache(new DiskLruCacheFactory(Util.getPath() + CACHEDIR, 100 * 1024 * 1024));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // false tells Glide not to scan the manifest for legacy GlideModule entries.
        return false;
    }
}
