/*
 * Emits the wrapped ShareInfo to the subscriber's onNext when its code is 0, and otherwise raises
 * onError with a Throwable carrying errMsg.
 */
package com.dratetor.react.component.kt.observable

import com.dratetor.event.function.observer.ObserverEmitter
import com.dratetor.event.function.observer.ObserverSource
import com.dratetor.router.model.ShareInfo

class ShareEventObservable(private val shareInfo: ShareInfo) : ObserverSource<ShareInfo>() {

    override fun subscribe(emitter: ObserverEmitter<ShareInfo>) {
        if (shareInfo.code == 0) {
            emitter.onNext(shareInfo)
        } else {
            emitter.onError(Throwable(shareInfo.errMsg))
        }
    }

}
