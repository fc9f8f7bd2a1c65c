/*
 * A dialog whose content is a single TextView, built anew on each show from the service string.
 * The string is empty until setService runs, so set it before show; a later change appears only on
 * the next show.
 */
package com.obbedex.ft_sdk_tw.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/** Shows the user agreement or privacy policy the service names. */
public class ProtocolDialog extends Dialog {
    private String service = "";

    public ProtocolDialog(Context context) {
        super(context);
    }

    public void setService(String service) {
        this.service = service;
    }

    @Override
    public void show() {
        TextView text = new TextView(getContext());
        text.setText(service);
        setContentView(text);
        super.show();
    }
}
