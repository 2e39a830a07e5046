// Stands in for android.support.multidex.MultiDex (shrunk name android.support.e.a_2): nothing to install on the JVM.
package android.support.e;

import android.content.Context;

public class a_2 {

    /** install */
    public static void a(Context context) {
    }
}
