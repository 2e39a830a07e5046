// Stand-in for google-api-client's GoogleUtils (shrunk): a = major, b = minor version, d = version text.
package com.google.a.a.b;

public final class a_2 {
    public static final Integer a = 1;
    public static final Integer b = 25;
    public static final String d = a + "." + b + ".0";
}
