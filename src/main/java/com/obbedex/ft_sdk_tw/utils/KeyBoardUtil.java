/*
 * Helpers for dismissing the soft keyboard when the user touches outside an EditText.
 * isShouldHideKeyboard decides whether a touch lies outside the focused field, and hideKeyboard
 * hides the keyboard for a window token.
 */
package com.obbedex.ft_sdk_tw.utils;

import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtil {


    /**
     * Returns true only when v is an EditText and the touch lies outside its window rectangle. The
     * bounds are strict, so an EditText at x 100 with width 200 yields true for x = 300. The
     * event's coordinates must be window-relative for the comparison to hold.
     */
    public static boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏键盘
     *
     * @param token
     */
    public static void hideKeyboard(IBinder token, Context context) {
        // A null token is a no-op. HIDE_NOT_ALWAYS leaves a keyboard that the user opened
        // explicitly on screen.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
