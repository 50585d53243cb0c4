/*
 * Builds one event and adds attributes that try to replace its ev and log_id. It records the event
 * through EventBuffer with two global parameters set, then writes it to a Parcel and reads a copy
 * back through CREATOR. The global parameters are removed after recording so later tests in the
 * same sandbox don't pick them up.
 */
package com.valderia.core.func.analysis.comman;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * What an event carries: the fields set when it is made cannot be overwritten by attributes, an
 * event's own attribute wins over a global parameter, and a parcel keeps data and tries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.valderia.core.sandbox.rules")
public class EventTest {

    @Test
    public void ownFieldsWinAndGlobalParamsAreRecorded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Event event = new Event("pay_click", app);
        String logId = event.getUuid();
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("ev", "other");
        attrs.put("log_id", "forged");
        attrs.put("channel", "own");
        event.add(attrs);

        EventBuffer.setGlobalParam("channel", "global");
        EventBuffer.setGlobalParam("app_ver", "1.0");
        EventBuffer.record(event);
        // removeGlobalParam returns true only when the key was present, so a second call for the
        // same key returns false.
        assertTrue(EventBuffer.removeGlobalParam("app_ver"));
        assertFalse(EventBuffer.removeGlobalParam("app_ver"));
        EventBuffer.removeGlobalParam("channel");

        assertEquals("pay_click", event.getData().getString("ev"));
        assertEquals(logId, event.getData().getString("log_id"));
        assertEquals("own", event.getData().getString("channel"));
        // app_ver was removed before this read, yet the event still has it: recording copied the
        // global value into the event's data.
        assertEquals("1.0", event.getData().getString("app_ver"));

        // One try at 1234 ms; after the parcel round trip the try count survives but the last-try
        // time reads 0, so it is not carried.
        event.increaseTryTime(1234L);
        Parcel parcel = Parcel.obtain();
        event.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it must be rewound before the copy is read.
        parcel.setDataPosition(0);
        Event copy = Event.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(event.getData().toString(), copy.getData().toString());
        assertEquals(1, copy.getTryTimes());
        assertEquals(0L, copy.getLastTryTime());
    }
}
