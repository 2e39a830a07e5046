// Stands in for android.support.v4.view.PagerAdapter (shrunk name n).
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class n {
    ViewPager pager;

    /** getCount */
    public abstract int a();

    /** instantiateItem */
    public abstract Object a(ViewGroup container, int position);

    /** destroyItem */
    public abstract void a(ViewGroup container, Object object);

    /** isViewFromObject */
    public abstract boolean a(View view, Object object);

    /** getItemPosition: -1 unchanged, -2 gone */
    public int b() {
        return -1;
    }

    /** notifyDataSetChanged */
    public void c() {
        if (pager != null) {
            pager.dataChanged();
        }
    }
}
