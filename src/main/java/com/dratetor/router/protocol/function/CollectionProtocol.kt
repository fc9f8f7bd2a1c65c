/*
 * Three calls to the collection service: a general event record, a network error record, and the
 * end of an SDK login.
 */
package com.dratetor.router.protocol.function

import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.CollectInfo

/** The data collection service: it sends records to the collection server. */
interface CollectionProtocol {

    fun collectEvent(info: CollectInfo)

    fun networkError(info: CollectInfo)

    fun sdkLoginFinish(info: ChannelInfo)
}
