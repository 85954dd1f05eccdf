/*
 * Horizontal strip built on AdapterView. setAdapter drops the old children and requests a layout.
 * On its first layout, onLayout then creates one child per adapter item, and on every layout it
 * measures each child at its natural width and the strip's height and places them end to end. A
 * GestureDetector turns drags into scrollX changes bounded by the total child width, and maps a
 * single tap through the scroll offset to the child under it. Selection is not tracked.
 */
package com.norvefen.bgchanger129;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays its adapter's item views side by side from the left, at its own height. A sideways drag
 * scrolls them within their width, and a tap on an item calls the item-click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Sum of the children's measured widths, recomputed on every layout; it sets the upper bound
     * for scrolling.
     */
    private int contentWidth;
    private final GestureDetector detector = new GestureDetector(getContext(),
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // Returning true on down is needed, or the detector would not report the
                    // scrolls and taps that follow.
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                    // dx is the finger's travel since the last scroll event, positive when
                    // dragging left, so adding it moves the content left. The result is clamped to
                    // 0..contentWidth - width: content 900 wide in a 400 view scrolls at most 500,
                    // and content narrower than the view stays at 0.
                    int x = Math.min(contentWidth - getWidth(), getScrollX() + (int) dx);
                    scrollTo(Math.max(0, x), 0);
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Converts the touch into content coordinates, because children keep their
                    // unscrolled positions and scrolling only shifts the drawing.
                    int x = (int) e.getX() + getScrollX();
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        if (x >= child.getLeft() && x < child.getRight()) {
                            // The child index is passed as the position, which matches the adapter
                            // position because children are added in adapter order.
                            performItemClick(child, i, adapter.getItemId(i));
                        }
                    }
                    return true;
                }
            });

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // Children are created only when none exist, so switching adapters relies on setAdapter
        // having removed the old ones.
        if (getChildCount() == 0) {
            for (int i = 0; i < adapter.getCount(); i++) {
                addViewInLayout(adapter.getView(i, null, this), -1,
                        new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
            }
        }
        int height = bottom - top;
        contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Width is unconstrained so each item takes its natural width, while the height is
            // forced to the strip's own height.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(contentWidth, 0, contentWidth + child.getMeasuredWidth(), height);
            contentWidth += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
