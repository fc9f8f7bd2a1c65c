/*
 * Single dispatch point for ExecRunnable tasks. BACKGROUND is served by a cached pool, which
 * reuses idle threads and makes new ones as needed; UI is served by the main looper.
 */
package com.dratetor.event.task

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

object ThreadExecutors {
    /**
     * Daemon threads, so a pending task never keeps the process alive.
     */
    private val background = Executors.newCachedThreadPool { runnable ->
        Thread(runnable, "event-background").apply { isDaemon = true }
    }

    /**
     * Runs the task later: UI posts it to the main looper (even from the main thread), BACKGROUND
     * hands it to a background thread.
     */
    fun run(runnable: ExecRunnable, token: ThreadToken) {
        when (token) {
            // A fresh Handler per call still posts to the same main queue, so UI tasks run in the
            // order they were posted.
            ThreadToken.UI -> Handler(Looper.getMainLooper()).post { runnable.execute() }
            ThreadToken.BACKGROUND -> background.execute { runnable.execute() }
        }
    }
}
