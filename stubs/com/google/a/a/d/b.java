// Stand-in for google-api-client's GenericJson (shrunk): a() = copy, a(name, value) = set.
package com.google.a.a.d;

import com.google.a.a.f.k;

public class b extends k {
    public b a() {
        return (b) super.b();
    }

    public b a(String name, Object value) {
        return (b) super.b(name, value);
    }
}
