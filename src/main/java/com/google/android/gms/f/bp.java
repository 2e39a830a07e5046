/*
 * Comparison under the LESS_THAN name, true only when the left operand's et.a result against the
 * right is strictly negative.
 */
package com.google.android.gms.f;

final class bp extends ci {
    private static final String b = com.google.android.gms.internal.g.a.LESS_THAN.toString();

    public bp() {
        super(b);
    }

    @Override
    protected final boolean a(et wrappedLeft, et wrappedRight) {
        return wrappedLeft.a(wrappedRight) < 0;
    }
}
