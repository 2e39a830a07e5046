// Stand-in for Tag Manager's argument keys: each constant's text is the key of a function argument.
package com.google.android.gms.internal.g;

public enum z {
    ARG0, ARG1, ALGORITHM, INPUT_FORMAT, COMPONENT, ESCAPE, ITEM_SEPARATOR, KEY_VALUE_SEPARATOR
}
