/*
 * Subclass of the foundation's keyboard-aware clear field. It has only the attribute-set
 * constructor, so it can be inflated from layouts but not built from a Context alone.
 */
package com.obbedex.ft_sdk_tw.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.jalvivel.foundation.keybroad.KeyboardClearEditTextAccHint;

/** A text field of the SDK's pages. */
public class ClearEditText extends KeyboardClearEditTextAccHint {

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
