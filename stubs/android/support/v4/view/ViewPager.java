// Stands in for android.support.v4.view.ViewPager: pages through its adapter (PagerAdapter), keeping the current page and its neighbours, on a framework ViewGroup.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ViewPager extends ViewGroup {

    /**
     * Only page selection is reported. The library's listener also gets onPageScrolled and
     * onPageScrollStateChanged, which never fire here.
     */
    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    /** the page change listeners (the code adds to it directly) */
    public List<OnPageChangeListener> mOnPageChangeListeners;
    private PagerAdapter adapter;
    private int current;
    private PageTransformer transformer;
    private final Map<Integer, Object> pages = new TreeMap<>();
    private final int touchSlop;
    private float downX;
    private int downScroll;
    private boolean dragging;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.pager = null;
            removePages();
        }
        this.adapter = adapter;
        current = 0;
        if (adapter != null) {
            adapter.pager = this;
            populate();
        }
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != current;
        current = item;
        populate();
        scrollTo(current * getWidth(), 0);
        if (changed && mOnPageChangeListeners != null) {
            for (OnPageChangeListener listener : new ArrayList<>(mOnPageChangeListeners)) {
                listener.onPageSelected(item);
            }
        }
    }

    /** no scrolling animation here: smoothScroll changes nothing */
    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItem(item);
    }

    /** the pages are laid out side by side: reverseDrawingOrder changes nothing */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        this.transformer = transformer;
        transformPages();
    }

    void dataChanged() {
        for (Iterator<Map.Entry<Integer, Object>> it = pages.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, Object> page = it.next();
            // Only POSITION_NONE is acted on. A page whose getItemPosition gives a new index keeps
            // its old key here, whereas the library moves it.
            if (adapter.getItemPosition(page.getValue()) == PagerAdapter.POSITION_NONE) {
                adapter.destroyItem(this, page.getKey(), page.getValue());
                it.remove();
            }
        }
        current = Math.max(0, Math.min(current, adapter.getCount() - 1));
        populate();
    }

    private void removePages() {
        for (Map.Entry<Integer, Object> page : pages.entrySet()) {
            adapter.destroyItem(this, page.getKey(), page.getValue());
        }
        pages.clear();
    }

    /** keeps pages current-1 .. current+1 */
    private void populate() {
        int count = adapter.getCount();
        for (Iterator<Map.Entry<Integer, Object>> it = pages.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, Object> page = it.next();
            if (Math.abs(page.getKey() - current) > 1 || page.getKey() >= count) {
                adapter.destroyItem(this, page.getKey(), page.getValue());
                it.remove();
            }
        }
        for (int i = Math.max(0, current - 1); i <= Math.min(count - 1, current + 1); i++) {
            if (!pages.containsKey(i)) {
                pages.put(i, adapter.instantiateItem(this, i));
            }
        }
        requestLayout();
    }

    private int positionOf(View child) {
        for (Map.Entry<Integer, Object> page : pages.entrySet()) {
            if (adapter.isViewFromObject(child, page.getValue())) {
                return page.getKey();
            }
        }
        return current;
    }

    private void transformPages() {
        if (transformer == null || adapter == null) {
            return;
        }
        int width = getWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            transformer.transformPage(child, positionOf(child) - (width == 0 ? current : getScrollX() / (float) width));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Padding is ignored, so every child is measured at the pager's full size, whereas the
        // library subtracts the padding first.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int x = (adapter == null ? current : positionOf(child)) * width;
            child.layout(x, 0, x + width, bottom - top);
        }
        if (!dragging) {
            scrollTo(current * width, 0);
        }
        transformPages();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        transformPages();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downScroll = getScrollX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        int width = getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downScroll = getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                int x = downScroll + (int) (downX - ev.getX());
                scrollTo(Math.max(0, Math.min(x, (adapter.getCount() - 1) * width)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                float moved = downX - ev.getX();
                // A release turns at most one page, and only when the drag passed a third of the
                // width. The library also takes fling velocity into account.
                setCurrentItem(Math.abs(moved) > width / 3 ? current + (moved > 0 ? 1 : -1) : current);
                break;
        }
        return true;
    }
}
