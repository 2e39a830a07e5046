/*
 * Comparison under the GREATER_THAN name, true only when the left operand's et.a result against
 * the right is strictly positive.
 */
package com.google.android.gms.f;

final class at extends ci {
    private static final String b = com.google.android.gms.internal.g.a.GREATER_THAN.toString();

    public at() {
        super(b);
    }

    @Override
    protected final boolean a(et wrappedLeft, et wrappedRight) {
        return wrappedLeft.a(wrappedRight) > 0;
    }
}
