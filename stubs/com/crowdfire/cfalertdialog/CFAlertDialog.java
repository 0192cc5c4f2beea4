/*
 * Stand-in for the CFAlertDialog library, which no registry here serves: a dialog with a title, a
 * message and one coloured button per addButton, each calling its listener.
 */
package com.crowdfire.cfalertdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.LinearLayout;

public class CFAlertDialog extends AlertDialog {

    public enum CFAlertActionStyle { POSITIVE }

    public enum CFAlertActionAlignment { JUSTIFIED }

    private final LinearLayout buttons;

    private CFAlertDialog(Context context) {
        super(context);
        buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.VERTICAL);
        setView(buttons);
    }

    public static class Builder {
        private final CFAlertDialog dialog;

        public Builder(Context context) {
            dialog = new CFAlertDialog(context);
        }

        public Builder setTitle(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        /**
         * The style and alignment arguments are ignored here, so buttons always stack at full
         * width, while the library places its buttons by alignment.
         */
        public Builder addButton(String text, int textColor, int backgroundColor, CFAlertActionStyle style,
                                 CFAlertActionAlignment alignment, final DialogInterface.OnClickListener listener) {
            Button button = new Button(dialog.getContext());
            button.setText(text);
            button.setTextColor(textColor);
            button.setBackgroundColor(backgroundColor);
            final int which = dialog.buttons.getChildCount();
            button.setOnClickListener(v -> listener.onClick(dialog, which));
            dialog.buttons.addView(button, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return this;
        }

        public CFAlertDialog show() {
            dialog.show();
            return dialog;
        }
    }
}
