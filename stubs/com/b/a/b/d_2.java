// Stands in for Universal Image Loader's ImageLoader under its shrunk name; hands on to the real one.
package com.b.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class d_2 {
    private static final d_2 instance = new d_2();
    public e_2 b;
    public final f_2 c_3 = new f_2();

    public static d_2 a() {
        return instance;
    }

    public void a(e_2 configuration) {
        ImageLoader.getInstance().init(configuration.a);
        b = configuration;
    }

    public void a(String uri, ImageView view, c_2 options, final com.b.a.b.f.a_2 listener) {
        ImageLoader.getInstance().displayImage(uri, view, options == null ? null : options.a, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View v) {
                listener.a();
            }

            @Override
            public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
                listener.a(imageUri, new com.b.a.b.a.b(failReason));
            }

            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap image) {
                listener.b();
            }
        });
    }

    public void b() {
        ImageLoader.getInstance().clearMemoryCache();
    }

    public com.b.a.a.a.a c() {
        return new com.b.a.a.a.a(ImageLoader.getInstance().getDiskCache());
    }

    public void d() {
        ImageLoader.getInstance().clearDiskCache();
    }
}
