// Stand-in for a Tag Manager factory of cx and dl.
package com.google.android.gms.f;

interface v {
    cx a();

    dl b();
}
