// Stand-in for a Play services result with a status: b() is the status.
package com.google.android.gms.common.api;

public interface h extends Result {
    Status b();
}
