/*
 * Draws a count badge: a red filled circle on a white one, with the count centred in bold white
 * text, hidden until setCount gets a positive number. The position given at construction sets the
 * text size and placement. Position 1 uses badge_text_size2 and insets the circle from the
 * top-left corner. Position 2 sits at the right edge with a white ring drawn outside the red disc.
 * The geometry is recomputed from the bounds and screen density on every draw.
 */
package com.daldero.photos.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.daldero.photos.R;

public final class BadgeDrawable extends Drawable {

	private Paint badgePaint;
    private Paint borderPaint;
    private Paint textPaint;
    private Rect textBounds = new Rect();
    
    private float textSize;
    /**
     * draw overwrites this with the density rounded to whole pixels before using it.
     */
    int strokeWidth = 4;

    private String count = "";
    
    /**
     * Starts hidden, so draw does nothing before the first positive setCount.
     */
    private boolean visible = !true;
    Context context = null;
    int position=1;
    
    public BadgeDrawable(Context context, int position) {
    	this.position = position;
        textSize = context.getResources().getDimension(R.dimen.badge_text_size);
        // Position 1 replaces the default badge_text_size with badge_text_size2.
        if (this.position == 1) {
        	textSize = context.getResources().getDimension(R.dimen.badge_text_size2);
        }
        
        badgePaint = new Paint();
        badgePaint.setColor(Color.RED);
        badgePaint.setAntiAlias(true);
        badgePaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.FILL);
        this.context = context;

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!visible) {
            return;
        }
        
        Rect bounds = this.getBounds();
        
        float width = bounds.right - bounds.left;
        float height = bounds.bottom - bounds.top;
        
        if (this.position == 1) {
        	width = width - 4;
        	height = height - 4;
        }
        
        // Example: 40 by 40 bounds at position 1 shrink to 36, giving radius (18 - 1) / 2 = 8.5;
        // position 2 keeps 40 and gets 9.5.
        float radius =  ((Math.min(width, height) / 2 - 1)) / 2;

        final float density = context.getResources().getDisplayMetrics().density;
        int padding = 4;
        // Converts 4 and 5 density-independent units to rounded pixels: at density 2, p = 8 and l
        // = 10.
        int p = (int) ((padding * density) + 0.5f);
        int l_pad = 5;
        int l = (int) ((l_pad * density) + 0.5f);
        
        // At density 2, position 1's centre is (7.5 + 8, 9.5 + 8) = (15.5, 17.5). Position 2's
        // centre is (40 - 9.5 - 1 + 10, 10.5) = (39.5, 10.5).
        float centerX = radius - 1;
        if (this.position == 2) {
        	centerX = width - radius - 1 + l;
        }
        float centerY = radius + 1;

        strokeWidth = (int) ((density * 1.0) + 0.5);
                
        if (this.position == 1) {
        	centerX = centerX + p;
            centerY = centerY + p;
        }
        
        // At density 2, position 2 draws white at 11.5 around red at 9.5. The other positions draw
        // white at the full 8.5 and shrink red by the stroke to 6.5.
        if (this.position == 2) {
        	canvas.drawCircle(centerX, centerY, radius + strokeWidth, borderPaint);
        } else {
        	// Border colour
            canvas.drawCircle(centerX, centerY, radius, borderPaint);
            radius -= strokeWidth;
        }
        canvas.drawCircle(centerX, centerY, radius, badgePaint);

        
        
        // Text properties

        textPaint.getTextBounds(count, 0, count.length(), textBounds);
        // drawText takes y as the baseline, so adding half the measured text height puts the
        // glyphs about centred on centerY.
        float textHeight = textBounds.bottom - textBounds.top;
        float textY = centerY + (textHeight / 2f);
        canvas.drawText(count, centerX, textY, textPaint);
        
        
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    /**
     * Alpha and colour-filter calls leave the paints unchanged.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }
    
    /**
     * A zero or negative count hides the badge but is still stored as text. invalidateSelf asks
     * the host to redraw.
     */
    public final void setCount(final int count) {
        this.count = Integer.toString(count);
        visible = count > 0;
        
        invalidateSelf();
    }

}
