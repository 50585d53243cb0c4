/*
 * Runs event handling on a single background HandlerThread named analyzeThread. dispatch wraps an
 * Intent with the application context and posts it to workerHandler, whose handleMessage passes it
 * to EventReporter.handleIntent. The thread and handler are static, and ensureThread recreates
 * them whenever the thread is missing or no longer alive, so every dispatch calls it first.
 * Because one looper processes the messages, posted work runs one item at a time in posting order.
 */
package com.valderia.core.func.analysis.comman;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * 事件分发器
 */

public class EventDispatcher {
    private static final String TAG_THREAD = "analyzeThread";
    private static HandlerThread handlerThread;
    private static Handler workerHandler;

    public static class Holder {
        public static EventDispatcher INSTANCE = new EventDispatcher();
    }

    public static EventDispatcher getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Double-checked under the class lock so two callers cannot start two threads; workerHandler
     * is replaced together with the thread, so it always targets the live looper.
     */
    private void ensureThread() {
        if (handlerThread == null || !handlerThread.isAlive()) {
            synchronized (EventDispatcher.class) {
                if (handlerThread == null || !handlerThread.isAlive()) {
                    handlerThread = new HandlerThread(TAG_THREAD);
                    handlerThread.start();
                    workerHandler = new Handler(handlerThread.getLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // Every message posted here carries an IntentPayload; handleMessage
                            // does not look at msg.what.
                            IntentPayload payload = (IntentPayload) msg.obj;
                            EventReporter.getInstance().handleIntent(payload.getIntent(), payload.getContext());
                        }
                    };
                }
            }
        }
    }

    private EventDispatcher() {
        ensureThread();
    }

    /**
     * Matches by thread name, so code already running on the worker can act directly instead of
     * posting again.
     */
    public static boolean isOnWorkerThread() {
        String name = Thread.currentThread().getName();
        return name.contains(EventDispatcher.TAG_THREAD);
    }

    /**
     * 分发消息到专门用于上报的线程中...
     */
    public void dispatch(Intent intent, Context context) {
        ensureThread();

        try {
            // The onCheck flag is not parcelled with the event, so it travels as a separate extra
            // and is reapplied here; any failure while reading is only printed.
            Event event = intent.getParcelableExtra(EventReporter.EVENT_EXTRA);
            if (intent.getBooleanExtra(EventReporter.ONCHECK_EXTRA, false))
                event.setOnCheck(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (intent == null || context == null) {
            return;
        }

        Handler handler = workerHandler;
        // The application context is stored so the queued message does not hold a shorter-lived
        // context such as an activity.
        handler.sendMessage(handler.obtainMessage(101, new IntentPayload(intent, context.getApplicationContext())));
    }

    public static class IntentPayload {
        public Intent intent;
        public Context context;

        public IntentPayload(Intent intent, Context context) {
            this.intent = intent;
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public Intent getIntent() {
            return intent;
        }
    }
}
