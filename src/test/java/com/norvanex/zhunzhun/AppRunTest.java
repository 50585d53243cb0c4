package com.norvanex.zhunzhun;

import org.junit.After;
import org.junit.Before;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Base of the tests that drive the app as the start command does ({@link AppRun}), keeping what it printed. */
public abstract class AppRunTest extends AppTest {
    protected final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    protected final AppRun app = new AppRun(new PrintStream(printed, true));

    @Before
    public void freshApp() throws Exception {
        server().clearRequests();
    }

    @After
    public void endApp() {
        app.close();
    }
}
