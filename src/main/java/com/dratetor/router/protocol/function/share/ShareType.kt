/*
 * The order of the constants matters: Text 0, Image 1, Http 2, Video 3.
 */
package com.dratetor.router.protocol.function.share

/** What is shared; the game sends its position ("0" is Text). */
enum class ShareType {
    Text,
    Image,
    Http,
    Video
}
