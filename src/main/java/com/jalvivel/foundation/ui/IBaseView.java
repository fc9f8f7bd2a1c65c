/*
 * Two outcomes: showError takes the failure's message, and showSuccess takes nothing.
 */
package com.jalvivel.foundation.ui;

/** A view a presenter reports to: the request failed with a message, or it succeeded. */
public interface IBaseView {
    void showError(String error);

    void showSuccess();
}
