/*
 * The callback side of Observable, reached only through its emitter, which drops calls after
 * termination.
 */
package com.dratetor.event.function.observer

/**
 * Receives what an ObserverSource emits: any number of items, then at most one onError or
 * onComplete.
 */
interface Observer<T> {
    fun onNext(t: T)

    fun onError(e: Throwable)

    fun onComplete()
}
