/*
 * Holds area code constants as strings, here only the uppercase "CN".
 */
package com.dratetor.router.model

object Area {
    const val CN = "CN"
}
