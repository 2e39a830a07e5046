/*
 * Hashes the ARG0 argument and returns the digest as a string. The INPUT_FORMAT option decides how
 * the input becomes bytes. The bytes are digested with the ALGORITHM option through MessageDigest,
 * and the digest is passed through fg.a before wrapping. Missing input, an unknown format or an
 * unknown algorithm each log a message and return eu.f() instead of throwing.
 */
package com.google.android.gms.f;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

final class av extends aq {
    private static final String b = com.google.android.gms.internal.g.a.HASH.toString();
    private static final String c = com.google.android.gms.internal.g.z.ARG0.toString();
    private static final String d = com.google.android.gms.internal.g.z.ALGORITHM.toString();
    private static final String e = com.google.android.gms.internal.g.z.INPUT_FORMAT.toString();

    public av() {
        super(b, c);
    }

    @Override
    public final com.google.android.gms.internal.g.ds a(Map<String, com.google.android.gms.internal.g.ds> map) {
        com.google.android.gms.internal.g.ds argValue = map.get(c);
        // Input equal to eu.f() is treated the same as absent input, so it is never hashed.
        if (argValue == null || argValue == eu.f()) {
            return eu.f();
        }
        byte[] bytes;
        String input = eu.a(argValue);
        com.google.android.gms.internal.g.ds option = map.get(d);
        // Without an ALGORITHM option the digest defaults to MD5; any name MessageDigest accepts,
        // such as SHA-256, may be given instead.
        String algorithm = option == null ? "MD5" : eu.a(option);
        option = map.get(e);
        String format = option == null ? "text" : eu.a(option);
        // Only "text" and "base16" are recognised. "text" takes the bytes in the platform default
        // charset through getBytes(), while "base16" converts the string with fg.a.
        if ("text".equals(format)) {
            bytes = input.getBytes();
        } else if ("base16".equals(format)) {
            bytes = fg.a(input);
        } else {
            String formatText = String.valueOf(format);
            bs.a(formatText.length() != 0 ? "Hash: unknown input format: ".concat(formatText) : new String("Hash: unknown input format: "));
            return eu.f();
        }
        try {
            MessageDigest instance = MessageDigest.getInstance(algorithm);
            instance.update(bytes);
            return eu.a((Object) fg.a(instance.digest()));
        } catch (NoSuchAlgorithmException ex) {
            String algorithmText = String.valueOf(algorithm);
            bs.a(algorithmText.length() != 0 ? "Hash: unknown algorithm: ".concat(algorithmText) : new String("Hash: unknown algorithm: "));
            return eu.f();
        }
    }

    @Override
    public final boolean a() {
        return true;
    }
}
