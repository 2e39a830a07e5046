// Stands in for android.support.v4.content.ContextCompat under its real name; the shrunk members are on b.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat extends b {

    public static int getColor(Context context, int id) {
        return c(context, id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return a(context, id);
    }
}
