// Stand-in for google-api-client's JsonFactory (shrunk), on org.json: reads a JSON object into a data class.
package com.google.a.a.d;

import com.google.a.a.f.k;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;

public class c {
    public <T> T parse(String json, Class<T> type) throws IOException {
        try {
            T data = type.getDeclaredConstructor().newInstance();
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = object.get(key);
                ((k) data).b(key, value == JSONObject.NULL ? null : value);
            }
            return data;
        } catch (JSONException e) {
            throw new IOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
