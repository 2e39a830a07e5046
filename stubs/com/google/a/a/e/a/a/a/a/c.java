// Stand-in for Guava's Preconditions/Strings.lenientFormat as repackaged in google-api-client (shrunk): fills each %s in turn.
package com.google.a.a.e.a.a.a.a;

public final class c {
    public static String a(String template, Object... args) {
        StringBuilder text = new StringBuilder();
        int start = 0;
        int i = 0;
        for (int at; i < args.length && (at = template.indexOf("%s", start)) != -1; i++) {
            text.append(template, start, at).append(args[i]);
            start = at + 2;
        }
        text.append(template, start, template.length());
        if (i < args.length) {
            text.append(" [").append(args[i++]);
            while (i < args.length) {
                text.append(", ").append(args[i++]);
            }
            text.append(']');
        }
        return text.toString();
    }
}
