// Stands in for Universal Image Loader's SimpleImageLoadingListener under its shrunk name.
package com.b.a.b.f;

public class d implements a_2 {
    public void a() {
    }

    public void a(String imageUri, com.b.a.b.a.b failReason) {
    }

    public void b() {
    }
}
