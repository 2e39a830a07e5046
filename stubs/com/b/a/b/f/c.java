// Stands in for Universal Image Loader's PauseOnScrollListener under its shrunk name (no pause on scroll, pause on fling).
package com.b.a.b.f;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class c extends PauseOnScrollListener {
    public c(com.b.a.b.d_2 loader, AbsListView.OnScrollListener listener) {
        super(ImageLoader.getInstance(), false, true, listener);
    }
}
