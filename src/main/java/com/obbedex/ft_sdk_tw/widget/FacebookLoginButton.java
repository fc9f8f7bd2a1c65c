package com.obbedex.ft_sdk_tw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** The welcome page's Facebook login button. */
public class FacebookLoginButton extends Button {

    public FacebookLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
