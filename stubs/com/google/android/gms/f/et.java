// Stand-in for Tag Manager's typed number: a whole or a decimal number, compared as decimals when either side is one.
package com.google.android.gms.f;

final class et {
    private final long a;
    private final double b;
    private final boolean c;

    private et(long whole, double decimal, boolean isDecimal) {
        this.a = whole;
        this.b = decimal;
        this.c = isDecimal;
    }

    static et a(long value) {
        return new et(value, value, false);
    }

    /**
     * Reads a whole number, else a decimal one; throws NumberFormatException for anything else.
     */
    static et a(String text) {
        try {
            return a(Long.parseLong(text));
        } catch (NumberFormatException ex) {
            double value = Double.parseDouble(text);
            if (Double.isNaN(value)) {
                throw ex;
            }
            return new et((long) value, value, true);
        }
    }

    int a(et other) {
        return this.c || other.c ? Double.compare(this.b, other.b) : Long.compare(this.a, other.a);
    }
}
