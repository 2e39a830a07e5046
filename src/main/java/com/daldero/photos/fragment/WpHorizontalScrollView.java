/*
 * Horizontal scroll view that calls onAction on an optional FragmentCallback each time its scroll
 * position changes, before the standard handling runs.
 */
package com.daldero.photos.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class WpHorizontalScrollView extends HorizontalScrollView {

	public WpHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public WpHorizontalScrollView(Context context) {
		super(context);
	}

	/**
	 * Public and may be null; when null, scrolling gets only the standard handling.
	 */
	public FragmentCallback scrollListener = null;

	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// No positions are passed, so the callback must read the scroll offset itself.
		if (scrollListener != null) {
			scrollListener.onAction();
		}
		
		super.onScrollChanged(l, t, oldl, oldt);
	}

	
}
