// Stand-in for Tag Manager's function ids: each constant's text is the id a function registers under.
package com.google.android.gms.internal.g;

public enum a {
    GREATER_EQUALS, GREATER_THAN, GTM_VERSION, HASH, INSTALL_REFERRER, JOINER, LANGUAGE, LESS_EQUALS, LESS_THAN,
    LOWERCASE_STRING, MOBILE_ADWORDS_UNIQUE_ID
}
