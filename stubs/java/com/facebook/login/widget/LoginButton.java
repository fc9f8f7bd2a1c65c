// Stand-in for the Facebook SDK's LoginButton (only named as a field type here).
package com.facebook.login.widget;

import android.content.Context;
import android.widget.Button;

/**
 * A plain button; the SDK's starts a login when clicked.
 */
public class LoginButton extends Button {
    public LoginButton(Context context) {
        super(context);
    }
}
