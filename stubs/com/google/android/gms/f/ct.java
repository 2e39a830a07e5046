// Stand-in for Tag Manager's rate limiter interface: a() is true when a call may go ahead.
package com.google.android.gms.f;

interface ct {
    boolean a();
}
