package com.example.cvmaker.popups

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.example.cvmaker.R

/**
 * A dialog bound to an activity. When it closes, an activity that implements IPopupDialog is told
 * the result, which is null when nothing was entered or the popup was cancelled.
 */
open class PopupDialog(activity: Activity, layout: Int) : Dialog(activity) {

    /**
     * Stays null unless closeWith succeeds, so cancel, back or an outside tap report null.
     */
    private var result: Any? = null

    init {
        setContentView(layout)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Safe call because some layouts have no cancel button.
        findViewById<View>(R.id.btnCancel)?.setOnClickListener { dismiss() }
        setOnDismissListener {
            (activity as? IPopupDialog)?.onPopupDismissed(this, result)
            // Cleared after reporting, so reshowing the dialog and cancelling does not report the
            // old value.
            result = null
        }
    }

    /**
     * Closes with the value made from the entered text; an empty field is marked and the popup
     * stays open.
     */
    protected fun closeWith(field: EditText, value: (String) -> Any) {
        val text = field.text.toString()
        // Text of only spaces counts as empty.
        if (text.isBlank()) {
            field.error = "Field is empty"
        } else {
            // Set before dismiss, because the dismiss listener reads it.
            result = value(text)
            dismiss()
        }
    }

    interface IPopupDialog {
        fun onPopupDismissed(dialog: PopupDialog, result: Any?)
    }
}
