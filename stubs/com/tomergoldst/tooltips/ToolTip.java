/*
 * Stand-in for the tooltips library: its only served version lacks Builder.setTextAppearance(int),
 * which the app calls. A message to show in a bubble beside an anchor view, inside a root view.
 */
package com.tomergoldst.tooltips;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ToolTip {
    public static final int POSITION_ABOVE = 0;
    public static final int POSITION_LEFT_TO = 3;
    public static final int POSITION_RIGHT_TO = 4;

    /**
     * Unlike the library's annotation, this one carries no IntDef list, so lint does not check the
     * position passed to the Builder.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Position {
    }

    final Context context;
    final View anchor;
    final ViewGroup root;
    final String message;
    final int position;
    int backgroundColor = Color.DKGRAY;
    int textAppearance;

    private ToolTip(Context context, View anchor, ViewGroup root, String message, int position) {
        this.context = context;
        this.anchor = anchor;
        this.root = root;
        this.message = message;
        this.position = position;
    }

    public static class Builder {
        private final ToolTip tip;

        public Builder(Context context, View anchor, ViewGroup root, String message, @Position int position) {
            tip = new ToolTip(context, anchor, root, message, position);
        }

        public Builder setBackgroundColor(int color) {
            tip.backgroundColor = color;
            return this;
        }

        public Builder setTextAppearance(int resId) {
            tip.textAppearance = resId;
            return this;
        }

        public ToolTip build() {
            return tip;
        }
    }
}
