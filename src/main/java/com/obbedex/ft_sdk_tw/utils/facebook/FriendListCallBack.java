/*
 * Callback pair for a Facebook friend-list request: one for failure and one for the JSON result.
 */
package com.obbedex.ft_sdk_tw.utils.facebook;

/** The Facebook friend list (JSON), or its failure. */
public interface FriendListCallBack {
    void onFriendListFailed();

    void onFriendList(String json);
}
