package com.obbedex.ft_tipsdialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

/**
 * The SDK's tips dialog with a title, a message and its buttons (no left one when its text is
 * empty): a button closes it and tells the choice button set last.
 */
public class TipsDialogUtil {
    private static final TipsDialogUtil instance = new TipsDialogUtil();

    private ChoiceButton choiceButton;

    public interface ChoiceButton {
        void negativeChoice();

        void postiveChoice();
    }

    public static TipsDialogUtil getInstance() {
        return instance;
    }

    public void showBaseDialog(Context context, String title, String message, String negativeText, String positiveText) {
        FTDialog.Builder builder = new FTDialog.Builder((Activity) context).setTitle(title).setMessage(message)
                .setNegativeButton(negativeText, (dialog, which) -> {
                    dialog.dismiss();
                    choiceButton.negativeChoice();
                });
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, (dialog, which) -> {
                dialog.dismiss();
                choiceButton.postiveChoice();
            });
        }
        builder.createUpdateDialog().show();
    }

    public void setChoiceButton(ChoiceButton choiceButton) {
        this.choiceButton = choiceButton;
    }
}
