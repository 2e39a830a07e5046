/*
 * Callback interface that receives a single boolean state.
 */
package com.google.android.gms.f;

interface bd {
    void a(boolean state);
}
