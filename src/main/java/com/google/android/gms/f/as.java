/*
 * Comparison under the GREATER_EQUALS name, true when the left operand's et.a result against the
 * right is zero or positive.
 */
package com.google.android.gms.f;

final class as extends ci {
    private static final String b = com.google.android.gms.internal.g.a.GREATER_EQUALS.toString();

    public as() {
        super(b);
    }

    @Override
    protected final boolean a(et wrappedLeft, et wrappedRight) {
        return wrappedLeft.a(wrappedRight) >= 0;
    }
}
