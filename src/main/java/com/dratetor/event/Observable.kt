/*
 * Wraps an ObserverSource so that each subscribe hands it a new Emitter around the observer. The
 * source then runs inline or goes through ThreadExecutors on the chosen token. The emitter's done
 * flag is the only per-subscription state, so one subscriber's end never silences another.
 */
package com.dratetor.event

import com.dratetor.event.function.observer.Observer
import com.dratetor.event.function.observer.ObserverEmitter
import com.dratetor.event.function.observer.ObserverSource
import com.dratetor.event.task.ExecRunnable
import com.dratetor.event.task.ThreadExecutors
import com.dratetor.event.task.ThreadToken

/**
 * Runs an ObserverSource for an Observer. Without subscribeOn the source runs and delivers on the
 * subscribing thread, inside subscribe(); with it, both happen later on that token's thread.
 * After onError or onComplete further emissions are dropped, and an exception thrown while the
 * source runs reaches the observer as onError.
 */
class Observable<T> private constructor(private val source: ObserverSource<T>) {
    /**
     * Set by subscribeOn on this instance itself, so it holds for every later subscribe until it
     * is set again.
     */
    private var token: ThreadToken? = null

    fun subscribeOn(token: ThreadToken): Observable<T> {
        this.token = token
        return this
    }

    fun subscribe(observer: Observer<T>) {
        val emitter = Emitter(observer)
        // Copied to a local so the null check and the dispatch see one value, even if subscribeOn
        // runs meanwhile.
        val token = token
        if (token == null) {
            emit(emitter)
        } else {
            ThreadExecutors.run(object : ExecRunnable() {
                override fun execute() = emit(emitter)
            }, token)
        }
    }

    private fun emit(emitter: Emitter<T>) {
        try {
            source.subscribe(emitter)
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }

    private class Emitter<T>(private val observer: Observer<T>) : ObserverEmitter<T> {
        private var done = false

        override fun onNext(t: T) {
            if (!done) observer.onNext(t)
        }

        override fun onError(e: Throwable) {
            if (done) return
            done = true
            observer.onError(e)
        }

        override fun onComplete() {
            if (done) return
            done = true
            observer.onComplete()
        }
    }

    companion object {
        fun <T> create(source: ObserverSource<T>): Observable<T> = Observable(source)
    }
}
