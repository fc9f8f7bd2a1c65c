/*
 * Dialog built from a layout with no title. Each view id given gets a click listener that passes
 * the dialog and the clicked view to the listener, which is set later through OnItemClickListener.
 */
package com.obbedex.ft_sdk_tw.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/** A dialog of a layout whose listed views report their clicks to the listener. */
public class CustomerDialog extends Dialog {
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void OnItemClickListener(CustomerDialog dialog, View view);
    }

    public CustomerDialog(Activity activity, int layoutId, int[] ids) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        for (int id : ids) {
            // The listener field is read at click time, so setting it after construction still
            // takes effect. Every id must exist in the layout, since findViewById returns null
            // otherwise.
            findViewById(id).setOnClickListener(v -> listener.OnItemClickListener(this, v));
        }
    }

    public void OnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
