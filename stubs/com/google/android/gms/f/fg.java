// Stand-in for Tag Manager's base16 coder.
package com.google.android.gms.f;

final class fg {
    private static final char[] a = "0123456789ABCDEF".toCharArray();

    static String a(byte[] bytes) {
        StringBuilder text = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            text.append(a[(b >> 4) & 15]).append(a[b & 15]);
        }
        return text.toString();
    }

    /**
     * Decodes hex digits of either case; throws IllegalArgumentException for an odd length or a non-hex digit.
     */
    static byte[] a(String text) {
        if (text.length() % 2 != 0) {
            throw new IllegalArgumentException("purported base16 string has odd number of characters");
        }
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(text.charAt(2 * i), 16);
            int low = Character.digit(text.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("purported base16 string has illegal character");
            }
            bytes[i] = (byte) (high << 4 | low);
        }
        return bytes;
    }
}
