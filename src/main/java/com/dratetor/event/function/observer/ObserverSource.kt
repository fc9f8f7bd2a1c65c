/*
 * Subclass it and emit from subscribe; anything it throws becomes the observer's onError.
 */
package com.dratetor.event.function.observer

/**
 * What an Observable runs for each subscriber: it emits through the emitter it is given.
 */
abstract class ObserverSource<T> {
    abstract fun subscribe(emitter: ObserverEmitter<T>)
}
