/*
 * Points AnalysisConfig and HeaderManager at a fresh LogServer before each test, then drives
 * AnalysisReporter directly. sendEvents reports through its SendCallback, which Outcome records as
 * words, and the test inspects what the server decoded. Outcome is read right after sendEvents
 * returns, with no waiting, so these tests expect the callback to have run by then.
 * fetchServerTime is polled until it reports LogServer.SERVER_TIME, and parseTime is tried on a
 * millisecond string and on JSON with no time.
 */
package com.valderia.core.func.analysis.comman;

import android.app.Application;

import com.valderia.core.LogServer;
import com.valderia.core.func.analysis.JMConfiguration;
import com.valderia.core.func.analysis.config.AnalysisConfig;
import com.valderia.core.network.HeaderManager;
import com.valderia.core.utils.encrypt.MD5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The upload itself: the body is the masked JSON array of the events, the headers are signed for
 * that body, and only an HTTP 2xx answer with state code 0 counts as success.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.valderia.core.sandbox.rules")
public class AnalysisReporterTest {
    private static final String MASK = "mask-key-0123456789";
    private Application app;
    private LogServer server;

    private static class Outcome implements AnalysisReporter.SendCallback {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess() {
            calls.add("success");
        }

        @Override
        public void onError(Exception error) {
            calls.add("error");
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new LogServer(MASK);
        // The post URL, the time URL and the mask key all match this server, so LogServer can
        // unmask what is sent.
        AnalysisConfig.getInstance().configure(app, JMConfiguration.init("cp", "game")
                .setPostUrl(server.url() + "/clientlog/flow").setTimeUrl(server.url() + "/time")
                .setPostMaskKey(MASK).setPUID("p1").setAnalyticsUploadHost(server.url()));
        HeaderManager.getInstance().init(app, "game");
        // device-id is fixed to d1 so the expected signature string below can be written out in
        // full.
        HeaderManager.getInstance().putHeader("device-id", "d1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void uploadIsMaskedAndSigned() throws Exception {
        Event a = new Event("a", app), b = new Event("b", app);
        Outcome outcome = new Outcome();
        AnalysisReporter.getInstance().sendEvents(app, Arrays.asList(a, b), outcome);
        assertEquals("[success]", outcome.calls.toString());
        // Each decoded event's log_id equals its event's uuid, and the array keeps the order of
        // the list passed in.
        assertEquals(a.getUuid(), server.events.get(0).getString("log_id"));
        assertEquals(b.getUuid(), server.events.get(1).getString("log_id"));
        String body = server.bodies.get(0);
        // The raw body must not show a plain field name, which shows it went up masked.
        assertTrue(!body.contains("log_id"));
        // The expected input is _body followed by the headers in name order, then the secret,
        // joined as key=value pairs with &; the sign header must be its MD5.
        String signed = "_body=" + body + "&device-id=d1&game-id=game&package-name=" + app.getPackageName()
                + "&system=android&secret=YOUR_SIGN_SECRET";
        // LogServer lower-cased the header names, so the key is sign.
        assertEquals(MD5Util.getMD5String(signed), server.headers.get(0).get("sign"));
    }

    @Test
    public void refusedOrFailedUploadIsAnError() {
        List<Event> batch = Arrays.asList(new Event("a", app));
        Outcome outcome = new Outcome();
        // First try: HTTP 200 but state code 7.
        server.stateCode = 7;
        AnalysisReporter.getInstance().sendEvents(app, batch, outcome);
        server.stateCode = 0;
        // Second try: state code 0 but HTTP 500.
        server.httpStatus = 500;
        AnalysisReporter.getInstance().sendEvents(app, batch, outcome);
        // Third try: nothing is listening, so the connection itself fails.
        server.stop();
        AnalysisReporter.getInstance().sendEvents(app, batch, outcome);
        assertEquals("[error, error, error]", outcome.calls.toString());
        // A refusing status or code makes LogServer skip decoding, so no events are ever recorded
        // here.
        assertEquals(0, server.events.size());
    }

    @Test
    public void serverTimeIsSyncedInSeconds() throws Exception {
        AnalysisReporter.getInstance().fetchServerTime(app);
        for (int i = 0; i < 200 && AnalysisReporter.getInstance().getServerTime() != LogServer.SERVER_TIME; i++) {
            Thread.sleep(20);
        }
        assertEquals(LogServer.SERVER_TIME, AnalysisReporter.getInstance().getServerTime());
        // 1700000000123 ms is cut to 1700000000 s, and input with no usable time gives 0.
        assertEquals(1700000000L, AnalysisReporter.parseTime("1700000000123"));
        assertEquals(0L, AnalysisReporter.parseTime("{\"other\":1}"));
    }
}
