/*
 * Joins the ARG0 argument into one string. A list is joined with ITEM_SEPARATOR, which defaults to
 * empty. A map is written as key, KEY_VALUE_SEPARATOR (default "=") and value, with pairs joined
 * by the item separator. Any other value is converted on its own. Each item, key and value may
 * first be escaped, by ey.a for "url" or by backslashes for "backslash". Any other ESCAPE name
 * logs a message and returns eu.f(). A missing ARG0 also returns eu.f().
 */
package com.google.android.gms.f;

import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class bg extends aq {
    private static final String c = com.google.android.gms.internal.g.z.ARG0.toString();
    private static final String f = com.google.android.gms.internal.g.z.ESCAPE.toString();
    private static final String b = com.google.android.gms.internal.g.a.JOINER.toString();
    private static final String d = com.google.android.gms.internal.g.z.ITEM_SEPARATOR.toString();
    private static final String e = com.google.android.gms.internal.g.z.KEY_VALUE_SEPARATOR.toString();

    public bg() {
        super(b, c);
    }

    /**
     * Applies one escape mode. escapeType is a bi constant that starts at 1, so it is shifted by
     * one to index bh.a. bh.a maps it to case 1 for url, case 2 for backslash, and any other value
     * leaves the text unchanged.
     */
    private static String a(String str, int escapeType, Set<Character> set) {
        switch (bh.a[escapeType - 1]) {
            case 1:
                try {
                    return ey.a(str);
                } catch (UnsupportedEncodingException ex) {
                    bs.a("Joiner: unsupported encoding", ex);
                    return str;
                }
            case 2:
                // Backslashes are doubled before separators are escaped, since doubling afterwards
                // would also double the backslashes just added. With separator ",", the text a,b\c
                // becomes a\,b\\c.
                str = str.replace("\\", "\\\\");
                for (Character ch : set) {
                    String chText = ch.toString();
                    String valueOf = String.valueOf(chText);
                    str = str.replace(chText, valueOf.length() != 0 ? "\\".concat(valueOf) : new String("\\"));
                }
                return str;
            default:
                return str;
        }
    }

    private static void a(StringBuilder stringBuilder, String str, int escapeType, Set<Character> set) {
        stringBuilder.append(a(str, escapeType, set));
    }

    /**
     * Adds each character of str to the set, so a multi-character separator such as "&&" escapes
     * its characters one by one.
     */
    private static void a(Set<Character> set, String str) {
        for (int i = 0; i < str.length(); i++) {
            set.add(str.charAt(i));
        }
    }

    @Override
    public final com.google.android.gms.internal.g.ds a(Map<String, com.google.android.gms.internal.g.ds> map) {
        com.google.android.gms.internal.g.ds argValue = map.get(c);
        if (argValue == null) {
            return eu.f();
        }
        String itemSeparator;
        String keyValueSeparator;
        com.google.android.gms.internal.g.ds option = map.get(d);
        if (option != null) {
            itemSeparator = eu.a(option);
        } else {
            itemSeparator = "";
        }
        option = map.get(e);
        if (option != null) {
            keyValueSeparator = eu.a(option);
        } else {
            keyValueSeparator = "=";
        }
        // Defaults to no escaping when ESCAPE is absent; escapedChars stays null then and is only
        // read in the backslash case.
        int escapeType = bi.a;
        Set<Character> escapedChars = null;
        com.google.android.gms.internal.g.ds escapeValue = map.get(f);
        if (escapeValue != null) {
            String escapeName = eu.a(escapeValue);
            if ("url".equals(escapeName)) {
                escapeType = bi.b;
            } else if ("backslash".equals(escapeName)) {
                escapeType = bi.c;
                escapedChars = new HashSet<>();
                a(escapedChars, itemSeparator);
                a(escapedChars, keyValueSeparator);
                // Backslash is removed because it is already doubled first; keeping it in the set
                // would escape those backslashes a second time.
                escapedChars.remove('\\');
            } else {
                String escapeText = String.valueOf(escapeName);
                bs.a(escapeText.length() != 0 ? "Joiner: unsupported escape type: ".concat(escapeText) : new String("Joiner: unsupported escape type: "));
                return eu.f();
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Type 2 is a list, type 3 a map; anything else is joined as a single value.
        switch (argValue.a) {
            case 2: {
                // The separator goes before every item except the first, so [a, b, c] with ","
                // gives a,b,c, and an empty list gives an empty string.
                boolean first = true;
                for (com.google.android.gms.internal.g.ds item : argValue.c) {
                    if (!first) {
                        stringBuilder.append(itemSeparator);
                    }
                    a(stringBuilder, eu.a(item), escapeType, escapedChars);
                    first = false;
                }
                break;
            }
            case 3:
                // Keys and values sit in the parallel arrays d and e at the same index; with "&"
                // and "=", the map {x:1, y:2} yields x=1&y=2.
                for (int i = 0; i < argValue.d.length; i++) {
                    if (i > 0) {
                        stringBuilder.append(itemSeparator);
                    }
                    String key = eu.a(argValue.d[i]);
                    String value = eu.a(argValue.e[i]);
                    a(stringBuilder, key, escapeType, escapedChars);
                    // Separators are appended as they are; only keys and values go through
                    // escaping.
                    stringBuilder.append(keyValueSeparator);
                    a(stringBuilder, value, escapeType, escapedChars);
                }
                break;
            default:
                a(stringBuilder, eu.a(argValue), escapeType, escapedChars);
                break;
        }
        return eu.a((Object) stringBuilder.toString());
    }

    @Override
    public final boolean a() {
        return true;
    }
}
