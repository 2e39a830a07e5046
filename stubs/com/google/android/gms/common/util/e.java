// Stand-in for the Play services clock: a() is the current time in milliseconds.
package com.google.android.gms.common.util;

public interface e {
    long a();
}
