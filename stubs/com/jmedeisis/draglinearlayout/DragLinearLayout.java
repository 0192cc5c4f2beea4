/*
 * Stand-in for the DragLinearLayout library, which no registry here serves: a vertical LinearLayout
 * whose children, added with a drag handle, can be moved among the others by dragging that handle.
 */
package com.jmedeisis.draglinearlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class DragLinearLayout extends LinearLayout {
    private ScrollView containerScrollView;

    public DragLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setContainerScrollView(ScrollView scrollView) {
        containerScrollView = scrollView;
    }

    /** Adds the child; a drag on the handle follows the finger and drops the child where it is released. */
    public void addDragView(final View child, View dragHandle) {
        addView(child);
        dragHandle.setOnTouchListener(new OnTouchListener() {
            private float startY;

            @Override
            public boolean onTouch(View handle, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        child.setTranslationY(event.getRawY() - startY);
                        scrollContainer(child);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The library swaps neighbours while the drag goes on, but this stub
                        // reorders only once, on release.
                        drop(child, child.getTop() + child.getHeight() / 2f + child.getTranslationY());
                        child.setTranslationY(0);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    private void drop(View child, float centerY) {
        int target = getChildCount() - 1;
        for (int i = 0; i < getChildCount(); i++) {
            if (centerY < getChildAt(i).getBottom()) {
                target = i;
                break;
            }
        }
        if (target != indexOfChild(child)) {
            removeView(child);
            addView(child, Math.max(target, 0));
        }
    }

    /** Scrolls the container while the dragged child is held past its visible edge. */
    private void scrollContainer(View child) {
        if (containerScrollView == null) return;
        float top = getTop() + child.getTop() + child.getTranslationY() - containerScrollView.getScrollY();
        if (top < 0) {
            containerScrollView.smoothScrollBy(0, (int) top);
        } else if (top + child.getHeight() > containerScrollView.getHeight()) {
            containerScrollView.smoothScrollBy(0, (int) (top + child.getHeight() - containerScrollView.getHeight()));
        }
    }
}
