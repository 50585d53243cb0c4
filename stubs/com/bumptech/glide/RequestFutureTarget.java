/** Stand-in for Glide's RequestFutureTarget (com.github.bumptech.glide): a Future completed by the load (on its worker thread). */
package com.bumptech.glide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

final class RequestFutureTarget<R> extends CustomTarget<R> implements FutureTarget<R> {
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile R result;
    private volatile GlideException failure;
    private volatile boolean cancelled;

    RequestFutureTarget(int width, int height) {
        super(width, height);
    }

    void fail(GlideException e) {
        failure = e;
        done.countDown();
    }

    @Override
    public void onResourceReady(R resource, Transition<? super R> transition) {
        result = resource;
        done.countDown();
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        if (failure == null) failure = new GlideException("Load failed");
        done.countDown();
    }

    @Override public void onLoadCleared(Drawable placeholder) {}

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (isDone()) return false;
        cancelled = true;
        Engine.clear(this);
        done.countDown();
        return true;
    }

    @Override public boolean isCancelled() { return cancelled; }
    @Override public boolean isDone() { return done.getCount() == 0; }

    /**
     * Glide throws if get() is called on the main thread before the load is done; this stub simply
     * blocks.
     */
    @Override
    public R get() throws InterruptedException, ExecutionException {
        done.await();
        return report();
    }

    @Override
    public R get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (!done.await(timeout, unit)) throw new TimeoutException();
        return report();
    }

    private R report() throws ExecutionException {
        if (cancelled) throw new CancellationException();
        if (failure != null) throw new ExecutionException(failure);
        return result;
    }
}
