/*
 * An EditText that can only be built from a layout, since its only constructor takes attributes.
 * getEditText returns its text as a String.
 */
package com.jalvivel.foundation.keybroad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** A text field of the SDK's pages and dialogs. */
public class KeyboardClearEditTextAccHint extends EditText {

    public KeyboardClearEditTextAccHint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getEditText() {
        return getText().toString();
    }
}
