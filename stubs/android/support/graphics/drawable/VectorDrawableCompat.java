// Stands in for android.support.graphics.drawable.VectorDrawableCompat, wrapping the framework's drawable.
package android.support.graphics.drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

public class VectorDrawableCompat extends DrawableWrapper {

    public VectorDrawableCompat(Drawable drawable) {
        super(drawable);
    }

    public static VectorDrawableCompat create(Resources res, int id, Resources.Theme theme) {
        return new VectorDrawableCompat(res.getDrawable(id, theme));
    }
}
