// Stands in for Universal Image Loader's ImageLoadingListener under its shrunk name: started, failed, complete.
package com.b.a.b.f;

public interface a_2 {
    void a();

    void a(String imageUri, com.b.a.b.a.b failReason);

    void b();
}
