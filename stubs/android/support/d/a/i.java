// Stands in for android.support.graphics.drawable.VectorDrawableCompat (shrunk name android.support.d.a.i), wrapping the framework's drawable.
package android.support.d.a;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

public class i extends DrawableWrapper {

    public i(Drawable drawable) {
        super(drawable);
    }

    /** create */
    public static i a(Resources res, int id, Resources.Theme theme) {
        return new i(res.getDrawable(id, theme));
    }
}
