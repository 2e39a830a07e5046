// Stands in for Universal Image Loader's ImageLoaderConfiguration (and its Builder) under shrunk names.
package com.b.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.concurrent.Executor;

public final class e_2 {
    final ImageLoaderConfiguration a;

    public e_2(a_2 builder, byte unused) {
        // Only the executors, thread settings, caches, downloader, decoder, default options and
        // log flag reach the library's builder; memoryCacheSize, diskCacheSize,
        // diskCacheFileCount, the file name generator and denyCacheImageMultipleSizesInMemory are
        // dropped here, though the library's builder would apply them.
        ImageLoaderConfiguration.Builder real = new ImageLoaderConfiguration.Builder(builder.context);
        if (builder.taskExecutor == null || builder.taskExecutorForCachedImages == null) {
            real.threadPoolSize(builder.threadPoolSize).threadPriority(builder.threadPriority).tasksProcessingOrder(builder.tasksProcessingType);
        }
        if (builder.taskExecutor != null) {
            real.taskExecutor(builder.taskExecutor);
        }
        if (builder.taskExecutorForCachedImages != null) {
            real.taskExecutorForCachedImages(builder.taskExecutorForCachedImages);
        }
        if (builder.memoryCache != null) {
            real.memoryCache(builder.memoryCache);
        }
        if (builder.diskCache != null) {
            real.diskCache(builder.diskCache);
        }
        if (builder.downloader != null) {
            real.imageDownloader(builder.downloader);
        }
        if (builder.decoder != null) {
            real.imageDecoder(builder.decoder);
        }
        if (builder.defaultDisplayImageOptions != null) {
            real.defaultDisplayImageOptions(builder.defaultDisplayImageOptions);
        }
        if (builder.writeLogs) {
            real.writeDebugLogs();
        }
        a = real.build();
    }

    public static class a_2 {
        public final Context context;
        public Executor taskExecutor;
        public Executor taskExecutorForCachedImages;
        public boolean customExecutor;
        public boolean customExecutorForCachedImages;
        public int threadPoolSize = 3;
        public int threadPriority = 3;
        public boolean denyCacheImageMultipleSizesInMemory;
        public QueueProcessingType tasksProcessingType = QueueProcessingType.FIFO;
        public int memoryCacheSize;
        public long diskCacheSize;
        public int diskCacheFileCount;
        public MemoryCache memoryCache;
        public DiskCache diskCache;
        public FileNameGenerator diskCacheFileNameGenerator;
        public ImageDownloader downloader;
        public ImageDecoder decoder;
        public DisplayImageOptions defaultDisplayImageOptions;
        public boolean writeLogs;

        public a_2(Context context) {
            this.context = context.getApplicationContext();
        }
    }
}
