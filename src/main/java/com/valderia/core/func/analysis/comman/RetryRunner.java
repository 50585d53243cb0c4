/*
 * Retries an upload by asking EventReporter to flush its stored events. Run on the main thread,
 * that call posts a flush action to the worker, which rereads the cache rather than reusing the
 * failed batch.
 */
package com.valderia.core.func.analysis.comman;

class RetryRunner implements Runnable{
    public final RetryCallback callback;

    public RetryRunner(RetryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        EventReporter.triggerStoredFlush(this.callback.report, this.callback.context);
    }

}
