// Stand-in for Play services' Releasable: d() releases.
package com.google.android.gms.common.api;

public interface j {
    void d();
}
