// Stands in for Universal Image Loader's ImageLoader under its shrunk name; hands on to the real one.
package com.b.a.b;

import com.nostra13.universalimageloader.core.ImageLoader;

public class d_2 {
    private static final d_2 instance = new d_2();
    public e_2 configuration;
    public final f_2 engine = new f_2();

    public static d_2 a() {
        return instance;
    }

    public void a(e_2 configuration) {
        ImageLoader.getInstance().init(configuration.a);
        this.configuration = configuration;
    }
}
