package com.obbedex.ft_tipsdialog;

/**
 * Whether one of the SDK's tips dialogs is on screen.
 */
public class FTDialogUtil {
    private static final FTDialogUtil instance = new FTDialogUtil();

    private boolean show;

    public static FTDialogUtil getInstance() {
        return instance;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
