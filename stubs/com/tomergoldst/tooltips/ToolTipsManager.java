/*
 * Stand-in for the tooltips library (see ToolTip): shows a tip's message in a bubble beside its anchor
 * inside its root; a tap on the bubble removes it.
 */
package com.tomergoldst.tooltips;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.TextView;

public class ToolTipsManager {

    /**
     * Unlike the library, which returns the tooltip view and fades it in and out, this returns
     * nothing and adds or removes the bubble at once.
     */
    public void show(final ToolTip tip) {
        final TextView bubble = new TextView(tip.context);
        bubble.setText(tip.message);
        if (tip.textAppearance != 0) bubble.setTextAppearance(tip.textAppearance);
        bubble.setBackgroundColor(tip.backgroundColor);
        int padding = (int) (8 * tip.context.getResources().getDisplayMetrics().density);
        bubble.setPadding(padding, padding / 2, padding, padding / 2);
        bubble.setOnClickListener(v -> tip.root.removeView(bubble));
        tip.root.addView(bubble, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bubble.post(() -> place(tip, bubble));
    }

    private void place(ToolTip tip, TextView bubble) {
        Rect anchor = new Rect();
        tip.anchor.getDrawingRect(anchor);
        tip.root.offsetDescendantRectToMyCoords(tip.anchor, anchor);
        float x, y;
        switch (tip.position) {
            case ToolTip.POSITION_LEFT_TO:
                x = anchor.left - bubble.getWidth();
                y = anchor.centerY() - bubble.getHeight() / 2f;
                break;
            case ToolTip.POSITION_RIGHT_TO:
                x = anchor.right;
                y = anchor.centerY() - bubble.getHeight() / 2f;
                break;
            default:
                x = anchor.centerX() - bubble.getWidth() / 2f;
                y = anchor.top - bubble.getHeight();
        }
        bubble.setX(Math.max(0, Math.min(x, tip.root.getWidth() - bubble.getWidth())));
        bubble.setY(Math.max(0, Math.min(y, tip.root.getHeight() - bubble.getHeight())));
    }
}
