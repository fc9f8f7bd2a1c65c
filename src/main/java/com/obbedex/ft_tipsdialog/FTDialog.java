package com.obbedex.ft_tipsdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The SDK's tips dialog: a title (text or image), a message and up to two buttons. A button does
 * not close the dialog by itself; its listener decides.
 */
public class FTDialog extends Dialog {

    private final TextView content;

    private FTDialog(Builder builder) {
        super(builder.activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ft_tips_dialog);
        TextView title = findViewById(R.id.ft_dialog_title);
        if (builder.imageTitle != null) {
            ImageView imageTitle = findViewById(R.id.ft_dialog_image_title);
            imageTitle.setImageDrawable(builder.imageTitle);
            imageTitle.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
        } else {
            title.setText(builder.title);
        }
        content = findViewById(R.id.ft_dialog_content);
        content.setText(builder.message);
        content.setMovementMethod(LinkMovementMethod.getInstance());
        button(R.id.ft_dialog_negative, builder.negativeText, builder.negativeListener, BUTTON_NEGATIVE);
        button(R.id.ft_dialog_positive, builder.positiveText, builder.positiveListener, BUTTON_POSITIVE);
    }

    private void button(int id, String text, final DialogInterface.OnClickListener listener, final int which) {
        if (listener == null) {
            return;
        }
        Button button = findViewById(id);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> listener.onClick(this, which));
    }

    public void setContent(CharSequence text) {
        content.setText(text);
    }

    public static class Builder {
        private final Activity activity;
        private Drawable imageTitle;
        private String title = "";
        private CharSequence message = "";
        private String negativeText;
        private String positiveText;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** An image in place of the title text. */
        public Builder setImageTitle(Drawable imageTitle) {
            this.imageTitle = imageTitle;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /** The right button. */
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /** The left button. */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        /** The dialog (an update prompt, a tip): title, message, and the buttons that were given. */
        public FTDialog createUpdateDialog() {
            return new FTDialog(this);
        }
    }
}
