package com.dorneno.library;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;

public class GlideMoudle implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Cache has a folder of its own inside the DorneNo folder named by FileUtils.DIR_BASE:
        // clearing the cache or rebuilding a damaged journal deletes everything in its folder, and
        // the camera and crop photos live in DorneNo. The size cap 100*1024*1024 is 104,857,600 bytes.
        builder.setDiskCache(new DiskLruCacheFactory(Environment.getExternalStorageDirectory().getPath()+ "/DorneNo/", "GlideCache", 100*1024*1024));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {}
}
