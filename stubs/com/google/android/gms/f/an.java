// Stand-in for a Tag Manager factory of bv and v.
package com.google.android.gms.f;

interface an {
    bv a();

    v b();
}
