/*
 * Sets the paint's typeface to one loaded from assets/fonts, both when text is measured and when
 * it is drawn, so layout and rendering use the same font.
 */
package com.daldero.photos.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws its text in a font from the app's assets/fonts folder.
 */
public final class FontSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public FontSpan(Context context, String fontName) {
        // The font loads once per span, and each span built for the same name loads its own copy.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
