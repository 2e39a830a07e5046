package com.daldero.photos.transformers;

import android.annotation.TargetApi;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * An implementation of {@link android.support.v4.view.ViewPager.PageTransformer} that keeps the page
 * on the right in place while it fades out and shrinks, so the page on the left slides over it.
 */
public final class DepthPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.75f;

	@Override
    @TargetApi(11)
	public final void transformPage(View view, float position) {
		try {
			// The page width is the distance the page is moved back by, so it stays fixed while
			// the neighbour slides over it.
			int pageWidth = view.getWidth();

			if (position < -1) { // [-infinity,-1)

				view.setAlpha(0);

			} else if (position <= 0) { // [-1,0]

				view.setAlpha(1);
				view.setTranslationX(0);
				view.setScaleX(1);
				view.setScaleY(1);

			} else if (position <= 1) { // (0,1]

				view.setAlpha(1 - position);

				// Moving by -position * width cancels the pager's own scroll, e.g. at 0.5 on a
				// 1080-pixel page it shifts by -540.
				view.setTranslationX(pageWidth * -position);

				// Scale the page down (between MIN_SCALE and 1)
				float scaleFactor = MIN_SCALE
						+ (1 - MIN_SCALE) * (1 - Math.abs(position));
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);

			} else { // (1,+infinity]

				view.setAlpha(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
