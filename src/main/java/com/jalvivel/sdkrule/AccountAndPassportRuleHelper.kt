/*
 * Checks an account or password against rules in a fixed order, stops at the first broken rule,
 * and shows only that rule's toast. Both public checks share isAllowed for emptiness, length,
 * characters and repetition, then add one rule of their own. Each returns true only when every
 * rule held.
 */
package com.jalvivel.sdkrule

import android.content.Context
import com.jalvivel.foundation.utils.ToastUtil

/**
 * The rules of a new account and its password: 6 to 20 letters or digits, not one character
 * repeated; the account holds a letter and the password differs from it. A broken rule is shown
 * with its message.
 */
object AccountAndPassportRuleHelper {

    /**
     * password is not read here. "123456" passes isAllowed but has no letter, so the no-letter
     * message is shown and false returned.
     */
    fun isAccountAllowed(context: Context, account: String, password: String): Boolean =
            isAllowed(context, account, R.string.ft_sdk_rule_login_dialog_invalid_account,
                    R.string.ft_sdk_rule_login_dialog_invalid_account_length,
                    R.string.ft_sdk_rule_login_dialog_invalid_account_special_symbol,
                    R.string.ft_sdk_rule_login_dialog_invalid_account_same_letter) &&
                    rule(context, account.any { it in 'a'..'z' || it in 'A'..'Z' }, R.string.ft_sdk_rule_login_dialog_invalid_account_no_letter)

    /**
     * With account "abc123" and password "abc123", the password passes every shared rule and then
     * fails as equal to the account.
     */
    fun isPasswordAllowed(context: Context, account: String, password: String): Boolean =
            isAllowed(context, password, R.string.ft_sdk_rule_login_dialog_invalid_password,
                    R.string.ft_sdk_rule_login_dialog_invalid_password_length,
                    R.string.ft_sdk_rule_login_dialog_invalid_password_special_symbol,
                    R.string.ft_sdk_rule_login_dialog_invalid_password_same_letter) &&
                    rule(context, password != account, R.string.ft_sdk_rule_login_dialog_account_unequal_password)

    /**
     * The && chain short-circuits, so rules run in this order and none after a failure is checked.
     * "ab" fails on length only, and "aaaaaa" passes length and characters but fails on
     * repetition, since its set has one element.
     */
    private fun isAllowed(context: Context, text: String, empty: Int, length: Int, symbol: Int, same: Int) =
            rule(context, text.isNotEmpty(), empty) && rule(context, text.length in 6..20, length) &&
                    rule(context, text.all { it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9' }, symbol) &&
                    rule(context, text.toSet().size > 1, same)

    /**
     * Shows the message only for a broken rule and passes the result through, so calls can be
     * chained with &&.
     */
    private fun rule(context: Context, kept: Boolean, message: Int): Boolean {
        if (!kept) ToastUtil.showMessage(context, context.getString(message))
        return kept
    }
}
