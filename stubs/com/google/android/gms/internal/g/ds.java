// Stand-in for Tag Manager's typed value: type a (1 string, 2 list, 3 map, 4 integer, 5 boolean, 0 none).
package com.google.android.gms.internal.g;

public final class ds {
    public int a;
    public String b;
    public ds[] c = new ds[0];
    // Map keys in d, their values at the same index in e.
    public ds[] d = new ds[0];
    public ds[] e = new ds[0];
    public long f;
    public boolean g;
}
