/*
 * A grid cell frame that keeps a checked flag and shows it. Each setChecked repaints the
 * background from the bg_color2 preference and swaps the icon at child index 3 between the checked
 * and unchecked images. It also scales child 0 to 85% when checked and back to full size when not,
 * so the layout needs at least four children with an ImageView at index 3.
 */
package com.daldero.photos.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daldero.photos.R;
import com.daldero.photos.util.AppUtils;

public class CheckableLayout extends FrameLayout implements
		Checkable {
	private boolean checked;

	/**
	 * MULTIPLY scales each channel of the icon by this colour, so white pixels take the icon_color
	 * preference exactly and black stays black; the preference is read once, when the view is
	 * built.
	 */
	private PorterDuffColorFilter tintFilter;

	public CheckableLayout(final Context context) {
		super(context);
		int color = AppUtils.getIntPref(context, "icon_color",  ContextCompat.getColor(context, R.color.accent));
		tintFilter = new PorterDuffColorFilter(color,PorterDuff.Mode.MULTIPLY 
		        );
	}

	public CheckableLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
        int color = AppUtils.getIntPref(context, "icon_color",  ContextCompat.getColor(context, R.color.accent));
        tintFilter = new PorterDuffColorFilter(color,PorterDuff.Mode.MULTIPLY
                );
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(final boolean newState) {

		int color=AppUtils.getIntPref(getContext(), "bg_color2", Color.parseColor("#f9f9e1"));
		this.checked = newState;
		setBackgroundColor(color);

		if (checked) {

			((ImageView) this.getChildAt(3)).setImageDrawable(ContextCompat
					.getDrawable(getContext(),
							R.drawable.ic_action_checked));
			
			// Skipped below API level 12, where animate() is missing, so the scale stays unchanged
			// there.
			if(android.os.Build.VERSION.SDK_INT>=12)
			this.getChildAt(0).animate().scaleX((float) .85).scaleY((float) .85);
			((ImageView) this.getChildAt(3)).getDrawable().setColorFilter(tintFilter);
		} else {
			((ImageView) this.getChildAt(3)).setImageDrawable(ContextCompat
					.getDrawable(getContext(),
							R.drawable.ic_action_uncheck));
			if(android.os.Build.VERSION.SDK_INT>=12)
			this.getChildAt(0).animate().scaleX(1).scaleY(1);
			((ImageView) this.getChildAt(3)).getDrawable().setColorFilter(new PorterDuffColorFilter(Color.WHITE,PorterDuff.Mode.MULTIPLY 
	        ));
		}
	}

	@Override
	public void toggle() {
		this.setChecked(!checked);
	}
}
