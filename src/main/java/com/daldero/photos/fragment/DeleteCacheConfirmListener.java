/*
 * Handles the OK button of the clear-cache dialog built by SettingsFragment: it empties the image
 * loader's disk and memory caches, shows a success notice, then refreshes the cache-size summary.
 */
package com.daldero.photos.fragment;

import android.content.DialogInterface;

import com.daldero.photos.util.AppUtils;
import com.daldero.photos.util.LogConstants;
import com.nostra13.universalimageloader.core.ImageLoader;

final class DeleteCacheConfirmListener implements DialogInterface.OnClickListener {
	final SettingsFragment fragment;

	DeleteCacheConfirmListener(SettingsFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		// User clicked OK button

		try {
			ImageLoader.getInstance().clearDiskCache();
			ImageLoader.getInstance().clearMemoryCache();
			AppUtils.showNoticeWithStyle("تم الحذف بنجاح", LogConstants.A_OK);
			// Runs last so the size is recomputed from the now-empty disk cache; if clearing
			// throws, the notice and refresh are skipped.
			this.fragment.updateCacheSummary();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

}
