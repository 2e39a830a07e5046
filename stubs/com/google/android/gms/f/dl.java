// Stand-in for a Tag Manager marker type made by v.b().
package com.google.android.gms.f;

interface dl {
}
