// Stand-in for google-api-client's AbstractGoogleJsonClientRequest (shrunk): c(name, value) sets a parameter, d() = its client.
package com.google.a.a.b.c.a;

public abstract class b<T> extends com.google.a.a.b.c.b<T> {
    protected b(a_2 client, String method, String uriTemplate, Class<T> responseClass) {
        super(client, method, uriTemplate, responseClass);
    }

    public b c(String name, Object value) {
        return (b) super.a(name, value);
    }

    public a_2 d() {
        return (a_2) super.a();
    }
}
