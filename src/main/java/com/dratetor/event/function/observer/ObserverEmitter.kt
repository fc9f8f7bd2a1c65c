/*
 * What a source calls; Observable's implementation ignores everything after onError or onComplete.
 */
package com.dratetor.event.function.observer

/**
 * Handed to ObserverSource.subscribe; passes emissions on to the subscribed Observer.
 */
interface ObserverEmitter<T> {
    fun onNext(t: T)

    fun onError(e: Throwable)

    fun onComplete()
}
