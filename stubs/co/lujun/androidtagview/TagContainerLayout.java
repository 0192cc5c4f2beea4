/*
 * Stand-in for the AndroidTagView library, which no registry here serves: shows one chip per tag,
 * wrapping onto new lines when a line is full.
 */
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, whose constructor reads tag and container colours from XML attributes, this
 * stub ignores them and draws every chip white on dark grey, and it offers no tag click listener.
 */
public class TagContainerLayout extends ViewGroup {
    private final List<String> tags = new ArrayList<>();
    private final int gap;

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (6 * getResources().getDisplayMetrics().density);
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> newTags) {
        tags.clear();
        tags.addAll(newTags);
        removeAllViews();
        for (String tag : tags) {
            TextView chip = new TextView(getContext());
            chip.setText(tag);
            chip.setTextColor(Color.WHITE);
            chip.setBackgroundColor(Color.DKGRAY);
            chip.setPadding(gap * 2, gap, gap * 2, gap);
            addView(chip);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) maxWidth = Integer.MAX_VALUE;
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View chip = getChildAt(i);
            chip.measure(MeasureSpec.makeMeasureSpec(Math.max(maxWidth, 0), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (x > 0 && x + chip.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + gap;
                lineHeight = 0;
            }
            x += chip.getMeasuredWidth() + gap;
            lineHeight = Math.max(lineHeight, chip.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(getPaddingLeft() + getPaddingRight() + Math.min(x, maxWidth), widthMeasureSpec),
                resolveSize(getPaddingTop() + getPaddingBottom() + y + lineHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View chip = getChildAt(i);
            if (x > getPaddingLeft() && x + chip.getMeasuredWidth() > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + gap;
                lineHeight = 0;
            }
            chip.layout(x, y, x + chip.getMeasuredWidth(), y + chip.getMeasuredHeight());
            x += chip.getMeasuredWidth() + gap;
            lineHeight = Math.max(lineHeight, chip.getMeasuredHeight());
        }
    }
}
