// Stand-in for Play services' Result: what a pending result hands to its callback.
package com.google.android.gms.common.api;

public interface Result {
}
