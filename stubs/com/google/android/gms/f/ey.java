// Stand-in for Tag Manager's URL escaper: UTF-8 percent-encoding, space as %20.
package com.google.android.gms.f;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class ey {
    static String a(String text) throws UnsupportedEncodingException {
        return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
    }
}
