/*
 * ThreadExecutors calls execute once, on the thread the token picks.
 */
package com.dratetor.event.task

/**
 * A task handed to ThreadExecutors.run.
 */
abstract class ExecRunnable {
    abstract fun execute()
}
