/*
 * Entry names double as the event strings, so renaming an entry changes the event name matched at
 * runtime.
 */
package com.dratetor.react.component.kt.consts

/** The game's share events; value is the event's name. */
enum class ShareEventName {
    doShare,
    doDouyinShare,
    doTikTokTopicShare,
    doSystemShare,
    doKakaoShare,
    twitterShare,
    faceBookShare,
    event_share,
    extend_event_system_share,
    extend_event_twitter_share,
    extend_event_facebook_share;

    val value: String
        get() = name
}
