/*
 * Handles the result of uploading one cached batch. On success it removes the batch from
 * EventCache. On failure it counts a try on each event and drops any event that has reached
 * Event.MAX_TRY_TIME. If none did, it posts a RetryRunner to the main thread after
 * EventReporter.RETRY_DELAY_MILLIS.
 */
package com.valderia.core.func.analysis.comman;

import android.content.Context;

import com.valderia.core.func.analysis.storage.EventCache;
import com.valderia.core.utils.app.ThreadUtil;

import java.util.Iterator;
import java.util.List;

class RetryCallback implements AnalysisReporter.SendCallback {
    public final List reserve;
    public final EventReporter report;
    public final Context context;

    public RetryCallback(EventReporter report, List reserve, Context context) {
        this.report = report;
        this.reserve = reserve;
        this.context = context;
    }

    @Override
    public void onSuccess() {
        EventCache.getInstance().removeEvents(this.reserve);
    }

    @Override
    public void onError(Exception error) {
        boolean reachedMaxTry = false;
        long now = System.currentTimeMillis();
        Iterator iterator = this.reserve.iterator();

        while (iterator.hasNext()) {
            Event event = (Event) iterator.next();
            // Every event in the batch gets the same try time.
            event.increaseTryTime(now);
            if (event.touchMaxTryTime()) {
                EventCache.getInstance().removeEvent(event);
                reachedMaxTry = true;
            }
        }

        // When any event hit the limit, no retry is posted here, and the remaining events stay
        // cached until a later flush.
        if (!reachedMaxTry) {
            ThreadUtil.runOnMainThread(new RetryRunner(this), EventReporter.RETRY_DELAY_MILLIS);
        }

    }
}
