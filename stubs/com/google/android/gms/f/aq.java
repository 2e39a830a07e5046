// Stand-in for Tag Manager's function base: a function id and the argument keys it needs.
package com.google.android.gms.f;

import java.util.Map;

abstract class aq {
    aq(String functionId, String... requiredKeys) {
    }

    /**
     * Evaluates the function on its arguments, keyed by argument key.
     */
    public abstract com.google.android.gms.internal.g.ds a(Map<String, com.google.android.gms.internal.g.ds> map);

    /**
     * True when the result may be cached for the same arguments.
     */
    public abstract boolean a();
}
