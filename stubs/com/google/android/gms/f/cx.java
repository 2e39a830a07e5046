// Stand-in for a Tag Manager marker type made by v.a().
package com.google.android.gms.f;

interface cx {
}
