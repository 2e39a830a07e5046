// Stands in for android.support.v4.content.ContextCompat (shrunk name b), over the framework Context.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class b {

    /** getColor */
    public static int c(Context context, int id) {
        return context.getColor(id);
    }

    /** getDrawable */
    public static Drawable a(Context context, int id) {
        return context.getDrawable(id);
    }
}
