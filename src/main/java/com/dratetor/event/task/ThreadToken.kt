/*
 * Chosen per Observable through subscribeOn and switched on in ThreadExecutors.run.
 */
package com.dratetor.event.task

/**
 * Where a task runs: UI is the main looper, BACKGROUND a background thread.
 */
enum class ThreadToken {
    UI,
    BACKGROUND
}
