/*
 * Interface that supplies a cx and a dl.
 */
package com.google.android.gms.f;

interface bv {
    cx a();

    dl b();
}
