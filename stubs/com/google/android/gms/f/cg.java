// Stand-in for the dl that by makes.
package com.google.android.gms.f;

final class cg implements dl {
}
