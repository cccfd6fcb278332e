/*
 * Callable wrapper that runs a Runnable while recording the executing thread, then marks the task
 * FINISHED.
 */
package com.ixvonix.lib;

import java.util.concurrent.Callable;

public final class ThreadRunnerFutureTask extends RunnableTaskBase implements Callable {
    private static final long serialVersionUID = 1811839108042568751L;

    public ThreadRunnerFutureTask(Runnable runnable) {
        super(runnable);
    }

    @Override
    public final Object call() {
        // Runner holds the executing thread only while run is in progress.
        this.runner = Thread.currentThread();
        try {
            this.runnable.run();
            return null;
        } finally {
            lazySet(RunnableTaskBase.FINISHED);
            this.runner = null;
        }
    }
}
