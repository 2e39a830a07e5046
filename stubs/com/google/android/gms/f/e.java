// Stand-in for the owner of the step that ba runs; no such step exists here.
package com.google.android.gms.f;

final class e {
    static void a(e owner) {
    }
}
