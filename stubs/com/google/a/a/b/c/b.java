// Stand-in for google-api-client's AbstractGoogleClientRequest (shrunk): execute() sends it (root URL + service path + method path, key fields as query) and reads the answer.
package com.google.a.a.b.c;

import com.google.a.a.f.k;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

public abstract class b<T> extends k {
    private final a_2 client;
    private final String method;
    private final String uriTemplate;
    private final Class<T> responseClass;

    protected b(a_2 client, String method, String uriTemplate, Class<T> responseClass) {
        this.client = client;
        this.method = method;
        this.uriTemplate = uriTemplate;
        this.responseClass = responseClass;
    }

    public a_2 a() {
        return client;
    }

    public b a(String name, Object value) {
        return (b) super.b(name, value);
    }

    public T execute() throws IOException {
        StringBuilder url = new StringBuilder(client.rootUrl).append(client.servicePath).append(uriTemplate);
        char separator = '?';
        for (Map.Entry<String, Object> entry : values().entrySet()) {
            url.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            separator = '&';
        }
        String body = client.transport.execute(method, url.toString(), client.applicationName);
        return client.parse(body, responseClass);
    }
}
