/*
 * Gives the expansion-file service a public key as a string.
 */
package com.dratetor.router.protocol.function

/** The game's expansion files (obb) service. */
interface ObbProtocol {
    fun setPublicKey(publicKey: String)
}
