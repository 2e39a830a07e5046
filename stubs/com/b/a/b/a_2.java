// Stands in for Universal Image Loader's DefaultConfigurationFactory under its shrunk name.
package com.b.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.concurrent.Executor;

public final class a_2 {
    public static Executor a(int poolSize, int priority, com.b.a.b.a.g type) {
        return DefaultConfigurationFactory.createExecutor(poolSize, priority, QueueProcessingType.valueOf(type.name()));
    }

    public static DiskCache a(Context context, FileNameGenerator names, long size, int count) {
        return DefaultConfigurationFactory.createDiskCache(context, names, size, count);
    }
}
