/*
 * Takes the patch JSON, then answers a bundle path for each title, or null, and the patch version
 * as text.
 */
package com.dratetor.router.protocol.function.react

/** Code push: the patch offered to JS is installed, and the bundle to load is answered from it. */
interface ReactCodePushProtocol {

    /** The patch info JS received from the server, as JSON. */
    fun update(updateData: String)

    fun getJsBundleFile(title: String): String?

    fun getPatchVersionCode(): String
}
