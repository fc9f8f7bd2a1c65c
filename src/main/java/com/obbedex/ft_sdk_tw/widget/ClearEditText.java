package com.obbedex.ft_sdk_tw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** A text field of the SDK's pages. */
public class ClearEditText extends EditText {

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getEditText() {
        return getText().toString();
    }
}
