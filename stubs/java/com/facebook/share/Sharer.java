// Stand-in for the Facebook SDK's Sharer: what a share gives.
package com.facebook.share;

public interface Sharer {
    /**
     * Has no post id, unlike the SDK's Result.
     */
    final class Result {
    }
}
