/*
 * Interface that returns an a from c(), has d(), and accepts a callback that receives the b
 * instance.
 */
package com.google.android.gms.f;

public interface b extends com.google.android.gms.common.api.h, com.google.android.gms.common.api.j {

    public interface a {
        void a(b holder);
    }

    com.google.android.gms.f.a c();

    void d();

    void a(a callback);
}
