/*
 * Comparison under the LESS_EQUALS name, true when the left operand's et.a result against the
 * right is zero or negative.
 */
package com.google.android.gms.f;

final class bo extends ci {
    private static final String b = com.google.android.gms.internal.g.a.LESS_EQUALS.toString();

    public bo() {
        super(b);
    }

    @Override
    protected final boolean a(et wrappedLeft, et wrappedRight) {
        return wrappedLeft.a(wrappedRight) <= 0;
    }
}
