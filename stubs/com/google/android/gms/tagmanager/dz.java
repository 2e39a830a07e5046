// Stand-in for Tag Manager's resource and disk loader: the default container is a raw JSON object of text values.
package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.internal.g.ea;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class dz {
    private final Context a;
    private com.google.android.gms.f.h b;

    dz(Context context) {
        this.a = context;
    }

    public void a(com.google.android.gms.f.h callback) {
        this.b = callback;
    }

    /**
     * The container in raw resource id, or null when id is 0 or the resource can't be read.
     */
    public ea a(int id) {
        if (id == 0) {
            return null;
        }
        try (InputStream in = a.getResources().openRawResource(id)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(bytes.toString("UTF-8"));
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, json.getString(key));
            }
            return new ea(values);
        } catch (Exception ex) {
            com.google.android.gms.f.bs.b("Default container not read", ex);
            return null;
        }
    }

    /**
     * Loads the container saved on disk; nothing is ever saved here, so the callback hears there is none.
     */
    public void b() {
        b.a();
    }
}
