// Stands in for Universal Image Loader's ImageLoaderConfiguration (and its Builder) under shrunk names.
package com.b.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.concurrent.Executor;

public final class e_2 {
    final ImageLoaderConfiguration a;

    public e_2(a_2 b, byte unused) {
        ImageLoaderConfiguration.Builder real = new ImageLoaderConfiguration.Builder(b.b);
        if (b.c == null || b.d == null) {
            real.threadPoolSize(b.g_3).threadPriority(b.h).tasksProcessingOrder(QueueProcessingType.valueOf(b.j.name()));
        }
        if (b.c != null) {
            real.taskExecutor(b.c);
        }
        if (b.d != null) {
            real.taskExecutorForCachedImages(b.d);
        }
        if (b.n != null) {
            real.memoryCache(b.n);
        }
        if (b.o != null) {
            real.diskCache(b.o);
        }
        if (b.q != null) {
            real.imageDownloader(b.q);
        }
        if (b.r != null) {
            real.imageDecoder(b.r);
        }
        if (b.s != null) {
            real.defaultDisplayImageOptions(b.s.a);
        }
        if (b.t) {
            real.writeDebugLogs();
        }
        a = real.build();
    }

    public static class a_2 {
        public final Context b;
        public Executor c;
        public Executor d;
        public boolean e;
        public boolean f;
        public int g_3 = 3;
        public int h = 3;
        public boolean i;
        public com.b.a.b.a.g j = com.b.a.b.a.g.FIFO;
        public int k;
        public long l;
        public int m;
        public MemoryCache n;
        public DiskCache o;
        public FileNameGenerator p;
        public ImageDownloader q;
        public ImageDecoder r;
        public c_2 s;
        public boolean t;

        public a_2(Context context) {
            b = context.getApplicationContext();
        }
    }
}
