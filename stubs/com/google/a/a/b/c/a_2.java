// Stand-in for google-api-client's AbstractGoogleClient (shrunk), a_3 = its Builder: transport, root URL and paths.
package com.google.a.a.b.c;

import com.google.a.a.c.u;

import java.io.IOException;

public abstract class a_2 {
    final u transport;
    final String rootUrl;
    final String servicePath;
    final String applicationName;

    protected a_2(a_3 builder) {
        transport = builder.transport;
        rootUrl = builder.rootUrl;
        servicePath = builder.servicePath;
        applicationName = builder.applicationName;
    }

    protected abstract <T> T parse(String body, Class<T> type) throws IOException;

    public abstract static class a_3 {
        final u transport;
        final String rootUrl;
        String servicePath;
        String batchPath;
        String applicationName;

        protected a_3(u transport, String rootUrl, String servicePath) {
            this.transport = transport;
            this.rootUrl = rootUrl;
            this.servicePath = servicePath;
        }

        public a_3 a(String servicePath) {
            this.servicePath = servicePath;
            return this;
        }

        public a_3 b(String applicationName) {
            this.applicationName = applicationName;
            return this;
        }

        public a_3 c(String batchPath) {
            this.batchPath = batchPath;
            return this;
        }
    }
}
