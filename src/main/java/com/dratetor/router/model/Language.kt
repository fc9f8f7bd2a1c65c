/*
 * Language code constants, in lowercase, unlike the uppercase codes in Area.
 */
package com.dratetor.router.model

object Language {
    const val CN = "cn"
}
