// Stand-in for google-api-client's AbstractGoogleJsonClient (shrunk), a_3 = its Builder: answers are read as JSON.
package com.google.a.a.b.c.a;

import com.google.a.a.c.u;

import java.io.IOException;

public abstract class a_2 extends com.google.a.a.b.c.a_2 {
    private final com.google.a.a.d.c jsonFactory;

    protected a_2(a_3 builder) {
        super(builder);
        jsonFactory = builder.jsonFactory;
    }

    @Override
    protected <T> T parse(String body, Class<T> type) throws IOException {
        return jsonFactory.parse(body, type);
    }

    public abstract static class a_3 extends com.google.a.a.b.c.a_2.a_3 {
        final com.google.a.a.d.c jsonFactory;

        protected a_3(u transport, com.google.a.a.d.c jsonFactory, String rootUrl, String servicePath) {
            super(transport, rootUrl, servicePath);
            this.jsonFactory = jsonFactory;
        }

        public a_3 d(String servicePath) {
            super.a(servicePath);
            return this;
        }

        public a_3 e(String applicationName) {
            super.b(applicationName);
            return this;
        }
    }
}
