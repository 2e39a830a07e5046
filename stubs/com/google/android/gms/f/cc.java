// Stand-in for the cx that by makes.
package com.google.android.gms.f;

final class cc implements cx {
}
