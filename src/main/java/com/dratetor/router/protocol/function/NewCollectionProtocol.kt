/*
 * Reports one press as a page id and a button id.
 */
package com.dratetor.router.protocol.function

/** The new collection system: a button pressed on one of the SDK's pages. */
interface NewCollectionProtocol {

    fun collectSdkEvent(pageId: String, buttonId: String)
}
